/*
 * A plain bean that Gson fills from the topicData call, made of four boxed figures reached through
 * getters and setters.
 */
package com.sellatia.report.http;

/**
 * The user's answering totals.
 */
public class TopicInfo {
    /**
     * Each field starts at 0, so a field absent from the response reads as zero instead of null.
     */
    private Integer done = 0;
    private Double correctRate = 0d;
    private Integer maxDone = 0;
    private Integer dayCount = 0;

    public Integer getDone() {
        return done;
    }

    public void setDone(Integer done) {
        this.done = done;
    }

    public Double getCorrectRate() {
        return correctRate;
    }

    public void setCorrectRate(Double correctRate) {
        this.correctRate = correctRate;
    }

    public Integer getMaxDone() {
        return maxDone;
    }

    public void setMaxDone(Integer maxDone) {
        this.maxDone = maxDone;
    }

    public Integer getDayCount() {
        return dayCount;
    }

    public void setDayCount(Integer dayCount) {
        this.dayCount = dayCount;
    }
}
