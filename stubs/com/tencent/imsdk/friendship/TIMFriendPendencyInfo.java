/* Stand-in for the Tencent IM SDK: a small messaging service kept in memory on this machine. */
package com.tencent.imsdk.friendship;

/** An incoming friend request as reported to TIMFriendshipListener.onAddFriendReqs. */
public class TIMFriendPendencyInfo {
}
