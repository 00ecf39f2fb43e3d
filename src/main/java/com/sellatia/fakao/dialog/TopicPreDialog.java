package com.sellatia.fakao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.Topic;

/**
 * A preview of a topic (type, title and choices); "去做题" runs the caller's click.
 */
public class TopicPreDialog extends Dialog {

    Topic topic;
    View.OnClickListener listener;

    public TopicPreDialog(Context context, Topic topic, View.OnClickListener listener) {
        super(context, R.style.theme_dialog);
        this.topic = topic;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = DialogKit.card(this, getContext());
        DialogKit.text(root, topic.getTypeName() == null ? "题目预览" : topic.getTypeName(), 17, true);
        ScrollView scrollView = new ScrollView(getContext());
        LinearLayout inner = new LinearLayout(getContext());
        inner.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(inner);
        root.addView(scrollView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        DialogKit.text(inner, Html.fromHtml(topic.getTitle() == null ? "" : topic.getTitle()), 15, false);
        if (topic.getItem() != null) DialogKit.text(inner, Html.fromHtml(topic.getItem()), 14, false);
        LinearLayout row = DialogKit.row(root);
        DialogKit.button(row, "关闭", false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        DialogKit.button(row, "去做题", true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) listener.onClick(v);
            }
        });
    }
}
