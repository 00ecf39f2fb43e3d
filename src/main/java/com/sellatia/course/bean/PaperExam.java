package com.sellatia.course.bean;

/**
 * The user's latest attempt at a paper; id is null when there is none.
 */
public class PaperExam {
    private Integer id;
    private int status;

    public Integer getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }
}
