package com.sellatia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.sellatia.fakao.R;

/**
 * The header shown above a list while it is pulled down to refresh: a small spinner and 刷新中.
 */
public class MyRefreshHeader extends LinearLayout {

    public MyRefreshHeader(Context context) {
        super(context);
        init(context);
    }

    public MyRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        float density = context.getResources().getDisplayMetrics().density;
        setMinimumHeight((int) (50 * density));
        LayoutInflater.from(context).inflate(R.layout.view_refresh_header, this);
    }
}
