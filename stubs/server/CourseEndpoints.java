/*
 * Stand-in for the app's own server: the user's courses, play settings, study records, and the
 * Baidu net disk (authorisation, folders and files) that the course screens reach through it.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * "coursePackages" are the study packages and camps; "myCourses" ({ruserId, coursePackageId}) say
 * which ones a user has; "netdiskFiles" are the net disk's folders and files ({path, dir, isdir,
 * category, content}); "courseCards" are a course's cards by chapter, "coursePdfs" its lectures, "subCourses" its
 * shorter versions (cardIds), "packageCourses" ({coursePackageId, courseId}) which package holds it; "handoutQuestions"
 * the users' questions to the teachers (on handouts, topics and subjective topics); "coursePlans" a user's plan of a course; a file's download link is "files/{fsId}",
 * served raw by {@link #serveFile}.
 */
final class CourseEndpoints {

    private static volatile Store files;

    /** The questions on topics that a VIP may ask. */
    static final int questionTimes = 20;

    private CourseEndpoints() {
    }

    static void register(AppServer server) {
        Store store = server.store();
        files = store;

        // the user's courses: keyword in the name, tab type, a page of pageRow
        server.on("courseapi/course/searchMyCourse", r -> {
            int userId = r.needUser().get("id").getAsInt();
            String keyword = r.str("keyword");
            int typeId = r.integer("typeId", 0);
            JsonArray all = new JsonArray();
            for (JsonElement e : store.where("myCourses", "ruserId", userId)) {
                JsonObject pkg = store.find("coursePackages", "id", e.getAsJsonObject().get("coursePackageId").getAsInt());
                if (pkg == null || (keyword != null && !pkg.get("packageName").getAsString().contains(keyword))) {
                    continue;
                }
                if (typeId > 0 && !hasType(pkg, typeId)) {
                    continue;
                }
                all.add(pkg);
            }
            JsonObject out = new JsonObject();
            out.addProperty("total", all.size());
            out.add("list", Store.page(all, Math.max(1, r.integer("pageNum", 1)), Math.max(1, r.integer("pageRow", 10))));
            return out;
        });

        server.on("courseapi/course/updateMyCourseList", r -> {
            int userId = r.needUser().get("id").getAsInt();
            int pkgId = r.integer("coursePackageId", 0);
            JsonObject pkg = store.find("coursePackages", "id", pkgId);
            if (pkg == null) {
                throw new AppServer.ApiError("学习包不存在");
            }
            // a package sold by goods becomes the user's only by its purchase (ShopEndpoints.paid)
            if (pkg.get("goodsId").getAsInt() > 0) {
                return null;
            }
            for (JsonElement e : store.where("myCourses", "ruserId", userId)) {
                if (e.getAsJsonObject().get("coursePackageId").getAsInt() == pkgId) {
                    return null;
                }
            }
            JsonObject mine = new JsonObject();
            mine.addProperty("ruserId", userId);
            mine.addProperty("coursePackageId", pkgId);
            store.add("myCourses", mine);
            return null;
        });

        // the fields sent change the user's play settings
        server.on("courseapi/setting/setGlobalSetting", r -> {
            JsonObject user = r.needUser();
            // the app sends one call per switch, several at once: each must find the others' fields
            synchronized (store) {
                if (!user.has("setting") || !user.get("setting").isJsonObject()) {
                    user.add("setting", new JsonObject());
                }
                JsonObject setting = user.getAsJsonObject("setting");
                for (String field : new String[]{"modePlanWay", "modeAutoPlay", "modeAutoPlayNext", "modeCancelWithWindow"}) {
                    if (r.has(field)) {
                        int value = r.integer(field, 0);
                        if (value != 1 && value != 2) {
                            throw new AppServer.ApiError("设置值有误");
                        }
                        setting.addProperty(field, value);
                    }
                }
            }
            return null;
        });

        server.on("courseapi/record/saveStudyRecord", r -> {
            r.needUser();
            JsonObject record = r.params.deepCopy();
            if (!record.has("cardId")) {
                throw new AppServer.ApiError("缺少参数：cardId");
            }
            return store.add("studyRecords", record);
        });

        // the card is learned once it is refreshed after being played
        server.on("courseapi/card/refresh", r -> {
            int userId = r.needUser().get("id").getAsInt();
            int cardId = r.integer("cardId", 0);
            JsonObject learned = new JsonObject();
            learned.addProperty("ruserId", userId);
            learned.addProperty("cardId", cardId);
            store.add("learnedCards", learned);
            JsonObject card = new JsonObject();
            card.addProperty("id", cardId);
            card.addProperty("isLearn", 1);
            return card;
        });

        // study time and clock-ins (cardArray: cardId, courseId, useTime in minutes): each card becomes the user's
        // learned card with the time added, and the time is added to the user's time of the card that day
        // ("cardTimes": ruserId, cardId, courseId, useTime, day, mockType, createTime), which the diary reads day by
        // day; the reciting timer (TimeRecordManager.startType) sends its subject type as both course and card: its
        // minutes are the day's recitation ("reciteTimes", the type as cardId), no card's
        server.on("studyapi/cardTime/uploadAll", r -> {
            int userId = r.needUser().get("id").getAsInt();
            r.need("cardArray");
            String day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
            synchronized (store) {
                for (JsonElement e : r.params.getAsJsonArray("cardArray")) {
                    JsonObject sent = e.getAsJsonObject();
                    boolean recite = sent.get("courseId").getAsInt() == sent.get("cardId").getAsInt();
                    JsonObject today = cardRecord(store, recite ? "reciteTimes" : "cardTimes", userId, sent, day);
                    today.addProperty("mockType", r.integer("mockType", 1));
                    for (JsonObject rec : recite ? new JsonObject[]{today} : new JsonObject[]{cardRecord(store, "learnedCards", userId, sent, null), today}) {
                        rec.add("courseId", sent.get("courseId"));
                        rec.addProperty("useTime", (rec.has("useTime") ? rec.get("useTime").getAsInt() : 0) + sent.get("useTime").getAsInt());
                        rec.addProperty("updateTime", System.currentTimeMillis());
                    }
                }
            }
            return null;
        });
        // a tick of the study-time clock (ruserId, courseId, cardId, ...): the app takes a minute off the card's
        // time once it is answered, so a minute is added here as uploadAll adds its minutes (the reciting timer's
        // to the day's recitation)
        server.on("studyapi/cardTime/heart", r -> {
            int userId = r.needUser().get("id").getAsInt();
            JsonObject sent = new JsonObject();
            sent.addProperty("cardId", Integer.parseInt(r.need("cardId")));
            boolean recite = r.integer("courseId", 0) == sent.get("cardId").getAsInt();
            String day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
            synchronized (store) {
                JsonObject today = cardRecord(store, recite ? "reciteTimes" : "cardTimes", userId, sent, day);
                today.addProperty("mockType", r.integer("mockType", 1));
                for (JsonObject rec : recite ? new JsonObject[]{today} : new JsonObject[]{cardRecord(store, "learnedCards", userId, sent, null), today}) {
                    rec.addProperty("courseId", r.integer("courseId", 0));
                    rec.addProperty("useTime", (rec.has("useTime") ? rec.get("useTime").getAsInt() : 0) + 1);
                    rec.addProperty("updateTime", System.currentTimeMillis());
                }
            }
            return null;
        });

        // the user's latest attempt at a paper, an empty answer if none
        server.on("courseapi/exam/recently", r -> {
            int userId = r.needUser().get("id").getAsInt();
            JsonObject latest = null;
            for (JsonElement e : store.where("paperExams", "paperId", r.integer("paperId", 0))) {
                if (e.getAsJsonObject().get("ruserId").getAsInt() == userId) {
                    latest = e.getAsJsonObject();
                }
            }
            return latest == null ? new JsonObject() : latest;
        });

        // the user's right to a package: 2 owned and valid, 1 owned but expired, 0 not owned
        server.on("courseapi/coursePackage/checkAuth", r -> {
            int userId = r.needUser().get("id").getAsInt();
            return authOf(store, userId, r.integer("coursePackageId", 0));
        });

        // a course's chapter cards (of the version the user chose), each learned or not, and its progress
        server.on("courseapi/course/detail", r -> {
            int userId = r.needUser().get("id").getAsInt();
            int courseId = r.integer("courseId", 0);
            JsonObject course = store.find("courses", "id", courseId);
            if (course == null) {
                throw new AppServer.ApiError("课程不存在");
            }
            Integer subId = null;
            JsonArray subCards = null;
            for (JsonElement e : store.where("userSubCourses", "ruserId", userId)) {
                if (e.getAsJsonObject().get("courseId").getAsInt() == courseId) {
                    subId = e.getAsJsonObject().get("subCourseId").getAsInt();
                }
            }
            if (subId != null && subId != 0 && store.find("subCourses", "id", subId) != null) {
                subCards = store.find("subCourses", "id", subId).getAsJsonArray("cardIds");
            }
            JsonArray cards = new JsonArray();
            int learned = 0;
            Integer last = null;
            for (JsonElement e : store.where("courseCards", "courseId", courseId)) {
                JsonObject card = e.getAsJsonObject().deepCopy();
                if (subCards != null && !subCards.contains(card.get("id"))) {
                    continue;
                }
                boolean isLearn = false;
                for (JsonElement l : store.where("learnedCards", "ruserId", userId)) {
                    if (l.getAsJsonObject().get("cardId").getAsInt() == card.get("id").getAsInt()) {
                        isLearn = true;
                    }
                }
                absolute(server, card, "audioUrl");
                absolute(server, card, "videoUrl");
                card.addProperty("isLearn", isLearn ? 1 : 0);
                if (isLearn) {
                    learned++;
                    last = card.get("id").getAsInt();
                }
                cards.add(card);
            }
            JsonObject info = new JsonObject();
            info.addProperty("id", courseId);
            info.addProperty("name", course.get("name").getAsString());
            info.addProperty("coverUrl", "");
            info.addProperty("descUrl", "about:blank");
            info.addProperty("rate", cards.size() == 0 ? 0f : (float) learned / cards.size());
            if (subId != null) {
                info.addProperty("subCourseId", subId);
            }
            JsonObject out = new JsonObject();
            out.add("courseInfo", info);
            out.add("chapterCards", cards);
            if (last != null) {
                out.addProperty("lastLearnCardId", last);
            }
            return out;
        });

        // a course's lecture PDFs, without their links
        server.on("courseapi/course/pdfList", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : store.where("coursePdfs", "courseId", r.integer("courseId", 0))) {
                JsonObject pdf = e.getAsJsonObject().deepCopy();
                pdf.remove("coursePdfUrl");
                out.add(pdf);
            }
            return out;
        });

        // a PDF's link: free ones to anyone, the others to a user who holds a package of the course
        server.on("courseapi/course/pdfUrl", r -> {
            int userId = r.needUser().get("id").getAsInt();
            JsonObject pdf = store.find("coursePdfs", "id", r.integer("pdfId", 0));
            if (pdf == null) {
                throw new AppServer.ApiError("讲义不存在");
            }
            if (pdf.get("isFree").getAsInt() != 1) {
                boolean allowed = false;
                for (JsonElement e : store.where("packageCourses", "courseId", pdf.get("courseId").getAsInt())) {
                    if (authOf(store, userId, e.getAsJsonObject().get("coursePackageId").getAsInt()) > 0) {
                        allowed = true;
                    }
                }
                if (!allowed) {
                    throw new AppServer.ApiError("您还未拥有该讲义的权限");
                }
            }
            JsonObject out = pdf.deepCopy();
            absolute(server, out, "coursePdfUrl");
            return out;
        });

        server.on("courseapi/course/subCourseList", r -> store.where("subCourses", "courseId", r.integer("courseId", 0)));

        // the version of a course the user studies; 0 is the whole course
        server.on("courseapi/course/saveSubCourse", r -> {
            int userId = r.needUser().get("id").getAsInt();
            int courseId = r.integer("courseId", 0);
            int subId = r.integer("subCourseId", 0);
            if (subId != 0 && (store.find("subCourses", "id", subId) == null
                    || store.find("subCourses", "id", subId).get("courseId").getAsInt() != courseId)) {
                throw new AppServer.ApiError("课程版本不存在");
            }
            for (JsonElement e : store.where("userSubCourses", "ruserId", userId)) {
                if (e.getAsJsonObject().get("courseId").getAsInt() == courseId) {
                    e.getAsJsonObject().addProperty("subCourseId", subId);
                    return null;
                }
            }
            JsonObject mine = new JsonObject();
            mine.addProperty("ruserId", userId);
            mine.addProperty("courseId", courseId);
            mine.addProperty("subCourseId", subId);
            store.add("userSubCourses", mine);
            return null;
        });

        server.on("courseapi/teacher/byCourse", r -> store.find("courseTeachers", "courseId", r.integer("courseId", 0)));

        // a study package: its courses (the package's mappers) and the user's right to it
        server.on("courseapi/coursePackage/detail", r -> {
            int userId = r.needUser().get("id").getAsInt();
            int pkgId = r.integer("coursePackageId", 0);
            JsonObject pkg = store.find("coursePackages", "id", pkgId);
            if (pkg == null) {
                throw new AppServer.ApiError("学习包不存在");
            }
            JsonObject out = new JsonObject();
            out.addProperty("id", pkgId);
            out.addProperty("packageName", pkg.get("packageName").getAsString());
            out.addProperty("coverUrl", pkg.get("coverUrl").getAsString());
            out.addProperty("describe", pkg.get("tags").getAsString());
            out.addProperty("studyNum", pkg.get("num").getAsInt());
            out.addProperty("curr", System.currentTimeMillis());
            JsonObject auth = new JsonObject();
            auth.addProperty("status", authOf(store, userId, pkgId));
            out.add("packAuthDto", auth);
            JsonArray mappers = new JsonArray();
            for (JsonElement e : store.where("packageCourses", "coursePackageId", pkgId)) {
                JsonObject course = store.find("courses", "id", e.getAsJsonObject().get("courseId").getAsInt());
                if (course == null) {
                    continue;
                }
                JsonObject m = new JsonObject();
                m.addProperty("objectId", course.get("id").getAsInt());
                m.addProperty("type", 1);
                m.addProperty("shellName", course.get("name").getAsString());
                m.addProperty("teacherName", course.get("teacher").getAsString());
                mappers.add(m);
            }
            out.add("packageMappers", mappers);
            out.add("realUserList", new JsonArray());
            return out;
        });

        server.on("courseapi/ruserCourseAppraise/v4/getRuserCourseAppraiseByPackId",
                r -> store.where("courseAppraises", "packId", r.integer("packId", 0)));

        // the class groups (IM) the user is a member of
        server.on("userapi/realUser/join/chat", r -> {
            JsonObject user = r.needUser();
            JsonArray out = new JsonArray();
            String me = user.has("identifierOne") ? user.get("identifierOne").getAsString() : "";
            for (JsonElement e : store.where("imGroups", "isClass", 1)) {
                if (e.getAsJsonObject().getAsJsonArray("members").contains(new com.google.gson.JsonPrimitive(me))) {
                    out.add(e.getAsJsonObject().get("groupId"));
                }
            }
            return out;
        });

        // one card of a course, with its media links and whether the user learned it
        server.on("study/cardInfo", r -> {
            int userId = r.needUser().get("id").getAsInt();
            JsonObject card = store.find("courseCards", "id", r.integer("cardId", 0));
            if (card == null) {
                throw new AppServer.ApiError("卡片不存在");
            }
            JsonObject out = card.deepCopy();
            absolute(server, out, "audioUrl");
            absolute(server, out, "videoUrl");
            boolean learned = false;
            for (JsonElement l : store.where("learnedCards", "ruserId", userId)) {
                learned |= l.getAsJsonObject().get("cardId").getAsInt() == card.get("id").getAsInt();
            }
            out.addProperty("isLock", learned ? 2 : 0);
            return out;
        });

        // cards to go over again: the course's cards the user left before their end (cardRecords), the share
        // studied as the rate
        server.on("study/recommendCard", r -> {
            int userId = r.needUser().get("id").getAsInt();
            JsonArray out = new JsonArray();
            for (JsonElement e : store.where("cardRecords", "ruserId", userId)) {
                JsonObject rec = e.getAsJsonObject();
                JsonObject card = store.find("courseCards", "id", rec.get("cardId").getAsInt());
                long learn = rec.get("learnTime").getAsLong();
                long total = rec.get("totalTime").getAsLong();
                if (card == null || card.get("courseId").getAsInt() != r.integer("courseId", 0) || total <= 0 || learn >= total) {
                    continue;
                }
                JsonObject c = card.deepCopy();
                absolute(server, c, "audioUrl");
                absolute(server, c, "videoUrl");
                c.addProperty("correctRate", (float) learn / total);
                c.addProperty("isLock", 2);
                out.add(c);
            }
            return out;
        });

        // a course's cards in chapter order: open (isLock 2) once the user learned them, with the time studied
        server.on("study/userCourseCard", r -> {
            int userId = r.needUser().get("id").getAsInt();
            JsonArray out = new JsonArray();
            for (JsonObject card : cardsOf(store, r.integer("courseId", 0))) {
                JsonObject c = card.deepCopy();
                absolute(server, c, "audioUrl");
                absolute(server, c, "videoUrl");
                c.addProperty("isLock", learned(store, userId, card) ? 2 : 1);
                c.addProperty("useTime", useTime(store, userId, card));
                out.add(c);
            }
            return out;
        });

        // the user's plan of a course ("coursePlans": the plan's day, its cards each with the day it is set for):
        // the cards with their progress, and the user's rank among the course's plans by cards learned
        server.on("study/planInfo", r -> {
            int userId = r.needUser().get("id").getAsInt();
            int courseId = r.integer("courseId", 0);
            JsonObject course = store.find("courses", "id", courseId);
            JsonObject mine = null;
            int better = 0;
            int plans = 0;
            int done = 0;
            for (JsonElement e : store.where("coursePlans", "courseId", courseId)) {
                if (e.getAsJsonObject().get("ruserId").getAsInt() == userId) {
                    mine = e.getAsJsonObject();
                    done = planDone(store, mine);
                }
            }
            for (JsonElement e : store.where("coursePlans", "courseId", courseId)) {
                JsonObject plan = e.getAsJsonObject();
                plans++;
                if (plan != mine && planDone(store, plan) > done) {
                    better++;
                }
            }
            JsonObject out = new JsonObject();
            JsonArray cards = new JsonArray();
            int current = 0;
            int day = mine == null ? 0 : mine.get("day").getAsInt();
            for (JsonElement e : mine == null ? new JsonArray() : mine.getAsJsonArray("cards")) {
                JsonObject set = e.getAsJsonObject();
                JsonObject card = store.find("courseCards", "id", set.get("cardId").getAsInt());
                if (card == null) {
                    continue;
                }
                JsonObject c = new JsonObject();
                c.addProperty("cardId", card.get("id").getAsInt());
                c.addProperty("name", card.get("name").getAsString());
                c.addProperty("studyTime", card.has("studyTime") ? card.get("studyTime").getAsLong() : 0);
                c.addProperty("courseId", courseId);
                c.addProperty("courseName", course == null ? "" : course.get("name").getAsString());
                c.addProperty("isPlan", 1);
                c.addProperty("day", set.get("day").getAsInt());
                c.addProperty("isLock", learned(store, userId, card) ? 2 : 1);
                c.addProperty("useTime", useTime(store, userId, card));
                c.addProperty("spCard", false);
                cards.add(c);
                if (set.get("day").getAsInt() <= day) {
                    current++;
                }
            }
            int rank = better + 1;
            out.addProperty("day", day);
            out.addProperty("canStudy", mine == null ? 0 : mine.get("canStudy").getAsInt());
            out.addProperty("doneCardNum", done);
            out.addProperty("totalCardNum", cards.size());
            out.addProperty("currentCardNum", current);
            out.addProperty("studyRank", (mine == null ? 0 : rank) + "_" + plans);
            out.addProperty("studyRankChange", mine == null || !mine.has("yesterdayRank") ? 0
                    : mine.get("yesterdayRank").getAsInt() - rank);
            out.add("cardList", cards);
            return out;
        });

        // "my courses" by kind (1 plan courses, 3 consolidation courses): the courses of the user's packages that
        // list the kind among their typeIds
        server.on("course/selectCourse", r -> {
            int userId = r.needUser().get("id").getAsInt();
            int kind = r.integer("courseType", 0);
            JsonArray out = new JsonArray();
            for (JsonElement e : store.where("myCourses", "ruserId", userId)) {
                int pkgId = e.getAsJsonObject().get("coursePackageId").getAsInt();
                JsonObject pkg = store.find("coursePackages", "id", pkgId);
                if (pkg == null || !hasType(pkg, kind)) {
                    continue;
                }
                for (JsonElement pc : store.where("packageCourses", "coursePackageId", pkgId)) {
                    JsonObject course = store.find("courses", "id", pc.getAsJsonObject().get("courseId").getAsInt());
                    if (course != null) {
                        JsonObject c = course.deepCopy();
                        c.addProperty("type", kind);
                        c.addProperty("subHint", pkg.get("packageName").getAsString());
                        out.add(c);
                    }
                }
            }
            return out;
        });

        // the users' questions, answered by a teacher later ("answerContent"): on a handout's page (type 2: bookName,
        // pageNum, images), on a topic (type 1: topicId) or on a subjective topic's question (type 3: topicId,
        // squestionId); a question on a topic takes one of the times left
        server.on("faq/addQuestion", r -> {
            JsonObject user = r.needUser();
            JsonObject q = new JsonObject();
            q.addProperty("ruserId", user.get("id").getAsInt());
            q.addProperty("type", r.integer("type", 1));
            if (r.has("topicId")) {
                if (questionTimesLeft(store, user) <= 0) {
                    throw new AppServer.ApiError("您的答疑次数已用完");
                }
                q.addProperty("topicId", r.integer("topicId", 0));
                q.addProperty("squestionId", r.integer("squestionId", 0));
            } else {
                q.addProperty("bookName", r.need("bookName"));
                q.addProperty("pageNum", r.integer("pageNum", 0));
            }
            q.addProperty("questContent", r.need("content"));
            q.addProperty("imageUrl", r.has("imageUrl") ? r.str("imageUrl") : "");
            q.addProperty("answerContent", "");
            JsonObject added = store.add("handoutQuestions", q);
            added.addProperty("questId", added.get("id").getAsInt());
            return null;
        });
        server.on("faq/getQuestionTimesLeft", r -> questionTimesLeft(store, r.needUser()));

        // the handout questions (type 2), else the questions on topics and subjective topics (questionType 1 / 3),
        // each marked answered (answerCount, status 1) once it has its reply
        server.on("faq/getQuestionList", r -> {
            int userId = r.needUser().get("id").getAsInt();
            boolean handout = r.integer("type", 1) == 2;
            JsonArray all = new JsonArray();
            for (JsonElement e : store.where("handoutQuestions", "ruserId", userId)) {
                JsonObject q = e.getAsJsonObject().deepCopy();
                if ((q.get("type").getAsInt() == 2) == handout) {
                    boolean answered = q.has("answerContent") && !q.get("answerContent").getAsString().isEmpty();
                    q.addProperty("questionType", q.get("type").getAsInt());
                    q.addProperty("answerCount", answered ? 1 : 0);
                    q.addProperty("status", answered ? 1 : 0);
                    all.add(q);
                }
            }
            return page(all, r);
        });

        // a handout question as it is; a question on a topic answers the topic (as a practice paper carries it) with
        // the question and its reply ("questions")
        server.on("faq/getQuestionDetail", r -> {
            JsonObject q = myQuestion(store, r);
            if (q == null || !q.has("topicId")) {
                return q;
            }
            JsonObject topic = store.find("topics", "id", q.get("topicId").getAsInt());
            if (topic == null) {
                return null;
            }
            JsonObject asked = new JsonObject();
            asked.add("questionContent", q.get("questContent"));
            asked.add("answerContent", q.get("answerContent"));
            JsonArray questions = new JsonArray();
            questions.add(asked);
            JsonObject out = PracticeEndpoints.forApp(topic, 1);
            out.add("questions", questions);
            return out;
        });
        // a question on a subjective topic answers the topic with the question and its reply ("userQuestions")
        server.on("faq/getSubjectiveQuestionDetail", r -> {
            JsonObject q = myQuestion(store, r);
            JsonObject subjective = q == null || !q.has("topicId") ? null : store.find("subjectives", "id", q.get("topicId").getAsInt());
            if (subjective == null) {
                return null;
            }
            JsonObject asked = new JsonObject();
            asked.add("questContent", q.get("questContent"));
            JsonArray answers = new JsonArray();
            if (q.has("answerContent") && !q.get("answerContent").getAsString().isEmpty()) {
                JsonObject answer = new JsonObject();
                answer.add("appraiseContent", q.get("answerContent"));
                answers.add(answer);
            }
            asked.add("answers", answers);
            JsonArray questions = new JsonArray();
            questions.add(asked);
            JsonObject out = subjective.deepCopy();
            out.add("userQuestions", questions);
            return out;
        });
        // the user's questions on one topic (questionType 1), or on one question of a subjective topic (3, squestionId)
        server.on("faq/getTopicQuestion", r -> {
            int userId = r.needUser().get("id").getAsInt();
            int type = r.integer("questionType", 1);
            JsonArray all = new JsonArray();
            for (JsonElement e : store.where("handoutQuestions", "topicId", r.integer("topicId", 0))) {
                JsonObject q = e.getAsJsonObject();
                if (q.get("ruserId").getAsInt() == userId && q.get("type").getAsInt() == type
                        && (type != 3 || q.get("squestionId").getAsInt() == r.integer("squestionId", 0))) {
                    JsonObject row = new JsonObject();
                    row.add("id", q.get("id"));
                    row.add("content", q.get("questContent"));
                    row.add("answerContent", q.get("answerContent"));
                    all.add(row);
                }
            }
            return page(all, r);
        });

        // the net disk grants a token to an app that names its key
        server.on("netdisk/oauth/authorize", r -> {
            String appKey = r.need("client_id");
            JsonObject token = new JsonObject();
            token.addProperty("appKey", appKey);
            token.addProperty("token", UUID.randomUUID().toString());
            store.add("netdiskTokens", token);
            JsonObject out = new JsonObject();
            out.addProperty("access_token", token.get("token").getAsString());
            out.addProperty("expires_in", 2592000);
            return out;
        });

        server.on("netdisk/file/list", r -> {
            checkToken(store, r.str("access_token"));
            String dir = r.has("dir") ? r.str("dir") : "/";
            JsonArray out = new JsonArray();
            for (JsonElement e : store.where("netdiskFiles", "dir", dir)) {
                JsonObject f = e.getAsJsonObject().deepCopy();
                f.remove("content");
                if (f.get("isdir").getAsInt() == 0) {
                    f.addProperty("dlink", "files/" + f.get("fsId").getAsLong());
                }
                out.add(f);
            }
            return out;
        });

        // the net disk's files of one category (1 video) in all its folders, as {list}
        server.on("netdisk/file/categorylist", r -> {
            checkToken(store, r.str("access_token"));
            JsonArray list = new JsonArray();
            for (JsonElement e : store.where("netdiskFiles", "category", r.integer("category", 1))) {
                JsonObject f = e.getAsJsonObject().deepCopy();
                f.remove("content");
                list.add(f);
            }
            JsonObject out = new JsonObject();
            out.add("list", list);
            return out;
        });
    }

    /** How many more questions on topics a VIP may ask (questionTimes in all); none for others. */
    private static int questionTimesLeft(Store store, JsonObject user) {
        if (!UserEndpoints.isVip(user, 1) && !UserEndpoints.isVip(user, 2)) {
            return 0;
        }
        int asked = 0;
        for (JsonElement e : store.where("handoutQuestions", "ruserId", user.get("id").getAsInt())) {
            asked += e.getAsJsonObject().has("topicId") ? 1 : 0;
        }
        return Math.max(0, questionTimes - asked);
    }

    /** One page (pageNum from 1, pageRow rows) of the questions: {totalPage, list}. */
    private static JsonObject page(JsonArray all, Request r) {
        int pageNum = Math.max(1, r.integer("pageNum", 1));
        int pageRow = Math.max(1, r.integer("pageRow", 20));
        JsonObject out = new JsonObject();
        out.addProperty("totalPage", (all.size() + pageRow - 1) / pageRow);
        out.add("list", Store.page(all, pageNum, pageRow));
        return out;
    }

    /** The caller's own question that the call names (questionId), or null. */
    private static JsonObject myQuestion(Store store, Request r) {
        JsonObject q = store.find("handoutQuestions", "questId", r.integer("questionId", 0));
        return q == null || q.get("ruserId").getAsInt() != r.needUser().get("id").getAsInt() ? null : q;
    }

    private static List<JsonObject> cardsOf(Store store, int courseId) {
        List<JsonObject> cards = new ArrayList<>();
        for (JsonElement e : store.where("courseCards", "courseId", courseId)) {
            cards.add(e.getAsJsonObject());
        }
        cards.sort(Comparator.comparingInt((JsonObject c) -> c.get("chapterPosition").getAsInt())
                .thenComparingInt(c -> c.get("cardPosition").getAsInt()));
        return cards;
    }

    private static boolean learned(Store store, int userId, JsonObject card) {
        for (JsonElement l : store.where("learnedCards", "ruserId", userId)) {
            if (l.getAsJsonObject().get("cardId").getAsInt() == card.get("id").getAsInt()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The user's record of the sent card in the kind (of the day, when one is given, noting when it was made); a new
     * one when there is none.
     */
    private static JsonObject cardRecord(Store store, String kind, int userId, JsonObject sent, String day) {
        for (JsonElement e : store.where(kind, "ruserId", userId)) {
            JsonObject rec = e.getAsJsonObject();
            if (rec.get("cardId").getAsInt() == sent.get("cardId").getAsInt() && (day == null || day.equals(rec.get("day").getAsString()))) {
                return rec;
            }
        }
        JsonObject rec = new JsonObject();
        rec.addProperty("ruserId", userId);
        rec.add("cardId", sent.get("cardId"));
        if (day != null) {
            rec.addProperty("day", day);
            rec.addProperty("createTime", System.currentTimeMillis());
        }
        return store.add(kind, rec);
    }

    private static int planDone(Store store, JsonObject plan) {
        int done = 0;
        for (JsonElement e : plan.getAsJsonArray("cards")) {
            JsonObject card = store.find("courseCards", "id", e.getAsJsonObject().get("cardId").getAsInt());
            if (card != null && learned(store, plan.get("ruserId").getAsInt(), card)) {
                done++;
            }
        }
        return done;
    }

    private static long useTime(Store store, int userId, JsonObject card) {
        long time = 0;
        for (JsonElement e : store.where("cardRecords", "ruserId", userId)) {
            JsonObject rec = e.getAsJsonObject();
            if (rec.get("cardId").getAsInt() == card.get("id").getAsInt()) {
                time += rec.get("learnTime").getAsLong();
            }
        }
        return time;
    }

    private static void absolute(AppServer server, JsonObject record, String field) {
        if (record.has(field) && !record.get(field).getAsString().startsWith("http")) {
            record.addProperty(field, server.baseUrl() + record.get(field).getAsString());
        }
    }

    /**
     * GET media/{name}: the audio, video or PDF of a card or lecture, or a class's file, that names it (its name's
     * text, repeated to 64 KB), or 404.
     */
    static void serveMedia(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        String text = null;
        for (JsonElement e : files.list("courseCards")) {
            JsonObject card = e.getAsJsonObject();
            if ((card.has("audioUrl") && path.equals(card.get("audioUrl").getAsString()))
                    || (card.has("videoUrl") && path.equals(card.get("videoUrl").getAsString()))) {
                text = card.get("name").getAsString();
            }
        }
        for (JsonElement e : files.list("coursePdfs")) {
            if (path.equals(e.getAsJsonObject().get("coursePdfUrl").getAsString())) {
                text = "%PDF-1.4 " + e.getAsJsonObject().get("name").getAsString();
            }
        }
        for (JsonElement e : files.where("classFiles", "storageUrl", path)) {
            text = e.getAsJsonObject().get("storageName").getAsString();
        }
        byte[] bytes = new byte[0];
        if (text != null) {
            byte[] unit = (text + "\n").getBytes(StandardCharsets.UTF_8);
            bytes = new byte[64 * 1024];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = unit[i % unit.length];
            }
        }
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(text == null ? 404 : 200, text == null ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static int authOf(Store store, int userId, int pkgId) {
        JsonObject pkg = store.find("coursePackages", "id", pkgId);
        if (pkg == null) {
            return 0;
        }
        for (JsonElement e : store.where("myCourses", "ruserId", userId)) {
            if (e.getAsJsonObject().get("coursePackageId").getAsInt() == pkgId) {
                long valid = pkg.has("validTime") ? pkg.get("validTime").getAsLong() : 0;
                return valid > 0 && valid < System.currentTimeMillis() ? 1 : 2;
            }
        }
        return 0;
    }

    private static boolean hasType(JsonObject pkg, int typeId) {
        if (pkg.has("typeIds")) {
            for (JsonElement t : pkg.getAsJsonArray("typeIds")) {
                if (t.getAsInt() == typeId) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void checkToken(Store store, String token) {
        if (token == null || store.find("netdiskTokens", "token", token) == null) {
            throw new AppServer.ApiError(111, "百度网盘授权已失效");
        }
    }

    /**
     * GET files/{fsId}?access_token=...: the file's bytes (its "content" text).
     */
    static void serveFile(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String token = null;
        if (uri.getRawQuery() != null) {
            for (String kv : uri.getRawQuery().split("&")) {
                if (kv.startsWith("access_token=")) {
                    token = kv.substring("access_token=".length());
                }
            }
        }
        String name = uri.getPath().substring(uri.getPath().lastIndexOf('/') + 1);
        JsonObject file = null;
        try {
            file = token == null || files.find("netdiskTokens", "token", token) == null ? null
                    : files.find("netdiskFiles", "fsId", Long.parseLong(name));
        } catch (NumberFormatException ignored) {
        }
        byte[] bytes = file == null ? new byte[0] : file.get("content").getAsString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(file == null ? 404 : 200, file == null ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
