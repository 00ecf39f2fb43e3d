/*
 * Read-only record of one buyer comment: every field has a getter, and nothing in the class sets a
 * value, so any field left unset keeps its Java default of null or 0.
 */
package com.sellatia.shop.bean;

/**
 * A buyer's comment on a goods item; imageUrl holds comma-separated image URLs.
 */
public class GoodsComment {
    private String avatar;
    private String name;
    private long createTime;
    private int appraise;
    private String content;
    private String answer;
    private String imageUrl;

    public String getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getAppraise() {
        return appraise;
    }

    public String getContent() {
        return content;
    }

    public String getAnswer() {
        return answer;
    }

    /**
     * Returns the whole string unsplit; splitting it into separate URLs is left to the caller.
     */
    public String getImageUrl() {
        return imageUrl;
    }
}
