package com.sellatia.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

/**
 * A bottom sheet listing names with the selected one marked; a tap on one closes the sheet and
 * reports its index.
 */
public class BottomChooseCommonDialog extends Dialog {

    public interface OnChooseListener {
        void onChoose(int position);
    }

    public BottomChooseCommonDialog(Context context, List<String> names, int selected, OnChooseListener listener) {
        super(context);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.parseColor("#F5F5F5"));
        for (int i = 0; i < names.size(); i++) {
            final int position = i;
            boolean checked = i == selected;
            TextView item = BottomChooseDialog.row(context, checked ? "✓ " + names.get(i) : names.get(i),
                    checked ? Color.parseColor("#1A8FF6") : Color.parseColor("#333333"));
            item.setOnClickListener(v -> {
                dismiss();
                if (listener != null) {
                    listener.onChoose(position);
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BottomChooseDialog.dp(context, 50));
            params.bottomMargin = 1;
            list.addView(item, params);
        }
        TextView cancel = BottomChooseDialog.row(context, "取消", Color.parseColor("#999999"));
        cancel.setOnClickListener(v -> dismiss());
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BottomChooseDialog.dp(context, 50));
        cancelParams.topMargin = BottomChooseDialog.dp(context, 8);
        list.addView(cancel, cancelParams);

        ScrollView scroll = new ScrollView(context);
        scroll.addView(list);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(scroll);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
