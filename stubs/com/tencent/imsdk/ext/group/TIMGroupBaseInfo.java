/* Stand-in for the Tencent IM SDK: a small messaging service kept in memory on this machine. */
package com.tencent.imsdk.ext.group;

import java.io.Serializable;

/** A group the user is in, as the group list gives it. */
public class TIMGroupBaseInfo implements Serializable {
    private final String groupId;
    private final String groupName;
    private final String faceUrl;
    private final boolean silenceAll;

    public TIMGroupBaseInfo(String groupId, String groupName, String faceUrl, boolean silenceAll) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.faceUrl = faceUrl;
        this.silenceAll = silenceAll;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public boolean isSilenceAll() {
        return silenceAll;
    }
}
