package com.sellatia.course.bean;

import java.io.Serializable;

/**
 * The teacher of a course, shown under its chapters and in TeacherDetailDialog.
 */
public class TeacherInfo implements Serializable {
    private Integer id;
    private String teacherName;
    private String avatar;
    private String describe;

    public Integer getId() {
        return id;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getDescribe() {
        return describe;
    }
}
