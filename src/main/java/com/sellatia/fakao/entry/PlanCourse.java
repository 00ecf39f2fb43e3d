/*
 * Serializable tree node. Each PlanCourse holds its own id, totalTime, content, notice and type
 * fields. It also has a childList of further PlanCourse nodes, a separate reviewCourseTimetable
 * node, and a nested MappingContent with a course name and a computeDay number. Code walking the
 * tree must follow childList recursively and handle a null or empty list at the leaves, since
 * nothing here fills it.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;
import java.util.List;

public class PlanCourse implements Serializable {
    /**
     * Boxed, so it can be null; unboxing a null id into an int throws NullPointerException.
     */
    private Integer id;
    private int totalTime;
    private String content;
    private String notice;
    private List<PlanCourse> childList;
    private String courseTypeName;
    private int learned;
    private int courseType;
    private int completeStatus;
    private PlanCourse.MappingContent mappingContent;
    private PlanCourse reviewCourseTimetable;
    private long startTime;

    public Integer getId() {
        return id;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public String getContent() {
        return content;
    }

    public String getNotice() {
        return notice;
    }

    public List<PlanCourse> getChildList() {
        return childList;
    }

    public String getCourseTypeName() {
        return courseTypeName;
    }

    public int getLearned() {
        return learned;
    }

    public int getCourseType() {
        return courseType;
    }

    public int getCompleteStatus() {
        return completeStatus;
    }

    public PlanCourse.MappingContent getMappingContent() {
        return mappingContent;
    }

    public PlanCourse getReviewCourseTimetable() {
        return reviewCourseTimetable;
    }

    public long getStartTime() {
        return startTime;
    }

    public static class MappingContent implements Serializable {
        private String courseName;
        private int computeDay;

        public String getCourseName() {
            return courseName;
        }

        public int getComputeDay() {
            return computeDay;
        }
    }
}
