/*
 * Holds one class ranking row. It inherits the target fields of TargetForSetInfo and adds the
 * user's id, name and avatar, a rank, a forecastCore value, a fight count and two flags.
 */
package com.sellatia.classroom.http.rank;

import com.sellatia.main.http.studydata.TargetForSetInfo;

/**
 * One row of a class ranking.
 */
public class RankInfo extends TargetForSetInfo {
    private int ruserId;
    private String name;
    private String avatar;
    /**
     * Stored as given; nothing here checks that ranks start at 1 or are unique.
     */
    private int rank;
    /**
     * A float, unlike the int counts, so it keeps fractions.
     */
    private float forecastCore;
    private int fightNum;
    /**
     * hasFight and hasAttention have get-style boolean getters, so code that calls them by name
     * must use getHasFight and getHasAttention.
     */
    private boolean hasFight;
    private boolean hasAttention;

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

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public float getForecastCore() {
        return forecastCore;
    }

    public void setForecastCore(float forecastCore) {
        this.forecastCore = forecastCore;
    }

    public int getFightNum() {
        return fightNum;
    }

    public void setFightNum(int fightNum) {
        this.fightNum = fightNum;
    }

    public boolean getHasFight() {
        return hasFight;
    }

    public void setHasFight(boolean hasFight) {
        this.hasFight = hasFight;
    }

    public boolean getHasAttention() {
        return hasAttention;
    }

    public void setHasAttention(boolean hasAttention) {
        this.hasAttention = hasAttention;
    }
}
