/*
 * Groups the read-only progress figures: the current category's progress, three separate totals
 * and today's sign count. remainDayNum is a String, so it must be parsed before any arithmetic.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

public class MemoryData implements Serializable {
    private MemoryCategory currCategoryProgress;
    private ProgressNumBean paperTotalProgress;
    private ProgressNumBean categoryTotalProgress;
    private ProgressNumBean toDayPlanProgress;
    private String remainDayNum;
    private int toDaySignNum;

    public MemoryCategory getCurrCategoryProgress() {
        return currCategoryProgress;
    }

    public ProgressNumBean getPaperTotalProgress() {
        return paperTotalProgress;
    }

    public ProgressNumBean getCategoryTotalProgress() {
        return categoryTotalProgress;
    }

    public ProgressNumBean getToDayPlanProgress() {
        return toDayPlanProgress;
    }

    public String getRemainDayNum() {
        return remainDayNum;
    }

    public int getToDaySignNum() {
        return toDaySignNum;
    }
}
