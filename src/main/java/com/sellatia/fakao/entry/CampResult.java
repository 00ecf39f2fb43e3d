/*
 * Holds a camp outcome: last score, avatar, apply status, crash parameter, price, grade and a
 * failure message. Every field has a setter, so callers can build or amend a result themselves.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

public class CampResult implements Serializable {
    private int lastScore;
    private String avatar;
    private int applyStatus;
    private int crashParam;
    /**
     * A double, whereas the other numbers are ints.
     */
    private double price;
    private int grade;
    /**
     * Stays null unless set or filled.
     */
    private String failedMsg;

    public int getLastScore() {
        return lastScore;
    }

    public void setLastScore(int lastScore) {
        this.lastScore = lastScore;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getApplyStatus() {
        return applyStatus;
    }

    public void setApplyStatus(int applyStatus) {
        this.applyStatus = applyStatus;
    }

    public int getCrashParam() {
        return crashParam;
    }

    public void setCrashParam(int crashParam) {
        this.crashParam = crashParam;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public String getFailedMsg() {
        return failedMsg;
    }

    public void setFailedMsg(String failedMsg) {
        this.failedMsg = failedMsg;
    }
}
