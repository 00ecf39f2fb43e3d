/*
 * Mutable serializable card record. It holds a name, studyTime and useTime as longs, and a course
 * name and course id. It also holds a cardId, a status, isLock and isPlan held as ints, a day
 * number, and the spCard flag with its specialType. Every field has a getter and a setter. The
 * setters store values as given with no checks, so any range rule on status, day or the flags is
 * left to the caller.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

public class PlanCard implements Serializable {
    private String name;
    private long studyTime;
    private String courseName;
    private int courseId;
    private int status;
    private int cardId;
    /**
     * isLock and isPlan are ints rather than booleans, so they hold codes whose meaning is not
     * defined here; compare them as numbers.
     */
    private int isLock;
    private int isPlan;
    private int day;
    private long useTime;
    /**
     * spCard and specialType each have their own setter; nothing here clears or changes
     * specialType when spCard is set to false.
     */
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

    public void setName(String name) {
        this.name = name;
    }

    public void setStudyTime(long studyTime) {
        this.studyTime = studyTime;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setCardId(int cardId) {
        this.cardId = cardId;
    }

    public void setIsLock(int isLock) {
        this.isLock = isLock;
    }

    public void setIsPlan(int isPlan) {
        this.isPlan = isPlan;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setUseTime(long useTime) {
        this.useTime = useTime;
    }

    public void setSpCard(boolean spCard) {
        this.spCard = spCard;
    }

    public void setSpecialType(int specialType) {
        this.specialType = specialType;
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
