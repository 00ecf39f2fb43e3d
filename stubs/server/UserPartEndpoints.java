/*
 * Stand-in for the app's own server: the account part beyond login (profile, followed users, classes, phone,
 * destroying the account, activation, leave requests), addresses, settings, help and complaints, station
 * messages, search, information articles and clearing records.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * Every call answers from the stored records of the caller ("ruserId" or the login token) and from
 * what it sent; a change is kept and shows in the later lists.
 */
final class UserPartEndpoints {

    private UserPartEndpoints() {
    }

    static void register(AppServer server) {
        Store store = server.store();
        profile(server, store);
        forum(server, store);
        phoneAndAccount(server, store);
        addresses(server, store);
        settings(server, store);
        help(server, store);
        notices(server, store);
        search(server, store);
        others(server, store);
    }

    // ---- helpers ----

    private static int uid(Request r) {
        return r.needUser().get("id").getAsInt();
    }

    private static String text(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int num(JsonObject o, String field, int fallback) {
        JsonElement e = o.get(field);
        if (e == null || e.isJsonNull()) {
            return fallback;
        }
        try {
            return (int) Double.parseDouble(e.getAsString());
        } catch (NumberFormatException ex) {
            return fallback;
        }
    }

    private static JsonObject listOf(JsonArray list) {
        JsonObject out = new JsonObject();
        out.add("list", list);
        out.addProperty("total", list.size());
        return out;
    }

    private static JsonArray page(JsonArray all, Request r, int rowsFallback) {
        return Store.page(all, Math.max(1, r.integer("pageNum", 1)), Math.max(1, r.integer("pageRow", rowsFallback)));
    }

    /** A record of the kind with that id that belongs to the user; else the app's error. */
    private static JsonObject mine(Store store, String kind, int id, int userId, String missing) {
        JsonObject o = store.find(kind, "id", id);
        if (o == null || num(o, "ruserId", -1) != userId) {
            throw new AppServer.ApiError(missing);
        }
        return o;
    }

    private static String phoneOf(String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) {
            throw new AppServer.ApiError("请输入正确的手机号");
        }
        return phone;
    }

    /** A phone sent plain or encrypted (decryptPhone); none sent: the caller's own. */
    private static String plainPhone(Request r, String field) {
        String sent = r.str(field);
        if (sent == null) {
            JsonObject user = r.user();
            sent = user == null ? null : text(user, "phone");
        } else if (!sent.matches("1\\d{10}")) {
            sent = decryptPhone(sent);
        }
        return phoneOf(sent);
    }

    /** An inner-class activation code that is not used yet; else the app's error. */
    private static JsonObject innerClassCode(Store store, String sent) {
        JsonObject code = store.find("activationCodes", "code", sent.trim());
        if (code == null || num(code, "checkType", 0) != 1) {
            throw new AppServer.ApiError("激活码不存在");
        }
        if (num(code, "used", 0) == 1) {
            throw new AppServer.ApiError("激活码已被使用");
        }
        return code;
    }

    // ---- profile: mock info, avatar, name, school, study time, ring, label year ----

    private static void profile(AppServer server, Store store) {
        AppServer.Handler mockInfo = r -> {
            JsonObject user = r.needUser();
            synchronized (store) {
                JsonObject info = user.has("ruserMockInfo") && user.get("ruserMockInfo").isJsonObject()
                        ? user.getAsJsonObject("ruserMockInfo") : new JsonObject();
                for (Map.Entry<String, JsonElement> e : r.params.entrySet()) {
                    if (!"ruserId".equals(e.getKey())) {
                        info.add(e.getKey(), e.getValue());
                    }
                }
                user.add("ruserMockInfo", info);
            }
            return null;
        };
        server.on("userapi/realUser/updateNewMockInfo", mockInfo);
        server.on("user/postProfile", mockInfo);

        server.on("userapi/realUser/updateUserAvatar", r -> {
            JsonObject user = r.needUser();
            user.addProperty("avatar", r.need("avatar"));
            return null;
        });
        server.on("userapi/realUser/updateUserNick", r -> {
            JsonObject user = r.needUser();
            String name = r.need("name").trim();
            if (name.isEmpty() || name.length() > 16) {
                throw new AppServer.ApiError("昵称长度为1-16个字符");
            }
            user.addProperty("name", name);
            user.addProperty("nikeName", name);
            return null;
        });

        server.on("userapi/targetSchool/listProvince", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : store.list("provinceCities")) {
                JsonObject p = e.getAsJsonObject();
                JsonObject o = new JsonObject();
                o.add("id", p.get("id"));
                o.add("name", p.get("name"));
                o.add("headerChar", p.get("headerChar"));
                out.add(o);
            }
            return out;
        });
        server.on("userapi/targetSchool/listTargetSchool", r -> {
            String province = r.str("provinceName");
            String name = r.str("name");
            JsonArray out = new JsonArray();
            for (JsonElement e : store.list("targetSchools")) {
                JsonObject s = e.getAsJsonObject();
                if ((province == null || province.equals(text(s, "provinceName")))
                        && (name == null || text(s, "name").contains(name))) {
                    out.add(s);
                }
            }
            return out;
        });

        // the study times of the class sent, where its data holds its own, else the basic ones
        server.on("userapi/batchLearnTime/getBasicTime", r -> {
            JsonObject c = store.find("classes", "classId", r.integer("batch", 0));
            if (c != null && c.has("learnTimes")) {
                return c.get("learnTimes");
            }
            JsonArray out = new JsonArray();
            for (JsonElement e : store.where("baseData", "name", "每日学习时长")) {
                out.add(num(e.getAsJsonObject(), "content", 0));
            }
            return out;
        });
        server.on("userapi/realUser/updateUserLearnTime", r -> {
            JsonObject user = r.needUser();
            int time = r.integer("learnTime", 0);
            if (time <= 0) {
                throw new AppServer.ApiError("请选择学习时长");
            }
            user.addProperty("learnTime", time);
            // kept too for the class it was chosen for, which the user's batch list carries
            for (JsonElement e : store.where("classStudents", "ruserId", user.get("id").getAsInt())) {
                if (num(e.getAsJsonObject(), "classId", -1) == r.integer("batch", 0)) {
                    e.getAsJsonObject().addProperty("learnTime", time);
                }
            }
            return null;
        });

        // rings: the badges the user has won; the one set is marked
        server.on("userapi/realUser/listBadgeAvatar", r -> {
            JsonObject user = r.needUser();
            JsonArray out = new JsonArray();
            for (JsonElement e : store.where("badges", "ruserId", user.get("id").getAsInt())) {
                JsonObject b = e.getAsJsonObject();
                if (num(b, "isGet", 0) == 1) {
                    JsonObject o = new JsonObject();
                    o.add("id", b.get("id"));
                    o.add("name", b.get("name"));
                    o.add("avatar", b.get("avatar"));
                    o.addProperty("isSetted", num(user, "badgeId", 0) == num(b, "id", -1) ? 1 : 0);
                    out.add(o);
                }
            }
            return out;
        });
        server.on("userapi/realUser/setBadgeAvatar", r -> {
            JsonObject user = r.needUser();
            if (r.integer("ldtbId", 0) == 0) {
                // none chosen: the frame is taken off
                user.remove("badgeId");
                user.addProperty("badgeAvatar", "");
                return null;
            }
            JsonObject badge = mine(store, "badges", r.integer("ldtbId", 0), user.get("id").getAsInt(), "该头像框不存在");
            if (num(badge, "isGet", 0) != 1) {
                throw new AppServer.ApiError("尚未获得该头像框");
            }
            user.addProperty("badgeId", badge.get("id").getAsInt());
            user.addProperty("badgeAvatar", text(badge, "avatar"));
            return null;
        });

        // the user's classes (batches), of one exam kind when mockType is sent
        server.on("userapi/realUser/selectUserBatch", r -> {
            int userId = uid(r);
            int mockType = r.integer("mockType", 0);
            JsonArray out = new JsonArray();
            for (JsonElement e : store.where("classStudents", "ruserId", userId)) {
                JsonObject s = e.getAsJsonObject();
                JsonObject c = store.find("classes", "classId", num(s, "classId", 0));
                if (c == null || mockType > 0 && num(c, "mockType", 0) != mockType) {
                    continue;
                }
                JsonObject o = new JsonObject();
                o.add("batchId", c.get("classId"));
                o.add("batchName", c.get("nikeName"));
                o.add("mockType", c.get("mockType"));
                o.addProperty("classDate", num(s, "joinTime", 0));
                o.addProperty("hasJoinChat", s.has("chatId"));
                o.add("chatId", s.get("chatId"));
                out.add(o);
            }
            return out;
        });
    }

    // ---- forum user page, labels, followed users, fans, invitations ----

    private static JsonObject forumUser(Store store, int userId) {
        JsonObject f = store.find("forumUsers", "ruserId", userId);
        if (f == null) {
            f = new JsonObject();
            f.addProperty("ruserId", userId);
            store.add("forumUsers", f);
        }
        return f;
    }

    private static boolean follows(Store store, int who, int whom) {
        for (JsonElement e : store.where("bbsFollows", "ruserId", who)) {
            if (num(e.getAsJsonObject(), "followId", -1) == whom) {
                return true;
            }
        }
        return false;
    }

    private static int count(Store store, String field, int userId) {
        return store.where("bbsFollows", field, userId).size();
    }

    /** A user as the follow lists and the user page show it. */
    private static JsonObject formUser(Store store, int userId, int me) {
        JsonObject user = store.find("users", "id", userId);
        JsonObject o = new JsonObject();
        o.addProperty("id", userId);
        o.addProperty("name", user == null ? "" : text(user, "name"));
        o.addProperty("avatar", user == null ? "" : text(user, "avatar"));
        o.addProperty("badgeAvatar", user == null ? "" : text(user, "badgeAvatar"));
        o.addProperty("userIsVip", user != null && (UserEndpoints.isVip(user, 1) || UserEndpoints.isVip(user, 2)) ? 1 : 0);
        o.addProperty("followCount", count(store, "ruserId", userId));
        o.addProperty("followMeCount", count(store, "followId", userId));
        o.addProperty("alreadyFollow", follows(store, me, userId) ? 1 : 0);
        JsonObject f = store.find("forumUsers", "ruserId", userId);
        o.addProperty("labelName", f == null ? "" : text(f, "labelName"));
        return o;
    }

    private static boolean nameHas(JsonObject row, String content) {
        return content == null || text(row, "name").contains(content);
    }

    private static void forum(AppServer server, Store store) {
        // the identity labels (labelType 1; 2 are the report reasons)
        server.on("bbsapi/bbsUserBaseLabel/listBBSUserBaseLabel", r -> store.where("bbsLabels", "labelType", 1));
        server.on("bbsapi/bbsUserInfo/updateUserLabel", r -> {
            int me = uid(r);
            List<String> names = new ArrayList<>();
            for (String id : r.need("labelIds").split(",")) {
                JsonObject label = store.find("bbsLabels", "id", id.trim());
                if (label == null) {
                    throw new AppServer.ApiError("标签不存在");
                }
                names.add(text(label, "labelName"));
            }
            forumUser(store, me).addProperty("labelName", String.join("、", names));
            return null;
        });
        // a user's forum page; the main screen asks it (bbs/getUserInfo) for the label of its own user
        AppServer.Handler userInfo = r -> {
            int me = uid(r);
            int userId = r.integer("userId", me);
            if (store.find("users", "id", userId) == null) {
                throw new AppServer.ApiError("用户不存在");
            }
            return formUser(store, userId, me);
        };
        server.on("bbsapi/bbsUserInfo/getBBSUserInfo", userInfo);
        server.on("bbs/getUserInfo", userInfo);

        // followed users: followId is the user followed
        server.on("bbsapi/bbsFollowMapping/listBBSFollowMapping", r -> {
            int me = uid(r);
            JsonArray all = new JsonArray();
            for (JsonElement e : store.where("bbsFollows", "ruserId", me)) {
                JsonObject f = e.getAsJsonObject();
                JsonObject row = formUser(store, num(f, "followId", 0), me);
                row.addProperty("followId", num(f, "followId", 0));
                row.addProperty("ruserId", me);
                row.addProperty("createTime", num(f, "createTime", 0));
                if (nameHas(row, r.str("content"))) {
                    all.add(row);
                }
            }
            return listOf(page(all, r, 20));
        });
        // fans: ruserId is the follower
        server.on("bbsapi/bbsFollowMapping/listFollowBBSFollowMapping", r -> {
            int me = uid(r);
            JsonArray all = new JsonArray();
            for (JsonElement e : store.where("bbsFollows", "followId", me)) {
                JsonObject f = e.getAsJsonObject();
                JsonObject row = formUser(store, num(f, "ruserId", 0), me);
                row.addProperty("ruserId", num(f, "ruserId", 0));
                row.addProperty("followId", me);
                if (nameHas(row, r.str("content"))) {
                    all.add(row);
                }
            }
            return listOf(page(all, r, 20));
        });
        // who may be invited to answer a post (or @-ed, post 0): the users followed
        server.on("bbsapi/bbsFollowMapping/listCanInvite", r -> {
            int me = uid(r);
            int postId = r.integer("postId", 0);
            JsonArray all = new JsonArray();
            for (JsonElement e : store.where("bbsFollows", "ruserId", me)) {
                int userId = num(e.getAsJsonObject(), "followId", 0);
                JsonObject row = formUser(store, userId, me);
                row.addProperty("followId", userId);
                boolean invited = false;
                for (JsonElement i : store.where("bbsInvites", "postId", postId)) {
                    invited |= num(i.getAsJsonObject(), "userId", -1) == userId && num(i.getAsJsonObject(), "ruserId", -1) == me;
                }
                row.addProperty("alreadyInvite", invited ? 1 : 0);
                if (nameHas(row, r.str("content"))) {
                    all.add(row);
                }
            }
            return listOf(page(all, r, 20));
        });
        server.on("bbsapi/bbsFollowMapping/inviteUser", r -> {
            int me = uid(r);
            int userId = r.integer("userId", 0);
            if (store.find("users", "id", userId) == null) {
                throw new AppServer.ApiError("用户不存在");
            }
            JsonObject invite = new JsonObject();
            invite.addProperty("ruserId", me);
            invite.addProperty("postId", r.integer("postId", 0));
            invite.addProperty("userId", userId);
            store.add("bbsInvites", invite);
            return null;
        });
    }

    // ---- changing the phone, destroying the account, wechat and Alipay binding ----

    /**
     * A phone as the app encrypts it (EncodeKey) and reads it back (UserInfoResp.getRealPhone): DES/CBC of the
     * number, key "encryptPhone", IV 1..8, Base64.
     */
    private static Cipher phoneCipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec("encryptPhone".getBytes(StandardCharsets.UTF_8))),
                new IvParameterSpec(new byte[]{1, 2, 3, 4, 5, 6, 7, 8}));
        return cipher;
    }

    static String decryptPhone(String sent) {
        try {
            return new String(phoneCipher(Cipher.DECRYPT_MODE).doFinal(Base64.getDecoder().decode(sent)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return sent;
        }
    }

    static String encryptPhone(String phone) {
        try {
            return Base64.getEncoder().encodeToString(phoneCipher(Cipher.ENCRYPT_MODE).doFinal(phone.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void setPhone(Store store, JsonObject user, String phone) {
        JsonObject other = store.find("users", "phone", phone);
        if (other != null && other != user) {
            throw new AppServer.ApiError("该手机号已被绑定");
        }
        user.addProperty("phone", phone);
        user.addProperty("telephone", phone);
    }

    private static void phoneAndAccount(AppServer server, Store store) {
        server.on("aliyunapi/verification/sendCode", r -> {
            store.newCode(plainPhone(r, "phone"));
            return null;
        });
        server.on("aliyunapi/verification/validateCode", r -> store.useCode(plainPhone(r, "phone"), r.str("code")));

        // a code to the phone now bound (checked on its own), and a code to the new phone, which replaces it
        server.on("userapi/code/getFirstPhoneCode", r -> {
            store.newCode(text(r.needUser(), "phone"));
            return null;
        });
        server.on("userapi/code/checkFirstPhoneCode", r -> {
            JsonObject user = r.needUser();
            UserEndpoints.checkCode(store, text(user, "phone"), r.str("code"));
            return null;
        });
        server.on("userapi/code/getSecondPhoneCode", r -> {
            String phone = phoneOf(r.str("phone"));
            JsonObject other = store.find("users", "phone", phone);
            if (other != null) {
                throw new AppServer.ApiError("该手机号已被绑定");
            }
            // the new phone's code page takes four digits
            store.newCode(phone, 4);
            return null;
        });
        AppServer.Handler secondCheck = r -> {
            JsonObject user = r.needUser();
            String phone = phoneOf(r.str("phone"));
            UserEndpoints.checkCode(store, phone, r.str("code"));
            setPhone(store, user, phone);
            return null;
        };
        server.on("userapi/code/checkSecondCodeAndUpdatePhone", secondCheck);
        server.on("userapi/code/newCheckSecondCodeAndUpdatePhone", secondCheck);
        server.on("user/newBindingTelephone", r -> {
            JsonObject user = r.needUser();
            String phone = plainPhone(r, "telPhone");
            UserEndpoints.checkCode(store, phone, r.str("code"));
            setPhone(store, user, phone);
            return null;
        });

        // a password set from inside the app: the code goes to the phone of the signed-in user
        server.on("userapi/code/getChangePasswordCodeForRuserId", r -> {
            store.newCode(text(r.needUser(), "phone"));
            return null;
        });
        server.on("userapi/login/newUpdatePasswordForRuserId", r -> {
            JsonObject user = r.needUser();
            String password = r.need("password");
            UserEndpoints.checkCode(store, text(user, "phone"), r.str("code"));
            user.addProperty("password", password);
            user.addProperty("isSettingPass", 1);
            return null;
        });
        server.on("studyapi/login/updateQQNumber", r -> {
            String qq = r.need("qqNumber");
            if (!qq.matches("\\d{4,10}")) {
                throw new AppServer.ApiError("请输入正确的QQ号");
            }
            r.needUser().addProperty("qq", qq);
            return null;
        });

        server.on("userapi/realUser/validatePassword", r -> {
            JsonObject user = store.find("users", "phone", plainPhone(r, "phone"));
            if (user == null || !user.has("password")) {
                return false;
            }
            String stored = text(user, "password");
            String sent = r.need("password");
            return sent.equalsIgnoreCase(stored) || sent.equalsIgnoreCase(UserEndpoints.md5(stored));
        });
        server.on("userapi/realUser/cancel/user", r -> {
            store.remove("users", uid(r));
            return null;
        });

        server.on("userapi/oauth/wx/info", r -> {
            JsonObject user = r.needUser();
            JsonObject out = new JsonObject();
            out.addProperty("unionid", text(user, "unionid"));
            out.addProperty("nickname", text(user, "oauthNickname"));
            out.addProperty("isBind", user.has("unionid") && !text(user, "unionid").isEmpty() ? 1 : 0);
            return out;
        });
        server.on("userapi/code/removeWeixin", r -> {
            JsonObject user = r.needUser();
            if (!r.need("unionid").equals(text(user, "unionid"))) {
                throw new AppServer.ApiError("未绑定该微信");
            }
            user.remove("unionid");
            user.remove("oauthNickname");
            return null;
        });

        // Alipay binding: the auth info that the app hands to Alipay's AuthTask names the caller (target_id); the
        // auth code that Alipay gives back binds the account, none unbinds it. With no Alipay to ask for the
        // account's nickname, the user's own name stands for it.
        server.on("shopapi/shoppay/getApiname", r -> "apiname=com.alipay.account.auth&target_id=" + uid(r));
        server.on("userapi/code/changeBindingZfbOauth", r -> {
            JsonObject user = r.needUser();
            String authCode = r.str("authCode");
            synchronized (store) {
                if (authCode == null) {
                    user.addProperty("isBindZfb", 0);
                    user.remove("zfbAuthCode");
                    user.remove("zfbNickname");
                    return null;
                }
                user.addProperty("isBindZfb", 1);
                user.addProperty("zfbAuthCode", authCode);
                user.addProperty("zfbNickname", text(user, "name"));
                return text(user, "name");
            }
        });
    }

    // ---- addresses: the seed keeps "name" and "address", the app reads "username" and "detail" ----

    private static JsonObject addressOut(JsonObject a) {
        JsonObject o = new JsonObject();
        o.add("id", a.get("id"));
        o.addProperty("username", text(a, "name"));
        o.addProperty("phone", text(a, "phone"));
        o.addProperty("province", text(a, "province"));
        o.addProperty("city", text(a, "city"));
        o.addProperty("district", text(a, "district"));
        o.addProperty("detail", text(a, "address"));
        o.addProperty("isDefault", num(a, "isDefault", 0) == 1 ? 1 : 2);
        return o;
    }

    private static void fillAddress(Request r, JsonObject a) {
        String name = r.str("username");
        if (name == null || name.trim().isEmpty()) {
            throw new AppServer.ApiError("请输入收货人");
        }
        String phone = phoneOf(r.str("phone"));
        for (String field : new String[]{"province", "city", "district", "detail"}) {
            if (!r.has(field)) {
                throw new AppServer.ApiError("请填写完整地址");
            }
        }
        a.addProperty("name", name.trim());
        a.addProperty("phone", phone);
        a.addProperty("province", r.str("province"));
        a.addProperty("city", r.str("city"));
        a.addProperty("district", r.str("district"));
        a.addProperty("address", r.str("detail"));
    }

    private static void makeDefault(Store store, int userId, JsonObject chosen) {
        for (JsonElement e : store.where("addresses", "ruserId", userId)) {
            e.getAsJsonObject().addProperty("isDefault", e.getAsJsonObject() == chosen ? 1 : 0);
        }
    }

    private static void addresses(AppServer server, Store store) {
        server.on("userapi/ruserAddress/listForRuserId", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : store.where("addresses", "ruserId", uid(r))) {
                JsonObject o = addressOut(e.getAsJsonObject());
                if (num(o, "isDefault", 2) == 1) {
                    JsonArray rest = out;
                    out = new JsonArray();
                    out.add(o);
                    out.addAll(rest);
                } else {
                    out.add(o);
                }
            }
            return out;
        });
        server.on("userapi/ruserAddress/addRuserAddress", r -> {
            int me = uid(r);
            JsonObject a = new JsonObject();
            a.addProperty("ruserId", me);
            fillAddress(r, a);
            synchronized (store) {
                boolean first = store.where("addresses", "ruserId", me).size() == 0;
                a.addProperty("isDefault", 0);
                store.add("addresses", a);
                if (first || r.integer("isDefault", 2) == 1) {
                    makeDefault(store, me, a);
                }
            }
            return null;
        });
        server.on("userapi/ruserAddress/updateRuserAddress", r -> {
            int me = uid(r);
            synchronized (store) {
                JsonObject a = mine(store, "addresses", r.integer("id", 0), me, "地址不存在");
                fillAddress(r, a);
                if (r.integer("isDefault", 2) == 1) {
                    makeDefault(store, me, a);
                }
            }
            return null;
        });
        server.on("userapi/ruserAddress/deleteRuserAddress", r -> {
            int me = uid(r);
            synchronized (store) {
                JsonObject a = mine(store, "addresses", r.integer("id", 0), me, "地址不存在");
                store.remove("addresses", a.get("id").getAsInt());
                JsonArray rest = store.where("addresses", "ruserId", me);
                if (num(a, "isDefault", 0) == 1 && rest.size() > 0) {
                    makeDefault(store, me, rest.get(0).getAsJsonObject());
                }
            }
            return null;
        });
        server.on("userapi/provinceCity/listAllCity", r -> store.list("provinceCities"));
    }

    // ---- settings: question scope, years, topics a group; base data lists ----

    private static void settings(AppServer server, Store store) {
        server.on("userapi/setting/getUserGloableLawType", r -> num(r.needUser(), "modeIsLaw", 3));
        server.on("userapi/setting/getGlobalSetting", r -> UserEndpoints.view(r.needUser()));
        server.on("userapi/setting/updateGlobalSetting", r -> {
            JsonObject user = r.needUser();
            synchronized (store) {
                if (r.has("modeIsLaw")) {
                    int mode = r.integer("modeIsLaw", 0);
                    if (mode < 1 || mode > 3) {
                        throw new AppServer.ApiError("出题范围不正确");
                    }
                    user.addProperty("modeIsLaw", mode);
                }
                if (r.has("topicNum")) {
                    int code = r.integer("topicNum", 0);
                    if (code < 1 || code > 4) {
                        throw new AppServer.ApiError("每组题数不正确");
                    }
                    user.addProperty("topicNumCode", code);
                }
                if (r.has("topicYear")) {
                    JsonElement years = new JsonParser().parse(r.str("topicYear"));
                    if (!years.isJsonArray()) {
                        throw new AppServer.ApiError("出题年份不正确");
                    }
                    user.addProperty("topicYear", years.toString());
                    user.addProperty("topicYear2", years.toString());
                }
            }
            return UserEndpoints.view(user);
        });
        server.on("user/selectByKey", r -> {
            String name = r.need("name");
            JsonArray out = new JsonArray();
            for (JsonElement e : store.where("baseData", "name", name)) {
                JsonObject o = new JsonObject();
                o.add("content", e.getAsJsonObject().get("content"));
                out.add(o);
            }
            return out;
        });
    }

    // ---- help centre and complaints ----

    private static JsonObject feedbackOut(Store store, JsonObject f) {
        JsonObject o = f.deepCopy();
        JsonObject kind = store.find("helpEntries", "id", num(f, "configId", 0));
        String kindName = kind != null ? text(kind, "content") : num(f, "configId", 0) == 1 ? "BUG反馈" : "建议与投诉";
        o.addProperty("configContent", kindName);
        o.addProperty("isQuestion", num(f, "parentId", 0) > 0 ? 1 : 0);
        o.addProperty("updateTime", num(f, "createTime", 0));
        return o;
    }

    private static void help(AppServer server, Store store) {
        server.on("faq/getHelpCenter", r -> store.list("helpEntries"));

        server.on("faqapi/helpFeedback/addFeedback", r -> {
            int me = uid(r);
            String content = r.str("content");
            if (content == null || content.trim().isEmpty()) {
                throw new AppServer.ApiError("请输入内容");
            }
            if (content.length() > 200) {
                throw new AppServer.ApiError("内容不能超过200字");
            }
            int parentId = r.integer("parentId", 0);
            if (parentId > 0) {
                JsonObject parent = mine(store, "feedbacks", parentId, me, "反馈不存在");
                if (store.where("feedbacks", "parentId", parentId).size() >= 10) {
                    throw new AppServer.ApiError("此问题已答最大提问次数");
                }
                parent.addProperty("updateTime", System.currentTimeMillis());
            }
            JsonObject f = new JsonObject();
            f.addProperty("ruserId", me);
            f.addProperty("mockType", r.integer("mockType", 0));
            f.addProperty("configId", r.integer("configId", 0));
            f.addProperty("parentId", parentId);
            f.addProperty("content", content.trim());
            f.addProperty("imgUrl", r.str("imgUrl") == null ? "" : r.str("imgUrl"));
            f.addProperty("videoUrl", r.str("videoUrl") == null ? "" : r.str("videoUrl"));
            f.addProperty("status", 1);
            f.addProperty("createTime", System.currentTimeMillis());
            store.add("feedbacks", f);
            return null;
        });
        AppServer.Handler myComplaints = r -> {
            int me = uid(r);
            JsonArray all = new JsonArray();
            for (JsonElement e : store.where("feedbacks", "ruserId", me)) {
                if (num(e.getAsJsonObject(), "parentId", 0) == 0) {
                    all.add(feedbackOut(store, e.getAsJsonObject()));
                }
            }
            JsonArray newest = new JsonArray();
            for (int i = all.size() - 1; i >= 0; i--) {
                newest.add(all.get(i));
            }
            return listOf(page(newest, r, 10));
        };
        server.on("faqapi/helpFeedback/selectFeedBackByRuserIdAndMockType", myComplaints);
        server.on("study/getComplain", myComplaints);
        // a complaint with its follow-up questions, the complaint first
        server.on("faq/getComplainDetail", r -> {
            int me = uid(r);
            JsonObject main = mine(store, "feedbacks", r.integer("feedBackId", 0), me, "未找到反馈内容");
            JsonArray out = new JsonArray();
            out.add(feedbackOut(store, main));
            for (JsonElement e : store.where("feedbacks", "parentId", main.get("id").getAsInt())) {
                out.add(feedbackOut(store, e.getAsJsonObject()));
            }
            return out;
        });
    }

    // ---- station messages: stored isRead 1 read, 0 unread; the app reads 1 read, 2 unread ----

    private static JsonObject messageOut(JsonObject m) {
        JsonObject o = m.deepCopy();
        o.add("letterId", m.get("id"));
        o.addProperty("isRead", num(m, "isRead", 0) == 1 ? 1 : 2);
        if (!o.has("type")) {
            o.addProperty("type", 0);
        }
        return o;
    }

    private static void notices(AppServer server, Store store) {
        server.on("newstudy/getStationMsg", r -> {
            int msgType = r.integer("msgType", 1);
            JsonArray all = new JsonArray();
            for (JsonElement e : store.where("messages", "ruserId", uid(r))) {
                JsonObject m = e.getAsJsonObject();
                if (num(m, "msgType", 1) == msgType) {
                    all.add(messageOut(m));
                }
            }
            return listOf(page(all, r, 20));
        });
        server.on("newstudy/getStationMsgDetail", r -> {
            JsonObject m = mine(store, "messages", r.integer("letterId", 0), uid(r), "消息不存在");
            m.addProperty("isRead", 1);
            return messageOut(m);
        });
        server.on("newstudy/updateStationMsg", r -> {
            mine(store, "messages", r.integer("letterId", 0), uid(r), "消息不存在").addProperty("isRead", 1);
            return null;
        });
        server.on("newstudy/deleteStationMsg", r -> {
            JsonObject m = mine(store, "messages", r.integer("letterId", 0), uid(r), "消息不存在");
            if (num(m, "type", 0) == 8) {
                throw new AppServer.ApiError("该消息不能删除");
            }
            store.remove("messages", m.get("id").getAsInt());
            return null;
        });
        server.on("newstudy/readAllStationMsg", r -> {
            for (JsonElement e : store.where("messages", "ruserId", uid(r))) {
                e.getAsJsonObject().addProperty("isRead", 1);
            }
            return null;
        });
        server.on("newstudy/deleteAllStationMsg", r -> {
            for (JsonElement e : store.where("messages", "ruserId", uid(r))) {
                if (num(e.getAsJsonObject(), "type", 0) != 8) {
                    store.remove("messages", e.getAsJsonObject().get("id").getAsInt());
                }
            }
            return null;
        });
    }

    // ---- search: laws, objective topics, subjective questions ----

    private static String keyword(Request r) {
        String word = r.str("content");
        if (word == null || word.trim().isEmpty()) {
            throw new AppServer.ApiError("请输入关键字");
        }
        return word.trim();
    }

    private static void search(AppServer server, Store store) {
        // one row a law holding the word, with the number of its articles that do
        server.on("imapi/search/searchLawChildTotal", r -> {
            String word = keyword(r);
            Map<String, JsonObject> laws = new LinkedHashMap<>();
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (JsonElement e : store.list("lawArticles")) {
                JsonObject a = e.getAsJsonObject();
                if (text(a, "content").contains(word)) {
                    laws.putIfAbsent(text(a, "titleId"), a);
                    counts.merge(text(a, "titleId"), 1, Integer::sum);
                }
            }
            JsonArray out = new JsonArray();
            for (Map.Entry<String, JsonObject> e : laws.entrySet()) {
                JsonObject o = new JsonObject();
                o.addProperty("titleId", e.getKey());
                o.addProperty("title", text(e.getValue(), "title"));
                o.addProperty("content", "共" + counts.get(e.getKey()) + "条相关法条");
                o.addProperty("searchType", "law");
                out.add(o);
            }
            return listOf(out);
        });
        server.on("imapi/search/searchAll", r -> {
            String word = keyword(r);
            int type = r.integer("type", 1);
            JsonArray all = new JsonArray();
            if (type == 2) {
                for (JsonElement e : store.list("lawArticles")) {
                    JsonObject a = e.getAsJsonObject();
                    if (text(a, "content").contains(word)) {
                        JsonObject o = a.deepCopy();
                        o.addProperty("title", text(a, "title") + " " + text(a, "contentOrder"));
                        o.addProperty("searchType", "law");
                        all.add(o);
                    }
                }
            } else if (type == 3) {
                for (JsonElement e : store.list("subjectives")) {
                    JsonObject s = e.getAsJsonObject();
                    if (text(s, "content").contains(word) || text(s, "typeName").contains(word)) {
                        JsonObject o = new JsonObject();
                        o.add("id", s.get("id"));
                        o.addProperty("content", text(s, "content"));
                        o.addProperty("typeName", text(s, "typeName"));
                        o.addProperty("subject", num(s, "categoryId", 0));
                        o.addProperty("isVip", num(s, "isVip", 1));
                        o.addProperty("status", num(s, "status", 1));
                        all.add(o);
                    }
                }
            } else {
                for (JsonElement e : store.list("topics")) {
                    JsonObject t = e.getAsJsonObject();
                    if (text(t, "title").contains(word) || String.valueOf(num(t, "id", 0)).equals(word)) {
                        // the topic whole, as a practice paper carries it (options, answer, resolve)
                        JsonObject o = PracticeEndpoints.forApp(t, all.size() + 1);
                        o.add("correctAnswer", o.get("answer"));
                        o.addProperty("topicNum", num(t, "id", 0));
                        all.add(o);
                    }
                }
            }
            return listOf(page(all, r, 10));
        });
        // a subjective found by the search (or a quick test opened from it), as stored
        server.on("newstudy/getSubjectiveById", r -> {
            r.needUser();
            JsonObject s = store.find("subjectives", "id", r.integer("stopicId", 0));
            if (s == null) {
                throw new AppServer.ApiError("题目不存在");
            }
            return s;
        });
    }

    // ---- article, clearing records, leave requests, activation by order ----

    private static void others(AppServer server, Store store) {
        server.on("studyapi/consult/getConsultDetail", r -> {
            JsonObject c = store.find("consults", "id", r.integer("consultId", 0));
            if (c == null) {
                throw new AppServer.ApiError("资讯不存在");
            }
            JsonObject out = new JsonObject();
            synchronized (store) {
                c.addProperty("viewCount", num(c, "viewCount", 0) + 1);
                JsonObject vo = new JsonObject();
                vo.add("id", c.get("id"));
                vo.add("title", c.get("title"));
                vo.add("viewCount", c.get("viewCount"));
                vo.add("contentUrl", c.get("contentUrl"));
                out.add("consultVo", vo);
            }
            out.add("consultPlanVo", c.has("plans") ? c.get("plans") : new JsonArray());
            JsonArray goods = new JsonArray();
            if (c.has("goodsIds")) {
                for (JsonElement id : c.getAsJsonArray("goodsIds")) {
                    JsonObject g = store.find("goods", "id", id.getAsInt());
                    if (g != null) {
                        JsonObject o = new JsonObject();
                        o.add("id", g.get("id"));
                        o.add("name", g.get("name"));
                        o.addProperty("price", text(g, "price"));
                        goods.add(o);
                    }
                }
            }
            out.add("consultGoodsVo", goods);
            return out;
        });

        // 1 objective (wrong topics, papers), 2 subjective answers (the quick tests' papers among them), 3 the memory book
        server.on("newstudy/resetRecord", r -> {
            int me = uid(r);
            String types = r.str("types");
            if (types == null) {
                throw new AppServer.ApiError("请选择要清空的记录");
            }
            Map<String, String[]> kinds = new LinkedHashMap<>();
            kinds.put("1", new String[]{"wrongTopics", "exams"});
            kinds.put("2", new String[]{"subRecords", "subAnswers", "exams"});
            kinds.put("3", new String[]{"memoryRecords", "memoryCardRecords", "memoryPaperRecords"});
            for (String type : types.split(",")) {
                String[] list = kinds.get(type.trim());
                if (list == null) {
                    throw new AppServer.ApiError("记录类型不正确");
                }
                for (String kind : list) {
                    for (JsonElement e : store.where(kind, "ruserId", me)) {
                        if (!kind.equals("exams") || e.getAsJsonObject().has("subjectiveId") == type.trim().equals("2")) {
                            store.remove(kind, e.getAsJsonObject().get("id").getAsInt());
                        }
                    }
                }
            }
            return null;
        });

        server.on("study/getOffWork", r -> {
            JsonArray out = store.where("offWorks", "ruserId", uid(r));
            return listOf(page(out, r, 10));
        });
        server.on("study/insertOffWork", r -> {
            int me = uid(r);
            String reason = r.str("reason");
            if (reason == null || reason.trim().isEmpty()) {
                throw new AppServer.ApiError("请输入请假原因");
            }
            String begin = r.need("beginDay");
            String end = r.need("endDay");
            if (end.compareTo(begin) < 0) {
                throw new AppServer.ApiError("结束日期不能早于开始日期");
            }
            JsonObject o = new JsonObject();
            o.addProperty("ruserId", me);
            o.addProperty("reason", reason.trim());
            o.addProperty("beginDay", begin);
            o.addProperty("endDay", end);
            o.addProperty("status", 1);
            o.addProperty("createTime", System.currentTimeMillis());
            store.add("offWorks", o);
            return null;
        });
        server.on("study/deleteOffWork", r -> {
            JsonObject o = mine(store, "offWorks", r.integer("id", 0), uid(r), "请假记录不存在");
            store.remove("offWorks", o.get("id").getAsInt());
            return null;
        });

        // an inner-class code (checkType 1) not used yet: the study times to choose from on the activation form
        server.on("userapi/activateUser/checkActivateUser", r -> {
            r.needUser();
            innerClassCode(store, r.need("code"));
            JsonArray out = new JsonArray();
            for (JsonElement e : store.where("baseData", "name", "每日学习时长")) {
                out.add(num(e.getAsJsonObject(), "content", 0));
            }
            return out;
        });

        // an inner-class code (from the activation form) or a paid order not activated before makes the user
        // a VIP of the code's exam kind; the goods' name (or the kind's VIP) is the answer
        server.on("user/activation", r -> {
            JsonObject user = r.needUser();
            String orderNo = r.str("taobaoOrder");
            if (orderNo == null || orderNo.trim().isEmpty()) {
                throw new AppServer.ApiError("请输入订单号");
            }
            synchronized (store) {
                JsonObject code = store.find("activationCodes", "code", orderNo.trim());
                if (code != null) {
                    innerClassCode(store, orderNo);
                    if (r.str("username") == null || r.str("username").trim().isEmpty()) {
                        throw new AppServer.ApiError("请输入姓名");
                    }
                    code.addProperty("used", 1);
                    code.addProperty("usedBy", user.get("id").getAsInt());
                    boolean two = num(code, "mockType", 1) == 2;
                    UserEndpoints.makeVip(user, two ? 2 : 1);
                    user.addProperty("name", r.str("username").trim());
                    if (r.integer("learnTime", 0) > 0) {
                        user.addProperty("learnTime", r.integer("learnTime", 0));
                    }
                    return two ? "法硕" : "法考"; // the success screen puts VIP after it
                }
                JsonObject order = store.find("orders", "orderNumber", orderNo.trim());
                if (order == null || num(order, "status", 0) != 2) {
                    throw new AppServer.ApiError("订单号无效");
                }
                if (order.has("activatedBy")) {
                    throw new AppServer.ApiError("该订单已激活");
                }
                order.addProperty("activatedBy", user.get("id").getAsInt());
                UserEndpoints.makeVip(user, 1);
                if (r.has("username")) {
                    user.addProperty("name", r.str("username"));
                }
                if (r.integer("learnTime", 0) > 0) {
                    user.addProperty("learnTime", r.integer("learnTime", 0));
                }
                JsonObject goods = store.find("goods", "id", num(order, "goodsId", 0));
                return goods == null ? "" : text(goods, "name").replaceFirst("VIP$", "");
            }
        });
    }
}
