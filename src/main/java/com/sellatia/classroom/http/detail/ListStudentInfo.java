/*
 * Data holder for one row of the class student list. The listStudent reply is read into a list of
 * these, which DetailPresenter hands to View.updateStudentInfo. Every field has a plain getter and
 * setter. The boolean getters use the get prefix rather than is.
 */
package com.sellatia.classroom.http.detail;

/**
 * One student of a class as the class detail lists them.
 */
public class ListStudentInfo {
    /**
     * The student's user id, the same kind of id that DetailPresenter.oil sends as fightId.
     */
    private int ruserId;
    private String name;
    private String avatar;
    private String ibThumbUrl;
    /**
     * Starts as an empty string, so an object made with new has a non-null state until
     * setUserState stores something else.
     */
    private String userState = "";
    private int fightNum;
    private boolean hasFight;
    private boolean hasFirst;
    private boolean hasRad;
    private int rank;
    private int useTime;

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

    public String getIbThumbUrl() {
        return ibThumbUrl;
    }

    public void setIbThumbUrl(String ibThumbUrl) {
        this.ibThumbUrl = ibThumbUrl;
    }

    public String getUserState() {
        return userState;
    }

    public void setUserState(String userState) {
        this.userState = userState;
    }

    public int getFightNum() {
        return fightNum;
    }

    public void setFightNum(int fightNum) {
        this.fightNum = fightNum;
    }

    /**
     * Getter named getHasFight rather than isHasFight.
     */
    public boolean getHasFight() {
        return hasFight;
    }

    public void setHasFight(boolean hasFight) {
        this.hasFight = hasFight;
    }

    public boolean getHasFirst() {
        return hasFirst;
    }

    public void setHasFirst(boolean hasFirst) {
        this.hasFirst = hasFirst;
    }

    public boolean getHasRad() {
        return hasRad;
    }

    public void setHasRad(boolean hasRad) {
        this.hasRad = hasRad;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getUseTime() {
        return useTime;
    }

    public void setUseTime(int useTime) {
        this.useTime = useTime;
    }
}
