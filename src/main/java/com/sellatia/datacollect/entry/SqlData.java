/*
 * Immutable value holding a row's id, time, code and payload text, all set once in the constructor
 * and read back through getters.
 */
package com.sellatia.datacollect.entry;

/**
 * One stored row of data_col.
 */
public class SqlData {
    private final int uuid;
    private final long time;
    private final int code;
    private final String data;

    public SqlData(int uuid, long time, int code, String data) {
        this.uuid = uuid;
        this.time = time;
        this.code = code;
        this.data = data;
    }

    public int getUuid() {
        return uuid;
    }

    public long getTime() {
        return time;
    }

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }
}
