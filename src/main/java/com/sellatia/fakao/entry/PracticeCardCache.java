/*
 * Read-only serializable snapshot of a current Card, a nextSimpleCard, a list of chapter Cards, a
 * Course, a nextCard string and a long inActivityTime. Writing it also serializes each referenced
 * Card and Course, which fails with NotSerializableException unless those types are Serializable.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;
import java.util.List;

public class PracticeCardCache implements Serializable {
    private long inActivityTime;
    private Card nextSimpleCard;
    private List<Card> chapters;
    private Card card;
    private Course course;
    private String nextCard;

    public long getInActivityTime() {
        return inActivityTime;
    }

    public Card getNextSimpleCard() {
        return nextSimpleCard;
    }

    public List<Card> getChapters() {
        return chapters;
    }

    public Card getCard() {
        return card;
    }

    public Course getCourse() {
        return course;
    }

    public String getNextCard() {
        return nextCard;
    }
}
