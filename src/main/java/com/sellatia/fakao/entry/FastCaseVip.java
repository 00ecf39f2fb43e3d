/*
 * Read-only serializable VIP record with two int flags, a dead time as a long, a countdown in
 * days, and remaining uses held twice, as a String and as an Integer.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

public class FastCaseVip implements Serializable {
    private int isSubjectiveVip;
    private int caseVip;
    private long caseDeadTime;
    private int countDownDay;
    private String leftTimesValue;
    /**
     * Boxed, so it may be null; unboxing it into an int then throws NullPointerException.
     */
    private Integer leftTimes;

    public int getIsSubjectiveVip() {
        return isSubjectiveVip;
    }

    public int getCaseVip() {
        return caseVip;
    }

    public long getCaseDeadTime() {
        return caseDeadTime;
    }

    public int getCountDownDay() {
        return countDownDay;
    }

    public String getLeftTimesValue() {
        return leftTimesValue;
    }

    public Integer getLeftTimes() {
        return leftTimes;
    }
}
