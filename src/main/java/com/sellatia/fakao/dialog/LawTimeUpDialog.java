/*
 * Shows a fixed time-up message with one button that closes it. onCreate sets the window to four
 * fifths of the screen width and wires that button to dismiss.
 */
package com.sellatia.fakao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.sellatia.fakao.R;
import com.sellatia.fakao.util.DeviceUtil;

/**
 * Tells the user the practice time is up; closing it hands in the paper (the caller's dismiss
 * listener).
 */
public class LawTimeUpDialog extends Dialog {

    public LawTimeUpDialog(Context context) {
        super(context, R.style.theme_dialog);
        // Back presses and taps outside don't close the dialog, so the ok button is the only way
        // to close it and hand in the paper.
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_law_time_up);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Multiplying before dividing keeps integer precision: a 1080-pixel-wide screen gives 4 *
        // 1080 / 5 = 864.
        params.width = 4 * DeviceUtil.getScreenWidth(getContext()) / 5;
        getWindow().setAttributes(params);

        findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
