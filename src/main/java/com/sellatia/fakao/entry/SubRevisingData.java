/*
 * Serializable holder of an exam id and a needContinue int, read through getters and never
 * assigned by its own code.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

public class SubRevisingData implements Serializable {
    private int examId;
    private int needContinue;

    public int getExamId() {
        return examId;
    }

    public int getNeedContinue() {
        return needContinue;
    }
}
