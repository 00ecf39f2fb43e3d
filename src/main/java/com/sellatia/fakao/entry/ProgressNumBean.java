/*
 * Serializable trio of total, remaining and completed amounts. Only totalNum and completeNum have
 * setters. Nothing here keeps remainNum equal to totalNum minus completeNum, so compute it
 * wherever the three must agree.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

public class ProgressNumBean implements Serializable {
    private int totalNum;
    private int remainNum;
    private int completeNum;

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public int getRemainNum() {
        return remainNum;
    }

    public int getCompleteNum() {
        return completeNum;
    }

    public void setCompleteNum(int completeNum) {
        this.completeNum = completeNum;
    }
}
