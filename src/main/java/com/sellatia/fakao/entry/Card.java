/*
 * Holds one study card: identity, paper, status, media urls with local copies, timing, lock and
 * test flags, chapter placement, correct rate and an attached plan card, with a nested record of
 * learning times. The status constants give the codes the status field carries. Most fields have
 * setters, so screens can update a card in place. The rest, such as videoImg, canTest and
 * cardRecord, are read-only.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

public class Card implements Serializable {
    /**
     * Study status of a card: not started, in progress, finished, locked. The screens open a card whose status is
     * above 1 and show the lock message otherwise, so locked is the only one at or below 1; a plan card of status 3
     * counts as done.
     */
    public static final int unStudy = 4;
    public static final int studying = 2;
    public static final int doneStudy = 3;
    public static final int locked = 1;
    private int id;
    private String name;
    private int paperId;
    /**
     * Starts at 0 when unset, which is also at or below 1, so by the rule above such a card reads
     * as locked.
     */
    private int status;
    private int specialType;
    private int courseId;
    private String audioUrl;
    private String videoUrl;
    private String videoImg;
    private String cardHint;
    private int isLearn;
    private int needDoneTopic;
    private String richText;
    /**
     * The local times are longs kept beside the int studyTime and the times in cardRecord. Copying
     * one into studyTime narrows it to an int.
     */
    private long localStudyTime;
    private long localPlayTime;
    private int isLock;
    /**
     * Read-only and null when absent; the nested class below holds its learn, max learn and use
     * times.
     */
    private CardRecord cardRecord;
    /**
     * The local media urls each have a setter, so a path can be recorded separately from audioUrl
     * and videoUrl.
     */
    private String localVideoUrl;
    private String localAudioUrl;
    private int canTest;
    /**
     * Booleans default to false, so a card is neither special nor VIP-only unless filled that way.
     */
    private boolean spCard;
    private boolean needVip;
    private String cardName;
    /**
     * Separate from the useTime inside cardRecord; each has its own getter.
     */
    private long useTime;
    private int chapterId;
    private String chapterName;
    private int position;
    private float correctRate;
    /**
     * Settable, so a plan card can be attached after the card is built; it stays null otherwise.
     */
    private PlanCard planData;
    private int studyTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPaperId() {
        return paperId;
    }

    /** The card's paper as the server sends it (card info). */
    public void setPaperId(int paperId) {
        this.paperId = paperId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSpecialType() {
        return specialType;
    }

    public void setSpecialType(int specialType) {
        this.specialType = specialType;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoImg() {
        return videoImg;
    }

    public String getCardHint() {
        return cardHint;
    }

    public void setCardHint(String cardHint) {
        this.cardHint = cardHint;
    }

    public int getIsLearn() {
        return isLearn;
    }

    public int getNeedDoneTopic() {
        return needDoneTopic;
    }

    /** 1 when the card has a paper to do, as the server sends it (card info). */
    public void setNeedDoneTopic(int needDoneTopic) {
        this.needDoneTopic = needDoneTopic;
    }

    public String getRichText() {
        return richText;
    }

    public void setRichText(String richText) {
        this.richText = richText;
    }

    public long getLocalStudyTime() {
        return localStudyTime;
    }

    public void setLocalStudyTime(long localStudyTime) {
        this.localStudyTime = localStudyTime;
    }

    public long getLocalPlayTime() {
        return localPlayTime;
    }

    public void setLocalPlayTime(long localPlayTime) {
        this.localPlayTime = localPlayTime;
    }

    public int getIsLock() {
        return isLock;
    }

    public void setIsLock(int isLock) {
        this.isLock = isLock;
    }

    public CardRecord getCardRecord() {
        return cardRecord;
    }

    public String getLocalVideoUrl() {
        return localVideoUrl;
    }

    public void setLocalVideoUrl(String localVideoUrl) {
        this.localVideoUrl = localVideoUrl;
    }

    public String getLocalAudioUrl() {
        return localAudioUrl;
    }

    public void setLocalAudioUrl(String localAudioUrl) {
        this.localAudioUrl = localAudioUrl;
    }

    public int getCanTest() {
        return canTest;
    }

    public boolean isSpCard() {
        return spCard;
    }

    public boolean isNeedVip() {
        return needVip;
    }

    public String getCardName() {
        return cardName;
    }

    public long getUseTime() {
        return useTime;
    }

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public float getCorrectRate() {
        return correctRate;
    }

    public void setCorrectRate(float correctRate) {
        this.correctRate = correctRate;
    }

    public PlanCard getPlanData() {
        return planData;
    }

    public void setPlanData(PlanCard planData) {
        this.planData = planData;
    }

    public int getStudyTime() {
        return studyTime;
    }

    public void setStudyTime(int studyTime) {
        this.studyTime = studyTime;
    }

    /** Kept for the callers: the server sends position with the card, so nothing is derived here. */
    public void generatePosition() {
    }

    /**
     * Learning times for a card. learnTime and useTime are longs, and maxlearnTime is an int and
     * the only one with a setter.
     */
    public static class CardRecord implements Serializable {
        private long learnTime;
        private int maxlearnTime;
        private long useTime;

        public long getLearnTime() {
            return learnTime;
        }

        public int getMaxlearnTime() {
            return maxlearnTime;
        }

        public void setMaxlearnTime(int maxlearnTime) {
            this.maxlearnTime = maxlearnTime;
        }

        public long getUseTime() {
            return useTime;
        }
    }
}
