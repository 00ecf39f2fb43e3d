package com.sellatia.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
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
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_single_choose);
        textColor = ContextCompat.getColor(context, showDn ? R.color.dn_dark333_d80 : R.color.text_333333);
        if (showDn) {
            findViewById(R.id.dialog_layout).setBackgroundColor(ContextCompat.getColor(context, R.color.dn_white_d1a));
        }

        topLayout = findViewById(R.id.top_layout);
        findViewById(R.id.top_cancel).setOnClickListener(v -> dismiss());
        okTv = findViewById(R.id.ok);
        okTv.setOnClickListener(v -> report(choosePosition));

        LinearLayout list = findViewById(R.id.list);
        for (int i = 0; i < items.length; i++) {
            final int position = i;
            TextView row = (TextView) LayoutInflater.from(context).inflate(R.layout.item_single_choose, list, false);
            row.setOnClickListener(v -> {
                choosePosition = position;
                refresh();
                if (!topMode) {
                    report(position);
                }
            });
            list.addView(row);
            rows.add(row);
        }

        // The bottom 取消 gives way to the top bar's once that is shown.
        bottomCancel = findViewById(R.id.cancel);
        bottomCancel.setOnClickListener(v -> dismiss());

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
}
