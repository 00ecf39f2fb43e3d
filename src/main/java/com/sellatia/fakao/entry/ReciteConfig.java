/*
 * Serializable settings record. configIndex, status, id and updateTime are read-only. courseIds,
 * topicRange, topicWeights, pushWay, showWay, hasGrasp, recitationCourseId and ruserId can each be
 * set. The setters store values as given, including the same List instances, so a caller that
 * later changes a list it passed in also changes this config.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;
import java.util.List;

public class ReciteConfig implements Serializable {
    private int configIndex;
    private int status;
    /**
     * The recitationCourseId string is held separately from this Integer list; nothing here keeps
     * the two in step.
     */
    private List<Integer> courseIds;
    private int topicRange;
    /**
     * No check ties its length to courseIds or to topicRange; any pairing rule is left to the code
     * that fills it.
     */
    private List<Integer> topicWeights;
    private String updateTime;
    private int id;
    private int pushWay;
    private int showWay;
    private int hasGrasp;
    private String recitationCourseId;
    private int ruserId;

    public int getConfigIndex() {
        return configIndex;
    }

    public int getStatus() {
        return status;
    }

    public List<Integer> getCourseIds() {
        return courseIds;
    }

    public void setCourseIds(List<Integer> courseIds) {
        this.courseIds = courseIds;
    }

    public int getTopicRange() {
        return topicRange;
    }

    public void setTopicRange(int topicRange) {
        this.topicRange = topicRange;
    }

    public List<Integer> getTopicWeights() {
        return topicWeights;
    }

    public void setTopicWeights(List<Integer> topicWeights) {
        this.topicWeights = topicWeights;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public int getId() {
        return id;
    }

    public int getPushWay() {
        return pushWay;
    }

    public void setPushWay(int pushWay) {
        this.pushWay = pushWay;
    }

    public int getShowWay() {
        return showWay;
    }

    public void setShowWay(int showWay) {
        this.showWay = showWay;
    }

    public int getHasGrasp() {
        return hasGrasp;
    }

    public void setHasGrasp(int hasGrasp) {
        this.hasGrasp = hasGrasp;
    }

    public String getRecitationCourseId() {
        return recitationCourseId;
    }

    public void setRecitationCourseId(String recitationCourseId) {
        this.recitationCourseId = recitationCourseId;
    }

    public int getRuserId() {
        return ruserId;
    }

    public void setRuserId(int ruserId) {
        this.ruserId = ruserId;
    }
}
