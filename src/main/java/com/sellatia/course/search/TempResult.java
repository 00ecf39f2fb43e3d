package com.sellatia.course.search;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.sellatia.course.http.CourseEntity;

/**
 * A row of the search results: a group heading (title) or a course.
 */
public class TempResult implements MultiItemEntity {
    public String title;
    public CourseEntity course;

    @Override
    public int getItemType() {
        return course == null ? 0 : 1;
    }
}
