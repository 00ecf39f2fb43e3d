/*
 * Plain get/set holder for an inner class's id, mockType, text and address. SummerBean extends it
 * without adding fields, so both carry these same four properties, and any field added here
 * appears in both.
 */
package com.sellatia.innerclass.bean;

/**
 * The inner class a home card opens.
 */
public class ClassBean {
    private int id;
    private int mockType;
    private String content;
    private String url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMockType() {
        return mockType;
    }

    public void setMockType(int mockType) {
        this.mockType = mockType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
