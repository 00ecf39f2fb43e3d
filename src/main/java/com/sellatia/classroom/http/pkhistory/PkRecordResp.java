/*
 * Wraps one page of PK history: the page number, the rows per page, the total count and the
 * records. Each record is a PkRecord, which inherits every PkInfo field and adds two user ids and
 * a selection flag.
 */
package com.sellatia.classroom.http.pkhistory;

import com.sellatia.classroom.http.pk.PkInfo;
import com.sellatia.classroom.http.pk.PkUserInfo;
import java.util.List;

/**
 * One page of the user's PK records.
 */
public class PkRecordResp {
    private int pageNum;
    private int pageRow;
    /**
     * Together with pageRow, it tells a caller how many pages exist. For example, a total of 25
     * with a pageRow of 10 gives three pages, the last holding five records.
     */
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

    public static class PkRecord extends PkInfo {
        private int ruserId;
        private int pkRuserId;
        /**
         * Defaults to false and is a plain field, with no link to the rest of the record's data.
         */
        private boolean selected;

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

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
