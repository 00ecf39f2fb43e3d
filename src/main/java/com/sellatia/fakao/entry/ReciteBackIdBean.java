/*
 * Serializable triple of id, pageNum and categoryId, set only by the constructor.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

public class ReciteBackIdBean implements Serializable {
    private int pageNum;
    private int id;
    private int categoryId;

    public int getPageNum() {
        return pageNum;
    }

    public int getId() {
        return id;
    }

    public int getCategoryId() {
        return categoryId;
    }

    /**
     * Kept because declaring the other constructor removes Java's implicit no-argument one.
     */
    public ReciteBackIdBean() {
    }

    /**
     * Argument order is id, pageNum, categoryId, not the field order.
     */
    public ReciteBackIdBean(int id, int pageNum, int categoryId) {
        this.id = id;
        this.pageNum = pageNum;
        this.categoryId = categoryId;
    }
}
