/* Stand-in for the Tencent IM SDK: a small messaging service kept in memory on this machine. */
package com.tencent.imsdk;

import com.tencent.imsdk.ext.message.TIMMessageLocator;

import java.util.ArrayList;
import java.util.List;

/** A message: its elements, and once sent, its conversation, sender, seq, random and time (seconds). */
public class TIMMessage {
    private final List<TIMElem> elements = new ArrayList<>();
    private TIMConversation conversation;
    private String sender = "";
    private boolean self = true;
    boolean read = true;
    long seq;
    long rand;
    private long timestamp = System.currentTimeMillis() / 1000;
    private long uniqueId;
    private int customInt;
    TIMMessageStatus status = TIMMessageStatus.SendSucc;
    private TIMMessageOfflinePushSettings offlinePushSettings;

    public TIMMessage() {
    }

    /** 0 when added, 1 when there is no element. */
    public int addElement(TIMElem elem) {
        if (elem == null) {
            return 1;
        }
        elements.add(elem);
        return 0;
    }

    /** The element at i, or null when there is none. */
    public TIMElem getElement(int i) {
        return i >= 0 && i < elements.size() ? elements.get(i) : null;
    }

    public int getElementCount() {
        return elements.size();
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    public String getSender() {
        return sender;
    }

    public String getSenderNickname() {
        return TIMFriendshipManager.getInstance().profile(sender).getNickName();
    }

    /** The sender's membership of the group this message is in; null outside groups. */
    public TIMGroupMemberInfo getSenderGroupMemberProfile() {
        if (conversation == null || conversation.getType() != TIMConversationType.Group) {
            return null;
        }
        return TIMGroupManager.getInstance().member(conversation.getPeer(), sender);
    }

    public boolean isSelf() {
        return self;
    }

    public boolean isRead() {
        return read;
    }

    public long getSeq() {
        return seq;
    }

    public long getRand() {
        return rand;
    }

    public long timestamp() {
        return timestamp;
    }

    public long getMsgUniqueId() {
        return uniqueId;
    }

    public int getCustomInt() {
        return customInt;
    }

    public void setCustomInt(int value) {
        customInt = value;
    }

    public TIMMessageStatus status() {
        return status;
    }

    public void setOfflinePushSettings(TIMMessageOfflinePushSettings settings) {
        offlinePushSettings = settings;
    }

    public boolean checkEquals(TIMMessageLocator locator) {
        return locator != null && conversation != null && locator.equals(new TIMMessageLocator(this));
    }

    /** Stamps a message being sent by user into conv. */
    void stamp(TIMConversation conv, String user, long seq, long rand, long uniqueId) {
        conversation = conv;
        sender = user;
        self = true;
        read = true;
        this.seq = seq;
        this.rand = rand;
        this.uniqueId = uniqueId;
        timestamp = System.currentTimeMillis() / 1000;
    }

    /** The copy of this message that a receiver holds in its conversation conv. */
    TIMMessage copyFor(TIMConversation conv, boolean sentByReceiver) {
        TIMMessage copy = new TIMMessage();
        copy.elements.addAll(elements);
        copy.conversation = conv;
        copy.sender = sender;
        copy.self = sentByReceiver;
        copy.read = sentByReceiver;
        copy.seq = seq;
        copy.rand = rand;
        copy.timestamp = timestamp;
        copy.uniqueId = uniqueId;
        copy.status = status;
        copy.offlinePushSettings = offlinePushSettings;
        return copy;
    }
}
