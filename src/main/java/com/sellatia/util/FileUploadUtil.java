/*
 * Uploads a file to the OSS bucket, either in the background or blocking the caller. Both paths
 * build the same request and get the client from the application object. The object key is the
 * folder, then the current millis and the file's own name.
 */
package com.sellatia.util;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.sellatia.base.BaseApplication;
import com.sellatia.routercore.RouterApplication;

import java.io.File;

/**
 * Uploads files to the app's OSS bucket under a folder per kind; the object key is
 * folder/millis_filename.
 */
public class FileUploadUtil {

    /**
     * Every request goes to this bucket.
     */
    public static String bucketName = "sellatia";
    /**
     * Folder names that callers pass as the folder argument.
     */
    public static String objectKeyImg = "img";
    public static String objectKeyVoice = "voice";
    public static String objectKeyFile = "file";
    public static String objectKeyGroupAvatar = "group_avatar";
    public static String objectKeyGroupFile = "group_file";

    /**
     * The app context must be a RouterApplication, or the cast throws ClassCastException.
     */
    private static OSS oss() {
        return ((RouterApplication) BaseApplication.getAppContext()).getOss();
    }

    private static PutObjectRequest request(String folder, File file) {
        // Folder "img" and file "a.jpg" give "img/<millis>_a.jpg", so uploads of the same name
        // made at different times get different keys.
        String key = folder + "/" + System.currentTimeMillis() + "_" + file.getName();
        return new PutObjectRequest(bucketName, key, file.getAbsolutePath());
    }

    /**
     * Uploads in the background; progress may be null.
     */
    public static OSSAsyncTask uploadFile(String folder, File file, OSSProgressCallback<PutObjectRequest> progress,
                                          OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        PutObjectRequest request = request(folder, file);
        if (progress != null) {
            request.setProgressCallback(progress);
        }
        // The task is returned so the caller can track or cancel the upload; the result comes to
        // callback.
        return oss().asyncPutObject(request, callback);
    }

    /**
     * Uploads on the calling thread; returns the request, or null when the upload failed.
     */
    public static PutObjectRequest uploadFileDirect(String folder, File file) {
        PutObjectRequest request = request(folder, file);
        try {
            // Blocks until the upload ends. Any exception is swallowed and its cause is lost;
            // callers see only null.
            oss().putObject(request);
            return request;
        } catch (Exception e) {
            return null;
        }
    }
}
