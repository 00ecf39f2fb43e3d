/* Stand-in for the Tencent IM SDK: a small messaging service kept in memory on this machine. */
package com.tencent.imsdk;

import com.tencent.imsdk.ext.message.TIMMessageLocator;

import java.util.ArrayList;
import java.util.List;

/** One user's conversation with a peer (a user or a group); its messages are kept oldest first. */
public class TIMConversation {
    private final String owner;
    private final TIMConversationType type;
    private final String peer;
    final List<TIMMessage> messages = new ArrayList<>();

    /** Told of every message the service carries (the app's server keeps its chat records from it). */
    public interface SentListener {
        void onSent(String from, TIMConversationType type, String peer, TIMMessage msg);
    }

    /** The one listener of sent messages, or null. */
    public static volatile SentListener sentListener;

    TIMConversation(String owner, TIMConversationType type, String peer) {
        this.owner = owner;
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    /** The group's name for a group conversation, else "". */
    public String getGroupName() {
        return type == TIMConversationType.Group ? TIMGroupManager.getInstance().groupName(peer) : "";
    }

    public TIMMessage getLastMsg() {
        synchronized (TIMManager.LOCK) {
            return messages.isEmpty() ? null : messages.get(messages.size() - 1);
        }
    }

    public long getUnreadMessageNum() {
        synchronized (TIMManager.LOCK) {
            long n = 0;
            for (TIMMessage m : messages) {
                if (!m.isRead()) {
                    n++;
                }
            }
            return n;
        }
    }

    /** Up to count messages older than last (all newest when last is null), newest first. */
    public void getMessage(int count, TIMMessage last, TIMValueCallBack<List<TIMMessage>> callBack) {
        List<TIMMessage> page = new ArrayList<>();
        synchronized (TIMManager.LOCK) {
            int end = messages.size();
            if (last != null) {
                end = indexOf(last);
                if (end < 0) {
                    end = 0;
                }
            }
            for (int i = end - 1; i >= 0 && page.size() < count; i--) {
                page.add(messages.get(i));
            }
        }
        TIMManager.success(callBack, page);
    }

    /** Marks read every message up to msg, or all of them when msg is null. */
    public void setReadMessage(TIMMessage msg, TIMCallBack callBack) {
        synchronized (TIMManager.LOCK) {
            int end = msg == null ? messages.size() - 1 : indexOf(msg);
            for (int i = 0; i <= end; i++) {
                messages.get(i).read = true;
            }
        }
        TIMManager.success(callBack);
    }

    /** Stores the message here and delivers a copy to the peer (C2C) or to every other group member. */
    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> callBack) {
        String user = TIMManager.getInstance().getLoginUser();
        if (user.isEmpty()) {
            TIMManager.error(callBack, TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        if (msg == null || msg.getElementCount() == 0) {
            TIMManager.error(callBack, TIMManager.ERR_INVALID, "empty message");
            return;
        }
        if (type == TIMConversationType.Group) {
            String refusal = TIMGroupManager.getInstance().refuseToSpeak(peer, user);
            if (refusal != null) {
                msg.status = TIMMessageStatus.SendFail;
                TIMManager.error(callBack, TIMGroupManager.ERR_SHUT_UP, refusal);
                return;
            }
        }
        deliverFrom(user, msg);
        TIMManager.success(callBack, msg);
    }

    /**
     * The service's admin side, which the app's server uses: a message sent in from's name (a call's invitation,
     * its end), with no check of the sender.
     */
    public static void adminSend(String from, TIMConversationType type, String peer, TIMMessage msg) {
        TIMManager.getInstance().conversation(from, type, peer).deliverFrom(from, msg);
    }

    private void deliverFrom(String user, TIMMessage msg) {
        List<String> receivers = new ArrayList<>();
        if (type == TIMConversationType.Group) {
            receivers.addAll(TIMGroupManager.getInstance().memberIds(peer));
        } else if (type == TIMConversationType.C2C) {
            receivers.add(peer);
        }
        synchronized (TIMManager.LOCK) {
            TIMManager.getInstance().stamp(msg, this, user);
            messages.add(msg);
        }
        SentListener listener = sentListener;
        if (listener != null) {
            listener.onSent(user, type, peer, msg);
        }
        for (String receiver : receivers) {
            if (!receiver.equals(user)) {
                TIMConversation theirs = TIMManager.getInstance().conversation(receiver, type,
                        type == TIMConversationType.Group ? peer : user);
                TIMManager.getInstance().deliver(theirs, msg.copyFor(theirs, false));
            }
        }
    }

    /** Revokes a message the user sent (or, in a group, any message for an owner or admin), in every copy. */
    public void revokeMessage(TIMMessage msg, TIMCallBack callBack) {
        String user = TIMManager.getInstance().getLoginUser();
        boolean allowed = msg != null && user.equals(msg.getSender());
        if (!allowed && msg != null && type == TIMConversationType.Group) {
            TIMGroupMemberInfo me = TIMGroupManager.getInstance().member(peer, user);
            allowed = me != null && me.getRole() >= 300;
        }
        if (!allowed) {
            TIMManager.error(callBack, TIMGroupManager.ERR_NO_PERMISSION, "no permission to revoke");
            return;
        }
        TIMManager.getInstance().revoke(new TIMMessageLocator(msg));
        TIMManager.success(callBack);
    }

    /** Position of msg (or of its copy) here, -1 when it isn't here. */
    int indexOf(TIMMessage msg) {
        for (int i = 0; i < messages.size(); i++) {
            TIMMessage m = messages.get(i);
            if (m == msg || (m.getSeq() == msg.getSeq() && m.getRand() == msg.getRand())) {
                return i;
            }
        }
        return -1;
    }

    String getOwner() {
        return owner;
    }
}
