/*
 * Stores only an id and a task name, with no status or date field.
 */
package com.sellatia.classroom.http.plan;

/**
 * Today's task of the user's plan.
 */
public class HomePlan {
    private int id;
    private String taskName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }
}
