package com.sellatia.fakao.entry;

import java.io.Serializable;

public class PaperInfo implements Serializable {
    private String title;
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
}
