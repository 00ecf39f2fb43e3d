package com.sellatia.fakao.entry;

import java.io.Serializable;

public class TargetForSet implements Serializable {
    private int useTime;
    private int topicNum;
    private float scoreRate;
    private FreeStand freeStand;
    private int recitationLearnTime;
    private int recitationTopicNum;
    private VipStand vipStand;
    private int isSubjective;
    private int isSetStandard;

    public int getUseTime() {
        return useTime;
    }

    public void setUseTime(int useTime) {
        this.useTime = useTime;
    }

    public int getTopicNum() {
        return topicNum;
    }

    public void setTopicNum(int topicNum) {
        this.topicNum = topicNum;
    }

    public float getScoreRate() {
        return scoreRate;
    }

    public void setScoreRate(float scoreRate) {
        this.scoreRate = scoreRate;
    }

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

    public int getIsSubjective() {
        return isSubjective;
    }

    public void setIsSubjective(int isSubjective) {
        this.isSubjective = isSubjective;
    }

    public int getIsSetStandard() {
        return isSetStandard;
    }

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
