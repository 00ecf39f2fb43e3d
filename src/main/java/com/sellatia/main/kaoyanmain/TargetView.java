/*
 * Shows today's progress as three text-and-bar pairs plus a count of days, inflating view_target
 * into itself. Callers pass ready-made strings for the texts and fractions for the bars, and share
 * maps each fraction onto the bar scale. The constructor ends with reset, so a new view shows
 * zeros until data arrives.
 */
package com.sellatia.main.kaoyanmain;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sellatia.main.R;

/**
 * Today's study against the daily standard on the home page: score rate, topics and minutes, each
 * as "done/standard" with a bar (share of the standard, 0..1), and the days studied.
 */
public class TargetView extends LinearLayout {
    /**
     * Scale used to map fractions for the bars. A bar only fills at a share of 1 if its maximum in
     * the layout equals this value.
     */
    private static final int MAX = 100;

    private TextView mDaysTv;
    private TextView mRateTv;
    private TextView mTopicTv;
    private TextView mTimeTv;
    private ProgressBar mRateBar;
    private ProgressBar mTopicBar;
    private ProgressBar mTimeBar;

    public TargetView(Context context) {
        this(context, null);
    }

    public TargetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_target, this);
        mDaysTv = findViewById(R.id.target_days_tv);
        mRateTv = findViewById(R.id.target_rate_tv);
        mRateBar = findViewById(R.id.target_rate_bar);
        mTopicTv = findViewById(R.id.target_topic_tv);
        mTopicBar = findViewById(R.id.target_topic_bar);
        mTimeTv = findViewById(R.id.target_time_tv);
        mTimeBar = findViewById(R.id.target_time_bar);
        reset();
    }

    /**
     * Rounds the fraction times MAX and clamps the result to 0..MAX. For example, 0.754 gives 75,
     * 1.3 gives 130 clamped to 100, and -0.2 gives 0. Math.round of NaN is 0, so NaN also gives 0.
     */
    private static int share(float rate) {
        return Math.max(0, Math.min(MAX, Math.round(rate * MAX)));
    }

    /**
     * No data (logged out or a failed call): everything at zero.
     */
    public void reset() {
        updateDays(0);
        // The rate text is passed with its own percent sign, because updateRatePercent adds one
        // only after the standard. This call therefore shows "正确率 0%/0%".
        updateRatePercent("0%", "0");
        updateTopicNum("0", "0");
        updateTimeMinute("0", "0");
        updateRateProgress(0);
        updateTopicProgress(0);
        updateTimeProgress(0);
    }

    public void updateRateProgress(float rate) {
        mRateBar.setProgress(share(rate));
    }

    public void updateTopicProgress(float rate) {
        mTopicBar.setProgress(share(rate));
    }

    public void updateTimeProgress(float rate) {
        mTimeBar.setProgress(share(rate));
    }

    /**
     * The rate is inserted exactly as given. Callers must append "%" to it themselves, as reset
     * does.
     */
    public void updateRatePercent(String rate, String standard) {
        mRateTv.setText("正确率 " + rate + "/" + standard + "%");
    }

    public void updateTopicNum(String num, String standard) {
        mTopicTv.setText("做题 " + num + "/" + standard + "道");
    }

    public void updateTimeMinute(String minute, String standard) {
        mTimeTv.setText("学习 " + minute + "/" + standard + "分钟");
    }

    public void updateDays(int days) {
        mDaysTv.setText("已坚持学习" + days + "天");
    }
}
