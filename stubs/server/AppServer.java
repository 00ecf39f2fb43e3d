/*
 * Stand-in for the app's own server: a small HTTP server on 127.0.0.1 that keeps its data in memory,
 * seeded from data.json beside it, and answers the app's calls from that data and from what the app sent.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Each module registers its endpoints with {@link #on(String, Handler)}, one small class per module
 * (see {@link #registerAll}). A handler returns the "data" of the answer, or throws {@link ApiError}
 * for a failure the app shows; every answer is the envelope {"code":0,"msg":"...","data":...}.
 * A path that no module serves answers HTTP 404.
 *
 * Start: {@link #startLocal()} (tests and the start command) binds a free port of 127.0.0.1 and sets
 * the "sellatia.server" setting to it; {@code java server.AppServer [port]} runs it alone.
 */
public final class AppServer {

    public static final String SERVER_PROPERTY = "sellatia.server";

    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /**
     * A failure the app is told about: code other than 0, msg shown to the user.
     */
    public static final class ApiError extends RuntimeException {
        final int code;

        public ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }

        public ApiError(String msg) {
            this(1, msg);
        }

        /** An error answer that also carries data (e.g. the exam that is already in progress). */
        JsonElement data;

        public ApiError(int code, String msg, JsonElement data) {
            this(code, msg);
            this.data = data;
        }
    }

    /**
     * An answer that carries "extraData" beside "data".
     */
    public static final class WithExtra {
        final JsonElement data;
        final JsonElement extraData;

        public WithExtra(JsonElement data, JsonElement extraData) {
            this.data = data;
            this.extraData = extraData;
        }
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private static AppServer running;

    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    private final Store store;
    private HttpServer http;

    public AppServer(Store store) {
        this.store = store;
    }

    public Store store() {
        return store;
    }

    /**
     * Registers a handler for a path ("userapi/login/login"; a leading "/" is ignored).
     */
    public void on(String path, Handler handler) {
        handlers.put(trim(path), handler);
    }

    /**
     * Serves path with the handler already registered under served: one behaviour that the app
     * asks for under two paths.
     */
    void alias(String path, String served) {
        handlers.put(trim(path), handlers.get(trim(served)));
    }

    /**
     * Every module's endpoints, each module with its own class.
     */
    static void registerAll(AppServer server) {
        UserEndpoints.register(server);
        UserPartEndpoints.register(server);
        HomeEndpoints.register(server);
        MainEndpoints.register(server);
        ShopEndpoints.register(server);
        MockPlanReciteEndpoints.register(server);
        CourseEndpoints.register(server);
        ImEndpoints.register(server);
        CommunityEndpoints.register(server);
        PracticeEndpoints.register(server);
        ClassroomEndpoints.register(server);
        SubjectiveEndpoints.register(server);
        server.alias("study/selectUserBatch", "userapi/realUser/selectUserBatch");
        server.alias("courseapi/coursePackage/v4/getGoodsCoursePackageDtoByPackId", "courseapi/coursePackage/detail");
    }

    /**
     * Binds 127.0.0.1:port (0 = a free port) and returns the port. With daemon set, the server's
     * threads don't keep the process alive (the dispatcher takes the daemon state of the thread
     * that starts it).
     */
    public synchronized int start(int port, boolean daemon) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::serve);
        http.createContext("/files/", CourseEndpoints::serveFile);
        http.createContext("/media/", CourseEndpoints::serveMedia);
        http.createContext("/shoppingMall/", ShopEndpoints::servePage);
        http.createContext("/app/appraise/", PracticeEndpoints::serveAppraise);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "app-server");
            t.setDaemon(daemon);
            return t;
        }));
        Thread starter = new Thread(http::start, "app-server-start");
        starter.setDaemon(daemon);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    /**
     * The one server of this process: started on a free port at the first call, with the setting
     * pointed at it. Interfaces read their base URL once, so one process keeps one server.
     */
    public static synchronized AppServer startLocal() throws IOException {
        if (running == null) {
            AppServer server = new AppServer(Store.load());
            registerAll(server);
            server.start(0, true);
            System.setProperty(SERVER_PROPERTY, server.baseUrl());
            running = server;
        }
        return running;
    }

    public static synchronized AppServer current() {
        return running;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        AppServer server = new AppServer(Store.load());
        registerAll(server);
        server.start(port, false);
        System.out.println("app server at " + server.baseUrl());
    }

    private void serve(HttpExchange exchange) throws IOException {
        if (ImEndpoints.serveOss(exchange)) {
            return;
        }
        int status = 200;
        JsonObject answer = new JsonObject();
        try {
            Request request = Request.read(exchange, store);
            Handler handler = handlers.get(request.path);
            if (handler == null) {
                status = 404;
                answer.addProperty("code", 404);
                answer.addProperty("msg", "没有这个接口：" + request.path);
                System.err.println("app server: no handler for " + request.path);
            } else {
                try {
                    Object data = handler.handle(request);
                    answer.addProperty("code", 0);
                    answer.addProperty("msg", "成功");
                    answer.addProperty("current", System.currentTimeMillis());
                    if (data instanceof WithExtra) {
                        answer.add("extraData", ((WithExtra) data).extraData);
                        data = ((WithExtra) data).data;
                    }
                    answer.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
                } catch (ApiError e) {
                    answer.addProperty("code", e.code);
                    answer.addProperty("msg", e.getMessage());
                    if (e.data != null) {
                        answer.add("data", e.data);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            answer = new JsonObject();
            answer.addProperty("code", 500);
            answer.addProperty("msg", String.valueOf(e));
        }
        byte[] bytes = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static String trim(String path) {
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        return path;
    }
}
