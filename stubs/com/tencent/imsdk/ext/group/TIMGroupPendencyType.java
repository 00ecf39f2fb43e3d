/* Stand-in for the Tencent IM SDK: a small messaging service kept in memory on this machine. */
package com.tencent.imsdk.ext.group;

/** What a group pendency is: a user asking to join, or a user invited in. */
public enum TIMGroupPendencyType {
    APPLY_BY_SELF,
    INVITED_BY_OTHER
}
