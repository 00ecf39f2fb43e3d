/*
 * Serializable tag with an id, name, type and position, all settable, and a getter-only list of
 * Course items.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;
import java.util.List;

public class Tag implements Serializable {
    /**
     * Has no setter, unlike the other fields, so the list is reached only through getCourseList
     * and is null if never filled.
     */
    private List<Course> courseList;
    private int id;
    private String name;
    private int type;
    private int position;

    public List<Course> getCourseList() {
        return courseList;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
