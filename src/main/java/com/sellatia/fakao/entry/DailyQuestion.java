/*
 * Read-only serializable record of one daily question: an id, a title, two separate URL strings
 * (url and contentUrl), an answer status code and a creation time held as a long. Nothing here
 * sets or checks these values.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

public class DailyQuestion implements Serializable {
    private String contentUrl;
    private int id;
    private String title;
    private String url;
    private int answerStatus;
    private long createTime;

    public String getContentUrl() {
        return contentUrl;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public int getAnswerStatus() {
        return answerStatus;
    }

    public long getCreateTime() {
        return createTime;
    }
}
