/*
 * Plain get/set holder for a plate's id, name and mockType; every setter stores its value as
 * given, with no check, so a null name stays null.
 */
package com.sellatia.innerclass.bean;

/**
 * The forum plate the inner class shows.
 */
public class PlantBean {
    private int id;
    private String name;
    private int mockType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getMockType() {
        return mockType;
    }

    public void setMockType(int mockType) {
        this.mockType = mockType;
    }
}
