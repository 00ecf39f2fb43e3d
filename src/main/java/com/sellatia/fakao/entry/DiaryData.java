/*
 * Serializable snapshot of study statistics built from nested parts: overall totals, one day's
 * details, a recent per-day series, a recent recitation series, badges, honors, month data and the
 * current day as a string. Each part is reached through a getter on the outer class. None of the
 * outer fields has a setter, so the object is read as delivered, and any part is null if it was
 * never filled. The nested classes are static, so each can be created and serialized without an
 * outer instance. Only the honor's address, phone and username and the day's diary text have
 * setters.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;
import java.util.List;

public class DiaryData implements Serializable {
    private TotalInfo totalInfo;
    private List<RecentDataBean> recentData;
    private DayInfoBean dayInfo;
    private List<BadgeInfoBean> badgeInfo;
    private List<HonorInfo> honorInfo;
    private MonthDataBean monthData;
    /**
     * The current day is a String rather than a date type, so its format is whatever was stored;
     * nothing here parses it.
     */
    private String curDay;
    private List<RecitationRecentDataBean> recitationRecentData;

    public TotalInfo getTotalInfo() {
        return totalInfo;
    }

    public List<RecentDataBean> getRecentData() {
        return recentData;
    }

    public DayInfoBean getDayInfo() {
        return dayInfo;
    }

    public List<BadgeInfoBean> getBadgeInfo() {
        return badgeInfo;
    }

    public List<HonorInfo> getHonorInfo() {
        return honorInfo;
    }

    public MonthDataBean getMonthData() {
        return monthData;
    }

    public String getCurDay() {
        return curDay;
    }

    public List<RecitationRecentDataBean> getRecitationRecentData() {
        return recitationRecentData;
    }

    /**
     * One honor entry. The prize content and image, the three generic string params and the int
     * codes are read-only, while address, phone and username can be set, so those three are the
     * only fields that can change after the entry is filled.
     */
    public static class HonorInfo implements Serializable {
        private String prizeContent;
        private String prizeImg;
        private String address;
        private String phone;
        private String username;
        private int id;
        private int type;
        private String param1;
        private String param2;
        private String param3;
        private long createTime;
        private int prizeType;

        public String getPrizeContent() {
            return prizeContent;
        }

        public String getPrizeImg() {
            return prizeImg;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public String getParam1() {
            return param1;
        }

        public String getParam2() {
            return param2;
        }

        public String getParam3() {
            return param3;
        }

        public long getCreateTime() {
            return createTime;
        }

        public int getPrizeType() {
            return prizeType;
        }
    }

    /**
     * One badge. rank and isGet are ints while num is a String, so a numeric count arrives as text
     * and the reader must parse it if a number is needed.
     */
    public static class BadgeInfoBean implements Serializable {
        private int id;
        private String avatar;
        private int type;
        private String img;
        private String name;
        private int rank;
        private int isGet;
        private String num;
        private long createTime;

        public int getId() {
            return id;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getType() {
            return type;
        }

        public String getImg() {
            return img;
        }

        public String getName() {
            return name;
        }

        public int getRank() {
            return rank;
        }

        public int getIsGet() {
            return isGet;
        }

        public String getNum() {
            return num;
        }

        public long getCreateTime() {
            return createTime;
        }
    }

    /**
     * Holds only the month list; getMonthList returns the stored list itself, so it is null rather
     * than empty when never filled.
     */
    public static class MonthDataBean implements Serializable {
        private List<MonthListBean> monthList;

        public List<MonthListBean> getMonthList() {
            return monthList;
        }

        public static class MonthListBean implements Serializable {
        }
    }

    /**
     * One day of the recent series, with the day as a string, use time and topic count as ints,
     * and the score rate as a double whose scale this class does not fix.
     */
    public static class RecentDataBean implements Serializable {
        private String day;
        private int useTime;
        private int topicNum;
        private double scoreRate;

        public String getDay() {
            return day;
        }

        public int getUseTime() {
            return useTime;
        }

        public int getTopicNum() {
            return topicNum;
        }

        public double getScoreRate() {
            return scoreRate;
        }
    }

    /**
     * Details for one day: use time, topic count and score rate as in the recent series, three
     * long timestamps, the diary text, a list of course subjects, and separate recitation time,
     * topic count and course name. The recitation figures sit in their own fields, and nothing
     * here adds them into the main ones. diary is the only field with a setter.
     */
    public static class DayInfoBean implements Serializable {
        private int useTime;
        private int topicNum;
        private double scoreRate;
        private long firstTime;
        private long lastTime;
        private long topicTime;
        private String diary;
        private List<CourseSubject> courseSubject;
        private int recitationStudyTime;
        private int recitationStudyTopicNum;
        private String recitationStudyCourse;

        public int getUseTime() {
            return useTime;
        }

        public int getTopicNum() {
            return topicNum;
        }

        public double getScoreRate() {
            return scoreRate;
        }

        public long getFirstTime() {
            return firstTime;
        }

        public long getLastTime() {
            return lastTime;
        }

        public long getTopicTime() {
            return topicTime;
        }

        public String getDiary() {
            return diary;
        }

        public void setDiary(String diary) {
            this.diary = diary;
        }

        public List<CourseSubject> getCourseSubject() {
            return courseSubject;
        }

        public int getRecitationStudyTime() {
            return recitationStudyTime;
        }

        public int getRecitationStudyTopicNum() {
            return recitationStudyTopicNum;
        }

        public String getRecitationStudyCourse() {
            return recitationStudyCourse;
        }
    }

    /**
     * One day of the recent recitation series, with its own field names (recordDay, learnTime,
     * topicCount) rather than the names used in the main series.
     */
    public static class RecitationRecentDataBean implements Serializable {
        private String recordDay;
        private int learnTime;
        private int topicCount;

        public String getRecordDay() {
            return recordDay;
        }

        public int getLearnTime() {
            return learnTime;
        }

        public int getTopicCount() {
            return topicCount;
        }
    }

    /**
     * One course subject, reduced to its content text.
     */
    public static class CourseSubject implements Serializable {
        private String content;

        public String getContent() {
            return content;
        }
    }

    /**
     * Totals across all days: use time and topic count as ints, the score rate as a double, and
     * recitation totals in separate fields.
     */
    public static class TotalInfo implements Serializable {
        private int totalUseTime;
        private int totalTopicNum;
        private double totalScoreRate;
        private int recitationTotStudyTime;
        private int recitationTotTopicNum;

        public int getTotalUseTime() {
            return totalUseTime;
        }

        public int getTotalTopicNum() {
            return totalTopicNum;
        }

        public double getTotalScoreRate() {
            return totalScoreRate;
        }

        public int getRecitationTotStudyTime() {
            return recitationTotStudyTime;
        }

        public int getRecitationTotTopicNum() {
            return recitationTotTopicNum;
        }
    }
}
