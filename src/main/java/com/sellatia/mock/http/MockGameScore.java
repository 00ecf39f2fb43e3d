package com.sellatia.mock.http;

import java.io.Serializable;

/**
 * The learner's score on one paper of a mock game (number 0: the whole game), with the rank it
 * gives among those who sat it.
 */
public class MockGameScore implements Serializable {

    private int number;
    private String title;
    private float score;
    private int totalScore;
    private int rank;
    private int totalUser;

    public int getNumber() {
        return number;
    }

    public String getTitle() {
        return title;
    }

    public float getScore() {
        return score;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public int getRank() {
        return rank;
    }

    public int getTotalUser() {
        return totalUser;
    }
}
