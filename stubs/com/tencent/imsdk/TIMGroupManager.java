/* Stand-in for the Tencent IM SDK: a small messaging service kept in memory on this machine. */
package com.tencent.imsdk;

import com.tencent.imsdk.ext.group.TIMGroupBaseInfo;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfoResult;
import com.tencent.imsdk.ext.group.TIMGroupMemberResult;
import com.tencent.imsdk.ext.group.TIMGroupPendencyGetParam;
import com.tencent.imsdk.ext.group.TIMGroupPendencyItem;
import com.tencent.imsdk.ext.group.TIMGroupPendencyListGetSucc;
import com.tencent.imsdk.ext.group.TIMGroupPendencyMeta;
import com.tencent.imsdk.ext.group.TIMGroupPendencyType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The groups and their members. Groups are made by the app's own server, so a group this service
 * has not seen yet comes into being when a user first joins it or speaks in it; that user owns it.
 * Joining is free (a call's room), unless the server made the group with approval: then an
 * application waits until its owner or an admin accepts it. Every change is written into the
 * group's conversation as a group tip, for all members, and reported to the logged-in user's group
 * listeners.
 */
public class TIMGroupManager {
    static final int ERR_NO_PERMISSION = 10007;
    static final int ERR_OWNER_QUIT = 10009;
    static final int ERR_GROUP_NOT_FOUND = 10010;
    static final int ERR_ALREADY_MEMBER = 10013;
    static final int ERR_SHUT_UP = 10017;

    private static final int OWNER = 400;
    private static final int ADMIN = 300;
    private static final int MEMBER = 200;

    private static final TIMGroupManager INSTANCE = new TIMGroupManager();
    private static final Map<String, Group> GROUPS = new LinkedHashMap<>();
    private static final List<TIMGroupPendencyItem> PENDENCIES = new ArrayList<>();

    /** Told of members removed from a group (the app's server keeps its groups' members from it). */
    public interface RemovedListener {
        void onRemoved(String groupId, List<String> members);
    }

    /** The one listener of removals, or null. */
    public static volatile RemovedListener removedListener;

    /** Told of members who joined a group, as removedListener is of those who left it. */
    public interface JoinedListener {
        void onJoined(String groupId, List<String> members);
    }

    /** The one listener of joins, or null. */
    public static volatile JoinedListener joinedListener;

    protected TIMGroupManager() {
    }

    public static TIMGroupManager getInstance() {
        return INSTANCE;
    }

    public void applyJoinGroup(String groupId, String reason, TIMCallBack callBack) {
        String me = TIMManager.getInstance().getLoginUser();
        if (me.isEmpty()) {
            TIMManager.error(callBack, TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        synchronized (TIMManager.LOCK) {
            Group g = GROUPS.get(groupId);
            if (g != null && g.members.containsKey(me)) {
                TIMManager.error(callBack, ERR_ALREADY_MEMBER, "already a member of " + groupId);
                return;
            }
            if (g != null && g.approval) {
                PENDENCIES.add(new TIMGroupPendencyItem(groupId, me, g.owner(), TIMGroupPendencyType.APPLY_BY_SELF));
                TIMManager.success(callBack);
                return;
            }
            joined(found(groupId, me), me, me);
        }
        TIMManager.success(callBack);
    }

    /** Leaves the group; its owner can't. */
    public void quitGroup(String groupId, TIMCallBack callBack) {
        String me = TIMManager.getInstance().getLoginUser();
        synchronized (TIMManager.LOCK) {
            Group g = GROUPS.get(groupId);
            TIMGroupMemberInfo mine = g == null ? null : g.members.get(me);
            if (mine == null) {
                TIMManager.error(callBack, g == null ? ERR_GROUP_NOT_FOUND : ERR_NO_PERMISSION, "not a member of " + groupId);
                return;
            }
            if (mine.getRole() == OWNER) {
                TIMManager.error(callBack, ERR_OWNER_QUIT, "the owner can't quit " + groupId);
                return;
            }
            tips(g, TIMGroupTipsType.Quit, me, list(me), null);
            g.members.remove(me);
            RemovedListener listener = removedListener;
            if (listener != null) {
                listener.onRemoved(g.id, list(me));
            }
        }
        TIMManager.success(callBack);
    }

    /** Removes members; the owner may remove anyone else, an admin only ordinary members. */
    public void deleteGroupMember(DeleteMemberParam param, TIMValueCallBack<List<TIMGroupMemberResult>> callBack) {
        String me = TIMManager.getInstance().getLoginUser();
        List<TIMGroupMemberResult> results = new ArrayList<>();
        synchronized (TIMManager.LOCK) {
            Group g = GROUPS.get(param.groupId);
            if (g == null) {
                TIMManager.error(callBack, ERR_GROUP_NOT_FOUND, "no group " + param.groupId);
                return;
            }
            int myRole = roleOf(g, me);
            if (myRole < ADMIN) {
                TIMManager.error(callBack, ERR_NO_PERMISSION, "only the owner or an admin may remove members");
                return;
            }
            List<String> removed = new ArrayList<>();
            for (String id : param.members) {
                boolean ok = !id.equals(me) && g.members.containsKey(id) && roleOf(g, id) < myRole;
                results.add(new TIMGroupMemberResult(id, ok ? 1 : 0));
                if (ok) {
                    removed.add(id);
                }
            }
            if (!removed.isEmpty()) {
                tips(g, TIMGroupTipsType.Kick, me, removed, null);
                for (String id : removed) {
                    g.members.remove(id);
                }
                RemovedListener listener = removedListener;
                if (listener != null) {
                    listener.onRemoved(g.id, removed);
                }
            }
        }
        TIMManager.success(callBack, results);
    }

    /** Details of the groups named (unknown ones are left out). */
    public void getGroupInfo(List<String> groupIds, TIMValueCallBack<List<TIMGroupDetailInfoResult>> callBack) {
        List<TIMGroupDetailInfoResult> list = new ArrayList<>();
        synchronized (TIMManager.LOCK) {
            for (String id : groupIds) {
                Group g = GROUPS.get(id);
                if (g != null) {
                    list.add(new TIMGroupDetailInfoResult(g.id, g.name, g.owner(), g.faceUrl, g.members.size(),
                            new HashMap<>(g.custom)));
                }
            }
        }
        TIMManager.success(callBack, list);
    }

    /** The groups the logged-in user is in. */
    public void getGroupList(TIMValueCallBack<List<TIMGroupBaseInfo>> callBack) {
        String me = TIMManager.getInstance().getLoginUser();
        if (me.isEmpty()) {
            TIMManager.error(callBack, TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        List<TIMGroupBaseInfo> list = new ArrayList<>();
        synchronized (TIMManager.LOCK) {
            for (Group g : GROUPS.values()) {
                if (g.members.containsKey(me)) {
                    list.add(new TIMGroupBaseInfo(g.id, g.name, g.faceUrl, g.silenceAll));
                }
            }
        }
        TIMManager.success(callBack, list);
    }

    public void getGroupMembers(String groupId, TIMValueCallBack<List<TIMGroupMemberInfo>> callBack) {
        getGroupMembersInfo(groupId, null, callBack);
    }

    /** The members among identifiers (all members when identifiers is null). */
    public void getGroupMembersInfo(String groupId, List<String> identifiers, TIMValueCallBack<List<TIMGroupMemberInfo>> callBack) {
        List<TIMGroupMemberInfo> list = new ArrayList<>();
        synchronized (TIMManager.LOCK) {
            Group g = GROUPS.get(groupId);
            if (g == null) {
                TIMManager.error(callBack, ERR_GROUP_NOT_FOUND, "no group " + groupId);
                return;
            }
            for (TIMGroupMemberInfo m : g.members.values()) {
                if (identifiers == null || identifiers.contains(m.getUser())) {
                    list.add(m);
                }
            }
        }
        TIMManager.success(callBack, list);
    }

    /**
     * Requests to enter the groups that the user owns or helps manage, from param's timestamp on, one page of
     * them; the next page starts at the first one left out.
     */
    public void getGroupPendencyList(TIMGroupPendencyGetParam param, TIMValueCallBack<TIMGroupPendencyListGetSucc> callBack) {
        String me = TIMManager.getInstance().getLoginUser();
        if (me.isEmpty()) {
            TIMManager.error(callBack, TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        List<TIMGroupPendencyItem> list = new ArrayList<>();
        long next = 0;
        synchronized (TIMManager.LOCK) {
            for (TIMGroupPendencyItem p : PENDENCIES) {
                Group g = GROUPS.get(p.getGroupId());
                if (g == null || roleOf(g, me) < ADMIN || p.getAddTime() < param.getTimestamp()) {
                    continue;
                }
                if (list.size() == param.getNumPerPage()) {
                    next = p.getAddTime();
                    break;
                }
                list.add(p);
            }
        }
        TIMManager.success(callBack, new TIMGroupPendencyListGetSucc(list, new TIMGroupPendencyMeta(next)));
    }

    /** Changes what the param sets; the owner or an admin only. */
    public void modifyGroupInfo(ModifyGroupInfoParam param, TIMCallBack callBack) {
        String me = TIMManager.getInstance().getLoginUser();
        synchronized (TIMManager.LOCK) {
            Group g = GROUPS.get(param.groupId);
            if (g == null) {
                TIMManager.error(callBack, ERR_GROUP_NOT_FOUND, "no group " + param.groupId);
                return;
            }
            if (roleOf(g, me) < ADMIN) {
                TIMManager.error(callBack, ERR_NO_PERMISSION, "only the owner or an admin may change the group");
                return;
            }
            if (param.groupName != null) {
                g.name = param.groupName;
            }
            if (param.faceUrl != null) {
                g.faceUrl = param.faceUrl;
            }
            if (param.silenceAll != null) {
                g.silenceAll = param.silenceAll;
            }
            tips(g, TIMGroupTipsType.ModifyGroupInfo, me, new ArrayList<String>(), null);
        }
        TIMManager.success(callBack);
    }

    /**
     * Changes a member: the role only by the owner; a silence, or another's name card, by the owner or
     * an admin over members below them; the receive option only by the member itself.
     */
    public void modifyMemberInfo(ModifyMemberInfoParam param, TIMCallBack callBack) {
        String me = TIMManager.getInstance().getLoginUser();
        synchronized (TIMManager.LOCK) {
            Group g = GROUPS.get(param.groupId);
            if (g == null) {
                TIMManager.error(callBack, ERR_GROUP_NOT_FOUND, "no group " + param.groupId);
                return;
            }
            TIMGroupMemberInfo target = g.members.get(param.identifier);
            int myRole = roleOf(g, me);
            boolean self = param.identifier.equals(me);
            boolean over = myRole >= ADMIN && target != null && target.getRole() < myRole;
            boolean allowed = target != null
                    && (param.roleType == null || (myRole == OWNER && !self && (param.roleType == ADMIN || param.roleType == MEMBER)))
                    && (param.silence == null || over)
                    && (param.nameCard == null || self || over)
                    && (param.receiveMessageOpt == null || self);
            if (!allowed) {
                TIMManager.error(callBack, ERR_NO_PERMISSION,
                        target == null ? param.identifier + " is not in the group" : "no permission");
                return;
            }
            if (param.receiveMessageOpt != null) {
                target.receiveMessageOpt = param.receiveMessageOpt;
            }
            if (param.roleType != null && param.roleType != target.role) {
                target.role = param.roleType;
                tips(g, param.roleType == ADMIN ? TIMGroupTipsType.SetAdmin : TIMGroupTipsType.CancelAdmin, me,
                        list(target.getUser()), null);
            }
            if (param.nameCard != null) {
                target.nameCard = param.nameCard;
                tips(g, TIMGroupTipsType.ModifyMemberInfo, me, list(target.getUser()), null);
            }
            if (param.silence != null) {
                target.silenceSeconds = param.silence > 0 ? System.currentTimeMillis() / 1000 + param.silence : 0;
                tips(g, TIMGroupTipsType.ModifyMemberInfo, me, list(target.getUser()),
                        new TIMGroupTipsElemMemberInfo(target.getUser(), param.silence));
            }
        }
        TIMManager.success(callBack);
    }

    public static class ModifyGroupInfoParam {
        private final String groupId;
        private String groupName;
        private String faceUrl;
        private Boolean silenceAll;

        public ModifyGroupInfoParam(String groupId) {
            this.groupId = groupId;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public void setFaceUrl(String faceUrl) {
            this.faceUrl = faceUrl;
        }

        public void setSilenceAll(boolean silenceAll) {
            this.silenceAll = silenceAll;
        }
    }

    public static class ModifyMemberInfoParam {
        private final String groupId;
        private final String identifier;
        private Integer roleType;
        private Long silence;
        private String nameCard;
        private TIMGroupReceiveMessageOpt receiveMessageOpt;

        public ModifyMemberInfoParam(String groupId, String identifier) {
            this.groupId = groupId;
            this.identifier = identifier;
        }

        public void setRoleType(int roleType) {
            this.roleType = roleType;
        }

        /** Seconds of silence; 0 lifts it. */
        public void setSilence(long seconds) {
            this.silence = seconds;
        }

        public void setNameCard(String nameCard) {
            this.nameCard = nameCard;
        }

        public void setReceiveMessageOpt(TIMGroupReceiveMessageOpt opt) {
            this.receiveMessageOpt = opt;
        }
    }

    public static class DeleteMemberParam {
        private final String groupId;
        private final List<String> members;

        public DeleteMemberParam(String groupId, List<String> members) {
            this.groupId = groupId;
            this.members = members;
        }
    }

    // ---- the service's own workings ----

    /** Lets user into the group (a pendency accepted). */
    protected void admit(String groupId, String user, TIMCallBack callBack) {
        synchronized (TIMManager.LOCK) {
            Group g = GROUPS.get(groupId);
            if (g == null) {
                TIMManager.error(callBack, ERR_GROUP_NOT_FOUND, "no group " + groupId);
                return;
            }
            if (!g.members.containsKey(user)) {
                joined(g, TIMManager.getInstance().getLoginUser(), user);
            }
        }
        TIMManager.success(callBack);
    }

    /** Makes user a member (if not one yet), tells the group who let them in, and tells the app's server. */
    private void joined(Group g, String by, String user) {
        if (!g.members.containsKey(user)) {
            g.members.put(user, new TIMGroupMemberInfo(user, MEMBER));
        }
        tips(g, TIMGroupTipsType.Join, by, list(user), null);
        JoinedListener listener = joinedListener;
        if (listener != null) {
            listener.onJoined(g.id, list(user));
        }
    }

    /**
     * The service's admin side, which the app's server uses: a group made with its owner and members; with
     * approval, an application to it waits for the owner or an admin (else anyone joins at once, as a call's room).
     */
    public static void adminCreateGroup(String groupId, String name, String owner, List<String> members, boolean approval) {
        synchronized (TIMManager.LOCK) {
            Group g = INSTANCE.found(groupId, owner);
            g.name = name;
            g.approval = approval;
            for (String user : members) {
                if (!g.members.containsKey(user)) {
                    g.members.put(user, new TIMGroupMemberInfo(user, MEMBER));
                }
            }
        }
    }

    /** The service's admin side: members put into a group without asking them. */
    public static void adminAddMembers(String groupId, List<String> members) {
        synchronized (TIMManager.LOCK) {
            Group g = GROUPS.get(groupId);
            for (String user : members) {
                if (g != null && !g.members.containsKey(user)) {
                    g.members.put(user, new TIMGroupMemberInfo(user, MEMBER));
                    INSTANCE.tips(g, TIMGroupTipsType.Join, g.owner(), list(user), null);
                }
            }
        }
    }

    TIMGroupMemberInfo member(String groupId, String user) {
        synchronized (TIMManager.LOCK) {
            Group g = GROUPS.get(groupId);
            return g == null ? null : g.members.get(user);
        }
    }

    String groupName(String groupId) {
        synchronized (TIMManager.LOCK) {
            Group g = GROUPS.get(groupId);
            return g == null ? "" : g.name;
        }
    }

    List<String> memberIds(String groupId) {
        synchronized (TIMManager.LOCK) {
            Group g = GROUPS.get(groupId);
            return g == null ? new ArrayList<String>() : new ArrayList<>(g.members.keySet());
        }
    }

    /** Why user may not speak in the group now, or null when it may. */
    String refuseToSpeak(String groupId, String user) {
        synchronized (TIMManager.LOCK) {
            Group g = found(groupId, user);
            TIMGroupMemberInfo m = g.members.get(user);
            if (m == null) {
                return "not a member of " + groupId;
            }
            if (m.silenceSeconds > System.currentTimeMillis() / 1000) {
                return "shut up in " + groupId;
            }
            if (g.silenceAll && m.getRole() == MEMBER) {
                return "everyone is shut up in " + groupId;
            }
            return null;
        }
    }

    /** The group, made (owned by user) when it is new to the service. */
    private Group found(String groupId, String user) {
        Group g = GROUPS.get(groupId);
        if (g == null) {
            g = new Group(groupId);
            g.members.put(user, new TIMGroupMemberInfo(user, OWNER));
            GROUPS.put(groupId, g);
        }
        return g;
    }

    private int roleOf(Group g, String user) {
        TIMGroupMemberInfo m = g.members.get(user);
        return m == null ? 0 : m.getRole();
    }

    /** Writes a group tip into the conversation of every member of the group (users leaving still are). */
    private void tips(Group g, TIMGroupTipsType type, String op, List<String> users, TIMGroupTipsElemMemberInfo info) {
        TIMGroupTipsElem elem = new TIMGroupTipsElem(type, op);
        for (String u : users) {
            elem.addUser(TIMFriendshipManager.getInstance().profile(u), g.members.get(u));
        }
        if (info != null) {
            elem.addMemberInfo(info);
        }
        TIMMessage msg = new TIMMessage();
        msg.addElement(elem);
        TIMManager manager = TIMManager.getInstance();
        manager.stamp(msg, manager.conversation(op, TIMConversationType.Group, g.id), op);
        List<String> receivers = new ArrayList<>(g.members.keySet());
        for (String r : receivers) {
            TIMConversation conv = manager.conversation(r, TIMConversationType.Group, g.id);
            manager.deliver(conv, msg.copyFor(conv, r.equals(op)));
        }
        if (receivers.contains(manager.getLoginUser())) {
            manager.groupTips(elem);
        }
    }

    private static List<String> list(String id) {
        List<String> l = new ArrayList<>();
        l.add(id);
        return l;
    }

    private static class Group {
        final String id;
        String name;
        String faceUrl = "";
        boolean silenceAll;
        boolean approval;
        final Map<String, byte[]> custom = new HashMap<>();
        final Map<String, TIMGroupMemberInfo> members = new LinkedHashMap<>();

        Group(String id) {
            this.id = id;
            name = id;
        }

        String owner() {
            for (TIMGroupMemberInfo m : members.values()) {
                if (m.getRole() == OWNER) {
                    return m.getUser();
                }
            }
            return "";
        }
    }
}
