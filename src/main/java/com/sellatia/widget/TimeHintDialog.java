package com.sellatia.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A hint with a title, two tip paragraphs and one button that can only be pressed after a count
 * down: with a delay of N seconds the button reads "知道了(N)" and is disabled until N reaches 0.
 */
public class TimeHintDialog extends Dialog {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextView yesTv;
    private final String yesStr;
    private int secondsLeft;

    private TimeHintDialog(Context context, Builder b) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (20 * density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(8 * density);
        root.setBackground(background);

        TextView title = new TextView(context);
        title.setText(b.mTitleStr);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setTextColor(Color.parseColor("#333333"));
        title.setGravity(Gravity.CENTER);
        title.setVisibility(TextUtils.isEmpty(b.mTitleStr) ? View.GONE : View.VISIBLE);
        root.addView(title, matchWrap(0));

        TextView tipOne = new TextView(context);
        tipOne.setText(b.mTipOneSpan);
        tipOne.setTextColor(b.mTipOneColor);
        tipOne.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tipOne.setLineSpacing(4 * density, 1.0f);
        root.addView(tipOne, matchWrap((int) (16 * density)));

        TextView tipTwo = new TextView(context);
        tipTwo.setText(b.mTipTwoStr);
        tipTwo.setTextColor(b.mTipTwoColor);
        tipTwo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tipTwo.setLineSpacing(4 * density, 1.0f);
        tipTwo.setVisibility(TextUtils.isEmpty(b.mTipTwoStr) ? View.GONE : View.VISIBLE);
        root.addView(tipTwo, matchWrap((int) (12 * density)));

        yesStr = TextUtils.isEmpty(b.mYesBtnStr) ? "知道了" : b.mYesBtnStr;
        yesTv = new TextView(context);
        yesTv.setTextColor(b.mYesColor);
        yesTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        yesTv.setTypeface(Typeface.DEFAULT_BOLD);
        yesTv.setGravity(Gravity.CENTER);
        yesTv.setOnClickListener(v -> dismiss());
        LinearLayout.LayoutParams yesParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (44 * density));
        yesParams.topMargin = (int) (16 * density);
        root.addView(yesTv, yesParams);
        secondsLeft = Math.max(0, b.mYesDelaySecend);
        updateYes();

        setCancelable(false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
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
            handler.postDelayed(tick, 1000);
        }
    }

    @Override
    protected void onStop() {
        handler.removeCallbacks(tick);
        super.onStop();
    }

    private static LinearLayout.LayoutParams matchWrap(int topMargin) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = topMargin;
        return params;
    }

    public static class Builder {
        private String mTitleStr;
        private SpannableString mTipOneSpan;
        private String mTipTwoStr;
        private String mYesBtnStr;
        private int mTipOneColor = Color.parseColor("#333333");
        private int mTipTwoColor = Color.parseColor("#666666");
        private int mYesColor = Color.parseColor("#1A8FF6");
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

        public TimeHintDialog build(Context context) {
            return new TimeHintDialog(context, this);
        }
    }
}
