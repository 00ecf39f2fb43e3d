package com.sellatia.classroom.http.pkhistory;

import com.sellatia.classroom.http.pk.PkUserInfo;
import java.util.List;

/**
 * One page of the user's PK records.
 */
public class PkRecordResp {
    private int pageNum;
    private int pageRow;
    private int total;
    private List<PkRecord> list;

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageRow() {
        return pageRow;
    }

    public void setPageRow(int pageRow) {
        this.pageRow = pageRow;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<PkRecord> getList() {
        return list;
    }

    public void setList(List<PkRecord> list) {
        this.list = list;
    }

    public static class PkRecord {
        private int id;
        private int ruserId;
        private int pkRuserId;
        private int pkStatus;
        private int pkResult;
        private String beginDay;
        private String endDay;
        private int victoryCount;
        private int lostCount;
        private int tieCount;
        private PkUserInfo userInfo;
        private PkUserInfo pkUserInfo;
        private boolean selected;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getRuserId() {
            return ruserId;
        }

        public void setRuserId(int ruserId) {
            this.ruserId = ruserId;
        }

        public int getPkRuserId() {
            return pkRuserId;
        }

        public void setPkRuserId(int pkRuserId) {
            this.pkRuserId = pkRuserId;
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

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

    }
}
