/* Stand-in for the Tencent IM SDK: a small messaging service kept in memory on this machine. */
package com.tencent.imsdk.ext.group;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMGroupManager;

/** The same groups as TIMGroupManager (its params too: ModifyMemberInfoParam, ModifyGroupInfoParam...). */
public class TIMGroupManagerExt extends TIMGroupManager {
    private static final TIMGroupManagerExt INSTANCE = new TIMGroupManagerExt();

    public static TIMGroupManagerExt getInstance() {
        return INSTANCE;
    }

    /** A pendency accepted: user enters the group. */
    void accept(String groupId, String user, TIMCallBack callBack) {
        admit(groupId, user, callBack);
    }
}
