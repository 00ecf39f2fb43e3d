package com.sellatia.help.http.feedback;

/**
 * Body of addFeedback: the text, its kind (configId), the complaint a follow-up question belongs
 * to (parentId, 0 for a new one) and the uploaded files.
 */
public class FeedBackRequest {
    public int ruserId;
    public int mockType;
    public String content;
    public int configId;
    public int parentId;
    public String imgUrl;
    public String videoUrl;

    public FeedBackRequest(int ruserId, int mockType, String content, int configId, int parentId,
                           String imgUrl, String videoUrl) {
        this.ruserId = ruserId;
        this.mockType = mockType;
        this.content = content;
        this.configId = configId;
        this.parentId = parentId;
        this.imgUrl = imgUrl;
        this.videoUrl = videoUrl;
    }
}
