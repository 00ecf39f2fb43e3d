/*
 * Describes one advert: image url, id, a forward type with a url and forward code, and a list of
 * class summaries that each carry only a mock type. Every field is read-only.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;
import java.util.List;

public class AdvertBean implements Serializable {
    private String imageUrl;
    private int id;
    private int forwardType;
    private String url;
    private String forwardCode;
    /**
     * Null unless filled, like every object field here.
     */
    private List<SummaryBean> classSummary;

    public String getImageUrl() {
        return imageUrl;
    }

    public int getId() {
        return id;
    }

    public int getForwardType() {
        return forwardType;
    }

    public String getUrl() {
        return url;
    }

    public String getForwardCode() {
        return forwardCode;
    }

    public List<SummaryBean> getClassSummary() {
        return classSummary;
    }

    public static class SummaryBean implements Serializable {
        private int mockType;

        public int getMockType() {
            return mockType;
        }
    }
}
