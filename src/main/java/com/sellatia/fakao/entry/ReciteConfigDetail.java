/*
 * Read-only serializable report. It pairs a ReciteConfig in configVo with start and end time
 * strings, a long learnTime, studyCount and graspCount kept as strings, a totalCount, and
 * finishRatio and graspRatio held as ints.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

public class ReciteConfigDetail implements Serializable {
    private String startTime;
    private String endTime;
    private long learnTime;
    /**
     * Held as a String, like graspCount, while totalCount is an int, so recomputing a ratio from
     * them needs parsing first.
     */
    private String studyCount;
    private int totalCount;
    private int finishRatio;
    private String graspCount;
    private int graspRatio;
    private ReciteConfig configVo;

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public long getLearnTime() {
        return learnTime;
    }

    public String getStudyCount() {
        return studyCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getFinishRatio() {
        return finishRatio;
    }

    public String getGraspCount() {
        return graspCount;
    }

    public int getGraspRatio() {
        return graspRatio;
    }

    public ReciteConfig getConfigVo() {
        return configVo;
    }
}
