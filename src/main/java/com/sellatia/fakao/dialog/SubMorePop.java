package com.sellatia.fakao.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sellatia.fakao.R;
import com.sellatia.fakao.util.DeviceUtil;

/**
 * The "more" menu of a subjective topic: collect/uncollect (R.id.collection, with the caller's
 * word) and report (R.id.report).
 */
public class SubMorePop extends PopupWindow {

    public SubMorePop(Context context, final View.OnClickListener listener, String collectionText) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) listener.onClick(v);
            }
        };
        addItem(root, R.id.collection, collectionText, click);
        addItem(root, R.id.report, "纠错", click);
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void addItem(LinearLayout root, int id, String text, View.OnClickListener click) {
        TextView tv = new TextView(root.getContext());
        tv.setId(id);
        tv.setText(text);
        tv.setTextSize(14);
        tv.setTextColor(Color.parseColor("#333333"));
        tv.setGravity(Gravity.CENTER);
        int pad = DeviceUtil.dp2px(root.getContext(), 10);
        tv.setPadding(pad * 2, pad, pad * 2, pad);
        tv.setOnClickListener(click);
        root.addView(tv);
    }
}
