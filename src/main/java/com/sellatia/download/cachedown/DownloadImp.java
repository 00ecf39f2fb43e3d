/*
 * downloadPdf first looks up a saved path for the PDF id under file type 2. On a hit it only opens
 * the file. On a miss it downloads on a new thread, records the file in CacheSaveManager as
 * finished, and then opens it on the main thread. open routes to the file-reader screen with the
 * local path as its only extra.
 */
package com.sellatia.download.cachedown;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.sellatia.bean.CoursePdf;
import com.sellatia.download.cachesave.CacheFileEntity;
import com.sellatia.download.cachesave.CacheSaveManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a lecture PDF once into the app's files ("cache/2_{id}.pdf", the cache's PDF file) and opens it in the
 * file reader.
 */
public class DownloadImp {
    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler main = new Handler(Looper.getMainLooper());

    public static void downloadPdf(CoursePdf coursePdf, boolean isOpen) {
        String id = String.valueOf(coursePdf.getId());
        String cached = CacheSaveManager.getFilePathById(2, id);
        // With isOpen false, a cached PDF needs no work at all.
        if (cached != null) {
            if (isOpen) open(cached);
            return;
        }
        // An empty URL ends here with a toast, and nothing is saved.
        if (TextUtils.isEmpty(coursePdf.getCoursePdfUrl())) {
            ToastUtils.showShort("讲义地址为空");
            return;
        }
        new Thread(() -> {
            File dir = new File(Utils.getApp().getFilesDir(), "cache");
            // This is the same name CacheDownloadManager gives a type-2 file, so both write to the
            // same PDF path.
            File file = new File(dir, "2_" + id + ".pdf");
            try (Response response = client.newCall(new Request.Builder().url(coursePdf.getCoursePdfUrl()).build()).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    throw new java.io.IOException("HTTP " + response.code());
                }
                dir.mkdirs();
                long size = 0;
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                        size += n;
                    }
                }
                // An entity already saved for this id is updated in place; otherwise a new one is
                // built from the PDF's name and URL.
                CacheFileEntity entity = CacheSaveManager.getChildFileByType(2, id);
                if (entity == null) {
                    entity = new CacheFileEntity(id, 2, "", coursePdf.getName(), coursePdf.getCoursePdfUrl());
                }
                entity.setPath(file.getAbsolutePath());
                entity.setSize(size);
                entity.setProgress(100);
                // Progress 100 and state 4 match what CacheDownloadManager saves when a download
                // completes.
                entity.setDownState(4);
                CacheSaveManager.saveFile(entity);
                // Opening is posted to the main thread after the entity has been saved.
                main.post(() -> {
                    if (isOpen) open(file.getAbsolutePath());
                });
            } catch (Exception e) {
                // A failed or half-written download leaves no file behind, and nothing is saved.
                file.delete();
                main.post(() -> ToastUtils.showShort("讲义下载失败"));
            }
        }).start();
    }

    private static void open(String path) {
        ARouter.getInstance().build("/APP/FILE_READER_ACT_MAP").withString("filePath", path).navigation();
    }
}
