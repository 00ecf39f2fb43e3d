/*
 * Previews one topic before the user starts it. The header falls back to a default when the type
 * name is null, the title and choices are rendered from HTML, and the choices view is filled and
 * made visible only when the topic has them. The confirm button closes the dialog and then runs
 * the caller's listener with the clicked view.
 */
package com.sellatia.fakao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.Topic;
import com.sellatia.fakao.util.DeviceUtil;

/**
 * A preview of a topic (type, title and choices); "去做题" runs the caller's click.
 */
public class TopicPreDialog extends Dialog {

    /**
     * Read in onCreate without a null check, so it must be set before the dialog is shown.
     */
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
        setContentView(R.layout.dialog_topic_pre);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = 4 * DeviceUtil.getScreenWidth(getContext()) / 5;
        getWindow().setAttributes(params);

        ((TextView) findViewById(R.id.title)).setText(topic.getTypeName() == null ? "题目预览" : topic.getTypeName());
        ((TextView) findViewById(R.id.topic_title)).setText(Html.fromHtml(topic.getTitle() == null ? "" : topic.getTitle()));
        // When item is null the view keeps whatever visibility the layout gives it.
        if (topic.getItem() != null) {
            TextView item = findViewById(R.id.topic_item);
            item.setText(Html.fromHtml(topic.getItem()));
            item.setVisibility(View.VISIBLE);
        }
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, so the listener finds it
                // already closed.
                dismiss();
                if (listener != null) listener.onClick(v);
            }
        });
    }
}
