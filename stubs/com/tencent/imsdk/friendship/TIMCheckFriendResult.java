/* Stand-in for the Tencent IM SDK: a small messaging service kept in memory on this machine. */
package com.tencent.imsdk.friendship;

/** Relation with one user: 0 none, 3 friends both ways (friendship here is always mutual). */
public class TIMCheckFriendResult {
    private final String identifier;
    private final int resultType;

    public TIMCheckFriendResult(String identifier, int resultType) {
        this.identifier = identifier;
        this.resultType = resultType;
    }

    public int getResultType() {
        return resultType;
    }
}
