/*
 * Stand-in for the app's own server: the forum (posts, replies, collections, reports), the study
 * diary (its study time counts the minutes that the app uploaded per day) with its badges and
 * honours, the day's plan cards and the training camps' rankings.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

final class CommunityEndpoints {

    /** The Q&A board and the mood board, as the app names them. */
    static final int PLANT_QUESTION = 25;
    static final int PLANT_XINQING = 22;
    /** Reports one user may send a day. */
    static final int TIP_OFF_PER_DAY = 3;
    /** Days from today to the exam that a new free plan may fill. */
    static final int PLAN_DAYS = 90;
    /** The exam kind whose daily target the diary reads: the app runs as 法硕. */
    static final int DIARY_MOCK_TYPE = 2;

    private CommunityEndpoints() {
    }

    static void register(AppServer server) {
        Store store = server.store();

        // ---- forum ----
        server.on("bbs/getPlant", r -> store.list("plants"));
        server.on("bbs/getLabel", r -> store.where("bbsLabels", "labelType", r.integer("labelType", 1)));
        // the subjects a post may be filed under: the top categories
        server.on("topic/getSubject", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : store.where("categories", "parentId", 0)) {
                JsonObject subject = new JsonObject();
                subject.add("id", e.getAsJsonObject().get("id"));
                subject.addProperty("content", text(e.getAsJsonObject(), "name"));
                out.add(subject);
            }
            return out;
        });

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
                    found.add(live(e.getAsJsonObject().deepCopy()));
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

        // type 1: replies to my posts and replies (received); 2: what I replied (sent)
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
                if (type == 1 ? toMe : mine) {
                    JsonObject out = live(reply.deepCopy());
                    out.add("post", live(post.deepCopy()));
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

        // the diary's page: the study records of recent days, the day's record with its diary, totals,
        // badges and honours
        server.on("newstudy/getDiaryMainData", r -> {
            int me = r.needUser().get("id").getAsInt();
            String day = r.has("day") ? r.str("day") : today();
            JsonObject out = new JsonObject();
            out.addProperty("curDay", day);
            JsonObject dayInfo = dayInfo(store, me, day);
            JsonArray recent = new JsonArray();
            for (String d : lastDays(7)) {
                JsonObject info = dayInfo(store, me, d);
                info.remove("diary");
                info.addProperty("day", d);
                recent.add(info);
            }
            int totalTime = 0;
            int totalTopics = 0;
            int totalRight = 0;
            for (JsonElement e : store.where("studyRecords", "ruserId", me)) {
                JsonObject rec = e.getAsJsonObject();
                // a card played (courseapi/record/saveStudyRecord) is kept beside them with no day: not a day of study
                if (!rec.has("day")) continue;
                totalTime += rec.get("studyTime").getAsInt();
                totalTopics += rec.get("topicNum").getAsInt();
                totalRight += rec.get("rightNum").getAsInt();
            }
            int[] handedIn = handedIn(store, me, null, null);
            totalTopics += handedIn[0];
            totalRight += handedIn[1];
            JsonArray recited = store.where("reciteRecords", "ruserId", me);
            out.add("dayInfo", dayInfo);
            out.add("recentData", recent);
            JsonObject total = new JsonObject();
            total.addProperty("totalUseTime", totalTime + uploadedMinutes(store, "cardTimes", me, null, null, null));
            total.addProperty("totalTopicNum", totalTopics);
            total.addProperty("totalScoreRate", totalTopics == 0 ? 0 : (double) totalRight / totalTopics);
            total.addProperty("recitationTotStudyTime", uploadedMinutes(store, "reciteTimes", me, null, null, null));
            total.addProperty("recitationTotTopicNum", recited.size());
            out.add("totalInfo", total);
            JsonObject month = new JsonObject();
            month.add("monthList", new JsonArray());
            out.add("monthData", month);
            out.add("badgeInfo", store.where("badges", "ruserId", me));
            out.add("honorInfo", store.where("honorInfos", "ruserId", me));
            return out;
        });

        server.on("newstudy/getAllGlory", r -> {
            int me = r.needUser().get("id").getAsInt();
            JsonArray learn = new JsonArray();
            JsonArray topic = new JsonArray();
            int got = 0;
            // each kind in the order of its ranks: the app opens a badge's page at its rank - 1
            List<JsonObject> badges = jsonList(store.where("badges", "ruserId", me));
            badges.sort((a, b) -> Integer.compare(a.get("rank").getAsInt(), b.get("rank").getAsInt()));
            for (JsonObject b : badges) {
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

        // a day chosen in the diary's calendar, the days of a month with study, the chart's last days
        server.on("newstudy/getChooseDayData", r -> dayInfo(store, r.needUser().get("id").getAsInt(), r.need("day")));
        server.on("newstudy/getChooseMonthData", r -> {
            int me = r.needUser().get("id").getAsInt();
            String month = r.need("month");
            JsonArray days = new JsonArray();
            for (JsonElement e : store.where("studyRecords", "ruserId", me)) {
                String day = text(e.getAsJsonObject(), "day");
                if (day.startsWith(month + "-")) {
                    JsonObject d = dayInfo(store, me, day);
                    d.addProperty("day", day);
                    days.add(d);
                }
            }
            JsonObject out = new JsonObject();
            out.add("monthList", days);
            return out;
        });
        // one point a day for the last dayCount days up to today; a day without study counts zero
        server.on("newstudy/getRecentData", r -> {
            int me = r.needUser().get("id").getAsInt();
            JsonArray out = new JsonArray();
            for (String day : lastDays(r.integer("dayCount", 7))) {
                JsonObject d = dayInfo(store, me, day);
                JsonObject point = new JsonObject();
                point.addProperty("day", day);
                point.add("useTime", d.get("useTime"));
                point.add("topicNum", d.get("topicNum"));
                point.add("scoreRate", d.get("scoreRate"));
                out.add(point);
            }
            return out;
        });
        server.on("newstudy/getRecentReciteData", r -> {
            int me = r.needUser().get("id").getAsInt();
            JsonArray out = new JsonArray();
            for (String day : lastDays(r.integer("dayCount", 7))) {
                JsonObject d = dayInfo(store, me, day);
                JsonObject point = new JsonObject();
                point.addProperty("recordDay", day);
                point.add("learnTime", d.get("recitationStudyTime"));
                point.add("topicCount", d.get("recitationStudyTopicNum"));
                out.add(point);
            }
            return out;
        });

        // the daily target the diary measures against (the app runs as 法硕: its exam kind's target)
        server.on("newstudy/getTargetForSet", r -> {
            JsonObject target = diaryTarget(store, r.needUser().get("id").getAsInt());
            JsonObject out = new JsonObject();
            for (String key : new String[]{"useTime", "topicNum", "recitationLearnTime", "recitationTopicNum", "isSubjective"}) {
                out.addProperty(key, target != null && target.has(key) ? target.get(key).getAsInt() : 0);
            }
            out.addProperty("scoreRate", target == null ? 0f : target.get("scoreRate").getAsFloat());
            out.addProperty("isSetStandard", target == null ? 2 : 1);
            return out;
        });
        server.on("newstudy/setTarget", r -> {
            int me = r.needUser().get("id").getAsInt();
            float scoreRate = Float.parseFloat(r.need("scoreRate"));
            if (scoreRate < 0 || scoreRate > 1) {
                throw new AppServer.ApiError("正确率应在0到100%之间");
            }
            synchronized (store) {
                JsonObject target = diaryTarget(store, me);
                if (target == null) {
                    target = new JsonObject();
                    target.addProperty("ruserId", me);
                    target.addProperty("mockType", DIARY_MOCK_TYPE);
                    store.add("studyTargets", target);
                }
                for (String key : new String[]{"useTime", "topicNum", "recitationLearnTime", "recitationTopicNum", "isSubjective"}) {
                    target.addProperty(key, r.integer(key, 0));
                }
                target.addProperty("scoreRate", scoreRate);
            }
            return null;
        });
        // the diary's way in from "my" page: today's study against the target
        server.on("user/getHomePlan", r -> {
            int me = r.needUser().get("id").getAsInt();
            JsonObject target = diaryTarget(store, me);
            JsonObject today = dayInfo(store, me, today());
            JsonObject dayTarget = new JsonObject();
            dayTarget.addProperty("targetUseTime", target == null ? 0 : target.get("useTime").getAsInt());
            dayTarget.addProperty("targetTopicNum", target == null ? 0 : target.get("topicNum").getAsInt());
            dayTarget.addProperty("targetScoreRate", target == null ? 0f : target.get("scoreRate").getAsFloat());
            dayTarget.addProperty("recitationLearnTime", target != null && target.has("recitationLearnTime") ? target.get("recitationLearnTime").getAsInt() : 0);
            dayTarget.addProperty("recitationTopicNum", target != null && target.has("recitationTopicNum") ? target.get("recitationTopicNum").getAsInt() : 0);
            dayTarget.add("useTime", today.get("useTime"));
            dayTarget.add("topicNum", today.get("topicNum"));
            dayTarget.add("scoreRate", today.get("scoreRate"));
            JsonObject out = new JsonObject();
            out.add("theDayTarget", dayTarget);
            return out;
        });
        // a prize of an honour goes to the address the user chose, once
        server.on("newstudy/getPrizeWithAddress", r -> {
            int me = r.needUser().get("id").getAsInt();
            JsonObject honor = store.find("honorInfos", "id", r.integer("honorId", 0));
            if (honor == null || honor.get("ruserId").getAsInt() != me || honor.get("prizeType").getAsInt() != 1) {
                throw new AppServer.ApiError("该荣誉没有奖品");
            }
            if (!text(honor, "address").isEmpty()) {
                throw new AppServer.ApiError("奖品已领取");
            }
            honor.addProperty("address", r.need("address"));
            honor.addProperty("username", r.need("username"));
            honor.addProperty("phone", r.need("phone"));
            return null;
        });
        // the honours' prize claim and the ring screen ask under the app module's paths
        server.alias("user/getAddressList", "userapi/ruserAddress/listForRuserId");
        server.alias("user/getALLBadge", "userapi/realUser/listBadgeAvatar");

        // ---- plans: the user's cards ----
        server.on("study/getPlanByDay", r -> store.where("planCards", "ruserId", r.needUser().get("id").getAsInt()));

        // ---- the free (DIY) plan and the VIP plan ----
        server.on("user/getDayStudyTime", r -> studyMinutes());

        // the hours left before the exam at the chosen daily time, and the stages to choose from
        server.on("course/getFreeDiyCourse", r -> {
            int learnTime = needLearnTime(r);
            JsonObject out = new JsonObject();
            out.addProperty("leftTime", PLAN_DAYS * learnTime / 60);
            out.add("timetable", store.list("planStages"));
            return out;
        });
        server.on("course/viewFreePlan", r -> freePlan(store, r));
        server.on("course/createFreePlan", r -> {
            JsonObject plan = freePlan(store, r);
            int me = r.needUser().get("id").getAsInt();
            synchronized (store) {
                JsonObject old = store.find("freePlans", "ruserId", me);
                if (old != null) store.remove("freePlans", old.get("id").getAsInt());
                JsonObject saved = plan.deepCopy();
                saved.addProperty("ruserId", me);
                saved.addProperty("createDay", today());
                store.add("freePlans", saved);
            }
            return plan;
        });
        // a plan may be set up again once a day
        server.on("course/checkCanModifyPlan", r -> {
            JsonObject plan = store.find("freePlans", "ruserId", r.needUser().get("id").getAsInt());
            JsonObject out = new JsonObject();
            out.addProperty("canResetPlan", plan != null && today().equals(text(plan, "createDay")) ? 0 : 1);
            return out;
        });
        // the VIP plan's daily minutes: the same choices; a new one counts from tomorrow
        server.on("user/getStudyTimeWithBath", r -> {
            r.needUser();
            return studyMinutes();
        });
        server.on("user/updateUserLearnTime", r -> {
            JsonObject user = r.needUser();
            int minutes = r.integer("learnTime", 0);
            if (!studyMinutes().contains(new com.google.gson.JsonPrimitive(minutes))) {
                throw new AppServer.ApiError("请选择学习时长");
            }
            user.addProperty("learnTime", minutes);
            return null;
        });
        server.on("course/getVipMainPlan", r -> {
            r.needUser();
            JsonObject out = new JsonObject();
            out.add("timetable", store.list("planStages"));
            return out;
        });
        // after a course: is its stage of the plan done (every course of it completed: each card of the
        // course its entry names learned by the user)? A stage done for the first time asks for the user's review.
        server.on("course/checkNeedReviewTimetable", r -> {
            int me = r.needUser().get("id").getAsInt();
            int courseId = r.integer("courseId", 0);
            JsonObject out = new JsonObject();
            for (JsonElement e : store.list("planStages")) {
                JsonObject stage = e.getAsJsonObject();
                boolean holds = false;
                boolean done = true;
                for (JsonElement c : stage.getAsJsonArray("childList")) {
                    JsonObject course = c.getAsJsonObject();
                    holds |= course.get("id").getAsInt() == courseId;
                    JsonObject named = store.find("courses", "name", text(course, "content"));
                    done &= named != null;
                    for (JsonElement card : named == null ? new JsonArray() : store.where("courseCards", "courseId", named.get("id").getAsInt())) {
                        done &= findPair(store, "learnedCards", "ruserId", me, "cardId", card.getAsJsonObject().get("id").getAsInt()) != null;
                    }
                }
                if (!holds) continue;
                out.addProperty("stageComplete", done ? 1 : 0);
                out.addProperty("stageName", text(stage, "content"));
                out.addProperty("needApplyReview", done && findPair(store, "planReviews", "ruserId", me, "reviewRecordId", stage.get("id").getAsInt()) == null ? 1 : 0);
                out.addProperty("leftTime", 0);
                out.addProperty("teacherImNumber", "");
                return out;
            }
            out.addProperty("stageComplete", 0);
            return out;
        });
        server.on("course/commitPlan", r -> {
            JsonObject review = new JsonObject();
            review.addProperty("ruserId", r.needUser().get("id").getAsInt());
            review.addProperty("reviewRecordId", r.integer("reviewRecordId", 0));
            return store.add("planReviews", review);
        });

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

        server.on("shop/getCampHandout", r -> page(r, jsonList(store.where("campHandouts", "courseId", r.integer("courseId", 0)))));

        // a practice card: a new record of the card's paper, with its topics
        server.on("shop/createCampRecord", r -> {
            int me = r.needUser().get("id").getAsInt();
            int paperId = r.integer("paperId", 0);
            JsonArray topics = store.where("campTopics", "paperId", paperId);
            if (topics.size() == 0) {
                throw new AppServer.ApiError("试卷不存在");
            }
            JsonObject record = new JsonObject();
            record.addProperty("ruserId", me);
            record.addProperty("paperId", paperId);
            record.addProperty("missionId", r.integer("missionId", 0));
            record.addProperty("status", 0);
            store.add("campRecords", record);
            JsonObject out = new JsonObject();
            out.addProperty("recordId", record.get("id").getAsInt());
            out.add("topicList", topics);
            return out;
        });

        // a handed-in record: its topics with the user's answers and the score
        server.on("shop/getCampRecord", r -> {
            JsonObject record = ownRecord(store, r);
            JsonArray topics = new JsonArray();
            for (JsonElement e : store.where("campTopics", "paperId", record.get("paperId").getAsInt())) {
                JsonObject t = e.getAsJsonObject().deepCopy();
                if (record.has("answers") && record.getAsJsonObject("answers").has(t.get("id").getAsString())) {
                    t.addProperty("userAnswer", record.getAsJsonObject("answers").get(t.get("id").getAsString()).getAsString());
                }
                topics.add(t);
            }
            JsonObject out = new JsonObject();
            out.addProperty("recordId", record.get("id").getAsInt());
            out.addProperty("score", record.has("score") ? record.get("score").getAsInt() : 0);
            out.add("topicList", topics);
            return out;
        });

        // answers are scored against the stored keys; the record is then closed
        server.on("shop/submitPaper", r -> {
            JsonObject record = ownRecord(store, r);
            if (record.get("status").getAsInt() == 1) {
                throw new AppServer.ApiError("该试卷已提交");
            }
            JsonObject answers = new JsonObject();
            int score = 0;
            if (r.params.has("data")) {
                for (JsonElement e : r.params.getAsJsonArray("data")) {
                    JsonObject a = e.getAsJsonObject();
                    JsonObject topic = store.find("campTopics", "id", a.get("topicId").getAsInt());
                    String given = a.has("answer") ? a.get("answer").getAsString().trim() : "";
                    answers.addProperty(a.get("topicId").getAsString(), given);
                    if (topic != null && topic.get("answer").getAsString().trim().equals(given)) {
                        score += topic.has("score") ? topic.get("score").getAsInt() : 1;
                    }
                }
            }
            synchronized (store) {
                record.add("answers", answers);
                record.addProperty("score", score);
                record.addProperty("status", 1);
                record.addProperty("submitTime", System.currentTimeMillis());
            }
            JsonObject out = new JsonObject();
            out.addProperty("score", score);
            out.addProperty("missionStatus", 2);
            return out;
        });

        // a mission's cards, each with the user's record of its paper (0: not started)
        server.on("shop/getCardInfo", r -> {
            int me = r.needUser().get("id").getAsInt();
            JsonObject mission = store.find("campMissions", "id", r.integer("missionId", 0));
            if (mission == null) {
                throw new AppServer.ApiError("任务不存在");
            }
            JsonObject out = new JsonObject();
            out.add("cardList", missionCards(store, mission, me));
            return out;
        });

        // a handout's download link on this server
        server.on("shop/handoutToPdf", r -> {
            r.needUser();
            JsonObject handout = store.find("campHandouts", "id", r.integer("id", 0));
            if (handout == null) {
                throw new AppServer.ApiError("讲义不存在");
            }
            return server.baseUrl() + text(handout, "url");
        });
        // the cash back of a finished camp: asked once, by those whose result allows it (1; 4 again after a refusal)
        server.on("shop/setCampFanxian", r -> {
            int me = r.needUser().get("id").getAsInt();
            JsonObject result = findPair(store, "campResults", "ruserId", me, "goodsId", r.integer("goodsId", 0));
            if (result == null || result.get("applyStatus").getAsInt() != 1 && result.get("applyStatus").getAsInt() != 4) {
                throw new AppServer.ApiError("不满足返现条件");
            }
            String account = r.str("alipayId");
            String name = r.str("alipayName");
            if (account == null || account.trim().isEmpty() || name == null || name.trim().isEmpty()) {
                throw new AppServer.ApiError("请填写支付宝账号和真实姓名");
            }
            result.addProperty("alipayId", account.trim());
            result.addProperty("alipayName", name.trim());
            result.addProperty("applyStatus", 2);
            return null;
        });
        // the certificate, once the camp has been finished
        server.on("shop/getCampFinalResult", r -> {
            int me = r.needUser().get("id").getAsInt();
            int goodsId = r.integer("goodsId", 0);
            JsonObject result = findPair(store, "campResults", "ruserId", me, "goodsId", goodsId);
            if (result == null) {
                throw new AppServer.ApiError("训练营尚未结业");
            }
            JsonObject out = result.deepCopy();
            out.add("goods", store.find("goods", "id", goodsId));
            return out;
        });
    }

    private static JsonArray studyMinutes() {
        JsonArray minutes = new JsonArray();
        for (int m = 60; m <= 360; m += 60) minutes.add(m);
        return minutes;
    }

    private static JsonObject diaryTarget(Store store, int me) {
        return findPair(store, "studyTargets", "ruserId", me, "mockType", DIARY_MOCK_TYPE);
    }

    /**
     * One day's study and recitation (its minutes, the topics last recited that day) summed over its records and the
     * topics of the papers handed in that day (as the data report counts them), with the day's diary; the first and
     * last moment of those records, the minutes of those papers, the courses whose time was uploaded and the top
     * categories of the topics recited.
     */
    private static JsonObject dayInfo(Store store, int me, String day) {
        int time = 0;
        int topics = 0;
        int right = 0;
        long[] span = new long[2];
        for (JsonElement e : store.where("studyRecords", "ruserId", me)) {
            JsonObject rec = e.getAsJsonObject();
            if (day.equals(text(rec, "day"))) {
                time += rec.get("studyTime").getAsInt();
                topics += rec.get("topicNum").getAsInt();
                right += rec.get("rightNum").getAsInt();
                widen(span, at(day, text(rec, "firstTime")), at(day, text(rec, "lastTime")));
            }
        }
        int[] handedIn = handedIn(store, me, day, span);
        topics += handedIn[0];
        right += handedIn[1];
        int recited = 0;
        Set<String> chapters = new LinkedHashSet<>();
        for (JsonElement e : store.where("reciteRecords", "ruserId", me)) {
            if (day.equals(text(e.getAsJsonObject(), "day"))) {
                recited++;
                JsonObject category = store.find("reciteCategories", "id",
                        store.find("reciteTopics", "id", e.getAsJsonObject().get("topicId").getAsInt()).get("categoryId").getAsInt());
                while (category.get("parentId").getAsInt() > 0) {
                    category = store.find("reciteCategories", "id", category.get("parentId").getAsInt());
                }
                chapters.add(text(category, "content"));
            }
        }
        JsonArray courses = new JsonArray();
        JsonObject out = new JsonObject();
        out.addProperty("useTime", time + uploadedMinutes(store, "cardTimes", me, day, span, courses));
        out.addProperty("topicNum", topics);
        out.addProperty("scoreRate", topics == 0 ? 0 : (double) right / topics);
        out.addProperty("recitationStudyTime", uploadedMinutes(store, "reciteTimes", me, day, span, null));
        out.addProperty("recitationStudyTopicNum", recited);
        out.addProperty("firstTime", span[0]);
        out.addProperty("lastTime", span[1]);
        out.addProperty("topicTime", handedIn[2]);
        out.add("courseSubject", courses);
        out.addProperty("recitationStudyCourse", String.join("、", chapters));
        JsonObject d = findPair(store, "diaries", "ruserId", me, "day", day);
        out.addProperty("diary", d == null ? "" : text(d, "diary"));
        return out;
    }

    /**
     * The minutes that the app uploaded (studyapi/cardTime/uploadAll and heart, kind cardTimes for study,
     * reciteTimes for recitation) on the day, or on all days for a null day; a span given is widened to when each
     * record was made and last added to, and courses given get the name of each record's course, once.
     */
    private static int uploadedMinutes(Store store, String kind, int me, String day, long[] span, JsonArray courses) {
        int minutes = 0;
        for (JsonElement e : store.where(kind, "ruserId", me)) {
            JsonObject rec = e.getAsJsonObject();
            if (day == null || day.equals(text(rec, "day"))) {
                minutes += rec.get("useTime").getAsInt();
                widen(span, rec.has("createTime") ? rec.get("createTime").getAsLong() : rec.get("updateTime").getAsLong(),
                        rec.get("updateTime").getAsLong());
                JsonObject course = courses == null ? null : store.find("courses", "id", rec.get("courseId").getAsInt());
                if (course != null) {
                    JsonObject subject = new JsonObject();
                    subject.add("content", course.get("name"));
                    if (!courses.contains(subject)) {
                        courses.add(subject);
                    }
                }
            }
        }
        return minutes;
    }

    /**
     * The topics of the papers handed in on the day, or on all days for a null day, how many were right and the
     * minutes of those papers; a span given is widened to when each was handed in.
     */
    private static int[] handedIn(Store store, int me, String day, long[] span) {
        int[] out = new int[3];
        Set<Integer> papers = new HashSet<>();
        for (JsonObject row : ClassroomEndpoints.answered(store, me, DIARY_MOCK_TYPE)) {
            if (day == null || day.equals(ClassroomEndpoints.day(row.get("time").getAsLong()))) {
                out[0]++;
                out[1] += row.get("correct").getAsInt();
                widen(span, row.get("time").getAsLong(), row.get("time").getAsLong());
                if (papers.add(row.get("examId").getAsInt())) {
                    out[2] += store.find("exams", "id", row.get("examId").getAsInt()).get("costTime").getAsInt() / 60;
                }
            }
        }
        return out;
    }

    /** Widens the span (first and last moment, 0 while empty) to the moments from and to; no span, nothing. */
    private static void widen(long[] span, long from, long to) {
        if (span != null) {
            span[0] = span[0] == 0 ? from : Math.min(span[0], from);
            span[1] = Math.max(span[1], to);
        }
    }

    /** The moment of the day at the time of day (HH:mm). */
    private static long at(String day, String time) {
        return java.time.LocalDateTime.parse(day + "T" + time).atZone(java.time.ZoneId.systemDefault()).toInstant()
                .toEpochMilli();
    }

    /** The last count days, oldest first, ending today. */
    private static List<String> lastDays(int count) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        long now = System.currentTimeMillis();
        List<String> days = new ArrayList<>();
        for (int i = Math.max(1, count) - 1; i >= 0; i--) {
            days.add(f.format(new Date(now - i * 24L * 3600 * 1000)));
        }
        return days;
    }

    private static int needLearnTime(Request r) {
        int learnTime = r.integer("learnTime", 0);
        if (learnTime <= 0) {
            throw new AppServer.ApiError("请选择学习时长");
        }
        return learnTime;
    }

    /** The plan for the chosen daily minutes: every stage's courses one after another, a day at a time. */
    private static JsonObject freePlan(Store store, Request r) {
        int learnTime = needLearnTime(r);
        JsonArray details = new JsonArray();
        long totalMinutes = 0;
        int day = 0;
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        long now = System.currentTimeMillis();
        // the courses the user checked ("subjectArray": their ids), else every course
        List<String> chosen = r.has("subjectArray") && !r.str("subjectArray").isEmpty()
                ? java.util.Arrays.asList(r.str("subjectArray").split(",")) : null;
        for (JsonElement stage : store.list("planStages")) {
            for (JsonElement c : stage.getAsJsonObject().getAsJsonArray("childList")) {
                JsonObject course = c.getAsJsonObject();
                if (chosen != null && !chosen.contains(course.get("id").getAsString())) continue;
                int minutes = course.get("totalTime").getAsInt() * 60;
                int days = (minutes + learnTime - 1) / learnTime;
                // one entry a calendar day: the course studied that day
                for (int i = 0; i < days; i++) {
                    JsonObject detail = new JsonObject();
                    detail.addProperty("day", f.format(new Date(now + (day + i) * 24L * 3600 * 1000)));
                    detail.addProperty("name", text(course, "content"));
                    JsonArray names = new JsonArray();
                    names.add(text(course, "content"));
                    detail.add("array", names);
                    details.add(detail);
                }
                day += days;
                totalMinutes += minutes;
            }
        }
        SimpleDateFormat full = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        JsonObject plan = new JsonObject();
        plan.addProperty("planTotalDay", day);
        plan.addProperty("learnTime", learnTime);
        plan.addProperty("startTime", full.format(new Date(now)));
        plan.addProperty("endTime", full.format(new Date(now + Math.max(0, day - 1L) * 24 * 3600 * 1000)));
        plan.addProperty("planTotalTime", totalMinutes / 60);
        plan.add("subjectDetail", details);
        plan.addProperty("coursePercent", 100);
        plan.addProperty("mockType", r.integer("mockType", 1));
        return plan;
    }

    /**
     * A camp's missions (by its course) as one user stands in them: userStatus 0 none of the cards
     * handed in, 1 some, 2 all; scoreChange what the card handed in last added; and the user's
     * summary, with the score rate of all handed in against the papers' full scores.
     */
    static JsonObject campMissions(Store store, Request r) {
        JsonObject user = r.needUser();
        int me = user.get("id").getAsInt();
        JsonArray missions = new JsonArray();
        int done = 0;
        int score = 0;
        int full = 0;
        for (JsonElement e : store.where("campMissions", "courseId", r.integer("courseId", 0))) {
            JsonObject m = e.getAsJsonObject().deepCopy();
            JsonArray cards = missionCards(store, m, me);
            int handedIn = 0;
            int missionScore = 0;
            long lastAt = -1;
            int change = 0;
            for (JsonElement c : cards) {
                JsonObject record = store.find("campRecords", "id", c.getAsJsonObject().get("recordId").getAsInt());
                if (record != null && record.get("status").getAsInt() == 1) {
                    handedIn++;
                    missionScore += record.get("score").getAsInt();
                    for (JsonElement t : store.where("campTopics", "paperId", record.get("paperId").getAsInt())) {
                        full += t.getAsJsonObject().has("score") ? t.getAsJsonObject().get("score").getAsInt() : 1;
                    }
                    long at = record.has("submitTime") ? record.get("submitTime").getAsLong() : 0;
                    if (at >= lastAt) {
                        lastAt = at;
                        change = record.get("score").getAsInt();
                    }
                }
            }
            m.remove("cards");
            m.addProperty("userStatus", handedIn == 0 ? 0 : handedIn < cards.size() ? 1 : 2);
            m.addProperty("curScore", missionScore);
            m.addProperty("scoreChange", change);
            m.addProperty("scoreString", missionScore + "分");
            missions.add(m);
            if (handedIn == cards.size() && handedIn > 0) done++;
            score += missionScore;
        }
        JsonObject info = new JsonObject();
        info.addProperty("username", text(user, "name"));
        info.addProperty("avatar", text(user, "avatar"));
        info.addProperty("completeMission", done + "/" + missions.size());
        info.addProperty("scoreString", String.valueOf(score));
        info.addProperty("scoreRateString", (full == 0 ? 0 : Math.round(score * 100f / full)) + "%");
        JsonObject out = new JsonObject();
        out.add("userInfo", info);
        out.add("missionList", missions);
        return out;
    }

    private static JsonArray missionCards(Store store, JsonObject mission, int me) {
        JsonArray out = new JsonArray();
        for (JsonElement c : mission.getAsJsonArray("cards")) {
            JsonObject card = c.getAsJsonObject().deepCopy();
            card.addProperty("missionId", mission.get("id").getAsInt());
            int recordId = 0;
            for (JsonElement e : store.where("campRecords", "ruserId", me)) {
                JsonObject record = e.getAsJsonObject();
                if (record.get("paperId").getAsInt() == card.get("paperId").getAsInt()
                        && record.get("missionId").getAsInt() == mission.get("id").getAsInt()) {
                    recordId = record.get("id").getAsInt();
                }
            }
            card.addProperty("recordId", recordId);
            out.add(card);
        }
        return out;
    }

    private static JsonObject ownRecord(Store store, Request r) {
        JsonObject record = store.find("campRecords", "id", r.integer("recordId", 0));
        if (record == null || record.get("ruserId").getAsInt() != r.needUser().get("id").getAsInt()) {
            throw new AppServer.ApiError("答题记录不存在");
        }
        return record;
    }

    private static List<JsonObject> jsonList(JsonArray array) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : array) {
            out.add(e.getAsJsonObject());
        }
        return out;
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
        p.addProperty("subLabel", r.str("subLabel"));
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

    /** A post or reply as the lists show it: one not flagged otherwise is there (1) and visible (1). */
    private static JsonObject live(JsonObject o) {
        if (!o.has("isDelete")) o.addProperty("isDelete", 1);
        if (!o.has("isVisible")) o.addProperty("isVisible", 1);
        return o;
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
            // type 3 is a dislike of a reply
            String field = type == 3 ? "badCount" : "goodCount";
            int count = target.has(field) ? target.get(field).getAsInt() : 0;
            if (add && z == null) {
                z = new JsonObject();
                z.addProperty("ruserId", me);
                z.addProperty("objectId", objectId);
                z.addProperty("type", type);
                store.add("zans", z);
                target.addProperty(field, count + 1);
            } else if (!add && z != null) {
                store.remove("zans", z.get("id").getAsInt());
                target.addProperty(field, Math.max(0, count - 1));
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
        JsonArray list = new JsonArray();
        all.forEach(list::add);
        JsonObject out = new JsonObject();
        out.add("list", Store.page(list, r.integer("pageNum", 1), Math.max(1, r.integer("pageRow", 20))));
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
