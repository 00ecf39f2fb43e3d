/* Stand-in for the Tencent IM SDK: a small messaging service kept in memory on this machine. */
package com.tencent.imsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.imsdk.ext.message.TIMMessageLocator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The service itself: who is logged in, every user's conversations, and the listeners the app set.
 * Results reach the callbacks on the main thread, after the call returns, as they would from a server.
 */
public class TIMManager {
    static final Object LOCK = new Object();
    static final int ERR_NOT_INITIALIZED = 6013;
    static final int ERR_NOT_LOGGED_IN = 6014;
    static final int ERR_INVALID = 6017;

    private static final TIMManager INSTANCE = new TIMManager();

    private TIMSdkConfig sdkConfig;
    private TIMUserConfig userConfig = new TIMUserConfig();
    private TIMOfflinePushSettings offlinePushSettings;
    private String loginUser = "";
    /** user -> (type/peer -> conversation) */
    private final Map<String, Map<String, TIMConversation>> conversations = new HashMap<>();
    private final List<TIMMessageListener> messageListeners = new CopyOnWriteArrayList<>();
    private final List<TIMMessageUpdateListener> updateListeners = new CopyOnWriteArrayList<>();
    private final Random random = new Random();
    private long nextSeq = 1;
    private Handler handler;

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    /**
     * The context is ignored here and init only keeps the config. The real SDK uses the context to
     * set itself up.
     */
    public void init(Context context, TIMSdkConfig config) {
        sdkConfig = config;
    }

    public void setUserConfig(TIMUserConfig config) {
        userConfig = config == null ? new TIMUserConfig() : config;
    }

    public void setOfflinePushSettings(TIMOfflinePushSettings settings) {
        offlinePushSettings = settings;
    }

    /** Logs identifier in (the local service has no signature to check); then reports the connection and the synced conversations. */
    public void login(String identifier, String userSig, TIMCallBack callBack) {
        if (sdkConfig == null) {
            error(callBack, ERR_NOT_INITIALIZED, "sdk not initialized");
            return;
        }
        if (identifier == null || identifier.isEmpty()) {
            error(callBack, ERR_INVALID, "empty identifier");
            return;
        }
        synchronized (LOCK) {
            loginUser = identifier;
            TIMFriendshipManager.getInstance().profile(identifier);
        }
        success(callBack);
        final TIMUserConfig config = userConfig;
        final List<TIMConversation> list = getConversationList();
        post(new Runnable() {
            @Override
            public void run() {
                if (config.connectionListener != null) {
                    config.connectionListener.onConnected();
                }
                if (config.refreshListener != null) {
                    config.refreshListener.onRefresh();
                    config.refreshListener.onRefreshConversation(list);
                }
            }
        });
    }

    /**
     * Logout only clears the logged-in user here. The real SDK ends the session with the server.
     */
    public void logout(TIMCallBack callBack) {
        synchronized (LOCK) {
            loginUser = "";
        }
        success(callBack);
    }

    /** The logged-in identifier, "" when nobody is. */
    public String getLoginUser() {
        synchronized (LOCK) {
            return loginUser;
        }
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return conversation(getLoginUser(), type, peer);
    }

    /** The logged-in user's conversations that hold messages, the latest message first. */
    public List<TIMConversation> getConversationList() {
        List<TIMConversation> list = new ArrayList<>();
        synchronized (LOCK) {
            Map<String, TIMConversation> mine = conversations.get(loginUser);
            if (mine != null) {
                for (TIMConversation c : mine.values()) {
                    if (!c.messages.isEmpty()) {
                        list.add(c);
                    }
                }
            }
        }
        // seq grows with every message the service stamps, so it orders them in time.
        Collections.sort(list, (a, b) -> Long.compare(b.getLastMsg().getSeq(), a.getLastMsg().getSeq()));
        return list;
    }

    /** Drops the conversation and its messages from the logged-in user's list. */
    public boolean deleteConversation(TIMConversationType type, String peer) {
        synchronized (LOCK) {
            Map<String, TIMConversation> mine = conversations.get(loginUser);
            return mine != null && mine.remove(type + "/" + peer) != null;
        }
    }

    public void addMessageListener(TIMMessageListener listener) {
        if (listener != null && !messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    public void removeMessageListener(TIMMessageListener listener) {
        messageListeners.remove(listener);
    }

    public void addMessageUpdateListener(TIMMessageUpdateListener listener) {
        if (listener != null && !updateListeners.contains(listener)) {
            updateListeners.add(listener);
        }
    }

    public void removeMessageUpdateListener(TIMMessageUpdateListener listener) {
        updateListeners.remove(listener);
    }

    // ---- the service's own workings ----

    TIMUserConfig userConfig() {
        return userConfig;
    }

    /** user's conversation with peer, made when first asked for. */
    TIMConversation conversation(String user, TIMConversationType type, String peer) {
        synchronized (LOCK) {
            Map<String, TIMConversation> mine = conversations.get(user);
            if (mine == null) {
                mine = new LinkedHashMap<>();
                conversations.put(user, mine);
            }
            String key = type + "/" + peer;
            TIMConversation c = mine.get(key);
            if (c == null) {
                c = new TIMConversation(user, type, peer);
                mine.put(key, c);
            }
            return c;
        }
    }

    void stamp(TIMMessage msg, TIMConversation conv, String user) {
        synchronized (LOCK) {
            long seq = nextSeq++;
            msg.stamp(conv, user, seq, random.nextInt() & 0xffffffffL, seq);
        }
    }

    /** Puts a received message into its conversation; the logged-in user's listeners hear of it. */
    void deliver(TIMConversation conv, TIMMessage msg) {
        synchronized (LOCK) {
            conv.messages.add(msg);
        }
        if (conv.getOwner().equals(getLoginUser())) {
            final List<TIMMessage> list = Collections.singletonList(msg);
            post(new Runnable() {
                @Override
                public void run() {
                    for (TIMMessageListener l : messageListeners) {
                        if (l.onNewMessages(list)) {
                            break;
                        }
                    }
                }
            });
        }
    }

    /** Marks every copy of the message revoked; a copy held by the logged-in user (not its sender) is reported. */
    void revoke(final TIMMessageLocator locator) {
        boolean seenHere = false;
        synchronized (LOCK) {
            for (Map.Entry<String, Map<String, TIMConversation>> user : conversations.entrySet()) {
                for (TIMConversation c : user.getValue().values()) {
                    for (TIMMessage m : c.messages) {
                        if (m.checkEquals(locator)) {
                            m.status = TIMMessageStatus.HasRevoked;
                            if (user.getKey().equals(loginUser) && !m.isSelf()) {
                                seenHere = true;
                            }
                        }
                    }
                }
            }
        }
        final TIMUserConfig config = userConfig;
        if (seenHere && config.messageRevokedListener != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    config.messageRevokedListener.onMessageRevoked(locator);
                }
            });
        }
    }

    /** A group event reaches the logged-in user's group listeners. */
    void groupTips(final TIMGroupTipsElem elem) {
        final TIMUserConfig config = userConfig;
        post(new Runnable() {
            @Override
            public void run() {
                if (config.groupEventListener != null) {
                    config.groupEventListener.onGroupTipsEvent(elem);
                }
                if (config.groupAssistantListener != null) {
                    config.groupAssistantListener.onGroupTipsEvent(elem);
                }
            }
        });
    }

    static void post(Runnable r) {
        synchronized (LOCK) {
            if (INSTANCE.handler == null) {
                INSTANCE.handler = new Handler(Looper.getMainLooper());
            }
        }
        INSTANCE.handler.post(r);
    }

    static void success(final TIMCallBack callBack) {
        if (callBack != null) {
            post(callBack::onSuccess);
        }
    }

    static <T> void success(final TIMValueCallBack<T> callBack, final T value) {
        if (callBack != null) {
            post(() -> callBack.onSuccess(value));
        }
    }

    static void error(final TIMCallBack callBack, final int code, final String desc) {
        if (callBack != null) {
            post(() -> callBack.onError(code, desc));
        }
    }

    static void error(final TIMValueCallBack<?> callBack, final int code, final String desc) {
        if (callBack != null) {
            post(() -> callBack.onError(code, desc));
        }
    }
}
