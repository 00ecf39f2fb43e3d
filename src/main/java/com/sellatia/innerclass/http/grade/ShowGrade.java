/*
 * Plain get/set holder for one student's row in the grade list: ruserId, name, avatar, labelName,
 * mainUrl and total, each setter storing its value unchecked.
 */
package com.sellatia.innerclass.http.grade;

/**
 * A student's exam score shown in the inner class.
 */
public class ShowGrade {
    private int ruserId;
    private String name;
    private String avatar;
    private String labelName;
    private String mainUrl;
    /**
     * total is kept as text, not as a number, so sorting or summing scores needs it parsed first.
     */
    private String total;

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

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public String getMainUrl() {
        return mainUrl;
    }

    public void setMainUrl(String mainUrl) {
        this.mainUrl = mainUrl;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
