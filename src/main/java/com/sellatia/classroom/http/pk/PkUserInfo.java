/*
 * Holds one side of a PK as an id, a name and an avatar. Being Serializable, with only int and
 * String fields, it can travel in an Intent or Bundle as a serializable extra.
 */
package com.sellatia.classroom.http.pk;

import java.io.Serializable;

/**
 * One side of a PK.
 */
public class PkUserInfo implements Serializable {
    private int ruserId;
    private String name;
    private String avatar;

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
}
