package com.sellatia.fakao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.DakaAndHomework;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shows a group announcement: its title, author and time, and its text.
 */
public class AnnDialog extends Dialog {

    DakaAndHomework ann;

    public AnnDialog(Context context, DakaAndHomework ann) {
        super(context, R.style.theme_dialog);
        this.ann = ann;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = DialogKit.card(this, getContext());
        DialogKit.text(root, TextUtils.isEmpty(ann.getTitle()) ? "群公告" : ann.getTitle(), 17, true);
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(ann.getCreateTime()));
        DialogKit.text(root, (ann.getUsername() == null ? "" : ann.getUsername() + "  ") + time, 12, false);
        ScrollView scrollView = new ScrollView(getContext());
        LinearLayout inner = new LinearLayout(getContext());
        inner.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(inner);
        root.addView(scrollView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        DialogKit.text(inner, ann.getContent(), 15, false);
        DialogKit.button(DialogKit.row(root), "知道了", true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
