package com.sellatia.fakao.entry;

import java.io.Serializable;

public class ReciteListFragment implements Serializable {
}
