/*
 * Read-only serializable entry of an int id and a showCate flag.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

public class SubCategoryBean implements Serializable {
    private boolean showCate;
    private int id;

    public boolean isShowCate() {
        return showCate;
    }

    public int getId() {
        return id;
    }
}
