package com.sellatia.widget;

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
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sellatia.fakao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A bottom sheet for choosing one of several items. The chosen item is marked. Without a top bar a
 * tap reports the item at once; with {@link #showTopLayout} a tap only marks it and the bar's
 * button reports it. The sheet closes when the listener returns true.
 */
public class SingleChooseDialog extends Dialog {

    public interface OnOKClickListener {
        boolean onClick(int position);
    }

    private final OnOKClickListener listener;
    private final List<TextView> rows = new ArrayList<>();
    private final String[] items;
    private final LinearLayout topLayout;
    private final TextView okTv;
    private final TextView bottomCancel;
    private final int textColor;
    private int choosePosition = -1;
    private boolean topMode;
    private boolean showCheck = true;
    private int checkColor = Color.parseColor("#1A8FF6");

    public SingleChooseDialog(Context context, String[] items, OnOKClickListener listener) {
        this(context, false, items, listener);
    }

    /** showDn takes the day/night colours, which follow the app's theme. */
    public SingleChooseDialog(Context context, boolean showDn, String[] items, OnOKClickListener listener) {
        super(context);
        this.items = items;
        this.listener = listener;
        int background = showDn ? ContextCompat.getColor(context, R.color.dn_white_d1a) : Color.WHITE;
        textColor = showDn ? ContextCompat.getColor(context, R.color.dn_dark333_d80) : Color.parseColor("#333333");

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(background);

        topLayout = new LinearLayout(context);
        topLayout.setOrientation(LinearLayout.HORIZONTAL);
        topLayout.setVisibility(View.GONE);
        TextView cancelTv = text(context, "取消", Color.parseColor("#999999"));
        cancelTv.setOnClickListener(v -> dismiss());
        topLayout.addView(cancelTv, new LinearLayout.LayoutParams(dp(80), dp(48)));
        View space = new View(context);
        topLayout.addView(space, new LinearLayout.LayoutParams(0, 1, 1));
        okTv = text(context, "确定", Color.parseColor("#1A8FF6"));
        okTv.setOnClickListener(v -> report(choosePosition));
        topLayout.addView(okTv, new LinearLayout.LayoutParams(dp(80), dp(48)));
        root.addView(topLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < items.length; i++) {
            final int position = i;
            TextView row = text(context, items[i], textColor);
            row.setOnClickListener(v -> {
                choosePosition = position;
                refresh();
                if (!topMode) {
                    report(position);
                }
            });
            list.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50)));
            rows.add(row);
        }
        ScrollView scroll = new ScrollView(context);
        scroll.addView(list);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The bottom 取消 gives way to the top bar's once that is shown.
        bottomCancel = text(context, "取消", Color.parseColor("#999999"));
        bottomCancel.setOnClickListener(v -> dismiss());
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50));
        cancelParams.topMargin = dp(8);
        root.addView(bottomCancel, cancelParams);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        refresh();
    }

    public void setChoosePosition(int position) {
        choosePosition = position;
        refresh();
    }

    /** show: whether the chosen row carries a check mark; color: the chosen row's text colour. */
    public void showCheck(boolean show, int color) {
        showCheck = show;
        checkColor = color;
        refresh();
    }

    /** Puts a bar with 取消 and okText on top; the item is then reported by okText, not by the tap. */
    public void showTopLayout(String okText) {
        topMode = true;
        okTv.setText(okText);
        topLayout.setVisibility(View.VISIBLE);
        bottomCancel.setVisibility(View.GONE);
    }

    private void report(int position) {
        if (position < 0 || position >= items.length) {
            return;
        }
        if (listener == null || listener.onClick(position)) {
            dismiss();
        }
    }

    private void refresh() {
        for (int i = 0; i < rows.size(); i++) {
            TextView row = rows.get(i);
            boolean chosen = i == choosePosition;
            row.setText(chosen && showCheck ? items[i] + "  ✓" : items[i]);
            row.setTextColor(chosen ? checkColor : textColor);
        }
    }

    private TextView text(Context context, String text, int color) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    private int dp(float value) {
        return (int) (value * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
