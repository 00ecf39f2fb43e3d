/*
 * Holds one subject returned by getTopicCategory. Only id, content and selected have setters;
 * selected is the user's on-screen choice, kept on the object itself, while mockType and url are
 * read-only.
 */
package com.sellatia.main.bean;

import java.io.Serializable;

/**
 * A subject the user may choose on the first-start pages (mockType 1 objective, 3 subjective).
 */
public class TopicCategory implements Serializable {
    private int id;
    private String content;
    private int mockType;
    private String url;
    private boolean selected;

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

    public int getMockType() {
        return mockType;
    }

    public String getUrl() {
        return url;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
