/*
 * Serializable record of a begin and end day kept as strings, a creation time, a reason, a status
 * code and an id, exposed through getters only.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

public class OffWork implements Serializable {
    private String beginDay;
    private String endDay;
    private long createTime;
    private String reason;
    private int status;
    private int id;

    public String getBeginDay() {
        return beginDay;
    }

    public String getEndDay() {
        return endDay;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getReason() {
        return reason;
    }

    public int getStatus() {
        return status;
    }

    public int getId() {
        return id;
    }
}
