/*
 * Holds one handout question as a read-only value: page number, book name, question and answer
 * text, and an image URL, with no setters for any of them.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

public class HandoutQuestionDetail implements Serializable {
    private int pageNum;
    private String bookName;
    private String questContent;
    private String answerContent;
    private String imageUrl;

    public int getPageNum() {
        return pageNum;
    }

    public String getBookName() {
        return bookName;
    }

    public String getQuestContent() {
        return questContent;
    }

    public String getAnswerContent() {
        return answerContent;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
