package com.sellatia.search.http.all;

import java.util.List;

/**
 * Answer of searchAll for one kind of result.
 */
public class AllTopicResponse {
    private int total;
    private List<TopicItem> list;

    public int getTotal() {
        return total;
    }

    public List<TopicItem> getList() {
        return list;
    }
}
