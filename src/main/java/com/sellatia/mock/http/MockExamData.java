package com.sellatia.mock.http;

import java.io.Serializable;

/**
 * Marking state of one sat paper, as the exam status query answers it.
 */
public class MockExamData implements Serializable {

    private int examStatus;
    private int recentComplete = -1;
    private float score;

    public int getExamStatus() {
        return examStatus;
    }

    public int getRecentComplete() {
        return recentComplete;
    }

    public float getScore() {
        return score;
    }
}
