/*
 * Stand-in for the app's own server: the chat and group calls (prefix "im/"), answered from the im* kinds of
 * data.json and from what the app sent. Groups are created on the IM service stand-in as the real server
 * creates them there through the IM service's admin interface.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMMessage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ImEndpoints {

    /** The objects that the app PUT to its OSS bucket (images, voices, files of chats), by object key. */
    public static final Map<String, byte[]> OBJECTS = new ConcurrentHashMap<>();

    private ImEndpoints() {
    }

    /**
     * The app's OSS bucket. The OSS client addresses an endpoint given by IP as http://ip:port//objectKey: a PUT
     * stores the body and answers its ETag (the MD5 in hex, as OSS does); a GET of a stored key answers it.
     * Returns false for every other call.
     */
    static boolean serveOss(HttpExchange exchange) throws IOException {
        // "//folder/name" reads as authority "folder" and path "/name"
        java.net.URI uri = exchange.getRequestURI();
        String key = AppServer.trim((uri.getAuthority() != null ? uri.getAuthority() : "") + uri.getPath());
        boolean put = "PUT".equals(exchange.getRequestMethod());
        if (!put && !("GET".equals(exchange.getRequestMethod()) && OBJECTS.containsKey(key))) {
            return false;
        }
        byte[] answer = new byte[0];
        if (put) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    body.write(buf, 0, n);
                }
            }
            OBJECTS.put(key, body.toByteArray());
            try {
                byte[] md5 = MessageDigest.getInstance("MD5").digest(body.toByteArray());
                exchange.getResponseHeaders().set("ETag", "\"" + String.format("%032X", new BigInteger(1, md5)) + "\"");
            } catch (java.security.NoSuchAlgorithmException e) {
                throw new IOException(e);
            }
        } else {
            answer = OBJECTS.get(key);
            // Every GET is answered as application/octet-stream, whatever Content-Type the PUT
            // carried, unlike OSS, which serves an object with the Content-Type stored for it at
            // upload.
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        }
        exchange.getResponseHeaders().set("x-oss-request-id", Long.toHexString(System.nanoTime()));
        exchange.sendResponseHeaders(200, answer.length == 0 ? -1 : answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
        return true;
    }

    static void register(AppServer server) {
        Store store = server.store();
        for (JsonElement e : store.list("imGroups")) {
            JsonObject g = e.getAsJsonObject();
            List<String> members = new ArrayList<>();
            for (JsonElement m : g.getAsJsonArray("members")) {
                members.add(m.getAsString());
            }
            TIMGroupManager.adminCreateGroup(g.get("groupId").getAsString(), g.get("name").getAsString(),
                    g.get("owner").getAsString(), members, true);
        }

        // the chat records: every custom message the IM service carries, as the IM service's callback tells the server
        TIMConversation.sentListener = (from, type, peer, msg) -> {
            if (type == TIMConversationType.System || msg.getElementCount() == 0 || !(msg.getElement(0) instanceof TIMCustomElem)
                    || !from.matches("\\d+") || !peer.matches("\\d+")) {
                return;
            }
            boolean group = type == TIMConversationType.Group;
            JsonObject rec = new JsonObject();
            rec.addProperty("fuId", Integer.parseInt(from));
            rec.addProperty("tId", Integer.parseInt(peer));
            rec.addProperty("groupId", group ? peer : null);
            rec.addProperty("mtype", group ? 2 : 1);
            rec.addProperty("mc", 1);
            rec.addProperty("msg", new String(((TIMCustomElem) msg.getElement(0)).getData(), java.nio.charset.StandardCharsets.UTF_8));
            rec.addProperty("st", msg.timestamp() * 1000);
            rec.addProperty("timestamp", String.valueOf(msg.timestamp() * 1000));
            store.add("imRecords", rec);
        };
        // the members removed through the IM service, as its callback tells the server
        TIMGroupManager.removedListener = (groupId, members) -> {
            JsonObject g = store.find("imGroups", "groupId", groupId);
            for (int i = 0; g != null && i < members.size(); i++) {
                g.getAsJsonArray("members").remove(new JsonPrimitive(members.get(i)));
            }
        };
        // the members who joined through the IM service, as its callback tells the server
        TIMGroupManager.joinedListener = (groupId, members) -> {
            JsonObject g = store.find("imGroups", "groupId", groupId);
            for (int i = 0; g != null && i < members.size(); i++) {
                if (!contains(g.getAsJsonArray("members"), members.get(i))) {
                    g.getAsJsonArray("members").add(members.get(i));
                }
            }
        };

        // ---- the conversation list ----
        // class ids (the group ids, numeric) of the caller's classes
        AppServer.Handler myClass = r -> {
            String me = identifierOf(r.needUser());
            JsonArray out = new JsonArray();
            for (JsonElement e : store.list("imGroups")) {
                JsonObject g = e.getAsJsonObject();
                if (g.get("isClass").getAsInt() == 1 && contains(g.getAsJsonArray("members"), me)) {
                    out.add(g.get("groupId").getAsInt());
                }
            }
            return out;
        };
        server.on("im/getMyClass", myClass);
        server.on("im/getAdminMyClass", myClass);
        // per group: what is open now (check-in, homework, daily question, notice, the newest file)
        server.on("im/getGroupStatus", r -> {
            JsonObject user = r.needUser();
            String me = identifierOf(user);
            JsonArray out = new JsonArray();
            for (JsonElement e : store.list("imGroups")) {
                JsonObject g = e.getAsJsonObject();
                String gid = g.get("groupId").getAsString();
                if (!contains(g.getAsJsonArray("members"), me) || (r.has("groupId") && !gid.equals(r.str("groupId")))) {
                    continue;
                }
                JsonObject status = new JsonObject();
                int room = 0;   // the room of the group's call that has not ended, else 0
                for (JsonElement c : store.where("imRooms", "groupId", gid)) {
                    if (!"finished".equals(c.getAsJsonObject().get("state").getAsString())) {
                        room = c.getAsJsonObject().get("id").getAsInt() + 100000;
                    }
                }
                status.addProperty("chatStatus", room);
                status.addProperty("signStatus", openAction(store, gid, 1, user) ? 1 : 0);
                status.addProperty("workStatus", openAction(store, gid, 2, user) ? 1 : 0);
                status.addProperty("anStatus", store.where("imAnns", "groupId", gid).size() > 0 ? 1 : 0);
                JsonObject today = todayQuestion(store, gid);
                status.addProperty("titleStatus", today != null ? 1 : 0);
                status.addProperty("answerStatus", today != null && answerOf(store, today, user) == null ? 1 : 0);
                JsonObject newest = null;
                for (JsonElement f : store.where("imGroupFiles", "groupId", gid)) {
                    JsonObject file = f.getAsJsonObject();
                    if (file.get("type").getAsInt() == 2 && !contains(file.getAsJsonArray("readers"), String.valueOf(user.get("id")))) {
                        newest = file;
                    }
                }
                if (newest != null) {
                    JsonObject fs = new JsonObject();
                    fs.addProperty("id", newest.get("id").getAsInt());
                    fs.addProperty("fileName", newest.get("name").getAsString());
                    fs.addProperty("parentId", newest.get("parentId").getAsInt());
                    fs.addProperty("ruserId", newest.get("ruserId").getAsInt());
                    fs.add("folderName", newest.get("folderName"));
                    status.add("fileStatus", fs);
                }
                JsonObject item = new JsonObject();
                item.addProperty("groupId", gid);
                item.add("resultStatus", status);
                out.add(item);
            }
            return out;
        });
        // conversations pinned to the top, per identifier
        server.on("im/getGroupOrder", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : store.where("imGroupOrders", "identifier", r.need("identifier"))) {
                out.add(e.getAsJsonObject().get("conversationId"));
            }
            return out;
        });
        server.on("im/addGroupOrder", r -> {
            String who = r.need("identifier");
            String conv = r.need("conversationId");
            if (pinned(store, who, conv) == null) {
                JsonObject o = new JsonObject();
                o.addProperty("identifier", who);
                o.addProperty("conversationId", conv);
                store.add("imGroupOrders", o);
            }
            return null;
        });
        server.on("im/removeGroupOrder", r -> {
            JsonObject o = pinned(store, r.need("identifier"), r.need("conversationId"));
            if (o != null) {
                store.remove("imGroupOrders", o.get("id").getAsInt());
            }
            return null;
        });
        // the shop's page of how to become a VIP, on this server
        server.on("im/getNotVipUrl", r -> server.baseUrl() + "shoppingMall/vip");

        // ---- groups ----
        // the body the IM admin interface takes: Owner_Account, Name, MemberList [{Member_Account}]
        server.on("im/createGroup", r -> {
            String owner = r.need("Owner_Account");
            String name = r.need("Name");
            List<String> members = new ArrayList<>();
            members.add(owner);
            if (r.params.has("MemberList")) {
                for (JsonElement m : r.params.getAsJsonArray("MemberList")) {
                    members.add(m.getAsJsonObject().get("Member_Account").getAsString());
                }
            }
            int next = 10001;
            for (JsonElement e : store.list("imGroups")) {
                next = Math.max(next, e.getAsJsonObject().get("groupId").getAsInt() + 1);
            }
            JsonObject g = new JsonObject();
            g.addProperty("groupId", String.valueOf(next));
            g.addProperty("name", name);
            g.addProperty("owner", owner);
            g.addProperty("isClass", 0);
            g.add("members", strings(members));
            store.add("imGroups", g);
            TIMGroupManager.adminCreateGroup(String.valueOf(next), name, owner, members, true);
            return String.valueOf(next);
        });
        server.on("im/invitIntoGroup", r -> {
            JsonObject g = group(store, r.need("GroupId"));
            List<String> added = new ArrayList<>();
            for (JsonElement m : r.params.getAsJsonArray("MemberList")) {
                String id = m.getAsJsonObject().get("Member_Account").getAsString();
                if (!contains(g.getAsJsonArray("members"), id)) {
                    g.getAsJsonArray("members").add(id);
                    added.add(id);
                }
            }
            TIMGroupManager.adminAddMembers(g.get("groupId").getAsString(), added);
            return added.size();
        });
        server.on("im/deleteGroupMember", r -> {
            JsonObject g = group(store, r.need("groupNumber"));
            String who = r.need("identifier");
            if (!g.getAsJsonArray("members").remove(new JsonPrimitive(who))) {
                throw new AppServer.ApiError("该用户不在群内");
            }
            return null;
        });
        // the groups an identifier is in, by name
        server.on("im/getJoinedGroup", r -> {
            String who = r.need("identifier");
            JsonArray out = new JsonArray();
            for (JsonElement e : store.list("imGroups")) {
                if (contains(e.getAsJsonObject().getAsJsonArray("members"), who)) {
                    JsonObject o = new JsonObject();
                    o.add("name", e.getAsJsonObject().get("name"));
                    out.add(o);
                }
            }
            return out;
        });
        server.on("im/get4KingNumber", r -> {
            JsonObject o = new JsonObject();
            JsonArray one = new JsonArray();
            for (JsonElement e : store.where("customers", "online", 1)) {
                one.add(e.getAsJsonObject().get("identifier"));
            }
            o.add("imNumberOne", one);
            o.add("imNumberTwo", new JsonArray());
            return o;
        });
        // whether the im number belongs to a user with a phone
        server.on("im/checkBind", r -> store.find("users", "identifierOne", r.need("imNumber")) != null);
        server.on("im/checkCanSiliao", r -> {
            JsonObject user = r.needUser();
            if (user.has("siliaoTimes") && user.get("siliaoTimes").getAsInt() >= 3) {
                throw new AppServer.ApiError("私聊次数已用完");
            }
            return true;
        });
        server.on("im/addSiliaoTimes", r -> {
            JsonObject user = r.needUser();
            synchronized (store) {
                user.addProperty("siliaoTimes", (user.has("siliaoTimes") ? user.get("siliaoTimes").getAsInt() : 0) + 1);
            }
            return null;
        });
        server.on("im/getAtAllCountLeft", r -> {
            JsonObject user = r.needUser();
            return 3 - (user.has("atAllTimes") ? user.get("atAllTimes").getAsInt() : 0);
        });
        server.on("im/insertAtAll", r -> {
            JsonObject user = r.needUser();
            int used = user.has("atAllTimes") ? user.get("atAllTimes").getAsInt() : 0;
            if (used >= 3) {
                throw new AppServer.ApiError("今日@所有人次数已用完");
            }
            user.addProperty("atAllTimes", used + 1);
            return null;
        });
        server.on("im/joinAppointmentGroup", r -> {
            JsonObject g = store.find("imGroups", "goodsId", r.integer("goodsId", 0));
            if (g == null) {
                throw new AppServer.ApiError("该商品没有预约群");
            }
            String who = r.need("identifier");
            if (!contains(g.getAsJsonArray("members"), who)) {
                g.getAsJsonArray("members").add(who);
                List<String> one = new ArrayList<>();
                one.add(who);
                TIMGroupManager.adminAddMembers(g.get("groupId").getAsString(), one);
            }
            return g.get("groupId").getAsString();
        });
        server.on("im/sendNotice", r -> store.add("imNotices", r.params.deepCopy()));

        // ---- notices, check-ins and homework (type 1 check-in, 2 homework; notices in imAnns) ----
        server.on("im/addAnn", r -> {
            JsonObject a = action(r, true);
            // notices' swgIds run from 101, apart from the check-ins' and homework's
            a.addProperty("swgId", 100 + store.list("imAnns").size() + 1);
            return store.add("imAnns", a);
        });
        server.on("im/addGroupDakaOrHomework", r -> {
            JsonObject a = action(r, false);
            a.addProperty("swgId", store.list("imActions").size() + 1);
            return store.add("imActions", a);
        });
        AppServer.Handler actions = r -> {
            String gid = r.need("groupId");
            JsonObject user = r.user();
            boolean ann = r.path.endsWith("getAnn");
            JsonArray list = new JsonArray();
            for (JsonElement e : store.where(ann ? "imAnns" : "imActions", "groupId", gid)) {
                JsonObject a = e.getAsJsonObject().deepCopy();
                if (!ann && r.has("type") && a.get("type").getAsInt() != r.integer("type", 0)) {
                    continue;
                }
                long now = System.currentTimeMillis();
                boolean running = a.get("endDate").getAsLong() > now;
                // status 1: still running, 2: all
                if (r.integer("status", 2) == 1 && !running) {
                    continue;
                }
                a.addProperty("isDone", user != null && done(store, a, user) != null ? 1 : 0);
                a.addProperty("readNum", store.where("imDone", "swgId", a.get("swgId")).size());
                // a reminder may be sent until one was
                a.addProperty("isRemind", ann || store.where("imNotices", "swgId", a.get("swgId").getAsInt()).size() == 0 ? 1 : 2);
                list.add(a);
            }
            JsonObject out = page(list, r);
            out.add("customField", group(store, gid).get("name"));
            return out;
        };
        server.on("im/getGroupAction", actions);
        server.on("im/getAnn", actions);
        server.on("im/finishDaka", r -> {
            JsonObject user = r.needUser();
            JsonObject a = store.find("imActions", "swgId", r.integer("swgId", 0));
            if (a == null) {
                throw new AppServer.ApiError("任务不存在");
            }
            if (a.get("endDate").getAsLong() < System.currentTimeMillis()) {
                throw new AppServer.ApiError("任务已结束");
            }
            JsonObject d = done(store, a, user);
            if (d == null) {
                d = new JsonObject();
                d.add("swgId", a.get("swgId"));
                d.add("ruserId", user.get("id"));
                d.addProperty("username", user.get("name").getAsString());
                d.addProperty("isMark", 0);
                store.add("imDone", d);
            }
            d.add("userContent", r.params.get("userContent") != null ? r.params.get("userContent") : r.params.get("content"));
            d.add("userImgs", r.params.get("userImgs"));
            return null;
        });
        server.on("im/getHomework", r -> {
            JsonObject a = store.find("imActions", "swgId", r.integer("swgId", 0));
            if (a == null) {
                throw new AppServer.ApiError("任务不存在");
            }
            JsonObject out = a.deepCopy();
            JsonObject user = r.user();
            out.addProperty("isDone", user != null && done(store, a, user) != null ? 1 : 0);
            return out;
        });
        // what the caller handed in for a homework, with the teacher's mark
        server.on("im/checkMyHomeWork", r -> {
            JsonArray out = new JsonArray();
            JsonObject a = store.find("imActions", "swgId", r.integer("swgId", 0));
            JsonObject d = a == null ? null : done(store, a, r.needUser());
            if (d != null) {
                JsonObject o = new JsonObject();
                o.add("userContent", d.get("userContent"));
                o.add("isMark", d.get("isMark"));
                o.add("urls", d.has("userImgs") && !d.get("userImgs").isJsonNull() ? d.get("userImgs") : new JsonArray());
                out.add(o);
            }
            return out;
        });
        server.on("im/changeHomeWorkStatus", r -> {
            JsonObject a = store.find("imActions", "swgId", r.integer("swgId", 0));
            JsonObject d = a == null ? null : done(store, a, r.needUser());
            if (d == null) {
                throw new AppServer.ApiError("还没有提交作业");
            }
            d.addProperty("isMark", 1);
            return null;
        });
        // members of the group who have not done the task
        server.on("im/getUncoUser", r -> {
            JsonObject g = group(store, r.need("groupId"));
            JsonArray out = new JsonArray();
            for (JsonElement m : g.getAsJsonArray("members")) {
                JsonObject u = store.find("users", "identifierOne", m.getAsString());
                if (u == null || store.find("imDone", "swgId", r.integer("swgId", 0)) == null
                        || !doneBy(store, r.integer("swgId", 0), u)) {
                    JsonObject who = new JsonObject();
                    who.addProperty("account", m.getAsString());
                    who.addProperty("nickName", u != null ? u.get("name").getAsString() : m.getAsString());
                    who.addProperty("avatar", u != null && u.has("avatar") ? u.get("avatar").getAsString() : "");
                    out.add(who);
                }
            }
            return out;
        });

        // ---- daily questions ----
        // the bank a manager picks from
        server.on("im/getDailyQuestionQuestion", r -> {
            JsonArray list = new JsonArray();
            String title = r.str("title");
            for (JsonElement e : store.list("imQuestionBank")) {
                if (title == null || e.getAsJsonObject().get("title").getAsString().contains(title)) {
                    list.add(e);
                }
            }
            JsonObject out = page(list, r);
            // the bank question that the group got today, if any (one a day): the screen marks it as published
            JsonObject today = todayQuestion(store, group(store, r.need("groupId")).get("groupId").getAsString());
            boolean sameDay = today != null && java.time.Instant.ofEpochMilli(today.get("createTime").getAsLong())
                    .atZone(java.time.ZoneId.systemDefault()).toLocalDate().equals(java.time.LocalDate.now());
            out.addProperty("customField", sameDay ? today.get("ppdtId").getAsString() : "");
            return out;
        });
        server.on("im/sendDayliQuestion", r -> {
            JsonObject q = store.find("imQuestionBank", "ppdtId", r.integer("ppdtId", 0));
            if (q == null) {
                throw new AppServer.ApiError("题目不存在");
            }
            JsonObject d = new JsonObject();
            d.addProperty("groupId", r.need("groupId"));
            d.add("ppdtId", q.get("ppdtId"));
            d.add("title", q.get("title"));
            d.add("url", q.get("questionUrl"));
            d.add("contentUrl", q.get("answerUrl"));
            d.add("answer", q.get("answer"));
            d.addProperty("createTime", System.currentTimeMillis());
            return store.add("imDailyQuestions", d);
        });
        server.on("im/getTodayDailyQuestion", r -> {
            JsonObject q = todayQuestion(store, r.need("groupId"));
            if (q == null) {
                throw new AppServer.ApiError("今日暂无每日一题");
            }
            JsonObject out = q.deepCopy();
            JsonObject user = r.user();
            out.addProperty("answerStatus", user != null && answerOf(store, q, user) != null ? 1 : 0);
            return out;
        });
        server.on("im/get7dailyQuestion", r -> {
            JsonObject user = r.user();
            JsonArray list = new JsonArray();
            JsonArray all = store.where("imDailyQuestions", "groupId", r.need("groupId"));
            for (int i = all.size() - 1; i >= 0 && list.size() < 7; i--) {
                JsonObject q = all.get(i).getAsJsonObject().deepCopy();
                q.addProperty("answerStatus", user != null && answerOf(store, q, user) != null ? 1 : 0);
                list.add(q);
            }
            return page(list, r);
        });
        server.on("im/postDailyQuestionAnswer", r -> {
            JsonObject user = r.needUser();
            JsonObject q = store.find("imDailyQuestions", "id", r.integer("ppdId", 0));
            if (q == null) {
                throw new AppServer.ApiError("题目不存在");
            }
            if (answerOf(store, q, user) != null) {
                throw new AppServer.ApiError("已经作答过了");
            }
            JsonObject a = new JsonObject();
            a.add("ppdId", q.get("id"));
            a.add("ruserId", user.get("id"));
            a.addProperty("answer", r.need("answer"));
            store.add("imDailyAnswers", a);
            return q.get("answer");
        });
        // the stored answer, once the caller has answered
        server.on("im/getDailyQuestionAnswer", r -> {
            JsonObject q = store.find("imDailyQuestions", "id", r.integer("ppdId", 0));
            JsonObject user = r.needUser();
            JsonObject out = new JsonObject();
            JsonObject mine = q == null ? null : answerOf(store, q, user);
            out.add("answer", mine == null ? null : mine.get("answer"));
            out.add("myAnswer", mine == null ? null : mine.get("answer"));
            return out;
        });
        server.on("im/changeDailyQuestionStatus", r -> {
            JsonObject g = group(store, r.need("groupId"));
            g.addProperty("dailyQuestionOn", r.integer("type", 0));
            return null;
        });

        // ---- collections (quick replies and saved messages) ----
        server.on("im/getCollection", r -> {
            JsonObject user = r.needUser();
            JsonArray list = new JsonArray();
            for (JsonElement e : store.where("imCollections", "ruserId", user.get("id").getAsInt())) {
                if (!r.has("type") || e.getAsJsonObject().get("type").getAsInt() == r.integer("type", 0)) {
                    list.add(e);
                }
            }
            return page(list, r);
        });
        server.on("im/addCollection", r -> {
            JsonObject user = r.needUser();
            JsonObject c = new JsonObject();
            c.add("ruserId", user.get("id"));
            c.addProperty("type", r.integer("type", 1));
            c.addProperty("content", r.need("content"));
            c.add("origin", r.params.get("origin"));
            c.add("name", user.get("name"));
            c.addProperty("createTime", System.currentTimeMillis());
            return store.add("imCollections", c);
        });
        server.on("im/deleteCollection", r -> {
            JsonObject user = r.needUser();
            JsonObject c = store.find("imCollections", "id", r.integer("id", 0));
            if (c == null || c.get("ruserId").getAsInt() != user.get("id").getAsInt()) {
                throw new AppServer.ApiError("收藏不存在");
            }
            store.remove("imCollections", c.get("id").getAsInt());
            return null;
        });

        // ---- group files (type 1 folder, 2 file) ----
        server.on("im/getGroupFile", r -> {
            int parent = r.integer("id", 0);
            JsonArray list = new JsonArray();
            for (JsonElement e : store.where("imGroupFiles", "groupId", r.need("groupId"))) {
                if (e.getAsJsonObject().get("parentId").getAsInt() == parent) {
                    JsonObject f = e.getAsJsonObject().deepCopy();
                    f.addProperty("number", store.where("imGroupFiles", "parentId", f.get("id").getAsInt()).size());
                    list.add(f);
                }
            }
            return page(list, r);
        });
        server.on("im/addGroupFile", r -> {
            JsonObject user = r.needUser();
            JsonObject f = new JsonObject();
            f.addProperty("groupId", r.need("groupId"));
            f.addProperty("parentId", r.integer("parentId", 0));
            f.addProperty("type", r.integer("type", 2));
            f.addProperty("name", r.has("name") ? r.str("name") : r.need("folderName"));
            f.add("folderName", r.params.get("folderName"));
            f.add("fileUrl", r.params.get("fileUrl"));
            f.addProperty("size", r.integer("size", 0));
            f.add("ruserId", user.get("id"));
            f.addProperty("createTime", System.currentTimeMillis());
            f.add("readers", new JsonArray());
            return store.add("imGroupFiles", f);
        });
        server.on("im/deleteGroupFile", r -> {
            int id = r.integer("id", 0);
            if (!store.remove("imGroupFiles", id)) {
                throw new AppServer.ApiError("文件不存在");
            }
            for (JsonElement child : store.where("imGroupFiles", "parentId", id)) {
                store.remove("imGroupFiles", child.getAsJsonObject().get("id").getAsInt());
            }
            return null;
        });
        server.on("im/setFileRead", r -> {
            JsonObject f = store.find("imGroupFiles", "id", r.integer("id", 0));
            String who = String.valueOf(r.needUser().get("id"));
            if (f != null && !contains(f.getAsJsonArray("readers"), who)) {
                f.getAsJsonArray("readers").add(who);
            }
            return null;
        });

        // ---- chat records kept by the server (imRecords: fuId from, tId to, the IM identifiers (numeric) or the group id; msg, st) ----
        server.on("im/searchRecord", r -> {
            String me = r.need("identifier");
            String word = r.need("content");
            JsonArray friends = new JsonArray();
            JsonArray groups = new JsonArray();
            long begin = Long.MAX_VALUE;
            long end = 0;
            for (JsonElement e : store.list("imRecords")) {
                JsonObject m = e.getAsJsonObject();
                if (!textOf(m).contains(word) || !seenBy(store, m, me)) {
                    continue;
                }
                begin = Math.min(begin, m.get("st").getAsLong());
                end = Math.max(end, m.get("st").getAsLong());
                boolean group = m.has("groupId") && !m.get("groupId").isJsonNull();
                String peer = group ? m.get("groupId").getAsString()
                        : m.get("fuId").getAsString().equals(me) ? m.get("tId").getAsString() : m.get("fuId").getAsString();
                JsonArray into = group ? groups : friends;
                JsonObject conv = null;
                for (JsonElement c : into) {
                    if (c.getAsJsonObject().get("identifier").getAsString().equals(peer)) {
                        conv = c.getAsJsonObject();
                    }
                }
                if (conv == null) {
                    // what the result rows show: the peer's name and avatar, the matches and their number
                    JsonObject who = group ? store.find("imGroups", "groupId", peer) : store.find("users", "identifierOne", peer);
                    conv = new JsonObject();
                    conv.addProperty("identifier", peer);
                    conv.addProperty("tId", Integer.parseInt(peer));
                    conv.add("nickName", who.get("name"));
                    conv.addProperty("avatar", who.has("avatar") ? who.get("avatar").getAsString() : "");
                    conv.addProperty("num", 0);
                    conv.add("messages", new JsonArray());
                    into.add(conv);
                }
                conv.addProperty("num", conv.get("num").getAsInt() + 1);
                conv.getAsJsonArray("messages").add(m);
            }
            JsonObject out = new JsonObject();
            out.add("friends", friends);
            out.add("groups", groups);
            out.addProperty("beginTime", begin == Long.MAX_VALUE ? 0 : begin);
            out.addProperty("endTime", end);
            return out;
        });
        AppServer.Handler byParams = r -> {
            boolean group = r.path.contains("Group");
            String content = r.str("content");
            long begin = r.has("beginTime") ? Long.parseLong(r.str("beginTime")) : 0;
            long end = r.has("endTime") ? Long.parseLong(r.str("endTime")) : Long.MAX_VALUE;
            JsonArray list = new JsonArray();
            for (JsonElement e : store.list("imRecords")) {
                JsonObject m = e.getAsJsonObject();
                long st = m.get("st").getAsLong();
                boolean isGroup = m.has("groupId") && !m.get("groupId").isJsonNull();
                if (group != isGroup || st < begin || st > end || (content != null && !textOf(m).contains(content))) {
                    continue;
                }
                if (group ? m.get("groupId").getAsString().equals(r.str("groupId"))
                        : between(m, r.integer("tId", 0), Integer.parseInt(identifierOf(r.needUser())))) {
                    list.add(m);
                }
            }
            return page(list, r);
        };
        server.on("im/getFriendRecordByParams", byParams);
        server.on("im/getGroupRecordByParams", byParams);
        // the records around one: at its time (ByTime), before it (Early) or after it (Later)
        for (String which : new String[]{"ByTime", "Early", "Later"}) {
            for (String kind : new String[]{"Friend", "Group"}) {
                server.on("im/get" + kind + ("ByTime".equals(which) ? "RecordByTime" : which + "Record"), r -> {
                    // earlier than no record (the owner's history, opened without one): the latest page
                    boolean latest = "Early".equals(which) && !r.has("st");
                    long st = latest ? Long.MAX_VALUE : Long.parseLong(r.need("st"));
                    JsonArray list = new JsonArray();
                    for (JsonElement e : store.list("imRecords")) {
                        JsonObject m = e.getAsJsonObject();
                        boolean isGroup = m.has("groupId") && !m.get("groupId").isJsonNull();
                        boolean mine = "Group".equals(kind) ? isGroup && m.get("groupId").getAsString().equals(r.str("groupId"))
                                : !isGroup && between(m, r.integer("tId", 0), r.integer("fuId", 0));
                        long at = m.get("st").getAsLong();
                        if (mine && ("ByTime".equals(which) || ("Early".equals(which) ? at < st : at > st))) {
                            list.add(m);
                        }
                    }
                    if (latest && list.size() > 20) {
                        // the latest 20 with the rest of the first one's second: the pull-down asks for those before its st
                        long from = list.get(list.size() - 20).getAsJsonObject().get("st").getAsLong();
                        JsonArray last = new JsonArray();
                        for (JsonElement e : list) {
                            if (e.getAsJsonObject().get("st").getAsLong() >= from) {
                                last.add(e);
                            }
                        }
                        return last;
                    }
                    return list;
                });
            }
        }
        // one month of a person's (or group's) records for the record screen
        AppServer.Handler monthRecords = r -> {
            JsonArray list = new JsonArray();
            String to = r.need("toIdentifier");
            String me = identifierOf(r.needUser());
            for (JsonElement e : store.list("imRecords")) {
                JsonObject m = e.getAsJsonObject();
                boolean isGroup = m.has("groupId") && !m.get("groupId").isJsonNull();
                boolean mine = r.path.endsWith("getGroupRecord") ? isGroup && m.get("groupId").getAsString().equals(to)
                        : !isGroup && seenBy(store, m, me) && seenBy(store, m, to);
                if (mine && (!r.has("content") || textOf(m).contains(r.str("content")))) {
                    list.add(m);
                }
            }
            return list;
        };
        server.on("im/getGroupRecord", monthRecords);
        server.on("im/getPersonRecord", monthRecords);

        // ---- voice calls: one room per call, recorded when it ends ----
        server.on("im/getSingleRoomId", r -> {
            JsonObject room = new JsonObject();
            room.addProperty("fromRuserId", r.need("fromRuserId"));
            room.addProperty("toRuserId", r.need("toRuserId"));
            room.addProperty("state", "calling");
            return store.add("imRooms", room).get("id").getAsInt() + 100000;
        });
        server.on("im/startGroupVoice", r -> {
            JsonObject room = new JsonObject();
            room.addProperty("groupId", r.need("groupId"));
            room.addProperty("fromRuserId", r.need("identifier"));
            room.addProperty("state", "calling");
            int roomId = store.add("imRooms", room).get("id").getAsInt() + 100000;
            // the call's own IM group (named by the room) holds who is in it; its owner may speak
            TIMGroupManager.adminCreateGroup(String.valueOf(roomId), "群语音通话", r.need("identifier"),
                    java.util.Collections.singletonList(r.need("identifier")), false);
            // the group hears of the call as a message from its starter
            callMessage(r.need("identifier"), TIMConversationType.Group, r.need("groupId"), 14, roomId, roomId);
            return roomId;
        });
        server.on("im/createSingleRoomSuccess", r -> {
            // the caller is in the room: the other side is invited by a message from the caller
            JsonObject room = room(store, r, "talking");
            if (room != null) {
                int roomId = r.integer("roomId", 0);
                callMessage(r.need("fromRuserId"), TIMConversationType.C2C, r.need("toRuserId"), 14, roomId, roomId);
            }
            return null;
        });
        server.on("im/createSingleRoomFail", r -> room(store, r, "failed"));
        server.on("im/finishSingle", r -> {
            JsonObject room = room(store, r, "finished");
            if (room != null) {
                room.addProperty("duration", r.integer("duration", 0));
                room.addProperty("endType", r.integer("type", 0));
                // the other side hears why it ended (cancelled, refused, busy) from the one who ended it
                String from = r.need("fromRuserId");
                String to = r.need("toRuserId");
                boolean byCaller = from.equals(r.params.has("ruserId") ? r.params.get("ruserId").getAsString() : from);
                callMessage(byCaller ? from : to, TIMConversationType.C2C, byCaller ? to : from, 15,
                        r.integer("type", 0), r.integer("roomId", 0));
            }
            return null;
        });
        server.on("im/finishGroupVoice", r -> {
            for (JsonElement e : store.where("imRooms", "groupId", r.need("groupId"))) {
                JsonObject room = e.getAsJsonObject();
                if (!"finished".equals(room.get("state").getAsString())) {
                    room.addProperty("state", "finished");
                    callMessage(room.get("fromRuserId").getAsString(), TIMConversationType.Group, r.need("groupId"), 15,
                            3, room.get("id").getAsInt() + 100000);
                }
            }
            return null;
        });
        server.on("im/sendTelephoneCall", r -> store.add("imPhoneCalls", r.params.deepCopy()));
    }

    // ---- helpers ----

    static String identifierOf(JsonObject user) {
        return user.has("identifierOne") ? user.get("identifierOne").getAsString() : "";
    }

    private static boolean contains(JsonArray array, String value) {
        if (array != null) {
            for (JsonElement e : array) {
                if (e.getAsString().equals(value)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static JsonArray strings(List<String> values) {
        JsonArray out = new JsonArray();
        for (String v : values) {
            out.add(v);
        }
        return out;
    }

    private static JsonObject group(Store store, String groupId) {
        JsonObject g = store.find("imGroups", "groupId", groupId);
        if (g == null) {
            throw new AppServer.ApiError("群不存在");
        }
        return g;
    }

    private static JsonObject pinned(Store store, String who, String conv) {
        for (JsonElement e : store.where("imGroupOrders", "identifier", who)) {
            if (e.getAsJsonObject().get("conversationId").getAsString().equals(conv)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** pageNum from 1, pageRow rows: {"list": [...], "totalCount": n} */
    private static JsonObject page(JsonArray all, Request r) {
        JsonObject out = new JsonObject();
        out.add("list", Store.page(all, Math.max(1, r.integer("pageNum", 1)), r.integer("pageRow", 20)));
        out.addProperty("totalCount", all.size());
        return out;
    }

    private static JsonObject action(Request r, boolean ann) {
        JsonObject a = new JsonObject();
        for (String k : new String[]{"title", "content", "imgs", "voices", "summary"}) {
            a.add(k, r.params.get(k));
        }
        a.addProperty("title", r.need("title"));
        a.addProperty("groupId", r.need("groupId"));
        a.addProperty("type", r.integer("type", ann ? 0 : 1));
        long now = System.currentTimeMillis();
        long begin = r.has("beginDate") ? millis(r.str("beginDate")) : now;
        long end = r.has("endDate") ? millis(r.str("endDate")) : now + 24 * 3600 * 1000L;
        if (end <= begin) {
            throw new AppServer.ApiError("结束时间要晚于开始时间");
        }
        a.addProperty("beginDate", begin);
        a.addProperty("endDate", end);
        a.addProperty("createTime", now);
        a.addProperty("username", r.needUser().get("name").getAsString());
        return a;
    }

    /** A time the app sends as epoch ms or as "yyyy-MM-dd HH:mm:ss" (the publishing screen's form). */
    private static long millis(String time) {
        if (time.matches("\\d+")) {
            return Long.parseLong(time);
        }
        try {
            return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
        } catch (java.text.ParseException e) {
            throw new AppServer.ApiError("时间格式错误");
        }
    }

    private static boolean openAction(Store store, String gid, int type, JsonObject user) {
        long now = System.currentTimeMillis();
        for (JsonElement e : store.where("imActions", "groupId", gid)) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("type").getAsInt() == type && a.get("endDate").getAsLong() > now && done(store, a, user) == null) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject done(Store store, JsonObject action, JsonObject user) {
        for (JsonElement e : store.where("imDone", "swgId", action.get("swgId").getAsInt())) {
            if (e.getAsJsonObject().get("ruserId").getAsInt() == user.get("id").getAsInt()) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean doneBy(Store store, int swgId, JsonObject user) {
        for (JsonElement e : store.where("imDone", "swgId", swgId)) {
            if (e.getAsJsonObject().get("ruserId").getAsInt() == user.get("id").getAsInt()) {
                return true;
            }
        }
        return false;
    }

    /** The group's current daily question: the one sent last. */
    private static JsonObject todayQuestion(Store store, String gid) {
        JsonObject latest = null;
        for (JsonElement e : store.where("imDailyQuestions", "groupId", gid)) {
            if (latest == null || e.getAsJsonObject().get("createTime").getAsLong() >= latest.get("createTime").getAsLong()) {
                latest = e.getAsJsonObject();
            }
        }
        return latest;
    }

    private static JsonObject answerOf(Store store, JsonObject question, JsonObject user) {
        for (JsonElement e : store.where("imDailyAnswers", "ppdId", question.get("id").getAsInt())) {
            if (e.getAsJsonObject().get("ruserId").getAsInt() == user.get("id").getAsInt()) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The text of a record: its message is the custom message's JSON, whose "content" holds what was written. */
    private static String textOf(JsonObject m) {
        String msg = m.get("msg").getAsString();
        try {
            JsonObject o = com.google.gson.JsonParser.parseString(msg).getAsJsonObject();
            return o.has("content") && !o.get("content").isJsonNull() ? o.get("content").getAsString() : "";
        } catch (RuntimeException notJson) {
            return msg;
        }
    }

    private static boolean between(JsonObject m, int a, int b) {
        int from = m.get("fuId").getAsInt();
        int to = m.get("tId").getAsInt();
        return (from == a && to == b) || (from == b && to == a);
    }

    /** Whether the identifier sent, received, or is in the group of, the record. */
    private static boolean seenBy(Store store, JsonObject m, String who) {
        if (m.has("groupId") && !m.get("groupId").isJsonNull()) {
            JsonObject g = store.find("imGroups", "groupId", m.get("groupId").getAsString());
            return g != null && contains(g.getAsJsonArray("members"), who);
        }
        return m.get("fuId").getAsString().equals(who) || m.get("tId").getAsString().equals(who);
    }

    /** A call's invitation (14) or end (15) as the IM service's admin side sends it, in from's name. */
    private static void callMessage(String from, TIMConversationType type, String peer, int kind, int number, int roomId) {
        JsonObject data = new JsonObject();
        data.addProperty("type", kind);
        data.addProperty("number", number);
        data.addProperty("roomId", roomId);
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(data.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        TIMMessage msg = new TIMMessage();
        msg.addElement(elem);
        TIMConversation.adminSend(from, type, peer, msg);
    }

    private static JsonObject room(Store store, Request r, String state) {
        JsonObject room = store.find("imRooms", "id", r.integer("roomId", 0) - 100000);
        if (room != null) {
            room.addProperty("state", state);
        }
        return room;
    }
}
