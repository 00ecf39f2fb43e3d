/* Stand-in for the Tencent IM SDK: a small messaging service kept in memory on this machine. */
package com.tencent.imsdk.friendship;

/** Which friend requests to list: type 1 received, 2 sent, 3 both; a page starts after seq. */
public class TIMFriendPendencyRequest {
    private int timPendencyGetType = 1;
    private long seq;
    private long timestamp;
    private int numPerPage = 20;

    public void setTimPendencyGetType(int type) {
        timPendencyGetType = type;
    }

    public void setSeq(long seq) {
        this.seq = seq;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setNumPerPage(int numPerPage) {
        this.numPerPage = numPerPage;
    }

    public int getTimPendencyGetType() {
        return timPendencyGetType;
    }

    public long getSeq() {
        return seq;
    }

    public int getNumPerPage() {
        return numPerPage;
    }
}
