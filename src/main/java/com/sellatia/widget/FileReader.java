package com.sellatia.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.core.content.FileProvider;

import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;

/**
 * Opens a downloaded document: in the page with the X5 document reader, or in another app through
 * the system's share sheet.
 */
public class FileReader {

    /** Offers the file to other apps (for example to open or forward it). */
    public static void sendFile(Context context, File file) {
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, "发送文件");
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    /**
     * Shows the file in a reader view added to container. Returns the reader, or null when the
     * reader cannot open this kind of file.
     */
    public static TbsReaderView showFile(Activity activity, FrameLayout container, File file, TbsReaderView.ReaderCallback callback) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String ext = dot >= 0 ? name.substring(dot + 1).toLowerCase() : "";
        TbsReaderView reader = new TbsReaderView(activity, callback);
        if (!reader.preOpen(ext, false)) {
            return null;
        }
        container.addView(reader, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        Bundle params = new Bundle();
        params.putString("filePath", file.getAbsolutePath());
        params.putString("tempPath", activity.getCacheDir().getAbsolutePath());
        reader.openFile(params);
        return reader;
    }
}
