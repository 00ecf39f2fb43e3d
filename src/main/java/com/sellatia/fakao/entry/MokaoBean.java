/*
 * Holds one competition's listing data as a Java-serializable bean: its type and headcounts, int
 * flags, sign-up and exam time windows, poster strings, a list of identities and two lists of
 * papers. Fields are filled through setters and read back unchanged. The exceptions are
 * isFinishTest and isSigin, which turn int flags into booleans, and getPapers, which picks between
 * the two paper lists. Paper and IndetityBean are the element types of those lists and are
 * Serializable too, so a populated bean can be serialized whole as long as the stored List objects
 * are themselves serializable.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;
import java.util.List;

public class MokaoBean implements Serializable {

    private int gameId;
    private int type; // 模考类型 1:个人赛，2:团队赛
    private int totalNumber; //模考总人数
    private int isFree;  // 是否免费，1免费，0不免费
    private int isLearn; //是否已参与活动1参与，0不参与
    private int id;
    private int isSigin;
    private int competitionId;
    private int gameStatus;
    private int isExam;  // 是否完成考试(1完成0没完成)
    /**
     * The four window bounds and currentTime are plain longs with no unit fixed here; no method in
     * this class compares them, so any open or closed decision is left to the caller.
     */
    private long examBeginDay; //考试开始时间
    private long examEndDay; //考试结束时间
    private long signBeginDay; //报名开始时间
    private long signEndDay; //报名结束时间
    private long currentTime; //当前时间

    private String content;
    /**
     * Explicitly starts at 0, the same as the default for a long; getShowEndDay returns 0 until
     * setShowEndDay is called.
     */
    private long showEndDay = 0;  //作业完成报告报告开放时间
    private int reportUser; // 是否看过分析报告
    private int totalScore;
    private int totalTime;
    private int doneUser; //完成考试人数,团队赛


    /**
     * Kept as the raw int; unlike isExam and isSigin it has no boolean accessor.
     */
    private int inActiveBatch; //bacth不在活动中(1是，0否)

    //个人赛
    private List<Paper> papers;
    //团体赛
    private List<Paper> list;
    private String poster;
    private String webPoster;
    private String appPoster;
    //身份
    private List<IndetityBean> identities;

    /**
     * Set independently of the paper lists; nothing here keeps it equal to their size, so it can
     * differ from getPapers().size().
     */
    private int paperNum;

    /**
     * Reads homeEnterDesc, which is declared below its accessors and starts as false.
     */
    public boolean isHomeEnterDesc() {
        return homeEnterDesc;
    }

    public void setHomeEnterDesc(boolean homeEnterDesc) {
        this.homeEnterDesc = homeEnterDesc;
    }

    private boolean homeEnterDesc = false;

    public int getInActiveBatch() {
        return inActiveBatch;
    }

    public void setInActiveBatch(int inActiveBatch) {
        this.inActiveBatch = inActiveBatch;
    }

    /**
     * Returns list directly with no fallback; getPapers is the accessor that chooses between
     * papers and list.
     */
    public List<Paper> getList() {
        return list;
    }

    public void setList(List<Paper> list) {
        this.list = list;
    }

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public int getIsLearn() {
        return isLearn;
    }

    public void setIsLearn(int isLearn) {
        this.isLearn = isLearn;
    }

    public long getShowEndDay() {
        return showEndDay;
    }

    public void setShowEndDay(long showEndDay) {
        this.showEndDay = showEndDay;
    }

    public int getDoneUser() {
        return doneUser;
    }

    public void setDoneUser(int doneUser) {
        this.doneUser = doneUser;
    }

    public int getGameStatus() {
        return gameStatus;
    }

    public void setGameStatus(int gameStatus) {
        this.gameStatus = gameStatus;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIsFree() {
        return isFree;
    }

    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * True only when isExam is exactly 1; 0, 2 or -1 all give false.
     */
    public boolean isFinishTest() {
        return isExam == 1;
    }

    /**
     * Raw value of the same flag that isFinishTest reduces to a boolean.
     */
    public int getIsExam() {
        return isExam;
    }

    public int getReportUser() {
        return reportUser;
    }

    public void setReportUser(int reportUser) {
        this.reportUser = reportUser;
    }

    public void setIsExam(int isExam) {
        this.isExam = isExam;
    }

    /**
     * Unlike isFinishTest, any nonzero value counts: 1 or 2 gives true and only 0 gives false.
     * getIsSigin returns the raw int.
     */
    public boolean isSigin() {
        return isSigin != 0;
    }

    public long getExamEndDay() {
        return examEndDay;
    }

    public void setExamEndDay(long examEndDay) {
        this.examEndDay = examEndDay;
    }

    public int getTotalNumber() {
        return totalNumber;
    }

    public void setTotalNumber(int totalNumber) {
        this.totalNumber = totalNumber;
    }

    public int getCompetitionId() {
        return competitionId;
    }

    public void setCompetitionId(int competitionId) {
        this.competitionId = competitionId;
    }


    public int getIsSigin() {
        return isSigin;
    }

    public void setIsSigin(int isSigin) {
        this.isSigin = isSigin;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getSignEndDay() {
        return signEndDay;
    }

    public void setSignEndDay(long signEndDay) {
        this.signEndDay = signEndDay;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public long getExamBeginDay() {
        return examBeginDay;
    }

    public void setExamBeginDay(long examBeginDay) {
        this.examBeginDay = examBeginDay;
    }

    public int getPaperNum() {
        return paperNum;
    }

    public void setPaperNum(int paperNum) {
        this.paperNum = paperNum;
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public String getWebPoster() {
        return webPoster;
    }

    public void setWebPoster(String webPoster) {
        this.webPoster = webPoster;
    }

    public String getAppPoster() {
        return appPoster;
    }

    public void setAppPoster(String appPoster) {
        this.appPoster = appPoster;
    }

    public long getSignBeginDay() {
        return signBeginDay;
    }

    public void setSignBeginDay(long signBeginDay) {
        this.signBeginDay = signBeginDay;
    }

    public List<IndetityBean> getIdentities() {
        return identities;
    }

    public void setIdentities(List<IndetityBean> identities) {
        this.identities = identities;
    }

    /**
     * Prefers papers and falls back to list when papers is null or empty. Example: papers is an
     * empty list and list holds 3 papers, so those 3 are returned. If papers is empty or null,
     * list comes back as it is, even when list is itself null or empty. The stored list object is
     * returned, so changing it changes the bean.
     */
    public List<Paper> getPapers() {
        if (papers == null || papers.size() == 0) {
            return list;
        }
        return papers;
    }

    public void setPapers(List<Paper> papers) {
        this.papers = papers;
    }

    /**
     * One paper entry of either list. examId is an Integer and can be null, while every other
     * numeric field defaults to 0.
     */
    public static class Paper implements Serializable {

        private int number;
        private int paperType;
        private int topicNum;
        /**
         * Separate from the time field below; neither is derived from the other, and each has its
         * own setter.
         */
        private int paperTime; //4类卷子的考试时间
        private Integer examId;
        private int examStatus;
        private String title;
        private int totalCore;

        public int getTime() {
            return time;
        }

        public void setTime(int time) {
            this.time = time;
        }

        private int time;
        private int paperId;  // 试卷id

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public int getPaperType() {
            return paperType;
        }

        public void setPaperType(int paperType) {
            this.paperType = paperType;
        }

        public int getTopicNum() {
            return topicNum;
        }

        public void setTopicNum(int topicNum) {
            this.topicNum = topicNum;
        }

        public Integer getExamId() {
            return examId;
        }

        public void setExamId(Integer examId) {
            this.examId = examId;
        }

        public int getExamStatus() {
            return examStatus;
        }

        public void setExamStatus(int examStatus) {
            this.examStatus = examStatus;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getTotalCore() {
            return totalCore;
        }

        public void setTotalCore(int totalCore) {
            this.totalCore = totalCore;
        }

        public int getPaperId() {
            return paperId;
        }

        public void setPaperId(int paperId) {
            this.paperId = paperId;
        }

        public int getPaperTime() {
            return paperTime;
        }

        public void setPaperTime(int paperTime) {
            this.paperTime = paperTime;
        }
    }

    /**
     * Id and name pair held in the identities list.
     */
    public static class IndetityBean implements Serializable {

        private int identityId;
        private String identityName;

        public String getIdentityName() {
            return identityName;
        }

        public void setIdentityName(String identityName) {
            this.identityName = identityName;
        }

        public int getIdentityId() {
            return identityId;
        }

        public void setIdentityId(int identityId) {
            this.identityId = identityId;
        }
    }
}
