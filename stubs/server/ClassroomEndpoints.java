/*
 * Stand-in for the app's own server: the classroom part (classes, their students and files, PKs,
 * rankings, cheers and visits, skins, students' pages, the inner classes on offer, the inner
 * class's grades and the study data reports).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

final class ClassroomEndpoints {

    private static final long DAY = 24L * 60 * 60 * 1000;

    private ClassroomEndpoints() {
    }

    static void register(AppServer server) {
        Store store = server.store();

        // the classes of a teacher (all classes when no teacher is given)
        server.on("userapi/classroom/listClass", r -> {
            int teacherId = r.integer("teacherId", 0);
            return teacherId > 0 ? store.where("classes", "umiId", teacherId) : store.list("classes");
        });

        server.on("userapi/classroom/listStudent", r -> {
            int classId = r.integer("classId", 0);
            JsonObject me = r.user();
            JsonArray out = new JsonArray();
            for (JsonObject student : ranked(store, classId, "forecastCore")) {
                JsonObject row = student.deepCopy();
                row.addProperty("fightNum", count(store, "classRecords", student.get("ruserId").getAsInt(), "fight", null));
                row.addProperty("hasFight", me != null && count(store, "classRecords", student.get("ruserId").getAsInt(), "fight", me.get("id").getAsInt()) > 0);
                out.add(row);
            }
            return out;
        });

        server.on("userapi/classroom/scoreInfo", r -> {
            int userId = r.needUser().get("id").getAsInt();
            List<JsonObject> rows = ranked(store, r.integer("classId", 0), "forecastCore");
            JsonObject out = new JsonObject();
            float sum = 0;
            for (JsonObject row : rows) {
                float forecast = row.has("forecastCore") ? row.get("forecastCore").getAsFloat() : 0;
                sum += forecast;
                if (row.get("ruserId").getAsInt() == userId) {
                    out.addProperty("forecastCore", (int) forecast);
                    out.addProperty("rank", row.get("rank").getAsInt());
                    out.addProperty("lastRank", row.has("lastRank") ? row.get("lastRank").getAsInt() : 0);
                }
            }
            out.addProperty("avgForecastCore", rows.isEmpty() ? 0 : sum / rows.size());
            JsonObject msg = unread(store, userId, "rank");
            out.addProperty("hasRead", msg == null);
            out.addProperty("msgId", msg == null ? "" : msg.get("id").getAsString());
            return out;
        });

        server.on("userapi/classroom/todayRank", r -> {
            int userId = r.needUser().get("id").getAsInt();
            int classId = r.integer("classId", 0);
            JsonObject out = new JsonObject();
            out.addProperty("useTimeRank", rankOf(ranked(store, classId, "useTime"), userId));
            out.addProperty("topicNumRank", rankOf(ranked(store, classId, "topicNum"), userId));
            out.addProperty("scoreRateRank", rankOf(ranked(store, classId, "scoreRate"), userId));
            JsonObject me = student(store, classId, userId);
            for (String key : new String[]{"lastUseTimeRank", "lastTopicNumRank", "lastScoreRateRank"}) {
                out.addProperty(key, me != null && me.has(key) ? me.get(key).getAsInt() : 0);
            }
            JsonObject msg = unread(store, userId, "fashuoRank");
            out.addProperty("hasRead", msg == null);
            out.addProperty("msgId", msg == null ? "" : msg.get("id").getAsString());
            return out;
        });

        server.on("userapi/classroom/readMsg", r -> {
            JsonObject msg = store.find("classMessages", "id", r.integer("msgId", 0));
            if (msg != null) {
                synchronized (store) {
                    msg.addProperty("isRead", 1);
                }
            }
            return null;
        });

        server.on("userapi/classroom/dayTask", r -> store.find("classTasks", "ruserId", r.needUser().get("id").getAsInt()));

        server.on("userapi/classroom/targetData", r -> {
            int userId = r.needUser().get("id").getAsInt();
            JsonObject me = student(store, r.integer("classId", 0), userId);
            if (me == null) {
                return null;
            }
            JsonObject out = new JsonObject();
            out.add("useTime", me.get("useTime"));
            out.add("topicNum", me.get("topicNum"));
            out.add("scoreRate", me.get("scoreRate"));
            JsonObject cls = store.find("classes", "classId", r.integer("classId", 0));
            out.add("standard", cls != null && cls.has("standard") ? cls.get("standard") : new JsonObject());
            return out;
        });

        // the folders of a class, each with its files as children
        server.on("userapi/classroom/fileTree", r -> {
            int classId = r.integer("classId", 0);
            JsonArray out = new JsonArray();
            for (JsonElement e : store.where("classFiles", "classId", classId)) {
                JsonObject file = e.getAsJsonObject();
                if (file.get("parentId").getAsInt() == 0) {
                    JsonObject folder = file.deepCopy();
                    JsonArray children = new JsonArray();
                    for (JsonElement c : store.where("classFiles", "parentId", file.get("id").getAsInt())) {
                        // the seed keeps paths on this server; the app downloads from the full address
                        JsonObject child = c.getAsJsonObject().deepCopy();
                        child.addProperty("storageUrl", server.baseUrl() + child.get("storageUrl").getAsString());
                        children.add(child);
                    }
                    folder.add("children", children);
                    out.add(folder);
                }
            }
            return out;
        });
        // each material itself is downloaded from its media/ path (CourseEndpoints.serveMedia)

        // ---- PK
        // the user's running PK, else the one that ended last
        server.on("userapi/classroom/curPk", r -> {
            int userId = r.needUser().get("id").getAsInt();
            JsonObject ended = null;
            for (JsonObject pk : pksOf(store, userId)) {
                if (pk.get("pkStatus").getAsInt() == 1) {
                    return pkView(store, pk, userId);
                }
                if (pk.get("pkStatus").getAsInt() == 2 && (ended == null || pk.get("endDay").getAsString().compareTo(ended.get("endDay").getAsString()) >= 0)) {
                    ended = pk;
                }
            }
            return ended == null ? null : pkView(store, ended, userId);
        });
        server.on("userapi/classroom/pkCount", r -> pksOf(store, r.needUser().get("id").getAsInt()).stream().filter(pk -> pk.get("pkStatus").getAsInt() == 1).count());
        server.on("userapi/classroom/startPk", r -> {
            int userId = r.needUser().get("id").getAsInt();
            int other = r.integer("pkRuserId", 0);
            if (other == userId) {
                throw new AppServer.ApiError("不能和自己PK");
            }
            if (store.find("users", "id", other) == null) {
                throw new AppServer.ApiError("PK对手不存在");
            }
            for (JsonObject pk : pksOf(store, userId)) {
                if (pk.get("pkStatus").getAsInt() == 1) {
                    throw new AppServer.ApiError("你已有进行中的PK");
                }
            }
            JsonObject pk = new JsonObject();
            pk.addProperty("ruserId", userId);
            pk.addProperty("pkRuserId", other);
            pk.addProperty("pkStatus", 1);
            pk.addProperty("pkResult", 0);
            long now = System.currentTimeMillis();
            pk.addProperty("beginDay", day(now));
            pk.addProperty("endDay", day(now + 6 * DAY));
            pk.add("days", new JsonArray());
            return store.add("pks", pk);
        });
        server.on("userapi/classroom/pkDays", r -> {
            JsonObject pk = store.find("pks", "id", r.integer("pkId", 0));
            if (pk == null) {
                throw new AppServer.ApiError("PK不存在");
            }
            return pkView(store, pk, r.needUser().get("id").getAsInt()).get("pkDayVos");
        });
        server.on("userapi/classroom/userPkData", r -> {
            int userId = r.needUser().get("id").getAsInt();
            int pkCount = 0, victory = 0, days = 0, victoryDays = 0;
            for (JsonObject pk : pksOf(store, userId)) {
                JsonObject view = pkView(store, pk, userId);
                pkCount++;
                if (view.get("pkStatus").getAsInt() == 2 && view.get("pkResult").getAsInt() == 1) {
                    victory++;
                }
                days += view.getAsJsonArray("pkDayVos").size();
                victoryDays += view.get("victoryCount").getAsInt();
            }
            JsonObject out = new JsonObject();
            out.addProperty("pkCount", pkCount);
            out.addProperty("victoryPkCount", victory);
            out.addProperty("pkDayCount", days);
            out.addProperty("victoryDayCount", victoryDays);
            return out;
        });
        // queryType 1: the PKs the user started, 2: all of the user's PKs
        server.on("userapi/classroom/pkRecord", r -> {
            int userId = r.needUser().get("id").getAsInt();
            int pageNum = Math.max(1, r.integer("pageNum", 1));
            int pageRow = Math.max(1, r.integer("pageRow", 10));
            JsonArray all = new JsonArray();
            for (JsonObject pk : pksOf(store, userId)) {
                if (r.integer("queryType", 2) != 1 || pk.get("ruserId").getAsInt() == userId) {
                    JsonObject view = pkView(store, pk, userId);
                    view.remove("pkDayVos");
                    all.add(view);
                }
            }
            JsonObject out = new JsonObject();
            out.addProperty("pageNum", pageNum);
            out.addProperty("pageRow", pageRow);
            out.addProperty("total", all.size());
            out.add("list", Store.page(all, pageNum, pageRow));
            return out;
        });
        // ended PKs of the user only
        server.on("userapi/classroom/deletePk", r -> {
            int userId = r.needUser().get("id").getAsInt();
            for (String id : r.need("ids").split(",")) {
                JsonObject pk = store.find("pks", "id", id.trim());
                if (pk == null || pk.get("pkStatus").getAsInt() != 2
                        || (pk.get("ruserId").getAsInt() != userId && pk.get("pkRuserId").getAsInt() != userId)) {
                    throw new AppServer.ApiError("只能删除已结束的PK");
                }
            }
            for (String id : r.need("ids").split(",")) {
                store.remove("pks", Integer.parseInt(id.trim()));
            }
            return null;
        });
        server.on("userapi/classroom/pkUsers", r -> {
            int userId = r.needUser().get("id").getAsInt();
            JsonArray out = new JsonArray();
            if (r.has("attention")) {
                for (JsonElement e : store.where("follows", "ruserId", userId)) {
                    JsonObject row = pkUser(store, e.getAsJsonObject().get("focusId").getAsInt());
                    if (row != null) {
                        out.add(row);
                    }
                }
            } else {
                for (JsonElement e : store.where("classStudents", "classId", r.integer("classId", 0))) {
                    int id = e.getAsJsonObject().get("ruserId").getAsInt();
                    if (id != userId) {
                        out.add(pkUser(store, id));
                    }
                }
            }
            return out;
        });

        // ---- rankings, following and cheering on
        server.on("userapi/classroom/rank", r -> {
            String type = r.str("type");
            String field = "time".equals(type) ? "useTime" : "topic".equals(type) ? "topicNum" : "rate".equals(type) ? "scoreRate" : "forecastCore";
            JsonObject me = r.user();
            JsonArray out = new JsonArray();
            for (JsonObject row : ranked(store, r.integer("classId", 0), field)) {
                JsonObject copy = row.deepCopy();
                int id = row.get("ruserId").getAsInt();
                copy.addProperty("fightNum", count(store, "classRecords", id, "fight", null));
                copy.addProperty("hasFight", me != null && count(store, "classRecords", id, "fight", me.get("id").getAsInt()) > 0);
                copy.addProperty("hasAttention", me != null && following(store, me.get("id").getAsInt(), id));
                out.add(copy);
            }
            return out;
        });
        server.on("userapi/classroom/focus", r -> {
            int userId = r.needUser().get("id").getAsInt();
            int focusId = r.integer("focusId", 0);
            if (focusId == userId) {
                throw new AppServer.ApiError("不能关注自己");
            }
            boolean focus = !r.has("focus") || r.params.get("focus").getAsBoolean();
            synchronized (store) {
                JsonArray follows = store.list("follows");
                for (int i = follows.size() - 1; i >= 0; i--) {
                    JsonObject f = follows.get(i).getAsJsonObject();
                    if (f.get("ruserId").getAsInt() == userId && f.get("focusId").getAsInt() == focusId) {
                        follows.remove(i);
                    }
                }
                if (focus) {
                    JsonObject f = new JsonObject();
                    f.addProperty("ruserId", userId);
                    f.addProperty("focusId", focusId);
                    store.add("follows", f);
                }
            }
            return null;
        });
        // one cheer a day for each classmate
        server.on("userapi/classroom/fight", r -> record(store, r.needUser(), r.integer("fightId", 0), "fight", "今天已经为TA加过油了"));
        server.on("userapi/classroom/visit", r -> record(store, r.needUser(), r.integer("visitId", 0), "visit", null));
        server.on("userapi/classroom/records", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : store.where("classRecords", "ruserId", r.integer("userId", 0))) {
                JsonObject rec = e.getAsJsonObject();
                if (!rec.get("kind").getAsString().equals(r.str("kind"))) {
                    continue;
                }
                JsonObject from = store.find("users", "id", rec.get("fromId").getAsInt());
                JsonObject row = new JsonObject();
                row.add("ruserId", rec.get("fromId"));
                row.add("date", rec.get("date"));
                row.add("name", from == null ? null : from.get("nikeName"));
                row.add("avatar", from == null ? null : from.get("avatar"));
                row.addProperty("hasClass", store.find("classStudents", "ruserId", rec.get("fromId").getAsInt()) != null);
                out.add(row);
            }
            return out;
        });

        // ---- skins and the student page
        server.on("userapi/classroom/skins", r -> store.where("skins", "ibType", r.integer("ibType", 1)));
        server.on("userapi/classroom/saveSkin", r -> {
            JsonObject user = r.needUser();
            JsonObject bg = store.find("skins", "id", r.integer("aipId", 0));
            JsonObject frame = store.find("skins", "id", r.integer("ibId", 0));
            if (bg == null || bg.get("ibType").getAsInt() != 2 || frame == null || frame.get("ibType").getAsInt() != 1) {
                throw new AppServer.ApiError("请选择皮肤");
            }
            synchronized (store) {
                user.addProperty("bgSkinId", bg.get("id").getAsInt());
                user.addProperty("userSkinId", frame.get("id").getAsInt());
            }
            return null;
        });
        server.on("userapi/classroom/studentInfo", r -> {
            int id = r.integer("userId", 0);
            JsonObject user = store.find("users", "id", id);
            if (user == null) {
                throw new AppServer.ApiError("该同学不存在");
            }
            JsonObject me = r.user();
            JsonObject out = new JsonObject();
            out.addProperty("ruserId", id);
            out.add("name", user.get("nikeName"));
            out.add("declaration", user.get("declaration"));
            JsonObject row = store.find("classStudents", "ruserId", id);
            out.add("userState", row == null ? null : row.get("userState"));
            out.addProperty("fightNum", count(store, "classRecords", id, "fight", null));
            out.addProperty("visitNum", count(store, "classRecords", id, "visit", null));
            out.addProperty("hasFight", me != null && count(store, "classRecords", id, "fight", me.get("id").getAsInt()) > 0);
            out.addProperty("hasAttention", me != null && following(store, me.get("id").getAsInt(), id));
            JsonArray skins = new JsonArray();
            for (String key : new String[]{"userSkinId", "bgSkinId"}) {
                if (user.has(key)) {
                    skins.add(store.find("skins", "id", user.get(key).getAsInt()));
                }
            }
            out.add("ibVos", skins);
            for (String key : new String[]{"province", "city", "infoAge", "learnStatus", "infoIsLaw", "education"}) {
                out.add(key, user.get(key));
            }
            return out;
        });
        server.on("userapi/classroom/editTip", r -> {
            String declaration = r.need("declaration").trim();
            if (declaration.isEmpty() || declaration.length() > 30) {
                throw new AppServer.ApiError("宣言为1到30个字");
            }
            JsonObject user = r.needUser();
            synchronized (store) {
                user.addProperty("declaration", declaration);
            }
            return null;
        });
        server.on("userapi/classroom/studyInfo", r -> {
            JsonObject row = store.find("classStudents", "ruserId", r.integer("userId", 0));
            JsonObject out = new JsonObject();
            out.add("avgUseTime", row == null ? null : row.get("useTime"));
            out.add("avgTopicNum", row == null ? null : row.get("topicNum"));
            out.add("avgScoreRate", row == null ? null : row.get("scoreRate"));
            return out;
        });
        server.on("userapi/classroom/honers", r -> store.where("studentHoners", "ruserId", r.integer("userId", 0)));
        server.on("userapi/classroom/awards", r -> store.where("studentAwards", "ruserId", r.integer("userId", 0)));
        server.on("userapi/classroom/ideals", r -> {
            JsonObject user = store.find("users", "id", r.integer("userId", 0));
            return user != null && user.has("ideals") ? user.get("ideals") : new JsonArray();
        });

        // ---- the inner classes on offer, reserving one
        server.on("userapi/classes/listIntroduce", r -> {
            JsonObject user = r.user();
            JsonArray out = new JsonArray();
            for (JsonElement e : store.list("introduces")) {
                JsonObject row = e.getAsJsonObject().deepCopy();
                row.addProperty("hasOrder", user != null && reserved(store, user.get("id").getAsInt(), row.get("id").getAsInt()));
                out.add(row);
            }
            return out;
        });
        server.on("userapi/classes/subPlan", r -> {
            int userId = r.needUser().get("id").getAsInt();
            JsonObject intro = store.find("introduces", "id", r.integer("id", 0));
            if (intro == null) {
                throw new AppServer.ApiError("班级不存在");
            }
            if (System.currentTimeMillis() >= intro.get("signupStart").getAsLong()) {
                throw new AppServer.ApiError("报名已开始，无需预约");
            }
            if (!reserved(store, userId, intro.get("id").getAsInt())) {
                JsonObject order = new JsonObject();
                order.addProperty("ruserId", userId);
                order.addProperty("introduceId", intro.get("id").getAsInt());
                store.add("classReservations", order);
            }
            return null;
        });

        // ---- the inner class: the other app's version and the class's exam scores
        server.on("userapi/StudyVersion/getLatestVersion", r -> {
            JsonObject latest = null;
            for (JsonElement e : store.where("versions", "type", r.integer("mockType", 1))) {
                if (latest == null || e.getAsJsonObject().get("versionCode").getAsInt() > latest.get("versionCode").getAsInt()) {
                    latest = e.getAsJsonObject();
                }
            }
            return latest;
        });
        server.on("userapi/lawExamScore/selectMainExamScore", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : store.where("examScores", "mockType", r.integer("type", 1))) {
                rows.add(e.getAsJsonObject());
            }
            rows.sort(Comparator.comparingDouble((JsonObject o) -> o.get("total").getAsDouble()).reversed());
            JsonArray sorted = new JsonArray();
            rows.forEach(sorted::add);
            JsonObject out = new JsonObject();
            out.add("list", Store.page(sorted, Math.max(1, r.integer("pageNum", 1)), Math.max(1, r.integer("pageRow", 10))));
            return out;
        });

        // ---- the study data reports (mockType 1 objective, 2 法硕, 3 subjective)
        server.on("userapi/report/forecast", r -> forecast(store, r.needUser().get("id").getAsInt(), r.integer("mockType", 1)));
        server.on("userapi/report/mockData", r -> mockData(store, r.needUser().get("id").getAsInt(), r.integer("mockType", 1)));
        server.on("userapi/report/topicData", r -> topicData(store, r.needUser().get("id").getAsInt(), r.integer("mockType", 1)));
        server.on("userapi/report/categories", r -> store.where("reportCategories", "mockType", r.integer("mockType", 1)));
        server.on("userapi/report/monthData", r -> monthData(store, r.needUser().get("id").getAsInt(), r.integer("mockType", 1), r.integer("categoryId", 0)));
        // the whole report of one mock type; a user who has answered nothing and handed in no mock has none
        server.on("userapi/report/dataReport", r -> {
            int userId = r.needUser().get("id").getAsInt();
            int mockType = r.integer("mockType", 1);
            JsonObject topic = topicData(store, userId, mockType);
            JsonObject mock = mockData(store, userId, mockType);
            if (topic.get("done").getAsInt() == 0 && mock.get("mockCount").getAsInt() == 0) {
                throw new AppServer.ApiError("暂无学习数据，先去做题吧");
            }
            JsonObject out = new JsonObject();
            JsonObject forecast = forecast(store, userId, mockType);
            JsonArray points = new JsonArray();
            for (JsonElement e : forecast.getAsJsonArray("allForeCast")) {
                JsonObject p = e.getAsJsonObject().deepCopy();
                p.addProperty("forecastCore", (int) p.get("forecastCore").getAsDouble());
                points.add(p);
            }
            out.add("allForeCast", points);
            out.addProperty("recentForeCast", (int) forecast.get("recentForeCast").getAsDouble());
            out.add("lastYearHint", forecast.get("lastYearHint"));
            out.add("lastSubjectiveYearHint", forecast.get("lastSubjectiveYearHint"));
            for (String key : new String[]{"done", "correctRate", "maxDone", "dayCount", "times", "cosTime", "rankPercent"}) {
                out.add(key, topic.get(key));
            }
            out.add("mockCount", mock.get("mockCount"));
            out.addProperty("mockAvgTime", Math.round(mock.get("mockAvgTime").getAsDouble()));
            out.addProperty("maxMockScore", (int) mock.get("maxMockScore").getAsDouble());
            out.addProperty("minMockScore", (int) mock.get("minMockScore").getAsDouble());
            JsonArray categories = new JsonArray();
            for (JsonElement e : store.where("reportCategories", "mockType", mockType)) {
                JsonObject c = e.getAsJsonObject();
                JsonObject month = monthData(store, userId, mockType, c.get("id").getAsInt());
                JsonObject row = new JsonObject();
                row.add("id", c.get("id"));
                row.add("content", c.get("content"));
                row.add("done", month.get("done"));
                row.add("correctRate", month.get("correctRate"));
                categories.add(row);
            }
            out.add("categoryList", categories);
            return out;
        });
    }

    // ---- helpers

    /**
     * The user's classes as the login answer carries them (the user info's batchList): the main
     * screen opens the class of the exam kind whose status is 2 (studying in it); the daily task
     * reads its batch (the class) and the user's place in it (vipId: the student's record).
     */
    static JsonArray batches(Store store, int userId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : store.where("classStudents", "ruserId", userId)) {
            JsonObject cls = store.find("classes", "classId", e.getAsJsonObject().get("classId").getAsInt());
            if (cls == null) {
                continue;
            }
            JsonObject batch = new JsonObject();
            batch.add("batch", cls.get("classId"));
            batch.add("vipId", e.getAsJsonObject().get("id"));
            batch.add("classId", cls.get("classId"));
            batch.add("classNikeName", cls.get("nikeName"));
            batch.add("batchName", cls.get("nikeName"));
            batch.add("umiId", cls.get("umiId"));
            batch.add("mockType", cls.get("mockType"));
            batch.add("hasFirst", cls.get("hasFirst"));
            batch.add("hasRad", cls.get("hasRad"));
            batch.addProperty("status", 2);
            if (e.getAsJsonObject().has("learnTime")) {
                batch.add("learnTime", e.getAsJsonObject().get("learnTime"));
            }
            out.add(batch);
        }
        return out;
    }

    /**
     * The topics the user answered that count for a report of the mock type, one row a topic, in the order handed
     * in: its paper ("exams": the practice, law and card papers handed in), when, its report category and whether it
     * was right. A topic counts for each report category of the type that names its subject (the question bank's
     * top category, "categoryId"; a law paper's topic, its law category); one left blank is not answered.
     */
    static List<JsonObject> answered(Store store, int userId, int mockType) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : store.where("exams", "ruserId", userId)) {
            JsonObject exam = e.getAsJsonObject();
            for (JsonElement a : exam.has("answers") ? exam.getAsJsonArray("answers") : new JsonArray()) {
                JsonObject answer = a.getAsJsonObject();
                JsonObject topic = store.find(exam.has("law") ? "lawTopics" : "topics", "id", answer.get("topicId").getAsInt());
                if (topic == null || answer.get("answer").getAsString().isEmpty()) {
                    continue;
                }
                int subject = topic.has("parentId") && topic.get("parentId").getAsInt() > 0 ? topic.get("parentId").getAsInt() : topic.get("categoryId").getAsInt();
                for (JsonElement c : store.where("reportCategories", "categoryId", subject)) {
                    if (c.getAsJsonObject().get("mockType").getAsInt() == mockType) {
                        JsonObject row = new JsonObject();
                        row.add("examId", exam.get("id"));
                        row.add("time", exam.get("updateTime"));
                        row.add("categoryId", c.getAsJsonObject().get("id"));
                        row.addProperty("correct", answer.get("isCorrect").getAsInt() == 1 ? 1 : 0);
                        rows.add(row);
                    }
                }
            }
        }
        return rows;
    }

    /**
     * The forecast after each paper handed in: the share right of all the topics answered so far, of the full score.
     */
    private static JsonObject forecast(Store store, int userId, int mockType) {
        JsonObject line = store.find("reportLines", "mockType", mockType);
        double full = line == null ? 100 : line.get("fullScore").getAsDouble();
        List<JsonObject> rows = answered(store, userId, mockType);
        JsonArray points = new JsonArray();
        int done = 0, correct = 0;
        for (int i = 0; i < rows.size(); i++) {
            done++;
            correct += rows.get(i).get("correct").getAsInt();
            if (i == rows.size() - 1 || !rows.get(i + 1).get("examId").equals(rows.get(i).get("examId"))) {
                JsonObject point = new JsonObject();
                point.addProperty("forecastCore", Math.round(full * correct / done * 10) / 10.0);
                point.add("createTime", rows.get(i).get("time"));
                points.add(point);
            }
        }
        double recent = points.size() == 0 ? 0 : points.get(points.size() - 1).getAsJsonObject().get("forecastCore").getAsDouble();
        JsonObject out = new JsonObject();
        out.add("allForeCast", points);
        out.addProperty("recentForeCast", recent);
        out.addProperty("forecastPercent", recent / full);
        JsonObject objective = store.find("reportLines", "mockType", 1);
        JsonObject subjective = store.find("reportLines", "mockType", 3);
        out.add("lastYearHint", objective == null ? null : objective.get("hint"));
        out.add("lastSubjectiveYearHint", subjective == null ? null : subjective.get("hint"));
        return out;
    }

    /**
     * The mock papers the user handed in and had marked: each counts for the mock type that the user signed up to
     * its mock for (the app sends its type with the sign-up), else for the mock's own type (that of the app whose
     * mock list shows it: past papers and the seeded sign-ups have no type); the time is the minutes each took.
     */
    private static JsonObject mockData(Store store, int userId, int mockType) {
        java.util.Map<Integer, Integer> kinds = new java.util.HashMap<>();
        for (JsonElement e : store.where("mockSigns", "ruserId", userId)) {
            if (e.getAsJsonObject().has("mockType")) {
                kinds.put(e.getAsJsonObject().get("gameId").getAsInt(), e.getAsJsonObject().get("mockType").getAsInt());
            }
        }
        int count = 0;
        double time = 0, max = 0, min = 0;
        for (JsonElement e : store.where("mockExams", "ruserId", userId)) {
            JsonObject m = e.getAsJsonObject();
            int gameId = m.get("gameId").getAsInt();
            int kind = kinds.containsKey(gameId) ? kinds.get(gameId) : store.find("mocks", "id", gameId).get("mockType").getAsInt();
            if (kind != mockType || m.get("status").getAsInt() != MockPlanReciteEndpoints.MARKED) {
                continue;
            }
            double score = MockPlanReciteEndpoints.paperScore(store, m);
            max = count == 0 ? score : Math.max(max, score);
            min = count == 0 ? score : Math.min(min, score);
            time += m.has("costTime") ? m.get("costTime").getAsDouble() / 60 : 0;
            count++;
        }
        JsonObject out = new JsonObject();
        out.addProperty("mockCount", count);
        out.addProperty("mockAvgTime", count == 0 ? 0 : time / count);
        out.addProperty("maxMockScore", max);
        out.addProperty("minMockScore", min);
        return out;
    }

    /**
     * The user's answering: topics answered and right, the most in a day, the days, the papers, the minutes (the
     * papers' and the study time uploaded for the mock type, "cardTimes"), and the share of the other users who
     * answered fewer.
     */
    private static JsonObject topicData(Store store, int userId, int mockType) {
        List<JsonObject> rows = answered(store, userId, mockType);
        java.util.Map<String, Integer> byDay = new java.util.HashMap<>();
        java.util.Set<Integer> papers = new java.util.HashSet<>();
        int correct = 0, cosTime = 0;
        for (JsonObject row : rows) {
            byDay.merge(day(row.get("time").getAsLong()), 1, Integer::sum);
            correct += row.get("correct").getAsInt();
            if (papers.add(row.get("examId").getAsInt())) {
                cosTime += store.find("exams", "id", row.get("examId").getAsInt()).get("costTime").getAsInt() / 60;
            }
        }
        for (JsonElement e : store.where("cardTimes", "ruserId", userId)) {
            cosTime += e.getAsJsonObject().get("mockType").getAsInt() == mockType ? e.getAsJsonObject().get("useTime").getAsInt() : 0;
        }
        JsonObject out = new JsonObject();
        out.addProperty("done", rows.size());
        out.addProperty("correctRate", rows.isEmpty() ? 0 : correct / (double) rows.size());
        out.addProperty("maxDone", byDay.values().stream().max(Integer::compare).orElse(0));
        out.addProperty("dayCount", byDay.size());
        out.addProperty("times", papers.size());
        out.addProperty("cosTime", cosTime);
        int users = 0, fewer = 0;
        for (JsonElement u : store.list("users")) {
            if (u.getAsJsonObject().get("id").getAsInt() != userId) {
                users++;
                fewer += answered(store, u.getAsJsonObject().get("id").getAsInt(), mockType).size() < rows.size() ? 1 : 0;
            }
        }
        out.addProperty("rankPercent", users == 0 ? 0 : fewer / (double) users);
        return out;
    }

    private static JsonObject monthData(Store store, int userId, int mockType, int categoryId) {
        java.util.TreeMap<Integer, int[]> months = new java.util.TreeMap<>();
        for (JsonObject row : answered(store, userId, mockType)) {
            if (row.get("categoryId").getAsInt() == categoryId) {
                int[] sum = months.computeIfAbsent(Integer.parseInt(day(row.get("time").getAsLong()).substring(5, 7)), k -> new int[2]);
                sum[0]++;
                sum[1] += row.get("correct").getAsInt();
            }
        }
        JsonArray list = new JsonArray();
        int done = 0, correct = 0;
        for (java.util.Map.Entry<Integer, int[]> e : months.entrySet()) {
            JsonObject row = new JsonObject();
            row.addProperty("month", e.getKey());
            row.addProperty("done", e.getValue()[0]);
            row.addProperty("correctRate", e.getValue()[0] == 0 ? 0 : e.getValue()[1] / (double) e.getValue()[0]);
            list.add(row);
            done += e.getValue()[0];
            correct += e.getValue()[1];
        }
        JsonObject out = new JsonObject();
        out.add("urcDtoList", list);
        out.addProperty("done", done);
        out.addProperty("correctRate", done == 0 ? 0 : correct / (double) done);
        return out;
    }

    static String day(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }

    private static JsonObject student(Store store, int classId, int userId) {
        for (JsonElement e : store.where("classStudents", "classId", classId)) {
            if (e.getAsJsonObject().get("ruserId").getAsInt() == userId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The students of a class, best first by the field, each with its "rank" (1-based) and the
     * user's name and avatar.
     */
    static List<JsonObject> ranked(Store store, int classId, String field) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : store.where("classStudents", "classId", classId)) {
            JsonObject row = e.getAsJsonObject().deepCopy();
            JsonObject user = store.find("users", "id", row.get("ruserId").getAsInt());
            if (user != null) {
                row.add("name", user.get("nikeName"));
                row.add("avatar", user.get("avatar"));
            }
            rows.add(row);
        }
        // a student who joined and has not studied yet counts as 0
        rows.sort(Comparator.comparingDouble((JsonObject o) -> o.has(field) ? o.get(field).getAsDouble() : 0).reversed());
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).addProperty("rank", i + 1);
        }
        return rows;
    }

    private static int rankOf(List<JsonObject> rows, int userId) {
        for (JsonObject row : rows) {
            if (row.get("ruserId").getAsInt() == userId) {
                return row.get("rank").getAsInt();
            }
        }
        return 0;
    }

    private static JsonObject unread(Store store, int userId, String kind) {
        for (JsonElement e : store.where("classMessages", "ruserId", userId)) {
            JsonObject msg = e.getAsJsonObject();
            if (kind.equals(msg.get("kind").getAsString()) && msg.get("isRead").getAsInt() == 0) {
                return msg;
            }
        }
        return null;
    }

    /**
     * Cheers or visits the user got; from one user only when fromId is given.
     */
    private static int count(Store store, String kind, int userId, String what, Integer fromId) {
        int n = 0;
        for (JsonElement e : store.where(kind, "ruserId", userId)) {
            JsonObject rec = e.getAsJsonObject();
            if (what.equals(rec.get("kind").getAsString()) && (fromId == null || rec.get("fromId").getAsInt() == fromId)) {
                n++;
            }
        }
        return n;
    }

    private static boolean following(Store store, int userId, int focusId) {
        for (JsonElement e : store.where("follows", "ruserId", userId)) {
            if (e.getAsJsonObject().get("focusId").getAsInt() == focusId) {
                return true;
            }
        }
        return false;
    }

    private static boolean reserved(Store store, int userId, int introduceId) {
        for (JsonElement e : store.where("classReservations", "ruserId", userId)) {
            if (e.getAsJsonObject().get("introduceId").getAsInt() == introduceId) {
                return true;
            }
        }
        return false;
    }

    private static Object record(Store store, JsonObject user, int targetId, String kind, String twiceMsg) {
        int userId = user.get("id").getAsInt();
        if (store.find("users", "id", targetId) == null) {
            throw new AppServer.ApiError("该同学不存在");
        }
        if (targetId == userId) {
            throw new AppServer.ApiError("fight".equals(kind) ? "不能给自己加油" : "不能访问自己");
        }
        String today = day(System.currentTimeMillis());
        if (twiceMsg != null) {
            for (JsonElement e : store.where("classRecords", "ruserId", targetId)) {
                JsonObject rec = e.getAsJsonObject();
                if (kind.equals(rec.get("kind").getAsString()) && rec.get("fromId").getAsInt() == userId
                        && today.equals(day(rec.get("date").getAsLong()))) {
                    throw new AppServer.ApiError(twiceMsg);
                }
            }
        }
        JsonObject rec = new JsonObject();
        rec.addProperty("ruserId", targetId);
        rec.addProperty("fromId", userId);
        rec.addProperty("kind", kind);
        rec.addProperty("date", System.currentTimeMillis());
        store.add("classRecords", rec);
        return true;
    }

    private static List<JsonObject> pksOf(Store store, int userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : store.list("pks")) {
            JsonObject pk = e.getAsJsonObject();
            if (pk.get("ruserId").getAsInt() == userId || pk.get("pkRuserId").getAsInt() == userId) {
                out.add(pk);
            }
        }
        return out;
    }

    private static JsonObject side(Store store, int userId) {
        JsonObject user = store.find("users", "id", userId);
        JsonObject side = new JsonObject();
        side.addProperty("ruserId", userId);
        side.add("name", user == null ? null : user.get("nikeName"));
        side.add("avatar", user == null ? null : user.get("avatar"));
        return side;
    }

    /**
     * A PK as the user sees it: "user" is the user's side, "pk" the opponent's, each day's result
     * from the user's side (a day is won on two of time, topics and rate).
     */
    static JsonObject pkView(Store store, JsonObject pk, int userId) {
        boolean mine = pk.get("ruserId").getAsInt() == userId;
        int other = mine ? pk.get("pkRuserId").getAsInt() : pk.get("ruserId").getAsInt();
        JsonObject out = new JsonObject();
        out.add("id", pk.get("id"));
        out.add("pkStatus", pk.get("pkStatus"));
        out.add("beginDay", pk.get("beginDay"));
        out.add("endDay", pk.get("endDay"));
        out.addProperty("ruserId", userId);
        out.addProperty("pkRuserId", other);
        out.add("userInfo", side(store, userId));
        out.add("pkUserInfo", side(store, other));
        JsonArray days = new JsonArray();
        int win = 0, lost = 0, tie = 0;
        for (JsonElement e : pk.getAsJsonArray("days")) {
            JsonObject d = e.getAsJsonObject();
            String me = mine ? "" : "pk";
            String them = mine ? "pk" : "";
            JsonObject v = new JsonObject();
            v.add("pkDay", d.get("pkDay"));
            v.add("useTime", d.get(key(me, "useTime")));
            v.add("pkUseTime", d.get(key(them, "useTime")));
            v.add("topicNum", d.get(key(me, "topicNum")));
            v.add("pkTopicNum", d.get(key(them, "topicNum")));
            v.add("scoreRate", d.get(key(me, "scoreRate")));
            v.add("pkScoreRate", d.get(key(them, "scoreRate")));
            int score = Integer.compare(v.get("useTime").getAsInt(), v.get("pkUseTime").getAsInt())
                    + Integer.compare(v.get("topicNum").getAsInt(), v.get("pkTopicNum").getAsInt())
                    + Float.compare(v.get("scoreRate").getAsFloat(), v.get("pkScoreRate").getAsFloat());
            int result = score > 0 ? 1 : score < 0 ? 2 : 3;
            v.addProperty("pkResult", result);
            if (result == 1) win++;
            else if (result == 2) lost++;
            else tie++;
            days.add(v);
        }
        out.add("pkDayVos", days);
        out.addProperty("victoryCount", win);
        out.addProperty("lostCount", lost);
        out.addProperty("tieCount", tie);
        out.addProperty("pkResult", pk.get("pkStatus").getAsInt() != 2 ? 0 : win > lost ? 1 : win < lost ? 2 : 3);
        return out;
    }

    private static String key(String prefix, String name) {
        return prefix.isEmpty() ? name : prefix + Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }

    private static JsonObject pkUser(Store store, int userId) {
        JsonObject user = store.find("users", "id", userId);
        if (user == null) {
            return null;
        }
        JsonObject row = store.find("classStudents", "ruserId", userId);
        JsonObject out = side(store, userId);
        out.addProperty("hasClass", row != null);
        out.add("avgUseTime", row == null ? null : row.get("useTime"));
        out.add("avgTopicNum", row == null ? null : row.get("topicNum"));
        out.add("avgScoreRate", row == null ? null : row.get("scoreRate"));
        out.add("hasFirst", row == null ? null : row.get("hasFirst"));
        out.add("hasRad", row == null ? null : row.get("hasRad"));
        JsonArray types = new JsonArray();
        if (row != null) {
            JsonObject cls = store.find("classes", "classId", row.get("classId").getAsInt());
            if (cls != null) {
                types.add(cls.get("mockType"));
            }
        }
        out.add("mockTypes", types);
        return out;
    }
}
