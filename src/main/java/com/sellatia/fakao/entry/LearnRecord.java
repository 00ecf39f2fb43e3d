/*
 * Holds one read-only learning record: card, course, package and plan ids, a type, the names, a
 * cover, an update time and two durations. There are no setters, so every field keeps its default
 * unless deserialization fills it. recordUpdateTime is a String while totalTime and learnTime are
 * longs, and nothing here keeps learnTime at or below totalTime. A fraction such as 30 of 120 must
 * be computed by the caller, who also has to guard against totalTime being 0.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

public class LearnRecord implements Serializable {
    private int cardId;
    private int courseType;
    private int coursePackageId;
    private int courseId;
    private int type;
    private int studyPlanId;
    private String coursePackageName;
    private String recordUpdateTime;
    private String courseName;
    private String cardName;
    private String cover;
    private long totalTime;
    private long learnTime;

    public int getCardId() {
        return cardId;
    }

    public int getCourseType() {
        return courseType;
    }

    public int getCoursePackageId() {
        return coursePackageId;
    }

    public int getCourseId() {
        return courseId;
    }

    public int getType() {
        return type;
    }

    public int getStudyPlanId() {
        return studyPlanId;
    }

    public String getCoursePackageName() {
        return coursePackageName;
    }

    public String getRecordUpdateTime() {
        return recordUpdateTime;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getCardName() {
        return cardName;
    }

    public String getCover() {
        return cover;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public long getLearnTime() {
        return learnTime;
    }
}
