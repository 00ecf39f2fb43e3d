package com.sellatia.plan.http.plan;

import java.io.Serializable;
import java.util.List;

/**
 * A study plan: its planner, description (text, rich text, video), what learners said of it
 * (planAppraise) and whether the learner follows it. hasFree: a free plan that anyone may join;
 * otherwise it belongs to a paid class (objectId).
 */
public class PlanEntity implements Serializable {

    private int id;
    private int objectId;
    private String planName;
    private String teacherName;
    private String planDescribe;
    private String richContent;
    private String descVideoUrl;
    private boolean hasFree;
    private boolean joined;
    private boolean havJoined;
    private List<String> planAppraise;

    /**
     * The sign-up state of a class from its status code: 1 open, 0 not yet open, -1 closed.
     */
    public static int getStatus(Integer classStatus) {
        if (classStatus == null) {
            return -1;
        }
        return classStatus == 0 || classStatus == 1 ? classStatus : -1;
    }

    public int getId() {
        return id;
    }

    public int getObjectId() {
        return objectId;
    }

    public String getPlanName() {
        return planName;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getPlanDescribe() {
        return planDescribe;
    }

    public String getRichContent() {
        return richContent;
    }

    public String getDescVideoUrl() {
        return descVideoUrl;
    }

    public boolean isHasFree() {
        return hasFree;
    }

    public boolean isJoined() {
        return joined;
    }

    /**
     * Whether the learner already follows some plan.
     */
    public boolean isHavJoined() {
        return havJoined;
    }

    public List<String> getPlanAppraise() {
        return planAppraise;
    }
}
