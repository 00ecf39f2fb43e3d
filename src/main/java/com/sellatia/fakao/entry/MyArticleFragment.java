package com.sellatia.fakao.entry;

import java.io.Serializable;

public class MyArticleFragment implements Serializable {
}
