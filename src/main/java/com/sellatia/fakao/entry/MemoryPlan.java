package com.sellatia.fakao.entry;

import java.io.Serializable;
import java.util.List;

public class MemoryPlan implements Serializable {
    private List<String> planNumList;
    private String name;
    private ProgressNumBean progressNum;

    public List<String> getPlanNumList() {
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
        private long completeDate;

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
