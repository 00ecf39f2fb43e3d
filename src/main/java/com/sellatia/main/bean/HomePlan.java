package com.sellatia.main.bean;

import java.io.Serializable;

/**
 * The study plan shown on the home card: the plan itself, the card being studied and, for an
 * inner class member, the task of the day.
 */
public class HomePlan implements Serializable {
    private Integer id;
    private String name;
    private String tag;
    private int type;
    private Integer coursePackId;
    private Integer courseId;
    private Integer courseType;
    private Integer cardId;
    private String cardName;
    private String taskName;
    private Integer joinNum;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTag() {
        return tag;
    }

    public int getType() {
        return type;
    }

    public Integer getCoursePackId() {
        return coursePackId;
    }

    public Integer getCourseId() {
        return courseId;
    }

    public Integer getCourseType() {
        return courseType;
    }

    public Integer getCardId() {
        return cardId;
    }

    public String getCardName() {
        return cardName;
    }

    public String getTaskName() {
        return taskName;
    }

    public Integer getJoinNum() {
        return joinNum;
    }
}
