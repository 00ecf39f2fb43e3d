/*
 * A plan entry with a name and an int status, read-only, with status 0 when unset.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

public class CalendarPlan implements Serializable {
    private String name;
    private int status;

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }
}
