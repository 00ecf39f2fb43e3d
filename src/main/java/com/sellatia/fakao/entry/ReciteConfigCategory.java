/*
 * Serializable category entry with a categoryId, a category name, a count and a check flag. Only
 * the flag has a setter, so it is the one field callers change in place.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

public class ReciteConfigCategory implements Serializable {
    private boolean check;
    private int count;
    private int categoryId;
    private String category;

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public int getCount() {
        return count;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategory() {
        return category;
    }
}
