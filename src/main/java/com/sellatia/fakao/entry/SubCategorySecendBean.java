/*
 * Read-only serializable entry of an int id, a content string and a num value kept as a String.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

public class SubCategorySecendBean implements Serializable {
    private int id;
    private String content;
    private String num;

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getNum() {
        return num;
    }
}
