/*
 * Holds one honour as an id, a name and an image, and only stores what is set. It shares these
 * fields with AwardInfo but not a type.
 */
package com.sellatia.classroom.http.student;

/**
 * An honour of a student.
 */
public class HonerInfo {
    private int id;
    private String name;
    private String img;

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

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
