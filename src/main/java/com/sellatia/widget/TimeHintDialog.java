/*
 * Shows a hint whose single button stays disabled for a countdown. Builder collects texts, colours
 * and the delay, and the private constructor applies them and sets secondsLeft. onStart posts tick
 * once per second on the main looper, each tick lowers the count and relabels the button, and
 * onStop removes any pending tick. Back presses and outside touches do not close it.
 */
package com.sellatia.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.sellatia.fakao.R;

/**
 * A hint with a title, two tip paragraphs and one button that can only be pressed after a count
 * down: with a delay of N seconds the button reads "知道了(N)" and is disabled until N reaches 0.
 */
public class TimeHintDialog extends Dialog {

    /**
     * Bound to the main looper, so tick changes the views on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextView yesTv;
    private final String yesStr;
    /**
     * Remaining seconds; the button is enabled once this reaches 0 or below.
     */
    private int secondsLeft;

    private TimeHintDialog(Context context, Builder b) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_time_hint);

        TextView title = findViewById(R.id.title);
        title.setText(b.mTitleStr);
        // A null or empty title removes the title view, while tip one is always shown.
        title.setVisibility(TextUtils.isEmpty(b.mTitleStr) ? View.GONE : View.VISIBLE);

        TextView tipOne = findViewById(R.id.tip_one);
        tipOne.setText(b.mTipOneSpan);
        tipOne.setTextColor(b.mTipOneColor);

        TextView tipTwo = findViewById(R.id.tip_two);
        tipTwo.setText(b.mTipTwoStr);
        tipTwo.setTextColor(b.mTipTwoColor);
        tipTwo.setVisibility(TextUtils.isEmpty(b.mTipTwoStr) ? View.GONE : View.VISIBLE);

        // Falls back to the default label when none is set.
        yesStr = TextUtils.isEmpty(b.mYesBtnStr) ? "知道了" : b.mYesBtnStr;
        yesTv = findViewById(R.id.yes);
        yesTv.setTextColor(b.mYesColor);
        yesTv.setOnClickListener(v -> dismiss());
        // A negative delay counts as 0, so the button starts enabled and onStart posts no tick.
        secondsLeft = Math.max(0, b.mYesDelaySecend);
        updateYes();

        // Back and outside touches do not close the dialog, so the user goes through the button.
        setCancelable(false);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The card is 80% of the screen width, for example 864 on a 1080-pixel-wide screen.
            window.setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Example with a delay of 3: the label shows (3) at build time, then (2) after one
            // second and (1) after two. After three seconds it reads yesStr alone, the button is
            // enabled and the tick is not posted again.
            secondsLeft--;
            updateYes();
            if (secondsLeft > 0) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    private void updateYes() {
        yesTv.setEnabled(secondsLeft <= 0);
        yesTv.setAlpha(secondsLeft <= 0 ? 1f : 0.5f);
        yesTv.setText(secondsLeft <= 0 ? yesStr : yesStr + "(" + secondsLeft + ")");
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (secondsLeft > 0) {
            // Counting starts only once the dialog is shown. After a stop it resumes from the
            // seconds still left.
            handler.postDelayed(tick, 1000);
        }
    }

    @Override
    protected void onStop() {
        // Stops the countdown while the dialog is not shown, so no posted tick outlives it.
        handler.removeCallbacks(tick);
        super.onStop();
    }

    public static class Builder {
        private String mTitleStr;
        private SpannableString mTipOneSpan;
        private String mTipTwoStr;
        private String mYesBtnStr;
        private int mTipOneColor = Color.parseColor("#333333");
        private int mTipTwoColor = Color.parseColor("#666666");
        private int mYesColor = Color.parseColor("#1A8FF6");
        /**
         * Defaults to 0, meaning no countdown.
         */
        private int mYesDelaySecend;

        public Builder setmTitleStr(String titleStr) {
            mTitleStr = titleStr;
            return this;
        }

        public Builder setmTipOneSpan(SpannableString tipOneSpan) {
            mTipOneSpan = tipOneSpan;
            return this;
        }

        public Builder setmTipTwoStr(String tipTwoStr) {
            mTipTwoStr = tipTwoStr;
            return this;
        }

        public Builder setmYesBtnStr(String yesBtnStr) {
            mYesBtnStr = yesBtnStr;
            return this;
        }

        public Builder setmTipOneColor(int color) {
            mTipOneColor = color;
            return this;
        }

        public Builder setmTipTwoColor(int color) {
            mTipTwoColor = color;
            return this;
        }

        public Builder setmYesColor(int color) {
            mYesColor = color;
            return this;
        }

        /** Seconds before the button can be pressed. */
        public Builder setmYesDelaySecend(int seconds) {
            mYesDelaySecend = seconds;
            return this;
        }

        /**
         * Each call creates a new dialog from the builder's current values.
         */
        public TimeHintDialog build(Context context) {
            return new TimeHintDialog(context, this);
        }
    }
}
