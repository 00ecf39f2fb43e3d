/* Stand-in for the Tencent IM SDK: a small messaging service kept in memory on this machine. */
package com.tencent.imsdk;

import com.tencent.imsdk.ext.message.TIMMessageRevokedListener;
import com.tencent.imsdk.friendship.TIMFriendshipListener;

/** The listeners the app hands to TIMManager.setUserConfig; the service calls them as things happen. */
public class TIMUserConfig {
    /**
     * Only the listeners are kept in this stub. The real TIMUserConfig also carries other settings
     * for the session.
     */
    TIMUserStatusListener userStatusListener;
    TIMConnListener connectionListener;
    TIMGroupEventListener groupEventListener;
    TIMGroupEventListener groupAssistantListener;
    TIMRefreshListener refreshListener;
    TIMFriendshipListener friendshipListener;
    TIMMessageRevokedListener messageRevokedListener;

    public TIMUserConfig() {
    }

    public TIMUserConfig(TIMUserConfig other) {
        if (other != null) {
            userStatusListener = other.userStatusListener;
            connectionListener = other.connectionListener;
            groupEventListener = other.groupEventListener;
            groupAssistantListener = other.groupAssistantListener;
            refreshListener = other.refreshListener;
            friendshipListener = other.friendshipListener;
            messageRevokedListener = other.messageRevokedListener;
        }
    }

    public TIMUserConfig setUserStatusListener(TIMUserStatusListener listener) {
        userStatusListener = listener;
        return this;
    }

    public TIMUserConfig setConnectionListener(TIMConnListener listener) {
        connectionListener = listener;
        return this;
    }

    public TIMUserConfig setGroupEventListener(TIMGroupEventListener listener) {
        groupEventListener = listener;
        return this;
    }

    public TIMUserConfig setGroupAssistantListener(TIMGroupEventListener listener) {
        groupAssistantListener = listener;
        return this;
    }

    public TIMUserConfig setRefreshListener(TIMRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public TIMUserConfig setFriendshipListener(TIMFriendshipListener listener) {
        friendshipListener = listener;
        return this;
    }

    public TIMUserConfig setMessageRevokedListener(TIMMessageRevokedListener listener) {
        messageRevokedListener = listener;
        return this;
    }
}
