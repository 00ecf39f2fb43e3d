/*
 * Serializable count of correct and total topics for one category, with a long category id and its
 * text.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

public class TopicNumByCategory implements Serializable {
    private long categoryId;
    private String categoryContent;
    private int correctNum;
    private int totalNum;

    public long getCategoryId() {
        return categoryId;
    }

    public String getCategoryContent() {
        return categoryContent;
    }

    public int getCorrectNum() {
        return correctNum;
    }

    /**
     * Only raw counts are held; a caller computing correctNum / totalNum must handle a totalNum of
     * 0.
     */
    public int getTotalNum() {
        return totalNum;
    }
}
