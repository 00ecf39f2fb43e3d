/*
 * A fully settable record with a status, a name and an id. The id is a boxed Integer, so unlike
 * status it can be null, and unboxing it to int without a check would throw.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

public class LawGame implements Serializable {
    private int status;
    private String name;
    private Integer id;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }
}
