package com.sellatia.plan.http.teacher;

import java.io.Serializable;
import java.util.List;

/**
 * One plan a planner offers; joined when the learner follows it.
 */
public class TeacherPlanResp implements Serializable {

    public int id;
    public String planName;
    public String intro;
    public int joinNum;
    public boolean joined;
}
