/*
 * Holds one chapter as a serializable record with an id, a name, the id of its course and its list
 * of cards, each readable and writable through a getter and setter.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;
import java.util.List;

public class Chapter implements Serializable {
    private int id;
    /**
     * The list is stored and returned by reference, so a caller who edits the returned list edits
     * this chapter's cards.
     */
    private List<Card> cardList;
    private String name;
    private int courseId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<Card> getCardList() {
        return cardList;
    }

    public void setCardList(List<Card> cardList) {
        this.cardList = cardList;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }
}
