package com.sellatia.course.http.detail;

/**
 * A card the user studied: kept in the user's study records (type 1 by plan id, 2 by course
 * package id).
 */
public class StudyRecordReq {
    private int id;
    private int type;
    private int ruserId;
    private int coursePackId;
    private int courseId;
    private int courseType;
    private int cardId;
    private String cardName;

    public void setId(int id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setRuserId(int ruserId) {
        this.ruserId = ruserId;
    }

    public void setCoursePackId(int coursePackId) {
        this.coursePackId = coursePackId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public void setCardId(int cardId) {
        this.cardId = cardId;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }
}
