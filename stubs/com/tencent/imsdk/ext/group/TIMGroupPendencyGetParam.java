/* Stand-in for the Tencent IM SDK: a small messaging service kept in memory on this machine. */
package com.tencent.imsdk.ext.group;

/** Which page of group pendencies to list: those after timestamp (seconds, 0 = from the start). */
public class TIMGroupPendencyGetParam {
    private long timestamp;
    private long numPerPage = 20;

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setNumPerPage(long numPerPage) {
        this.numPerPage = numPerPage;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public long getNumPerPage() {
        return numPerPage;
    }
}
