/* Stand-in for the Tencent IM SDK: a small messaging service kept in memory on this machine. */
package com.tencent.imsdk.ext.group;

import java.util.Map;

/** One group's details as getGroupInfo answers for it. */
public class TIMGroupDetailInfoResult extends TIMGroupDetailInfo {
    public TIMGroupDetailInfoResult(String groupId, String groupName, String groupOwner, String faceUrl, long memberNum,
                                    Map<String, byte[]> custom) {
        super(groupId, groupName, groupOwner, faceUrl, memberNum, custom);
    }
}
