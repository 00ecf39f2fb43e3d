package com.sellatia.search.http.all;

import com.google.gson.JsonArray;

/**
 * A subjective question found by a search. isVip 2 marks a VIP question, isPay 1 a bought one;
 * status 3 is a quick question. Its detail (the questions, reading and answer time) is handed on
 * as it came to the page that answers it.
 */
public class Subjective {
    private int id;
    private String content;
    private String typeName;
    private int style;
    private int subject;
    private int status;
    private int isVip;
    private int isPay;
    private int readTime;
    private int answerTime;
    private JsonArray questions;

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getTypeName() {
        return typeName;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public int getSubject() {
        return subject;
    }

    public int getStatus() {
        return status;
    }

    public int getIsVip() {
        return isVip;
    }

    public int getIsPay() {
        return isPay;
    }
}
