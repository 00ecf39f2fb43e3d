/*
 * Only one upload runs per process: sendUpload claims the static mIsUpload flag under the class
 * lock and starts a worker thread, and upload clears the flag in finally whatever happens. Which
 * rows go out is left to DataCollectDBManager.getTopSizeEntry, steered by this instance's
 * mForceSend. Errors never reach the caller; they only set the static error flag and write a debug
 * log line.
 */
package com.sellatia.datacollect.net;

import com.sellatia.datacollect.Log;
import com.sellatia.datacollect.entry.DataEntry;
import com.sellatia.datacollect.sql.DataCollectDBManager;
import com.sellatia.routercore.Config;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads the queued events, up to one batch at a time, as a JSON array to the server's
 * collect/upload. The answer's code goes to DataCollectDBManager: 0 deletes the rows, any other
 * code marks them. A failed call sets mIsUploadError, which stops the automatic uploads until a
 * forced one succeeds.
 */
public class DataSend {
    private static final String TAG = DataSend.class.getSimpleName();

    public static volatile boolean mIsUpload = false;
    public static volatile boolean mIsUploadError = false;

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build();

    private volatile boolean mForceSend = false;

    public void updateForceSend(boolean force) {
        mForceSend = force;
    }

    public void sendUpload() {
        // The check and the set happen under one lock, so two callers cannot both start a thread;
        // a call made while an upload runs is dropped, not queued.
        synchronized (DataSend.class) {
            if (mIsUpload) {
                return;
            }
            mIsUpload = true;
        }
        new Thread(this::upload, "DataSend").start();
    }

    private void upload() {
        try {
            DataCollectDBManager manager = DataCollectDBManager.getInstance();
            List<DataEntry> list = manager == null ? null : manager.getTopSizeEntry(mForceSend);
            // A missing or empty batch leaves mIsUploadError and mForceSend as they were.
            if (list == null || list.isEmpty()) {
                return;
            }
            JSONArray array = new JSONArray();
            for (DataEntry entry : list) {
                String json = entry.toJsonString();
                // Entries whose JSON text is empty are skipped; malformed text throws and fails
                // the whole batch.
                if (!json.isEmpty()) {
                    array.put(new JSONObject(json));
                }
            }
            Request request = new Request.Builder()
                    .url(Config.getBaseHost() + "collect/upload")
                    .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), array.toString()))
                    .build();
            try (Response response = CLIENT.newCall(request).execute()) {
                String body = response.body() == null ? "" : response.body().string();
                // Example: HTTP 200 with body {"code":0} gives 0, a body without code gives -1,
                // and HTTP 500 gives 500 itself. A 200 body that is not JSON throws, so the rows
                // are left untouched.
                int code = response.isSuccessful() ? new JSONObject(body).optInt("code", -1) : response.code();
                manager.updateUploadState(code, list);
                // Any answer from the server, even an HTTP error status, counts as a completed
                // call and clears the error flag.
                mIsUploadError = false;
                mForceSend = false;
                Log.d(TAG, "upload code=" + code);
            }
        } catch (Exception e) {
            mIsUploadError = true;
            Log.d(TAG, "upload failed " + e.getMessage());
        } finally {
            // This also runs after the early return, so an empty batch never blocks later uploads.
            mIsUpload = false;
        }
    }
}
