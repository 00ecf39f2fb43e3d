package com.sellatia.fakao.entry;

import java.io.Serializable;

public class ForumCollectionFragment implements Serializable {
}
