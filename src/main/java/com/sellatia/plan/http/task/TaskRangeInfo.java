package com.sellatia.plan.http.task;

import java.io.Serializable;
import java.util.List;

/**
 * What the learner did over the whole task, shown when its last day is done.
 */
public class TaskRangeInfo implements Serializable {

    private int studyDay;
    private int completeDay;
    private int studyTime;
    private int topicNum;

    public int getStudyDay() {
        return studyDay;
    }

    public int getCompleteDay() {
        return completeDay;
    }

    public int getStudyTime() {
        return studyTime;
    }

    public int getTopicNum() {
        return topicNum;
    }
}
