package com.sellatia.main.bean;

import java.io.Serializable;

/**
 * The user's right to a course package: status 2 may study; endTime (ms) is when the right ends.
 */
public class CoursePkgAuth implements Serializable {
    private int status;
    private Long endTime;

    public int getStatus() {
        return status;
    }

    public Long getEndTime() {
        return endTime;
    }
}
