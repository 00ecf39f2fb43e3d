/*
 * Holds a read-only homework submission: image URLs, the user's text and an int mark flag. getUrls
 * returns the stored array itself, so writes through it change this object, and it may be null.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

public class MyHomeWork implements Serializable {
    private String[] urls;
    private String userContent;
    private int isMark;

    public String[] getUrls() {
        return urls;
    }

    public String getUserContent() {
        return userContent;
    }

    public int getIsMark() {
        return isMark;
    }
}
