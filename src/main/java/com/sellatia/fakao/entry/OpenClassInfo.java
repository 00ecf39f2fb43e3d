/*
 * Serializable holder of an id, a read flag and a batch number; the id is a boxed Integer, so it
 * may be null and unboxing it then throws NullPointerException.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

public class OpenClassInfo implements Serializable {
    private Integer id;
    private boolean hasRead;
    private int batchId;

    public Integer getId() {
        return id;
    }

    public boolean isHasRead() {
        return hasRead;
    }

    public int getBatchId() {
        return batchId;
    }
}
