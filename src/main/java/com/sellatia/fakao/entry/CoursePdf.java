/*
 * Read-only serializable pair of a PDF's int id and its name, exposed by getters only.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

public class CoursePdf implements Serializable {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
