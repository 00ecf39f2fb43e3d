/*
 * Wraps an IM SDK conversation for display, adding a last CustomMessage and a cached display name
 * and face URL. getName and getFaceUrl first call initData, which looks up the conversation's peer
 * in IMFragment's shared groupList or friendList. It copies the name and face URL from the
 * matching entry, so values given to setNameAndFaceUrl are overwritten whenever a match is found.
 */
package com.sellatia.fakao.entry;

import android.text.TextUtils;

import com.sellatia.fakao.fragment.im.IMFragment;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;

public class NormalConversation {


    private TIMConversation timConversation;
    private CustomMessage lastMessage;

    public void setNameAndFaceUrl(String name, String faceUrl) {
        this.name = name;
        this.faceUrl = faceUrl;
    }

    private IMGroup imGroup;

    private IMUser imUser;
    private String name;
    private String faceUrl;

    public TIMConversation getTimConversation() {
        return timConversation;
    }

    public void setTimConversation(TIMConversation timConversation) {
        this.timConversation = timConversation;
    }

    public CustomMessage getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(CustomMessage lastMessage) {
        this.lastMessage = lastMessage;
    }

    /**
     * Returns 0 when no conversation is wrapped instead of calling the SDK.
     */
    public long getUnreadNum() {
        if (timConversation == null)
            return 0;
        return timConversation.getUnreadMessageNum();
    }

    public IMGroup getImGroup() {
        return imGroup;
    }

    public void setImGroup(IMGroup imGroup) {
        this.imGroup = imGroup;
        // Replaces name and faceUrl only when the group's getName() is non-empty; otherwise
        // earlier values stay.
        if (imGroup != null && !TextUtils.isEmpty(imGroup.getName())) {
            name = imGroup.timGroupBaseInfo.getGroupName();
            faceUrl = imGroup.timGroupBaseInfo.getFaceUrl();
        }

    }

    public IMUser getImUser() {
        return imUser;
    }

    public void setImUser(IMUser imUser) {
        this.imUser = imUser;
        // Overwrites when no name is cached yet or the nickname is non-empty, so an empty nickname
        // never clears an existing name.
        if (imUser != null && (TextUtils.isEmpty(name) || !TextUtils.isEmpty(imUser.getUserProfile().getNickName()))) {
            name = imUser.getUserProfile().getNickName();
            faceUrl = imUser.getUserProfile().getFaceUrl();
        }

    }

    public String getName() {
        initData();
        return name;
    }

    public String getFaceUrl() {
        initData();
        return faceUrl;
    }

    /**
     * Needs timConversation to be non-null, as it is read without a check. The loops don't stop at
     * the first match, so the last matching entry wins; other conversation types leave name and
     * faceUrl unchanged.
     */
    private void initData() {
        if (timConversation.getType() == TIMConversationType.Group) {
            for (IMGroup groupInfo : IMFragment.groupList) {
                if (groupInfo.getTimGroupBaseInfo().getGroupId().equals(timConversation.getPeer())) {
                    setImGroup(groupInfo);
                }
            }
        } else if (timConversation.getType() == TIMConversationType.C2C) {
            for (IMUser user : IMFragment.friendList) {
                if (user.getUserProfile().getIdentifier().equals(timConversation.getPeer())) {
                    setImUser(user);
                }
            }
        }
    }


    public NormalConversation(TIMConversation timConversation) {
        this.timConversation = timConversation;
    }
}
