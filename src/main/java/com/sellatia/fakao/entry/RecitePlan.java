/*
 * Read-only serializable plan: a topicCount, a long time, a date string, a turn and a list of
 * TopicsBean entries. topicCount is stored on its own, so it can differ from the size of topics;
 * use the list when iterating. Each TopicsBean also carries its own turn next to the outer one.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;
import java.util.List;

public class RecitePlan implements Serializable {
    private int topicCount;
    private long time;
    private String date;
    private int turn;
    private List<TopicsBean> topics;

    public int getTopicCount() {
        return topicCount;
    }

    public long getTime() {
        return time;
    }

    public String getDate() {
        return date;
    }

    public int getTurn() {
        return turn;
    }

    public List<TopicsBean> getTopics() {
        return topics;
    }

    /** One topic of the day's review plan: which topic, in which round, under what title. */
    public static class TopicsBean implements Serializable {
        private int topicId;
        private int turn;
        private String title;

        public int getTopicId() {
            return topicId;
        }

        public int getTurn() {
            return turn;
        }

        public String getTitle() {
            return title;
        }
    }
}
