// Stand-in for Tencent X5 WebView (com.tencent.smtt): the TBS document reader is not rebuilt. The view
// shows a plain-text file's text; for any other file it shows the file's name and size.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class TbsReaderView extends FrameLayout {

    public interface ReaderCallback {
        void onCallBackAction(Integer actionType, Object args, Object result);
    }

    private static final long MAX_TEXT = 1024 * 1024;

    private final ReaderCallback callback;
    private final TextView textView;

    public TbsReaderView(Context context, ReaderCallback callback) {
        super(context);
        this.callback = callback;
        ScrollView scroll = new ScrollView(context);
        textView = new TextView(context);
        textView.setPadding(24, 24, 24, 24);
        scroll.addView(textView);
        addView(scroll);
    }

    /** Whether a file of this extension can be opened (plain text is shown, anything else by name). */
    public boolean preOpen(String fileExt, boolean download) {
        return fileExt != null && !fileExt.isEmpty();
    }

    /** Opens the file named by the "filePath" entry of the bundle. */
    public void openFile(Bundle params) {
        String path = params == null ? null : params.getString("filePath");
        File file = path == null ? null : new File(path);
        if (file == null || !file.isFile()) {
            textView.setText("文件不存在");
            return;
        }
        String name = file.getName().toLowerCase();
        if (name.endsWith(".txt") && file.length() <= MAX_TEXT) {
            try (InputStream in = new FileInputStream(file)) {
                byte[] data = new byte[(int) file.length()];
                int read = 0;
                while (read < data.length) {
                    int n = in.read(data, read, data.length - read);
                    if (n < 0) {
                        break;
                    }
                    read += n;
                }
                textView.setText(new String(data, 0, read, StandardCharsets.UTF_8));
                return;
            } catch (IOException e) {
                textView.setText(file.getName());
                return;
            }
        }
        textView.setText(file.getName() + "\n" + file.length() + " B");
    }

    public void onStop() {
        textView.setText("");
    }
}
