/*
 * Holds one cached course: a numeric id, a type code from CLASS_TYPE, a course name, and two
 * lists, one of chapter entries and one of PDF entries. The lists start empty, and the setters
 * store whatever reference they are given, including null.
 */
package com.sellatia.download.cachesave;

import java.util.ArrayList;
import java.util.List;

public class ClassEntity {

    /**
     * 课程类型
     */
    public interface CLASS_TYPE {
        int CLASS_NORMAL = 1; //普通类型
        int CLASS_BAIDU = 2;  //百度网盘数据
    }

    /**
     * 课程类型 见CLASS_TYPE
     */
    protected int type;

    /**
     * 课程id
     */
    protected int objectId;

    private List<ChildClassEntity> chapterCards = new ArrayList<>();

    private List<PdfEntity> coursePdfList = new ArrayList<>();

    /**
     * Gives the id as a decimal string; for example, objectId 42 yields "42" and an unset id
     * yields "0".
     */
    public String getClassId() {
        return getObjectId() + "";
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getObjectId() {
        return objectId;
    }

    public void setObjectId(int objectId) {
        this.objectId = objectId;
    }

    public List<ChildClassEntity> getChapterCards() {
        return chapterCards;
    }

    public void setChapterCards(List<ChildClassEntity> chapterCards) {
        this.chapterCards = chapterCards;
    }

    public List<PdfEntity> getCoursePdfList() {
        return coursePdfList;
    }

    public void setCoursePdfList(List<PdfEntity> coursePdfList) {
        this.coursePdfList = coursePdfList;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    /**
     * 课名
     */
    protected String courseName;
}
