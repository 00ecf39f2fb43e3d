/*
 * Holds one award as an id, name, image and remark. It has the same fields as HonerInfo plus
 * remark, but the two share no base type, so code handling both must treat them separately.
 */
package com.sellatia.classroom.http.student;

/**
 * An award of a student.
 */
public class AwardInfo {
    private int id;
    private String name;
    private String img;
    private String remark;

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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
