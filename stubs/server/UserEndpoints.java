/*
 * Stand-in for the app's own server: accounts (register, codes, login by password or code, passwords).
 */
package server;

import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;

/**
 * Calls carry "phone", "password" (as the app hashes it) and "code". A user record keeps what
 * registration stored; a seeded record may hold its password in plain text, and then either that
 * text or its MD5 is accepted.
 */
final class UserEndpoints {

    private UserEndpoints() {
    }

    static void register(AppServer server) {
        Store store = server.store();

        // the login and reset pages take a code of 4 digits
        AppServer.Handler sendCode = r -> {
            store.newCode(phone(r), 4);
            return null;
        };
        server.on("userapi/code/getPhoneLoginCodeNoCheck", sendCode);
        server.on("userapi/code/getRegisteCode", sendCode);
        server.on("study/getRegisteCode", r -> {
            if (store.find("users", "phone", phone(r)) != null) {
                throw new AppServer.ApiError("该手机号已注册");
            }
            return sendCode.handle(r);
        });
        AppServer.Handler resetCode = r -> {
            if (store.find("users", "phone", phone(r)) == null) {
                throw new AppServer.ApiError("该手机号未注册");
            }
            return sendCode.handle(r);
        };
        server.on("userapi/code/getChangePasswordCode", resetCode);
        server.on("study/getChangePasswordCode", resetCode);

        // registration with a code and a password
        server.on("study/addRealUser", r -> {
            String phone = phone(r);
            String password = r.need("password");
            checkCode(store, phone, r.str("code"));
            if (store.find("users", "phone", phone) != null) {
                throw new AppServer.ApiError("该手机号已注册");
            }
            return view(newUser(store, phone, password));
        });

        server.on("userapi/login/login", r -> {
            JsonObject user = store.find("users", "phone", phone(r));
            if (user == null) {
                throw new AppServer.ApiError("该手机号未注册");
            }
            if (!passwordMatches(user, r.need("password"))) {
                throw new AppServer.ApiError("密码错误");
            }
            return login(store, user);
        });

        // by code: an unknown phone is registered on the way
        AppServer.Handler codeLogin = r -> {
            String phone = phone(r);
            checkCode(store, phone, r.str("code"));
            JsonObject user = store.find("users", "phone", phone);
            if (user == null) {
                user = newUser(store, phone, null);
            }
            return login(store, user);
        };
        server.on("userapi/code/codeRegisteLogin", codeLogin);
        server.on("userapi/code/newCodeRegisteLogin", codeLogin);

        AppServer.Handler setPassword = r -> {
            String phone = phone(r);
            JsonObject user = store.find("users", "phone", phone);
            if (user == null) {
                throw new AppServer.ApiError("该手机号未注册");
            }
            String password = r.need("password");
            checkCode(store, phone, r.str("code"));
            synchronized (store) {
                user.addProperty("password", password);
                user.addProperty("isSettingPass", 1);
            }
            return null;
        };
        server.on("userapi/login/updatePassword", setPassword);
        server.on("userapi/login/newUpdatePassword", setPassword);
        server.on("study/updatePassword", setPassword);

        // the user as the login answers it (the app keeps this answer as its user info), less the token
        AppServer.Handler myInfo = r -> mine(store, r.needUser());
        server.on("userapi/realUser/userExamAndLearn", myInfo);
        server.on("user/userExamAndLearn", myInfo);
    }

    private static String phone(Request r) {
        String phone = r.str("phone");
        if (phone == null || !phone.matches("1\\d{10}")) {
            throw new AppServer.ApiError("请输入正确的手机号");
        }
        return phone;
    }

    static void checkCode(Store store, String phone, String code) {
        if (!store.useCode(phone, code)) {
            throw new AppServer.ApiError("验证码错误");
        }
    }

    private static JsonObject newUser(Store store, String phone, String password) {
        JsonObject user = new JsonObject();
        user.addProperty("phone", phone);
        user.addProperty("telephone", phone);
        user.addProperty("name", "用户" + phone.substring(7));
        user.addProperty("isVip", 0);
        user.addProperty("isSettingPass", password == null ? 0 : 1);
        if (password != null) {
            user.addProperty("password", password);
        }
        synchronized (store) {
            store.add("users", user);
            user.addProperty("identifierOne", "user" + user.get("id").getAsInt());
            user.addProperty("sigOne", "sig-user" + user.get("id").getAsInt());
        }
        return user;
    }

    private static JsonObject login(Store store, JsonObject user) {
        JsonObject out = mine(store, user);
        out.addProperty("token", store.newToken(user.get("id").getAsInt()));
        return out;
    }

    /**
     * The user with the classes (batchList) that the main screen reads.
     */
    private static JsonObject mine(Store store, JsonObject user) {
        JsonObject out = view(user);
        out.add("batchList", ClassroomEndpoints.batches(store, user.get("id").getAsInt()));
        return out;
    }

    /**
     * The record as the app sees it: everything but the password, with the phone also encrypted.
     */
    static JsonObject view(JsonObject user) {
        JsonObject out = new JsonObject();
        synchronized (user) {
            for (Map.Entry<String, com.google.gson.JsonElement> e : user.entrySet()) {
                if (!"password".equals(e.getKey())) {
                    out.add(e.getKey(), e.getValue().deepCopy());
                }
            }
        }
        out.addProperty("isVip", isVip(user, 1) ? 1 : 0);
        out.addProperty("isVip2", isVip(user, 2) ? 1 : 0);
        // the first-start questionnaire is answered once (studyapi/user/postUserReference stores referenceType)
        out.addProperty("hasReference", user.has("referenceType"));
        if (user.has("phone")) {
            out.addProperty("encryptPhone", UserPartEndpoints.encryptPhone(user.get("phone").getAsString()));
        }
        // the chat of 法硕 (the app's "Two" IM identity) is for its VIPs: their IM account
        if (isVip(user, 2) && user.has("identifierOne")) {
            out.add("identifierTwo", user.get("identifierOne"));
            out.add("sigTwo", user.get("sigOne"));
        }
        return out;
    }

    /**
     * A VIP of the exam kind (lawType 2: isVip2, else isVip) whose vipDeadline has not passed.
     */
    static boolean isVip(JsonObject user, int lawType) {
        String field = lawType == 2 ? "isVip2" : "isVip";
        return user.has(field) && user.get(field).getAsInt() == 1
                && user.has("vipDeadline") && user.get("vipDeadline").getAsLong() > System.currentTimeMillis();
    }

    /**
     * Makes the user a VIP of the exam kind for a year from now.
     */
    static void makeVip(JsonObject user, int lawType) {
        synchronized (user) {
            user.addProperty(lawType == 2 ? "isVip2" : "isVip", 1);
            user.addProperty("vipDeadline", System.currentTimeMillis() + 365L * 24 * 3600 * 1000);
        }
    }

    private static boolean passwordMatches(JsonObject user, String sent) {
        if (!user.has("password")) {
            return false;
        }
        String stored = user.get("password").getAsString();
        return sent.equalsIgnoreCase(stored) || sent.equalsIgnoreCase(md5(stored));
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
