// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout): a FrameLayout round its list that calls the
// refresh listener when the list, already at its top, is dragged down, and the load-more listener when the list,
// already at its end, is dragged up. No header or footer is drawn.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;
    private float downY;
    private final int touchSlop;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enable) {
        enableRefresh = enable;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
        return this;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            View content = getChildCount() > 0 ? getChildAt(0) : null;
            float dy = ev.getY() - downY;
            // The library holds a refreshing or loading state until finishRefresh or
            // finishLoadmore is called. This stub has no such state, so every release past the
            // touch slop fires the listener again, even while earlier work is still running.
            if (dy > touchSlop && enableRefresh && refreshListener != null
                    && (content == null || !content.canScrollVertically(-1))) {
                refreshListener.onRefresh(this);
            } else if (-dy > touchSlop && enableLoadmore && loadmoreListener != null
                    && (content == null || !content.canScrollVertically(1))) {
                loadmoreListener.onLoadmore(this);
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
