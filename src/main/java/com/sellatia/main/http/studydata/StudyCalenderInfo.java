/*
 * Holds one entry of the loadStudyDataByCalender list and has only getters, so code can read it
 * but never change it.
 */
package com.sellatia.main.http.studydata;

import java.io.Serializable;

/**
 * One day of study ("yyyy-MM-dd"): minutes, topics, score rate (0..1), first and last study time.
 */
public class StudyCalenderInfo implements Serializable {
    private String day;
    private int studyTime;
    private int topicNum;
    /**
     * Here the rate is a float fraction, while StudyData keeps its own scoreRate as an int
     * percent.
     */
    private float scoreRate;
    private String firstTime;
    private String lastTime;

    public String getDay() {
        return day;
    }

    public int getStudyTime() {
        return studyTime;
    }

    public int getTopicNum() {
        return topicNum;
    }

    public float getScoreRate() {
        return scoreRate;
    }

    public String getFirstTime() {
        return firstTime;
    }

    public String getLastTime() {
        return lastTime;
    }
}
