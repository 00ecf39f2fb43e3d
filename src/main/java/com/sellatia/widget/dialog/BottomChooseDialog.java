package com.sellatia.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A sheet at the bottom of the screen with up to three choices and 取消. A null choice is left out;
 * a tap on choice N (0, 1, 2 in the order given) closes the sheet and reports N.
 */
public class BottomChooseDialog extends Dialog {

    public interface OnOKClickListener {
        void onClick(int which);
    }

    public BottomChooseDialog(Context context, String first, OnOKClickListener listener) {
        this(context, first, null, null, listener);
    }

    public BottomChooseDialog(Context context, String first, String second, OnOKClickListener listener) {
        this(context, first, second, null, listener);
    }

    public BottomChooseDialog(Context context, String first, String second, String third, OnOKClickListener listener) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.parseColor("#F5F5F5"));
        String[] choices = {first, second, third};
        for (int i = 0; i < choices.length; i++) {
            if (choices[i] == null) {
                continue;
            }
            final int which = i;
            TextView item = row(context, choices[i], Color.parseColor("#333333"));
            item.setOnClickListener(v -> {
                dismiss();
                if (listener != null) {
                    listener.onClick(which);
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(context, 50));
            params.bottomMargin = 1;
            root.addView(item, params);
        }
        TextView cancel = row(context, "取消", Color.parseColor("#999999"));
        cancel.setOnClickListener(v -> dismiss());
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(context, 50));
        cancelParams.topMargin = dp(context, 8);
        root.addView(cancel, cancelParams);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    static TextView row(Context context, String text, int color) {
        TextView row = new TextView(context);
        row.setText(text);
        row.setTextColor(color);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        row.setGravity(Gravity.CENTER);
        row.setBackgroundColor(Color.WHITE);
        return row;
    }

    static int dp(Context context, float value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
