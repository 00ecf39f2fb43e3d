/*
 * Read-only serializable page result: a totalPage count and the list of ReciteTopicDetail items
 * for one page.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;
import java.util.List;

public class ReciteBackBean implements Serializable {
    private int totalPage;
    private List<ReciteTopicDetail> list;

    public int getTotalPage() {
        return totalPage;
    }

    public List<ReciteTopicDetail> getList() {
        return list;
    }
}
