/*
 * Describes one practice category as a tree, since children holds further Category objects. Each
 * node carries topic, done and subjective counts, a type byte, content, an image and a breakdown
 * by subjective type. The pseudo-id constants share the id space with server ids, so the sign of
 * an id tells a built-in category from a real one.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;
import java.util.List;

public class Category implements Serializable {
    /** Pseudo category ids for the practice screens; real ids from the server are positive. */
    public static final int categoryIdSmallCourse = -1;
    public static final int categoryIdMock = -2;
    public static final int categoryError = -3;
    public static final int categoryIdSmart = -4;
    public static final int categoryTypeCard = -5;
    public static final int categoryTypeSpCard = -6;
    /**
     * An Integer, so a missing id stays null rather than 0; setId also lets a caller assign one of
     * the negative pseudo ids above.
     */
    private Integer id;
    private int wrongTimes;
    /**
     * May be null at a leaf, so recursive walks need a null check.
     */
    private List<Category> children;
    private String name;
    private int subjectiveTopicNum;
    private int doneSubjectiveNum;
    private int volume;
    /**
     * A byte holds -128 to 127, and setType takes a byte, so an int argument needs a cast.
     */
    private byte type;
    /**
     * topicNum, doneNum and degree are boxed and may be null; unboxing them without a check throws
     * NullPointerException.
     */
    private Integer topicNum;
    private String content;
    private List<SubjectiveMType> subjectiveMTypeList;
    private boolean shorthandPaper;
    private String imgUrl;
    private Integer doneNum;
    private Double degree;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public int getWrongTimes() {
        return wrongTimes;
    }

    public void setWrongTimes(int wrongTimes) {
        this.wrongTimes = wrongTimes;
    }

    public List<Category> getChildren() {
        return children;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSubjectiveTopicNum() {
        return subjectiveTopicNum;
    }

    public int getDoneSubjectiveNum() {
        return doneSubjectiveNum;
    }

    public int getVolume() {
        return volume;
    }

    public byte getType() {
        return type;
    }

    public void setType(byte type) {
        this.type = type;
    }

    public Integer getTopicNum() {
        return topicNum;
    }

    public String getContent() {
        return content;
    }

    public List<SubjectiveMType> getSubjectiveMTypeList() {
        return subjectiveMTypeList;
    }

    public boolean isShorthandPaper() {
        return shorthandPaper;
    }

    public void setShorthandPaper(boolean shorthandPaper) {
        this.shorthandPaper = shorthandPaper;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public Integer getDoneNum() {
        return doneNum;
    }

    public Double getDegree() {
        return degree;
    }

    /**
     * One subjective type entry: its code, display name and how many topics it holds.
     */
    public static class SubjectiveMType implements Serializable {
        private String mtype;
        private int topicNum;
        private String mtypeName;

        public String getMtype() {
            return mtype;
        }

        public int getTopicNum() {
            return topicNum;
        }

        public String getMtypeName() {
            return mtypeName;
        }
    }
}
