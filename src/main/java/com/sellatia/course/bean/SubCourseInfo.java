package com.sellatia.course.bean;

import java.io.Serializable;

/**
 * A version of a course (a sub course: a shorter selection of its cards); id 0 is the full course.
 */
public class SubCourseInfo implements Serializable {
    private Integer id;
    private String name;
    private String subHint;

    public SubCourseInfo(Integer id, String name) {
        this.id = id;
        this.name = name;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSubHint() {
        return subHint;
    }
}
