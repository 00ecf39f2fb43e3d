package com.sellatia.main.http.studydata;

import java.io.Serializable;

/**
 * Totals of a date range: minutes, topics, score rate (0..1).
 */
public class AllInfo implements Serializable {
    private int studyTime;
    private int topicNum;
    private float scoreRate;

    public int getStudyTime() {
        return studyTime;
    }

    public int getTopicNum() {
        return topicNum;
    }

    public float getScoreRate() {
        return scoreRate;
    }
}
