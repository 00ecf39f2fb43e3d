/*
 * Payload of getMockShare: title, subTitle and channelImg strings. They are read-only since only
 * getters exist, and null when absent from the answer.
 */
package com.sellatia.mock.http;

import java.io.Serializable;

public class MockShare implements Serializable {

    private String title;
    private String subTitle;
    private String channelImg;

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getChannelImg() {
        return channelImg;
    }
}
