/*
 * Holds one saved collection item as a read-only value: its id, name, content text and a long
 * creation time.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

public class ImCollection implements Serializable {
    private String content;
    private int id;
    private String name;
    private long createTime;

    public String getContent() {
        return content;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getCreateTime() {
        return createTime;
    }
}
