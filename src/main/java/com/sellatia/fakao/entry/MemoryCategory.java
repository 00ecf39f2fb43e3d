/*
 * Holds one category's read-only id, content and progress, plus a settable int field named
 * current, the only field code can change after the object is built or deserialized.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

public class MemoryCategory implements Serializable {
    private int categoryId;
    private String content;
    private ProgressNumBean progressNum;
    private int current;

    public int getCategoryId() {
        return categoryId;
    }

    public String getContent() {
        return content;
    }

    public ProgressNumBean getProgressNum() {
        return progressNum;
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }
}
