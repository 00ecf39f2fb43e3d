/*
 * Holds the data for one home screen in a single serializable object graph: a study plan with its
 * day target, game entries, shop goods, featured courses, a countdown, a game-show window, a
 * capsule banner, class summaries and rotating text items. Most fields have only getters, so they
 * keep their defaults (0, false, null) unless Java deserialization or reflection fills them. Code
 * can replace only planInfo and gameList, and can change only the plan's day target and each game
 * entry's read flag. Every nested type also implements Serializable, so serializing a HomeData
 * also writes these parts.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;
import java.util.List;

public class HomeData implements Serializable {
    private PlanInfoBean planInfo;
    /**
     * An int, not a boolean, with no setter; callers must decide for themselves which values count
     * as true.
     */
    private int isNeedSync;
    /**
     * Code can swap the whole list through setGameList. It can also change single entries in place
     * through GameListBean.setCurrentRead.
     */
    private List<HomeData.GameListBean> gameList;
    /**
     * The element type is fully qualified because it lives in another package and is not imported.
     */
    private List<com.sellatia.shop.bean.Goods> shopInfo;
    /**
     * A long with no setter; it stays 0 unless deserialization fills it.
     */
    private long currDate;
    private List<Course> excellentList;
    private CountDown countDown;
    private GameShow gameShow;
    private CapsuleBean capsule;
    private List<ClassBean> classSummary;
    private List<HomeData.RotationBean> rotation;

    public PlanInfoBean getPlanInfo() {
        return planInfo;
    }

    public void setPlanInfo(PlanInfoBean planInfo) {
        this.planInfo = planInfo;
    }

    public int getIsNeedSync() {
        return isNeedSync;
    }

    public List<HomeData.GameListBean> getGameList() {
        return gameList;
    }

    public void setGameList(List<HomeData.GameListBean> gameList) {
        this.gameList = gameList;
    }

    public List<com.sellatia.shop.bean.Goods> getShopInfo() {
        return shopInfo;
    }

    public long getCurrDate() {
        return currDate;
    }

    public List<Course> getExcellentList() {
        return excellentList;
    }

    public CountDown getCountDown() {
        return countDown;
    }

    public GameShow getGameShow() {
        return gameShow;
    }

    public CapsuleBean getCapsule() {
        return capsule;
    }

    public List<ClassBean> getClassSummary() {
        return classSummary;
    }

    public List<HomeData.RotationBean> getRotation() {
        return rotation;
    }

    /**
     * One game entry. Code can change only currentRead on an existing entry; all other fields are
     * read-only once the object exists.
     */
    public static class GameListBean implements Serializable {
        private String showUrl;
        private int letterId;
        private boolean currentRead;
        /**
         * type is an int, while forwardType and forwardCode are Strings, so code that sorts or
         * routes entries must compare them differently.
         */
        private int type;
        private String url;
        private int id;
        private String imageUrl;
        private String forwardType;
        private String forwardCode;

        public String getShowUrl() {
            return showUrl;
        }

        public int getLetterId() {
            return letterId;
        }

        public boolean isCurrentRead() {
            return currentRead;
        }

        public void setCurrentRead(boolean currentRead) {
            this.currentRead = currentRead;
        }

        public int getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public int getId() {
            return id;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getForwardType() {
            return forwardType;
        }

        public String getForwardCode() {
            return forwardCode;
        }
    }

    /**
     * Holds a day's targets next to what was reached. Only the target and recitation fields have
     * setters, so code can change the goals but cannot change the achieved useTime, topicNum,
     * scoreRate, honor or badge.
     */
    public static class DayTarget implements Serializable {
        private int targetUseTime;
        private int targetTopicNum;
        /**
         * A float target, while scoreRate below is an int. Comparing them promotes scoreRate to
         * float, so scoreRate 80 against target 0.8f reads as far above target unless one side is
         * scaled.
         */
        private float targetScoreRate;
        private int recitationLearnTime;
        private int recitationTopicNum;
        private int useTime;
        private int topicNum;
        private int scoreRate;
        private Honor honor;
        private Badge badge;

        public int getTargetUseTime() {
            return targetUseTime;
        }

        public void setTargetUseTime(int targetUseTime) {
            this.targetUseTime = targetUseTime;
        }

        public int getTargetTopicNum() {
            return targetTopicNum;
        }

        public void setTargetTopicNum(int targetTopicNum) {
            this.targetTopicNum = targetTopicNum;
        }

        public float getTargetScoreRate() {
            return targetScoreRate;
        }

        public void setTargetScoreRate(float targetScoreRate) {
            this.targetScoreRate = targetScoreRate;
        }

        public int getRecitationLearnTime() {
            return recitationLearnTime;
        }

        public void setRecitationLearnTime(int recitationLearnTime) {
            this.recitationLearnTime = recitationLearnTime;
        }

        public int getRecitationTopicNum() {
            return recitationTopicNum;
        }

        public void setRecitationTopicNum(int recitationTopicNum) {
            this.recitationTopicNum = recitationTopicNum;
        }

        public int getUseTime() {
            return useTime;
        }

        public int getTopicNum() {
            return topicNum;
        }

        public int getScoreRate() {
            return scoreRate;
        }

        public Honor getHonor() {
            return honor;
        }

        public Badge getBadge() {
            return badge;
        }

        /**
         * Honor and Badge have the same shape, a settable id and nothing else, but they stay
         * separate types so each DayTarget field accepts only its own kind.
         */
        public static class Honor implements Serializable {
            private int id;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }
        }

        public static class Badge implements Serializable {
            private int id;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }
        }
    }

    /**
     * Carries only a mock type number, which is read-only.
     */
    public static class ClassBean implements Serializable {
        private int mockType;

        public int getMockType() {
            return mockType;
        }
    }

    /**
     * Only theDayTarget can be replaced through a setter. The plan status, free counts, current
     * course, notLearnDay and lockedCount stay as they were when the object was built or
     * deserialized.
     */
    public static class PlanInfoBean implements Serializable {
        private DayTarget theDayTarget;
        private int planStatus;
        private int freePlanNum;
        private int isFree;
        private NowCourse nowCourse;
        /**
         * Stored as a String, not a number, so arithmetic on it needs parsing first.
         */
        private String notLearnDay;
        private int lockedCount;

        public DayTarget getTheDayTarget() {
            return theDayTarget;
        }

        public void setTheDayTarget(DayTarget theDayTarget) {
            this.theDayTarget = theDayTarget;
        }

        public int getPlanStatus() {
            return planStatus;
        }

        public int getFreePlanNum() {
            return freePlanNum;
        }

        public int getIsFree() {
            return isFree;
        }

        public NowCourse getNowCourse() {
            return nowCourse;
        }

        public String getNotLearnDay() {
            return notLearnDay;
        }

        public int getLockedCount() {
            return lockedCount;
        }

        /**
         * totalCard and learnCount are two independent ints and nothing here checks that
         * learnCount stays at or below totalCard. A progress ratio such as 3 of 12 must be
         * computed by the caller, which also has to guard against totalCard being 0.
         */
        public static class NowCourse implements Serializable {
            private String courseName;
            private int totalCard;
            private int learnCount;

            public String getCourseName() {
                return courseName;
            }

            public int getTotalCard() {
                return totalCard;
            }

            public int getLearnCount() {
                return learnCount;
            }
        }
    }

    /**
     * Has the same four link fields as the link parts of GameListBean and RotationBean, but shares
     * no supertype with them, so code that handles links must treat each type separately.
     */
    public static class CapsuleBean implements Serializable {
        private String forwardType;
        private String forwardCode;
        private String url;
        private String imageUrl;

        public String getForwardType() {
            return forwardType;
        }

        public String getForwardCode() {
            return forwardCode;
        }

        public String getUrl() {
            return url;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }

    /**
     * A text item together with its own link fields, all read-only.
     */
    public static class RotationBean implements Serializable {
        private String content;
        private String forwardType;
        private String forwardCode;
        private String url;

        public String getContent() {
            return content;
        }

        public String getForwardType() {
            return forwardType;
        }

        public String getForwardCode() {
            return forwardCode;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * All six values are Strings, including the day counts, so they can be shown as they are but
     * must be parsed before any arithmetic.
     */
    public static class CountDown implements Serializable {
        private String day;
        private String subjectiveDay;
        private String subjectiveHint1;
        private String subjectiveHint2;
        private String hint1;
        private String hint2;

        public String getDay() {
            return day;
        }

        public String getSubjectiveDay() {
            return subjectiveDay;
        }

        public String getSubjectiveHint1() {
            return subjectiveHint1;
        }

        public String getSubjectiveHint2() {
            return subjectiveHint2;
        }

        public String getHint1() {
            return hint1;
        }

        public String getHint2() {
            return hint2;
        }
    }

    /**
     * Both bounds are longs with no setters. Nothing here checks that showBeginDay is at or before
     * showEndDay.
     */
    public static class GameShow implements Serializable {
        private long showBeginDay;
        private long showEndDay;

        public long getShowBeginDay() {
            return showBeginDay;
        }

        public long getShowEndDay() {
            return showEndDay;
        }
    }
}
