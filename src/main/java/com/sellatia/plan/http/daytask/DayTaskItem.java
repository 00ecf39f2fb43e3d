/*
 * Response model of the task list, with mutable screen state kept beside the server fields; only
 * the transient fields have setters, so the server data is not changed after parsing.
 */
package com.sellatia.plan.http.daytask;

import java.io.Serializable;
import java.util.List;

/**
 * A task that can be taken from startTime on, with its versions. allOver, closed and subCourseName
 * (the chosen version's sub course) are kept by the screen.
 */
public class DayTaskItem implements Serializable {

    private int id;
    private String name;
    private String courseName;
    private int packageId;
    private long startTime;
    private List<DayVersionItem> versionList;
    /**
     * transient: Gson skips these when parsing and Java serialization skips them as well, so they
     * start false or null and come back that way after the item passes through a Serializable
     * extra.
     */
    private transient boolean allOver;
    private transient boolean closed;
    private transient String subCourseName;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCourseName() {
        return courseName;
    }

    public int getPackageId() {
        return packageId;
    }

    public long getStartTime() {
        return startTime;
    }

    public List<DayVersionItem> getVersionList() {
        return versionList;
    }

    public boolean isAllOver() {
        return allOver;
    }

    public void setAllOver(boolean allOver) {
        this.allOver = allOver;
    }

    public boolean isClosed() {
        return closed;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    public String getSubCourseName() {
        return subCourseName;
    }

    public void setSubCourseName(String subCourseName) {
        this.subCourseName = subCourseName;
    }
}
