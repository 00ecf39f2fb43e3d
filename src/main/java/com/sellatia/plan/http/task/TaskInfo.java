package com.sellatia.plan.http.task;

import java.io.Serializable;
import java.util.List;

/**
 * The learner's current task: its base (the task) and version, the course it follows and one
 * entry per day (ruserDetails) with that day's completion. baseId null or 0: no task taken.
 */
public class TaskInfo implements Serializable {

    private Integer baseId;
    private String baseName;
    private int versionId;
    private String versionName;
    private int dayCount;
    private Long beginTime;
    private int planId;
    private int packageId;
    private String packageName;
    private int courseId;
    private int subCourseId;
    private Letter letter;
    private List<RuserDetails> ruserDetails;

    public Integer getBaseId() {
        return baseId;
    }

    public String getBaseName() {
        return baseName;
    }

    public int getVersionId() {
        return versionId;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getDayCount() {
        return dayCount;
    }

    public Long getBeginTime() {
        return beginTime;
    }

    public int getPlanId() {
        return planId;
    }

    public int getPackageId() {
        return packageId;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getCourseId() {
        return courseId;
    }

    public int getSubCourseId() {
        return subCourseId;
    }

    public Letter getLetter() {
        return letter;
    }

    public List<RuserDetails> getRuserDetails() {
        return ruserDetails;
    }

    /**
     * The unread notice that asks the learner to take a task.
     */
    public static class Letter implements Serializable {
        private int letterId;
        private String title;

        public int getLetterId() {
            return letterId;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * One day of the task: day "yyyy-MM-dd", dayPosition its index in the version,
     * completeType 0 not done, 1 done on the day, 2 done later.
     */
    public static class RuserDetails implements Serializable {
        private String day;
        private int dayPosition;
        private int completeType;

        public String getDay() {
            return day;
        }

        public int getDayPosition() {
            return dayPosition;
        }

        public int getCompleteType() {
            return completeType;
        }

        public void setCompleteType(int completeType) {
            this.completeType = completeType;
        }
    }
}
