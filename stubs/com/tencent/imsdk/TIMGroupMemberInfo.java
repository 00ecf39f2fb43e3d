/* Stand-in for the Tencent IM SDK: a small messaging service kept in memory on this machine. */
package com.tencent.imsdk;

/** A member of a group: role 400 owner, 300 admin, 200 ordinary member. */
public class TIMGroupMemberInfo {
    private final String user;
    int role;
    String nameCard = "";
    /** Shut up until this time (seconds since the epoch); 0 = may speak. */
    long silenceSeconds;
    TIMGroupReceiveMessageOpt receiveMessageOpt = TIMGroupReceiveMessageOpt.ReceiveAndNotify;

    TIMGroupMemberInfo(String user, int role) {
        this.user = user;
        this.role = role;
    }

    public String getUser() {
        return user;
    }

    public int getRole() {
        return role;
    }

    public String getNameCard() {
        return nameCard;
    }

    /** Shut up until this time (seconds since the epoch); at or before now the member may speak. */
    public long getSilenceSeconds() {
        return silenceSeconds;
    }
}
