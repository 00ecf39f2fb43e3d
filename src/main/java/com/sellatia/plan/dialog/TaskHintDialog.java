package com.sellatia.plan.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.sellatia.plan.R;

/**
 * A small card of the task screens: a title, a message and a button that closes it.
 */
class TaskHintDialog extends Dialog {

    protected final TextView mButton;

    TaskHintDialog(Context context, String title, String message) {
        super(context);
        setContentView(R.layout.dialog_task_hint);
        ((TextView) findViewById(R.id.title)).setText(title);
        ((TextView) findViewById(R.id.message)).setText(message);
        mButton = findViewById(R.id.button);
        mButton.setOnClickListener(v -> dismiss());
    }
}
