/*
 * Serializable message entry with st, fuId, msg, mc, a timestamp string, tId and mtype. Only tId
 * and mtype have setters, so they are the only fields that can be changed after the object is
 * obtained.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

public class RecordMessage implements Serializable {
    private long st;
    private int fuId;
    private String msg;
    private int mc;
    private String timestamp;
    private int tId;
    private int mtype;

    public long getSt() {
        return st;
    }

    public int getFuId() {
        return fuId;
    }

    public String getMsg() {
        return msg;
    }

    public int getMc() {
        return mc;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public int getTId() {
        return tId;
    }

    public void setTId(int tId) {
        this.tId = tId;
    }

    public int getMtype() {
        return mtype;
    }

    public void setMtype(int mtype) {
        this.mtype = mtype;
    }
}
