/*
 * A plain bean that Gson fills from the forecast call: four scalar figures and a list of dated
 * forecast scores, each reached through its own getter and setter. Unset numbers read as 0 and
 * unset strings as null.
 */
package com.sellatia.report.http;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's forecast score, its history and last year's line.
 */
public class ForcecastInfo {
    private double forecastPercent;
    private double recentForeCast;
    private String lastYearHint;
    private String lastSubjectiveYearHint;
    /**
     * Starts as an empty list, so a caller can iterate it even when nothing has set it. A setter
     * call can still replace it, including with null.
     */
    private List<PreForceCast> allForeCast = new ArrayList<>();

    public double getForecastPercent() {
        return forecastPercent;
    }

    public void setForecastPercent(double forecastPercent) {
        this.forecastPercent = forecastPercent;
    }

    public double getRecentForeCast() {
        return recentForeCast;
    }

    public void setRecentForeCast(double recentForeCast) {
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

    public List<PreForceCast> getAllForeCast() {
        return allForeCast;
    }

    public void setAllForeCast(List<PreForceCast> allForeCast) {
        this.allForeCast = allForeCast;
    }

    /**
     * One forecast in the history: a score held as a double and the time it was made, held as a
     * long.
     */
    public static class PreForceCast {
        private double forecastCore;
        private long createTime;

        public double getForecastCore() {
            return forecastCore;
        }

        public void setForecastCore(double forecastCore) {
            this.forecastCore = forecastCore;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

    }
}
