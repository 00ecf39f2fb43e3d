/*
 * Plain holder whose id, name and type are fixed at construction.
 */
package com.sellatia.download.cachesave;

import java.util.ArrayList;
import java.util.List;

/**
 * A study package added for caching (ClassEntity.CLASS_TYPE type), with the ids of its courses.
 */
public class CacheCourseEntity {
    private String courseId;
    private String courseName;
    private int type;
    /**
     * getClassIds hands out this same list, so callers add course ids to it directly; restore in
     * CacheDownloadManager walks it.
     */
    private List<String> classIds = new ArrayList<>();

    public CacheCourseEntity(String courseId, String courseName, int type) {
        this.courseId = courseId;
        this.courseName = courseName;
        this.type = type;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public int getType() {
        return type;
    }

    public List<String> getClassIds() {
        return classIds;
    }
}
