/*
 * Holds four counts: PKs fought, PKs won, PK days fought and days won, so PK-level and day-level
 * totals stay apart.
 */
package com.sellatia.classroom.http.pkhistory;

/**
 * The user's PK totals.
 */
public class UserPkData {
    private int pkCount;
    /**
     * Stored as given. A win rate is victoryPkCount divided by pkCount, so check pkCount for zero
     * first; for example, 3 wins out of 4 PKs gives 75%.
     */
    private int victoryPkCount;
    private int pkDayCount;
    private int victoryDayCount;

    public int getPkCount() {
        return pkCount;
    }

    public void setPkCount(int pkCount) {
        this.pkCount = pkCount;
    }

    public int getVictoryPkCount() {
        return victoryPkCount;
    }

    public void setVictoryPkCount(int victoryPkCount) {
        this.victoryPkCount = victoryPkCount;
    }

    public int getPkDayCount() {
        return pkDayCount;
    }

    public void setPkDayCount(int pkDayCount) {
        this.pkDayCount = pkDayCount;
    }

    public int getVictoryDayCount() {
        return victoryDayCount;
    }

    public void setVictoryDayCount(int victoryDayCount) {
        this.victoryDayCount = victoryDayCount;
    }
}
