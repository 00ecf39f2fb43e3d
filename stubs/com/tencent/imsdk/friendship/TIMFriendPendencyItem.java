/* Stand-in for the Tencent IM SDK: a small messaging service kept in memory on this machine. */
package com.tencent.imsdk.friendship;

/** A friend request: type 1 came to the user, type 2 the user sent. */
public class TIMFriendPendencyItem {
    private final String identifier;
    private final String nickname;
    private final int type;
    private final long addTime;

    public TIMFriendPendencyItem(String identifier, String nickname, int type, long addTime) {
        this.identifier = identifier;
        this.nickname = nickname;
        this.type = type;
        this.addTime = addTime;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getNickname() {
        return nickname;
    }

    public int getType() {
        return type;
    }

    /** When the request was made (seconds). */
    public long getAddTime() {
        return addTime;
    }
}
