/*
 * Describes one mission on a camp plan: plan and user status codes, plan day as text, a final-exam
 * flag, score change and current score, name, study time and a ready-made score string. All values
 * are read-only.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

public class CampMission implements Serializable {
    private int planStatus;
    private int userStatus;
    private String planDay;
    private int id;
    private boolean finalExam;
    /**
     * A double while curScore is an int, so the change can be fractional even though the current
     * score is whole.
     */
    private double scoreChange;
    private int curScore;
    private String name;
    private long studyTime;
    private String scoreString;

    public int getPlanStatus() {
        return planStatus;
    }

    public int getUserStatus() {
        return userStatus;
    }

    public String getPlanDay() {
        return planDay;
    }

    public int getId() {
        return id;
    }

    public boolean isFinalExam() {
        return finalExam;
    }

    public double getScoreChange() {
        return scoreChange;
    }

    public int getCurScore() {
        return curScore;
    }

    public String getName() {
        return name;
    }

    public long getStudyTime() {
        return studyTime;
    }

    public String getScoreString() {
        return scoreString;
    }
}
