/*
 * Filled by field name from the getMockRecord and getMyMock answers; the setters let a caller
 * overwrite the status fields with newer values, such as those MockExamData carries. State sits at
 * three levels: the mock's own examStatus, one ExamIdsBean per paper and one RankInfoBean per
 * ranked number, each with its own status field.
 */
package com.sellatia.mock.http;

import java.io.Serializable;
import java.util.List;

/**
 * One mock the learner sat: its papers (examIds) with their marking state, and for a mock game the
 * rank of the whole game (number 0) and of each paper (rankInfo).
 * examStatus: -1 unknown, 1 being marked, 2 marked.
 */
public class MyMokaoBean implements Serializable {

    private int gameId;
    private int type;
    private int isFree;
    private String content;
    private long doneTime;
    private float myTotalScore;
    private float totalScore;
    /**
     * Integer rather than int, so an absent rate stays null instead of reading as 0.
     */
    private Integer beyondRate;
    private String percentString;
    /**
     * Gson builds the bean through its no-argument constructor, so -1 survives when the answer
     * lacks examStatus; without the initializer it would read 0.
     */
    private int examStatus = -1;
    private int examId;
    private int recentComplete;
    private long computeDeadlineTime;
    private long curTime;
    private List<ExamIdsBean> examIds;
    /**
     * Both lists are null when the answer omits them, and they are returned as held, not copied.
     */
    private List<RankInfoBean> rankInfo;

    public int getGameId() {
        return gameId;
    }

    public int getType() {
        return type;
    }

    public int getIsFree() {
        return isFree;
    }

    public String getContent() {
        return content;
    }

    public long getDoneTime() {
        return doneTime;
    }

    public float getMyTotalScore() {
        return myTotalScore;
    }

    public void setMyTotalScore(float myTotalScore) {
        this.myTotalScore = myTotalScore;
    }

    public float getTotalScore() {
        return totalScore;
    }

    public Integer getBeyondRate() {
        return beyondRate;
    }

    public String getPercentString() {
        return percentString;
    }

    public int getExamStatus() {
        return examStatus;
    }

    public void setExamStatus(int examStatus) {
        this.examStatus = examStatus;
    }

    public int getExamId() {
        return examId;
    }

    public void setExamId(int examId) {
        this.examId = examId;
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

    public List<ExamIdsBean> getExamIds() {
        return examIds;
    }

    public List<RankInfoBean> getRankInfo() {
        return rankInfo;
    }

    /**
     * One paper of the mock as the learner sat it; examId 0 or less means not sat.
     */
    public static class ExamIdsBean implements Serializable {
        private int examId;
        private int paperId;
        private int paperTime;
        private int examStatus;
        private float score;
        /**
         * totalCore is an int while score is a float, so fractional marks fit only in score.
         */
        private int totalCore;
        private int recentComplete;
        private long computeDeadlineTime;
        private long curTime;

        public int getExamId() {
            return examId;
        }

        public int getPaperId() {
            return paperId;
        }

        public int getPaperTime() {
            return paperTime;
        }

        public int getExamStatus() {
            return examStatus;
        }

        public float getScore() {
            return score;
        }

        public int getTotalCore() {
            return totalCore;
        }

        public int getRecentComplete() {
            return recentComplete;
        }

        public long getComputeDeadlineTime() {
            return computeDeadlineTime;
        }

        public long getCurTime() {
            return curTime;
        }
    }

    /**
     * Rank of the game (number 0) or of its paper number; examStatus 1 not sat, 2 marking, 3 marked.
     */
    public static class RankInfoBean implements Serializable {
        private int number;
        private int examId;
        /**
         * These codes run 1 to 3 and differ from the top-level examStatus, where 1 means being
         * marked, so the same number means different states at the two levels.
         */
        private int examStatus;
        /**
         * Score and rank arrive as text, unlike the float score fields elsewhere, so they show as
         * received and need parsing before any arithmetic.
         */
        private String userScore;
        private String userRank;
        private int core;
        private int totalUser;

        public int getNumber() {
            return number;
        }

        public int getExamId() {
            return examId;
        }

        public int getExamStatus() {
            return examStatus;
        }

        public String getUserScore() {
            return userScore;
        }

        public String getUserRank() {
            return userRank;
        }

        public int getCore() {
            return core;
        }

        public int getTotalUser() {
            return totalUser;
        }
    }
}
