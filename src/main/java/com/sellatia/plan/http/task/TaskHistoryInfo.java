/*
 * Read-only model of one past task from the history request; every field is filled from the
 * response and exposed only through getters.
 */
package com.sellatia.plan.http.task;

import java.io.Serializable;
import java.util.List;

/**
 * A task the learner took before; versionId lets the detail screen load it again.
 */
public class TaskHistoryInfo implements Serializable {

    private int versionId;
    private String name;
    private String courseName;
    private String versionName;
    private long startTime;
    private int dayCount;

    public int getVersionId() {
        return versionId;
    }

    public String getName() {
        return name;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getVersionName() {
        return versionName;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getDayCount() {
        return dayCount;
    }
}
