/*
 * Drives a progress bar from a main-thread Handler: tick raises progress by one every 50 ms up to
 * 60, taking at least 3 s, then keeps polling until canGoOn is set. Whichever of tick or
 * setCanGoOn first sees a full bar with canGoOn true calls fireTimeUp, which is guarded to run
 * once. onStart and onStop start and stop the ticking, and the user cannot cancel the dialog.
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
 * "Creating your plan" progress. The bar fills over a few seconds; once it is full and the caller
 * has said the plan exists (setCanGoOn(true)), the listener is told the time is up.
 */
public class CreatingPlanDialog extends Dialog {

    private static final int STEP_MS = 50;
    private static final int MAX = 60;

    OnTimeUpListener onTimeUpListener;
    boolean canGoOn;
    boolean timeUpSent;
    int progress;
    ProgressBar progressBar;
    TextView percent;
    final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (progress < MAX) {
                progress++;
                progressBar.setProgress(progress);
                // Integer percent: progress 30 gives 30 * 100 / 60 = 50%, and progress 1 gives 1%.
                percent.setText(progress * 100 / MAX + "%");
            }
            if (progress >= MAX && canGoOn) {
                fireTimeUp();
                return;
            }
            // Reached while the bar is not full or the plan is not ready; a full bar keeps
            // re-checking canGoOn every STEP_MS.
            handler.postDelayed(this, STEP_MS);
        }
    };

    public CreatingPlanDialog(Context context, OnTimeUpListener onTimeUpListener) {
        super(context, R.style.theme_dialog);
        this.onTimeUpListener = onTimeUpListener;
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_creating_plan);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = 4 * DeviceUtil.getScreenWidth(getContext()) / 5;
        getWindow().setAttributes(params);

        progressBar = findViewById(R.id.progress_bar);
        progressBar.setMax(MAX);
        percent = findViewById(R.id.percent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Removing first keeps a second onStart from running two ticks at once. progress is not
        // reset, so a restarted dialog resumes where it stopped.
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    @Override
    protected void onStop() {
        super.onStop();
        handler.removeCallbacks(tick);
    }

    public void setCanGoOn(boolean canGoOn) {
        this.canGoOn = canGoOn;
        // Lets a plan that becomes ready after the bar is full finish at once, instead of waiting
        // for the next tick.
        if (canGoOn && progress >= MAX && isShowing()) {
            fireTimeUp();
        }
    }

    private void fireTimeUp() {
        if (timeUpSent) return;
        timeUpSent = true;
        handler.removeCallbacks(tick);
        if (onTimeUpListener != null) onTimeUpListener.onTimeUp();
    }

    public interface OnTimeUpListener {
        void onTimeUp();
    }
}
