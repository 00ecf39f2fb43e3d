/*
 * Serializable course record with ids, int flags, display strings and times. Many fields can be
 * set, but jinghuaCourse, subCourseId, subHint, totalCardTime, isPlanCourse, typeName, typeColor,
 * excellentTag, status and updateTime have getters only. No method derives one field from another,
 * so the caller must keep related fields consistent.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

public class Course implements Serializable {
    private boolean jinghuaCourse;
    private int subCourseId;
    private String subHint;
    private int type;
    /**
     * id, subCourseId, courseId and planCourseId are four separate ints; nothing here links them,
     * so setting one leaves the others unchanged.
     */
    private int id;
    private boolean showInStudy;
    private String name;
    private String teacher;
    private String cover;
    /**
     * isVip, isSubjective, isPlanCourse, alreadyAppraise and isAppraise are int flags rather than
     * booleans, and their setters store any int without checking it.
     */
    private int isVip;
    private int isSubjective;
    /**
     * Boxed Integer, so unlike the other numbers it stays null when never set; assigning
     * getTotalCardTime() to an int then throws NullPointerException.
     */
    private Integer totalCardTime;
    private int courseId;
    private int isPlanCourse;
    private int alreadyAppraise;
    private int isAppraise;
    private String typeName;
    private String typeColor;
    private int tagId;
    /**
     * A long, so counts beyond the int range fit here.
     */
    private long num;
    private String excellentTag;
    private int status;
    private long updateTime;
    private int planCourseId;
    /**
     * Held as a plain String; the setter stores whatever it is given, including null.
     */
    private String coursePdfUrl;

    public boolean isJinghuaCourse() {
        return jinghuaCourse;
    }

    public int getSubCourseId() {
        return subCourseId;
    }

    public String getSubHint() {
        return subHint;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isShowInStudy() {
        return showInStudy;
    }

    public void setShowInStudy(boolean showInStudy) {
        this.showInStudy = showInStudy;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTeacher() {
        return teacher;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public int getIsSubjective() {
        return isSubjective;
    }

    public void setIsSubjective(int isSubjective) {
        this.isSubjective = isSubjective;
    }

    public Integer getTotalCardTime() {
        return totalCardTime;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getIsPlanCourse() {
        return isPlanCourse;
    }

    public int getAlreadyAppraise() {
        return alreadyAppraise;
    }

    public void setAlreadyAppraise(int alreadyAppraise) {
        this.alreadyAppraise = alreadyAppraise;
    }

    public int getIsAppraise() {
        return isAppraise;
    }

    public void setIsAppraise(int isAppraise) {
        this.isAppraise = isAppraise;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getTypeColor() {
        return typeColor;
    }

    public int getTagId() {
        return tagId;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public long getNum() {
        return num;
    }

    public void setNum(long num) {
        this.num = num;
    }

    public String getExcellentTag() {
        return excellentTag;
    }

    public int getStatus() {
        return status;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public int getPlanCourseId() {
        return planCourseId;
    }

    public void setPlanCourseId(int planCourseId) {
        this.planCourseId = planCourseId;
    }

    public String getCoursePdfUrl() {
        return coursePdfUrl;
    }

    public void setCoursePdfUrl(String coursePdfUrl) {
        this.coursePdfUrl = coursePdfUrl;
    }
}
