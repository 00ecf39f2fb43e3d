/*
 * The body of the monthData response: the subject's done count, its correct rate and its months.
 * DataReportPresenter reads only urcDtoList and turns each MothInfo into a category bean.
 */
package com.sellatia.report.http.category;

import com.sellatia.report.http.MothInfo;
import java.util.ArrayList;
import java.util.List;

/**
 * A subject's months and its totals.
 */
public class MonthTopInfo {
    private int done;
    private double correctRate;
    /**
     * Starts empty, so the presenter's loop over it runs zero times when nothing has set it.
     */
    private List<MothInfo> urcDtoList = new ArrayList<>();

    public int getDone() {
        return done;
    }

    public void setDone(int done) {
        this.done = done;
    }

    public double getCorrectRate() {
        return correctRate;
    }

    public void setCorrectRate(double correctRate) {
        this.correctRate = correctRate;
    }

    public List<MothInfo> getUrcDtoList() {
        return urcDtoList;
    }

    public void setUrcDtoList(List<MothInfo> urcDtoList) {
        this.urcDtoList = urcDtoList;
    }
}
