package com.sellatia.fakao.entry;

import java.io.Serializable;
import java.util.List;

public class CommentCourseTemplate implements Serializable {
    private List<String> subArray;
    private int id;

    public List<String> getSubArray() {
        return subArray;
    }

    public int getId() {
        return id;
    }
}
