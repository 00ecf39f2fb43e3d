/* Stand-in for the Tencent IM SDK: a small messaging service kept in memory on this machine. */
package com.tencent.imsdk;

import com.tencent.imsdk.friendship.TIMCheckFriendResult;
import com.tencent.imsdk.friendship.TIMFriend;
import com.tencent.imsdk.friendship.TIMFriendCheckInfo;
import com.tencent.imsdk.friendship.TIMFriendGroup;
import com.tencent.imsdk.friendship.TIMFriendPendencyItem;
import com.tencent.imsdk.friendship.TIMFriendPendencyRequest;
import com.tencent.imsdk.friendship.TIMFriendPendencyResponse;
import com.tencent.imsdk.friendship.TIMFriendRequest;
import com.tencent.imsdk.friendship.TIMFriendResponse;
import com.tencent.imsdk.friendship.TIMFriendResult;
import com.tencent.imsdk.friendship.TIMFriendshipListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Profiles of every user, and each user's friends, friend groups and friend requests. Befriending
 * needs the other's approval: a request waits until answered, or until the other asks back.
 */
public class TIMFriendshipManager {
    static final int ERR_NO_PENDENCY = 30614;
    private static final int CODE_WAITING = 30539;

    private static final TIMFriendshipManager INSTANCE = new TIMFriendshipManager();

    /**
     * Profiles, friends, groups and requests live only in these maps of this process and are gone
     * when it ends, while the library keeps them on Tencent's server.
     */
    private final Map<String, TIMUserProfile> profiles = new HashMap<>();
    private final Map<String, Set<String>> friends = new HashMap<>();
    private final Map<String, Map<String, Set<String>>> friendGroups = new HashMap<>();
    /** receiver -> (requester -> {seq, time in seconds} of the request) */
    private final Map<String, Map<String, long[]>> requests = new HashMap<>();
    private long nextRequestSeq = 1;

    public static TIMFriendshipManager getInstance() {
        return INSTANCE;
    }

    public void getSelfProfile(TIMValueCallBack<TIMUserProfile> callBack) {
        String me = TIMManager.getInstance().getLoginUser();
        if (me.isEmpty()) {
            TIMManager.error(callBack, TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        TIMManager.success(callBack, profile(me));
    }

    /**
     * forceUpdate is ignored here, while the library uses it to choose between its local cache and
     * the server. A profile is made for any non-empty identifier.
     */
    public void getUsersProfile(List<String> identifiers, boolean forceUpdate, TIMValueCallBack<List<TIMUserProfile>> callBack) {
        List<TIMUserProfile> list = new ArrayList<>();
        if (identifiers != null) {
            for (String id : identifiers) {
                if (id != null && !id.isEmpty()) {
                    list.add(profile(id));
                }
            }
        }
        TIMManager.success(callBack, list);
    }

    public void getFriendList(TIMValueCallBack<List<TIMFriend>> callBack) {
        String me = TIMManager.getInstance().getLoginUser();
        if (me.isEmpty()) {
            TIMManager.error(callBack, TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        List<TIMFriend> list = new ArrayList<>();
        synchronized (TIMManager.LOCK) {
            for (String id : friendsOf(me)) {
                list.add(new TIMFriend(profile(id)));
            }
        }
        TIMManager.success(callBack, list);
    }

    /** Befriends at once when the other already asked; else leaves a request for the other to answer (30539). */
    public void addFriend(TIMFriendRequest request, TIMValueCallBack<TIMFriendResult> callBack) {
        String me = TIMManager.getInstance().getLoginUser();
        if (me.isEmpty()) {
            TIMManager.error(callBack, TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        String other = request.getIdentifier();
        int code;
        // Every request here waits for the other's approval unless the other asked first. The
        // library instead follows the target's allow-type setting, which can also accept at once
        // or refuse every request.
        synchronized (TIMManager.LOCK) {
            if (other == null || other.isEmpty() || other.equals(me) || friendsOf(me).contains(other)) {
                code = -1;
            } else if (requestsTo(me).containsKey(other)) {
                befriend(me, other);
                code = 0;
            } else {
                requestsTo(other).put(me, new long[]{nextRequestSeq++, System.currentTimeMillis() / 1000});
                code = CODE_WAITING;
            }
        }
        if (code == 0) {
            notifyFriends(true, other);
        }
        TIMManager.success(callBack, new TIMFriendResult(other, code));
    }

    /** Answers identifier's request: type 0 or 1 befriends, anything else refuses; the request is gone either way. */
    public void doResponse(TIMFriendResponse response, TIMValueCallBack<TIMFriendResult> callBack) {
        String me = TIMManager.getInstance().getLoginUser();
        String other = response.getIdentifier();
        boolean added;
        synchronized (TIMManager.LOCK) {
            if (requestsTo(me).remove(other) == null) {
                added = false;
                other = null;
            } else {
                // In the library, type 0 agrees to a one-way friendship and type 1 makes it
                // mutual. Here both make the friendship mutual.
                added = response.getResponseType() == 0 || response.getResponseType() == 1;
                if (added) {
                    befriend(me, other);
                }
            }
        }
        if (other == null) {
            TIMManager.error(callBack, ERR_NO_PENDENCY, "no friend request from " + response.getIdentifier());
            return;
        }
        if (added) {
            notifyFriends(true, other);
        }
        TIMManager.success(callBack, new TIMFriendResult(other, 0));
    }

    /** Ends the friendship on both sides; a user who was no friend gets -1. */
    public void deleteFriends(List<String> identifiers, int delFlag, TIMValueCallBack<List<TIMFriendResult>> callBack) {
        String me = TIMManager.getInstance().getLoginUser();
        if (me.isEmpty()) {
            TIMManager.error(callBack, TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        List<TIMFriendResult> results = new ArrayList<>();
        List<String> removed = new ArrayList<>();
        synchronized (TIMManager.LOCK) {
            for (String id : identifiers) {
                // delFlag is never read, so the friendship always ends on both sides, while the
                // library uses it to choose between a one-sided and a two-sided delete.
                boolean was = friendsOf(me).remove(id);
                friendsOf(id).remove(me);
                for (Set<String> group : groupsOf(me).values()) {
                    group.remove(id);
                }
                for (Set<String> group : groupsOf(id).values()) {
                    group.remove(me);
                }
                results.add(new TIMFriendResult(id, was ? 0 : -1));
                if (was) {
                    removed.add(id);
                }
            }
        }
        if (!removed.isEmpty()) {
            notifyFriends(false, removed.toArray(new String[0]));
        }
        TIMManager.success(callBack, results);
    }

    /**
     * Only 3 (friends both ways) or 0 (no relation) comes back, and the check type asked for is
     * not read. The library also reports the one-way relations 1 and 2.
     */
    public void checkFriends(TIMFriendCheckInfo info, TIMValueCallBack<List<TIMCheckFriendResult>> callBack) {
        String me = TIMManager.getInstance().getLoginUser();
        List<TIMCheckFriendResult> results = new ArrayList<>();
        synchronized (TIMManager.LOCK) {
            for (String id : info.getUsers()) {
                results.add(new TIMCheckFriendResult(id, friendsOf(me).contains(id) ? 3 : 0));
            }
        }
        TIMManager.success(callBack, results);
    }

    /** Received (type 1), sent (type 2) or all (3) friend requests, oldest first, a page after request.getSeq(). */
    public void getPendencyList(TIMFriendPendencyRequest request, TIMValueCallBack<TIMFriendPendencyResponse> callBack) {
        String me = TIMManager.getInstance().getLoginUser();
        if (me.isEmpty()) {
            TIMManager.error(callBack, TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        List<Object[]> all = new ArrayList<>();
        synchronized (TIMManager.LOCK) {
            int type = request.getTimPendencyGetType();
            if (type == 1 || type == 3) {
                for (Map.Entry<String, long[]> e : requestsTo(me).entrySet()) {
                    all.add(new Object[]{e.getValue(), e.getKey(), 1});
                }
            }
            if (type == 2 || type == 3) {
                for (Map.Entry<String, Map<String, long[]>> to : requests.entrySet()) {
                    long[] r = to.getValue().get(me);
                    if (r != null) {
                        all.add(new Object[]{r, to.getKey(), 2});
                    }
                }
            }
        }
        Collections.sort(all, (a, b) -> Long.compare(((long[]) a[0])[0], ((long[]) b[0])[0]));
        List<TIMFriendPendencyItem> page = new ArrayList<>();
        long last = 0;
        long next = 0;
        for (Object[] p : all) {
            long[] r = (long[]) p[0];
            if (r[0] <= request.getSeq()) {
                continue;
            }
            if (page.size() == request.getNumPerPage()) {
                next = last;
                break;
            }
            String id = (String) p[1];
            page.add(new TIMFriendPendencyItem(id, profile(id).getNickName(), (Integer) p[2], r[1]));
            last = r[0];
        }
        TIMManager.success(callBack, new TIMFriendPendencyResponse(page, next, next));
    }

    /** Makes each named group (it must not exist yet) holding those of friends who are the user's friends. */
    public void createFriendGroup(List<String> groupNames, List<String> friendIds, TIMValueCallBack<List<TIMFriendResult>> callBack) {
        String me = TIMManager.getInstance().getLoginUser();
        List<TIMFriendResult> results = new ArrayList<>();
        synchronized (TIMManager.LOCK) {
            for (String name : groupNames) {
                if (name == null || name.isEmpty()) {
                    TIMManager.error(callBack, TIMManager.ERR_INVALID, "friend group has no name");
                    return;
                }
                if (groupsOf(me).containsKey(name)) {
                    // 30001: the user already has a friend group of that name
                    TIMManager.error(callBack, 30001, "friend group exists: " + name);
                    return;
                }
            }
            for (String name : groupNames) {
                Set<String> members = new LinkedHashSet<>();
                groupsOf(me).put(name, members);
                for (String id : friendIds) {
                    boolean friend = friendsOf(me).contains(id);
                    if (friend) {
                        members.add(id);
                    }
                    results.add(new TIMFriendResult(id, friend ? 0 : -1));
                }
            }
        }
        TIMManager.success(callBack, results);
    }

    public void deleteFriendGroup(List<String> groupNames, TIMCallBack callBack) {
        String me = TIMManager.getInstance().getLoginUser();
        boolean removed = false;
        synchronized (TIMManager.LOCK) {
            for (String name : groupNames) {
                removed |= groupsOf(me).remove(name) != null;
            }
        }
        if (removed) {
            TIMManager.success(callBack);
        } else {
            TIMManager.error(callBack, TIMManager.ERR_INVALID, "no friend group " + groupNames);
        }
    }

    public void addFriendsToFriendGroup(String groupName, List<String> ids, TIMValueCallBack<List<TIMFriendResult>> callBack) {
        changeFriendGroup(groupName, ids, true, callBack);
    }

    public void deleteFriendsFromFriendGroup(String groupName, List<String> ids, TIMValueCallBack<List<TIMFriendResult>> callBack) {
        changeFriendGroup(groupName, ids, false, callBack);
    }

    /** The named friend groups (all of them when names is null). */
    public void getFriendGroups(List<String> names, TIMValueCallBack<List<TIMFriendGroup>> callBack) {
        String me = TIMManager.getInstance().getLoginUser();
        List<TIMFriendGroup> list = new ArrayList<>();
        synchronized (TIMManager.LOCK) {
            for (Map.Entry<String, Set<String>> g : groupsOf(me).entrySet()) {
                if (names == null || names.contains(g.getKey())) {
                    list.add(new TIMFriendGroup(g.getKey(), new ArrayList<>(g.getValue())));
                }
            }
        }
        TIMManager.success(callBack, list);
    }

    // ---- the service's own workings ----

    /** identifier's profile, made the first time the identifier is seen. */
    TIMUserProfile profile(String identifier) {
        synchronized (TIMManager.LOCK) {
            TIMUserProfile p = profiles.get(identifier);
            if (p == null) {
                p = new TIMUserProfile(identifier);
                profiles.put(identifier, p);
            }
            return p;
        }
    }

    private void changeFriendGroup(String groupName, List<String> ids, boolean add, TIMValueCallBack<List<TIMFriendResult>> callBack) {
        String me = TIMManager.getInstance().getLoginUser();
        List<TIMFriendResult> results = new ArrayList<>();
        synchronized (TIMManager.LOCK) {
            Set<String> group = groupsOf(me).get(groupName);
            if (group == null) {
                TIMManager.error(callBack, TIMManager.ERR_INVALID, "no friend group " + groupName);
                return;
            }
            for (String id : ids) {
                boolean done = add ? friendsOf(me).contains(id) && group.add(id) : group.remove(id);
                results.add(new TIMFriendResult(id, done ? 0 : -1));
            }
        }
        TIMManager.success(callBack, results);
    }

    private void befriend(String a, String b) {
        friendsOf(a).add(b);
        friendsOf(b).add(a);
        requestsTo(a).remove(b);
        requestsTo(b).remove(a);
    }

    private void notifyFriends(final boolean added, String... ids) {
        final TIMFriendshipListener listener = TIMManager.getInstance().userConfig().friendshipListener;
        if (listener == null) {
            return;
        }
        final List<String> list = new ArrayList<>();
        Collections.addAll(list, ids);
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                if (added) {
                    listener.onAddFriends(list);
                } else {
                    listener.onDelFriends(list);
                }
            }
        });
    }

    private Set<String> friendsOf(String user) {
        Set<String> set = friends.get(user);
        if (set == null) {
            set = new LinkedHashSet<>();
            friends.put(user, set);
        }
        return set;
    }

    private Map<String, Set<String>> groupsOf(String user) {
        Map<String, Set<String>> map = friendGroups.get(user);
        if (map == null) {
            map = new LinkedHashMap<>();
            friendGroups.put(user, map);
        }
        return map;
    }

    private Map<String, long[]> requestsTo(String user) {
        Map<String, long[]> map = requests.get(user);
        if (map == null) {
            map = new LinkedHashMap<>();
            requests.put(user, map);
        }
        return map;
    }
}
