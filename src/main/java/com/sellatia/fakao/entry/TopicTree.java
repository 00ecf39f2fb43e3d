/*
 * Top-level container for a category tree: a countdown day count plus the list of top-level
 * Category entries.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;
import java.util.List;

public class TopicTree implements Serializable {

    private int countDownDay;

    public int getCountDownDay() {
        return countDownDay;
    }

    public void setCountDownDay(int countDownDay) {
        this.countDownDay = countDownDay;
    }

    private List<Category> contentArray;

    public List<Category> getContentArray() {
        return contentArray;
    }

    public void setContentArray(List<Category> contentArray) {
        this.contentArray = contentArray;
    }

}
