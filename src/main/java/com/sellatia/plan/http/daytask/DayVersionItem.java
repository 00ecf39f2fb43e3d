package com.sellatia.plan.http.daytask;

import java.io.Serializable;
import java.util.List;

/**
 * One version of a task that can be taken. versionStatus: 2 done, 3 can be taken, other in
 * progress. selected is the screen's choice.
 */
public class DayVersionItem implements Serializable {

    private int id;
    private String name;
    private int dayCount;
    private int versionStatus;
    private String subCourseName;
    private transient boolean selected;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getDayCount() {
        return dayCount;
    }

    public int getVersionStatus() {
        return versionStatus;
    }

    public String getSubCourseName() {
        return subCourseName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
