/*
 * Dialog at four fifths of the screen width that shows one announcement entry and closes on OK.
 * The title falls back to a fixed heading when empty. The info line joins the author, when
 * present, with the creation time.
 */
package com.sellatia.fakao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.DakaAndHomework;
import com.sellatia.fakao.util.DeviceUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shows a group announcement: its title, author and time, and its text.
 */
public class AnnDialog extends Dialog {

    DakaAndHomework ann;

    public AnnDialog(Context context, DakaAndHomework ann) {
        super(context, R.style.theme_dialog);
        this.ann = ann;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ann);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = 4 * DeviceUtil.getScreenWidth(getContext()) / 5;
        getWindow().setAttributes(params);

        ((TextView) findViewById(R.id.title)).setText(TextUtils.isEmpty(ann.getTitle()) ? "群公告" : ann.getTitle());
        // getCreateTime is read as milliseconds since the epoch and formatted as year-month-day
        // hour:minute in the device's default time zone. A null username leaves only the time;
        // otherwise two spaces follow the name.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(ann.getCreateTime()));
        ((TextView) findViewById(R.id.info)).setText((ann.getUsername() == null ? "" : ann.getUsername() + "  ") + time);
        ((TextView) findViewById(R.id.content)).setText(ann.getContent());
        findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
