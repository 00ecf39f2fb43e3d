/*
 * Mutable serializable record of a course type's total time, type name, type code and percent,
 * with a copy constructor that gives an independent copy.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

public class FashuoCoursePercentBean implements Serializable {
    private int totalTime;
    private String courseTypeName;
    /**
     * The percent is a String rather than a number, so it is shown or parsed as stored.
     */
    private String percent;
    private int courseType;

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public String getCourseTypeName() {
        return courseTypeName;
    }

    public void setCourseTypeName(String courseTypeName) {
        this.courseTypeName = courseTypeName;
    }

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public int getCourseType() {
        return courseType;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public FashuoCoursePercentBean() {
    }

    /** Copy, so that the copy can be changed without touching the original. */
    public FashuoCoursePercentBean(FashuoCoursePercentBean other) {
        // Fields are copied one by one. The two Strings are shared, and since Strings are
        // immutable, a later setter call on either object does not affect the other. A null
        // argument throws NullPointerException here.
        this.totalTime = other.totalTime;
        this.courseTypeName = other.courseTypeName;
        this.percent = other.percent;
        this.courseType = other.courseType;
    }
}
