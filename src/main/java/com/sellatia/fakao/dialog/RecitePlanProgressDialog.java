/*
 * The percent lives in one field. updatePercent caps it and copies it to the bar and label once
 * they exist, and the creep runnable on a main-thread handler calls it over and over. star
 * restarts the creep, and dismiss cancels it.
 */
package com.sellatia.fakao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sellatia.fakao.R;
import com.sellatia.fakao.util.DeviceUtil;

/**
 * "Making your recite plan" progress. star() lets the bar creep up to 90%; updatePercent sets it
 * (100 when the plan is saved).
 */
public class RecitePlanProgressDialog extends Dialog {

    ProgressBar progressBar;
    TextView percentTv;
    int percent;
    /**
     * Bound to the main looper, so each step touches the views on the UI thread whichever thread
     * calls star.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable creep = new Runnable() {
        @Override
        public void run() {
            // Adds 3 every 100 ms while below 90. From 0 that takes 30 steps, about three seconds,
            // to reach 90; from 88 one step gives 91 and then it stops.
            if (percent < 90) {
                updatePercent(percent + 3);
                handler.postDelayed(this, 100);
            }
        }
    };

    public RecitePlanProgressDialog(Context context) {
        super(context, R.style.theme_dialog);
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_recite_plan_progress);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = 4 * DeviceUtil.getScreenWidth(getContext()) / 5;
        getWindow().setAttributes(params);

        progressBar = findViewById(R.id.progress_bar);
        percentTv = findViewById(R.id.percent);
        // Shows any percent set before the views existed.
        updatePercent(percent);
    }

    public void star() {
        // Removing first keeps a second call from running two chains, which would double the rate.
        handler.removeCallbacks(creep);
        handler.post(creep);
    }

    public void updatePercent(int percent) {
        // Only the upper bound is capped: 130 shows as 100.
        this.percent = Math.min(100, percent);
        if (progressBar != null) {
            progressBar.setProgress(this.percent);
            percentTv.setText(this.percent + "%");
        }
    }

    @Override
    public void dismiss() {
        // Cancels pending steps so none run after the dialog closes.
        handler.removeCallbacks(creep);
        super.dismiss();
    }
}
