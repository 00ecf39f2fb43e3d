/*
 * Data holder for the scoreInfo reply, which DetailPresenter passes to View.updateScoreInfo. It
 * holds the user's forecast and the class average, the current and previous rank, and the id and
 * read flag of the related message.
 */
package com.sellatia.classroom.http.detail;

/**
 * The user's forecast score and rank in the class.
 */
public class ScoreInfo {
    private int forecastCore;
    /**
     * Unlike the user's own int score, this is a float. RankDialog rounds it for its text.
     */
    private float avgForecastCore;
    private int rank;
    private int lastRank;
    /**
     * msgId and hasRead have the same types as the last two arguments of View.showRankDialog. The
     * rank dialogs send msgId to readMsg.
     */
    private String msgId;
    private boolean hasRead;

    public int getForecastCore() {
        return forecastCore;
    }

    public void setForecastCore(int forecastCore) {
        this.forecastCore = forecastCore;
    }

    public float getAvgForecastCore() {
        return avgForecastCore;
    }

    public void setAvgForecastCore(float avgForecastCore) {
        this.avgForecastCore = avgForecastCore;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getLastRank() {
        return lastRank;
    }

    public void setLastRank(int lastRank) {
        this.lastRank = lastRank;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public boolean getHasRead() {
        return hasRead;
    }

    public void setHasRead(boolean hasRead) {
        this.hasRead = hasRead;
    }
}
