package com.sellatia.plan.http.course;

import java.io.Serializable;
import java.util.List;

/**
 * One stage of a plan with the courses learned in it.
 */
public class StepEntity implements Serializable {

    private int id;
    private String stepName;
    private String intro;
    private List<String> courseNames;

    public int getId() {
        return id;
    }

    public String getStepName() {
        return stepName;
    }

    public String getIntro() {
        return intro;
    }

    public List<String> getCourseNames() {
        return courseNames;
    }
}
