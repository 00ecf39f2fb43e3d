/*
 * Builds one row per name in the constructor and marks the row whose index equals selected with a
 * check and blue text. A tap on a row closes the sheet and then reports that row's index, while
 * the cancel view only closes it. The window sits at the bottom of the screen at full width.
 */
package com.sellatia.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sellatia.fakao.R;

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
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_bottom_choose_common);
        LinearLayout list = findViewById(R.id.list);
        for (int i = 0; i < names.size(); i++) {
            final int position = i;
            // A selected index outside the list, such as -1, marks no row.
            boolean checked = i == selected;
            TextView item = (TextView) LayoutInflater.from(context).inflate(R.layout.item_bottom_choose, list, false);
            item.setText(checked ? "✓ " + names.get(i) : names.get(i));
            if (checked) {
                item.setTextColor(ContextCompat.getColor(context, R.color.text_1a8ff6));
            }
            item.setOnClickListener(v -> {
                // The sheet closes before the index is reported; with a null listener the tap only
                // closes it.
                dismiss();
                if (listener != null) {
                    listener.onChoose(position);
                }
            });
            list.addView(item);
        }
        findViewById(R.id.cancel).setOnClickListener(v -> dismiss());
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
