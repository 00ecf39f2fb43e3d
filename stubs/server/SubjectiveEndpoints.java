/*
 * Stand-in for the app's own server: the subjective-answer, memory-training and recitation-course calls
 * (fakao.activity.subjective / memory / recite).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

final class SubjectiveEndpoints {

    private static final int PAGE_ROW = 20;
    private static final int TURNS = 5;
    private static final int REVIEW_TURN = 6;

    private SubjectiveEndpoints() {
    }

    static void register(AppServer server) {
        Store store = server.store();
        registerSubjective(server, store);
        registerSpCards(server, store);
        registerMemory(server, store);
        registerRecite(server, store);
        registerReports(server, store);
    }

    // ---- subjective questions ----

    private static void registerSubjective(AppServer server, Store store) {
        // one topic with its questions and reference answers
        server.on("study/getSubjectListById", r -> subjectList(store, r));
        server.on("newstudy/getSubjectListById", r -> subjectList(store, r));
        // one topic by its id (as the search opens it)
        server.on("newstudy/getSubjectiveById", r -> topic(store, r.needUser().get("id").getAsInt(), r.integer("stopicId", 0)));
        // answers handed in: each question scored by the key points its answer holds; the record is read back
        // through newstudy/listResultForExamId and newstudy/getSubjectiveByRecordId
        server.on("study/postSubjectiveAnswerList", r -> {
            JsonObject user = r.needUser();
            int userId = user.get("id").getAsInt();
            JsonElement raw = r.params.get("topicList");
            JsonArray topics = raw == null ? new JsonArray()
                    : raw.isJsonPrimitive() ? new JsonParser().parse(raw.getAsString()).getAsJsonArray() : raw.getAsJsonArray();
            if (topics.size() == 0) {
                throw new AppServer.ApiError("请作答后再提交");
            }
            JsonObject out = new JsonObject();
            for (JsonElement t : topics) {
                JsonObject post = t.getAsJsonObject();
                JsonObject subjective = store.find("subjectives", "id", post.get("stopicId").getAsInt());
                if (subjective == null) {
                    throw new AppServer.ApiError("题目不存在");
                }
                JsonArray answers = post.has("answers") ? post.getAsJsonArray("answers") : new JsonArray();
                JsonObject exam = answer(store, userId, subjective, answers, r.integer("useTime", 1), false);
                out.addProperty("examId", exam.get("id").getAsInt());
                out.add("recordId", exam.get("recordId"));
            }
            out.addProperty("cardUpdateNum", 0);
            return out;
        });
        server.on("study/getSubjectiveByRecordId", r -> {
            JsonObject user = r.needUser();
            JsonObject record = store.find("subRecords", "id", r.integer("recordId", 0));
            if (record == null || record.get("ruserId").getAsInt() != user.get("id").getAsInt()) {
                throw new AppServer.ApiError("记录不存在");
            }
            return record;
        });
    }

    /** Error reports on a topic (subjective or objective) and corrections of a scored answer. */
    private static void registerReports(AppServer server, Store store) {
        server.on("topic/getErrorReport", r -> store.list("reportErrorTypes"));
        server.on("topic/errorReport", r -> {
            int userId = r.needUser().get("id").getAsInt();
            if (store.find("reportErrorTypes", "id", r.integer("errorType", 0)) == null) {
                throw new AppServer.ApiError("请选择报错类型");
            }
            String intro = r.str("errorIntro");
            if (intro == null || intro.trim().length() < 10) {
                throw new AppServer.ApiError("报错内容至少填写10字");
            }
            if (store.find(r.integer("isSubjective", 2) == 1 ? "subjectives" : "topics", "id", r.integer("topicId", 0)) == null) {
                throw new AppServer.ApiError("题目不存在");
            }
            JsonObject report = new JsonObject();
            report.addProperty("ruserId", userId);
            for (String field : new String[]{"topicId", "isSubjective", "errorType", "errorIntro", "num"}) {
                if (r.has(field)) {
                    report.add(field, r.params.get(field));
                }
            }
            return store.add("errorReports", report);
        });
        // a question's marking points: the key points of its reference answer
        server.on("topic/getQuestionMark", r -> {
            for (JsonElement e : store.list("subjectives")) {
                for (JsonElement q : e.getAsJsonObject().getAsJsonArray("questions")) {
                    JsonObject question = q.getAsJsonObject();
                    if (question.get("questionId").getAsInt() != r.integer("questionId", 0)) {
                        continue;
                    }
                    JsonArray marks = new JsonArray();
                    StringBuilder content = new StringBuilder("采分点：");
                    for (JsonElement point : question.getAsJsonArray("keyPoints")) {
                        JsonObject mark = new JsonObject();
                        mark.add("content", point);
                        marks.add(mark);
                        content.append(marks.size() > 1 ? "、" : "").append(point.getAsString());
                    }
                    JsonObject out = new JsonObject();
                    out.addProperty("content", content.toString());
                    out.add("markList", marks);
                    return out;
                }
            }
            throw new AppServer.ApiError("题目不存在");
        });
        // a topic's reference answers, to read without answering
        server.on("study/getSubjectiveAnswer", r -> {
            r.needUser();
            JsonObject subjective = store.find("subjectives", "id", r.integer("stopicId", 0));
            if (subjective == null) {
                throw new AppServer.ApiError("题目不存在");
            }
            JsonObject out = subjective.deepCopy();
            out.addProperty("topicId", subjective.get("id").getAsInt());
            return out;
        });
        // a special card's topic counts as done once the learner has handed in an answer to it
        server.on("study/checkSubjectiveAnswerForSp", r -> {
            int userId = r.needUser().get("id").getAsInt();
            if (store.find("subAnswers", "key", userId + ":" + r.integer("topicId", 0)) == null) {
                throw new AppServer.ApiError("请先作答");
            }
            return null;
        });
        server.on("study/subjectiveFeedback", r -> feedback(store, r));
        server.on("newstudy/subReport", r -> feedback(store, r));
    }

    /**
     * A course's special cards ("courseCards" with spCard true): the subjective topics a card names ("subjectiveIds").
     * course/getCourseCard lists a course's cards by chapter for its page (fakao.activity.study.CourseDetailActivity2),
     * which opens a special card through course/getSubjectiveExam.
     */
    private static void registerSpCards(AppServer server, Store store) {
        server.on("course/getSubjectiveExam", r -> {
            int userId = r.needUser().get("id").getAsInt();
            JsonObject card = store.find("courseCards", "id", r.integer("cardId", 0));
            if (card == null) {
                throw new AppServer.ApiError("卡片不存在");
            }
            JsonArray list = new JsonArray();
            for (JsonElement id : card.has("subjectiveIds") ? card.getAsJsonArray("subjectiveIds") : new JsonArray()) {
                JsonObject subjective = store.find("subjectives", "id", id.getAsInt());
                if (subjective == null) {
                    continue;
                }
                JsonObject s = subjective.deepCopy();
                s.remove("questions");
                s.addProperty("isDone", store.find("subAnswers", "key", userId + ":" + id.getAsInt()) != null ? 1 : 0);
                list.add(s);
            }
            JsonObject out = new JsonObject();
            out.add("subjectiveList", list);
            return out;
        });
        // the cards in chapter order, open (isLock 2) once learned; the user is in an active batch while a package
        // of the course that the user holds is still valid
        server.on("course/getCourseCard", r -> {
            int userId = r.needUser().get("id").getAsInt();
            int courseId = r.integer("courseId", 0);
            JsonObject course = store.find("courses", "id", courseId);
            if (course == null) {
                throw new AppServer.ApiError("课程不存在");
            }
            java.util.List<JsonObject> cards = new java.util.ArrayList<>();
            for (JsonElement e : store.where("courseCards", "courseId", courseId)) {
                cards.add(e.getAsJsonObject());
            }
            cards.sort(java.util.Comparator.comparingInt((JsonObject c) -> c.get("chapterPosition").getAsInt())
                    .thenComparingInt(c -> c.get("cardPosition").getAsInt()));
            JsonArray chapterCards = new JsonArray();
            int locked = 0;
            for (JsonObject card : cards) {
                JsonObject c = card.deepCopy();
                boolean learned = false;
                for (JsonElement l : store.where("learnedCards", "ruserId", userId)) {
                    learned |= l.getAsJsonObject().get("cardId").getAsInt() == card.get("id").getAsInt();
                }
                long useTime = 0;
                for (JsonElement e : store.where("cardRecords", "ruserId", userId)) {
                    if (e.getAsJsonObject().get("cardId").getAsInt() == card.get("id").getAsInt()) {
                        useTime += e.getAsJsonObject().get("learnTime").getAsLong();
                    }
                }
                c.addProperty("isLock", learned ? 2 : 1);
                c.addProperty("useTime", useTime);
                locked += learned ? 0 : 1;
                chapterCards.add(c);
            }
            boolean active = false;
            for (JsonElement e : store.where("myCourses", "ruserId", userId)) {
                JsonObject pkg = store.find("coursePackages", "id", e.getAsJsonObject().get("coursePackageId").getAsInt());
                boolean holds = false;
                for (JsonElement pc : store.where("packageCourses", "courseId", courseId)) {
                    holds |= pkg != null && pc.getAsJsonObject().get("coursePackageId").getAsInt() == pkg.get("id").getAsInt();
                }
                long valid = holds ? pkg.get("validTime").getAsLong() : -1;
                active |= valid == 0 || valid > System.currentTimeMillis();
            }
            JsonObject out = new JsonObject();
            out.add("chapterCards", chapterCards);
            out.addProperty("lockedCount", locked);
            JsonObject info = course.deepCopy();
            boolean rated = false;
            for (JsonElement e : store.where("courseComments", "ruserId", userId)) {
                rated |= e.getAsJsonObject().get("courseId").getAsInt() == courseId;
            }
            info.addProperty("alreadyAppraise", rated ? 1 : 0); // whether the user has rated the course
            out.add("courseInfo", info);
            out.addProperty("isInActiveBatch", active ? 1 : 0);
            return out;
        });
    }

    /** Corrections of the marking of the learner's own answer record. */
    private static Object feedback(Store store, Request r) {
        JsonArray proofs = r.params.has("proofs") && r.params.get("proofs").isJsonArray() ? r.params.getAsJsonArray("proofs") : new JsonArray();
        if (proofs.size() == 0) {
            throw new AppServer.ApiError("请选择报错结论或关键词");
        }
        for (JsonElement e : proofs) {
            JsonObject proof = e.getAsJsonObject();
            JsonObject record = store.find("subRecords", "id", proof.has("recordId") ? proof.get("recordId").getAsInt() : 0);
            if (record == null) {
                throw new AppServer.ApiError("记录不存在");
            }
            JsonObject saved = proof.deepCopy();
            saved.add("ruserId", record.get("ruserId"));
            store.add("subFeedbacks", saved);
        }
        return proofs.size();
    }

    private static JsonArray subjectList(Store store, Request r) {
        JsonArray list = new JsonArray();
        list.add(topic(store, r.needUser().get("id").getAsInt(), r.integer("topicId", 0)));
        return list;
    }

    /** A topic with its questions, whether the learner answered and collected it and the learner's note. */
    private static JsonObject topic(Store store, int userId, int topicId) {
        JsonObject subjective = store.find("subjectives", "id", topicId);
        if (subjective == null) {
            throw new AppServer.ApiError("题目不存在");
        }
        JsonObject s = subjective.deepCopy();
        s.addProperty("topicId", s.get("id").getAsInt());
        s.addProperty("isDone", store.find("subAnswers", "key", userId + ":" + s.get("id").getAsInt()) != null ? 1 : 0);
        for (JsonElement e : store.where("subCollections", "topicId", s.get("id").getAsInt())) {
            if (e.getAsJsonObject().get("ruserId").getAsInt() == userId) {
                s.addProperty("collectionStatus", 1);
            }
        }
        // the learner's own note on the topic, if any
        for (JsonElement e : store.where("subNotes", "topicId", s.get("id").getAsInt())) {
            if (e.getAsJsonObject().get("ruserId").getAsInt() == userId) {
                s.add("note", e.getAsJsonObject().get("note"));
            }
        }
        return s;
    }

    // ---- memory training ----

    private static void registerMemory(AppServer server, Store store) {
        // the chapters under a subject (categoryId "" = the subjects; a subject itself first) with the learner's
        // progress: of the topics, or (type 2) of those on the learner's memory card; type 1: the subject's papers
        server.on("newstudy/memoryCategoryProgress", r -> {
            int userId = r.needUser().get("id").getAsInt();
            String parent = r.str("categoryId");
            int parentId = parent == null || parent.isEmpty() ? 0 : Integer.parseInt(parent);
            int type = r.integer("type", 0);
            JsonArray categories;
            if (type == 1) {
                categories = store.where("memoryPapers", "categoryId", parentId);
            } else {
                categories = new JsonArray();
                JsonObject subject = store.find("memoryCategories", "id", parentId);
                if (subject != null) {
                    categories.add(subject);
                }
                categories.addAll(store.where("memoryCategories", "parentId", parentId));
            }
            JsonArray list = new JsonArray();
            for (JsonElement e : categories) {
                JsonObject c = e.getAsJsonObject();
                int id = c.get("id").getAsInt();
                JsonObject row = new JsonObject();
                row.addProperty("categoryId", id);
                row.addProperty("content", c.get("name").getAsString());
                row.add("progressNum", type == 1 ? memoryProgress(store, "memoryPaperRecords", userId, paperTopicIds(store, id))
                        : type == 2 ? memoryProgress(store, "memoryCardRecords", userId, memoryCard(store, userId, id))
                        : memoryProgress(store, userId, id));
                JsonObject plan = store.find("memoryPlans", "ruserId", userId);
                row.addProperty("current", type != 1 && plan != null && plan.get("categoryId").getAsInt() == id ? 1 : 0);
                list.add(row);
            }
            return list;
        });
        // the learner's plan: the subject chosen and how many topics a day
        server.on("newstudy/memoryPlanData", r -> memoryPlan(store, r.needUser().get("id").getAsInt(), r.integer("categoryId", 0)));
        server.on("newstudy/memorySetPlan", r -> {
            int userId = r.needUser().get("id").getAsInt();
            int categoryId = r.integer("categoryId", 0);
            int perNum = r.integer("perNum", 0);
            if (store.find("memoryCategories", "id", categoryId) == null) {
                throw new AppServer.ApiError("请选择科目");
            }
            if (perNum <= 0) {
                throw new AppServer.ApiError("请选择每日题量");
            }
            JsonObject plan = store.find("memoryPlans", "ruserId", userId);
            if (plan == null) {
                plan = new JsonObject();
                plan.addProperty("ruserId", userId);
                store.add("memoryPlans", plan);
            }
            plan.addProperty("categoryId", categoryId);
            plan.addProperty("perNum", perNum);
            return plan;
        });
        // the subject's topics back to not done (the memory card is kept)
        server.on("newstudy/memoryResetPlan", r -> {
            int userId = r.needUser().get("id").getAsInt();
            int categoryId = r.integer("categoryId", 0);
            Set<Integer> topics = memoryTopicIds(store, categoryId);
            for (JsonElement e : store.where("memoryRecords", "ruserId", userId)) {
                JsonObject m = e.getAsJsonObject();
                if (topics.contains(m.get("topicId").getAsInt())) {
                    store.remove("memoryRecords", m.get("id").getAsInt());
                }
            }
            return memoryPlan(store, userId, categoryId);
        });
        // the main page: the plan's subject, today's target and the totals
        server.on("newstudy/memoryData", r -> {
            int userId = r.needUser().get("id").getAsInt();
            JsonObject out = new JsonObject();
            out.add("categoryTotalProgress", memoryProgress(store, userId, 0));
            Set<Integer> papers = new HashSet<>();
            for (JsonElement e : store.list("memoryPapers")) {
                papers.addAll(paperTopicIds(store, e.getAsJsonObject().get("id").getAsInt()));
            }
            out.add("paperTotalProgress", memoryProgress(store, "memoryPaperRecords", userId, papers));
            int cardToday = 0;
            for (JsonElement e : store.where("memoryCardRecords", "ruserId", userId)) {
                cardToday += today().equals(e.getAsJsonObject().get("day").getAsString()) ? 1 : 0;
            }
            out.addProperty("toDaySignNum", cardToday);
            JsonObject plan = store.find("memoryPlans", "ruserId", userId);
            if (plan == null) {
                out.addProperty("remainDayNum", "0");
                out.add("toDayPlanProgress", progress(0, 0));
                return out;
            }
            int categoryId = plan.get("categoryId").getAsInt();
            int perNum = plan.get("perNum").getAsInt();
            JsonObject current = new JsonObject();
            current.addProperty("categoryId", categoryId);
            current.addProperty("content", store.find("memoryCategories", "id", categoryId).get("name").getAsString());
            JsonObject done = memoryProgress(store, userId, categoryId);
            current.add("progressNum", done);
            out.add("currCategoryProgress", current);
            Set<Integer> topics = memoryTopicIds(store, categoryId);
            Set<Integer> today = new HashSet<>();
            for (JsonElement e : store.where("memoryRecords", "ruserId", userId)) {
                JsonObject m = e.getAsJsonObject();
                if (topics.contains(m.get("topicId").getAsInt()) && today().equals(m.get("day").getAsString())) {
                    today.add(m.get("topicId").getAsInt());
                }
            }
            out.add("toDayPlanProgress", progress(perNum, today.size()));
            int remain = done.get("remainNum").getAsInt();
            out.addProperty("remainDayNum", String.valueOf((remain + perNum - 1) / perNum));
            return out;
        });
        // today's topics of the plan's subject: those not yet answered right, num at most
        server.on("newstudy/getMemoryTest3", r -> {
            int userId = r.needUser().get("id").getAsInt();
            int categoryId = r.integer("categoryId", 0);
            if (store.find("memoryCategories", "id", categoryId) == null) {
                throw new AppServer.ApiError("请先设置速记计划");
            }
            Set<Integer> ids = memoryTopicIds(store, categoryId);
            JsonArray list = new JsonArray();
            for (JsonElement e : store.list("memoryTopics")) {
                JsonObject t = e.getAsJsonObject();
                if (ids.contains(t.get("id").getAsInt()) && !memoryKnown(store, "memoryRecords", userId, t.get("id").getAsInt())
                        && list.size() < r.integer("num", 20)) {
                    list.add(memoryTopic(store, userId, t));
                }
            }
            if (list.size() == 0) {
                throw new AppServer.ApiError(51001, "该科目已经完成");
            }
            return list;
        });
        // chapter practice: the chapter's (or the subject's) topics not yet known, num at most
        server.on("newstudy/getMemoryTest2", r -> memoryTest(store, r, "memoryRecords",
                memoryTopicIds(store, r.integer("categoryId", 0)), 0, r.integer("num", 20)));
        // paper practice: the paper's topics not yet known in it, page by page
        server.on("newstudy/getMemoryTest5", r -> memoryTest(store, r, "memoryPaperRecords",
                paperTopicIds(store, r.integer("categoryId", 0)), 0, r.integer("pageSize", 20)));
        // memory-card practice: the card's topics under the category not yet known in it, after the topic last loaded
        server.on("newstudy/getMemoryTest4", r -> memoryTest(store, r, "memoryCardRecords",
                memoryCard(store, r.needUser().get("id").getAsInt(), r.integer("categoryId", 0)), r.integer("topicId", 0), r.integer("pageSize", 20)));
        // one answer: right when the learner knew it (a paper's answers come to newstudy/memoryPaperRecord)
        server.on("newstudy/memoryRecord", r -> memoryAnswer(store, r, "memoryRecords"));
        server.on("newstudy/memoryCardRecord", r -> memoryAnswer(store, r, "memoryCardRecords"));
        // a topic put on (or taken off) the learner's memory card, by hand or when a judgement was answered wrong
        server.on("newstudy/memoryCollection2", r -> {
            int userId = r.needUser().get("id").getAsInt();
            int topicId = r.integer("topicId", 0);
            if (store.find("memoryTopics", "id", topicId) == null) {
                throw new AppServer.ApiError("题目不存在");
            }
            synchronized (store) {
                if (store.find("memoryCollections", "key", userId + ":" + topicId) == null) {
                    JsonObject c = r.params.deepCopy();
                    c.addProperty("key", userId + ":" + topicId);
                    c.addProperty("ruserId", userId);
                    store.add("memoryCollections", c);
                }
            }
            return null;
        });
        server.on("newstudy/memoryRomoveCollection2", r -> {
            JsonObject c = store.find("memoryCollections", "key", r.needUser().get("id").getAsInt() + ":" + r.integer("topicId", 0));
            if (c != null) {
                store.remove("memoryCollections", c.get("id").getAsInt());
            }
            return null;
        });
    }

    /** One answer of a memory practice, kept in that practice's records. */
    static JsonObject memoryAnswer(Store store, Request r, String records) {
        int userId = r.needUser().get("id").getAsInt();
        JsonObject topic = store.find("memoryTopics", "id", r.integer("topicId", 0));
        if (topic == null) {
            throw new AppServer.ApiError("题目不存在");
        }
        JsonObject m = new JsonObject();
        m.addProperty("ruserId", userId);
        m.addProperty("topicId", topic.get("id").getAsInt());
        m.addProperty("answer", "true".equals(r.str("answer")));
        m.addProperty("day", today());
        return store.add(records, m);
    }

    /**
     * A practice's page as the test screen reads it (TopicMemoryPlan): of the topics given, those not yet known in
     * the practice's records, after the topic "after" (else from the page asked for), size at most; with the
     * progress and the number of the first.
     */
    private static JsonObject memoryTest(Store store, Request r, String records, Set<Integer> ids, int after, int size) {
        int userId = r.needUser().get("id").getAsInt();
        int pageNum = Math.max(1, r.integer("pageNum", 1));
        int skip = after > 0 ? 0 : (pageNum - 1) * size;
        JsonArray list = new JsonArray();
        int known = 0;
        for (JsonElement e : store.list("memoryTopics")) {
            JsonObject t = e.getAsJsonObject();
            int id = t.get("id").getAsInt();
            if (ids.contains(id) && memoryKnown(store, records, userId, id)) {
                known++;
            } else if (ids.contains(id) && id > after && skip-- <= 0 && list.size() < size) {
                list.add(memoryTopic(store, userId, t));
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("pageNum", pageNum);
        out.addProperty("startNo", known + 1);
        out.add("progressNum", progress(ids.size(), known));
        out.add("dataList", list);
        return out;
    }

    /** The ids of the topics under a category (all for 0) that are on the learner's memory card. */
    private static Set<Integer> memoryCard(Store store, int userId, int categoryId) {
        Set<Integer> ids = memoryTopicIds(store, categoryId);
        ids.removeIf(id -> store.find("memoryCollections", "key", userId + ":" + id) == null);
        return ids;
    }

    private static Set<Integer> paperTopicIds(Store store, int paperId) {
        JsonObject paper = store.find("memoryPapers", "id", paperId);
        if (paper == null) {
            throw new AppServer.ApiError("试卷不存在");
        }
        Set<Integer> ids = new HashSet<>();
        for (JsonElement e : paper.getAsJsonArray("topicIds")) {
            ids.add(e.getAsInt());
        }
        return ids;
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    private static JsonObject progress(int total, int complete) {
        JsonObject p = new JsonObject();
        p.addProperty("totalNum", total);
        p.addProperty("completeNum", complete);
        p.addProperty("remainNum", Math.max(0, total - complete));
        return p;
    }

    /** The ids of the memory topics under a category and its chapters (all topics for 0). */
    private static Set<Integer> memoryTopicIds(Store store, int categoryId) {
        Set<Integer> ids = new HashSet<>();
        for (JsonElement e : store.list("memoryTopics")) {
            JsonObject t = e.getAsJsonObject();
            if (categoryId == 0 || t.get("categoryId").getAsInt() == categoryId || t.get("parentId").getAsInt() == categoryId) {
                ids.add(t.get("id").getAsInt());
            }
        }
        return ids;
    }

    private static boolean memoryKnown(Store store, String records, int userId, int topicId) {
        for (JsonElement m : store.where(records, "topicId", topicId)) {
            if (m.getAsJsonObject().get("ruserId").getAsInt() == userId && m.getAsJsonObject().get("answer").getAsBoolean()) {
                return true;
            }
        }
        return false;
    }

    /** A memory topic as the test pages read it: its text, key, chapter and the learner's tries. */
    private static JsonObject memoryTopic(Store store, int userId, JsonObject t) {
        JsonObject topic = new JsonObject();
        topic.addProperty("id", t.get("id").getAsInt());
        topic.addProperty("categoryId", t.get("categoryId").getAsInt());
        topic.addProperty("parentId", t.get("parentId").getAsInt());
        topic.addProperty("type", t.get("type").getAsInt());
        topic.addProperty("typeName", t.get("type").getAsInt() == 4 ? "判断题" : "简答题");
        topic.addProperty("title", t.get("content").getAsString());
        topic.addProperty("answer", t.get("answer").getAsString());
        topic.addProperty("resolve", t.has("resolve") ? t.get("resolve").getAsString() : "");
        topic.addProperty("categoryName", store.find("memoryCategories", "id", t.get("categoryId").getAsInt()).get("name").getAsString());
        topic.addProperty("parentCategoryName", store.find("memoryCategories", "id", t.get("parentId").getAsInt()).get("name").getAsString());
        int tries = 0, right = 0;
        for (JsonElement m : store.where("memoryRecords", "topicId", t.get("id").getAsInt())) {
            if (m.getAsJsonObject().get("ruserId").getAsInt() == userId) {
                tries++;
                right += m.getAsJsonObject().get("answer").getAsBoolean() ? 1 : 0;
            }
        }
        topic.add("progressNum", progress(tries, right));
        topic.addProperty("inSign", store.find("memoryCollections", "key", userId + ":" + t.get("id").getAsInt()) != null);
        return topic;
    }

    /** The plan page of a subject: its topics left and, per daily count offered, the days it takes. */
    private static JsonObject memoryPlan(Store store, int userId, int categoryId) {
        JsonObject category = store.find("memoryCategories", "id", categoryId);
        if (category == null) {
            throw new AppServer.ApiError("请选择科目");
        }
        JsonObject progress = memoryProgress(store, userId, categoryId);
        int remain = progress.get("remainNum").getAsInt();
        JsonObject plan = store.find("memoryPlans", "ruserId", userId);
        int current = plan != null && plan.get("categoryId").getAsInt() == categoryId ? plan.get("perNum").getAsInt() : 2;
        JsonArray nums = new JsonArray();
        for (int num : new int[]{1, 2, 5, 10, 20}) {
            int days = (remain + num - 1) / num;
            JsonObject row = new JsonObject();
            row.addProperty("topicNum", num);
            row.addProperty("dayNum", days);
            row.addProperty("completeDate", System.currentTimeMillis() + days * 86400000L);
            row.addProperty("recommend", num == current);
            nums.add(row);
        }
        JsonObject out = new JsonObject();
        out.addProperty("name", category.get("name").getAsString());
        out.add("progressNum", progress);
        out.add("planNumList", nums);
        return out;
    }

    /** {totalNum, completeNum, remainNum} of the memory topics under a category (its chapters included). */
    private static JsonObject memoryProgress(Store store, int userId, int categoryId) {
        return memoryProgress(store, "memoryRecords", userId, memoryTopicIds(store, categoryId));
    }

    /** The same of the topics given, known in the practice's records. */
    private static JsonObject memoryProgress(Store store, String records, int userId, Set<Integer> ids) {
        int complete = 0;
        for (int id : ids) {
            complete += memoryKnown(store, records, userId, id) ? 1 : 0;
        }
        return progress(ids.size(), complete);
    }

    // ---- recitation courses ----

    private static void registerRecite(AppServer server, Store store) {
        server.on("newstudy/getReciteCourseInfo", r -> {
            int userId = r.needUser().get("id").getAsInt();
            String reciteId = r.need("recitationCourseId");
            JsonObject out = new JsonObject();
            Set<String> days = new HashSet<>();
            for (JsonElement e : records(store, userId, reciteId)) {
                days.add(e.getAsJsonObject().get("day").getAsString());
            }
            out.addProperty("studyDay", days.size());
            JsonObject hour = new JsonObject();
            JsonObject setting = setting(store, userId, reciteId);
            hour.addProperty("learnHour", String.valueOf(setting.get("learnHour").getAsInt()));
            out.add("learnHourVo", hour);
            JsonArray turns = new JsonArray();
            JsonArray reports = new JsonArray();
            int topicCount = store.where("reciteCourseTopics", "reciteId", reciteId).size();
            boolean before = true;
            for (int turn = 1; turn <= TURNS; turn++) {
                int done = doneTopics(store, userId, reciteId, turn).size();
                JsonObject info = new JsonObject();
                info.addProperty("turn", turn);
                info.addProperty("studyCount", done);
                info.addProperty("begin", done > 0);
                // the first round not finished is the one being studied
                boolean finished = topicCount > 0 && done >= topicCount;
                info.addProperty("status", finished ? 3 : before ? 2 : 1);
                if (!finished) {
                    before = false;
                } else if (!seen(store, userId, reciteId, turn)) {
                    reports.add(turn);
                }
                turns.add(info);
            }
            // then the self-review (turns from 100): the one under way, else the next
            JsonObject current = currentConfig(store, userId, reciteId);
            int reviews = configs(store, userId, reciteId).size();
            JsonObject review = new JsonObject();
            review.addProperty("turn", 100 + (current != null ? current.get("configIndex").getAsInt() : reviews));
            review.addProperty("studyCount", current != null ? reviews - 1 : reviews);
            review.addProperty("begin", current != null);
            review.addProperty("status", current != null ? 2 : 1);
            turns.add(review);
            out.add("turnInfos", turns);
            out.add("reportTurns", reports);
            return out;
        });
        server.on("newstudy/setReciteHours", r -> {
            int userId = r.needUser().get("id").getAsInt();
            int hours = r.integer("learnHour", 0);
            if (hours < 3 || hours > 8) {
                throw new AppServer.ApiError("每日学习时长应在3-8小时之间");
            }
            setting(store, userId, r.need("recitationCourseId")).addProperty("learnHour", hours);
            return hours;
        });
        // the round's plan: its topics two a day from today on, each day with its topic count and study time (the
        // topics' suggested seconds); the review (turn 6) holds the topics recited
        server.on("newstudy/getRecitePlan", r -> {
            int userId = r.needUser().get("id").getAsInt();
            String reciteId = r.need("recitationCourseId");
            int turn = r.integer("turn", 1);
            JsonArray topics = new JsonArray();
            JsonObject config = currentConfig(store, userId, reciteId);
            // a self-review's plan: the topics its config gives
            for (JsonObject t : turn < 100 || config == null ? new java.util.ArrayList<JsonObject>() : configTopics(store, userId, reciteId, config, true)) {
                JsonObject topic = new JsonObject();
                topic.addProperty("topicId", t.get("id").getAsInt());
                topic.addProperty("turn", turn);
                topic.addProperty("title", t.get("topicTitle").getAsString());
                topics.add(topic);
            }
            for (JsonElement e : turn >= 100 ? new JsonArray() : store.where("reciteCourseTopics", "reciteId", reciteId)) {
                JsonObject t = e.getAsJsonObject();
                int lastTurn = lastTurn(store, userId, reciteId, t.get("id").getAsInt());
                if (turn == REVIEW_TURN && lastTurn == 0) {
                    continue;
                }
                JsonObject topic = new JsonObject();
                topic.addProperty("topicId", t.get("id").getAsInt());
                topic.addProperty("turn", turn == REVIEW_TURN ? lastTurn : turn);
                topic.addProperty("title", t.get("topicTitle").getAsString());
                topics.add(topic);
            }
            JsonArray plans = new JsonArray();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            for (int i = 0; i < topics.size(); i += 2) {
                JsonObject plan = new JsonObject();
                long date = System.currentTimeMillis() + (i / 2) * 86400000L;
                plan.addProperty("date", format.format(new Date(date)));
                plan.addProperty("turn", turn);
                JsonArray day = new JsonArray();
                long time = 0;
                for (int j = i; j < Math.min(i + 2, topics.size()); j++) {
                    day.add(topics.get(j));
                    time += store.find("reciteCourseTopics", "id", topics.get(j).getAsJsonObject().get("topicId").getAsInt()).get("time").getAsLong();
                }
                plan.addProperty("topicCount", day.size());
                plan.addProperty("time", time);
                plan.add("topics", day);
                plans.add(plan);
            }
            return plans;
        });
        // the next topic of the round being studied (or the one asked for)
        server.on("newstudy/getSingleStudy", r -> {
            int userId = r.needUser().get("id").getAsInt();
            String reciteId = r.need("recitationCourseId");
            int turn = r.integer("turn", 0);
            if (turn == 0) {
                turn = TURNS;
                for (int t = 1; t <= TURNS; t++) {
                    if (doneTopics(store, userId, reciteId, t).size() < store.where("reciteCourseTopics", "reciteId", reciteId).size()) {
                        turn = t;
                        break;
                    }
                }
            }
            int topicId = r.integer("topicId", 0);
            if (topicId == 0) {
                Set<Integer> done = doneTopics(store, userId, reciteId, turn);
                for (JsonElement e : store.where("reciteCourseTopics", "reciteId", reciteId)) {
                    int id = e.getAsJsonObject().get("id").getAsInt();
                    if (!done.contains(id)) {
                        topicId = id;
                        break;
                    }
                }
                if (topicId == 0) {
                    throw new AppServer.ApiError(70120, "没有可学的题目了");
                }
            }
            return detail(store, userId, reciteId, topicId, turn);
        });
        server.on("newstudy/getTopicInfo", r -> {
            int userId = r.needUser().get("id").getAsInt();
            return detail(store, userId, r.need("recitationCourseId"), r.integer("topicId", 0), r.integer("turn", 1));
        });
        server.on("newstudy/backReciteStudy", r -> {
            int userId = r.needUser().get("id").getAsInt();
            return detail(store, userId, r.need("recitationCourseId"), r.integer("topicId", 0), 1);
        });
        server.on("newstudy/reciteCollectTopic", r -> {
            int userId = r.needUser().get("id").getAsInt();
            return detail(store, userId, r.need("reciteId"), r.integer("topicId", 0), 1);
        });
        server.on("newstudy/saveReciteRecord", r -> saveRecord(store, r, "round"));
        server.on("newstudy/saveReciteReviewRecord", r -> saveRecord(store, r, "review"));
        server.on("newstudy/saveReciteBackRecord", r -> saveRecord(store, r, "back"));
        // the round's report; once asked for, the main page stops offering it
        server.on("newstudy/getReciteReport", r -> {
            int userId = r.needUser().get("id").getAsInt();
            String reciteId = r.need("recitationCourseId");
            int turn = r.integer("turn", 1);
            int learnTime = 0, cardCount = 0;
            Set<String> days = new HashSet<>();
            for (JsonElement e : records(store, userId, reciteId)) {
                JsonObject rec = e.getAsJsonObject();
                if (rec.get("turn").getAsInt() == turn && "round".equals(rec.get("kind").getAsString())) {
                    learnTime += rec.get("learnTime").getAsInt();
                    cardCount += rec.get("cardCount").getAsInt();
                    days.add(rec.get("day").getAsString());
                }
            }
            JsonObject out = new JsonObject();
            out.addProperty("turn", turn);
            out.addProperty("topicCount", store.where("reciteCourseTopics", "reciteId", reciteId).size());
            out.addProperty("studyTopicCount", doneTopics(store, userId, reciteId, turn).size());
            out.addProperty("learnTime", learnTime);
            out.addProperty("cardCount", cardCount);
            out.addProperty("studyDay", days.size());
            if (!seen(store, userId, reciteId, turn)) {
                JsonObject mark = new JsonObject();
                mark.addProperty("key", userId + ":" + reciteId + ":" + turn);
                store.add("reciteReportsSeen", mark);
            }
            return out;
        });

        // guided (back) recitation: the category tree, a category's topics page by page, collections
        server.on("newstudy/backReciteCategory", r -> tree(store, r.need("reciteId"), null));
        server.on("newstudy/reciteCollectCategory", r -> {
            int userId = r.needUser().get("id").getAsInt();
            return tree(store, r.need("reciteId"), collected(store, userId, r.need("reciteId")));
        });
        server.on("newstudy/backReciteList", r -> page(store, r, null));
        server.on("newstudy/collectReciteList", r -> page(store, r, collected(store, r.needUser().get("id").getAsInt(), r.need("recitationCourseId"))));
        server.on("newstudy/reciteCollection", r -> collect(store, r, true));
        server.on("newstudy/reciteUnCollection", r -> collect(store, r, false));
        server.on("newstudy/backReciteLearnTimes", r -> {
            int userId = r.needUser().get("id").getAsInt();
            int time = 0;
            for (JsonElement e : records(store, userId, r.need("reciteId"))) {
                if ("back".equals(e.getAsJsonObject().get("kind").getAsString())) {
                    time += e.getAsJsonObject().get("learnTime").getAsInt();
                }
            }
            return time;
        });
        // the page of the topic last recited in guided mode (the first topic when none)
        server.on("newstudy/backReciteContinueStudy", r -> {
            int userId = r.needUser().get("id").getAsInt();
            String reciteId = r.need("reciteId");
            int topicId = 0;
            for (JsonElement e : records(store, userId, reciteId)) {
                if ("back".equals(e.getAsJsonObject().get("kind").getAsString())) {
                    topicId = e.getAsJsonObject().get("topicId").getAsInt();
                }
            }
            JsonObject topic = topicId == 0 ? null : store.find("reciteCourseTopics", "id", topicId);
            if (topic == null) {
                JsonArray all = store.where("reciteCourseTopics", "reciteId", reciteId);
                if (all.size() == 0) {
                    throw new AppServer.ApiError("暂无带背题目");
                }
                topic = all.get(0).getAsJsonObject();
            }
            int categoryId = topic.get("categoryId").getAsInt();
            JsonArray inCategory = store.where("reciteCourseTopics", "categoryId", categoryId);
            int index = 0;
            for (int i = 0; i < inCategory.size(); i++) {
                if (inCategory.get(i).getAsJsonObject().get("id").getAsInt() == topic.get("id").getAsInt()) {
                    index = i;
                }
            }
            int pageNum = index / PAGE_ROW + 1;
            JsonObject out = new JsonObject();
            out.addProperty("categoryId", categoryId);
            out.addProperty("pageNum", pageNum);
            out.addProperty("position", index % PAGE_ROW);
            out.add("pageData", pageOf(store, userId, reciteId, inCategory, pageNum, PAGE_ROW));
            return out;
        });

        // the goods of the learner's paid orders (我的训练营); with reciteType, the recitation courses of that kind among
        // them, under the courses' names
        server.on("shop/getMyPurchased", r -> {
            int userId = r.needUser().get("id").getAsInt();
            JsonArray list = new JsonArray();
            for (JsonElement e : store.where("orders", "ruserId", userId)) {
                JsonObject order = e.getAsJsonObject();
                JsonObject goods = store.find("goods", "id", order.get("goodsId").getAsInt());
                if (order.get("status").getAsInt() != 2 || goods == null) {
                    continue;
                }
                JsonObject course = store.find("reciteCourses", "goodsId", goods.get("id").getAsInt());
                if (r.has("reciteType") && (course == null || course.get("reciteType").getAsInt() != r.integer("reciteType", 0))) {
                    continue;
                }
                JsonObject row = ShopEndpoints.goods(goods);
                if (course != null && r.has("reciteType")) {
                    row.addProperty("goodsName", course.get("goodsName").getAsString());
                    row.addProperty("reciteId", course.get("reciteId").getAsString());
                }
                list.add(row);
            }
            JsonObject out = new JsonObject();
            out.addProperty("totalPage", 1);
            out.add("list", list);
            return out;
        });

        // self-review (turns from 100): the learner's current config, or a new one to fill in
        server.on("newstudy/extensionConfig", r -> {
            int userId = r.needUser().get("id").getAsInt();
            String reciteId = r.need("reciteId");
            JsonObject current = currentConfig(store, userId, reciteId);
            if (current != null) {
                return current;
            }
            JsonObject fresh = new JsonObject();
            fresh.addProperty("configIndex", configs(store, userId, reciteId).size() + 1);
            fresh.addProperty("status", 0);
            fresh.add("courseIds", new JsonArray());
            fresh.addProperty("topicRange", 1);
            JsonArray weights = new JsonArray();
            weights.add(1);
            weights.add(2);
            fresh.add("topicWeights", weights);
            fresh.addProperty("pushWay", 1);
            fresh.addProperty("showWay", 1);
            fresh.addProperty("hasGrasp", 1);
            fresh.addProperty("recitationCourseId", reciteId);
            fresh.addProperty("ruserId", userId);
            return fresh;
        });
        // the subjects (top categories of the course) with how many topics the filter gives each
        server.on("newstudy/configCategory", r -> {
            int userId = r.needUser().get("id").getAsInt();
            JsonObject filter = new JsonObject();
            filter.addProperty("topicRange", r.integer("topicRange", 1));
            filter.add("topicWeights", r.params.has("topicWeights") ? r.params.get("topicWeights") : new JsonArray());
            if (r.params.has("categoryIds")) {
                filter.add("courseIds", r.params.get("categoryIds"));
            }
            String reciteId = r.need("recitationCourseId");
            JsonArray list = new JsonArray();
            for (JsonElement g : store.where("reciteBackCategories", "reciteId", reciteId)) {
                JsonObject group = g.getAsJsonObject();
                int id = group.get("id").getAsInt();
                if (group.get("parentId").getAsInt() != 0 || filter.get("courseIds") != null && !contains(filter.getAsJsonArray("courseIds"), id)) {
                    continue;
                }
                int count = 0;
                for (JsonObject t : configTopics(store, userId, reciteId, filter, false)) {
                    count += subjectOf(store, t) == id ? 1 : 0;
                }
                JsonObject row = new JsonObject();
                row.addProperty("categoryId", id);
                row.addProperty("category", group.get("name").getAsString());
                row.addProperty("count", count);
                row.addProperty("check", false);
                list.add(row);
            }
            return list;
        });
        server.on("newstudy/saveConfig", r -> {
            int userId = r.needUser().get("id").getAsInt();
            String reciteId = r.need("recitationCourseId");
            if (!r.params.has("courseIds") || r.params.getAsJsonArray("courseIds").size() == 0) {
                throw new AppServer.ApiError("请选择科目");
            }
            if (!r.params.has("topicWeights") || r.params.getAsJsonArray("topicWeights").size() == 0) {
                throw new AppServer.ApiError("请选择题目级别");
            }
            if (currentConfig(store, userId, reciteId) != null) {
                throw new AppServer.ApiError("请先结束本次复习");
            }
            JsonObject config = new JsonObject();
            for (String field : new String[]{"topicRange", "pushWay", "showWay", "hasGrasp"}) {
                config.addProperty(field, r.integer(field, 1));
            }
            config.add("courseIds", r.params.get("courseIds"));
            config.add("topicWeights", r.params.get("topicWeights"));
            config.addProperty("configIndex", configs(store, userId, reciteId).size() + 1);
            config.addProperty("status", 1);
            config.addProperty("ruserId", userId);
            config.addProperty("recitationCourseId", reciteId);
            config.addProperty("updateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            config.addProperty("startTime", System.currentTimeMillis());
            return store.add("reciteConfigs", config);
        });
        // the review ended: finished when every topic of it was reviewed, else not finished
        server.on("newstudy/setConfigStatus", r -> {
            int userId = r.needUser().get("id").getAsInt();
            JsonObject config = store.find("reciteConfigs", "id", r.integer("configId", 0));
            if (config == null || config.get("ruserId").getAsInt() != userId) {
                throw new AppServer.ApiError("复习计划不存在");
            }
            int total = configTopics(store, userId, config.get("recitationCourseId").getAsString(), config, true).size();
            config.addProperty("status", total > 0 && reviewed(store, config).size() >= total ? 3 : r.integer("status", 2));
            config.addProperty("endTime", System.currentTimeMillis());
            return config;
        });
        server.on("newstudy/extensionRecord", r -> configs(store, r.needUser().get("id").getAsInt(), r.need("reciteId")));
        server.on("newstudy/getConfigInfo", r -> {
            int userId = r.needUser().get("id").getAsInt();
            JsonObject config = store.find("reciteConfigs", "id", r.integer("id", 0));
            if (config == null || config.get("ruserId").getAsInt() != userId) {
                throw new AppServer.ApiError("复习计划不存在");
            }
            int total = configTopics(store, userId, config.get("recitationCourseId").getAsString(), config, true).size();
            Set<Integer> done = reviewed(store, config);
            long learnTime = 0;
            for (JsonElement e : store.where("reciteCourseRecords", "ruserId", userId)) {
                JsonObject rec = e.getAsJsonObject();
                learnTime += "review".equals(rec.get("kind").getAsString()) && inConfig(rec, config) ? rec.get("learnTime").getAsInt() : 0;
            }
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            JsonObject out = new JsonObject();
            out.addProperty("startTime", format.format(new Date(config.get("startTime").getAsLong())));
            out.addProperty("endTime", config.has("endTime") ? format.format(new Date(config.get("endTime").getAsLong())) : "");
            out.addProperty("learnTime", learnTime);
            out.addProperty("studyCount", String.valueOf(done.size()));
            out.addProperty("totalCount", total);
            out.addProperty("finishRatio", total > 0 && done.size() >= total ? 1 : 0);
            out.addProperty("graspCount", String.valueOf(done.size()));
            out.addProperty("graspRatio", total > 0 && done.size() >= total ? 1 : 0);
            out.add("configVo", config);
            return out;
        });
    }

    private static JsonArray configs(Store store, int userId, String reciteId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : store.where("reciteConfigs", "ruserId", userId)) {
            if (reciteId.equals(e.getAsJsonObject().get("recitationCourseId").getAsString())) {
                out.add(e);
            }
        }
        return out;
    }

    private static JsonObject currentConfig(Store store, int userId, String reciteId) {
        for (JsonElement e : configs(store, userId, reciteId)) {
            if (e.getAsJsonObject().get("status").getAsInt() == 1) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean contains(JsonArray ids, int id) {
        for (JsonElement e : ids) {
            if (e.getAsInt() == id) {
                return true;
            }
        }
        return false;
    }

    /** The top category (subject) a topic of the course stands under. */
    private static int subjectOf(Store store, JsonObject topic) {
        JsonObject category = store.find("reciteBackCategories", "id", topic.get("categoryId").getAsInt());
        return category == null ? 0 : category.get("parentId").getAsInt() == 0 ? category.get("id").getAsInt() : category.get("parentId").getAsInt();
    }

    /**
     * The topics a review config gives: range 1 the course's topics, 2 the learner's collection; level 1 the
     * topics of weight 3, level 2 the others; only the chosen subjects when {@code bySubject}.
     */
    private static java.util.List<JsonObject> configTopics(Store store, int userId, String reciteId, JsonObject config, boolean bySubject) {
        Set<Integer> collected = collected(store, userId, reciteId);
        java.util.List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonElement e : store.where("reciteCourseTopics", "reciteId", reciteId)) {
            JsonObject t = e.getAsJsonObject();
            int level = t.get("weight").getAsInt() >= 3 ? 1 : 2;
            if (config.get("topicRange").getAsInt() == 2 && !collected.contains(t.get("id").getAsInt())
                    || !contains(config.getAsJsonArray("topicWeights"), level)
                    || bySubject && !contains(config.getAsJsonArray("courseIds"), subjectOf(store, t))) {
                continue;
            }
            out.add(t);
        }
        return out;
    }

    private static boolean inConfig(JsonObject record, JsonObject config) {
        long time = record.has("time") ? record.get("time").getAsLong() : 0;
        return time >= config.get("startTime").getAsLong() && (!config.has("endTime") || time <= config.get("endTime").getAsLong());
    }

    /** The topics of a config reviewed while it ran. */
    private static Set<Integer> reviewed(Store store, JsonObject config) {
        Set<Integer> ids = new HashSet<>();
        for (JsonObject t : configTopics(store, config.get("ruserId").getAsInt(), config.get("recitationCourseId").getAsString(), config, true)) {
            ids.add(t.get("id").getAsInt());
        }
        Set<Integer> done = new HashSet<>();
        for (JsonElement e : store.where("reciteCourseRecords", "ruserId", config.get("ruserId").getAsInt())) {
            JsonObject rec = e.getAsJsonObject();
            if ("review".equals(rec.get("kind").getAsString()) && ids.contains(rec.get("topicId").getAsInt()) && inConfig(rec, config)) {
                done.add(rec.get("topicId").getAsInt());
            }
        }
        return done;
    }

    private static JsonObject setting(Store store, int userId, String reciteId) {
        String key = userId + ":" + reciteId;
        JsonObject setting = store.find("reciteSettings", "key", key);
        if (setting == null) {
            setting = new JsonObject();
            setting.addProperty("key", key);
            setting.addProperty("learnHour", 5);
            store.add("reciteSettings", setting);
        }
        return setting;
    }

    private static boolean seen(Store store, int userId, String reciteId, int turn) {
        return store.find("reciteReportsSeen", "key", userId + ":" + reciteId + ":" + turn) != null;
    }

    private static JsonArray records(Store store, int userId, String reciteId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : store.where("reciteCourseRecords", "ruserId", userId)) {
            if (reciteId.equals(e.getAsJsonObject().get("reciteId").getAsString())) {
                out.add(e);
            }
        }
        return out;
    }

    private static Set<Integer> doneTopics(Store store, int userId, String reciteId, int turn) {
        Set<Integer> done = new HashSet<>();
        for (JsonElement e : records(store, userId, reciteId)) {
            JsonObject rec = e.getAsJsonObject();
            if (rec.get("turn").getAsInt() == turn && "round".equals(rec.get("kind").getAsString())) {
                done.add(rec.get("topicId").getAsInt());
            }
        }
        return done;
    }

    private static int lastTurn(Store store, int userId, String reciteId, int topicId) {
        int turn = 0;
        for (JsonElement e : records(store, userId, reciteId)) {
            JsonObject rec = e.getAsJsonObject();
            if (rec.get("topicId").getAsInt() == topicId && "round".equals(rec.get("kind").getAsString())) {
                turn = Math.max(turn, rec.get("turn").getAsInt());
            }
        }
        return turn;
    }

    private static JsonObject saveRecord(Store store, Request r, String kind) {
        int userId = r.needUser().get("id").getAsInt();
        String reciteId = r.need("recitationCourseId");
        int topicId = r.integer("topicId", 0);
        JsonObject topic = store.find("reciteCourseTopics", "id", topicId);
        if (topic == null || !reciteId.equals(topic.get("reciteId").getAsString())) {
            throw new AppServer.ApiError("题目不存在");
        }
        JsonObject rec = new JsonObject();
        rec.addProperty("ruserId", userId);
        rec.addProperty("reciteId", reciteId);
        rec.addProperty("topicId", topicId);
        rec.addProperty("kind", kind);
        rec.addProperty("turn", r.integer("turn", 1));
        rec.addProperty("learnTime", r.integer("learnTime", 0));
        rec.addProperty("cardCount", r.integer("cardCount", 0));
        rec.addProperty("day", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        rec.addProperty("time", System.currentTimeMillis());
        store.add("reciteCourseRecords", rec);
        return rec;
    }

    private static JsonObject detail(Store store, int userId, String reciteId, int topicId, int turn) {
        JsonObject topic = store.find("reciteCourseTopics", "id", topicId);
        JsonObject out = new JsonObject();
        if (topic == null || !reciteId.equals(topic.get("reciteId").getAsString())) {
            out.addProperty("topicId", topicId);
            out.addProperty("hasDelete", true);
            out.addProperty("turn", turn);
            return out;
        }
        out = topic.deepCopy();
        out.remove("id");
        out.addProperty("topicId", topicId);
        out.addProperty("turn", turn);
        out.addProperty("hasDelete", false);
        out.addProperty("hasCollect", store.find("reciteCourseCollections", "key", userId + ":" + topicId) != null);
        out.addProperty("study", doneTopics(store, userId, reciteId, turn).contains(topicId) ? 1 : 0);
        JsonArray all = store.where("reciteCourseTopics", "reciteId", reciteId);
        int prev = 0, next = 0;
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i).getAsJsonObject().get("id").getAsInt() == topicId) {
                prev = i > 0 ? all.get(i - 1).getAsJsonObject().get("id").getAsInt() : 0;
                next = i < all.size() - 1 ? all.get(i + 1).getAsJsonObject().get("id").getAsInt() : 0;
            }
        }
        out.addProperty("prevTopicId", prev);
        out.addProperty("nextTopicId", next);
        out.addProperty("hasPlan", next != 0);
        return out;
    }

    private static Set<Integer> collected(Store store, int userId, String reciteId) {
        Set<Integer> ids = new HashSet<>();
        for (JsonElement e : store.where("reciteCourseCollections", "ruserId", userId)) {
            if (reciteId.equals(e.getAsJsonObject().get("reciteId").getAsString())) {
                ids.add(e.getAsJsonObject().get("topicId").getAsInt());
            }
        }
        return ids;
    }

    /** The groups of the course; only categories holding a topic of {@code only} when it is given. */
    private static JsonArray tree(Store store, String reciteId, Set<Integer> only) {
        JsonArray groups = new JsonArray();
        for (JsonElement g : store.where("reciteBackCategories", "reciteId", reciteId)) {
            JsonObject group = g.getAsJsonObject();
            if (group.get("parentId").getAsInt() != 0) {
                continue;
            }
            JsonArray children = new JsonArray();
            for (JsonElement c : store.where("reciteBackCategories", "parentId", group.get("id").getAsInt())) {
                int id = c.getAsJsonObject().get("id").getAsInt();
                if (only != null && !holds(store, id, only)) {
                    continue;
                }
                JsonObject child = new JsonObject();
                child.addProperty("categoryId", id);
                child.addProperty("name", c.getAsJsonObject().get("name").getAsString());
                children.add(child);
            }
            if (only != null && children.size() == 0) {
                continue;
            }
            JsonObject out = new JsonObject();
            out.addProperty("name", group.get("name").getAsString());
            out.addProperty("lock", group.has("lock") && group.get("lock").getAsBoolean());
            out.add("children", children);
            groups.add(out);
        }
        return groups;
    }

    private static boolean holds(Store store, int categoryId, Set<Integer> topicIds) {
        for (JsonElement t : store.where("reciteCourseTopics", "categoryId", categoryId)) {
            if (topicIds.contains(t.getAsJsonObject().get("id").getAsInt())) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject page(Store store, Request r, Set<Integer> only) {
        int userId = r.needUser().get("id").getAsInt();
        String reciteId = r.need("recitationCourseId");
        JsonArray topics = new JsonArray();
        for (JsonElement t : store.where("reciteCourseTopics", "categoryId", r.integer("categoryId", 0))) {
            if (only == null || only.contains(t.getAsJsonObject().get("id").getAsInt())) {
                topics.add(t);
            }
        }
        return pageOf(store, userId, reciteId, topics, r.integer("pageNum", 1), r.integer("pageRow", PAGE_ROW));
    }

    private static JsonObject pageOf(Store store, int userId, String reciteId, JsonArray topics, int pageNum, int pageRow) {
        JsonArray list = new JsonArray();
        for (JsonElement t : Store.page(topics, pageNum, pageRow)) {
            list.add(detail(store, userId, reciteId, t.getAsJsonObject().get("id").getAsInt(), 1));
        }
        JsonObject out = new JsonObject();
        out.addProperty("totalPage", Math.max(1, (topics.size() + pageRow - 1) / pageRow));
        out.add("list", list);
        return out;
    }

    private static Object collect(Store store, Request r, boolean add) {
        int userId = r.needUser().get("id").getAsInt();
        String reciteId = r.need("recitationCourseId");
        JsonArray ids = r.params.has("topicIds") && r.params.get("topicIds").isJsonArray() ? r.params.getAsJsonArray("topicIds") : new JsonArray();
        if (r.has("topicId")) {
            ids.add(r.integer("topicId", 0));
        }
        for (JsonElement id : ids) {
            String key = userId + ":" + id.getAsInt();
            JsonObject old = store.find("reciteCourseCollections", "key", key);
            if (add && old == null) {
                JsonObject c = new JsonObject();
                c.addProperty("key", key);
                c.addProperty("ruserId", userId);
                c.addProperty("reciteId", reciteId);
                c.addProperty("topicId", id.getAsInt());
                store.add("reciteCourseCollections", c);
            } else if (!add && old != null) {
                store.remove("reciteCourseCollections", old.get("id").getAsInt());
            }
        }
        return ids.size();
    }

    /**
     * The subjective's questions, each with the user's answer ("ownAnswer") and its score: a share of the question's
     * goal for each key point that the answer names; with reading, also its marking result.
     */
    static JsonArray mark(JsonObject subjective, JsonArray answers, boolean reading) {
        JsonArray questions = new JsonArray();
        for (JsonElement q : subjective.getAsJsonArray("questions")) {
            JsonObject question = q.getAsJsonObject().deepCopy();
            String own = "";
            for (JsonElement a : answers) {
                JsonObject answer = a.getAsJsonObject();
                if (answer.get("squestionId").getAsInt() == question.get("qid").getAsInt() && answer.has("answer")) {
                    own = answer.get("answer").getAsString();
                }
            }
            JsonArray points = question.getAsJsonArray("keyPoints");
            int hit = 0;
            for (JsonElement point : points) {
                hit += own.contains(point.getAsString()) ? 1 : 0;
            }
            question.addProperty("ownAnswer", own);
            question.addProperty("score", points.size() == 0 ? 0 : question.get("goal").getAsDouble() * hit / points.size());
            if (reading) {
                question.add("readingResult", PracticeEndpoints.readingResult(question.get("qid").getAsInt(), points, own));
            }
            questions.add(question);
        }
        return questions;
    }

    /**
     * Marks the answers to a subjective (mark), stores the record (the subjective with the marked questions, read
     * back by its id) and the exam, and counts the topic as done for the user; returns the exam.
     */
    static JsonObject answer(Store store, int userId, JsonObject subjective, JsonArray answers, int minutes, boolean reading) {
        JsonArray questions = mark(subjective, answers, reading);
        double score = 0, total = 0;
        for (JsonElement q : questions) {
            score += q.getAsJsonObject().get("score").getAsDouble();
            total += q.getAsJsonObject().get("goal").getAsDouble();
        }
        JsonObject record = subjective.deepCopy();
        record.addProperty("ruserId", userId);
        record.addProperty("topicId", subjective.get("id").getAsInt());
        record.addProperty("score", score);
        record.addProperty("updateTime", System.currentTimeMillis());
        record.add("questions", questions);
        store.add("subRecords", record);
        record.addProperty("recordId", record.get("id").getAsInt());

        JsonObject exam = new JsonObject();
        exam.addProperty("ruserId", userId);
        exam.addProperty("subjectiveId", subjective.get("id").getAsInt());
        exam.addProperty("recordId", record.get("recordId").getAsInt());
        exam.addProperty("score", score);
        exam.addProperty("totalCore", total);
        exam.addProperty("costTime", minutes * 60);
        exam.addProperty("status", 2);
        exam.addProperty("updateTime", System.currentTimeMillis());
        store.add("exams", exam);
        String key = userId + ":" + subjective.get("id").getAsInt();
        if (store.find("subAnswers", "key", key) == null) {
            JsonObject done = new JsonObject();
            done.addProperty("key", key);
            done.addProperty("ruserId", userId);
            store.add("subAnswers", done);
        }
        return exam;
    }
}
