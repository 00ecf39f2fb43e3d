/*
 * Stand-in for the app's own server: the forum (posts, replies, collections, reports), the study
 * diary with its badges and honours, the day's plan cards and the training camps' rankings.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

final class CommunityEndpoints {

    /** The Q&A board and the mood board, as the app names them. */
    static final int PLANT_QUESTION = 25;
    static final int PLANT_XINQING = 22;
    /** Reports one user may send a day. */
    static final int TIP_OFF_PER_DAY = 3;

    private CommunityEndpoints() {
    }

    static void register(AppServer server) {
        Store store = server.store();

        // ---- forum ----
        server.on("bbs/getPlant", r -> store.list("plants"));
        server.on("bbs/getLabel", r -> store.where("bbsLabels", "labelType", r.integer("labelType", 1)));

        // one search serves the square, a board, my articles / questions / answers and the search box
        server.on("bbs/searchArticle", r -> {
            String word = r.str("content");
            int plantId = r.integer("plantId", 0);
            int author = r.integer("userId", 0);
            int answerer = r.integer("answerUserId", 0);
            boolean questions = r.integer("postType", 0) == 2;
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : store.list("posts")) {
                JsonObject p = e.getAsJsonObject();
                int plant = p.get("plantId").getAsInt();
                if (plantId > 0 && plant != plantId) continue;
                if (questions && plant != PLANT_QUESTION) continue;
                if (author > 0 && p.get("ruserId").getAsInt() != author) continue;
                if (answerer > 0 && !answeredBy(store, p.get("id").getAsInt(), answerer)) continue;
                if (word != null && !text(p, "title").contains(word) && !text(p, "content").contains(word)) continue;
                found.add(p);
            }
            return page(r, viewAll(store, found, r.integer("ruserId", 0)));
        });

        server.on("bbs/getXinqing", r -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : store.where("posts", "plantId", PLANT_XINQING)) {
                if (e.getAsJsonObject().get("ruserId").getAsInt() == r.integer("ruserId", 0)) {
                    found.add(e.getAsJsonObject());
                }
            }
            return page(r, viewAll(store, found, r.integer("userId", 0)));
        });

        server.on("bbs/getCollection", r -> {
            int userId = r.integer("userId", r.integer("ruserId", 0));
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : store.where("bbsCollections", "userId", userId)) {
                JsonObject p = store.find("posts", "id", e.getAsJsonObject().get("postId").getAsInt());
                if (p != null) found.add(p);
            }
            return page(r, viewAll(store, found, userId));
        });

        server.on("bbs/getPostDetail", r -> {
            JsonObject p = store.find("posts", "id", r.integer("postId", 0));
            if (p == null) {
                throw new AppServer.ApiError("该帖子已被删除");
            }
            return view(store, p, r.integer("ruserId", 0));
        });

        server.on("bbs/postBBS", r -> publish(store, r, r.integer("plantId", 0)));
        server.on("bbs/rePostBBS", r -> publish(store, r, r.integer("plantId", 0)));
        server.on("bbs/saveCache", r -> {
            JsonObject draft = publish(store, r, r.integer("plantId", 0));
            store.remove("posts", draft.get("id").getAsInt());
            return store.add("bbsDrafts", draft);
        });
        // forwarding: a mood post that quotes the old post
        server.on("bbs/transend", r -> {
            if (store.find("posts", "id", r.integer("oldPostId", 0)) == null) {
                throw new AppServer.ApiError("原帖已被删除");
            }
            return publish(store, r, PLANT_XINQING);
        });

        server.on("bbs/deleteArticle", r -> {
            JsonObject user = r.needUser();
            for (JsonElement id : r.params.getAsJsonArray("deleteArray")) {
                JsonObject p = store.find("posts", "id", id.getAsInt());
                if (p == null || p.get("ruserId").getAsInt() != user.get("id").getAsInt()) {
                    throw new AppServer.ApiError("只能删除自己的帖子");
                }
                store.remove("posts", id.getAsInt());
            }
            return null;
        });

        // replies: parentId 0 are the replies to the post, others answer a reply
        server.on("bbs/getSecondReply", r -> {
            int postId = r.integer("postId", 0);
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : store.where("replies", "postId", postId)) {
                if (e.getAsJsonObject().get("parentId").getAsInt() == r.integer("replyId", 0)) {
                    found.add(e.getAsJsonObject());
                }
            }
            return page(r, found);
        });

        server.on("bbs/sendReply", r -> {
            JsonObject user = r.needUser();
            String content = r.str("content");
            if (content == null || content.trim().isEmpty()) {
                throw new AppServer.ApiError("回复内容不能为空");
            }
            JsonObject post = store.find("posts", "id", r.integer("postId", 0));
            if (post == null) {
                throw new AppServer.ApiError("该帖子已被删除");
            }
            int parentId = r.integer("parentId", 0);
            JsonObject reply = new JsonObject();
            reply.addProperty("postId", post.get("id").getAsInt());
            reply.addProperty("parentId", parentId);
            reply.addProperty("ruserId", user.get("id").getAsInt());
            reply.addProperty("ruserName", user.get("name").getAsString());
            reply.addProperty("avatar", "");
            reply.addProperty("showContent", content.trim());
            reply.addProperty("createTime", System.currentTimeMillis());
            reply.addProperty("subReplyCount", 0);
            reply.addProperty("goodCount", 0);
            reply.addProperty("badCount", 0);
            if (r.has("replyUserId")) {
                JsonObject to = store.find("users", "id", r.integer("replyUserId", 0));
                reply.addProperty("replyUserId", r.integer("replyUserId", 0));
                reply.addProperty("replyUserName", to == null ? "" : to.get("name").getAsString());
            }
            synchronized (store) {
                store.add("replies", reply);
                JsonObject parent = parentId == 0 ? null : store.find("replies", "id", parentId);
                if (parent != null) {
                    parent.addProperty("subReplyCount", parent.get("subReplyCount").getAsInt() + 1);
                }
            }
            return reply;
        });

        server.on("bbs/deleteReply", r -> {
            JsonObject user = r.needUser();
            for (JsonElement id : r.params.getAsJsonArray("replyArray")) {
                int replyId = id.isJsonObject() ? id.getAsJsonObject().get("id").getAsInt() : id.getAsInt();
                JsonObject reply = store.find("replies", "id", replyId);
                if (reply != null && reply.get("ruserId").getAsInt() == user.get("id").getAsInt()) {
                    store.remove("replies", replyId);
                }
            }
            return null;
        });

        // type 1: what I replied; 2: replies to my posts and replies
        server.on("bbs/getMyComment", r -> {
            int me = r.needUser().get("id").getAsInt();
            int type = r.integer("type", 1);
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : store.list("replies")) {
                JsonObject reply = e.getAsJsonObject();
                JsonObject post = store.find("posts", "id", reply.get("postId").getAsInt());
                if (post == null) continue;
                boolean mine = reply.get("ruserId").getAsInt() == me;
                boolean toMe = !mine && (post.get("ruserId").getAsInt() == me
                        || (reply.has("replyUserId") && reply.get("replyUserId").getAsInt() == me));
                if (type == 1 ? mine : toMe) {
                    JsonObject out = reply.deepCopy();
                    out.add("post", post);
                    found.add(out);
                }
            }
            return page(r, found);
        });

        server.on("bbs/addZan", r -> zan(store, r, true));
        server.on("bbs/deleteZan", r -> zan(store, r, false));

        server.on("bbs/follow", r -> {
            int me = r.needUser().get("id").getAsInt();
            int followId = r.integer("followId", 0);
            if (followId == me) {
                throw new AppServer.ApiError("不能关注自己");
            }
            if (findPair(store, "bbsFollows", "ruserId", me, "followId", followId) == null) {
                JsonObject f = new JsonObject();
                f.addProperty("ruserId", me);
                f.addProperty("followId", followId);
                store.add("bbsFollows", f);
            }
            return null;
        });
        server.on("bbs/cancelFollow", r -> {
            JsonObject f = findPair(store, "bbsFollows", "ruserId", r.needUser().get("id").getAsInt(), "followId", r.integer("followId", 0));
            if (f != null) {
                store.remove("bbsFollows", f.get("id").getAsInt());
            }
            return null;
        });

        // a report needs a reason; a user has a few a day
        server.on("bbs/sendTipOff", r -> {
            int me = r.needUser().get("id").getAsInt();
            r.need("tipType");
            String day = today();
            int times = 0;
            for (JsonElement e : store.where("tipOffs", "ruserId", me)) {
                if (day.equals(text(e.getAsJsonObject(), "day"))) times++;
            }
            if (times >= TIP_OFF_PER_DAY) {
                throw new AppServer.ApiError("今天的举报次数已用完");
            }
            JsonObject t = new JsonObject();
            t.addProperty("ruserId", me);
            t.addProperty("day", day);
            t.addProperty("type", r.integer("type", 1));
            t.addProperty("objectId", r.integer("objectId", 0));
            t.addProperty("tipType", r.str("tipType"));
            t.addProperty("content", r.str("content"));
            store.add("tipOffs", t);
            JsonObject out = new JsonObject();
            out.addProperty("times", times + 1);
            out.addProperty("leftTimes", TIP_OFF_PER_DAY - times - 1);
            return out;
        });

        // ---- diary, badges and honours ----
        server.on("newstudy/writeDiary", r -> {
            int me = r.needUser().get("id").getAsInt();
            String diary = r.str("diary");
            if (diary == null || diary.trim().isEmpty()) {
                throw new AppServer.ApiError("日记内容不能为空");
            }
            String day = r.need("day");
            JsonObject d = findPair(store, "diaries", "ruserId", me, "day", day);
            if (d == null) {
                d = new JsonObject();
                d.addProperty("ruserId", me);
                d.addProperty("day", day);
                store.add("diaries", d);
            }
            d.addProperty("diary", diary);
            return d;
        });

        server.on("newstudy/getDiaryMainData", r -> {
            int me = r.needUser().get("id").getAsInt();
            JsonObject out = new JsonObject();
            String day = r.has("day") ? r.str("day") : today();
            out.addProperty("curDay", day);
            JsonObject dayInfo = new JsonObject();
            JsonObject d = findPair(store, "diaries", "ruserId", me, "day", day);
            dayInfo.addProperty("diary", d == null ? "" : text(d, "diary"));
            out.add("dayInfo", dayInfo);
            JsonArray recent = new JsonArray();
            for (JsonElement e : store.where("diaries", "ruserId", me)) {
                JsonObject rd = new JsonObject();
                rd.addProperty("recordDay", text(e.getAsJsonObject(), "day"));
                rd.addProperty("content", text(e.getAsJsonObject(), "diary"));
                recent.add(rd);
            }
            out.add("recentData", recent);
            out.add("badgeInfo", store.where("badges", "ruserId", me));
            out.add("honorInfo", store.where("honorInfos", "ruserId", me));
            return out;
        });

        server.on("newstudy/getAllGlory", r -> {
            int me = r.needUser().get("id").getAsInt();
            JsonArray learn = new JsonArray();
            JsonArray topic = new JsonArray();
            int got = 0;
            for (JsonElement e : store.where("badges", "ruserId", me)) {
                JsonObject b = e.getAsJsonObject();
                (b.get("type").getAsInt() == 1 ? learn : topic).add(b);
                if (b.get("isGet").getAsInt() == 1) got++;
            }
            JsonArray honors = store.where("honorInfos", "ruserId", me);
            JsonObject out = new JsonObject();
            out.add("learnBadge", learn);
            out.add("topicBadge", topic);
            out.addProperty("badgeCount", String.valueOf(got));
            out.addProperty("honorCount", String.valueOf(honors.size()));
            out.addProperty("content", "每一次坚持，都算数");
            out.add("honorList", honors);
            return out;
        });

        // ---- plans: the user's cards ----
        server.on("study/getPlanByDay", r -> store.where("planCards", "ruserId", r.needUser().get("id").getAsInt()));

        // ---- camps ----
        // rankType 1: yesterday's scores; 2: the accumulated ones
        server.on("shop/getYesterdayBest", r -> {
            String field = r.integer("rankType", 1) == 2 ? "totalScore" : "yesterdayScore";
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : store.where("campScores", "goodsId", r.integer("goodsId", 0))) {
                JsonObject s = new JsonObject();
                s.addProperty("username", text(e.getAsJsonObject(), "username"));
                s.addProperty("score", e.getAsJsonObject().get(field).getAsDouble());
                found.add(s);
            }
            found.sort((a, b) -> Double.compare(b.get("score").getAsDouble(), a.get("score").getAsDouble()));
            return page(r, found);
        });
    }

    private static JsonObject publish(Store store, Request r, int plantId) {
        JsonObject user = r.needUser();
        String content = r.str("content");
        if ((content == null || content.trim().isEmpty()) && !r.has("imageUrls") && !r.has("oldPostId")) {
            throw new AppServer.ApiError("内容不能为空");
        }
        JsonObject plant = store.find("plants", "id", plantId);
        JsonObject p = new JsonObject();
        p.addProperty("ruserId", user.get("id").getAsInt());
        p.addProperty("ruserName", user.get("name").getAsString());
        p.addProperty("avatar", "");
        p.addProperty("plantId", plantId);
        p.addProperty("plantName", plant == null ? "" : text(plant, "name"));
        p.addProperty("title", r.str("title"));
        p.addProperty("content", content == null ? "" : content);
        p.addProperty("subContent", content == null ? "" : content.length() > 60 ? content.substring(0, 60) : content);
        p.addProperty("imageUrls", r.str("imageUrls"));
        p.addProperty("subjectLabel", r.str("subjectLabel"));
        p.addProperty("oldPostId", r.integer("oldPostId", 0));
        p.addProperty("createTime", System.currentTimeMillis());
        p.addProperty("createTimeStr", "刚刚");
        p.addProperty("goodCount", 0);
        if (r.has("topicId")) p.addProperty("topicId", r.integer("topicId", 0));
        store.add("posts", p);
        p.addProperty("sharedUrl", "share/post/" + p.get("id").getAsInt());
        return p;
    }

    /** A post as one user sees it: reply count, whether collected, followed and liked. */
    private static JsonObject view(Store store, JsonObject post, int me) {
        JsonObject out = post.deepCopy();
        int id = post.get("id").getAsInt();
        int replies = 0;
        for (JsonElement e : store.where("replies", "postId", id)) {
            if (e.getAsJsonObject().get("parentId").getAsInt() == 0) replies++;
        }
        out.addProperty("replyCountString", String.valueOf(replies));
        out.addProperty("alreadyCollection", findPair(store, "bbsCollections", "userId", me, "postId", id) == null ? 0 : 1);
        out.addProperty("alreadyFollow", findPair(store, "bbsFollows", "ruserId", me, "followId", post.get("ruserId").getAsInt()) == null ? 0 : 1);
        out.addProperty("alreadyGood", findPair(store, "zans", "ruserId", me, "objectId", id) == null ? 0 : 1);
        return out;
    }

    private static List<JsonObject> viewAll(Store store, List<JsonObject> posts, int me) {
        List<JsonObject> out = new ArrayList<>();
        for (int i = posts.size() - 1; i >= 0; i--) {
            out.add(view(store, posts.get(i), me));
        }
        return out;
    }

    private static boolean answeredBy(Store store, int postId, int userId) {
        for (JsonElement e : store.where("replies", "postId", postId)) {
            if (e.getAsJsonObject().get("ruserId").getAsInt() == userId) return true;
        }
        return false;
    }

    /** Like (type 1 post, 2 reply) and its undo; the liked record's goodCount follows. */
    private static Object zan(Store store, Request r, boolean add) {
        int me = r.needUser().get("id").getAsInt();
        int objectId = r.integer("objectId", 0);
        int type = r.integer("type", 1);
        JsonObject target = store.find(type == 1 ? "posts" : "replies", "id", objectId);
        if (target == null) {
            throw new AppServer.ApiError("内容已被删除");
        }
        synchronized (store) {
            JsonObject z = findPair(store, "zans", "ruserId", me, "objectId", objectId);
            int count = target.has("goodCount") ? target.get("goodCount").getAsInt() : 0;
            if (add && z == null) {
                z = new JsonObject();
                z.addProperty("ruserId", me);
                z.addProperty("objectId", objectId);
                z.addProperty("type", type);
                store.add("zans", z);
                target.addProperty("goodCount", count + 1);
            } else if (!add && z != null) {
                store.remove("zans", z.get("id").getAsInt());
                target.addProperty("goodCount", Math.max(0, count - 1));
            }
        }
        return null;
    }

    private static JsonObject findPair(Store store, String kind, String f1, Object v1, String f2, Object v2) {
        for (JsonElement e : store.where(kind, f1, v1)) {
            JsonElement got = e.getAsJsonObject().get(f2);
            if (got != null && !got.isJsonNull() && got.getAsString().equals(String.valueOf(v2))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** One page ("pageNum" from 1, "pageRow" rows) as {"list", "totalCount"}. */
    private static JsonObject page(Request r, List<JsonObject> all) {
        int row = Math.max(1, r.integer("pageRow", 20));
        int from = Math.max(0, (r.integer("pageNum", 1) - 1) * row);
        JsonArray list = new JsonArray();
        for (int i = from; i < all.size() && i < from + row; i++) {
            list.add(all.get(i));
        }
        JsonObject out = new JsonObject();
        out.add("list", list);
        out.addProperty("totalCount", all.size());
        return out;
    }

    private static String text(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }
}
