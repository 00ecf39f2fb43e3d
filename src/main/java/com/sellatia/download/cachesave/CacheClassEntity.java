package com.sellatia.download.cachesave;

import java.util.ArrayList;
import java.util.List;

/**
 * A cached course of a package (courseId): its cards and PDFs, and the ids of its files in list order (the cards'
 * ids, whose audio and video are files of type 0 and 1, then the PDFs' ids, files of type 2).
 */
public class CacheClassEntity extends ClassEntity {
    private String courseId;
    private List<String> childClassIds = new ArrayList<>();

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public List<String> getChildClassIds() {
        return childClassIds;
    }
}
