package com.sellatia.help.entry;

/**
 * An entry of the help centre as the server lists it: type 1 top grid, 2 common question (a web
 * page), other types the kinds of complaint. A complaint entry also opens the form of a follow-up
 * question (reQuestion, parentId: the complaint asked about).
 */
public class FaqEntry {
    private int id;
    private int type;
    private String content;
    private String subContent;
    private String url;
    private String icon;
    private int resId;
    private boolean reQuestion;
    private int parentId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSubContent() {
        return subContent;
    }

    public void setSubContent(String subContent) {
        this.subContent = subContent;
    }

    public String getUrl() {
        return url;
    }

    public String getIcon() {
        return icon;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public boolean isReQuestion() {
        return reQuestion;
    }

    public void setReQuestion(boolean reQuestion) {
        this.reQuestion = reQuestion;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }
}
