/*
 * Keeps a net-disk access token with its expiry, lists remote folders, and downloads files into a
 * local folder, reporting results on the main thread. Setup is a chain: setApplicationContext,
 * setDownloadPath and appKey should run before init, otherwise init skips loading the token or
 * creating the folder. authSuccess and exitLogin change the token, store it through saveAuth and
 * post an event to the listeners. listFiles fetches JSON on a worker thread through get, and
 * download hands each file to FileDownloader. All of these paths share the singleton's token,
 * expiry and listener list.
 */
package com.sellatia.baidunetdisk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.sellatia.baidunetdisk.bean.AuthInfo;
import com.sellatia.baidunetdisk.bean.NetFile;
import com.sellatia.baidunetdisk.model.EventListener;
import com.sellatia.routercore.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The app's side of the Baidu net disk, an outside service that is not rebuilt here: it keeps the
 * authorisation the app gives it, lists the user's net-disk files and downloads them into the
 * download folder. The net disk itself is reached through the app's server ("sellatia.server"
 * setting), so no call leaves this machine.
 */
public class BaiduNetDiskManager {

    public static final String EVENT_AUTH_SUCCESS = "auth_success";
    public static final String EVENT_AUTH_FAIL = "auth_fail";
    public static final String EVENT_EXIT_LOGIN = "exit_login";
    public static final String EVENT_DOWNLOAD = "download";

    private static final String PREFS = "baidu_net_disk";

    private static BaiduNetDiskManager instance;

    /** Opens a downloaded file: the app hands it to its file reader. */
    public interface OpenFileListener {
        void openFile(String filePath);
    }

    public interface Callback<T> {
        void onResult(T data, String error);
    }

    /**
     * Every callback and event is posted through this handler, so listeners and Callback.onResult
     * run on the main thread even when the work finished on another thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write lets postEvent iterate while a listener registers or unregisters during the
     * callback, without a ConcurrentModificationException.
     */
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * One client is reused by every get call. A connect or read taking longer than 20 seconds ends
     * as the generic network error in get.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS).build();
    private final Gson gson = new Gson();

    private Context context;
    private String downloadPath;
    private String appKey;
    private OpenFileListener openFileListener;
    private String accessToken;
    /**
     * Absolute expiry in epoch milliseconds. Zero means there is no login, and isAuth treats it as
     * expired.
     */
    private long expiresAt;

    public static synchronized BaiduNetDiskManager getInstance() {
        if (instance == null) {
            instance = new BaiduNetDiskManager();
        }
        return instance;
    }

    public BaiduNetDiskManager setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
        return this;
    }

    public BaiduNetDiskManager setApplicationContext(Context context) {
        // Keeps the application context when there is one, so the singleton does not hold on to an
        // activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return this;
    }

    public BaiduNetDiskManager appKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    /**
     * Reads back the authorisation stored by an earlier run and makes the download folder.
     */
    public void init() {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            accessToken = sp.getString("access_token", null);
            expiresAt = sp.getLong("expires_at", 0);
            // A stored token that has already expired is loaded into the fields but is not
            // published to DataCache.
            DataCache.accessToken = isAuth() ? accessToken : null;
        }
        if (downloadPath != null) {
            new File(downloadPath).mkdirs();
        }
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public void setOpenFileListener(OpenFileListener openFileListener) {
        this.openFileListener = openFileListener;
    }

    public void openFile(String filePath) {
        if (openFileListener != null) {
            openFileListener.openFile(filePath);
        }
    }

    public void registerEventListener(EventListener listener) {
        // Ignores null and duplicates, so registering the same listener twice still delivers each
        // event once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterEventListener(EventListener listener) {
        listeners.remove(listener);
    }

    private void postEvent(String message, Object data) {
        // The loop runs later, on the main thread, over the listeners registered at that moment.
        mainHandler.post(() -> {
            for (EventListener l : listeners) {
                l.onBaiduEvent(message, data);
            }
        });
    }

    public static boolean isAuth() {
        BaiduNetDiskManager m = getInstance();
        // Needs both a non-empty token and an expiry still in the future. The token is not checked
        // against the server here.
        return !TextUtils.isEmpty(m.accessToken) && System.currentTimeMillis() < m.expiresAt;
    }

    /**
     * Keeps the token the authorisation page gave (expiresIn in seconds) and tells the listeners.
     */
    public static void authSuccess(String accessToken, long expiresIn) {
        BaiduNetDiskManager m = getInstance();
        m.accessToken = accessToken;
        // expiresIn is in seconds. For example, 7200 gives now plus 7,200,000 ms.
        m.expiresAt = System.currentTimeMillis() + expiresIn * 1000L;
        DataCache.accessToken = accessToken;
        m.saveAuth();
        m.postEvent(EVENT_AUTH_SUCCESS, accessToken);
    }

    public void exitLogin() {
        accessToken = null;
        expiresAt = 0;
        DataCache.accessToken = null;
        // Stores the null token and zero expiry, so the next init finds no login.
        saveAuth();
        postEvent(EVENT_EXIT_LOGIN, null);
    }

    private void saveAuth() {
        if (context != null) {
            // apply writes in the background. Without a context nothing is stored, and the token
            // lasts only for this process.
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                    .putString("access_token", accessToken).putLong("expires_at", expiresAt).apply();
        }
    }

    /**
     * Opens the net disk's authorisation page for this app (its app key); the token it grants comes back
     * through {@link #authSuccess}.
     */
    public void requestAuthInfo() {
        AuthActivity.Companion.newIntent(context, new AuthInfo(appKey));
    }

    /**
     * The files of one net-disk folder ("/" the root).
     */
    public void listFiles(String dir, Callback<List<NetFile>> callback) {
        // Fails at once on the caller's own thread with null data and an error message, before any
        // request is made.
        if (!isAuth()) {
            callback.onResult(null, "请先登录百度网盘");
            return;
        }
        // HttpUrl.get throws IllegalArgumentException if the base host plus path is not a valid
        // http or https URL. The builder percent-encodes the token and dir.
        HttpUrl url = HttpUrl.get(Config.getBaseHost() + "netdisk/file/list").newBuilder()
                .addQueryParameter("access_token", accessToken)
                .addQueryParameter("dir", dir).build();
        get(url, new TypeToken<List<NetFile>>() { }, callback);
    }

    /**
     * Where a file of the net disk is kept once downloaded.
     */
    public File localFile(NetFile file) {
        // The local name is the server filename alone, so files with the same name in different
        // remote folders map to one local path.
        return new File(downloadPath, file.getServerFilename());
    }

    /**
     * The downloaded files, newest first.
     */
    public List<File> downloadedFiles() {
        List<File> out = new ArrayList<>();
        File[] files = downloadPath == null ? null : new File(downloadPath).listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isFile()) {
                    out.add(f);
                }
            }
        }
        // Sorted by lastModified in descending order. A missing or empty folder, or a null
        // downloadPath, gives an empty list.
        java.util.Collections.sort(out, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        return out;
    }

    /**
     * Downloads the files into the download folder; each finished (or failed) one is told to the
     * listeners as a "download" event with its local path.
     */
    public void download(List<NetFile> files) {
        for (NetFile file : files) {
            // Folders and entries without a download link are skipped, and no event is posted for
            // them.
            if (file.isDir() || TextUtils.isEmpty(file.getDlink())) {
                continue;
            }
            String link = HttpUrl.get(Config.getBaseHost() + file.getDlink()).newBuilder()
                    .addQueryParameter("access_token", accessToken).build().toString();
            FileDownloader.getImpl().create(link).setPath(localFile(file).getAbsolutePath())
                    .setListener(new FileDownloadListener() {
                        @Override
                        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        }

                        @Override
                        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        }

                        @Override
                        protected void completed(BaseDownloadTask task) {
                            // Success and error both post a download event. Listeners tell them
                            // apart by the data: the local path on success, null on error.
                            postEvent(EVENT_DOWNLOAD, task.getTargetFilePath());
                        }

                        @Override
                        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        }

                        @Override
                        protected void error(BaseDownloadTask task, Throwable e) {
                            postEvent(EVENT_DOWNLOAD, null);
                        }

                        @Override
                        protected void warn(BaseDownloadTask task) {
                        }
                    }).start();
        }
    }

    private <T> void get(HttpUrl url, TypeToken<T> type, Callback<T> callback) {
        // Each request gets its own named thread, because the blocking execute must not run on the
        // main thread.
        new Thread(() -> {
            T data = null;
            String error = null;
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                JsonObject body = gson.fromJson(response.body().string(), JsonObject.class);
                // A code of 0 means the data field is parsed into the requested type; any other
                // code passes msg on as the error. A missing field, bad JSON or an I/O failure
                // falls into the catch and becomes the generic network error.
                if (body.get("code").getAsInt() == 0) {
                    JsonElement d = body.get("data");
                    data = gson.fromJson(d, type.getType());
                } else {
                    error = body.get("msg").getAsString();
                }
            } catch (Exception e) {
                error = "网络异常";
            }
            // Copied into effectively final locals so that the lambda posted to the main thread
            // can capture them.
            T result = data;
            String err = error;
            mainHandler.post(() -> callback.onResult(result, err));
        }, "baidu-net-disk").start();
    }
}
