package com.sellatia.http;

import java.io.Serializable;

/**
 * One comment on a course package, as the comment list returns it (posted through
 * course/postCourseComment with ruserId, courseId, templateId and msg).
 */
public class CourseComment implements Serializable {

    private int id;
    private int ruserId;
    private int courseId;
    private String nickname;
    private String avatar;
    private String msg;
    private float appraise;
    private String createTime;

    public int getId() {
        return id;
    }

    public int getRuserId() {
        return ruserId;
    }

    public int getCourseId() {
        return courseId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getMsg() {
        return msg;
    }

    public float getAppraise() {
        return appraise;
    }

    public String getCreateTime() {
        return createTime;
    }
}
