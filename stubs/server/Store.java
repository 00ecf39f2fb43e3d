/*
 * Stand-in for the app's own server: its data, in memory, seeded from data.json.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Records by kind ("users", "categories", "topics", "courses", "goods", "addresses", ...), each a
 * JSON object with an int "id". All methods are synchronized: the server answers on several threads.
 */
public final class Store {

    /**
     * Where the seed is read: the "sellatia.server.data" setting, else server/data.json on the
     * class path, else stubs/server/data.json under the working directory.
     */
    public static final String DATA_PROPERTY = "sellatia.server.data";

    private final Map<String, JsonArray> kinds = new HashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Random random = new Random();

    /**
     * One page of the records: pageNum from 1, pageRow records a page.
     */
    public static JsonArray page(JsonArray all, int pageNum, int pageRow) {
        JsonArray out = new JsonArray();
        for (int i = Math.max(0, (pageNum - 1) * pageRow); i < Math.min(all.size(), pageNum * pageRow); i++) {
            out.add(all.get(i));
        }
        return out;
    }

    public static Store load() throws IOException {
        Store store = new Store();
        JsonObject seed;
        try (Reader reader = open()) {
            seed = new JsonParser().parse(reader).getAsJsonObject();
        }
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            store.kinds.put(e.getKey(), e.getValue().getAsJsonArray());
        }
        return store;
    }

    private static Reader open() throws IOException {
        String path = System.getProperty(DATA_PROPERTY);
        if (path == null) {
            InputStream in = Store.class.getResourceAsStream("/server/data.json");
            if (in != null) {
                return new InputStreamReader(in, StandardCharsets.UTF_8);
            }
            path = "stubs/server/data.json";
        }
        return Files.newBufferedReader(new File(path).toPath(), StandardCharsets.UTF_8);
    }

    public synchronized JsonArray list(String kind) {
        JsonArray list = kinds.get(kind);
        if (list == null) {
            list = new JsonArray();
            kinds.put(kind, list);
        }
        return list;
    }

    /**
     * Records of a kind whose field equals the value (compared as text).
     */
    public synchronized JsonArray where(String kind, String field, Object value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list(kind)) {
            if (matches(e.getAsJsonObject(), field, value)) {
                out.add(e);
            }
        }
        return out;
    }

    public synchronized JsonObject find(String kind, String field, Object value) {
        for (JsonElement e : list(kind)) {
            if (matches(e.getAsJsonObject(), field, value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean matches(JsonObject record, String field, Object value) {
        JsonElement got = record.get(field);
        if (got == null || got.isJsonNull() || value == null) {
            return false;
        }
        String text = got.getAsString();
        if (value instanceof Number) {
            try {
                return Double.parseDouble(text) == ((Number) value).doubleValue();
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return text.equals(String.valueOf(value));
    }

    /**
     * Adds a record with the next free id, and returns it.
     */
    public synchronized JsonObject add(String kind, JsonObject record) {
        int max = 0;
        for (JsonElement e : list(kind)) {
            JsonElement id = e.getAsJsonObject().get("id");
            if (id != null && !id.isJsonNull()) {
                max = Math.max(max, id.getAsInt());
            }
        }
        record.addProperty("id", max + 1);
        list(kind).add(record);
        return record;
    }

    public synchronized boolean remove(String kind, int id) {
        JsonArray list = list(kind);
        for (int i = 0; i < list.size(); i++) {
            if (matches(list.get(i).getAsJsonObject(), "id", id)) {
                list.remove(i);
                return true;
            }
        }
        return false;
    }

    /**
     * A new login token for the user.
     */
    public synchronized String newToken(int userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, userId);
        return token;
    }

    public synchronized JsonObject userByToken(String token) {
        Integer id = tokens.get(token);
        return id == null ? null : find("users", "id", id);
    }

    /**
     * A new six-digit verification code for the phone; the stand-in sends no SMS, it logs the code.
     */
    public synchronized String newCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("[app-server] verification code for " + phone + ": " + code);
        return code;
    }

    /**
     * A new code of the given number of digits, for the screens that take a shorter code.
     */
    public synchronized String newCode(String phone, int digits) {
        String code = String.format("%0" + digits + "d", random.nextInt((int) Math.pow(10, digits)));
        codes.put(phone, code);
        System.out.println("[app-server] verification code for " + phone + ": " + code);
        return code;
    }

    /**
     * The last code sent to the phone (what the user would read in the SMS).
     */
    public synchronized String codeFor(String phone) {
        return codes.get(phone);
    }

    /**
     * True once for the right code; a used code is spent.
     */
    public synchronized boolean useCode(String phone, String code) {
        if (code != null && code.equals(codes.get(phone))) {
            codes.remove(phone);
            return true;
        }
        return false;
    }
}
