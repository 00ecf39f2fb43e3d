package com.sellatia.course.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;

/**
 * Tells that a net-disk course's chapters were clocked in (the last one named by cardId of courseId).
 */
public class ClockSucDialog extends Dialog {
    final int cardId;
    final int courseId;

    public ClockSucDialog(Activity activity, int cardId, int courseId) {
        super(activity);
        this.cardId = cardId;
        this.courseId = courseId;
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(Color.WHITE);
        int pad = ConvertUtils.dp2px(24);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(activity);
        title.setText("打卡成功");
        title.setTextColor(Color.parseColor("#2E9E5B"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        root.addView(title);
        TextView hint = new TextView(activity);
        hint.setText("学习进度已更新，继续加油！");
        hint.setTextColor(Color.parseColor("#666666"));
        root.addView(hint);
        TextView ok = new TextView(activity);
        ok.setText("知道了");
        ok.setTextColor(Color.WHITE);
        ok.setBackgroundColor(Color.parseColor("#2F7CF6"));
        ok.setGravity(Gravity.CENTER);
        ok.setPadding(pad, pad / 3, pad, pad / 3);
        ok.setOnClickListener(v -> dismiss());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = pad / 2;
        root.addView(ok, lp);
        setContentView(root);
    }
}
