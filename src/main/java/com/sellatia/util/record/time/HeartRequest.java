/*
 * Values of one study heartbeat for a card: user, study plan, course package id and name, course,
 * card, and the learn, total and max-learn times.
 */
package com.sellatia.util.record.time;

public class HeartRequest {
    // 用户Id
    public int ruserId;
    // 学习计划Id
    public int studyPlanId;

    public int coursePackageId;
    public String coursePackageName;

    // 当前课程Id
    public int courseId;
    // 当前课程课件Id
    public int cardId;
    // 学习时长
    public int learnTime;
    // 已播放到的总时长
    public int totalTime;
    // 已播放到的最长时长
    public int maxLearnTime;

    /**
     * Parameters follow field order and are only assigned. All but the package name are ints, so
     * swapped arguments still compile.
     */
    public HeartRequest(int ruserId, int studyPlanId, int coursePackageId, String coursePackageName, int courseId, int cardId, int learnTime, int totalTime, int maxLearnTime) {
        this.ruserId = ruserId;
        this.studyPlanId = studyPlanId;
        this.coursePackageId = coursePackageId;
        this.coursePackageName = coursePackageName;
        this.courseId = courseId;
        this.cardId = cardId;
        this.learnTime = learnTime;
        this.totalTime = totalTime;
        this.maxLearnTime = maxLearnTime;
    }
}
