/*
 * Holds one day of a PK as pairs of values, the user's next to the opponent's, which carries a pk
 * prefix: study time, topic count and score rate. It also holds that day's result code.
 */
package com.sellatia.classroom.http.pk;

/**
 * One day of a PK: both sides' study and the result (0 open, 1 win, 2 lose, 3 tie).
 */
public class PkDay {
    /**
     * Kept as a String, so callers must parse it themselves if they need a date.
     */
    private String pkDay;
    private int pkResult;
    private int useTime;
    private int pkUseTime;
    private int topicNum;
    private int pkTopicNum;
    /**
     * The score rates are floats while time and topic counts are ints, so only the rates keep a
     * fraction.
     */
    private float scoreRate;
    private float pkScoreRate;

    public String getPkDay() {
        return pkDay;
    }

    public void setPkDay(String pkDay) {
        this.pkDay = pkDay;
    }

    public int getPkResult() {
        return pkResult;
    }

    public void setPkResult(int pkResult) {
        this.pkResult = pkResult;
    }

    public int getUseTime() {
        return useTime;
    }

    public void setUseTime(int useTime) {
        this.useTime = useTime;
    }

    public int getPkUseTime() {
        return pkUseTime;
    }

    public void setPkUseTime(int pkUseTime) {
        this.pkUseTime = pkUseTime;
    }

    public int getTopicNum() {
        return topicNum;
    }

    public void setTopicNum(int topicNum) {
        this.topicNum = topicNum;
    }

    public int getPkTopicNum() {
        return pkTopicNum;
    }

    public void setPkTopicNum(int pkTopicNum) {
        this.pkTopicNum = pkTopicNum;
    }

    public float getScoreRate() {
        return scoreRate;
    }

    public void setScoreRate(float scoreRate) {
        this.scoreRate = scoreRate;
    }

    public float getPkScoreRate() {
        return pkScoreRate;
    }

    public void setPkScoreRate(float pkScoreRate) {
        this.pkScoreRate = pkScoreRate;
    }
}
