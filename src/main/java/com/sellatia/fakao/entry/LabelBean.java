/*
 * Holds a read-only label, made of a name and an int id.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

public class LabelBean implements Serializable {
    private String labelName;
    private int id;

    public String getLabelName() {
        return labelName;
    }

    public int getId() {
        return id;
    }
}
