/*
 * Describes a whole PK: its status and result, its day range, its win, loss and tie counts, both
 * sides as PkUserInfo, and the per-day PkDay list. It only holds data and runs no checks among
 * these fields.
 */
package com.sellatia.classroom.http.pk;

import java.util.ArrayList;
import java.util.List;

/**
 * A PK between the user and an opponent; pkStatus 1 running, 2 ended.
 */
public class PkInfo {
    private int id;
    private int pkStatus;
    private int pkResult;
    private String beginDay;
    private String endDay;
    /**
     * The three counts are stored as given and are not derived from pkDayVos. Nothing here keeps
     * them in step with the day list.
     */
    private int victoryCount;
    private int lostCount;
    private int tieCount;
    /**
     * Both sides have the same type and start as null until set, so guard them before reading a
     * name or avatar.
     */
    private PkUserInfo userInfo;
    private PkUserInfo pkUserInfo;
    /**
     * Starts as an empty ArrayList, so getPkDayVos returns a list rather than null unless
     * setPkDayVos is given null.
     */
    private List<PkDay> pkDayVos = new ArrayList<>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPkStatus() {
        return pkStatus;
    }

    public void setPkStatus(int pkStatus) {
        this.pkStatus = pkStatus;
    }

    public int getPkResult() {
        return pkResult;
    }

    public void setPkResult(int pkResult) {
        this.pkResult = pkResult;
    }

    public String getBeginDay() {
        return beginDay;
    }

    public void setBeginDay(String beginDay) {
        this.beginDay = beginDay;
    }

    public String getEndDay() {
        return endDay;
    }

    public void setEndDay(String endDay) {
        this.endDay = endDay;
    }

    public int getVictoryCount() {
        return victoryCount;
    }

    public void setVictoryCount(int victoryCount) {
        this.victoryCount = victoryCount;
    }

    public int getLostCount() {
        return lostCount;
    }

    public void setLostCount(int lostCount) {
        this.lostCount = lostCount;
    }

    public int getTieCount() {
        return tieCount;
    }

    public void setTieCount(int tieCount) {
        this.tieCount = tieCount;
    }

    public PkUserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(PkUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public PkUserInfo getPkUserInfo() {
        return pkUserInfo;
    }

    public void setPkUserInfo(PkUserInfo pkUserInfo) {
        this.pkUserInfo = pkUserInfo;
    }

    public List<PkDay> getPkDayVos() {
        return pkDayVos;
    }

    public void setPkDayVos(List<PkDay> pkDayVos) {
        this.pkDayVos = pkDayVos;
    }
}
