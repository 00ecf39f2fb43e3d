/*
 * Serializable record of one item with a title, content text and a content URL, begin and end
 * dates as longs, a creation time, a username, a read count, several int codes and a group id.
 * Only username, readNum, isDone and isRemind can be changed; the other fields are read-only here.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

public class DakaAndHomework implements Serializable {
    /**
     * endDate and beginDate are separate longs, and nothing here keeps beginDate at or before
     * endDate.
     */
    private long endDate;
    private String title;
    private String username;
    private long beginDate;
    private String contentUrl;
    private int readNum;
    private int isDone;
    private int swgId;
    private long createTime;
    private String content;
    private int isRemind;
    private int groupId;

    public long getEndDate() {
        return endDate;
    }

    public String getTitle() {
        return title;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public long getBeginDate() {
        return beginDate;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public int getReadNum() {
        return readNum;
    }

    public void setReadNum(int readNum) {
        this.readNum = readNum;
    }

    public int getIsDone() {
        return isDone;
    }

    public void setIsDone(int isDone) {
        this.isDone = isDone;
    }

    public int getSwgId() {
        return swgId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getContent() {
        return content;
    }

    public int getIsRemind() {
        return isRemind;
    }

    public void setIsRemind(int isRemind) {
        this.isRemind = isRemind;
    }

    public int getGroupId() {
        return groupId;
    }
}
