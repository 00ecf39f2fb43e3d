/*
 * Plain holder for one record as the server sends it, with no logic. Every field has a getter, and
 * only content, imgUrl, videoUrl and createTime have setters.
 */
package com.sellatia.help.complain;

/**
 * One complaint or suggestion of the user, or a follow-up question of it. status 2: answered
 * (dealMsg, dealUrl); configId / configContent: its kind; imgUrl: image URLs joined by ",".
 */
public class ComplainBean {
    private int id;
    private int configId;
    private String configContent;
    private String content;
    /**
     * Comma-joined in the same form that ComplainPresenter.getImgUrls builds from finished
     * uploads.
     */
    private String imgUrl;
    private String videoUrl;
    /**
     * Passed unchanged to DateUtil.getDateString when NormalAdapter shows a follow-up.
     */
    private long createTime;
    /**
     * NormalAdapter shows the reply line only when this is 2 and dealMsg is non-empty.
     */
    private int status;
    private int isQuestion;
    private String dealMsg;
    private String dealUrl;
    private String bookName;
    private int pageNum;
    private int topicNumber;
    private int questionType;
    private int questionId;

    public int getId() {
        return id;
    }

    public int getConfigId() {
        return configId;
    }

    public String getConfigContent() {
        return configContent;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getStatus() {
        return status;
    }

    public int getIsQuestion() {
        return isQuestion;
    }

    public String getDealMsg() {
        return dealMsg;
    }

    public String getDealUrl() {
        return dealUrl;
    }

    public String getBookName() {
        return bookName;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getTopicNumber() {
        return topicNumber;
    }

    public int getQuestionType() {
        return questionType;
    }

    public int getQuestionId() {
        return questionId;
    }
}
