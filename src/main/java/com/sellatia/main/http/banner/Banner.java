package com.sellatia.main.http.banner;

import java.io.Serializable;

/**
 * A rotation banner of the home page: url is the image, content the title, forward* where a tap
 * goes (forwardType as a number in text).
 */
public class Banner implements Serializable {
    private Integer id;
    private String url;
    private String content;
    private String forwardCode;
    private String forwardContent;
    private String forwardType;

    public Integer getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getContent() {
        return content;
    }

    public String getForwardCode() {
        return forwardCode;
    }

    public String getForwardContent() {
        return forwardContent;
    }

    public String getForwardType() {
        return forwardType;
    }
}
