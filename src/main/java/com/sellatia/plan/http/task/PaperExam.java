package com.sellatia.plan.http.task;

import java.io.Serializable;
import java.util.List;

/**
 * The learner's latest exam on a paper; id null when there is none.
 */
public class PaperExam implements Serializable {

    private Long id;

    public Long getId() {
        return id;
    }
}
