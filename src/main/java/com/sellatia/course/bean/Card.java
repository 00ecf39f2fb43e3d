package com.sellatia.course.bean;

/**
 * A card as the server has it after a refresh: whether the user learned it.
 */
public class Card {
    private int id;
    private String name;
    private int isLearn;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getIsLearn() {
        return isLearn;
    }
}
