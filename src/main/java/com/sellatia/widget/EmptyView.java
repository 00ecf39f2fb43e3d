package com.sellatia.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sellatia.fakao.R;

/**
 * The placeholder a list shows when it has nothing to show: a loading state, an empty state (icon
 * and message) and a network-problem state that reports a tap to retry.
 */
public class EmptyView extends LinearLayout {

    public interface OnRefreshClickListener {
        void onClick();
    }

    private ImageView mImage;
    private TextView mText;
    private ProgressBar mProgress;
    private OnRefreshClickListener mListener;
    private boolean mNetProblem;

    public EmptyView(Context context) {
        super(context);
        init(context);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int pad = dp(16);
        setPadding(pad, pad, pad, pad);

        LayoutInflater.from(context).inflate(R.layout.view_empty, this);
        mProgress = findViewById(R.id.empty_progress);
        mImage = findViewById(R.id.empty_img);
        mText = findViewById(R.id.empty_tv);

        // Only the network-problem state answers a tap, by asking the owner to load again.
        setOnClickListener(v -> {
            if (mNetProblem && mListener != null) {
                setLoading();
                mListener.onClick();
            }
        });
        setEmpty();
    }

    public void setListener(OnRefreshClickListener listener) {
        mListener = listener;
    }

    public void setLoading() {
        mNetProblem = false;
        mProgress.setVisibility(VISIBLE);
        mImage.setVisibility(GONE);
        mText.setText("加载中...");
    }

    public void setEmpty() {
        setEmpty(R.mipmap.empty_ic, "这里好像什么都没有");
    }

    public void setEmpty(String message) {
        setEmpty(R.mipmap.empty_ic, message);
    }

    public void setEmpty(int imageRes, String message) {
        mNetProblem = false;
        mProgress.setVisibility(GONE);
        mImage.setVisibility(VISIBLE);
        try {
            mImage.setImageResource(imageRes);
        } catch (Resources.NotFoundException e) {
            // One caller passes a server error code here rather than a drawable.
            mImage.setImageResource(R.mipmap.empty_ic);
        }
        mText.setText(message);
    }

    public void setNetProblem() {
        mNetProblem = true;
        mProgress.setVisibility(GONE);
        mImage.setVisibility(GONE);
        mText.setText("网络不给力，点击重新加载");
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
