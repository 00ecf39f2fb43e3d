package com.sellatia.course.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;

/**
 * A net-disk course's notes (the page at its descUrl) over the course screen; "知道了" closes it.
 */
public class NetDiskCourseTipsDialog extends Dialog {

    public NetDiskCourseTipsDialog(Activity activity, String descUrl) {
        super(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        TextView title = new TextView(activity);
        title.setText("课程须知");
        title.setTextColor(Color.parseColor("#333333"));
        int pad = ConvertUtils.dp2px(16);
        title.setPadding(pad, pad, pad, pad);
        root.addView(title);
        WebView webView = new WebView(activity);
        if (descUrl != null) {
            webView.loadUrl(descUrl);
        }
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ConvertUtils.dp2px(320)));
        TextView ok = new TextView(activity);
        ok.setText("知道了");
        ok.setTextColor(Color.parseColor("#2F7CF6"));
        ok.setPadding(pad, pad, pad, pad);
        ok.setOnClickListener(v -> dismiss());
        root.addView(ok);
        setContentView(root);
    }
}
