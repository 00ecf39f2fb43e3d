/*
 * A plain bean pairing an int id with a content string, each reached through its accessor.
 */
package com.sellatia.report.http.category;

/**
 * A subject of the study data.
 */
public class CategoryInfo {
    private int id;
    private String content;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
