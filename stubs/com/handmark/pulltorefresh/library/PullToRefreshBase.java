// Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh): a frame with a label above the wrapped
// view (ListView, ExpandableListView or ScrollView). Pulling down from the top shows the pull label, then the
// release label; releasing there starts a refresh and reports it until onRefreshComplete.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Only four modes exist here, while the library's Mode also has MANUAL_REFRESH_ONLY.
     */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private final TextView label;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> listener;
    private boolean refreshing;
    private float downY;
    private CharSequence pullLabel = "下拉刷新";
    private CharSequence releaseLabel = "松开刷新";
    private CharSequence refreshingLabel = "正在刷新";

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setVisibility(GONE);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
    }

    public ILoadingLayout getLoadingLayoutProxy() {
        return new ILoadingLayout() {
            @Override
            public void setPullLabel(CharSequence text) {
                pullLabel = text;
            }

            @Override
            public void setRefreshingLabel(CharSequence text) {
                refreshingLabel = text;
            }

            @Override
            public void setReleaseLabel(CharSequence text) {
                releaseLabel = text;
            }
        };
    }

    public void onRefreshComplete() {
        refreshing = false;
        label.setVisibility(GONE);
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    private boolean canPull() {
        // Only a pull down from the top can start a refresh here, so PULL_FROM_END does nothing,
        // while the library also refreshes on a pull past the end in PULL_FROM_END and BOTH.
        return (mode == Mode.PULL_FROM_START || mode == Mode.BOTH) && !refreshing
                && !refreshableView.canScrollVertically(-1);
    }

    private int threshold() {
        return (int) (64 * getResources().getDisplayMetrics().density);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (canPull() && ev.getY() - downY > 0) {
                    label.setVisibility(VISIBLE);
                    label.setText(ev.getY() - downY > threshold() ? releaseLabel : pullLabel);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (canPull() && ev.getY() - downY > threshold() && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    refreshing = true;
                    label.setText(refreshingLabel);
                    if (listener != null) {
                        listener.onRefresh(this);
                    }
                } else if (!refreshing) {
                    label.setVisibility(GONE);
                }
                break;
            default:
                break;
        }
        // Every event still reaches the wrapped view, so it keeps scrolling under the finger,
        // while the library takes over the gesture and drags its header into view.
        return super.dispatchTouchEvent(ev);
    }
}
