/*
 * Carries the learner's recitation figures from the getData answer: study days, time and topic
 * counts, the tallies noRememberNum, dimNum and rememberNum, and an overall progress. The class
 * has only getters, so its values come from parsing alone.
 */
package com.sellatia.recite.http.data;

import com.sellatia.recite.http.cata.CataItem;

import java.io.Serializable;

/**
 * The learner's recitation figures of one law type.
 */
public class DataResp implements Serializable {

    private int studyDayNum;
    private int studyTime;
    private int studyTopicNum;
    private int recitationTopicNum;
    private int recitationImgNum;
    private int complimentNum;
    private int signNum;
    private int noRememberNum;
    private int dimNum;
    private int rememberNum;
    /**
     * Same type as a catalogue node's progress, so both are read the same way; null when the
     * answer has no progressNum.
     */
    private CataItem.ProgressNum progressNum;

    public int getStudyDayNum() {
        return studyDayNum;
    }

    public int getStudyTime() {
        return studyTime;
    }

    public int getStudyTopicNum() {
        return studyTopicNum;
    }

    public int getRecitationTopicNum() {
        return recitationTopicNum;
    }

    public int getRecitationImgNum() {
        return recitationImgNum;
    }

    public int getComplimentNum() {
        return complimentNum;
    }

    public int getSignNum() {
        return signNum;
    }

    public int getNoRememberNum() {
        return noRememberNum;
    }

    public int getDimNum() {
        return dimNum;
    }

    public int getRememberNum() {
        return rememberNum;
    }

    public CataItem.ProgressNum getProgressNum() {
        return progressNum;
    }
}
