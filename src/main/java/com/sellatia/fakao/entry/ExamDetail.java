/*
 * Serializable, fully mutable exam result record in which every field has both a getter and a
 * setter, so a caller can fill or adjust it piece by piece. No setter checks its value or updates
 * another field, so topic counts, scores and times stay consistent only if the caller keeps them
 * so.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

public class ExamDetail implements Serializable {
    /**
     * costTime is an int, while the three time-point fields are longs.
     */
    private int costTime;
    private int id;
    private long computeDeadlineTime;
    private long updateTime;
    private int status;
    private long curTime;
    /**
     * score and totalCore are doubles but maxScore is an int, so comparing them widens maxScore to
     * double.
     */
    private double score;
    private int recentComplete;
    private double totalCore;
    private int maxScore;
    /**
     * correctTopic, doneTopic and totalTopic are independent ints, and nothing here enforces
     * correct <= done <= total. A ratio such as correctTopic / totalTopic needs a zero check, and
     * in int arithmetic 3 / 4 gives 0.
     */
    private int correctTopic;
    private int totalTopic;
    private int doneTopic;

    public int getCostTime() {
        return costTime;
    }

    public int getId() {
        return id;
    }

    public long getComputeDeadlineTime() {
        return computeDeadlineTime;
    }

    public void setComputeDeadlineTime(long computeDeadlineTime) {
        this.computeDeadlineTime = computeDeadlineTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getCurTime() {
        return curTime;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public int getRecentComplete() {
        return recentComplete;
    }

    public void setRecentComplete(int recentComplete) {
        this.recentComplete = recentComplete;
    }

    public double getTotalCore() {
        return totalCore;
    }

    public int getMaxScore() {
        return maxScore;
    }

    public int getCorrectTopic() {
        return correctTopic;
    }

    public int getTotalTopic() {
        return totalTopic;
    }

    public int getDoneTopic() {
        return doneTopic;
    }

    public void setCostTime(int costTime) {
        this.costTime = costTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setCurTime(long curTime) {
        this.curTime = curTime;
    }

    public void setTotalCore(double totalCore) {
        this.totalCore = totalCore;
    }

    public void setMaxScore(int maxScore) {
        this.maxScore = maxScore;
    }

    public void setCorrectTopic(int correctTopic) {
        this.correctTopic = correctTopic;
    }

    public void setTotalTopic(int totalTopic) {
        this.totalTopic = totalTopic;
    }

    public void setDoneTopic(int doneTopic) {
        this.doneTopic = doneTopic;
    }
}
