package com.sellatia.fakao.entry;

import java.io.Serializable;

public class StudyReport implements Serializable {
    private String dayCount;
    private long useTime;
    private boolean topicNums;
    private int rankPercent;

    public String getDayCount() {
        return dayCount;
    }

    public long getUseTime() {
        return useTime;
    }

    public boolean getTopicNums() {
        return topicNums;
    }

    public int getRankPercent() {
        return rankPercent;
    }
}
