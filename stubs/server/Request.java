/*
 * Stand-in for the app's own server: one call as the app sent it (query, JSON or form body, cookies).
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Request {

    public final String method;
    public final String path;
    /**
     * Query parameters and body fields together; a body field wins over a query parameter.
     */
    public final JsonObject params = new JsonObject();
    public final Map<String, String> cookies = new HashMap<>();
    private final Store store;

    private Request(String method, String path, Store store) {
        this.method = method;
        this.path = path;
        this.store = store;
    }

    static Request read(HttpExchange exchange, Store store) throws IOException {
        Request request = new Request(exchange.getRequestMethod(),
                AppServer.trim(exchange.getRequestURI().getPath()), store);
        request.form(exchange.getRequestURI().getRawQuery());
        String body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (!body.trim().isEmpty()) {
            if (type != null && type.contains("x-www-form-urlencoded") && !body.trim().startsWith("{")) {
                request.form(body);
            } else {
                JsonElement json = new JsonParser().parse(body);
                if (json.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                        request.params.add(e.getKey(), e.getValue());
                    }
                } else {
                    request.params.add("body", json);
                }
            }
        }
        List<String> cookieHeaders = exchange.getRequestHeaders().get("Cookie");
        if (cookieHeaders != null) {
            for (String header : cookieHeaders) {
                for (String part : header.split(";")) {
                    int eq = part.indexOf('=');
                    if (eq > 0) {
                        request.cookies.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
                    }
                }
            }
        }
        return request;
    }

    private void form(String raw) throws IOException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            params.addProperty(key, value);
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    public boolean has(String name) {
        JsonElement e = params.get(name);
        return e != null && !e.isJsonNull() && !(e.isJsonPrimitive() && e.getAsString().isEmpty());
    }

    public String str(String name) {
        return has(name) ? (params.get(name).isJsonPrimitive() ? params.get(name).getAsString() : params.get(name).toString()) : null;
    }

    /**
     * A field the call must carry; its absence is answered as the app's own error.
     */
    public String need(String name) {
        String value = str(name);
        if (value == null) {
            throw new AppServer.ApiError("缺少参数：" + name);
        }
        return value;
    }

    public int integer(String name, int fallback) {
        String value = str(name);
        if (value == null) {
            return fallback;
        }
        try {
            return (int) Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /**
     * The caller: the user of the "user_info" token cookie that this server's login issued; null if none.
     * A call whose "ruserId" names another user than its token's (by id, or by IM identifier as a call's end
     * names its sender) is refused.
     */
    public JsonObject user() {
        String token = cookies.get("user_info");
        JsonObject user = token == null ? null : store.userByToken(token);
        int id = integer("ruserId", 0);
        if (id > 0 && (user == null || user.get("id").getAsInt() != id && !str("ruserId").equals(ImEndpoints.identifierOf(user)))) {
            throw new AppServer.ApiError(99999, "请先登录");
        }
        return user;
    }

    /**
     * The caller, who must be known.
     */
    public JsonObject needUser() {
        JsonObject user = user();
        if (user == null) {
            throw new AppServer.ApiError(99999, "请先登录");
        }
        return user;
    }
}
