/*
 * Builds a send intent aimed at one package. An image is shared as a FileProvider content URI,
 * otherwise the share is plain text, and join assembles the text lines. send starts the activity
 * and turns a missing target app into a toast and false.
 */
package com.sellatia.share;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.ToastUtils;

import java.io.File;

/**
 * Hands a text or a picture to another app with the system's send intent.
 */
class ShareIntents {

    /**
     * Returns false, with a toast naming the app, when it is not installed.
     */
    static boolean send(Context context, String packageName, String appName, String text, String imagePath) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // Fixing the package makes a missing app throw ActivityNotFoundException instead of
        // opening a chooser.
        intent.setPackage(packageName);
        if (imagePath != null) {
            // The authority is the app's package name plus ".fileprovider" and must match the
            // provider declared for it. The file must lie under that provider's configured paths.
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(imagePath));
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            // Lets the receiving app read the URI through this grant.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setType("text/plain");
        }
        if (text != null) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        // Needed when context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            ToastUtils.showShort("请先安装" + appName);
            return false;
        }
    }

    static String join(String title, String des, String url) {
        StringBuilder sb = new StringBuilder();
        if (title != null && !title.isEmpty()) {
            sb.append(title);
        }
        if (des != null && !des.isEmpty()) {
            // Parts are joined with newlines, skipping null or empty ones: ("T", null, "u") gives
            // "T\nu", and all empty gives "", never null.
            sb.append(sb.length() > 0 ? "\n" : "").append(des);
        }
        if (url != null && !url.isEmpty()) {
            sb.append(sb.length() > 0 ? "\n" : "").append(url);
        }
        return sb.toString();
    }
}
