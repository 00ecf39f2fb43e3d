/*
 * Stand-in for the app's own server: the question bank and practice (categories, practice papers scored against
 * the stored keys, their results, law memory papers and their ranking, quick subjective tests, small courses), study
 * records, course ratings and the head teacher's appraise page.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

final class PracticeEndpoints {

    private static volatile Store pages;

    private PracticeEndpoints() {
    }

    static void register(AppServer server) {
        Store store = server.store();
        pages = store;

        // the category tree in its tab ("客观题"), each category with how many topics it and its children hold, then
        // the subjective tab ("主观题") unless needSubjectTree is false;
        // law memory's (isLaw 1): its categories with their types (1 practice, 2 game) and topic counts
        server.on("topic/listTreeCategoryAndTopicNum", r -> r.integer("isLaw", 0) == 1 ? volumes(lawCategories(store))
                : "false".equals(r.str("needSubjectTree")) ? volumes(tree(store, 0)) : withSubjectives(store, volumes(tree(store, 0)), s -> true));

        // a practice paper of one category (its children's topics too), at most topicNum / num topics; law memory's
        // (isLaw 1) are blanks to fill in: "answer" the sentences with their [input] blanks, "correctAnswer" the fills
        server.on("newstudy/getPracticeTopic", r -> {
            r.needUser();
            int categoryId = r.integer("categoryId", 0);
            boolean law = r.integer("isLaw", 0) == 1;
            JsonArray out = new JsonArray();
            for (JsonElement e : store.list(law ? "lawTopics" : "topics")) {
                JsonObject t = e.getAsJsonObject();
                if (t.get("categoryId").getAsInt() == categoryId || !law && t.get("parentId").getAsInt() == categoryId) {
                    out.add(law ? t : forApp(t, out.size() + 1));
                }
            }
            return paper(limit(out, r.integer("topicNum", r.integer("num", 0))));
        });
        // a smart paper: topics from every category
        server.on("newstudy/smartPaper", r -> {
            r.needUser();
            JsonArray out = new JsonArray();
            for (JsonElement e : store.list("topics")) {
                out.add(forApp(e.getAsJsonObject(), out.size() + 1));
            }
            return paper(limit(out, r.integer("topicNum", 0)));
        });

        // a practice paper handed in: each answer scored against the stored key
        server.on("newstudy/submitPractice", r -> {
            JsonObject user = r.needUser();
            JsonObject exam = score(store, user, r.params.getAsJsonArray("data"), r.integer("costTime", 1) * 60, false);
            exam.addProperty("type", r.integer("type", 3));
            exam.addProperty("categoryId", r.integer("categoryId", 0));
            JsonObject out = new JsonObject();
            out.addProperty("examId", exam.get("id").getAsInt());
            return out;
        });
        server.on("newstudy/listResultForExamId", r -> {
            JsonObject mock = MockPlanReciteEndpoints.mockResult(store, r);
            return mock != null ? mock : result(store, r);
        });

        // a law memory paper handed in (objectId: its category's id, which is the game's); the answer is the exam id
        server.on("topic/lawSubmitPaper", r -> {
            JsonObject user = r.needUser();
            JsonObject exam = score(store, user, r.params.getAsJsonArray("data"), r.integer("costTime", 0), true);
            exam.addProperty("type", r.integer("type", 1));
            exam.addProperty("categoryId", r.integer("objectId", 0));
            exam.addProperty("law", true);
            return exam.get("id").getAsInt();
        });
        server.on("topic/getPracticeResult", r -> {
            JsonObject out = result(store, r);
            JsonObject exam = exam(store, r);
            // the average and best of every paper of the same category
            double rates = 0, best = 0;
            int times = 0, fastest = Integer.MAX_VALUE, n = 0;
            for (JsonElement e : store.where("exams", "categoryId", exam.get("categoryId").getAsInt())) {
                JsonObject x = e.getAsJsonObject();
                if (!x.has("law")) {
                    continue;
                }
                double rate = x.get("totalTopic").getAsInt() == 0 ? 0 : x.get("correctTopic").getAsDouble() / x.get("totalTopic").getAsInt();
                int per = x.get("doneTopic").getAsInt() == 0 ? 0 : x.get("costTime").getAsInt() / x.get("doneTopic").getAsInt();
                rates += rate;
                best = Math.max(best, rate);
                times += per;
                fastest = Math.min(fastest, per);
                n++;
            }
            JsonObject rate = new JsonObject();
            rate.addProperty("avgRate", n == 0 ? 0 : rates / n);
            rate.addProperty("maxRate", best);
            rate.addProperty("avgTime", n == 0 ? 0 : times / n);
            rate.addProperty("minTime", n == 0 ? 0 : fastest);
            out.add("lawTopicTimeAndRate", rate);
            return out;
        });

        // the ranking of a law game (each user's best law paper of that category), else of all (topics right in all papers);
        // its period runs from the first paper counted to the last
        server.on("study/getRank", r -> {
            JsonObject user = r.needUser();
            boolean game = r.has("gameId");
            Map<Integer, Integer> best = new HashMap<>();
            long first = Long.MAX_VALUE, last = 0;
            for (JsonElement e : game ? store.where("exams", "categoryId", r.integer("gameId", 0)) : store.list("exams")) {
                JsonObject x = e.getAsJsonObject();
                // papers begun and not handed in (and the kinds of exam not marked by right topics) have no count yet
                if (x.has("subjectiveId") || game && !x.has("law") || !x.has("correctTopic") || !x.has("ruserId")) {
                    continue;
                }
                best.merge(x.get("ruserId").getAsInt(), x.get("correctTopic").getAsInt(), game ? Math::max : Integer::sum);
                long time = x.has("updateTime") ? x.get("updateTime").getAsLong() : 0;
                if (time > 0) {
                    first = Math.min(first, time);
                    last = Math.max(last, time);
                }
            }
            Integer[] users = best.keySet().toArray(new Integer[0]);
            Arrays.sort(users, (a, b) -> best.get(b) - best.get(a));
            JsonArray list = new JsonArray();
            JsonObject out = new JsonObject();
            for (int i = 0; i < users.length; i++) {
                JsonObject u = store.find("users", "id", users[i]);
                JsonObject row = new JsonObject();
                row.addProperty("username", u == null || !u.has("nikeName") ? "" : u.get("nikeName").getAsString());
                row.addProperty("score", String.valueOf(best.get(users[i])));
                list.add(row);
                if (users[i] == user.get("id").getAsInt()) {
                    out.addProperty("userRank", i + 1);
                    out.addProperty("userScore", best.get(users[i]));
                }
            }
            out.add("rankList", list);
            if (last > 0) {
                java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                out.addProperty("rankStartTime", format.format(new java.util.Date(first)));
                out.addProperty("rankEndTime", format.format(new java.util.Date(last)));
            }
            return out;
        });

        // quick subjective tests: those of a category, or (isDone) those the user has answered
        server.on("newstudy/getSubjectListByCategoryId", r -> {
            JsonObject user = r.needUser();
            JsonArray list = new JsonArray();
            for (JsonElement e : store.list("subjectives")) {
                JsonObject s = e.getAsJsonObject().deepCopy();
                s.addProperty("topicId", s.get("id").getAsInt());
                JsonObject note = mine(store, "subNotes", user.get("id").getAsInt(), s.get("id").getAsInt());
                if (note != null) {
                    s.addProperty("note", note.get("note").getAsString());
                }
                boolean done = store.find("subAnswers", "key", user.get("id").getAsInt() + ":" + s.get("id").getAsInt()) != null;
                s.addProperty("isDone", done ? 1 : 0);
                if (r.has("categoryId") ? s.get("categoryId").getAsInt() == r.integer("categoryId", 0) : !r.has("isDone") || done) {
                    list.add(s);
                }
            }
            JsonObject out = new JsonObject();
            out.add("list", list);
            return out;
        });

        // collections: a topic collected once per user (type 2: a subjective topic's, kept apart); the tree counts
        // them, a category opens them for resolving
        server.on("newstudy/addCollection", r -> {
            JsonObject user = r.needUser();
            int topicId = Integer.parseInt(r.need("topicId"));
            boolean subjective = r.integer("type", 1) == 2;
            if (store.find(subjective ? "subjectives" : "topics", "id", topicId) == null) {
                throw new AppServer.ApiError("题目不存在");
            }
            if (mine(store, subjective ? "subCollections" : "collections", user.get("id").getAsInt(), topicId) != null) {
                throw new AppServer.ApiError("已经收藏过了");
            }
            JsonObject c = new JsonObject();
            c.addProperty("ruserId", user.get("id").getAsInt());
            c.addProperty("topicId", topicId);
            c.addProperty("type", subjective ? 2 : 1);
            return store.add(subjective ? "subCollections" : "collections", c);
        });
        server.on("newstudy/deleteCollection", r -> drop(store, r.integer("type", 1) == 2 ? "subCollections" : "collections", r));
        server.on("newstudy/listTreeCategoryAndCollNum", r -> {
            int user = r.needUser().get("id").getAsInt();
            return withSubjectives(store, volumes(tree(store, 0, t -> mine(store, "collections", user, t.get("id").getAsInt()) != null)),
                    s -> mine(store, "subCollections", user, s.get("id").getAsInt()) != null);
        });
        server.on("newstudy/collCategoryTopic", r -> {
            int user = r.needUser().get("id").getAsInt();
            return paper(topicsOf(store, r.integer("categoryId", 0), "collections", user, 0));
        });

        // notes: one a topic per user (type 3: a subjective topic's, kept apart). The screens send a topic's first
        // note to updateNote and a changed one to addNote (others the other way round): either saves the user's one
        // note of the topic; an update with isDelete 2 removes it
        AppServer.Handler saveNote = r -> {
            JsonObject user = r.needUser();
            int topicId = Integer.parseInt(r.need("tcid"));
            String kind = r.integer("type", 2) == 3 ? "subNotes" : "notes";
            JsonObject n = mine(store, kind, user.get("id").getAsInt(), topicId);
            if (r.integer("isDelete", 0) == 2) {
                if (n == null) {
                    throw new AppServer.ApiError("笔记不存在");
                }
                store.remove(kind, n.get("id").getAsInt());
                return null;
            }
            String note = r.need("note");
            if (n == null) {
                n = new JsonObject();
                n.addProperty("ruserId", user.get("id").getAsInt());
                n.addProperty("topicId", topicId);
                store.add(kind, n);
            }
            n.addProperty("note", note);
            n.addProperty("updateTime", System.currentTimeMillis());
            return n;
        };
        server.on("newstudy/addNote", saveNote);
        server.on("newstudy/updateNote", saveNote);
        server.on("newstudy/listTreeCategoryAndNoteNum", r -> {
            int user = r.needUser().get("id").getAsInt();
            return withSubjectives(store, volumes(tree(store, 0, t -> mine(store, "notes", user, t.get("id").getAsInt()) != null)),
                    s -> mine(store, "subNotes", user, s.get("id").getAsInt()) != null);
        });
        // a subject's subjective topics of one type ("mtype"): all of them, or those the user collected / noted; paged
        server.on("newstudy/getSubjectiveByCategory", r -> subjectivesOf(store, r, null));
        server.on("newstudy/getSubCollCategoryTopic", r -> subjectivesOf(store, r, "subCollections"));
        server.on("newstudy/getSubNoteCategoryTopic", r -> subjectivesOf(store, r, "subNotes"));
        server.on("newstudy/noteCategoryTopic", r -> {
            int user = r.needUser().get("id").getAsInt();
            return paper(topicsOf(store, r.integer("categoryId", 0), "notes", user, 0));
        });

        // the error book: topics answered wrong, at least wrongTimes times when asked (3 means 3 or more)
        server.on("topic/listTreeCategoryAndWrongTopicNum", r -> {
            int user = r.needUser().get("id").getAsInt();
            int times = r.integer("wrongTimes", 0);
            return volumes(tree(store, 0, t -> wrongEnough(store, user, t.get("id").getAsInt(), times)));
        });
        server.on("newstudy/getWrongTopicList", r -> {
            int user = r.needUser().get("id").getAsInt();
            JsonArray out = topicsOf(store, r.integer("categoryId", 0), "wrongTopics", user, r.integer("wrongTimes", 0));
            return paper(limit(out, r.integer("topicNum", 0)));
        });
        server.on("newstudy/deleteWrong", r -> drop(store, "wrongTopics", r));

        // quick subjective tests: the categories with their counts; extraData says what the user may do
        // (a subjective VIP may do all; others have a trial of trialTimes tests, then must buy)
        server.on("newstudy/getFastSubList", r -> {
            JsonObject user = r.needUser();
            int userId = user.get("id").getAsInt();
            JsonArray groups = new JsonArray();
            for (JsonElement g : store.where("categories", "parentId", 0)) {
                JsonObject group = g.getAsJsonObject().deepCopy();
                JsonArray children = new JsonArray();
                int groupNum = 0, groupDone = 0;
                for (JsonElement c : store.where("categories", "parentId", group.get("id").getAsInt())) {
                    JsonObject child = c.getAsJsonObject().deepCopy();
                    int num = 0, done = 0;
                    for (JsonElement e : store.where("subjectives", "categoryId", child.get("id").getAsInt())) {
                        num++;
                        done += store.find("subAnswers", "key", userId + ":" + e.getAsJsonObject().get("id").getAsInt()) != null ? 1 : 0;
                    }
                    child.addProperty("subjectiveTopicNum", num);
                    child.addProperty("doneSubjectiveNum", done);
                    groupNum += num;
                    groupDone += done;
                    if (num > 0) {
                        children.add(child);
                    }
                }
                group.add("children", children);
                group.addProperty("subjectiveTopicNum", groupNum); // a group counts its children's
                group.addProperty("doneSubjectiveNum", groupDone);
                if (children.size() > 0) {
                    groups.add(group);
                }
            }
            return new AppServer.WithExtra(groups, fastCaseVip(store, user, true));
        });
        // a quick test handed in: each question scored by how many of its key points ("keyPoints") the answer holds
        server.on("newstudy/postFastSub", r -> {
            JsonObject user = r.needUser();
            int userId = user.get("id").getAsInt();
            JsonObject vip = fastCaseVip(store, user, true);
            if (vip.get("caseVip").getAsInt() != 2) {
                throw new AppServer.ApiError("体验次数已用完，请开通权限");
            }
            JsonObject subjective = store.find("subjectives", "id", r.integer("stopicId", 0));
            if (subjective == null) {
                throw new AppServer.ApiError("题目不存在");
            }
            JsonArray answers = r.params.has("answers") ? r.params.getAsJsonArray("answers") : new JsonArray();
            JsonObject exam = SubjectiveEndpoints.answer(store, userId, subjective, answers, r.integer("costTime", 1), true);
            user.addProperty("caseTrialUsed", (user.has("caseTrialUsed") ? user.get("caseTrialUsed").getAsInt() : 0) + 1);
            JsonObject out = new JsonObject();
            out.addProperty("examId", exam.get("id").getAsInt());
            out.addProperty("needContinue", 0);
            return out;
        });
        server.on("newstudy/getSubjectiveByRecordId", r -> {
            JsonObject user = r.needUser();
            JsonObject record = store.find("subRecords", "id", r.integer("recordId", 0));
            if (record == null || record.get("ruserId").getAsInt() != user.get("id").getAsInt()) {
                throw new AppServer.ApiError("记录不存在");
            }
            // the record reads back as its topic (id), with its own id as recordId and the user's note of the topic
            JsonObject out = record.deepCopy();
            out.add("id", record.get("topicId"));
            JsonObject note = mine(store, "subNotes", user.get("id").getAsInt(), record.get("topicId").getAsInt());
            out.addProperty("note", note == null ? "" : note.get("note").getAsString());
            return out;
        });
        // marking is done when the answer is handed in: every exam asked for is marked (status 2)
        server.on("newstudy/getSubExamStatus", r -> {
            int userId = r.needUser().get("id").getAsInt();
            JsonObject out = new JsonObject();
            if (r.params.has("examIdList")) {
                for (JsonElement id : r.params.getAsJsonArray("examIdList")) {
                    JsonObject exam = store.find("exams", "id", id.getAsInt());
                    if (exam != null && exam.get("ruserId").getAsInt() == userId) {
                        JsonObject row = new JsonObject();
                        row.addProperty("examId", id.getAsInt());
                        row.addProperty("status", exam.get("status").getAsInt());
                        out.add(String.valueOf(id.getAsInt()), row);
                    }
                }
            }
            return out;
        });
        // the user's earlier answers to one quick test, newest first
        server.on("newstudy/getSingleTopicHistory", r -> {
            int userId = r.needUser().get("id").getAsInt();
            JsonArray list = new JsonArray();
            for (JsonElement e : store.where("exams", "subjectiveId", r.integer("topicId", 0))) {
                JsonObject exam = e.getAsJsonObject();
                if (exam.get("ruserId").getAsInt() == userId) {
                    list.add(exam);
                }
            }
            int rows = Math.max(1, r.integer("pageRow", 10));
            int from = (Math.max(1, r.integer("pageNum", 1)) - 1) * rows;
            JsonArray newest = new JsonArray();
            for (int i = list.size() - 1 - from; i >= 0 && newest.size() < rows; i--) {
                newest.add(list.get(i));
            }
            JsonObject out = new JsonObject();
            out.add("list", newest);
            out.addProperty("totalCount", list.size());
            return out;
        });

        // law articles: a search gives one row a law (its first article holding the word); a law opens its articles
        server.on("study/searchALL", r -> {
            String word = r.need("content").trim();
            JsonArray list = new JsonArray();
            if (r.integer("type", 2) == 2) {
                java.util.Set<String> seen = new java.util.HashSet<>();
                for (JsonElement e : store.list("lawArticles")) {
                    JsonObject a = e.getAsJsonObject();
                    if (a.get("content").getAsString().contains(word) && seen.add(a.get("titleId").getAsString())) {
                        JsonObject row = a.deepCopy();
                        row.addProperty("searchType", "law");
                        list.add(row);
                    }
                }
            } else {
                for (JsonElement e : store.list("topics")) {
                    if (e.getAsJsonObject().get("title").getAsString().contains(word)) {
                        JsonObject row = forApp(e.getAsJsonObject(), list.size() + 1);
                        row.addProperty("searchType", "topic");
                        list.add(row);
                    }
                }
            }
            JsonObject out = new JsonObject();
            out.add("list", list);
            return out;
        });
        server.on("im/searchLawItem", r -> lawArticles(store, r, null));
        server.on("im/searchLawChild", r -> lawArticles(store, r, r.need("titleId")));

        // the user's topic packages: paid (1) when the user has a paid order of its goods, else 2
        server.on("shop/getTopicPackage", r -> {
            int userId = r.needUser().get("id").getAsInt();
            JsonArray list = new JsonArray();
            for (JsonElement e : store.list("topicPackages")) {
                JsonObject p = e.getAsJsonObject().deepCopy();
                boolean paid = false;
                for (JsonElement o : store.where("orders", "ruserId", userId)) {
                    paid |= o.getAsJsonObject().get("goodsId").getAsInt() == p.get("goodsId").getAsInt()
                            && o.getAsJsonObject().get("status").getAsInt() == 2;
                }
                p.addProperty("isPay", paid ? 1 : 2);
                list.add(p);
            }
            JsonObject out = new JsonObject();
            out.add("topicPackageList", list);
            out.addProperty("curTime", System.currentTimeMillis());
            return out;
        });

        // skipping classes: a request waits for the head teacher (status 1), who passes (2) or refuses (3) it;
        // only a waiting one may be taken back
        server.on("course/getCanSkipCourse", r -> {
            int userId = r.needUser().get("id").getAsInt();
            JsonArray out = new JsonArray();
            for (JsonElement e : store.list("courses")) {
                int courseId = e.getAsJsonObject().get("id").getAsInt();
                boolean asked = false;
                for (JsonElement k : store.where("skipCourses", "ruserId", userId)) {
                    JsonObject skip = k.getAsJsonObject();
                    asked |= skip.get("courseId").getAsInt() == courseId && skip.get("status").getAsInt() != 3;
                }
                if (!asked) {
                    out.add(badge(store, e.getAsJsonObject().deepCopy(), courseId));
                }
            }
            return out;
        });
        server.on("course/skipCourse", r -> {
            int userId = r.needUser().get("id").getAsInt();
            int courseId = Integer.parseInt(r.need("courseId"));
            if (store.find("courses", "id", courseId) == null) {
                throw new AppServer.ApiError("课程不存在");
            }
            for (JsonElement k : store.where("skipCourses", "ruserId", userId)) {
                JsonObject skip = k.getAsJsonObject();
                if (skip.get("courseId").getAsInt() == courseId && skip.get("status").getAsInt() != 3) {
                    throw new AppServer.ApiError("该课程已申请过跳课");
                }
            }
            JsonObject skip = new JsonObject();
            skip.addProperty("ruserId", userId);
            skip.addProperty("courseId", courseId);
            skip.addProperty("status", 1);
            skip.addProperty("updateTime", System.currentTimeMillis());
            return store.add("skipCourses", skip);
        });
        server.on("course/getSkipCourseHistory", r -> {
            int userId = r.needUser().get("id").getAsInt();
            int skipType = r.integer("skipType", 1);
            JsonArray list = new JsonArray();
            for (JsonElement k : store.where("skipCourses", "ruserId", userId)) {
                JsonObject skip = k.getAsJsonObject();
                int status = skip.get("status").getAsInt();
                if (skipType == 1 ? status == 1 : skipType == 2 ? status != 1 : status == 2) {
                    JsonObject row = store.find("courses", "id", skip.get("courseId").getAsInt()).deepCopy();
                    row.addProperty("courseId", row.get("id").getAsInt());
                    row.addProperty("id", skip.get("id").getAsInt());
                    row.addProperty("status", status);
                    row.addProperty("updateTime", skip.get("updateTime").getAsLong());
                    list.add(badge(store, row, row.get("courseId").getAsInt()));
                }
            }
            JsonObject out = new JsonObject();
            out.add("list", Store.page(list, Math.max(1, r.integer("pageNum", 1)), Math.max(1, r.integer("pageRow", 20))));
            return out;
        });
        server.on("course/cancelSkipCourse", r -> {
            int userId = r.needUser().get("id").getAsInt();
            JsonObject skip = store.find("skipCourses", "id", r.integer("id", 0));
            if (skip == null || skip.get("ruserId").getAsInt() != userId) {
                throw new AppServer.ApiError("申请不存在");
            }
            if (skip.get("status").getAsInt() != 1) {
                throw new AppServer.ApiError("申请已处理，不能取消");
            }
            store.remove("skipCourses", skip.get("id").getAsInt());
            return null;
        });

        // study records: where the user got to in each card (one record a card, the latest first); some may be deleted
        server.on("course/saveCardRecord", r -> {
            int userId = r.needUser().get("id").getAsInt();
            int cardId = Integer.parseInt(r.need("cardId"));
            JsonObject record = null;
            for (JsonElement e : store.where("cardRecords", "ruserId", userId)) {
                if (e.getAsJsonObject().get("cardId").getAsInt() == cardId) {
                    record = e.getAsJsonObject();
                }
            }
            if (record == null) {
                record = new JsonObject();
                record.addProperty("ruserId", userId);
                record.addProperty("cardId", cardId);
                store.add("cardRecords", record);
            }
            record.addProperty("courseId", r.integer("courseId", 0));
            record.addProperty("learnTime", r.integer("learnTime", 0));
            record.addProperty("totalTime", r.integer("duration", 0));
            record.addProperty("updateTime", System.currentTimeMillis());
            return record;
        });
        server.on("course/getAllCardRecord", r -> {
            int userId = r.needUser().get("id").getAsInt();
            java.util.List<JsonObject> rows = new java.util.ArrayList<>();
            for (JsonElement e : store.where("cardRecords", "ruserId", userId)) {
                JsonObject record = e.getAsJsonObject();
                JsonObject row = new JsonObject();
                JsonObject card = store.find("courseCards", "id", record.get("cardId").getAsInt());
                JsonObject course = store.find("courses", "id", record.get("courseId").getAsInt());
                row.addProperty("cardId", record.get("cardId").getAsInt());
                row.addProperty("courseId", record.get("courseId").getAsInt());
                row.addProperty("courseType", 1);
                row.addProperty("type", 2);
                row.addProperty("cardName", card == null ? "" : card.get("name").getAsString());
                row.addProperty("courseName", course == null ? "" : course.get("name").getAsString());
                row.addProperty("learnTime", record.get("learnTime").getAsLong());
                row.addProperty("totalTime", record.get("totalTime").getAsLong());
                row.addProperty("recordUpdateTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(record.get("updateTime").getAsLong())));
                row.addProperty("updateTime", record.get("updateTime").getAsLong());
                rows.add(row);
            }
            rows.sort((a, b) -> Long.compare(b.get("updateTime").getAsLong(), a.get("updateTime").getAsLong()));
            JsonArray out = new JsonArray();
            rows.forEach(out::add);
            return out;
        });
        server.on("course/deleteCardRecord", r -> {
            int userId = r.needUser().get("id").getAsInt();
            if (!r.params.has("cardArray") || !r.params.get("cardArray").isJsonArray() || r.params.getAsJsonArray("cardArray").size() == 0) {
                throw new AppServer.ApiError("请选择要删除的记录");
            }
            for (JsonElement id : r.params.getAsJsonArray("cardArray")) {
                for (JsonElement e : store.where("cardRecords", "ruserId", userId)) {
                    if (e.getAsJsonObject().get("cardId").getAsInt() == id.getAsInt()) {
                        store.remove("cardRecords", e.getAsJsonObject().get("id").getAsInt());
                    }
                }
            }
            return null;
        });

        // rating a course: the rating template (its items in subArray); a comment is stored with its marks of the items
        server.on("course/getTemplate", r -> {
            r.needUser();
            JsonObject template = store.find("courseTemplates", "parentId", 0);
            if (template == null) {
                return null;
            }
            JsonObject out = template.deepCopy();
            out.add("subArray", store.where("courseTemplates", "parentId", template.get("id").getAsInt()));
            return out;
        });
        server.on("course/postCourseComment", r -> {
            JsonObject user = r.needUser();
            JsonObject template = store.find("courseTemplates", "id", r.integer("templateId", 0));
            if (template == null || template.get("parentId").getAsInt() != 0) {
                throw new AppServer.ApiError("评价模板不存在");
            }
            JsonObject comment = new JsonObject();
            comment.addProperty("ruserId", user.get("id").getAsInt());
            comment.addProperty("courseId", r.integer("courseId", 0));
            comment.addProperty("templateId", template.get("id").getAsInt());
            comment.addProperty("msg", r.need("msg"));
            comment.add("subArray", r.params.has("subArray") ? r.params.get("subArray") : new JsonArray());
            comment.addProperty("createTime", System.currentTimeMillis());
            store.add("courseComments", comment);
            return null;
        });

        // signing up for a mock exam: once a user, while it has not ended; the answer is the user's new game status
        // (3 signed and waiting for the start, 4 signed and running)
        server.on("game/signMokao", r -> {
            int userId = r.needUser().get("id").getAsInt();
            JsonObject game = store.find("games", "id", r.integer("gameId", 0));
            if (game == null) {
                throw new AppServer.ApiError("模考不存在");
            }
            for (JsonElement e : store.where("gameSigns", "ruserId", userId)) {
                if (e.getAsJsonObject().get("gameId").getAsInt() == game.get("id").getAsInt()) {
                    throw new AppServer.ApiError("你已报名该模考");
                }
            }
            long now = System.currentTimeMillis();
            if (game.has("endTime") && game.get("endTime").getAsLong() < now) {
                throw new AppServer.ApiError("报名已结束");
            }
            JsonObject sign = new JsonObject();
            sign.addProperty("ruserId", userId);
            sign.addProperty("gameId", game.get("id").getAsInt());
            sign.addProperty("identityName", r.str("identityName"));
            store.add("gameSigns", sign);
            return game.has("startTime") && game.get("startTime").getAsLong() > now ? 3 : 4;
        });

        // the papers of a small-course goods; those past their start time are open
        server.on("shop/getMission", r -> {
            if (r.has("courseId")) {
                return CommunityEndpoints.campMissions(store, r); // the camp's missions (CampActivity)
            }
            r.needUser();
            JsonArray out = new JsonArray();
            for (JsonElement e : store.where("smallCourses", "goodsId", r.integer("goodsId", 0))) {
                JsonObject c = e.getAsJsonObject().deepCopy();
                c.addProperty("lockStatus", c.get("startTime").getAsLong() <= System.currentTimeMillis() ? 1 : 0);
                out.add(c);
            }
            return out;
        });

        // practice records, newest first, of one kind: 1 papers (a small course's paper), 2 practice (a category's
        // paper), 3 after-class (a card's paper); each with its name, score and time
        server.on("newstudy/memoryPaperRecord", r -> {
            if (r.has("topicId")) { // an answer of memory paper practice (MemoryTestActivity)
                return SubjectiveEndpoints.memoryAnswer(store, r, "memoryPaperRecords");
            }
            int userId = r.needUser().get("id").getAsInt();
            int type = r.integer("type", 1);
            java.util.List<JsonObject> rows = new java.util.ArrayList<>();
            for (JsonElement e : store.where("exams", "ruserId", userId)) {
                JsonObject exam = e.getAsJsonObject();
                int kind = exam.has("cardId") ? 3 : exam.has("paperId") ? 1 : 2;
                if (kind != type || exam.has("subjectiveId") || exam.get("status").getAsInt() != 2) {
                    continue;
                }
                JsonObject named = kind == 3 ? store.find("courseCards", "id", exam.get("cardId").getAsInt())
                        : kind == 1 ? store.find("hybridPapers", "id", exam.get("paperId").getAsInt())
                        : store.find(exam.has("law") ? "lawCategories" : "categories", "id", exam.has("categoryId") ? exam.get("categoryId").getAsInt() : 0);
                JsonObject row = new JsonObject();
                row.addProperty("id", exam.get("id").getAsInt());
                row.addProperty("name", named == null ? "练习" : named.has("title") ? named.get("title").getAsString() : named.get("name").getAsString());
                row.addProperty("score", exam.get("score").getAsString());
                row.addProperty("createTime", exam.get("updateTime").getAsLong());
                rows.add(row);
            }
            rows.sort((a, b) -> Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong()));
            JsonArray list = new JsonArray();
            rows.forEach(list::add);
            JsonObject out = new JsonObject();
            out.add("list", limit(list, r.integer("pageRow", 0)));
            return out;
        });

        cardsAndPapers(server, store);
    }

    /** Card study (learning a card, the study report) and the hybrid papers of small courses and cards. */
    private static void cardsAndPapers(AppServer server, Store store) {
        // the course screens ask for a card and the cards to go over under "course/" as the course pages do under "study/"
        server.alias("course/cardInfo", "study/cardInfo");
        server.alias("course/recommendCard", "study/recommendCard");

        // leaving a card: a card with a paper not yet handed in sends the user to it (50049); one studied less
        // than 80% asks first (50046); else it may be marked learned
        server.on("course/checkUpdateCard", r -> {
            int userId = r.needUser().get("id").getAsInt();
            JsonObject card = needCard(store, r);
            if (card.has("paperId") && card.get("paperId").getAsInt() > 0 && cardExam(store, userId, card) == null) {
                throw new AppServer.ApiError(50049, "本节有随堂练习，完成练习后才算学完");
            }
            double percent = r.has("learnPercent") ? Double.parseDouble(r.str("learnPercent")) : 0;
            if (percent < 0.8) {
                throw new AppServer.ApiError(50046, String.format("本节已学习%d%%，还没有学完，确定离开吗？", Math.round(percent * 100)));
            }
            return null;
        });
        // a card learned (once a user), its study time added to the user's
        server.on("course/updateCard", r -> {
            int userId = r.needUser().get("id").getAsInt();
            JsonObject card = needCard(store, r);
            JsonObject learned = null;
            for (JsonElement l : store.where("learnedCards", "ruserId", userId)) {
                if (l.getAsJsonObject().get("cardId").getAsInt() == card.get("id").getAsInt()) {
                    learned = l.getAsJsonObject();
                }
            }
            if (learned == null) {
                learned = new JsonObject();
                learned.addProperty("ruserId", userId);
                learned.addProperty("cardId", card.get("id").getAsInt());
                learned.addProperty("useTime", 0);
                store.add("learnedCards", learned);
            }
            learned.addProperty("courseId", card.get("courseId").getAsInt());
            learned.addProperty("useTime", (learned.has("useTime") ? learned.get("useTime").getAsInt() : 0) + r.integer("useTime", 1));
            learned.addProperty("updateTime", System.currentTimeMillis());
            return learned;
        });
        // a camp card watched long enough: done (status 2); the mission is done when all its cards are
        server.on("shop/updateCard", r -> {
            int userId = r.needUser().get("id").getAsInt();
            int cardId = Integer.parseInt(r.need("cardId"));
            if (mineCard(store, "campCardStudies", userId, cardId) == null) {
                JsonObject done = new JsonObject();
                done.addProperty("ruserId", userId);
                done.addProperty("cardId", cardId);
                done.addProperty("useTime", r.integer("useTime", 0));
                store.add("campCardStudies", done);
            }
            int missionStatus = 0;
            for (JsonElement m : store.list("campMissions")) {
                boolean holds = false, all = true;
                for (JsonElement c : m.getAsJsonObject().getAsJsonArray("cards")) {
                    int id = c.getAsJsonObject().get("id").getAsInt();
                    holds |= id == cardId;
                    all &= mineCard(store, "campCardStudies", userId, id) != null;
                }
                missionStatus = holds ? (all ? 2 : 1) : missionStatus;
            }
            JsonObject out = new JsonObject();
            out.addProperty("missionStatus", missionStatus);
            return out;
        });
        // the user's study report: days studied, hours (in minutes), topics done, the share of users studying less
        server.on("course/studyReport", r -> {
            int userId = r.needUser().get("id").getAsInt();
            Map<Integer, Integer> minutes = new HashMap<>();
            java.util.Set<String> days = new java.util.HashSet<>();
            for (JsonElement u : store.list("users")) {
                minutes.put(u.getAsJsonObject().get("id").getAsInt(), 0);
            }
            for (JsonElement l : store.list("learnedCards")) {
                JsonObject learned = l.getAsJsonObject();
                minutes.merge(learned.get("ruserId").getAsInt(), learned.has("useTime") ? learned.get("useTime").getAsInt() : 0, Integer::sum);
                if (learned.get("ruserId").getAsInt() == userId && learned.has("updateTime")) {
                    days.add(new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date(learned.get("updateTime").getAsLong())));
                }
            }
            int topics = 0;
            for (JsonElement e : store.where("exams", "ruserId", userId)) {
                topics += e.getAsJsonObject().has("doneTopic") ? e.getAsJsonObject().get("doneTopic").getAsInt() : 0;
            }
            int mine = minutes.getOrDefault(userId, 0), below = 0;
            for (int m : minutes.values()) {
                below += m < mine ? 1 : 0;
            }
            JsonObject out = new JsonObject();
            out.addProperty("dayCount", String.valueOf(days.size()));
            out.addProperty("useTime", mine);
            out.addProperty("topicNums", topics);
            out.addProperty("rankPercent", minutes.size() <= 1 ? 1.0 : (double) below / (minutes.size() - 1));
            return out;
        });

        // a small course's paper begun: an exam waiting for its answers
        AppServer.Handler begin = r -> {
            JsonObject user = r.needUser();
            JsonObject paper = store.find("hybridPapers", "id", r.integer("paperId", 0));
            if (paper == null) {
                throw new AppServer.ApiError("试卷不存在");
            }
            JsonObject exam = new JsonObject();
            exam.addProperty("ruserId", user.get("id").getAsInt());
            exam.addProperty("paperId", paper.get("id").getAsInt());
            exam.addProperty("goodsId", r.integer("goodsId", 0));
            exam.addProperty("status", 1);
            exam.addProperty("hybrid", true);
            JsonObject out = new JsonObject();
            out.addProperty("examId", store.add("exams", exam).get("id").getAsInt());
            return out;
        };
        server.on("newstudy/saveSmallCourseExam", begin);
        server.on("newstudy/saveGoodsMemoryExam", begin);
        // a paper's topics and subjective topics (the same paper for a small course, paperType 1/2, or a card, 4)
        server.on("game/getMockPaper", r -> {
            r.needUser();
            JsonObject paper = store.find("hybridPapers", "id", r.integer("paperId", 0));
            if (paper == null && MockPlanReciteEndpoints.mockPaper(store, r.integer("paperId", 0)) != null) {
                return MockPlanReciteEndpoints.mockPaper(store, r.integer("paperId", 0));
            }
            if (paper == null) {
                throw new AppServer.ApiError("试卷不存在");
            }
            JsonArray topics = new JsonArray();
            for (JsonElement id : paper.getAsJsonArray("topicIds")) {
                topics.add(forApp(store.find("topics", "id", id.getAsInt()), topics.size() + 1));
            }
            JsonArray subjectives = new JsonArray();
            double total = topics.size();
            for (JsonElement id : paper.getAsJsonArray("subjectiveIds")) {
                JsonObject s = store.find("subjectives", "id", id.getAsInt()).deepCopy();
                s.addProperty("topicNum", topics.size() + subjectives.size() + 1);
                for (JsonElement q : s.getAsJsonArray("questions")) {
                    total += q.getAsJsonObject().get("goal").getAsDouble();
                    q.getAsJsonObject().remove("keyPoints");
                }
                subjectives.add(s);
            }
            JsonObject info = new JsonObject();
            info.addProperty("title", paper.get("title").getAsString());
            info.addProperty("topicNum", topics.size() + subjectives.size());
            info.addProperty("totalCore", String.valueOf(Math.round(total)));
            JsonObject out = new JsonObject();
            out.add("paperInfo", info);
            out.add("topicList", topics);
            out.add("subjectiveList", subjectives);
            return out;
        });
        // a small course's paper handed in: marked at once (choices against the keys, subjective answers by their
        // key points), so there is nothing to wait for (needContinue 2)
        server.on("newstudy/postSmallCourseHybrid", r -> {
            JsonObject user = r.needUser();
            JsonObject begun = store.find("exams", "id", r.integer("examId", 0));
            if (begun == null || begun.get("ruserId").getAsInt() != user.get("id").getAsInt() || !begun.has("hybrid")) {
                throw new AppServer.ApiError("考试记录不存在");
            }
            if (begun.get("status").getAsInt() == 2) {
                throw new AppServer.ApiError("该试卷已交卷");
            }
            JsonObject exam = markHybrid(store, user, r);
            exam.addProperty("paperId", begun.get("paperId").getAsInt());
            store.remove("exams", begun.get("id").getAsInt());
            JsonObject out = new JsonObject();
            out.addProperty("examId", exam.get("id").getAsInt());
            out.addProperty("needContinue", 2);
            return out;
        });
        // a card's paper handed in: marked at once, and kept as the card's exam
        server.on("newstudy/posCardAnswer", r -> {
            JsonObject user = r.needUser();
            JsonObject exam = markHybrid(store, user, r);
            exam.addProperty("paperId", r.integer("paperId", 0));
            exam.addProperty("cardId", r.integer("cardId", 0));
            JsonObject out = new JsonObject();
            out.addProperty("examId", exam.get("id").getAsInt());
            return out;
        });
    }

    /** A course's row with the badge before its name: the course's subject, in a colour of its own. */
    private static JsonObject badge(Store store, JsonObject row, int courseId) {
        JsonObject category = row.has("categoryId") ? store.find("categories", "id", row.get("categoryId").getAsInt()) : null;
        row.addProperty("typeName", category == null ? "课程" : category.get("name").getAsString());
        row.addProperty("typeColor", COLORS[courseId % COLORS.length]);
        return row;
    }

    private static JsonObject needCard(Store store, Request r) {
        JsonObject card = store.find("courseCards", "id", r.integer("cardId", 0));
        if (card == null) {
            throw new AppServer.ApiError("卡片不存在");
        }
        return card;
    }

    private static JsonObject mineCard(Store store, String kind, int userId, int cardId) {
        for (JsonElement e : store.where(kind, "ruserId", userId)) {
            if (e.getAsJsonObject().get("cardId").getAsInt() == cardId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject cardExam(Store store, int userId, JsonObject card) {
        for (JsonElement e : store.where("exams", "cardId", card.get("id").getAsInt())) {
            if (e.getAsJsonObject().get("ruserId").getAsInt() == userId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A hybrid paper marked: its choices (topicList) and its subjective answers (subjectiveList), one new exam. */
    private static JsonObject markHybrid(Store store, JsonObject user, Request r) {
        JsonArray topics = r.params.has("topicList") ? r.params.getAsJsonArray("topicList") : new JsonArray();
        JsonArray subs = r.params.has("subjectiveList") ? r.params.getAsJsonArray("subjectiveList") : new JsonArray();
        if (topics.size() == 0 && subs.size() == 0) {
            throw new AppServer.ApiError("没有提交答案");
        }
        int costTime = r.integer("costTime", 1) * 60;
        JsonObject exam;
        if (topics.size() > 0) {
            exam = score(store, user, topics, costTime, false);
        } else {
            exam = new JsonObject();
            exam.addProperty("ruserId", user.get("id").getAsInt());
            exam.add("answers", new JsonArray());
            exam.addProperty("totalTopic", 0);
            exam.addProperty("doneTopic", 0);
            exam.addProperty("correctTopic", 0);
            exam.addProperty("score", 0);
            exam.addProperty("costTime", costTime);
            exam.addProperty("status", 2);
            exam.addProperty("updateTime", System.currentTimeMillis());
            store.add("exams", exam);
        }
        double score = exam.get("score").getAsDouble(), total = exam.get("totalTopic").getAsInt();
        JsonArray marked = new JsonArray();
        for (JsonElement e : subs) {
            JsonObject answered = e.getAsJsonObject();
            JsonObject subjective = store.find("subjectives", "id", answered.get("stopicId").getAsInt());
            if (subjective == null) {
                throw new AppServer.ApiError("题目不存在：" + answered.get("stopicId"));
            }
            JsonObject row = subjective.deepCopy();
            JsonArray questions = SubjectiveEndpoints.mark(subjective, answered.has("answers") ? answered.getAsJsonArray("answers") : new JsonArray(), false);
            double got = 0;
            for (JsonElement q : questions) {
                got += q.getAsJsonObject().get("score").getAsDouble();
                total += q.getAsJsonObject().get("goal").getAsDouble();
            }
            row.add("questions", questions);
            row.addProperty("topicId", subjective.get("id").getAsInt());
            row.addProperty("score", got);
            marked.add(row);
            score += got;
        }
        exam.add("hybridSubjectives", marked);
        exam.addProperty("score", score);
        exam.addProperty("totalCore", total);
        return exam;
    }

    private static JsonArray tree(Store store, int parentId) {
        return tree(store, parentId, t -> true);
    }

    /** The category tree; topicNum counts the topics of each category (and its children) that the filter keeps. */
    private static JsonArray tree(Store store, int parentId, java.util.function.Predicate<JsonObject> keep) {
        JsonArray out = new JsonArray();
        for (JsonElement e : store.where("categories", "parentId", parentId)) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            c.add("children", tree(store, c.get("id").getAsInt(), keep));
            int num = 0;
            for (JsonElement t : store.list("topics")) {
                JsonObject topic = t.getAsJsonObject();
                if ((topic.get("categoryId").getAsInt() == c.get("id").getAsInt() || topic.get("parentId").getAsInt() == c.get("id").getAsInt())
                        && keep.test(topic)) {
                    num++;
                }
            }
            c.addProperty("topicNum", num);
            out.add(c);
        }
        return out;
    }

    /** A stored topic as the app reads it: the options one a line in "item", the key in the app's form, the analysis as "resolve". */
    static JsonObject forApp(JsonObject t, int number) {
        JsonObject out = t.deepCopy();
        StringBuilder item = new StringBuilder();
        for (JsonElement o : t.getAsJsonArray("options")) {
            item.append(item.length() == 0 ? "" : "\n").append(o.getAsString());
        }
        out.addProperty("item", item.toString());
        // the key as the app writes an answer: its letters joined by commas ("A,B,C")
        String key = norm(t.get("answer").getAsString());
        if (!key.isEmpty()) {
            out.addProperty("answer", String.join(",", key.split("")));
        }
        out.addProperty("resolve", t.get("analysis").getAsString());
        out.addProperty("number", number);
        return out;
    }

    /** The record of a kind that ties this user to this topic, or null. */
    private static JsonObject mine(Store store, String kind, int userId, int topicId) {
        for (JsonElement e : store.where(kind, "ruserId", userId)) {
            if (e.getAsJsonObject().get("topicId").getAsInt() == topicId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static Object drop(Store store, String kind, Request r) {
        JsonObject record = mine(store, kind, r.needUser().get("id").getAsInt(), Integer.parseInt(r.need("topicId")));
        if (record == null) {
            throw new AppServer.ApiError("记录不存在");
        }
        store.remove(kind, record.get("id").getAsInt());
        return null;
    }

    private static boolean wrongEnough(Store store, int userId, int topicId, int times) {
        JsonObject wrong = mine(store, "wrongTopics", userId, topicId);
        return wrong != null && wrong.get("wrongTimes").getAsInt() >= times;
    }

    /** The topics of a category (and its children) that the user holds in a kind, with the collection / note marks. */
    private static JsonArray topicsOf(Store store, int categoryId, String kind, int userId, int wrongTimes) {
        JsonArray out = new JsonArray();
        for (JsonElement e : store.list("topics")) {
            JsonObject t = e.getAsJsonObject();
            int id = t.get("id").getAsInt();
            boolean inCategory = t.get("categoryId").getAsInt() == categoryId || t.get("parentId").getAsInt() == categoryId;
            JsonObject held = mine(store, kind, userId, id);
            if (!inCategory || held == null || "wrongTopics".equals(kind) && !wrongEnough(store, userId, id, wrongTimes)) {
                continue;
            }
            JsonObject topic = forApp(t, out.size() + 1);
            topic.add("correctAnswer", topic.get("answer"));
            topic.addProperty("collectionStatus", mine(store, "collections", userId, id) != null ? 1 : 0);
            JsonObject note = mine(store, "notes", userId, id);
            if (note != null) {
                topic.addProperty("note", note.get("note").getAsString());
            }
            if ("wrongTopics".equals(kind)) {
                topic.addProperty("wrongTimes", held.get("wrongTimes").getAsInt());
            }
            out.add(topic);
        }
        return out;
    }

    /**
     * The head teacher's appraise page that the judging screen opens (/app/appraise/index.html?ruserId=&mockType=),
     * for the user that it names: a mark and a remark, which its button sends ("submit": stored, and the user has
     * appraised) before telling the app that it is done (parent.closeIframe()). Under Robolectric the web view runs no
     * script: a test posts as the page would.
     */
    static void serveAppraise(HttpExchange exchange) throws IOException {
        Request r = Request.read(exchange, pages);
        JsonObject user = pages.find("users", "id", r.integer("ruserId", 0));
        int mockType = r.integer("mockType", 1);
        String body;
        String type = "text/html";
        int status = 200;
        if (user == null) {
            status = 404;
            body = "<p>用户不存在</p>";
        } else if (exchange.getRequestURI().getPath().endsWith("/submit")) {
            JsonObject appraise = new JsonObject();
            appraise.addProperty("ruserId", user.get("id").getAsInt());
            appraise.addProperty("mockType", mockType);
            appraise.addProperty("appraise", r.integer("appraise", 5));
            appraise.addProperty("content", r.has("content") ? r.str("content") : "");
            appraise.addProperty("createTime", System.currentTimeMillis());
            pages.add("teacherAppraises", appraise);
            synchronized (pages) {
                user.addProperty("appraisedTeacher", true);
            }
            type = "application/json";
            body = "{\"code\":0,\"msg\":\"成功\"}";
        } else {
            StringBuilder marks = new StringBuilder();
            for (int i = 5; i >= 1; i--) {
                marks.append("<option value=\"").append(i).append("\">").append(i).append("分</option>");
            }
            body = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>班主任评价</title></head><body>"
                    + "<h3>班主任评价</h3><p>" + ShopEndpoints.html(user.get("name").getAsString()) + "同学，请为你的班主任打分</p>"
                    + "<select id=\"appraise\">" + marks + "</select><textarea id=\"content\" placeholder=\"写下你的评价\"></textarea>"
                    + "<button onclick=\"send()\">提交评价</button><script>\n"
                    + "function send() {\n"
                    + "  fetch('submit', {method: 'POST', headers: {'Content-Type': 'application/json'},\n"
                    + "    body: JSON.stringify({ruserId: " + user.get("id").getAsInt() + ", mockType: " + mockType
                    + ", appraise: +document.getElementById('appraise').value, content: document.getElementById('content').value})})\n"
                    + "  .then(function (r) { return r.json(); }).then(function (a) { if (a.code === 0) { parent.closeIframe(); } });\n"
                    + "}\n</script></body></html>";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Law memory's categories, each with how many law topics it holds. */
    private static JsonArray lawCategories(Store store) {
        JsonArray out = new JsonArray();
        for (JsonElement e : store.list("lawCategories")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            c.addProperty("topicNum", store.where("lawTopics", "categoryId", c.get("id").getAsInt()).size());
            out.add(c);
        }
        return out;
    }

    /** The fills of a law topic's blanks ("a|b") in order, so the same fills in another order are the same answer. */
    private static java.util.List<String> blanks(String answer) {
        String[] fills = answer.split("\\|", -1);
        Arrays.sort(fills);
        return Arrays.asList(fills);
    }

    /** The trees as the collection screen reads them: one tab ("name") with its categories ("contentArray"). */
    private static JsonArray volumes(JsonArray tree) {
        JsonObject volume = new JsonObject();
        volume.addProperty("name", "客观题");
        volume.add("contentArray", tree);
        JsonArray out = new JsonArray();
        out.add(volume);
        return out;
    }

    /** The trees with the subjective tab ("主观题"): the subjects holding kept subjectives, each with their counts by type. */
    private static JsonArray withSubjectives(Store store, JsonArray volumes, java.util.function.Predicate<JsonObject> keep) {
        JsonArray subjects = new JsonArray();
        for (JsonElement g : store.where("categories", "parentId", 0)) {
            JsonObject subject = g.getAsJsonObject().deepCopy();
            Map<String, Integer> counts = new java.util.LinkedHashMap<>();
            for (JsonElement e : store.list("subjectives")) {
                if (inSubject(store, e.getAsJsonObject(), subject.get("id").getAsInt()) && keep.test(e.getAsJsonObject())) {
                    counts.merge(e.getAsJsonObject().get("typeName").getAsString(), 1, Integer::sum);
                }
            }
            JsonArray types = new JsonArray();
            int num = 0;
            for (Map.Entry<String, Integer> c : counts.entrySet()) {
                JsonObject type = new JsonObject();
                type.addProperty("mtype", c.getKey());
                type.addProperty("mtypeName", c.getKey());
                type.addProperty("topicNum", c.getValue());
                types.add(type);
                num += c.getValue();
            }
            subject.add("subjectiveMTypeList", types);
            subject.addProperty("topicNum", num);
            subject.addProperty("subjectiveTopicNum", num); // the practice tab's 主观题 reads this
            if (num > 0) {
                subjects.add(subject);
            }
        }
        JsonObject volume = new JsonObject();
        volume.addProperty("name", "主观题");
        volume.add("contentArray", subjects);
        volumes.add(volume);
        return volumes;
    }

    private static boolean inSubject(Store store, JsonObject subjective, int subject) {
        JsonObject category = store.find("categories", "id", subjective.get("categoryId").getAsInt());
        return subjective.get("categoryId").getAsInt() == subject || category != null && category.get("parentId").getAsInt() == subject;
    }

    /** The subjectives of a subject ("subject") and type ("mtype") that the user holds in kind (null: all), a page of them. */
    private static JsonObject subjectivesOf(Store store, Request r, String kind) {
        int userId = r.needUser().get("id").getAsInt();
        JsonArray all = new JsonArray();
        for (JsonElement e : store.list("subjectives")) {
            JsonObject s = e.getAsJsonObject();
            if (inSubject(store, s, r.integer("subject", 0)) && s.get("typeName").getAsString().equals(r.str("mtype"))
                    && (kind == null || mine(store, kind, userId, s.get("id").getAsInt()) != null)) {
                JsonObject t = s.deepCopy();
                t.addProperty("isDone", store.find("subAnswers", "key", userId + ":" + s.get("id").getAsInt()) != null ? 1 : 0);
                all.add(t);
            }
        }
        JsonObject out = new JsonObject();
        out.add("list", r.integer("pageRow", 0) <= 0 ? all : Store.page(all, Math.max(1, r.integer("pageNum", 1)), r.integer("pageRow", 0)));
        return out;
    }

    private static JsonArray limit(JsonArray list, int max) {
        if (max <= 0 || list.size() <= max) {
            return list;
        }
        JsonArray out = new JsonArray();
        for (int i = 0; i < max; i++) {
            out.add(list.get(i));
        }
        return out;
    }

    private static JsonObject paper(JsonArray topics) {
        JsonObject out = new JsonObject();
        out.add("topicList", topics);
        return out;
    }

    /** The letters of an answer in order, so "CA" and "AC" are the same answer. */
    static String norm(String answer) {
        char[] c = answer == null ? new char[0] : answer.replaceAll("[^A-Za-z]", "").toUpperCase().toCharArray();
        Arrays.sort(c);
        return new String(c);
    }

    /** A paper scored against the stored keys: choice topics' letters, or (law) law topics' fills, every blank filled. */
    private static JsonObject score(Store store, JsonObject user, JsonArray data, int costTime, boolean law) {
        if (data == null || data.size() == 0) {
            throw new AppServer.ApiError("没有提交答案");
        }
        JsonArray answers = new JsonArray();
        int done = 0, correct = 0;
        for (JsonElement e : data) {
            JsonObject a = e.getAsJsonObject();
            JsonObject topic = store.find(law ? "lawTopics" : "topics", "id", a.get("topicId").getAsInt());
            if (topic == null) {
                throw new AppServer.ApiError("题目不存在：" + a.get("topicId"));
            }
            String mine = a.has("answer") && !a.get("answer").isJsonNull() ? a.get("answer").getAsString() : "";
            String key = topic.get(law ? "correctAnswer" : "answer").getAsString();
            boolean answered = law ? !blanks(mine).contains("") && blanks(mine).size() == blanks(key).size() : !norm(mine).isEmpty();
            boolean right = answered && (law ? blanks(mine).equals(blanks(key)) : norm(mine).equals(norm(key)));
            done += answered ? 1 : 0;
            correct += right ? 1 : 0;
            if (!right && !law) {
                JsonObject wrong = mine(store, "wrongTopics", user.get("id").getAsInt(), topic.get("id").getAsInt());
                if (wrong == null) {
                    wrong = new JsonObject();
                    wrong.addProperty("ruserId", user.get("id").getAsInt());
                    wrong.addProperty("topicId", topic.get("id").getAsInt());
                    wrong.addProperty("wrongTimes", 0);
                    store.add("wrongTopics", wrong);
                }
                wrong.addProperty("wrongTimes", wrong.get("wrongTimes").getAsInt() + 1);
            }
            JsonObject row = new JsonObject();
            row.addProperty("topicId", topic.get("id").getAsInt());
            row.addProperty("answer", mine);
            row.addProperty("isCorrect", right ? 1 : 2);
            answers.add(row);
        }
        JsonObject exam = new JsonObject();
        exam.addProperty("ruserId", user.get("id").getAsInt());
        exam.add("answers", answers);
        exam.addProperty("totalTopic", data.size());
        exam.addProperty("doneTopic", done);
        exam.addProperty("correctTopic", correct);
        exam.addProperty("score", correct);
        exam.addProperty("costTime", costTime);
        exam.addProperty("status", 2);
        exam.addProperty("updateTime", System.currentTimeMillis());
        return store.add("exams", exam);
    }

    private static JsonObject exam(Store store, Request r) {
        JsonObject user = r.needUser();
        JsonObject exam = store.find("exams", "id", r.integer("examId", 0));
        if (exam == null || exam.get("ruserId").getAsInt() != user.get("id").getAsInt()) {
            throw new AppServer.ApiError("记录不存在");
        }
        return exam;
    }

    /** Articles of one law (or of all), holding the word when one is sent, one page of them. */
    private static JsonObject lawArticles(Store store, Request r, String titleId) {
        String word = r.has("content") ? r.str("content").trim() : "";
        if (titleId == null && word.isEmpty()) {
            throw new AppServer.ApiError("请输入搜索内容");
        }
        JsonArray all = new JsonArray();
        for (JsonElement e : store.list("lawArticles")) {
            JsonObject a = e.getAsJsonObject();
            if ((titleId == null || titleId.equals(a.get("titleId").getAsString())) && a.get("content").getAsString().contains(word)) {
                all.add(a);
            }
        }
        int rows = Math.max(1, r.integer("pageRow", 20));
        int from = (Math.max(1, r.integer("pageNum", 1)) - 1) * rows;
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + rows); i++) {
            page.add(all.get(i));
        }
        JsonObject out = new JsonObject();
        out.add("list", page);
        out.addProperty("total", all.size());
        return out;
    }

    private static final String[] COLORS = {"#2F80ED", "#E5533D", "#27AE60", "#F2994A"};

    static final int trialTimes = 3;
    static final int trialDays = 7;
    private static final long DAY = 24L * 3600 * 1000;

    /**
     * What the user may do in quick tests: caseVip 2 while a VIP, while the case goods bought last or within the trial (trialTimes tests in
     * trialDays days from the user's first look), 3 once the VIP has run out, else 1 (must buy). Without
     * {@code trial} only what was bought counts: a trial answers 1.
     */
    static JsonObject fastCaseVip(Store store, JsonObject user, boolean trial) {
        boolean vip = UserEndpoints.isVip(user, 1);
        boolean bought = !vip && user.has("caseDeadline"); // the case goods bought (ShopEndpoints.paid)
        int used = user.has("caseTrialUsed") ? user.get("caseTrialUsed").getAsInt() : 0; // the quick tests taken, whatever is cleared
        long now = System.currentTimeMillis();
        // a VIP of the 法考 kind (isVip) has case rights, which run out with its vipDeadline; the 法硕 kind (isVip2) has none
        long deadline = bought ? user.get("caseDeadline").getAsLong() : user.has("isVip") && user.get("isVip").getAsInt() == 1 ? user.get("vipDeadline").getAsLong() : 0;
        JsonObject out = new JsonObject();
        out.addProperty("isSubjectiveVip", vip ? 1 : 0);
        if (vip || bought && deadline > now) {
            out.addProperty("caseVip", 2);
            out.addProperty("caseDeadTime", deadline);
            out.addProperty("countDownDay", (int) Math.ceil((deadline - now) / (double) DAY));
        } else if (deadline > 0) {
            out.addProperty("caseVip", 3);
            out.addProperty("caseDeadTime", deadline);
        } else if (!trial) {
            out.addProperty("caseVip", 1);
        } else {
            synchronized (user) {
                if (!user.has("caseTrialStart")) {
                    user.addProperty("caseTrialStart", now);
                }
            }
            int daysLeft = trialDays - (int) ((now - user.get("caseTrialStart").getAsLong()) / DAY);
            int left = daysLeft > 0 ? Math.max(0, trialTimes - used) : 0;
            out.addProperty("caseVip", left > 0 ? 2 : 1);
            out.addProperty("leftTimes", left);
            out.addProperty("leftTimesValue", String.valueOf(left));
            out.addProperty("countDownDay", Math.max(0, daysLeft));
        }
        return out;
    }

    /** How a quick test's answer was read: the key points (keywords) that it holds. */
    static JsonObject readingResult(int qid, JsonArray points, String answer) {
        JsonArray found = new JsonArray();
        for (int i = 0; i < points.size(); i++) {
            if (answer.contains(points.get(i).getAsString())) {
                JsonObject key = new JsonObject();
                key.addProperty("keyId", i + 1);
                key.addProperty("keyword", points.get(i).getAsString());
                found.add(key);
            }
        }
        JsonObject detail = new JsonObject();
        detail.addProperty("conluseId", qid);
        detail.addProperty("conluse", String.format("答中要点%d/%d", found.size(), points.size()));
        detail.add("keyDetail", found);
        JsonArray details = new JsonArray();
        details.add(detail);
        JsonObject data = new JsonObject();
        data.add("detail", details);
        JsonObject out = new JsonObject();
        out.addProperty("code", 0);
        out.add("data", data);
        return out;
    }

    /** A marked paper: its topics with the key ("answer") and the user's answer, the count by category, the totals. */
    private static JsonObject result(Store store, Request r) {
        JsonObject exam = exam(store, r);
        if (exam.has("subjectiveId")) {
            JsonObject topic = new JsonObject();
            topic.addProperty("id", exam.get("subjectiveId").getAsInt());
            topic.addProperty("topicId", exam.get("subjectiveId").getAsInt());
            topic.addProperty("recordId", exam.get("recordId").getAsInt());
            JsonArray subjectives = new JsonArray();
            subjectives.add(topic);
            JsonObject out = new JsonObject();
            out.add("subjectiveTopicDetail", subjectives);
            out.add("examDetail", exam);
            return out;
        }
        JsonArray topics = new JsonArray();
        Map<Integer, JsonObject> byCategory = new HashMap<>();
        JsonArray categories = new JsonArray();
        boolean law = exam.has("law");
        for (JsonElement e : exam.getAsJsonArray("answers")) {
            JsonObject a = e.getAsJsonObject();
            int topicId = a.get("topicId").getAsInt();
            JsonObject topic = law ? store.find("lawTopics", "id", topicId).deepCopy() : forApp(store.find("topics", "id", topicId), topics.size() + 1);
            topic.addProperty("userAnswer", a.get("answer").getAsString());
            if (law) {
                topic.addProperty("isCorrect", a.get("isCorrect").getAsInt());
            } else {
                topic.addProperty("correctAnswer", topic.get("answer").getAsString());
            }
            topics.add(topic);
            int categoryId = law ? exam.get("categoryId").getAsInt()
                    : topic.get("parentId").getAsInt() > 0 ? topic.get("parentId").getAsInt() : topic.get("categoryId").getAsInt();
            JsonObject row = byCategory.get(categoryId);
            if (row == null) {
                JsonObject category = store.find(law ? "lawCategories" : "categories", "id", categoryId);
                row = new JsonObject();
                row.addProperty("id", categoryId);
                row.addProperty("name", category == null ? "" : category.get("name").getAsString());
                row.addProperty("totalTopic", 0);
                row.addProperty("correctTopic", 0);
                byCategory.put(categoryId, row);
                categories.add(row);
            }
            row.addProperty("totalTopic", row.get("totalTopic").getAsInt() + 1);
            row.addProperty("correctTopic", row.get("correctTopic").getAsInt() + (a.get("isCorrect").getAsInt() == 1 ? 1 : 0));
        }
        JsonObject detail = exam.deepCopy();
        detail.remove("answers");
        detail.remove("hybridSubjectives");
        JsonObject out = new JsonObject();
        if (exam.has("hybridSubjectives")) {
            // the subjective topics with the user's answers and marks, counted by category (right: full marks)
            Map<Integer, JsonObject> bySubCategory = new HashMap<>();
            JsonArray subCategories = new JsonArray();
            for (JsonElement e : exam.getAsJsonArray("hybridSubjectives")) {
                JsonObject s = e.getAsJsonObject();
                int categoryId = s.get("categoryId").getAsInt();
                JsonObject row = bySubCategory.get(categoryId);
                if (row == null) {
                    JsonObject category = store.find("categories", "id", categoryId);
                    row = new JsonObject();
                    row.addProperty("id", categoryId);
                    row.addProperty("name", (category == null ? "" : category.get("name").getAsString()) + "（主观题）");
                    row.addProperty("totalTopic", 0);
                    row.addProperty("correctTopic", 0);
                    bySubCategory.put(categoryId, row);
                    subCategories.add(row);
                }
                double goal = 0;
                for (JsonElement q : s.getAsJsonArray("questions")) {
                    goal += q.getAsJsonObject().get("goal").getAsDouble();
                }
                row.addProperty("totalTopic", row.get("totalTopic").getAsInt() + 1);
                row.addProperty("correctTopic", row.get("correctTopic").getAsInt() + (s.get("score").getAsDouble() >= goal ? 1 : 0));
            }
            out.add("subjectiveTopicDetail", exam.getAsJsonArray("hybridSubjectives"));
            out.add("examSubjectiveCategoryList", subCategories);
        }
        out.add("topicDetail", topics);
        out.add("examCategoryList", categories);
        out.add("examDetail", detail);
        return out;
    }
}
