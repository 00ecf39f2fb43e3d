package com.sellatia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager the user cannot swipe: pages change only through setCurrentItem. A horizontal swipe
 * is reported to the {@link TouchListener} instead, as -1 for a swipe to the previous page (finger
 * moving right) and 1 for a swipe to the next one, so the owner decides whether to turn the page.
 */
public class NoScrollViewPager extends ViewPager {

    public interface TouchListener {
        void touch(int direction);
    }

    private TouchListener touchListener;
    private float downX;
    private float downY;
    private final int touchSlop;

    public NoScrollViewPager(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setTouchListener(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // A swipe counts when it is mostly horizontal and longer than a few slops.
                if (touchListener != null && Math.abs(dx) > touchSlop * 3 && Math.abs(dx) > Math.abs(dy)) {
                    touchListener.touch(dx > 0 ? -1 : 1);
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    /** Takes the touches no page took, so the whole swipe is seen, but never turns the page. */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return true;
    }
}
