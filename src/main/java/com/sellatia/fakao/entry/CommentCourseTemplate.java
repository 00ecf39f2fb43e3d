/*
 * Serializable tree node that carries an id and a name, with child nodes of its own type.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;
import java.util.List;

public class CommentCourseTemplate implements Serializable {
    /**
     * Children are of the same type, so templates can nest to any depth; a leaf may hold null or
     * an empty list, and this class checks neither.
     */
    private List<CommentCourseTemplate> subArray;
    private int id;
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSubArray(List<CommentCourseTemplate> subArray) {
        this.subArray = subArray;
    }

    public List<CommentCourseTemplate> getSubArray() {
        return subArray;
    }

    public int getId() {
        return id;
    }
}
