/*
 * Holds a named plan with its progress and a list of per-day options, each giving a topic count, a
 * day count, a completion date and a recommended flag. Nothing has a setter, so every field stays
 * at its default unless deserialization fills it.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;
import java.util.List;

public class MemoryPlan implements Serializable {
    private List<PlanNumListBean> planNumList;
    private String name;
    private ProgressNumBean progressNum;

    public List<PlanNumListBean> getPlanNumList() {
        return planNumList;
    }

    public String getName() {
        return name;
    }

    public ProgressNumBean getProgressNum() {
        return progressNum;
    }

    public static class PlanNumListBean implements Serializable {
        private int topicNum;
        private int dayNum;
        /**
         * A long with no setter, kept separate from dayNum; nothing here derives one from the
         * other.
         */
        private long completeDate;
        private boolean recommend;

        public boolean isRecommend() {
            return recommend;
        }

        public int getTopicNum() {
            return topicNum;
        }

        public int getDayNum() {
            return dayNum;
        }

        public long getCompleteDate() {
            return completeDate;
        }
    }
}
