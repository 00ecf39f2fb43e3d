package com.sellatia.course.dialog;

import android.app.Activity;
import android.app.Dialog;

import com.sellatia.course.R;

/**
 * Tells that a net-disk course's chapters were clocked in (the last one named by cardId of courseId).
 */
public class ClockSucDialog extends Dialog {
    final int cardId;
    final int courseId;

    public ClockSucDialog(Activity activity, int cardId, int courseId) {
        super(activity);
        this.cardId = cardId;
        this.courseId = courseId;
        setContentView(R.layout.dialog_clock_suc);
        findViewById(R.id.ok).setOnClickListener(v -> dismiss());
    }
}
