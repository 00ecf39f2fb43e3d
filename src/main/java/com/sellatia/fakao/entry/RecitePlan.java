package com.sellatia.fakao.entry;

import java.io.Serializable;
import java.util.List;

public class RecitePlan implements Serializable {
    private boolean topicCount;
    private long time;
    private String date;
    private int turn;
    private List<String> topics;

    public boolean getTopicCount() {
        return topicCount;
    }

    public long getTime() {
        return time;
    }

    public String getDate() {
        return date;
    }

    public int getTurn() {
        return turn;
    }

    public List<String> getTopics() {
        return topics;
    }
}
