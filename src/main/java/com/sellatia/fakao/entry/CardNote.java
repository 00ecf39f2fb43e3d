/*
 * Holds a note on a card with the card's tcid and name, its course and a note count. Only the note
 * text has a setter, so editing changes the text without touching the rest.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

public class CardNote implements Serializable {
    private String tcid;
    private String name;
    private String note;
    private int courseId;
    private String courseName;
    private int noteCount;

    public String getTcid() {
        return tcid;
    }

    public String getName() {
        return name;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public int getNoteCount() {
        return noteCount;
    }
}
