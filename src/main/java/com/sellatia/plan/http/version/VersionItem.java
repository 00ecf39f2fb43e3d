package com.sellatia.plan.http.version;

import java.io.Serializable;
import java.util.List;

/**
 * A version of the task the learner has; versionStatus as in DayVersionItem.
 */
public class VersionItem implements Serializable {

    private int id;
    private String versionName;
    private int dayCount;
    private int versionStatus;

    public int getId() {
        return id;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getDayCount() {
        return dayCount;
    }

    public int getVersionStatus() {
        return versionStatus;
    }
}
