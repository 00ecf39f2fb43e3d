/*
 * One month's row from the monthData call. DataReportPresenter copies month, done and correctRate
 * into a DataReport.CategoryListBean, narrowing correctRate to a float.
 */
package com.sellatia.report.http;

/**
 * One month of a category.
 */
public class MothInfo {
    private int month;
    /**
     * The boxed fields start at 0 rather than null, so unboxing them is safe unless a setter
     * stores null.
     */
    private Integer done = 0;
    private Double correctRate = 0d;

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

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
}
