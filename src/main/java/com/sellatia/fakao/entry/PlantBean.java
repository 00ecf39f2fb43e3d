/*
 * Serializable pair of an int id and a name; only the id has a setter.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

public class PlantBean implements Serializable {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }
}
