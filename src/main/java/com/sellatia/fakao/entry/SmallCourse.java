/*
 * Holds one course item's data: lock status, start time, position, type and subType, linked ids,
 * paper and exam status, scores, teacher, name and two time values. Every member is a plain getter
 * or setter, and no value is derived from another. Unlike MokaoBean it does not implement
 * Serializable.
 */
package com.sellatia.fakao.entry;

public class SmallCourse {

    private int goodsId;
    /**
     * Raw 0 or 1 int; there is no boolean helper for it.
     */
    private int lockStatus; //是否开通，0否，1是
    private long startTime;
    private int id;
    private int position;
    private int subType;  // 4类型专用 --> 案例的 章节题等
    private int type;
    /**
     * Explicit 0 matches the int default, so an unset objectId reads as 0.
     */
    private int objectId  = 0; //随堂练习跳转会用到
    /**
     * Integer, so it stays null until set; getCoursePackId can return null, and unboxing that into
     * an int throws.
     */
    private Integer coursePackId;
    private int specialId;
    private int paperType;
    /**
     * Kept separate from examScore below; neither score is computed from the other or from
     * paperType.
     */
    private int totalCore; //作业考试分数
    private int paperStatus;
    private int recentExamId;
    /**
     * recentComplete and examStatus start at -1, so a value never set can be told apart from a
     * real 0; every other int field here starts at 0.
     */
    private int recentComplete = -1;
    private int examStatus = -1;
    private String teacher;  // 老师
    private int examScore; //测试考试分数
    private String name;
    /**
     * computeDeadlineTime and curTime both start at 0 and are only stored; nothing in this class
     * computes a deadline or compares it with curTime.
     */
    private long computeDeadlineTime = 0;
    private long curTime = 0;




    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public int getLockStatus() {
        return lockStatus;
    }

    public void setLockStatus(int lockStatus) {
        this.lockStatus = lockStatus;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public int getObjectId() {
        return objectId;
    }

    public void setObjectId(int objectId) {
        this.objectId = objectId;
    }

    public Integer getCoursePackId() {
        return coursePackId;
    }

    public void setCoursePackId(Integer coursePackId) {
        this.coursePackId = coursePackId;
    }

    public int getSpecialId() {
        return specialId;
    }

    public void setSpecialId(int specialId) {
        this.specialId = specialId;
    }

    public int getPaperType() {
        return paperType;
    }

    public void setPaperType(int paperType) {
        this.paperType = paperType;
    }

    public int getTotalCore() {
        return totalCore;
    }

    public void setTotalCore(int totalCore) {
        this.totalCore = totalCore;
    }

    public int getPaperStatus() {
        return paperStatus;
    }

    public void setPaperStatus(int paperStatus) {
        this.paperStatus = paperStatus;
    }

    public int getRecentExamId() {
        return recentExamId;
    }

    public void setRecentExamId(int recentExamId) {
        this.recentExamId = recentExamId;
    }

    public int getExamStatus() {
        return examStatus;
    }

    public void setExamStatus(int examStatus) {
        this.examStatus = examStatus;
    }

    public int getRecentComplete() {
        return recentComplete;
    }

    public void setRecentComplete(int recentComplete) {
        this.recentComplete = recentComplete;
    }

    public long getComputeDeadlineTime() {
        return computeDeadlineTime;
    }

    public void setComputeDeadlineTime(long computeDeadlineTime) {
        this.computeDeadlineTime = computeDeadlineTime;
    }

    public long getCurTime() {
        return curTime;
    }

    public void setCurTime(long curTime) {
        this.curTime = curTime;
    }

    public int getExamScore() {
        return examScore;
    }

    public void setExamScore(int examScore) {
        this.examScore = examScore;
    }

    public String getTeacher() {
        return teacher;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
