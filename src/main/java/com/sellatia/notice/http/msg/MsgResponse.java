/*
 * Holds one station message as the server returns it. The fields are filled by deserialization and
 * read through getters, and isRead is the only field with a setter. Params adds two text fields to
 * the shared StationMessage params.
 */
package com.sellatia.notice.http.msg;

import com.sellatia.fakao.entry.StationMessage;

/**
 * A station message. isRead: 1 read, 2 unread; type names what tapping it opens, with the ids it
 * needs in params; type 8 can't be deleted.
 */
public class MsgResponse {
    /**
     * id and letterId are separate fields. The presenter's detail, update and delete calls all
     * send their id in the request's letterId.
     */
    private int id;
    private int letterId;
    private int type;
    private String title;
    private String content;
    private long createTime;
    private int isRead;
    private int recordId;
    private Params params;

    public int getId() {
        return id;
    }

    public int getLetterId() {
        return letterId;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public int getRecordId() {
        return recordId;
    }

    public Params getParams() {
        return params;
    }

    public static class Params extends StationMessage.Params {
        private String subContent;
        private String replyContent;

        public String getSubContent() {
            return subContent;
        }

        public String getReplyContent() {
            return replyContent;
        }
    }
}
