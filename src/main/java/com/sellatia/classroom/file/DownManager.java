/*
 * Process-wide singleton that queues downloads on one background thread. Each download streams
 * into a .part file, which is then renamed into place, and every state change is posted to one
 * registered callback on the main thread. States are kept in a concurrent map keyed by id.
 * getState also counts an existing file on disk as done. getFilePath answers only for ids the map
 * has already seen through getState or addDown. The callback can be replaced or cleared at any
 * time, and posts that run while none is set are dropped.
 */
package com.sellatia.classroom.file;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads class materials into the app's files ("classroom_file/<id>.<type>") one at a time and
 * tells the registered call of every state change. A file already on disk counts as downloaded.
 */
public class DownManager {

    /**
     * States a DownFile goes through: NORMAL means not started, ING means queued or running, OK
     * means finished and ERR means failed.
     */
    public static final class DownState {
        public static final int STATE_DOWN_NORMAL = 0;
        public static final int STATE_DOWN_ING = 1;
        public static final int STATE_DOWN_OK = 2;
        public static final int STATE_DOWN_ERR = 3;
    }

    public interface DownNotifyCall {
        void notifyCall(String id, int state);
    }

    /**
     * The map's record for one id. addDown replaces any earlier record for the same id.
     */
    public static class DownFile {
        public final String id;
        public final String url;
        public final String name;
        public int state;

        public DownFile(String id, String url, String name, int state) {
            this.id = id;
            this.url = url;
            this.name = name;
            this.state = state;
        }

        /**
         * The file type of a url, in lower case, without query or fragment: ".../a.PDF?x=1" gives
         * "pdf"; "" when it has none.
         */
        public static String getEndType(String url) {
            if (TextUtils.isEmpty(url)) return "";
            String path = url;
            int cut = path.indexOf('?');
            if (cut >= 0) path = path.substring(0, cut);
            cut = path.indexOf('#');
            if (cut >= 0) path = path.substring(0, cut);
            int slash = path.lastIndexOf('/');
            int dot = path.lastIndexOf('.');
            return dot > slash ? path.substring(dot + 1).toLowerCase() : "";
        }
    }

    private static final DownManager INSTANCE = new DownManager();

    public static DownManager getInstance() {
        return INSTANCE;
    }

    private final Map<String, DownFile> mFiles = new ConcurrentHashMap<>();
    /**
     * A single thread means downloads run one at a time, in the order addDown queued them.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final OkHttpClient mClient = new OkHttpClient();
    /**
     * notifyState reads this on the main thread when each post runs, so the callback current at
     * delivery time is the one used.
     */
    private DownNotifyCall mCall;

    private DownManager() {
    }

    public void setCall(DownNotifyCall call) {
        mCall = call;
    }

    public void removeCall() {
        mCall = null;
    }

    private File fileOf(String id, String url) {
        File dir = new File(Utils.getApp().getFilesDir(), "classroom_file");
        String type = DownFile.getEndType(url);
        // The same id with a different url type maps to a different file.
        return new File(dir, TextUtils.isEmpty(type) ? id : id + "." + type);
    }

    public int getState(DownFile file) {
        DownFile known = mFiles.get(file.id);
        // A known ING or ERR state wins even if a file exists on disk. A known OK is checked
        // against the disk again.
        if (known != null && known.state != DownState.STATE_DOWN_OK) return known.state;
        if (!fileOf(file.id, file.url).exists()) return DownState.STATE_DOWN_NORMAL;
        // Caching the file as OK lets getFilePath answer for files that were found on disk.
        mFiles.put(file.id, new DownFile(file.id, file.url, file.name, DownState.STATE_DOWN_OK));
        return DownState.STATE_DOWN_OK;
    }

    public String getFilePath(String id) {
        DownFile known = mFiles.get(id);
        // Returns null until the id is known. Otherwise it returns the path even if the file has
        // not finished downloading.
        return known == null ? null : fileOf(id, known.url).getAbsolutePath();
    }

    public void addDown(String id, String url, String name) {
        DownFile file = new DownFile(id, url, name, DownState.STATE_DOWN_ING);
        // The record is stored before queueing, so getState returns ING at once. Adding the same
        // id again queues a second download that replaces the record.
        mFiles.put(id, file);
        notifyState(file);
        mExecutor.execute(() -> {
            File target = fileOf(id, url);
            // Writing to .part first means fileOf(...).exists() never sees a half-written file.
            File part = new File(target.getPath() + ".part");
            try {
                target.getParentFile().mkdirs();
                try (Response response = mClient.newCall(new Request.Builder().url(url).build()).execute()) {
                    // A non-2xx reply or a missing body takes the same error path as a failed
                    // transfer.
                    if (!response.isSuccessful() || response.body() == null) throw new java.io.IOException("HTTP " + response.code());
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
                    }
                }
                // renameTo reports failure by returning false, so the false result is turned into
                // an exception and handled like any other error.
                if (!part.renameTo(target)) throw new java.io.IOException("rename failed");
                file.state = DownState.STATE_DOWN_OK;
            } catch (Exception e) {
                // Only the partial file is removed. Any earlier target file is left on disk.
                part.delete();
                file.state = DownState.STATE_DOWN_ERR;
            }
            notifyState(file);
        });
    }

    private void notifyState(DownFile file) {
        // The state is read when the post runs on the main thread, not when notifyState was
        // called.
        mMainHandler.post(() -> {
            DownNotifyCall call = mCall;
            if (call != null) call.notifyCall(file.id, file.state);
        });
    }
}
