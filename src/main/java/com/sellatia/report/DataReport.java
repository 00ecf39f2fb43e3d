/*
 * Holds a user's data report as one object: the latest forecast, the hint texts, rank and
 * correct-rate figures, answering and mock-exam totals, the forecast history in allForeCast and
 * per-subject figures in categoryList. Every field has a getter and a setter, so a parser or a
 * caller can fill it. The two nested classes are plain beans of the same kind. ReportIntercept
 * fetches a report and passes it to the screen as JSON inside its hashdata map.
 */
package com.sellatia.report;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's data report: forecast history, totals and subjects.
 */
public class DataReport {
    private int recentForeCast;
    private String lastYearHint;
    private String lastSubjectiveYearHint;
    /**
     * Kept as a float exactly as received; this class applies no scaling to it or to correctRate.
     */
    private float rankPercent;
    private int done;
    private float correctRate;
    private int cosTime;
    private int maxDone;
    private int dayCount;
    private int times;
    private int mockCount;
    private int mockAvgTime;
    private int maxMockScore;
    private int minMockScore;
    /**
     * The two lists start empty, so a freshly built report can be iterated without a null check.
     * The empty lists only last until a setter or a parser assigns something else, and a null
     * assigned that way stays null.
     */
    private List<AllForeCastBean> allForeCast = new ArrayList<>();
    private List<CategoryListBean> categoryList = new ArrayList<>();

    public int getRecentForeCast() {
        return recentForeCast;
    }

    public void setRecentForeCast(int recentForeCast) {
        this.recentForeCast = recentForeCast;
    }

    public String getLastYearHint() {
        return lastYearHint;
    }

    public void setLastYearHint(String lastYearHint) {
        this.lastYearHint = lastYearHint;
    }

    public String getLastSubjectiveYearHint() {
        return lastSubjectiveYearHint;
    }

    public void setLastSubjectiveYearHint(String lastSubjectiveYearHint) {
        this.lastSubjectiveYearHint = lastSubjectiveYearHint;
    }

    public float getRankPercent() {
        return rankPercent;
    }

    public void setRankPercent(float rankPercent) {
        this.rankPercent = rankPercent;
    }

    public int getDone() {
        return done;
    }

    public void setDone(int done) {
        this.done = done;
    }

    public float getCorrectRate() {
        return correctRate;
    }

    public void setCorrectRate(float correctRate) {
        this.correctRate = correctRate;
    }

    public int getCosTime() {
        return cosTime;
    }

    public void setCosTime(int cosTime) {
        this.cosTime = cosTime;
    }

    public int getMaxDone() {
        return maxDone;
    }

    public void setMaxDone(int maxDone) {
        this.maxDone = maxDone;
    }

    public int getDayCount() {
        return dayCount;
    }

    public void setDayCount(int dayCount) {
        this.dayCount = dayCount;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public int getMockCount() {
        return mockCount;
    }

    public void setMockCount(int mockCount) {
        this.mockCount = mockCount;
    }

    public int getMockAvgTime() {
        return mockAvgTime;
    }

    public void setMockAvgTime(int mockAvgTime) {
        this.mockAvgTime = mockAvgTime;
    }

    public int getMaxMockScore() {
        return maxMockScore;
    }

    public void setMaxMockScore(int maxMockScore) {
        this.maxMockScore = maxMockScore;
    }

    public int getMinMockScore() {
        return minMockScore;
    }

    public void setMinMockScore(int minMockScore) {
        this.minMockScore = minMockScore;
    }

    public List<AllForeCastBean> getAllForeCast() {
        return allForeCast;
    }

    public void setAllForeCast(List<AllForeCastBean> allForeCast) {
        this.allForeCast = allForeCast;
    }

    public List<CategoryListBean> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<CategoryListBean> categoryList) {
        this.categoryList = categoryList;
    }

    /**
     * One entry of the forecast history: a forecast score and its creation time, kept as a long
     * timestamp.
     */
    public static class AllForeCastBean {
        private int forecastCore;
        private long createTime;

        public int getForecastCore() {
            return forecastCore;
        }

        public void setForecastCore(int forecastCore) {
            this.forecastCore = forecastCore;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

    }

    /**
     * The figures of one subject: its id and name, a month value, the done count and the correct
     * rate.
     */
    public static class CategoryListBean {
        private int id;
        private String content;
        private int month;
        private int done;
        private float correctRate;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getMonth() {
            return month;
        }

        public void setMonth(int month) {
            this.month = month;
        }

        public int getDone() {
            return done;
        }

        public void setDone(int done) {
            this.done = done;
        }

        public float getCorrectRate() {
            return correctRate;
        }

        public void setCorrectRate(float correctRate) {
            this.correctRate = correctRate;
        }

    }
}
