/* Stand-in for the Tencent IM SDK: a small messaging service kept in memory on this machine. */
package com.tencent.imsdk.ext.group;

import com.tencent.imsdk.TIMCallBack;

import java.io.Serializable;

/** A request to enter a group, waiting for a decision. */
public class TIMGroupPendencyItem implements Serializable {
    private final String groupId;
    private final String fromUser;
    private final String toUser;
    private final TIMGroupPendencyType pendencyType;
    private final long addTime = System.currentTimeMillis() / 1000;
    private TIMGroupPendencyHandledStatus handledStatus = TIMGroupPendencyHandledStatus.NOT_HANDLED;

    public TIMGroupPendencyItem(String groupId, String fromUser, String toUser, TIMGroupPendencyType pendencyType) {
        this.groupId = groupId;
        this.fromUser = fromUser;
        this.toUser = toUser;
        this.pendencyType = pendencyType;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getFromUser() {
        return fromUser;
    }

    public String getToUser() {
        return toUser;
    }

    public TIMGroupPendencyType getPendencyType() {
        return pendencyType;
    }

    /** When the request was made (seconds). */
    public long getAddTime() {
        return addTime;
    }

    public TIMGroupPendencyHandledStatus getHandledStatus() {
        return handledStatus;
    }

    /** Lets the user in (the applicant, or the invited user); msg is an optional note. */
    public void accept(String msg, TIMCallBack callBack) {
        String entering = pendencyType == TIMGroupPendencyType.APPLY_BY_SELF ? fromUser : toUser;
        handledStatus = TIMGroupPendencyHandledStatus.HANDLED_BY_SELF;
        TIMGroupManagerExt.getInstance().accept(groupId, entering, callBack);
    }
}
