/*
 * Holds one visit or cheer record: who gave it (as an id, name and avatar), when it happened, and
 * whether that user has a class.
 */
package com.sellatia.classroom.http.record;

/**
 * A visit or a cheer someone gave the student.
 */
public class RecordInfo {
    private int ruserId;
    private String name;
    private String avatar;
    /**
     * A long, so it can hold epoch milliseconds; nothing in the code fixes its unit.
     */
    private long date;
    private boolean hasClass;

    public int getRuserId() {
        return ruserId;
    }

    public void setRuserId(int ruserId) {
        this.ruserId = ruserId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public boolean getHasClass() {
        return hasClass;
    }

    public void setHasClass(boolean hasClass) {
        this.hasClass = hasClass;
    }
}
