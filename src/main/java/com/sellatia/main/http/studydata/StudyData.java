/*
 * Reply of getRuserLearnOfToday: today's values and their shares, with the daily targets held in a
 * nested Standard, all exposed through getters only.
 */
package com.sellatia.main.http.studydata;

import java.io.Serializable;

/**
 * Today's study against the daily standard: score rate (percent), topics, minutes, each with its
 * share of the standard (0..1), and the days studied.
 */
public class StudyData implements Serializable {
    /**
     * This is an int percent, while scoreRateRate is a fraction. A rate of 60 against a standard
     * of 80 gives a share of 0.75, which TargetView.share turns into a bar at 75.
     */
    private int scoreRate;
    private float scoreRateRate;
    private int topicNum;
    private float topicNumRate;
    private int useTime;
    private float useTimeRate;
    private int studyDayNum;
    private Standard standard;

    public int getScoreRate() {
        return scoreRate;
    }

    public float getScoreRateRate() {
        return scoreRateRate;
    }

    public int getTopicNum() {
        return topicNum;
    }

    public float getTopicNumRate() {
        return topicNumRate;
    }

    public int getUseTime() {
        return useTime;
    }

    public float getUseTimeRate() {
        return useTimeRate;
    }

    public int getStudyDayNum() {
        return studyDayNum;
    }

    public Standard getStandard() {
        return standard;
    }

    /**
     * Unlike TargetData.Standard, scoreRate here is an int, so moving values between the two types
     * needs a conversion.
     */
    public static class Standard implements Serializable {
        private int scoreRate;
        private int topicNum;
        private int useTime;

        public int getScoreRate() {
            return scoreRate;
        }

        public int getTopicNum() {
            return topicNum;
        }

        public int getUseTime() {
            return useTime;
        }
    }
}
