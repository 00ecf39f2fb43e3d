/*
 * Stand-in for the app's own server: mock exams, study plans and recitation.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class MockPlanReciteEndpoints {

    private MockPlanReciteEndpoints() {
    }

    static void register(AppServer server) {
        registerRecite(server, server.store());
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
}
