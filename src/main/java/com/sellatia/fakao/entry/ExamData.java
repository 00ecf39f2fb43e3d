/*
 * Read-only serializable exam summary with an exam id, a status code, a recent-complete int and a
 * score as a double; it has no setters.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

public class ExamData implements Serializable {
    private int examStatus;
    private int examId;
    private int recentComplete;
    private double score;

    public int getExamStatus() {
        return examStatus;
    }

    public int getExamId() {
        return examId;
    }

    public int getRecentComplete() {
        return recentComplete;
    }

    public double getScore() {
        return score;
    }
}
