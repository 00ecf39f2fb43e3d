/*
 * Read-only serializable record of a complaint's text, an int status code and a long update time;
 * it has no setters.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

public class ComplainBean implements Serializable {
    private String content;
    private long updateTime;
    private int status;

    public String getContent() {
        return content;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public int getStatus() {
        return status;
    }
}
