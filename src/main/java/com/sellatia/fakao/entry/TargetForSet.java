/*
 * Extends TargetForSetInfo with two nested beans and its own recitation learn time and topic
 * number. FreeStand holds min-prefixed figures, and VipStand holds use time, topic count, score
 * rate and recitation figures. Only the two top-level recitation fields have setters, while both
 * stands and their fields are getter-only.
 */
package com.sellatia.fakao.entry;

import com.sellatia.main.http.studydata.TargetForSetInfo;

import java.io.Serializable;

/**
 * The daily standard with the free and VIP standards and the recitation figures beside it.
 */
public class TargetForSet extends TargetForSetInfo {
    private FreeStand freeStand;
    /**
     * These top-level recitation fields are separate from the same-named fields inside VipStand,
     * so setting them here leaves vipStand unchanged.
     */
    private int recitationLearnTime;
    private int recitationTopicNum;
    private VipStand vipStand;

    public FreeStand getFreeStand() {
        return freeStand;
    }

    public int getRecitationLearnTime() {
        return recitationLearnTime;
    }

    public void setRecitationLearnTime(int recitationLearnTime) {
        this.recitationLearnTime = recitationLearnTime;
    }

    public int getRecitationTopicNum() {
        return recitationTopicNum;
    }

    public void setRecitationTopicNum(int recitationTopicNum) {
        this.recitationTopicNum = recitationTopicNum;
    }

    public VipStand getVipStand() {
        return vipStand;
    }

    /**
     * Getter-only; scoreRate is an int, so a rate carries no fraction.
     */
    public static class VipStand implements Serializable {
        private int useTime;
        private int topicNum;
        private int scoreRate;
        private int recitationLearnTime;
        private int recitationTopicNum;

        public int getUseTime() {
            return useTime;
        }

        public int getTopicNum() {
            return topicNum;
        }

        public int getScoreRate() {
            return scoreRate;
        }

        public int getRecitationLearnTime() {
            return recitationLearnTime;
        }

        public int getRecitationTopicNum() {
            return recitationTopicNum;
        }
    }

    /**
     * Every field is a min-prefixed int; unlike VipStand it has a subjective topic count and no
     * recitation figures.
     */
    public static class FreeStand implements Serializable {
        private int minLearnTime;
        private int minSubjectiveTopicNum;
        private int minTopicNum;
        private int minScoreRate;

        public int getMinLearnTime() {
            return minLearnTime;
        }

        public int getMinSubjectiveTopicNum() {
            return minSubjectiveTopicNum;
        }

        public int getMinTopicNum() {
            return minTopicNum;
        }

        public int getMinScoreRate() {
            return minScoreRate;
        }
    }
}
