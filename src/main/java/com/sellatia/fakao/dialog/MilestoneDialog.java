/*
 * Shows one message string with a single closing button. The second constructor takes the content
 * of a station message and passes it to the first. The text is read into the view only in
 * onCreate.
 */
package com.sellatia.fakao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.sellatia.fakao.R;
import com.sellatia.fakao.util.DeviceUtil;

/**
 * Celebrates a study milestone with the server's message.
 */
public class MilestoneDialog extends Dialog {

    /**
     * Held until onCreate copies it into the content view; a null value shows as empty text.
     */
    String message;

    public MilestoneDialog(Context context, String message) {
        super(context, R.style.theme_dialog);
        this.message = message;
    }

    /** From a station message: its content is what the dialog shows. */
    public MilestoneDialog(Context context, com.sellatia.fakao.entry.StationMessage message) {
        // Only the station message's content is kept; nothing else from it reaches the dialog.
        this(context, message.getContent());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_milestone);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Four fifths of the screen width, as in the other dialogs here.
        params.width = 4 * DeviceUtil.getScreenWidth(getContext()) / 5;
        getWindow().setAttributes(params);

        ((TextView) findViewById(R.id.content)).setText(message);
        findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
