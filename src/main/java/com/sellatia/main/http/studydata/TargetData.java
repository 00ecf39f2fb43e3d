/*
 * Reply of userBatchTarget: today's values and a nested Standard with the same three fields,
 * without any precomputed shares.
 */
package com.sellatia.main.http.studydata;

import java.io.Serializable;

/**
 * Today's study of one exam type against its standard: minutes, topics, score rate (0..1).
 */
public class TargetData implements Serializable {
    private int useTime;
    private int topicNum;
    /**
     * This is a fraction from 0 to 1, unlike StudyData's int percent, so it must be scaled before
     * it can be shown as a percent.
     */
    private float scoreRate;
    private Standard standard;

    public int getUseTime() {
        return useTime;
    }

    public int getTopicNum() {
        return topicNum;
    }

    public float getScoreRate() {
        return scoreRate;
    }

    public Standard getStandard() {
        return standard;
    }

    /**
     * Shares field names with StudyData.Standard, but its scoreRate is a float.
     */
    public static class Standard implements Serializable {
        private int useTime;
        private int topicNum;
        private float scoreRate;

        public int getUseTime() {
            return useTime;
        }

        public int getTopicNum() {
            return topicNum;
        }

        public float getScoreRate() {
            return scoreRate;
        }
    }
}
