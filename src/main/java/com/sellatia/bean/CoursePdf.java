package com.sellatia.bean;

/**
 * A course handout (PDF) as the modules receive it, with its address and lock state.
 */
public class CoursePdf extends com.sellatia.fakao.entry.CoursePdf {
    private String coursePdfUrl;
    private int isFree;
    private int isLock;

    public String getCoursePdfUrl() {
        return coursePdfUrl;
    }

    public void setCoursePdfUrl(String coursePdfUrl) {
        this.coursePdfUrl = coursePdfUrl;
    }

    /**
     * 1 when anyone may read it.
     */
    public int getIsFree() {
        return isFree;
    }

    public int getIsLock() {
        return isLock;
    }

    public void setIsLock(int isLock) {
        this.isLock = isLock;
    }
}
