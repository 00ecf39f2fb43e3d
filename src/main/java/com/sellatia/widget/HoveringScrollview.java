package com.sellatia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports its vertical scroll position, so a screen can fade or pin a header
 * as the content moves under it.
 */
public class HoveringScrollview extends ScrollView {

    public interface OnCustomserScrollListener {
        void onMyScroll(int scrollY);
    }

    private OnCustomserScrollListener onScrollListener;

    public HoveringScrollview(Context context) {
        super(context);
    }

    public HoveringScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnCustomserScrollListener listener) {
        onScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            onScrollListener.onMyScroll(t);
        }
    }
}
