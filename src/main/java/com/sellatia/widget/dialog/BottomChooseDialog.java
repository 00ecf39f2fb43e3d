/*
 * Builds a bottom sheet from the dialog_bottom_choose layout, filling its three rows from the
 * given strings in one loop and wiring each shown row and the cancel view to close the sheet. The
 * shorter constructors pass null for the missing choices, so those rows are hidden. The window is
 * then made transparent, anchored to the bottom and stretched to full width with content height.
 */
package com.sellatia.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.sellatia.fakao.R;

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
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_bottom_choose);
        String[] choices = {first, second, third};
        int[] ids = {R.id.first, R.id.second, R.id.third};
        for (int i = 0; i < choices.length; i++) {
            TextView item = findViewById(ids[i]);
            if (choices[i] == null) {
                item.setVisibility(View.GONE);
                continue;
            }
            // The loop index is copied into a final local because the lambda cannot capture the
            // changing i, and each row must report its own position.
            final int which = i;
            item.setText(choices[i]);
            item.setOnClickListener(v -> {
                // The sheet is dismissed before the listener runs, so anything the listener opens
                // appears after this sheet has started closing.
                dismiss();
                if (listener != null) {
                    listener.onClick(which);
                }
            });
        }
        findViewById(R.id.cancel).setOnClickListener(v -> dismiss());

        // Dialog.getWindow may return null, so the window is styled only when one exists.
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
