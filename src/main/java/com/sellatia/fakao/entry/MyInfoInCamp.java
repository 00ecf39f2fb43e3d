/*
 * Holds read-only user stats in a camp, mostly as ready-made Strings for rank, score rate, score
 * and completed missions. Only specialName can be changed after construction. payCreateTime is a
 * long, while the other stats are Strings and need parsing before any arithmetic.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

public class MyInfoInCamp implements Serializable {
    private String avatar;
    private String username;
    private String specialName;
    private long payCreateTime;
    private String rankPercentString;
    private String completeMission;
    private String scoreRateString;
    private String scoreString;

    public String getAvatar() {
        return avatar;
    }

    public String getUsername() {
        return username;
    }

    public void setSpecialName(String specialName) {
        this.specialName = specialName;
    }

    public String getSpecialName() {
        return specialName;
    }

    public long getPayCreateTime() {
        return payCreateTime;
    }

    public String getRankPercentString() {
        return rankPercentString;
    }

    public String getCompleteMission() {
        return completeMission;
    }

    public String getScoreRateString() {
        return scoreRateString;
    }

    public String getScoreString() {
        return scoreString;
    }
}
