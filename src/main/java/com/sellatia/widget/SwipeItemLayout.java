/*
 * Lets a list row slide left to show a menu placed past its right edge. The slide is kept in
 * offset, which runs from minus the menu's width (open) to 0 (closed), and onLayout shifts both
 * children by it. onInterceptTouchEvent takes a drag once it is clearly horizontal, onTouchEvent
 * moves offset by each step, and on release the row snaps open or closed. The static openItem is
 * shared by every row, so opening one row closes the previous one. The list's
 * OnSwipeItemTouchListener uses it to close that row when a touch starts elsewhere.
 */
package com.sellatia.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list row that slides left to show its menu. The first child is the row's content, the second
 * the menu (for example a delete button), kept to the right of the content. A row slides only while
 * {@link #setIsCanDrag} allows it; released past half the menu it stays open, else it closes. The
 * list's {@link OnSwipeItemTouchListener} closes an open row when another place is touched.
 */
public class SwipeItemLayout extends FrameLayout {

    /**
     * Holds the single open row, shared by all instances. open() sets it, and close() and
     * detaching clear it when it points at this row.
     */
    private static SwipeItemLayout openItem;
    private final int touchSlop;
    private boolean canDrag = true;
    /**
     * Horizontal shift of the content in pixels, always clamped by setOffset to the range from
     * minus menuWidth() to 0.
     */
    private int offset;
    private float downX;
    private float downY;
    /**
     * The x of the previous event, so each move adds only the step since then and not the distance
     * since the finger went down.
     */
    private float lastX;

    public SwipeItemLayout(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setIsCanDrag(boolean canDrag) {
        this.canDrag = canDrag;
        // Turning dragging off also closes the row, because with dragging off there would be no
        // gesture to slide it back.
        if (!canDrag) {
            close();
        }
    }

    private int menuWidth() {
        // Uses the measured width, so it is valid only after measuring. With a single child it
        // returns 0, which pins offset at 0 so the row cannot slide.
        return getChildCount() > 1 ? getChildAt(1).getMeasuredWidth() : 0;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (getChildCount() == 0) {
            return;
        }
        View content = getChildAt(0);
        int width = right - left;
        // Example: a row 1080 wide with a 240-wide menu and offset -240 puts the content at
        // -240..840 and the menu at 840..1080, so together they fill the row exactly.
        content.layout(offset, 0, offset + width, content.getMeasuredHeight());
        if (getChildCount() > 1) {
            View menu = getChildAt(1);
            menu.layout(offset + width, 0, offset + width + menu.getMeasuredWidth(), bottom - top);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canDrag) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // lastX is set here as well, because once a drag is intercepted, onTouchEvent
                // receives only the moves and never this down event.
                downX = lastX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // The row takes the gesture only when the horizontal travel beats both the slop
                // and the vertical travel. With a slop of 16, dx 30 and dy 10 slide the row, while
                // dx 30 and dy 40 stay with the list. The parent is then barred from taking the
                // gesture back.
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canDrag) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true for the down event keeps the rest of the gesture coming to this
                // row.
                downX = lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Example: with offset -100, lastX 500 and the finger now at 470, setOffset
                // receives -130.
                setOffset(offset + (int) (ev.getX() - lastX));
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The row snaps by half the menu's width. With a 240 menu, a release at -130 opens
                // the row, and a release at -100 closes it.
                if (-offset > menuWidth() / 2) {
                    open();
                } else {
                    close();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void setOffset(int newOffset) {
        // Clamps the value, so with a 240 menu -300 becomes -240 and 20 becomes 0. requestLayout
        // makes onLayout place the children at the new offset.
        offset = Math.max(-menuWidth(), Math.min(0, newOffset));
        requestLayout();
    }

    private void open() {
        // The previously open row is closed first, so at most one row stays open.
        if (openItem != null && openItem != this) {
            openItem.close();
        }
        setOffset(-menuWidth());
        openItem = this;
    }

    private void close() {
        setOffset(0);
        // openItem is cleared only when this row is the one recorded, so closing another row
        // leaves the record alone.
        if (openItem == this) {
            openItem = null;
        }
    }

    /** Closes the open row of the list when a touch starts outside it. */
    public static class OnSwipeItemTouchListener implements RecyclerView.OnItemTouchListener {

        public OnSwipeItemTouchListener(Context context) {
        }

        @Override
        public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            // Only a down event that lands outside the open row's on-screen rectangle counts; raw
            // coordinates are used because the rectangle is in screen terms. Returning true makes
            // the list keep that gesture, so the tap that closes the row does not also act on the
            // item under the finger.
            if (e.getAction() == MotionEvent.ACTION_DOWN && openItem != null) {
                Rect rect = new Rect();
                openItem.getGlobalVisibleRect(rect);
                if (!rect.contains((int) e.getRawX(), (int) e.getRawY())) {
                    openItem.close();
                    return true;
                }
            }
            return false;
        }

        @Override
        public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Resets the slide and the shared record so a row that is detached and attached again does
        // not come back shifted, and openItem does not keep a detached row.
        setOffset(0);
        if (openItem == this) {
            openItem = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        if (child == getChildAt(1)) {
            // The menu keeps its own width, beyond the row's right edge.
            ViewGroup.LayoutParams params = child.getLayoutParams();
            // Only a positive layout width is used as an exact size. match_parent and wrap_content
            // are measured without limit, and the height may not exceed the parent's.
            int widthSpec = params.width > 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(widthSpec, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(parentHeightMeasureSpec), MeasureSpec.AT_MOST));
            return;
        }
        super.measureChildWithMargins(child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed);
    }
}
