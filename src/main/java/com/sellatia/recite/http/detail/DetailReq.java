/*
 * Serializable paged request holding law type, user id, category, an optional topic id and a type
 * list. It is built by one of three constructors and can then be adjusted through plain getters
 * and setters. Fields a constructor does not set keep their initializers, so only the first
 * constructor chooses the page.
 */
package com.sellatia.recite.http.detail;

import java.io.Serializable;
import java.util.List;

public class DetailReq implements Serializable {

    /**
     * Every constructor overwrites lawType, but pageRow changes only through setPageRow, so a
     * request asks for 5 rows unless that setter is called.
     */
    private int lawType = 2;
    private int pageRow = 5;
    private int pageNum = 1;
    /**
     * Integer so it can stay null; the four-argument constructor leaves it null.
     */
    private Integer topicId;
    private List<Integer> typeList;
    private int ruserId;
    private int categoryId;

    public DetailReq(int ruserId, int lawType, int categoryId, Integer topicId, int pageNum, List<Integer> chapterSection) {
        this.lawType = lawType;
        this.topicId = topicId;
        // The caller's list is stored as is, so later changes to it show up in this request.
        typeList = chapterSection;
        this.ruserId = ruserId;
        this.categoryId = categoryId;
        this.pageNum = pageNum;
    }

    public DetailReq(int ruserId, int lawType, int categoryId, Integer topicId, List<Integer> chapterSection) {
        this.lawType = lawType;
        this.topicId = topicId;
        typeList = chapterSection;
        this.ruserId = ruserId;
        this.categoryId = categoryId;
    }

    public DetailReq(int ruserId, int lawType, int categoryId, List<Integer> chapterSection) {
        this.lawType = lawType;
        this.ruserId = ruserId;
        this.categoryId = categoryId;
        typeList = chapterSection;
    }


    public int getLawType() {
        return lawType;
    }

    public void setLawType(int lawType) {
        this.lawType = lawType;
    }

    public int getPageRow() {
        return pageRow;
    }

    public void setPageRow(int pageRow) {
        this.pageRow = pageRow;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public Integer getTopicId() {
        return topicId;
    }

    public void setTopicId(Integer topicId) {
        this.topicId = topicId;
    }

    public List<Integer> getTypeList() {
        return typeList;
    }

    public void setTypeList(List<Integer> chapterSection) {
        this.typeList = chapterSection;
    }

    public int getRuserId() {
        return ruserId;
    }

    public void setRuserId(int ruserId) {
        this.ruserId = ruserId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }
}
