/*
 * Pairs one Card with one Course; both are null until filled, as there are no setters.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

public class CacheTemp implements Serializable {
    private Card card;
    private Course course;

    public Card getCard() {
        return card;
    }

    public Course getCourse() {
        return course;
    }
}
