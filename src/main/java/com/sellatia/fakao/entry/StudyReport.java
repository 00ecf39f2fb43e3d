/*
 * Mutable serializable report of a dayCount kept as a String, a long useTime, a topicNums count
 * and a float rankPercent, each with a getter and a setter.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

public class StudyReport implements Serializable {
    private String dayCount;
    private long useTime;
    private int topicNums;
    /**
     * A float carries about seven significant decimal digits, so a formatted percentage may show
     * small rounding differences.
     */
    private float rankPercent;

    public String getDayCount() {
        return dayCount;
    }

    public long getUseTime() {
        return useTime;
    }

    public int getTopicNums() {
        return topicNums;
    }

    public float getRankPercent() {
        return rankPercent;
    }

    public void setDayCount(String dayCount) {
        this.dayCount = dayCount;
    }

    public void setUseTime(long useTime) {
        this.useTime = useTime;
    }

    public void setTopicNums(int topicNums) {
        this.topicNums = topicNums;
    }

    public void setRankPercent(float rankPercent) {
        this.rankPercent = rankPercent;
    }
}
