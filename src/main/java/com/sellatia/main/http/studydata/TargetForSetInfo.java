package com.sellatia.main.http.studydata;

import java.io.Serializable;

/**
 * The daily standard as the user may set it: minutes, topics, score rate (0..1); isSetStandard 2
 * means not set yet; isSubjective 2 for the subjective exam, else 1.
 */
public class TargetForSetInfo implements Serializable {
    private int useTime;
    private int topicNum;
    private float scoreRate;
    private int isSetStandard;
    private int isSubjective;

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

    public int getIsSetStandard() {
        return isSetStandard;
    }

    public int getIsSubjective() {
        return isSubjective;
    }

    public void setIsSubjective(int isSubjective) {
        this.isSubjective = isSubjective;
    }
}
