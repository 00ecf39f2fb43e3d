/*
 * Holds three rank pairs for the user in one class, each pairing today's value with the previous
 * day's, plus a read flag and a message id. It only stores what is set on it and computes nothing.
 */
package com.sellatia.classroom.http.fashuo;

/**
 * Ranks of today and of the day before (0 = no rank) in the class.
 */
public class TodayRankInfo {
    /**
     * Paired with lastUseTimeRank. Both are plain ints, so a field that is never set stays 0,
     * which the class comment reads as no rank.
     */
    private int useTimeRank;
    private int lastUseTimeRank;
    private int topicNumRank;
    private int lastTopicNumRank;
    private int scoreRateRank;
    private int lastScoreRateRank;
    /**
     * The getter is named getHasRead, not isHasRead, so any code that looks the getter up by name
     * must use that form.
     */
    private boolean hasRead;
    private String msgId;

    public int getUseTimeRank() {
        return useTimeRank;
    }

    public void setUseTimeRank(int useTimeRank) {
        this.useTimeRank = useTimeRank;
    }

    public int getLastUseTimeRank() {
        return lastUseTimeRank;
    }

    public void setLastUseTimeRank(int lastUseTimeRank) {
        this.lastUseTimeRank = lastUseTimeRank;
    }

    public int getTopicNumRank() {
        return topicNumRank;
    }

    public void setTopicNumRank(int topicNumRank) {
        this.topicNumRank = topicNumRank;
    }

    public int getLastTopicNumRank() {
        return lastTopicNumRank;
    }

    public void setLastTopicNumRank(int lastTopicNumRank) {
        this.lastTopicNumRank = lastTopicNumRank;
    }

    public int getScoreRateRank() {
        return scoreRateRank;
    }

    public void setScoreRateRank(int scoreRateRank) {
        this.scoreRateRank = scoreRateRank;
    }

    public int getLastScoreRateRank() {
        return lastScoreRateRank;
    }

    public void setLastScoreRateRank(int lastScoreRateRank) {
        this.lastScoreRateRank = lastScoreRateRank;
    }

    public boolean getHasRead() {
        return hasRead;
    }

    public void setHasRead(boolean hasRead) {
        this.hasRead = hasRead;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }
}
