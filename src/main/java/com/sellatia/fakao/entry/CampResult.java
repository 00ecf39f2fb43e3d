package com.sellatia.fakao.entry;

import java.io.Serializable;

public class CampResult implements Serializable {
    private int lastScore;
    private String avatar;
    private int applyStatus;
    private int crashParam;
    private double price;
    private int grade;
    private String failedMsg;

    public int getLastScore() {
        return lastScore;
    }

    public String getAvatar() {
        return avatar;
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

    public double getPrice() {
        return price;
    }

    public int getGrade() {
        return grade;
    }

    public String getFailedMsg() {
        return failedMsg;
    }
}
