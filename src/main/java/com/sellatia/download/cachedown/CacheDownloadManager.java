/*
 * A single shared instance keeps a FIFO queue of waiting files and at most one current file, whose
 * download runs on its own worker thread. The manager's monitor guards queue, current and
 * currentCall. The worker takes that lock before each progress report and at the end, and quits
 * quietly once current is no longer its file, which is how pause and interrupt stop it. Every
 * state change goes through report, which saves a copy through CacheSaveManager and posts the
 * callback. The states used are 5 when queued, 1 while downloading, 0 when paused, 2 on failure
 * and 4 when done.
 */
package com.sellatia.download.cachedown;

import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.Utils;
import com.sellatia.download.cachesave.CacheClassEntity;
import com.sellatia.download.cachesave.CacheCourseEntity;
import com.sellatia.download.cachesave.CacheFileEntity;
import com.sellatia.download.cachesave.CacheSaveManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads the cached files one at a time in the order they were added, into the app's files ("cache/"); each
 * change of a file's state or progress is saved and reported to the callback on the main thread.
 */
public class CacheDownloadManager {

    public interface DownCallBack {
        void callback(CacheFileEntity fileEntity, int progress, int downState);
    }

    private static CacheDownloadManager instance;
    private final OkHttpClient client = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Waiting files in order; contains and remove match by equals, so an equal copy of an entity
     * counts as the same file.
     */
    private final LinkedList<CacheFileEntity> queue = new LinkedList<>();
    /**
     * The file owned by the worker thread; clearing it tells that thread to stop without reporting
     * anything.
     */
    private CacheFileEntity current;
    private Call currentCall;
    private DownCallBack downCallBack;

    public static synchronized CacheDownloadManager getInstance() {
        if (instance == null) {
            instance = new CacheDownloadManager();
        }
        return instance;
    }

    public void setDownCallback(DownCallBack downCallBack) {
        this.downCallBack = downCallBack;
    }

    /**
     * Sets, saves and reports a file's progress and state. The screens write what they are told into the same
     * entity on the main thread (without this lock), so the values travel with the report and are saved as given
     * rather than read back from the entity.
     */
    private void report(CacheFileEntity file, int progress, int state) {
        synchronized (file) {
            file.setProgress(progress);
            file.setDownState(state);
            CacheFileEntity saved = GsonUtils.fromJson(GsonUtils.toJson(file), CacheFileEntity.class);
            saved.setProgress(progress);
            saved.setDownState(state);
            CacheSaveManager.saveFile(saved);
        }
        // The callback is read once, so the posted task uses the one that was set when the change
        // happened, even if a screen replaces it before the post runs.
        DownCallBack cb = downCallBack;
        main.post(() -> {
            if (cb != null) cb.callback(file, progress, state);
        });
    }

    public synchronized void add(CacheFileEntity file) {
        // Example: adding a file that is downloading or already queued changes nothing and reports
        // nothing.
        if (file.equals(current) || queue.contains(file)) {
            return;
        }
        queue.add(file);
        // Reports waiting with the file's saved progress; next may at once move it on to
        // downloading when nothing else is running.
        report(file, file.getProgress(), 5);
        next();
    }

    public synchronized void add(List<CacheFileEntity> files) {
        // Loops over a copy, so changes to the given list during the loop do not disturb it.
        for (CacheFileEntity file : new ArrayList<>(files)) {
            add(file);
        }
    }

    /**
     * A waiting file leaves the queue, the one downloading stops; both are paused.
     */
    public synchronized void pause(CacheFileEntity file) {
        if (file.equals(current)) {
            if (currentCall != null) {
                // The cancelled call makes the worker's execute or read throw; its catch finds
                // current changed and returns, so no failure is reported and the partial file
                // stays.
                currentCall.cancel();
            }
            current = null;
            currentCall = null;
        } else if (!queue.remove(file)) {
            // A file that is neither current nor waiting is left untouched, and nothing is
            // reported.
            return;
        }
        report(file, file.getProgress(), 0);
        next();
    }

    /**
     * Cancels the files given (all of them that wait or download).
     */
    public synchronized void remove(List<CacheFileEntity> files) {
        for (CacheFileEntity file : new ArrayList<>(files)) {
            // Each file goes through pause, so every file removed here is reported and saved with
            // state 0.
            pause(file);
        }
    }

    /**
     * Stops for now (the screen goes): the files keep their waiting/downloading state until restore.
     */
    public synchronized void interrupt() {
        // Nothing is reported or saved here, so the stored states stay 1 or 5 and restore later
        // picks these files up.
        if (currentCall != null) {
            currentCall.cancel();
        }
        current = null;
        currentCall = null;
        queue.clear();
    }

    /**
     * Takes up again every file saved as waiting or downloading.
     */
    public synchronized void restore() {
        // Walks package types 1 and 2, each course of each package, and file types 0 to 2 for each
        // child id. Files found in state 1 or 5 are queued in that order, and add skips any that
        // are already queued.
        for (int type = 1; type <= 2; type++) {
            for (CacheCourseEntity course : CacheSaveManager.getCourseList(type)) {
                for (String classId : course.getClassIds()) {
                    CacheClassEntity entity = CacheSaveManager.getClassEntity(classId);
                    if (entity == null) continue;
                    for (String fileId : entity.getChildClassIds()) {
                        for (int t = 0; t <= 2; t++) {
                            CacheFileEntity f = CacheSaveManager.getChildFileByType(t, fileId);
                            if (f != null && (f.getDownState() == 1 || f.getDownState() == 5)) {
                                add(f);
                            }
                        }
                    }
                }
            }
        }
    }

    private synchronized void next() {
        // Keeps the one-at-a-time rule: while a download runs, or when the queue is empty, there
        // is nothing to start.
        if (current != null || queue.isEmpty()) {
            return;
        }
        CacheFileEntity file = queue.poll();
        current = file;
        report(file, file.getProgress(), 1);
        // Each file gets a new thread; the lock is released when next returns, before the worker
        // needs it.
        new Thread(() -> download(file)).start();
    }

    private void download(CacheFileEntity file) {
        // Example: fileType 1 with fileId 42 is saved as cache/1_42.mp4; any type other than 0 or
        // 1 gets .pdf.
        String ext = file.getFileType() == 0 ? ".mp3" : file.getFileType() == 1 ? ".mp4" : ".pdf";
        File dir = new File(Utils.getApp().getFilesDir(), "cache");
        File target = new File(dir, file.getFileType() + "_" + file.getFileId() + ext);
        Call call;
        try {
            // A file without a URL gets one from CacheSaveManager.fetchPdfUrl, outside the lock,
            // and keeps it on the entity.
            String url = file.getUrl() != null ? file.getUrl() : CacheSaveManager.fetchPdfUrl(file.getFileId());
            file.setUrl(url);
            synchronized (this) {
                // A pause during the URL lookup has already cleared current, so the request is
                // never made; registering currentCall under the lock lets a later pause cancel it.
                if (current != file) return;
                call = client.newCall(new Request.Builder().url(url).build());
                currentCall = call;
            }
            try (Response response = call.execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    throw new IOException("HTTP " + response.code());
                }
                long total = response.body().contentLength();
                // contentLength is -1 when unknown; size is then 0 and progress stays 0 until
                // completion reports 100.
                file.setSize(Math.max(total, 0));
                dir.mkdirs();
                long done = 0;
                int lastProgress = -1;
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(target)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                        done += n;
                        // Example: 1,000,000 of 2,000,000 bytes gives 50. Only a new whole percent
                        // is reported, so there are at most 101 reports per file, and the product
                        // is computed as a long.
                        int progress = total > 0 ? (int) (done * 100 / total) : 0;
                        if (progress != lastProgress) {
                            lastProgress = progress;
                            synchronized (this) {
                                if (current != file) return;
                                report(file, progress, 1);
                            }
                        }
                    }
                }
                synchronized (this) {
                    if (current != file) return;
                    // The real byte count replaces the header's length; current is cleared before
                    // next so the queue moves on.
                    file.setSize(done);
                    file.setPath(target.getAbsolutePath());
                    current = null;
                    currentCall = null;
                    report(file, 100, 4);
                    next();
                }
            }
        } catch (Exception e) {
            synchronized (this) {
                if (current != file) return;
                // A real failure removes the partial file and keeps the last progress with state
                // 2.
                target.delete();
                current = null;
                currentCall = null;
                report(file, file.getProgress(), 2);
                next();
            }
        }
    }
}
