package com.sellatia.course.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;

import com.sellatia.course.R;

/**
 * A net-disk course's notes (the page at its descUrl) over the course screen; "知道了" closes it.
 */
public class NetDiskCourseTipsDialog extends Dialog {

    public NetDiskCourseTipsDialog(Activity activity, String descUrl) {
        super(activity);
        setContentView(R.layout.dialog_net_disk_course_tips);
        WebView webView = findViewById(R.id.web_view);
        if (descUrl != null) {
            webView.loadUrl(descUrl);
        }
        findViewById(R.id.ok).setOnClickListener(v -> dismiss());
    }
}
