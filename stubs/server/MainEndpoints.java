/*
 * Stand-in for the app's own server: the main module's calls (home page, resources, study data,
 * first-start choices), answered from data.json and from what the app sent.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class MainEndpoints {

    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    private MainEndpoints() {
    }

    static void register(AppServer server) {
        Store store = server.store();

        // ---- home page ----
        server.on("studyapi/home/getHomePlan", r -> {
            JsonObject user = r.needUser();
            for (JsonElement e : store.where("studyPlans", "ruserId", id(user))) {
                JsonObject plan = e.getAsJsonObject();
                if (!r.has("vipId") || r.integer("vipId", 0) == plan.get("vipId").getAsInt()) {
                    return plan;
                }
            }
            return null;
        });

        // the package the user added last
        server.on("studyapi/home/getHomeOtherPlan", r -> {
            JsonArray mine = store.where("myCourses", "ruserId", id(r.needUser()));
            if (mine.size() == 0) {
                return null;
            }
            int pkgId = mine.get(mine.size() - 1).getAsJsonObject().get("coursePackageId").getAsInt();
            JsonObject pkg = store.find("coursePackages", "id", pkgId);
            if (pkg == null) {
                return null;
            }
            JsonObject plan = new JsonObject();
            plan.addProperty("id", pkgId);
            plan.addProperty("name", str(pkg, "packageName"));
            plan.addProperty("tag", str(pkg, "tags"));
            plan.addProperty("type", pkg.get("type").getAsInt());
            plan.addProperty("coursePackId", pkgId);
            // the package's course; with no card named the course page opens at its last learned card
            JsonObject course = store.find("packageCourses", "coursePackageId", pkgId);
            if (course != null) {
                plan.addProperty("courseId", course.get("courseId").getAsInt());
            }
            return plan;
        });

        server.on("studyapi/home/getHomeCountTime", r -> {
            JsonArray out = new JsonArray();
            long now = System.currentTimeMillis();
            for (JsonElement e : store.list("examCountdowns")) {
                JsonObject exam = e.getAsJsonObject();
                JsonObject item = new JsonObject();
                item.addProperty("day", (int) Math.ceil((exam.get("examDate").getAsLong() - now) / (double) DAY_MS));
                item.addProperty("hint1", str(exam, "hint1"));
                item.addProperty("hint2", str(exam, "hint2"));
                out.add(item);
            }
            return out;
        });

        server.on("studyapi/home/getRuserLearnOfToday", r -> {
            JsonObject user = r.needUser();
            int mockType = r.integer("appType", 2);
            JsonObject standard = standardOf(store, id(user), mockType);
            int useTime = 0;
            int topicNum = 0;
            int rightNum = 0;
            Set<String> days = new HashSet<>();
            String today = day(System.currentTimeMillis());
            for (JsonElement e : records(store, id(user), mockType)) {
                JsonObject rec = e.getAsJsonObject();
                days.add(str(rec, "day"));
                if (today.equals(str(rec, "day"))) {
                    useTime += rec.get("studyTime").getAsInt();
                    topicNum += rec.get("topicNum").getAsInt();
                    rightNum += rec.get("rightNum").getAsInt();
                }
            }
            int scoreRate = topicNum == 0 ? 0 : Math.round(rightNum * 100f / topicNum);
            int standardRate = Math.round(standard.get("scoreRate").getAsFloat() * 100);
            JsonObject data = new JsonObject();
            data.addProperty("useTime", useTime);
            data.addProperty("topicNum", topicNum);
            data.addProperty("scoreRate", scoreRate);
            data.addProperty("useTimeRate", share(useTime, standard.get("useTime").getAsInt()));
            data.addProperty("topicNumRate", share(topicNum, standard.get("topicNum").getAsInt()));
            data.addProperty("scoreRateRate", share(scoreRate, standardRate));
            data.addProperty("studyDayNum", days.size());
            JsonObject std = new JsonObject();
            std.addProperty("useTime", standard.get("useTime").getAsInt());
            std.addProperty("topicNum", standard.get("topicNum").getAsInt());
            std.addProperty("scoreRate", standardRate);
            data.add("standard", std);
            return data;
        });

        // the next open class (the latest one once all have started): 1 before it starts, 2 on
        // its day, 3 after
        server.on("studyapi/home/getOpenClassInfo", r -> {
            long now = System.currentTimeMillis();
            JsonObject best = null;
            for (JsonElement e : store.list("openClasses")) {
                JsonObject c = e.getAsJsonObject();
                long start = c.get("startTime").getAsLong();
                if (best == null) {
                    best = c;
                    continue;
                }
                long bestStart = best.get("startTime").getAsLong();
                boolean upcoming = start + DAY_MS > now;
                boolean bestUpcoming = bestStart + DAY_MS > now;
                if (upcoming && (!bestUpcoming || start < bestStart) || !upcoming && !bestUpcoming && start > bestStart) {
                    best = c;
                }
            }
            if (best == null) {
                return null;
            }
            long start = best.get("startTime").getAsLong();
            JsonObject info = new JsonObject();
            info.addProperty("id", best.get("id").getAsInt());
            info.addProperty("name", str(best, "title"));
            info.addProperty("status", now < start ? 1 : now < start + DAY_MS ? 2 : 3);
            return info;
        });

        // packages the user has not added yet, and the articles
        server.on("studyapi/home/getHomeRecommend", r -> {
            JsonObject user = r.user();
            JsonArray out = new JsonArray();
            for (JsonElement e : store.list("coursePackages")) {
                JsonObject pkg = e.getAsJsonObject();
                if (user != null && hasCourse(store, id(user), pkg.get("id").getAsInt())) {
                    continue;
                }
                JsonObject item = new JsonObject();
                item.addProperty("id", pkg.get("id").getAsInt());
                item.addProperty("coursePackageId", pkg.get("id").getAsInt());
                item.addProperty("type", 4);
                item.addProperty("name", str(pkg, "packageName"));
                item.addProperty("cover", str(pkg, "coverUrl"));
                item.addProperty("num", pkg.has("num") ? pkg.get("num").getAsInt() : 0);
                out.add(item);
            }
            // then the articles, with their readers
            for (JsonElement e : store.list("consults")) {
                JsonObject consult = e.getAsJsonObject();
                JsonObject item = new JsonObject();
                item.addProperty("id", consult.get("id").getAsInt());
                item.addProperty("type", 2);
                item.addProperty("name", str(consult, "title"));
                item.addProperty("cover", str(consult, "cover"));
                item.addProperty("num", consult.get("viewCount").getAsInt());
                out.add(item);
            }
            return out;
        });

        server.on("studyapi/goods/listGoodsRecommendByTypeToCache", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : store.list("goods")) {
                JsonObject goods = e.getAsJsonObject();
                if (goods.has("stock") && goods.get("stock").getAsInt() <= 0) {
                    continue;
                }
                JsonObject item = new JsonObject();
                item.addProperty("goodsId", goods.get("id").getAsInt());
                item.addProperty("type", 3);
                item.addProperty("subType", goods.get("type").getAsInt());
                item.addProperty("name", str(goods, "name"));
                item.addProperty("num", goods.has("sales") ? goods.get("sales").getAsInt() : 0);
                out.add(item);
            }
            return out;
        });

        server.on("studyapi/home/listStudyRotationByType", r -> {
            JsonArray all = store.where("studyRotations", "type", r.integer("type", 2));
            return Store.page(all, r.integer("page", 1), r.integer("size", 10));
        });

        server.on("studyapi/recite/getReciteRuserAuth", r -> {
            // lawType is the subject (法学 1, 非法学 2); the VIP is this 法硕 app's kind
            return UserEndpoints.isVip(r.needUser(), 2);
        });

        // ---- courses ----
        server.on("studyapi/coursePackage/checkCoursePkgAuth", r -> {
            JsonObject user = r.needUser();
            int pkgId = r.integer("coursePackageId", 0);
            JsonObject pkg = store.find("coursePackages", "id", pkgId);
            if (pkg == null) {
                throw new AppServer.ApiError("学习包不存在");
            }
            JsonObject auth = new JsonObject();
            auth.addProperty("status", hasCourse(store, id(user), pkgId) ? 2 : 1);
            auth.addProperty("endTime", pkg.get("validTime").getAsLong());
            return auth;
        });
        server.on("studyapi/coursePackage/updateMyCourseList", r -> {
            JsonObject user = r.needUser();
            int pkgId = r.integer("coursePackageId", 0);
            JsonObject pkg = store.find("coursePackages", "id", pkgId);
            if (pkg == null) {
                throw new AppServer.ApiError("学习包不存在");
            }
            synchronized (store) {
                // a package sold by goods becomes the user's only by its purchase (ShopEndpoints.paid)
                if (!hasCourse(store, id(user), pkgId) && pkg.get("goodsId").getAsInt() <= 0) {
                    JsonObject mine = new JsonObject();
                    mine.addProperty("ruserId", id(user));
                    mine.addProperty("coursePackageId", pkgId);
                    store.add("myCourses", mine);
                }
            }
            return null;
        });

        // ---- resources ----
        server.on("studyapi/source/getSourceTitle", r -> store.list("sourceTitles"));

        server.on("studyapi/source/getSourceItem", r -> {
            Set<Integer> types = new HashSet<>();
            if (r.params.has("typeIds") && r.params.get("typeIds").isJsonArray()) {
                for (JsonElement e : r.params.getAsJsonArray("typeIds")) {
                    types.add(e.getAsInt());
                }
            }
            long now = System.currentTimeMillis();
            JsonArray items = new JsonArray();
            for (JsonElement e : store.list("goods")) {
                JsonObject goods = e.getAsJsonObject();
                int type = goods.get("type").getAsInt();
                if (!types.isEmpty() && !types.contains(type)) {
                    continue;
                }
                JsonObject kind = store.find("goodsTypes", "id", type);
                JsonObject item = new JsonObject();
                item.addProperty("id", goods.get("id").getAsInt());
                item.addProperty("type", type);
                item.addProperty("typeName", kind == null ? "" : str(kind, "name"));
                item.addProperty("goodsName", str(goods, "name"));
                item.addProperty("cover", str(goods, "cover"));
                item.addProperty("price", goods.get("price").getAsDouble());
                item.addProperty("markingPrice", goods.has("originalPrice") ? goods.get("originalPrice").getAsDouble() : 0);
                item.addProperty("gbType", 0);
                item.addProperty("currDate", now);
                item.addProperty("isFreeBatch", goods.get("price").getAsDouble() == 0 ? 1 : 0);
                item.addProperty("sales", goods.has("sales") ? goods.get("sales").getAsInt() : 0);
                item.addProperty("hot", goods.has("hot") ? goods.get("hot").getAsInt() : 0);
                items.add(item);
            }
            JsonObject resp = new JsonObject();
            resp.add("list", Store.page(items, r.integer("pageNum", 1), r.integer("pageRow", 10)));
            return resp;
        });

        // ---- practice ----
        server.on("studyapi/category/listTreeCategoryAndTopicNum", r -> {
            Integer topicType = r.has("topicType") ? r.integer("topicType", 0) : null;
            Map<Integer, JsonArray> volumes = new LinkedHashMap<>();
            for (JsonElement e : store.where("categories", "parentId", 0)) {
                JsonObject top = e.getAsJsonObject();
                int volume = top.has("volume") ? top.get("volume").getAsInt() : 1;
                JsonObject cat = category(store, top, topicType);
                cat.addProperty("volume", volume);
                JsonArray children = new JsonArray();
                for (JsonElement c : store.where("categories", "parentId", top.get("id").getAsInt())) {
                    children.add(category(store, c.getAsJsonObject(), topicType));
                }
                cat.add("children", children);
                volumes.computeIfAbsent(volume, v -> new JsonArray()).add(cat);
            }
            JsonArray out = new JsonArray();
            for (Map.Entry<Integer, JsonArray> v : volumes.entrySet()) {
                JsonObject volume = new JsonObject();
                volume.addProperty("name", v.getKey() == 1 ? "卷一" : v.getKey() == 2 ? "卷二" : "卷" + v.getKey());
                volume.add("contentArray", v.getValue());
                out.add(volume);
            }
            boolean typed = false;
            for (JsonElement e : store.list("topics")) {
                typed |= e.getAsJsonObject().has("topicType");
            }
            JsonObject extra = new JsonObject();
            extra.addProperty("tabShowMock1", typed);
            return new AppServer.WithExtra(out, extra);
        });

        server.on("studyapi/category/getSubCategoryTree", r -> {
            JsonArray content = new JsonArray();
            for (JsonElement e : store.where("categories", "parentId", 0)) {
                JsonObject top = e.getAsJsonObject();
                Map<Integer, Integer> kinds = new LinkedHashMap<>();
                for (JsonElement t : topicsUnder(store, top.get("id").getAsInt())) {
                    kinds.merge(t.getAsJsonObject().get("type").getAsInt(), 1, Integer::sum);
                }
                JsonArray mtypes = new JsonArray();
                for (Map.Entry<Integer, Integer> k : kinds.entrySet()) {
                    JsonObject m = new JsonObject();
                    m.addProperty("mtype", k.getKey());
                    m.addProperty("mtypeName", k.getKey() == 1 ? "单选题" : k.getKey() == 2 ? "多选题" : k.getKey() == 3 ? "判断题" : "其他");
                    m.addProperty("topicNum", k.getValue());
                    mtypes.add(m);
                }
                JsonObject cat = new JsonObject();
                cat.addProperty("id", top.get("id").getAsInt());
                cat.addProperty("name", str(top, "name"));
                cat.add("subjectiveMTypeList", mtypes);
                content.add(cat);
            }
            JsonObject tree = new JsonObject();
            tree.add("contentArray", content);
            JsonArray out = new JsonArray();
            out.add(tree);
            return out;
        });

        server.on("studyapi/category/getSubjectListByCategoryId", r -> {
            int count = 0;
            for (JsonElement t : topicsUnder(store, r.integer("categoryId", 0))) {
                if (t.getAsJsonObject().get("type").getAsInt() == r.integer("mtype", 0)) {
                    count++;
                }
            }
            return count;
        });

        server.on("studyapi/topicPackage/getTopicPackage", r -> {
            JsonObject user = r.user();
            JsonArray list = new JsonArray();
            for (JsonElement e : store.where("coursePackages", "type", 2)) {
                JsonObject pkg = e.getAsJsonObject();
                JsonObject item = new JsonObject();
                item.addProperty("id", pkg.get("id").getAsInt());
                item.addProperty("goodsId", pkg.get("goodsId").getAsInt());
                item.addProperty("showName", str(pkg, "packageName"));
                item.addProperty("img", str(pkg, "coverUrl"));
                item.addProperty("intro", str(pkg, "tags"));
                item.addProperty("validTime", pkg.get("validTime").getAsLong());
                item.addProperty("isPay", user != null && hasCourse(store, id(user), pkg.get("id").getAsInt()) ? 1 : 0);
                list.add(item);
            }
            JsonObject out = new JsonObject();
            out.add("topicPackageList", list);
            out.addProperty("curTime", System.currentTimeMillis());
            return out;
        });

        // ---- first start ----
        server.on("studyapi/category/getTopicCategory", r -> {
            Set<String> mockTypes = new LinkedHashSet<>();
            for (String t : r.need("mockType").split(",")) {
                mockTypes.add(t.trim());
            }
            JsonArray out = new JsonArray();
            for (JsonElement e : store.where("categories", "parentId", 0)) {
                JsonObject cat = e.getAsJsonObject();
                // a subject that names no kind (the seed's 民法, 刑法: subjects of both exams) is offered as the first kind asked
                int mockType = cat.has("mockType") ? cat.get("mockType").getAsInt() : Integer.parseInt(mockTypes.iterator().next());
                if (mockTypes.contains(String.valueOf(mockType))) {
                    JsonObject item = new JsonObject();
                    item.addProperty("id", cat.get("id").getAsInt());
                    item.addProperty("content", str(cat, "name"));
                    item.addProperty("mockType", mockType);
                    item.addProperty("url", str(cat, "imgUrl"));
                    out.add(item);
                }
            }
            return out;
        });
        server.on("studyapi/user/postUserReference", r -> {
            JsonObject user = r.needUser();
            synchronized (store) {
                user.addProperty("referenceType", r.integer("referenceType", 0));
                user.addProperty("referenceCategoryIds", r.has("categoryIds") ? r.str("categoryIds") : "");
            }
            return null;
        });

        // ---- study data ----
        server.on("studyapi/studyData/userBatchTarget", r -> {
            int userId = id(r.needUser());
            int mockType = r.integer("mockType", 1);
            JsonObject standard = standardOf(store, userId, mockType);
            JsonObject data = totals(store, userId, mockType, day(System.currentTimeMillis()), day(System.currentTimeMillis()));
            JsonObject out = new JsonObject();
            out.addProperty("useTime", data.get("studyTime").getAsInt());
            out.addProperty("topicNum", data.get("topicNum").getAsInt());
            out.addProperty("scoreRate", data.get("scoreRate").getAsFloat());
            out.add("standard", standard);
            return out;
        });
        server.on("studyapi/studyData/selectTheDayTargetForSet", r -> {
            int userId = id(r.needUser());
            int mockType = r.integer("mockType", 1);
            JsonObject standard = standardOf(store, userId, mockType).deepCopy();
            standard.addProperty("isSetStandard", findTarget(store, userId, mockType) == null ? 2 : 1);
            return standard;
        });
        server.on("studyapi/studyData/setTarget", r -> {
            int userId = id(r.needUser());
            int mockType = r.integer("mockType", 1);
            float scoreRate = Float.parseFloat(r.need("scoreRate"));
            if (scoreRate < 0 || scoreRate > 1) {
                throw new AppServer.ApiError("正确率应在0到100%之间");
            }
            synchronized (store) {
                JsonObject target = findTarget(store, userId, mockType);
                if (target == null) {
                    target = new JsonObject();
                    target.addProperty("ruserId", userId);
                    target.addProperty("mockType", mockType);
                    store.add("studyTargets", target);
                }
                target.addProperty("useTime", r.integer("useTime", 0));
                target.addProperty("topicNum", r.integer("topicNum", 0));
                target.addProperty("scoreRate", scoreRate);
            }
            return null;
        });
        server.on("studyapi/studyData/loadStudyDataAllInfo", r -> totals(store, id(r.needUser()), r.integer("mockType", 1),
                normalDay(r.need("beginDate")), normalDay(r.need("endDate"))));
        server.on("studyapi/studyData/loadStudyDataByCalender", r -> {
            String begin = normalDay(r.need("beginDate"));
            String end = normalDay(r.need("endDate"));
            Map<String, JsonObject> byDay = new LinkedHashMap<>();
            for (JsonElement e : records(store, id(r.needUser()), r.integer("mockType", 1))) {
                JsonObject rec = e.getAsJsonObject();
                String d = str(rec, "day");
                if (d.compareTo(begin) < 0 || d.compareTo(end) > 0) {
                    continue;
                }
                JsonObject info = byDay.get(d);
                if (info == null) {
                    info = new JsonObject();
                    info.addProperty("day", d);
                    info.addProperty("studyTime", 0);
                    info.addProperty("topicNum", 0);
                    info.addProperty("rightNum", 0);
                    info.addProperty("firstTime", str(rec, "firstTime"));
                    info.addProperty("lastTime", str(rec, "lastTime"));
                    byDay.put(d, info);
                }
                info.addProperty("studyTime", info.get("studyTime").getAsInt() + rec.get("studyTime").getAsInt());
                info.addProperty("topicNum", info.get("topicNum").getAsInt() + rec.get("topicNum").getAsInt());
                info.addProperty("rightNum", info.get("rightNum").getAsInt() + rec.get("rightNum").getAsInt());
                if (str(rec, "firstTime").compareTo(str(info, "firstTime")) < 0) {
                    info.addProperty("firstTime", str(rec, "firstTime"));
                }
                if (str(rec, "lastTime").compareTo(str(info, "lastTime")) > 0) {
                    info.addProperty("lastTime", str(rec, "lastTime"));
                }
            }
            JsonArray out = new JsonArray();
            for (JsonObject info : byDay.values()) {
                int topics = info.get("topicNum").getAsInt();
                info.addProperty("scoreRate", topics == 0 ? 0f : info.get("rightNum").getAsFloat() / topics);
                out.add(info);
            }
            return out;
        });
        server.on("studyapi/studyData/honorInfo", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : store.where("honors", "ruserId", id(r.needUser()))) {
                JsonObject honor = e.getAsJsonObject();
                JsonObject item = new JsonObject();
                item.addProperty("name", str(honor, "title"));
                item.addProperty("img", str(honor, "img"));
                out.add(item);
            }
            return Store.page(out, 1, r.integer("size", out.size()));
        });

        // ---- the 我的 tab's dots: a handout question answered since the user last looked ----
        server.on("faq/checkNewAnswer", r -> {
            JsonObject user = r.needUser();
            boolean book = false;
            for (JsonElement e : store.where("handoutQuestions", "ruserId", id(user))) {
                JsonObject q = e.getAsJsonObject();
                book |= !str(q, "answerContent").isEmpty() && !(q.has("answerSeen") && q.get("answerSeen").getAsBoolean());
            }
            JsonObject out = new JsonObject();
            out.addProperty("answerNew", user.has("answerNew") && user.get("answerNew").getAsBoolean());
            out.addProperty("answerBookNew", book);
            return out;
        });
        server.on("faq/setNullForNoAnswer", r -> {
            JsonObject user = r.needUser();
            if ("false".equals(r.str("answerNew"))) {
                user.addProperty("answerNew", false);
            }
            if ("false".equals(r.str("answerBookNew"))) {
                for (JsonElement e : store.where("handoutQuestions", "ruserId", id(user))) {
                    e.getAsJsonObject().addProperty("answerSeen", !str(e.getAsJsonObject(), "answerContent").isEmpty());
                }
            }
            return null;
        });
    }

    private static int id(JsonObject user) {
        return user.get("id").getAsInt();
    }

    private static String str(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }

    private static String day(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(ms));
    }

    /**
     * "2024.01.05" (the app's range picker) or "2024-01-05".
     */
    private static String normalDay(String day) {
        return day.trim().replace('.', '-');
    }

    private static float share(int done, int standard) {
        return standard <= 0 ? 0f : Math.min(1f, done / (float) standard);
    }

    private static boolean hasCourse(Store store, int userId, int pkgId) {
        for (JsonElement e : store.where("myCourses", "ruserId", userId)) {
            if (e.getAsJsonObject().get("coursePackageId").getAsInt() == pkgId) {
                return true;
            }
        }
        return false;
    }

    private static JsonArray records(Store store, int userId, int mockType) {
        JsonArray out = new JsonArray();
        for (JsonElement e : store.where("studyRecords", "ruserId", userId)) {
            // a card played (courseapi/record/saveStudyRecord) is kept beside them with no day: not a day of study
            JsonObject rec = e.getAsJsonObject();
            if (rec.has("day") && rec.has("mockType") && rec.get("mockType").getAsInt() == mockType) {
                out.add(e);
            }
        }
        return out;
    }

    private static JsonObject findTarget(Store store, int userId, int mockType) {
        for (JsonElement e : store.where("studyTargets", "ruserId", userId)) {
            if (e.getAsJsonObject().get("mockType").getAsInt() == mockType) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The user's daily standard; nothing set counts as zero.
     */
    private static JsonObject standardOf(Store store, int userId, int mockType) {
        JsonObject target = findTarget(store, userId, mockType);
        JsonObject out = new JsonObject();
        out.addProperty("useTime", target == null ? 0 : target.get("useTime").getAsInt());
        out.addProperty("topicNum", target == null ? 0 : target.get("topicNum").getAsInt());
        out.addProperty("scoreRate", target == null ? 0f : target.get("scoreRate").getAsFloat());
        return out;
    }

    private static JsonObject totals(Store store, int userId, int mockType, String begin, String end) {
        int studyTime = 0;
        int topicNum = 0;
        int rightNum = 0;
        for (JsonElement e : records(store, userId, mockType)) {
            JsonObject rec = e.getAsJsonObject();
            String d = str(rec, "day");
            if (d.compareTo(begin) >= 0 && d.compareTo(end) <= 0) {
                studyTime += rec.get("studyTime").getAsInt();
                topicNum += rec.get("topicNum").getAsInt();
                rightNum += rec.get("rightNum").getAsInt();
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("studyTime", studyTime);
        out.addProperty("topicNum", topicNum);
        out.addProperty("scoreRate", topicNum == 0 ? 0f : rightNum / (float) topicNum);
        return out;
    }

    private static JsonArray topicsUnder(Store store, int categoryId) {
        JsonArray out = new JsonArray();
        for (JsonElement t : store.list("topics")) {
            JsonObject topic = t.getAsJsonObject();
            if (topic.get("categoryId").getAsInt() == categoryId || topic.has("parentId") && topic.get("parentId").getAsInt() == categoryId) {
                out.add(topic);
            }
        }
        return out;
    }

    private static JsonObject category(Store store, JsonObject cat, Integer topicType) {
        int count = 0;
        for (JsonElement t : topicsUnder(store, cat.get("id").getAsInt())) {
            JsonObject topic = t.getAsJsonObject();
            if (topicType == null || topic.has("topicType") && topic.get("topicType").getAsInt() == topicType) {
                count++;
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("id", cat.get("id").getAsInt());
        out.addProperty("name", str(cat, "name"));
        out.addProperty("topicNum", count);
        out.addProperty("imgUrl", str(cat, "imgUrl"));
        return out;
    }
}
