/*
 * Shows a fixed badge layout with one closing button. The two constructors differ only in the
 * badge type they accept, and both apply the same dialog theme. onCreate sizes the window to four
 * fifths of the screen width.
 */
package com.sellatia.fakao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.HomeData;
import com.sellatia.fakao.entry.UserHonerEntity;
import com.sellatia.fakao.util.DeviceUtil;

/**
 * Announces a newly earned badge (from the honour check or the day's target).
 */
public class NewBadgeDialog extends Dialog {

    public NewBadgeDialog(Context context, UserHonerEntity.Badge badge) {
        super(context, R.style.theme_dialog);
    }

    public NewBadgeDialog(Context context, HomeData.DayTarget.Badge badge) {
        super(context, R.style.theme_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_new_badge);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // For example, a 720-pixel-wide screen gives 4 * 720 / 5 = 576 pixels.
        params.width = 4 * DeviceUtil.getScreenWidth(getContext()) / 5;
        getWindow().setAttributes(params);

        // The ok button is the only view given a listener here, and it just closes the dialog.
        findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
