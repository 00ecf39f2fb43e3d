/* Stand-in for the Tencent IM SDK: a small messaging service kept in memory on this machine. */
package com.tencent.imsdk.friendship;

import java.util.List;

/** One page of friend requests; seq (and timestamp) say where the next page starts, 0 when none follows. */
public class TIMFriendPendencyResponse {
    private final List<TIMFriendPendencyItem> items;
    private final long seq;
    private final long timestamp;

    public TIMFriendPendencyResponse(List<TIMFriendPendencyItem> items, long seq, long timestamp) {
        this.items = items;
        this.seq = seq;
        this.timestamp = timestamp;
    }

    public List<TIMFriendPendencyItem> getItems() {
        return items;
    }

    public long getSeq() {
        return seq;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
