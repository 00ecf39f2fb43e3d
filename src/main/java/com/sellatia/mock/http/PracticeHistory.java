package com.sellatia.mock.http;

import java.io.Serializable;
import java.util.List;

/**
 * The times a paper was sat: id is the exam id, status 2 once marked.
 */
public class PracticeHistory implements Serializable {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean implements Serializable {
        public int id;
        public int status;
        public float score;
        public long createTime;
    }
}
