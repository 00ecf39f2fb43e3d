/*
 * Stand-in for the app's own server: mock exams, study plans and recitation.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class MockPlanReciteEndpoints {

    private MockPlanReciteEndpoints() {
    }

    static void register(AppServer server) {
        registerRecite(server, server.store());
        registerMock(server, server.store());
        registerPlan(server, server.store());
    }

    // ---- recitation ------------------------------------------------------------------------

    /** Memory-state codes of the catalogue filters. */
    private static final int FAVOR = 2, UN_REMEMBER = 4, VAGUE = 8, REMEMBER = 16;

    private static void registerRecite(AppServer server, Store store) {
        // chapters of one law type with their sections, counting the topics that pass the filter
        server.on("userapi/recitation/listCategory", r -> {
            int user = r.needUser().get("id").getAsInt();
            int lawType = r.integer("lawType", 0);
            Set<Integer> types = ints(r.params.get("typeList"));
            JsonArray out = new JsonArray();
            for (JsonElement e : store.where("reciteCategories", "lawType", lawType)) {
                JsonObject chapter = e.getAsJsonObject();
                if (chapter.has("parentId") && chapter.get("parentId").getAsInt() != 0) {
                    continue;
                }
                JsonArray children = new JsonArray();
                int total = 0, done = 0;
                for (JsonElement c : store.where("reciteCategories", "parentId", chapter.get("id").getAsInt())) {
                    int[] count = count(store, user, c.getAsJsonObject().get("id").getAsInt(), types);
                    if (count[0] == 0 && !types.isEmpty()) {
                        continue;
                    }
                    children.add(category(c.getAsJsonObject(), count));
                    total += count[0];
                    done += count[1];
                }
                if (children.size() == 0 && !types.isEmpty()) {
                    continue;
                }
                JsonObject item = category(chapter, new int[]{total, done});
                item.add("childList", children);
                out.add(item);
            }
            return out;
        });

        // forgets the learner's marks and records of the chosen chapters or sections
        server.on("userapi/recitation/deleteCategory", r -> {
            int user = r.needUser().get("id").getAsInt();
            Set<Integer> ids = ints(r.params.get("categoryIds"));
            if (ids.isEmpty()) {
                throw new AppServer.ApiError("请选择要删除的章节");
            }
            for (JsonElement t : store.list("reciteTopics").deepCopy()) {
                JsonObject topic = t.getAsJsonObject();
                int cat = topic.get("categoryId").getAsInt();
                JsonObject section = store.find("reciteCategories", "id", cat);
                if (ids.contains(cat) || (section != null && ids.contains(section.get("parentId").getAsInt()))) {
                    for (String kind : new String[]{"reciteRecords", "reciteSigns"}) {
                        for (JsonElement m : mine(store, kind, user, topic.get("id").getAsInt())) {
                            store.remove(kind, m.getAsJsonObject().get("id").getAsInt());
                        }
                    }
                }
            }
            return null;
        });

        server.on("userapi/recitation/getData", r -> {
            int user = r.needUser().get("id").getAsInt();
            int lawType = r.integer("lawType", 0);
            int total = 0, learned = 0, img = 0, signs = 0, no = 0, dim = 0, yes = 0, times = 0;
            Set<String> days = new HashSet<>();
            for (JsonElement t : store.where("reciteTopics", "lawType", lawType)) {
                JsonObject topic = t.getAsJsonObject();
                int id = topic.get("id").getAsInt();
                total++;
                if (topic.has("img") && topic.get("img").getAsBoolean()) {
                    img++;
                }
                if (mine(store, "reciteSigns", user, id).size() > 0) {
                    signs++;
                }
                JsonObject record = record(store, user, id);
                if (record != null) {
                    learned++;
                    times += record.get("num").getAsInt();
                    days.add(record.get("day").getAsString());
                    int state = state(record);
                    no += state == UN_REMEMBER ? 1 : 0;
                    dim += state == VAGUE ? 1 : 0;
                    yes += state == REMEMBER ? 1 : 0;
                }
            }
            JsonObject out = new JsonObject();
            out.addProperty("studyDayNum", days.size());
            out.addProperty("studyTime", times * 2);
            out.addProperty("studyTopicNum", learned);
            out.addProperty("recitationTopicNum", learned);
            out.addProperty("recitationImgNum", img);
            out.addProperty("complimentNum", no + dim + yes);
            out.addProperty("signNum", signs);
            out.addProperty("noRememberNum", no);
            out.addProperty("dimNum", dim);
            out.addProperty("rememberNum", yes);
            JsonObject progress = new JsonObject();
            progress.addProperty("totalNum", total);
            progress.addProperty("completeNum", learned);
            progress.addProperty("rate", total == 0 ? 0 : learned * 100 / total);
            out.add("progressNum", progress);
            return out;
        });

        server.on("userapi/recitation/listTopic", r -> topics(store, r, r.integer("pageRow", 5)));
        server.on("userapi/recitation/listTopicImg", r -> {
            JsonObject out = new JsonObject();
            out.addProperty("pageNum", r.integer("pageNum", 1));
            out.add("list", topics(store, r, r.integer("pageRow", 5)));
            return out;
        });
        server.on("userapi/recitation/getCategoryNum", r ->
                count(store, r.needUser().get("id").getAsInt(), r.integer("categoryId", 0), ints(r.params.get("typeList")))[0]);

        server.on("userapi/recitation/addSign", r -> {
            int user = r.needUser().get("id").getAsInt();
            int topicId = topic(store, r);
            if (mine(store, "reciteSigns", user, topicId).size() == 0) {
                JsonObject sign = new JsonObject();
                sign.addProperty("ruserId", user);
                sign.addProperty("topicId", topicId);
                store.add("reciteSigns", sign);
            }
            return null;
        });
        server.on("userapi/recitation/removeSign", r -> {
            int user = r.needUser().get("id").getAsInt();
            for (JsonElement m : mine(store, "reciteSigns", user, topic(store, r))) {
                store.remove("reciteSigns", m.getAsJsonObject().get("id").getAsInt());
            }
            return null;
        });

        AppServer.Handler record = r -> {
            int user = r.needUser().get("id").getAsInt();
            int topicId = topic(store, r);
            synchronized (store) {
                JsonObject rec = record(store, user, topicId);
                if (rec == null) {
                    rec = new JsonObject();
                    rec.addProperty("ruserId", user);
                    rec.addProperty("topicId", topicId);
                    rec.addProperty("num", 0);
                    store.add("reciteRecords", rec);
                }
                rec.addProperty("num", rec.get("num").getAsInt() + 1);
                rec.addProperty("day", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
                rec.add("knowList", r.params.has("knowList") ? r.params.get("knowList") : new JsonArray());
            }
            return null;
        };
        server.on("userapi/recitation/record", record);
        server.on("userapi/recitation/recordImg", record);
    }

    private static int topic(Store store, Request r) {
        int id = r.integer("topicId", 0);
        if (store.find("reciteTopics", "id", id) == null) {
            throw new AppServer.ApiError("题目不存在");
        }
        return id;
    }

    private static JsonObject category(JsonObject c, int[] count) {
        JsonObject item = new JsonObject();
        item.addProperty("categoryId", c.get("id").getAsInt());
        item.addProperty("content", c.get("content").getAsString());
        JsonObject progress = new JsonObject();
        progress.addProperty("totalNum", count[0]);
        progress.addProperty("completeNum", count[1]);
        progress.addProperty("rate", count[0] == 0 ? 0 : count[1] * 100 / count[0]);
        item.add("progressNum", progress);
        return item;
    }

    /** [topics of the section passing the filter, of those the learner has recited]. */
    private static int[] count(Store store, int user, int categoryId, Set<Integer> types) {
        int total = 0, done = 0;
        for (JsonElement t : store.where("reciteTopics", "categoryId", categoryId)) {
            int id = t.getAsJsonObject().get("id").getAsInt();
            if (passes(store, user, id, types)) {
                total++;
                if (record(store, user, id) != null) {
                    done++;
                }
            }
        }
        return new int[]{total, done};
    }

    /** No filter, 0 (all) and 1 (learning) pass every topic; the others pass on a mark or a state. */
    private static boolean passes(Store store, int user, int topicId, Set<Integer> types) {
        if (types.isEmpty() || types.contains(0) || types.contains(1)) {
            return true;
        }
        if (types.contains(FAVOR) && mine(store, "reciteSigns", user, topicId).size() > 0) {
            return true;
        }
        JsonObject record = record(store, user, topicId);
        return record != null && types.contains(state(record));
    }

    /** Every point remembered: remember; any point forgotten: un-remember; else vague. */
    private static int state(JsonObject record) {
        boolean all = true;
        for (JsonElement k : record.getAsJsonArray("knowList")) {
            if (k.getAsInt() == 0) {
                return UN_REMEMBER;
            }
            all &= k.getAsInt() == 1;
        }
        return all && record.getAsJsonArray("knowList").size() > 0 ? REMEMBER : VAGUE;
    }

    private static JsonArray topics(Store store, Request r, int pageRow) {
        int user = r.needUser().get("id").getAsInt();
        Set<Integer> types = ints(r.params.get("typeList"));
        int from = r.has("topicId") ? r.integer("topicId", 0) : 0;
        int page = r.integer("pageNum", 1);
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement t : store.where("reciteTopics", "categoryId", r.integer("categoryId", 0))) {
            JsonObject topic = t.getAsJsonObject();
            int id = topic.get("id").getAsInt();
            if (passes(store, user, id, types) && (r.path.endsWith("Img") || id > from)) {
                all.add(topic);
            }
        }
        JsonArray out = new JsonArray();
        int start = r.path.endsWith("Img") ? (page - 1) * pageRow : 0;
        for (int i = start; i < all.size() && out.size() < pageRow; i++) {
            JsonObject topic = all.get(i).deepCopy();
            int id = topic.get("id").getAsInt();
            topic.addProperty("topicId", id);
            JsonObject record = record(store, user, id);
            topic.addProperty("num", record == null ? 0 : record.get("num").getAsInt());
            topic.addProperty("sign", mine(store, "reciteSigns", user, id).size() > 0);
            out.add(topic);
        }
        return out;
    }

    private static JsonObject record(Store store, int user, int topicId) {
        JsonArray mine = mine(store, "reciteRecords", user, topicId);
        return mine.size() == 0 ? null : mine.get(0).getAsJsonObject();
    }

    private static JsonArray mine(Store store, String kind, int user, int topicId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : store.where(kind, "ruserId", user)) {
            if (e.getAsJsonObject().get("topicId").getAsInt() == topicId) {
                out.add(e);
            }
        }
        return out;
    }

    private static Set<Integer> ints(JsonElement list) {
        Set<Integer> out = new HashSet<>();
        if (list != null && list.isJsonArray()) {
            for (JsonElement e : list.getAsJsonArray()) {
                out.add(e.getAsInt());
            }
        }
        return out;
    }

    // ---- mock exams ------------------------------------------------------------------------

    /** Paper states of the app: 1 not sat, 2 being marked, 3 marked; an exam being sat is stored as 0. */
    static final int SITTING = 0, NOT_SAT = 1, MARKING = 2, MARKED = 3;

    /** Code of the answer to saveExam when the learner has an exam being sat (its data is that exam). */
    private static final int EXAM_IN_PROGRESS = 50026;

    private static void registerMock(AppServer server, Store store) {
        // one page of the mocks of a list (1 mock exams, 2 past papers); the first page of list 1 carries the banner
        server.on("userapi/mock/list", r -> {
            JsonObject user = r.needUser();
            int listType = r.integer("type", 1);
            int pageNum = Math.max(1, r.integer("pageNum", 1)), pageRow = Math.max(1, r.integer("pageRow", 10));
            JsonArray all = store.where("mocks", "listType", listType);
            JsonArray list = new JsonArray();
            for (JsonElement e : Store.page(all, pageNum, pageRow)) {
                list.add(mock(store, e.getAsJsonObject(), user));
            }
            JsonObject out = new JsonObject();
            out.add("list", list);
            JsonArray banner = new JsonArray();
            if (listType == 1 && pageNum == 1) {
                for (JsonElement m : all) {
                    if (m.getAsJsonObject().has("appPoster")) {
                        banner.add(m.getAsJsonObject().get("appPoster"));
                    }
                }
            }
            out.add("customField", banner);
            return out;
        });
        server.on("userapi/mock/game", r -> mock(store, needMock(store, r), r.needUser()));

        // signs the learner up while sign-up is open; answers the mock's new state
        server.on("userapi/mock/sign", r -> {
            JsonObject user = r.needUser();
            JsonObject mock = needMock(store, r);
            int status = status(store, mock, user);
            if (status != 1) {
                throw new AppServer.ApiError(status == 2 || status == 7 ? "报名已结束" : "您已报名");
            }
            JsonObject sign = new JsonObject();
            sign.addProperty("ruserId", id(user));
            sign.addProperty("gameId", id(mock));
            sign.addProperty("mockType", r.integer("mockType", 1));
            sign.addProperty("createTime", System.currentTimeMillis());
            store.add("mockSigns", sign);
            return status(store, mock, user);
        });
        server.on("userapi/mock/share", r -> {
            JsonObject mock = needMock(store, r);
            JsonObject out = new JsonObject();
            out.addProperty("title", mock.get("content").getAsString());
            out.addProperty("subTitle", "已有" + store.where("mockSigns", "gameId", id(mock)).size() + "人报名");
            out.addProperty("channelImg", mock.has("appPoster") ? mock.get("appPoster").getAsString() : "");
            return out;
        });

        // the learner's score on each marked paper (and the whole game), scored against the stored key
        server.on("userapi/mock/score", r -> {
            JsonObject user = r.needUser();
            JsonObject mock = needMock(store, r);
            JsonArray out = new JsonArray();
            JsonArray papers = mock.getAsJsonArray("papers");
            for (int n = papers.size() > 1 ? 0 : 1; n <= papers.size(); n++) {
                Map<Integer, Double> scores = scores(store, mock, n);
                Double mine = scores.get(id(user));
                if (mine == null) {
                    continue;
                }
                JsonObject row = new JsonObject();
                row.addProperty("number", n);
                row.addProperty("title", n == 0 ? "总分" : papers.get(n - 1).getAsJsonObject().get("title").getAsString());
                row.addProperty("score", mine);
                row.addProperty("totalScore", n == 0 ? mock.get("totalScore").getAsInt() : papers.get(n - 1).getAsJsonObject().get("totalCore").getAsInt());
                row.addProperty("rank", rank(scores, id(user)));
                row.addProperty("totalUser", scores.size());
                out.add(row);
            }
            return out;
        });

        // score tiers of a paper (type n) or of the whole game (type 0), with the learner's own place
        server.on("userapi/mock/rank", r -> {
            JsonObject user = r.needUser();
            JsonObject mock = needMock(store, r);
            Map<Integer, Double> scores = scores(store, mock, r.integer("type", 0));
            List<Double> tiers = new ArrayList<>(new java.util.TreeSet<>(scores.values()));
            Collections.reverse(tiers);
            JsonArray items = new JsonArray();
            for (Double tier : tiers.subList(0, Math.min(10, tiers.size()))) {
                JsonObject item = new JsonObject();
                item.addProperty("score", tier);
                JsonArray users = new JsonArray();
                for (Map.Entry<Integer, Double> e : scores.entrySet()) {
                    if (e.getValue().equals(tier)) {
                        JsonObject u = new JsonObject();
                        u.addProperty("ruserId", e.getKey());
                        u.addProperty("avatar", avatar(store, e.getKey()));
                        users.add(u);
                    }
                }
                item.add("userInfos", users);
                items.add(item);
            }
            JsonArray mine = new JsonArray();
            if (scores.containsKey(id(user))) {
                JsonObject me = new JsonObject();
                me.addProperty("ruserId", id(user));
                me.addProperty("number", rank(scores, id(user)));
                me.addProperty("score", scores.get(id(user)));
                me.addProperty("avatar", avatar(store, id(user)));
                me.addProperty("nikeName", user.has("nikeName") ? user.get("nikeName").getAsString() : "");
                mine.add(me);
            }
            JsonObject out = new JsonObject();
            out.addProperty("joinUser", scores.size());
            out.addProperty("totalUser", Math.max(scores.size(), store.where("mockSigns", "gameId", id(mock)).size()));
            out.add("itemVos", items);
            out.add("userRankVos", mine);
            return out;
        });

        // the analysis of a paper, once the learner's paper on it is marked (paperId 0: the whole game)
        server.on("userapi/mock/analyze", r -> {
            JsonObject user = r.needUser();
            JsonObject mock = needMock(store, r);
            int paperId = r.integer("paperId", 0);
            boolean marked = false;
            for (JsonElement e : store.where("mockExams", "gameId", id(mock))) {
                JsonObject exam = e.getAsJsonObject();
                marked |= exam.get("ruserId").getAsInt() == id(user) && exam.get("status").getAsInt() == MARKED
                        && (paperId == 0 || exam.get("paperId").getAsInt() == paperId);
            }
            JsonObject out = new JsonObject();
            if (marked && mock.has("analysisUrl")) {
                JsonObject dto = new JsonObject();
                dto.addProperty("analysisImgUrl", mock.get("analysisImgUrl").getAsString());
                dto.addProperty("analysisUrl", mock.get("analysisUrl").getAsString() + "?paperId=" + paperId);
                out.add("mockGameDto", dto);
            }
            return out;
        });

        // the mocks the learner sat: mock games (records, my list type 1) or mock papers (my list type 2)
        server.on("userapi/mock/record", r -> mine(store, r, 1));
        server.on("userapi/mock/my", r -> mine(store, r, r.integer("type", 1)));

        // starts sitting a paper of a mock: while another exam of the learner runs, answers 50026 with that exam,
        // unless isForce is 1, which drops it; the exam runs for the paper's time, at most until the exam closes
        server.on("newstudy/saveExam", r -> {
            JsonObject user = r.needUser();
            JsonObject mock = needMock(store, r);
            JsonObject paper = null;
            for (JsonElement p : mock.getAsJsonArray("papers")) {
                if (p.getAsJsonObject().get("paperId").getAsInt() == r.integer("paperId", 0)) {
                    paper = p.getAsJsonObject();
                }
            }
            if (paper == null) {
                throw new AppServer.ApiError("试卷不存在");
            }
            long now = System.currentTimeMillis();
            if (mock.has("signBeginDay")) {
                if (!signed(store, mock, user)) {
                    throw new AppServer.ApiError("请先报名");
                }
                if (now < mock.get("examBeginDay").getAsLong() || now > mock.get("examEndDay").getAsLong()) {
                    throw new AppServer.ApiError("不在考试时间内");
                }
            }
            synchronized (store) {
                for (JsonElement e : store.where("mockExams", "ruserId", id(user)).deepCopy()) {
                    JsonObject running = e.getAsJsonObject();
                    if (running.get("status").getAsInt() != SITTING) {
                        continue;
                    }
                    if (running.get("examDeadlineTime").getAsLong() > now && r.integer("isForce", 0) != 1) {
                        throw new AppServer.ApiError(EXAM_IN_PROGRESS, "您有正在进行中的考试", sitting(store, running));
                    }
                    store.remove("mockExams", id(running));
                }
                JsonObject exam = new JsonObject();
                exam.addProperty("ruserId", id(user));
                exam.addProperty("gameId", id(mock));
                exam.addProperty("paperId", paper.get("paperId").getAsInt());
                exam.addProperty("status", SITTING);
                exam.addProperty("createTime", now);
                long deadline = now + paper.get("paperTime").getAsInt() * 60000L;
                if (mock.has("examEndDay")) {
                    deadline = Math.min(deadline, mock.get("examEndDay").getAsLong());
                }
                exam.addProperty("examDeadlineTime", deadline);
                exam.addProperty("totalTime", paper.get("paperTime").getAsInt());
                exam.addProperty("randomNumber", java.util.UUID.randomUUID().toString());
                exam.add("answers", new JsonArray());
                exam.add("subjectiveList", new JsonArray());
                return sitting(store, store.add("mockExams", exam));
            }
        });
        // a new number for an exam being sat, continued here (the number sent with its answers names the device)
        server.on("newstudy/updateRandomNumber", r -> {
            JsonObject user = r.needUser();
            JsonObject exam = store.find("mockExams", "id", r.integer("examId", 0));
            if (exam == null || exam.get("ruserId").getAsInt() != id(user) || exam.get("status").getAsInt() != SITTING) {
                throw new AppServer.ApiError("考试记录不存在");
            }
            exam.addProperty("randomNumber", java.util.UUID.randomUUID().toString());
            return exam.get("randomNumber").getAsString();
        });

        // the answers so far of the exam being sat, kept so that it can be continued; answers the server's time
        server.on("newstudy/saveTempMockAnswer", r -> {
            JsonObject exam = sittingExam(store, r);
            exam.add("answers", answers(r));
            exam.add("subjectiveList", r.params.has("subjectiveList") ? r.params.get("subjectiveList") : new JsonArray());
            return System.currentTimeMillis();
        });
        // hands a paper in: its choices are marked at once against the stored key (needContinue 2)
        server.on("newstudy/postMockAnswer", r -> {
            JsonObject exam = sittingExam(store, r);
            exam.add("answers", answers(r));
            exam.add("subjectiveList", r.params.has("subjectiveList") ? r.params.get("subjectiveList") : new JsonArray());
            exam.addProperty("status", MARKED);
            exam.addProperty("costTime", r.integer("costTime", 1) * 60);   // sent in minutes, kept in seconds as every exam's
            JsonObject out = new JsonObject();
            out.addProperty("examId", id(exam));
            out.addProperty("needContinue", 2);
            out.addProperty("score", paperScore(store, exam));
            return out;
        });

        // every time the learner sat one paper of a mock, newest first
        server.on("userapi/mock/paperHistory", r -> {
            JsonObject user = r.needUser();
            JsonArray list = new JsonArray();
            for (JsonElement e : store.where("mockExams", "gameId", r.integer("gameId", 0))) {
                JsonObject exam = e.getAsJsonObject();
                if (exam.get("ruserId").getAsInt() == id(user) && exam.get("paperId").getAsInt() == r.integer("paperId", 0)
                        && exam.get("status").getAsInt() != SITTING) {
                    JsonObject row = new JsonObject();
                    row.addProperty("id", id(exam));
                    row.addProperty("status", exam.get("status").getAsInt() == MARKED ? 2 : 1);
                    row.addProperty("score", paperScore(store, exam));
                    row.addProperty("createTime", exam.get("createTime").getAsLong());
                    list.add(row);
                }
            }
            JsonArray newest = new JsonArray();
            for (int i = list.size() - 1; i >= 0; i--) {
                newest.add(list.get(i));
            }
            JsonObject out = new JsonObject();
            out.add("list", newest);
            return out;
        });
    }

    /**
     * The learner's exam being sat that the request names: gone or handed in answers 50021, past its deadline
     * 50025, continued on another device (another number) 50086.
     */
    private static JsonObject sittingExam(Store store, Request r) {
        JsonObject user = r.needUser();
        JsonObject exam = store.find("mockExams", "id", r.integer("examId", 0));
        if (exam == null || exam.get("ruserId").getAsInt() != id(user) || exam.get("status").getAsInt() != SITTING) {
            throw new AppServer.ApiError(50021, "考试记录不存在或已交卷");
        }
        if (exam.get("examDeadlineTime").getAsLong() < System.currentTimeMillis()) {
            throw new AppServer.ApiError(50025, "已超过最晚交卷时间");
        }
        if (!exam.get("randomNumber").getAsString().equals(r.str("randomNumber"))) {
            throw new AppServer.ApiError(50086, "你已在其他设备开始了新的考试");
        }
        return exam;
    }

    /** The choices sent: topic id, number and answer (letters as the app writes them). */
    private static JsonArray answers(Request r) {
        JsonArray out = new JsonArray();
        if (r.params.has("topicList") && r.params.get("topicList").isJsonArray()) {
            for (JsonElement e : r.params.getAsJsonArray("topicList")) {
                JsonObject sent = e.getAsJsonObject(), a = new JsonObject();
                a.add("topicId", sent.get("topicId"));
                a.add("num", sent.has("num") ? sent.get("num") : sent.get("topicNum"));
                a.addProperty("answer", sent.has("answer") && !sent.get("answer").isJsonNull() ? sent.get("answer").getAsString() : "");
                out.add(a);
            }
        }
        return out;
    }

    /**
     * A mock paper as game/getMockPaper answers it (choices only), or null when no mock holds that paper.
     */
    static JsonObject mockPaper(Store store, int paperId) {
        JsonObject paper = null;
        for (JsonElement m : store.list("mocks")) {
            for (JsonElement p : m.getAsJsonObject().getAsJsonArray("papers")) {
                if (p.getAsJsonObject().get("paperId").getAsInt() == paperId) {
                    paper = p.getAsJsonObject();
                }
            }
        }
        if (paper == null) {
            return null;
        }
        JsonArray topics = new JsonArray();
        for (JsonElement e : store.where("mockTopics", "paperId", paperId)) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            StringBuilder item = new StringBuilder();
            for (JsonElement o : t.getAsJsonArray("options")) {
                item.append(item.length() == 0 ? "" : "\n").append(o.getAsString());
            }
            t.addProperty("item", item.toString());
            t.addProperty("answer", String.join(",", norm(t.get("answer").getAsString()).split("")));
            t.addProperty("resolve", t.get("analysis").getAsString());
            t.addProperty("number", topics.size() + 1);
            topics.add(t);
        }
        JsonObject info = new JsonObject();
        info.addProperty("title", paper.get("title").getAsString());
        info.addProperty("topicNum", topics.size());
        info.addProperty("totalCore", String.valueOf(paper.get("totalCore").getAsInt()));
        JsonObject out = new JsonObject();
        out.add("paperInfo", info);
        out.add("topicList", topics);
        out.add("subjectiveList", new JsonArray());
        return out;
    }

    /**
     * The result of a handed-in mock paper as newstudy/listResultForExamId answers it (each choice with the
     * learner's answer and the key), or null when the exam is no mock exam of this learner.
     */
    static JsonObject mockResult(Store store, Request r) {
        JsonObject user = r.needUser();
        JsonObject exam = store.find("mockExams", "id", r.integer("examId", 0));
        if (exam == null || exam.get("ruserId").getAsInt() != id(user) || exam.get("status").getAsInt() == SITTING) {
            return null;
        }
        JsonObject paper = mockPaper(store, exam.get("paperId").getAsInt());
        Map<Integer, String> sent = new HashMap<>();
        for (JsonElement e : exam.getAsJsonArray("answers")) {
            sent.put(e.getAsJsonObject().get("topicId").getAsInt(), e.getAsJsonObject().get("answer").getAsString());
        }
        JsonArray topics = new JsonArray();
        int correct = 0, done = 0;
        for (JsonElement e : paper.getAsJsonArray("topicList")) {
            JsonObject t = e.getAsJsonObject();
            String mine = sent.getOrDefault(t.get("id").getAsInt(), "");
            boolean right = !mine.isEmpty() && norm(mine).equals(norm(t.get("answer").getAsString()));
            correct += right ? 1 : 0;
            done += mine.isEmpty() ? 0 : 1;
            t.addProperty("correctAnswer", t.get("answer").getAsString());
            t.addProperty("userAnswer", mine);
            t.addProperty("answer", mine);
            t.addProperty("isCorrect", right ? 1 : 2);
            topics.add(t);
        }
        JsonObject category = new JsonObject();
        category.addProperty("id", exam.get("paperId").getAsInt());
        category.addProperty("name", paper.getAsJsonObject("paperInfo").get("title").getAsString());
        category.addProperty("totalTopic", topics.size());
        category.addProperty("correctTopic", correct);
        JsonArray categories = new JsonArray();
        categories.add(category);
        JsonObject detail = new JsonObject();
        detail.addProperty("id", id(exam));
        detail.addProperty("status", exam.get("status").getAsInt() == MARKED ? 2 : 1);
        detail.addProperty("score", paperScore(store, exam));
        detail.addProperty("totalCore", Double.parseDouble(paper.getAsJsonObject("paperInfo").get("totalCore").getAsString()));
        detail.addProperty("totalTopic", topics.size());
        detail.addProperty("doneTopic", done);
        detail.addProperty("correctTopic", correct);
        detail.addProperty("costTime", exam.has("costTime") ? exam.get("costTime").getAsInt() : 0);
        detail.addProperty("updateTime", exam.get("createTime").getAsLong());
        detail.addProperty("curTime", System.currentTimeMillis());
        JsonObject out = new JsonObject();
        out.add("topicDetail", topics);
        out.add("examCategoryList", categories);
        out.add("examDetail", detail);
        return out;
    }

    /** An exam being sat as the app resumes it: its times, the minutes spent and the answers saved so far. */
    private static JsonObject sitting(Store store, JsonObject exam) {
        JsonObject mock = store.find("mocks", "id", exam.get("gameId").getAsInt());
        long now = System.currentTimeMillis();
        JsonObject out = new JsonObject();
        out.addProperty("examId", id(exam));
        out.addProperty("gameId", exam.get("gameId").getAsInt());
        out.addProperty("objectId", exam.get("gameId").getAsInt());
        out.addProperty("paperId", exam.get("paperId").getAsInt());
        out.addProperty("gameName", mock == null ? "" : mock.get("content").getAsString());
        out.addProperty("examCreateTime", exam.get("createTime").getAsLong());
        out.addProperty("examDeadlineTime", exam.get("examDeadlineTime").getAsLong());
        out.addProperty("currentTime", now);
        out.addProperty("costTime", (int) ((now - exam.get("createTime").getAsLong()) / 60000));
        out.addProperty("totalTime", exam.get("totalTime").getAsInt());
        out.addProperty("randomNumber", exam.get("randomNumber").getAsString());
        JsonArray topics = new JsonArray();
        for (JsonElement e : exam.getAsJsonArray("answers")) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            a.add("num", a.has("num") ? a.get("num") : a.get("topicNum"));
            topics.add(a);
        }
        out.add("topicList", topics);
        out.add("subjectiveList", exam.has("subjectiveList") ? exam.get("subjectiveList") : new JsonArray());
        return out;
    }

    private static int id(JsonObject o) {
        return o.get("id").getAsInt();
    }

    private static JsonObject needMock(Store store, Request r) {
        JsonObject mock = store.find("mocks", "id", r.integer("gameId", 0));
        if (mock == null) {
            throw new AppServer.ApiError("模考不存在");
        }
        return mock;
    }

    private static String avatar(Store store, int userId) {
        JsonObject u = store.find("users", "id", userId);
        return u == null || !u.has("avatar") ? "" : u.get("avatar").getAsString();
    }

    /** The learner's latest exam on a paper of the mock, or null. */
    private static JsonObject exam(Store store, int gameId, int paperId, int userId) {
        JsonObject latest = null;
        for (JsonElement e : store.where("mockExams", "gameId", gameId)) {
            JsonObject exam = e.getAsJsonObject();
            if (exam.get("ruserId").getAsInt() == userId && exam.get("paperId").getAsInt() == paperId
                    && exam.get("status").getAsInt() != SITTING) {
                latest = exam;
            }
        }
        return latest;
    }

    /** A paper's score: each answer equal to the stored key earns its topic's score. */
    static double paperScore(Store store, JsonObject exam) {
        double score = 0;
        for (JsonElement e : exam.getAsJsonArray("answers")) {
            JsonObject answer = e.getAsJsonObject();
            JsonObject topic = store.find("mockTopics", "id", answer.get("topicId").getAsInt());
            if (topic != null && answer.has("answer")
                    && norm(answer.get("answer").getAsString()).equals(norm(topic.get("answer").getAsString()))) {
                score += topic.get("score").getAsDouble();
            }
        }
        return score;
    }

    private static String norm(String answer) {
        char[] chars = answer.toUpperCase().replaceAll("[^A-Z]", "").toCharArray();
        java.util.Arrays.sort(chars);
        return new String(chars);
    }

    /**
     * Each learner's score on paper number n of the mock (n 0: the sum over all papers, for those
     * who sat them all), from their latest marked exam.
     */
    private static Map<Integer, Double> scores(Store store, JsonObject mock, int n) {
        JsonArray papers = mock.getAsJsonArray("papers");
        Map<Integer, Double> sums = new HashMap<>();
        Map<Integer, Integer> counts = new HashMap<>();
        Set<Integer> users = new HashSet<>();
        for (JsonElement e : store.where("mockExams", "gameId", id(mock))) {
            users.add(e.getAsJsonObject().get("ruserId").getAsInt());
        }
        for (int i = 0; i < papers.size(); i++) {
            if (n != 0 && n != i + 1) {
                continue;
            }
            int paperId = papers.get(i).getAsJsonObject().get("paperId").getAsInt();
            for (int user : users) {
                JsonObject exam = exam(store, id(mock), paperId, user);
                if (exam != null && exam.get("status").getAsInt() == MARKED) {
                    sums.merge(user, paperScore(store, exam), Double::sum);
                    counts.merge(user, 1, Integer::sum);
                }
            }
        }
        int need = n == 0 ? papers.size() : 1;
        sums.keySet().removeIf(u -> counts.get(u) < need);
        return sums;
    }

    private static int rank(Map<Integer, Double> scores, int userId) {
        int rank = 1;
        for (double s : scores.values()) {
            rank += s > scores.get(userId) ? 1 : 0;
        }
        return rank;
    }

    /** The mock as the app shows it to this learner: sign-up and paper states. */
    private static JsonObject mock(Store store, JsonObject seed, JsonObject user) {
        JsonObject out = seed.deepCopy();
        out.addProperty("currentTime", System.currentTimeMillis());
        out.addProperty("reportUser", store.where("mockSigns", "gameId", id(seed)).size());
        out.addProperty("gameId", id(seed));
        for (JsonElement p : out.getAsJsonArray("papers")) {
            JsonObject paper = p.getAsJsonObject();
            JsonObject exam = exam(store, id(seed), paper.get("paperId").getAsInt(), id(user));
            paper.addProperty("examStatus", exam == null ? NOT_SAT : exam.get("status").getAsInt());
            if (exam != null) {
                paper.addProperty("examId", id(exam));
            }
        }
        int status = status(store, seed, user);
        out.addProperty("gameStatus", status);
        out.addProperty("isSigin", signed(store, seed, user) ? 1 : 0);
        out.addProperty("isExam", status == 5 || status == 6 ? 1 : 0);
        return out;
    }

    private static boolean signed(Store store, JsonObject mock, JsonObject user) {
        for (JsonElement e : store.where("mockSigns", "gameId", id(mock))) {
            if (e.getAsJsonObject().get("ruserId").getAsInt() == id(user)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 1 sign-up open, 2 sign-up closed, 3 signed and waiting for the exam, 4 exam open,
     * 5 all papers sat and some being marked, 6 all marked, 7 over without sitting.
     * A mock without sign-up (past papers) is open from the start.
     */
    private static int status(Store store, JsonObject mock, JsonObject user) {
        long now = System.currentTimeMillis();
        boolean needSign = mock.has("signBeginDay");
        boolean signed = !needSign || signed(store, mock, user);
        int sat = 0, marking = 0;
        JsonArray papers = mock.getAsJsonArray("papers");
        for (JsonElement p : papers) {
            JsonObject exam = exam(store, id(mock), p.getAsJsonObject().get("paperId").getAsInt(), id(user));
            sat += exam == null ? 0 : 1;
            marking += exam != null && exam.get("status").getAsInt() == MARKING ? 1 : 0;
        }
        if (sat == papers.size()) {
            return marking > 0 ? 5 : 6;
        }
        if (!signed) {
            if (now > mock.get("examEndDay").getAsLong()) {
                return 7;
            }
            return now >= mock.get("signBeginDay").getAsLong() && now <= mock.get("signEndDay").getAsLong() ? 1 : 2;
        }
        if (needSign && now < mock.get("examBeginDay").getAsLong()) {
            return 3;
        }
        return needSign && now > mock.get("examEndDay").getAsLong() ? (sat > 0 ? 5 : 7) : 4;
    }

    /** The learner's sat mocks of one kind (1 mock games with sign-up, 2 mock papers), a page at a time. */
    private static JsonArray mine(Store store, Request r, int type) {
        JsonObject user = r.needUser();
        int pageNum = Math.max(1, r.integer("pageNum", 1)), pageRow = Math.max(1, r.integer("pageRow", 20));
        JsonArray all = new JsonArray();
        for (JsonElement m : store.list("mocks")) {
            JsonObject mock = m.getAsJsonObject();
            if (mock.has("signBeginDay") != (type == 1)) {
                continue;
            }
            JsonArray papers = mock.getAsJsonArray("papers");
            JsonArray rankInfo = new JsonArray(), examIds = new JsonArray();
            long done = 0;
            double mineTotal = 0;
            int examStatus = MARKED;
            for (int n = 0; n <= papers.size(); n++) {
                JsonObject exam = n == 0 ? null : exam(store, id(mock), papers.get(n - 1).getAsJsonObject().get("paperId").getAsInt(), id(user));
                Map<Integer, Double> scores = scores(store, mock, n);
                JsonObject info = new JsonObject();
                info.addProperty("number", n);
                int state = n == 0 ? (scores.containsKey(id(user)) ? MARKED : MARKING) : exam == null ? NOT_SAT : exam.get("status").getAsInt();
                info.addProperty("examStatus", state);
                info.addProperty("core", n == 0 ? mock.get("totalScore").getAsInt() : papers.get(n - 1).getAsJsonObject().get("totalCore").getAsInt());
                info.addProperty("totalUser", scores.size());
                if (scores.containsKey(id(user))) {
                    info.addProperty("userScore", String.valueOf(scores.get(id(user))));
                    info.addProperty("userRank", String.valueOf(rank(scores, id(user))));
                }
                if (exam != null) {
                    info.addProperty("examId", id(exam));
                    done = Math.max(done, exam.get("createTime").getAsLong());
                    JsonObject e = new JsonObject();
                    e.addProperty("examId", id(exam));
                    e.addProperty("paperId", papers.get(n - 1).getAsJsonObject().get("paperId").getAsInt());
                    e.addProperty("paperTime", papers.get(n - 1).getAsJsonObject().get("paperTime").getAsInt());
                    e.addProperty("examStatus", state == MARKED ? 2 : 1);
                    e.addProperty("score", paperScore(store, exam));
                    e.addProperty("totalCore", papers.get(n - 1).getAsJsonObject().get("totalCore").getAsInt());
                    examIds.add(e);
                    mineTotal += state == MARKED ? paperScore(store, exam) : 0;
                    examStatus = state == MARKED ? examStatus : 1;
                }
                rankInfo.add(info);
            }
            if (examIds.size() == 0) {
                continue;
            }
            JsonObject out = new JsonObject();
            out.addProperty("gameId", id(mock));
            out.addProperty("type", mock.get("type").getAsInt());
            out.addProperty("isFree", mock.get("isFree").getAsInt());
            out.addProperty("content", mock.get("content").getAsString());
            out.addProperty("doneTime", done);
            out.addProperty("myTotalScore", mineTotal);
            out.addProperty("totalScore", mock.get("totalScore").getAsInt());
            out.addProperty("examStatus", examStatus == MARKED ? 2 : 1);
            out.addProperty("curTime", System.currentTimeMillis());
            out.add("examIds", examIds);
            out.add("rankInfo", rankInfo);
            all.add(out);
        }
        return Store.page(all, pageNum, pageRow);
    }

    // ---- study plans -----------------------------------------------------------------------

    private static final long DAY = 86400000L;

    private static void registerPlan(AppServer server, Store store) {
        // the learner's current task of a vip (or the one of a version, from the history), with one entry per day
        server.on("userapi/plan/task/info", r -> {
            JsonObject user = r.needUser();
            JsonObject task = r.has("versionId") ? taskOfVersion(store, user, r.integer("versionId", 0))
                    : current(store, user, r.integer("vipId", 0));
            if (task == null) {
                JsonObject out = new JsonObject();
                out.addProperty("baseId", 0);
                for (JsonElement e : store.where("planLetters", "ruserId", id(user))) {
                    JsonObject letter = e.getAsJsonObject();
                    if (!letter.get("read").getAsBoolean() && letter.get("vipId").getAsInt() == r.integer("vipId", 0)) {
                        JsonObject l = new JsonObject();
                        l.addProperty("letterId", id(letter));
                        l.addProperty("title", letter.get("title").getAsString());
                        out.add("letter", l);
                    }
                }
                return out;
            }
            return taskInfo(store, task.get("versionId").getAsInt(), task);
        });
        // a version as it would be taken (its days counted from today)
        server.on("userapi/plan/task/view", r -> taskInfo(store, r.integer("versionId", 0), null));
        server.on("userapi/plan/task/day", r -> {
            JsonArray days = needVersion(store, r.integer("versionId", 0)).getAsJsonArray("days");
            int position = r.integer("dayPosition", 0);
            return position >= 0 && position < days.size() ? days.get(position) : new JsonArray();
        });

        // marks a day done: on the day (1) or later (2); answers the days done once the whole task is done, else 0
        server.on("userapi/plan/task/complete", r -> {
            JsonObject user = r.needUser();
            JsonObject task = current(store, user, r.integer("vipId", 0));
            if (task == null || task.get("versionId").getAsInt() != r.integer("versionId", 0)) {
                throw new AppServer.ApiError("请先领取任务");
            }
            String day = r.need("day");
            JsonObject done = task.getAsJsonObject("done");
            if (done.has(day)) {
                throw new AppServer.ApiError("该天任务已完成");
            }
            long start = date(day);
            if (start > System.currentTimeMillis()) {
                throw new AppServer.ApiError("还未到该天任务的时间");
            }
            done.addProperty(day, start + DAY >= System.currentTimeMillis() - 3 * 3600000L ? 1 : 2);
            int days = needVersion(store, task.get("versionId").getAsInt()).get("dayCount").getAsInt();
            return done.size() >= days ? done.size() : 0;
        });
        server.on("userapi/plan/task/range", r -> {
            JsonObject user = r.needUser();
            JsonObject task = null;
            for (JsonElement e : store.where("planUserTasks", "ruserId", id(user))) {
                JsonObject t = e.getAsJsonObject();
                if (day(t.get("beginTime").getAsLong()).equals(r.str("beginDay"))) {
                    task = t;
                }
            }
            if (task == null) {
                return null;
            }
            JsonObject done = task.getAsJsonObject("done"), out = new JsonObject();
            int late = 0;
            for (Map.Entry<String, JsonElement> e : done.entrySet()) {
                late += e.getValue().getAsInt() == 2 ? 1 : 0;
            }
            out.addProperty("studyDay", done.size());
            out.addProperty("completeDay", done.size() - late);
            out.addProperty("studyTime", done.size() * 60);
            out.addProperty("topicNum", done.size() * 20);
            return out;
        });
        server.on("userapi/plan/task/saveSubCourse", r -> {
            r.needUser();
            return null;
        });

        // the tasks of a batch that can be taken, each with its versions (2 done, 1 being done, 3 can be taken)
        server.on("userapi/plan/task/list", r -> {
            JsonObject user = r.needUser();
            JsonArray out = new JsonArray();
            for (JsonElement e : store.where("planBases", "batchId", r.integer("batchId", 0))) {
                JsonObject base = e.getAsJsonObject().deepCopy();
                base.add("versionList", versions(store, user, id(base), r.integer("vipId", 0), "name"));
                out.add(base);
            }
            return out;
        });
        server.on("userapi/plan/task/versions", r -> versions(store, r.needUser(), r.integer("baseId", 0), r.integer("vipId", 0), "versionName"));

        // takes a version (viewType 1) or switches the current task to another version of it (viewType 2)
        server.on("userapi/plan/task/add", r -> {
            JsonObject user = r.needUser();
            int vipId = r.integer("vipId", 0);
            JsonObject version = needVersion(store, r.integer("versionId", 0));
            JsonObject base = store.find("planBases", "id", version.get("baseId").getAsInt());
            if (base.get("startTime").getAsLong() > System.currentTimeMillis()) {
                throw new AppServer.ApiError("任务尚未开放领取");
            }
            JsonObject task = current(store, user, vipId);
            if (r.integer("viewType", 1) == 2) {
                if (task == null || task.get("baseId").getAsInt() != id(base)) {
                    throw new AppServer.ApiError("请先领取任务");
                }
                task.addProperty("versionId", id(version));
                return null;
            }
            if (task != null) {
                task.addProperty("current", false);
            }
            JsonObject taken = new JsonObject();
            taken.addProperty("ruserId", id(user));
            taken.addProperty("vipId", vipId);
            taken.addProperty("baseId", id(base));
            taken.addProperty("versionId", id(version));
            taken.addProperty("beginTime", date(day(System.currentTimeMillis())));
            taken.addProperty("current", true);
            taken.add("done", new JsonObject());
            store.add("planUserTasks", taken);
            for (JsonElement e : store.where("planLetters", "ruserId", id(user))) {
                e.getAsJsonObject().addProperty("read", true);
            }
            return null;
        });
        server.on("userapi/plan/task/history", r -> {
            JsonObject user = r.needUser();
            JsonArray out = new JsonArray();
            for (JsonElement e : store.where("planUserTasks", "ruserId", id(user))) {
                JsonObject task = e.getAsJsonObject();
                if (task.get("vipId").getAsInt() != r.integer("vipId", 0)) {
                    continue;
                }
                JsonObject version = needVersion(store, task.get("versionId").getAsInt());
                JsonObject base = store.find("planBases", "id", task.get("baseId").getAsInt());
                JsonObject row = new JsonObject();
                row.addProperty("versionId", id(version));
                row.addProperty("name", base.get("name").getAsString());
                row.addProperty("courseName", base.get("courseName").getAsString());
                row.addProperty("versionName", version.get("versionName").getAsString());
                row.addProperty("startTime", task.get("beginTime").getAsLong());
                row.addProperty("dayCount", version.get("dayCount").getAsInt());
                out.add(row);
            }
            return out;
        });
        server.on("userapi/plan/card", r -> {
            JsonObject card = store.find("planTaskCards", "id", r.integer("cardId", 0));
            if (card == null) {
                throw new AppServer.ApiError("卡片不存在");
            }
            // bought once the caller has a paid order of the card's package (goods)
            JsonObject user = r.needUser();
            JsonObject out = card.deepCopy();
            boolean bought = false;
            for (JsonElement e : store.where("orders", "ruserId", id(user))) {
                JsonObject o = e.getAsJsonObject();
                bought |= o.get("goodsId").getAsInt() == card.get("packageId").getAsInt() && o.get("status").getAsInt() == 2;
            }
            out.addProperty("bought", bought);
            // its id is that of the caller's record of the card, which the app opens (newstudy/listResultForExamId):
            // made from the card when first asked for, with no topics and nothing handed in (no paper list counts it)
            JsonObject record = null;
            for (JsonElement e : store.where("exams", "planCardId", id(card))) {
                record = e.getAsJsonObject().get("ruserId").getAsInt() == id(user) ? e.getAsJsonObject() : record;
            }
            if (record == null) {
                record = new JsonObject();
                record.addProperty("ruserId", id(user));
                record.addProperty("planCardId", id(card));
                record.add("name", card.get("name"));
                record.add("answers", new JsonArray());
                record.addProperty("status", 1);
                record.addProperty("updateTime", System.currentTimeMillis());
                store.add("exams", record);
            }
            out.addProperty("id", id(record));
            return out;
        });
        // the learner's latest after-class paper of this id, if any
        server.on("userapi/plan/recentlyExam", r -> {
            JsonObject user = r.needUser();
            JsonObject latest = null;
            for (JsonElement e : store.where("planPaperExams", "paperId", r.integer("paperId", 0))) {
                if (e.getAsJsonObject().get("ruserId").getAsInt() == id(user)) {
                    latest = e.getAsJsonObject();
                }
            }
            return latest;
        });
        server.on("userapi/plan/readLetter", r -> {
            JsonObject letter = store.find("planLetters", "id", r.integer("letterId", 0));
            if (letter != null) {
                letter.addProperty("read", true);
            }
            return null;
        });

        server.on("userapi/plan/teacher", r -> {
            JsonObject teacher = store.find("planTeachers", "id", r.integer("teacherId", 0));
            if (teacher == null) {
                throw new AppServer.ApiError("规划师不存在");
            }
            return teacher;
        });
        server.on("userapi/plan/teacher/plans", r -> {
            JsonObject user = r.needUser();
            JsonArray out = new JsonArray();
            for (JsonElement e : store.where("plans", "teacherId", r.integer("teacherId", 0))) {
                JsonObject plan = e.getAsJsonObject();
                // a class plan (hasFree false) opens only by its class (DetailActivity's class lists)
                if (plan.get("hasFree").getAsBoolean() && plan.get("rangType").getAsInt() == r.integer("rangType", 1)) {
                    JsonObject row = new JsonObject();
                    row.addProperty("id", id(plan));
                    row.addProperty("planName", plan.get("planName").getAsString());
                    row.addProperty("intro", plan.get("intro").getAsString());
                    row.addProperty("joinNum", store.where("planJoins", "planId", id(plan)).size());
                    row.addProperty("joined", joined(store, user, id(plan)));
                    out.add(row);
                }
            }
            return out;
        });
        // the planners of free plans of a range (1 objective, 2 subjective), each with their plan and who follows it
        server.on("userapi/plan/teachers", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement t : store.list("planTeachers")) {
                JsonObject teacher = t.getAsJsonObject();
                JsonObject plan = null;
                for (JsonElement e : store.where("plans", "teacherId", id(teacher))) {
                    JsonObject p = e.getAsJsonObject();
                    if (p.get("hasFree").getAsBoolean() && p.get("rangType").getAsInt() == r.integer("rangType", 1) && plan == null) {
                        plan = p;
                    }
                }
                if (plan == null) {
                    continue;
                }
                JsonObject vo = new JsonObject(), info = new JsonObject();
                for (String key : new String[]{"id", "avatar", "teacherName", "tags", "describe"}) {
                    vo.add(key, teacher.get(key));
                }
                JsonArray avatars = new JsonArray();
                int joinNum = 0;
                for (JsonElement e : store.list("plans")) {
                    if (e.getAsJsonObject().get("teacherId").getAsInt() == id(teacher)) {
                        for (JsonElement j : store.where("planJoins", "planId", id(e.getAsJsonObject()))) {
                            joinNum++;
                            if (avatars.size() < 3) {
                                avatars.add(avatar(store, j.getAsJsonObject().get("ruserId").getAsInt()));
                            }
                        }
                    }
                }
                vo.addProperty("joinNum", joinNum);
                info.add("avatars", avatars);
                info.add("planName", plan.get("planName"));
                info.add("intro", plan.get("intro"));
                JsonObject row = new JsonObject();
                row.add("studyPlanTeacherVo", vo);
                row.add("studyPlanInfoVo", info);
                out.add(row);
            }
            return out;
        });

        server.on("userapi/plan/detail", r -> {
            JsonObject user = r.needUser();
            JsonObject plan = r.integer("planId", 0) > 0 ? store.find("plans", "id", r.integer("planId", 0))
                    : store.find("plans", "objectId", r.integer("classId", 0));
            if (plan == null) {
                throw new AppServer.ApiError("计划不存在");
            }
            JsonObject out = plan.deepCopy();
            out.remove("steps");
            out.remove("groups");
            out.addProperty("joined", joined(store, user, id(plan)));
            out.addProperty("havJoined", store.where("planJoins", "ruserId", id(user)).size() > 0);
            return out;
        });
        server.on("userapi/plan/steps", r -> needPlan(store, r).get("steps"));
        server.on("userapi/plan/groups", r -> {
            JsonObject plan = store.find("plans", "id", r.integer("planId", 0));
            return plan == null ? new JsonArray() : plan.get("groups");
        });
        // follows a free plan, in place of the plan of the same range followed before
        server.on("userapi/plan/join", r -> {
            JsonObject user = r.needUser();
            JsonObject plan = needPlan(store, r);
            if (!plan.get("hasFree").getAsBoolean()) {
                throw new AppServer.ApiError("该计划需报名班次后学习");
            }
            if (joined(store, user, id(plan))) {
                throw new AppServer.ApiError("已加入该计划");
            }
            for (JsonElement e : store.where("planJoins", "ruserId", id(user)).deepCopy()) {
                JsonObject other = store.find("plans", "id", e.getAsJsonObject().get("planId").getAsInt());
                if (other != null && other.get("rangType").getAsInt() == plan.get("rangType").getAsInt()) {
                    store.remove("planJoins", id(e.getAsJsonObject()));
                }
            }
            JsonObject join = new JsonObject();
            join.addProperty("ruserId", id(user));
            join.addProperty("planId", id(plan));
            store.add("planJoins", join);
            return null;
        });
        server.on("userapi/plan/subscribe", r -> {
            JsonObject user = r.needUser();
            JsonObject sub = new JsonObject();
            sub.addProperty("ruserId", id(user));
            sub.addProperty("objectId", r.integer("objectId", 0));
            store.add("planSubscribes", sub);
            return null;
        });
    }

    private static JsonObject needPlan(Store store, Request r) {
        JsonObject plan = store.find("plans", "id", r.integer("planId", 0));
        if (plan == null) {
            throw new AppServer.ApiError("计划不存在");
        }
        return plan;
    }

    private static JsonObject needVersion(Store store, int versionId) {
        JsonObject version = store.find("planVersions", "id", versionId);
        if (version == null) {
            throw new AppServer.ApiError("任务版本不存在");
        }
        return version;
    }

    private static boolean joined(Store store, JsonObject user, int planId) {
        for (JsonElement e : store.where("planJoins", "planId", planId)) {
            if (e.getAsJsonObject().get("ruserId").getAsInt() == id(user)) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject current(Store store, JsonObject user, int vipId) {
        for (JsonElement e : store.where("planUserTasks", "ruserId", id(user))) {
            JsonObject task = e.getAsJsonObject();
            if (task.get("vipId").getAsInt() == vipId && task.get("current").getAsBoolean()) {
                return task;
            }
        }
        return null;
    }

    private static JsonObject taskOfVersion(Store store, JsonObject user, int versionId) {
        JsonObject found = null;
        for (JsonElement e : store.where("planUserTasks", "ruserId", id(user))) {
            if (e.getAsJsonObject().get("versionId").getAsInt() == versionId) {
                found = e.getAsJsonObject();
            }
        }
        return found;
    }

    private static JsonArray versions(Store store, JsonObject user, int baseId, int vipId, String nameKey) {
        JsonObject current = current(store, user, vipId);
        JsonArray out = new JsonArray();
        for (JsonElement v : store.where("planVersions", "baseId", baseId)) {
            JsonObject version = v.getAsJsonObject();
            int status = 3;
            for (JsonElement e : store.where("planUserTasks", "ruserId", id(user))) {
                JsonObject task = e.getAsJsonObject();
                if (task.get("versionId").getAsInt() == id(version)) {
                    status = task == current ? 1 : 2;
                }
            }
            JsonObject row = new JsonObject();
            row.addProperty("id", id(version));
            row.addProperty(nameKey, version.get("versionName").getAsString());
            row.addProperty("dayCount", version.get("dayCount").getAsInt());
            row.addProperty("subCourseName", version.get("subCourseName").getAsString());
            row.addProperty("versionStatus", status);
            out.add(row);
        }
        return out;
    }

    /** A task as the app shows it: the version's days from the task's start (or today), each with its completion. */
    private static JsonObject taskInfo(Store store, int versionId, JsonObject task) {
        JsonObject version = needVersion(store, versionId);
        JsonObject base = store.find("planBases", "id", version.get("baseId").getAsInt());
        JsonObject out = new JsonObject();
        out.addProperty("baseId", id(base));
        out.addProperty("baseName", base.get("name").getAsString());
        out.addProperty("versionId", id(version));
        out.addProperty("versionName", version.get("versionName").getAsString());
        out.addProperty("dayCount", version.get("dayCount").getAsInt());
        for (String key : new String[]{"planId", "packageId", "packageName", "courseId", "subCourseId"}) {
            out.add(key, version.has(key) ? version.get(key) : base.get(key));
        }
        long begin = task == null ? date(day(System.currentTimeMillis())) : task.get("beginTime").getAsLong();
        if (task != null) {
            out.addProperty("beginTime", begin);
        }
        JsonArray days = new JsonArray();
        for (int i = 0; i < version.get("dayCount").getAsInt(); i++) {
            String day = day(begin + i * DAY);
            JsonObject row = new JsonObject();
            row.addProperty("day", day);
            row.addProperty("dayPosition", i);
            JsonObject done = task == null ? new JsonObject() : task.getAsJsonObject("done");
            row.addProperty("completeType", done.has(day) ? done.get(day).getAsInt() : 0);
            days.add(row);
        }
        out.add("ruserDetails", days);
        return out;
    }

    private static String day(long time) {
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd");
        return format.format(new java.util.Date(time));
    }

    private static long date(String day) {
        try {
            return new java.text.SimpleDateFormat("yyyy-MM-dd").parse(day).getTime();
        } catch (java.text.ParseException e) {
            throw new AppServer.ApiError("日期格式错误：" + day);
        }
    }
}
