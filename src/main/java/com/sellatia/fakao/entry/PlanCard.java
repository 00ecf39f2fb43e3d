package com.sellatia.fakao.entry;

import java.io.Serializable;

public class PlanCard implements Serializable {
    private String name;
    private long studyTime;
    private String courseName;
    private int courseId;
    private int status;
    private int cardId;
    private int isLock;
    private int isPlan;
    private int day;
    private long useTime;
    private boolean spCard;
    private int specialType;

    public String getName() {
        return name;
    }

    public long getStudyTime() {
        return studyTime;
    }

    public String getCourseName() {
        return courseName;
    }

    public int getCourseId() {
        return courseId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCardId() {
        return cardId;
    }

    public int getIsLock() {
        return isLock;
    }

    public int getIsPlan() {
        return isPlan;
    }

    public int getDay() {
        return day;
    }

    public long getUseTime() {
        return useTime;
    }

    public boolean isSpCard() {
        return spCard;
    }

    public int getSpecialType() {
        return specialType;
    }
}
