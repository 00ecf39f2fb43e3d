/*
 * Describes a candidate opponent: id, name and avatar, average study time, topic count and score
 * rate, a list of mock types, and four flags. It computes nothing and only stores what is set.
 */
package com.sellatia.classroom.http.pkuser;

import java.util.List;

/**
 * A user who can be challenged to a PK.
 */
public class PkUser {
    private int ruserId;
    private String name;
    private String avatar;
    /**
     * The averages have the same types as those in StudyInfo: ints for time and topic count, and a
     * float for score rate.
     */
    private int avgUseTime;
    private int avgTopicNum;
    private float avgScoreRate;
    /**
     * Nothing initialises this list, unlike the day list in PkInfo, so it is null until set and
     * callers should check before iterating.
     */
    private List<Integer> mockTypes;
    private boolean hasClass;
    private boolean hasFirst;
    private boolean hasBeforeFirst;
    /**
     * The four flags use isHas-style getters, unlike the getHas-style getters in sibling classes,
     * so code that calls them by name must use this form.
     */
    private boolean hasRad;

    public int getRuserId() {
        return ruserId;
    }

    public void setRuserId(int ruserId) {
        this.ruserId = ruserId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getAvgUseTime() {
        return avgUseTime;
    }

    public void setAvgUseTime(int avgUseTime) {
        this.avgUseTime = avgUseTime;
    }

    public int getAvgTopicNum() {
        return avgTopicNum;
    }

    public void setAvgTopicNum(int avgTopicNum) {
        this.avgTopicNum = avgTopicNum;
    }

    public float getAvgScoreRate() {
        return avgScoreRate;
    }

    public void setAvgScoreRate(float avgScoreRate) {
        this.avgScoreRate = avgScoreRate;
    }

    public List<Integer> getMockTypes() {
        return mockTypes;
    }

    public void setMockTypes(List<Integer> mockTypes) {
        this.mockTypes = mockTypes;
    }

    public boolean isHasClass() {
        return hasClass;
    }

    public void setHasClass(boolean hasClass) {
        this.hasClass = hasClass;
    }

    public boolean isHasFirst() {
        return hasFirst;
    }

    public void setHasFirst(boolean hasFirst) {
        this.hasFirst = hasFirst;
    }

    public boolean isHasBeforeFirst() {
        return hasBeforeFirst;
    }

    public void setHasBeforeFirst(boolean hasBeforeFirst) {
        this.hasBeforeFirst = hasBeforeFirst;
    }

    public boolean isHasRad() {
        return hasRad;
    }

    public void setHasRad(boolean hasRad) {
        this.hasRad = hasRad;
    }
}
