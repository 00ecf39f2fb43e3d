/*
 * Mutable serializable holder of a title, a totalCore value kept as a String and a topic count,
 * each with a getter and a setter.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

public class PaperInfo implements Serializable {
    private String title;
    /**
     * Held as text, so callers must parse it before doing any arithmetic with it.
     */
    private String totalCore;
    private int topicNum;

    public String getTitle() {
        return title;
    }

    public String getTotalCore() {
        return totalCore;
    }

    public int getTopicNum() {
        return topicNum;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalCore(String totalCore) {
        this.totalCore = totalCore;
    }

    public void setTopicNum(int topicNum) {
        this.topicNum = topicNum;
    }
}
