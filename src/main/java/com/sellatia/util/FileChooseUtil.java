/*
 * Opens the camera, the image picker or the video picker for an activity's result, each with its
 * own request code from this class. All three go through one starter. If no app handles the
 * intent, it shows a toast and does not crash.
 */
package com.sellatia.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.ToastUtils;

import java.io.File;

/**
 * Starts the camera and the albums; the results come back to the activity with the request codes
 * below.
 */
public class FileChooseUtil {

    /**
     * The activity tells results apart in onActivityResult by these codes, so they must stay
     * distinct from its other request codes.
     */
    public static final int REQUEST_CAMERA = 1001;
    public static final int REQUEST_PIC_ALBUM = 1002;
    public static final int REQUEST_VIDEO_ALBUM = 1037;

    /**
     * The photo is written to file, shared through the app's file provider.
     */
    public static void openCamera(Activity activity, File file) {
        // The folder is made first, so the camera app has somewhere to write the file.
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // The authority is the package name plus ".fileprovider". A provider with that authority
        // must be declared, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Without these grants the camera app could not write the photo to the app's content URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(activity, intent, REQUEST_CAMERA);
    }

    public static void openPicAlbum(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Sets the same URI again and adds a MIME filter, so only images are offered; the video
        // picker does the same with video.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        start(activity, intent, REQUEST_PIC_ALBUM);
    }

    public static void openVideoAlbum(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
        start(activity, intent, REQUEST_VIDEO_ALBUM);
    }

    private static void start(Activity activity, Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            // ActivityNotFoundException is caught here, so a device with no matching app shows a
            // short toast.
            ToastUtils.showShort("没有可用的应用");
        }
    }
}
