package com.sellatia.notice.http.msg;

/**
 * Body of the station message calls: msgType 1 system notices, 2 activities; letterId names one
 * message, 0 all of the kind.
 */
public class MsgRequest {
    public int ruserId;
    public int msgType;
    public int letterId;
    public int pageNum;
    public int pageRow;

    public MsgRequest(int ruserId, int msgType, int letterId, int pageNum, int pageRow) {
        this.ruserId = ruserId;
        this.msgType = msgType;
        this.letterId = letterId;
        this.pageNum = pageNum;
        this.pageRow = pageRow;
    }
}
