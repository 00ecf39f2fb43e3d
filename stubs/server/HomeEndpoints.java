/*
 * Stand-in for the app's own server: what the main screen asks for when it opens.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class HomeEndpoints {

    private HomeEndpoints() {
    }

    static void register(AppServer server) {
        Store store = server.store();

        // adverts of one position ("type"), those the user has not closed yet
        server.on("user/advert", r -> {
            JsonObject user = r.needUser();
            JsonArray out = new JsonArray();
            for (JsonElement e : store.where("adverts", "type", r.integer("type", 0))) {
                if (!readBy(e.getAsJsonObject(), user)) {
                    out.add(e);
                }
            }
            return out;
        });

        // the mock exam asked for, else the one running now
        server.on("game/getMockGame", r -> {
            JsonObject game = r.has("gameId") ? store.find("games", "id", r.integer("gameId", 0))
                    : store.find("games", "status", 1);
            if (game == null) {
                throw new AppServer.ApiError("模考不存在");
            }
            return game;
        });
        server.on("user/setGameRead", r -> {
            markRead(store, store.find("games", "id", r.integer("gameId", 0)), r.needUser());
            return null;
        });

        server.on("user/getUserHoner", r -> store.find("honors", "ruserId", r.needUser().get("id").getAsInt()));

        server.on("faq/getALLCustomer", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : store.where("customers", "online", 1)) {
                out.add(e.getAsJsonObject().get("identifier"));
            }
            return out;
        });

        server.on("user/getLatestVersion", r -> {
            JsonArray versions = store.where("versions", "type", r.integer("type", 2));
            JsonObject latest = null;
            for (JsonElement e : versions) {
                if (latest == null || e.getAsJsonObject().get("versionCode").getAsInt() > latest.get("versionCode").getAsInt()) {
                    latest = e.getAsJsonObject();
                }
            }
            return latest;
        });

        // night mode, font size and speed live on the user record
        server.on("user/getGlobalSetting", r -> {
            JsonObject user = r.needUser();
            return user.has("setting") ? user.get("setting") : new JsonObject();
        });
        server.on("user/setGlobalSetting", r -> {
            JsonObject user = r.needUser();
            synchronized (store) {
                JsonObject setting = user.has("setting") ? user.getAsJsonObject("setting") : new JsonObject();
                for (String key : r.params.keySet()) {
                    if (!"ruserId".equals(key) && !"mockType".equals(key) && !"versionCode".equals(key)) {
                        setting.add(key, r.params.get(key));
                    }
                }
                user.add("setting", setting);
            }
            return null;
        });

        server.on("user/getOpenClass", r -> {
            JsonObject user = r.needUser();
            JsonArray out = new JsonArray();
            for (JsonElement e : store.list("openClasses")) {
                if (!readBy(e.getAsJsonObject(), user)) {
                    out.add(e);
                }
            }
            return out;
        });
        server.on("user/setOpenClassRead", r -> {
            JsonObject open = store.find("openClasses", "id", r.integer("id", 0));
            if (open == null) {
                throw new AppServer.ApiError("公开课不存在");
            }
            markRead(store, open, r.user());
            return null;
        });

        server.on("user/isAppraiseTeacher", r -> {
            JsonObject user = r.needUser();
            return user.has("appraisedTeacher") && user.get("appraisedTeacher").getAsBoolean();
        });

        server.on("newstudy/getMessageNum", r -> {
            int id = r.needUser().get("id").getAsInt();
            int count = 0;
            for (JsonElement e : store.where("messages", "ruserId", id)) {
                if (e.getAsJsonObject().get("isRead").getAsInt() == 0) {
                    count++;
                }
            }
            return count;
        });
    }

    private static boolean readBy(JsonObject record, JsonObject user) {
        if (record.has("isRead") && record.get("isRead").getAsInt() == 1) {
            return true;
        }
        if (user == null || !record.has("readBy")) {
            return false;
        }
        for (JsonElement e : record.getAsJsonArray("readBy")) {
            if (e.getAsInt() == user.get("id").getAsInt()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Marks a record read by the user, or by everyone when the call names nobody.
     */
    private static void markRead(Store store, JsonObject record, JsonObject user) {
        if (record == null) {
            return;
        }
        synchronized (store) {
            if (user == null) {
                record.addProperty("isRead", 1);
                return;
            }
            if (!record.has("readBy")) {
                record.add("readBy", new JsonArray());
            }
            record.getAsJsonArray("readBy").add(user.get("id").getAsInt());
        }
    }
}
