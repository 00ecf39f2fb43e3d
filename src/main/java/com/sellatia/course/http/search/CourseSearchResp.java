package com.sellatia.course.http.search;

import com.sellatia.course.http.CourseEntity;

import java.util.List;

/**
 * A page of the user's courses.
 */
public class CourseSearchResp {
    public int total;
    public List<CourseEntity> list;
}
