/*
 * Wraps one page from listTopicImg: pageNum as the server sends it and that page's topics, which
 * are null rather than empty when the list is absent.
 */
package com.sellatia.recite.http.detail;

import java.io.Serializable;
import java.util.List;

/**
 * One page of image topics.
 */
public class DetailListResp implements Serializable {

    private int pageNum;
    private List<TopicDetail> list;

    public int getPageNum() {
        return pageNum;
    }

    public List<TopicDetail> getList() {
        return list;
    }
}
