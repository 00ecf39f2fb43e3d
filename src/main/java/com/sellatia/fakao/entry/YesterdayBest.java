/*
 * Serializable, fully settable pair of a username and a double score.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

public class YesterdayBest implements Serializable {
    private String username;
    private double score;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }
}
