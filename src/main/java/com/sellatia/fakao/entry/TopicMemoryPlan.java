/*
 * Serializable page of Topic items with its page number, a starting number and a ProgressNumBean,
 * all getter-only.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;
import java.util.List;

public class TopicMemoryPlan implements Serializable {
    private int pageNum;
    private List<Topic> dataList;
    /**
     * startNo is stored separately from pageNum; nothing here derives one from the other.
     */
    private int startNo;
    private ProgressNumBean progressNum;

    public int getPageNum() {
        return pageNum;
    }

    public List<Topic> getDataList() {
        return dataList;
    }

    public int getStartNo() {
        return startNo;
    }

    public ProgressNumBean getProgressNum() {
        return progressNum;
    }
}
