/*
 * Holds three averages: study time and topic count as ints and score rate as a float. These are
 * the same three values that PkUser carries for a candidate opponent.
 */
package com.sellatia.classroom.http.student;

/**
 * A student's average study.
 */
public class StudyInfo {
    private int avgUseTime;
    private int avgTopicNum;
    private float avgScoreRate;

    public int getAvgUseTime() {
        return avgUseTime;
    }

    public void setAvgUseTime(int avgUseTime) {
        this.avgUseTime = avgUseTime;
    }

    public int getAvgTopicNum() {
        return avgTopicNum;
    }

    public void setAvgTopicNum(int avgTopicNum) {
        this.avgTopicNum = avgTopicNum;
    }

    public float getAvgScoreRate() {
        return avgScoreRate;
    }

    public void setAvgScoreRate(float avgScoreRate) {
        this.avgScoreRate = avgScoreRate;
    }
}
