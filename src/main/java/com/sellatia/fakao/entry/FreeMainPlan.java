/*
 * Serializable summary of a plan: total days and total time, learn time, start and end as Strings,
 * a course percent, a mock type and per-day subject details. Only mockType has a setter.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;
import java.util.List;

public class FreeMainPlan implements Serializable {
    private int planTotalDay;
    private long learnTime;
    /**
     * Start and end are kept as Strings while the durations are longs; nothing here parses or
     * compares them.
     */
    private String startTime;
    private String endTime;
    private long planTotalTime;
    private List<FreeMainPlan.SubjectDetailBean> subjectDetail;
    private int coursePercent;
    private int mockType;

    public int getPlanTotalDay() {
        return planTotalDay;
    }

    public long getLearnTime() {
        return learnTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public long getPlanTotalTime() {
        return planTotalTime;
    }

    public List<FreeMainPlan.SubjectDetailBean> getSubjectDetail() {
        return subjectDetail;
    }

    public int getCoursePercent() {
        return coursePercent;
    }

    public int getMockType() {
        return mockType;
    }

    public void setMockType(int mockType) {
        this.mockType = mockType;
    }

    public static class SubjectDetailBean implements Serializable {
        private String day;
        private String name;
        /**
         * getArray returns this array itself rather than a copy, so writes into the returned array
         * change the entry.
         */
        private String[] array;

        public String getDay() {
            return day;
        }

        public String getName() {
            return name;
        }

        public String[] getArray() {
            return array;
        }
    }
}
