package com.sellatia.main.bean;

import java.io.Serializable;

/**
 * One line of the home count-down: hint1, the days left, hint2.
 */
public class HomeCountTime implements Serializable {
    private Integer day;
    private String hint1;
    private String hint2;

    public Integer getDay() {
        return day;
    }

    public void setDay(Integer day) {
        this.day = day;
    }

    public String getHint1() {
        return hint1;
    }

    public String getHint2() {
        return hint2;
    }
}
