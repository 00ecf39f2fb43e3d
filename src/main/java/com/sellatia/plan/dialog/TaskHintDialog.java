package com.sellatia.plan.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A small card of the task screens: a title, a message and a button that closes it.
 */
class TaskHintDialog extends Dialog {

    protected final LinearLayout mLayout;
    protected final TextView mButton;

    TaskHintDialog(Context context, String title, String message) {
        super(context);
        int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
        mLayout = new LinearLayout(context);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        mLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        mLayout.setPadding(pad, pad, pad, pad);
        TextView titleTv = new TextView(context);
        titleTv.setTextSize(18);
        titleTv.setText(title);
        mLayout.addView(titleTv);
        TextView messageTv = new TextView(context);
        messageTv.setPadding(0, pad / 2, 0, pad / 2);
        messageTv.setText(message);
        mLayout.addView(messageTv);
        mButton = new TextView(context);
        mButton.setText("知道了");
        mButton.setTextColor(0xFF1A8FF6);
        mButton.setPadding(pad, pad / 2, pad, pad / 2);
        mButton.setOnClickListener(v -> dismiss());
        mLayout.addView(mButton);
        setContentView(mLayout);
    }
}
