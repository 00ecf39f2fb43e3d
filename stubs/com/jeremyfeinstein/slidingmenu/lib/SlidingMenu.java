// Stand-in for SlidingMenu (com.jeremyfeinstein.slidingmenu): a frame put over the activity's content with a
// menu panel at the chosen side that toggle() shows and hides.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int SLIDING_WINDOW = 0;
    public static final int SLIDING_CONTENT = 1;
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;

    private final View shade;
    private View menu;
    private int mode = LEFT;
    private int behindOffset;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private float fadeDegree;
    private int shadowWidth;

    public SlidingMenu(Context context) {
        this(context, null);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        shade = new View(context);
        shade.setVisibility(GONE);
        shade.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    public void setMode(int mode) {
        this.mode = mode;
        layoutMenu();
    }

    public void setTouchModeAbove(int touchMode) {
        // The mode is only stored here, so no swipe opens the menu, while the library opens it by
        // a swipe from the edge or anywhere, as set.
        this.touchModeAbove = touchMode;
    }

    public void setShadowWidthRes(int resId) {
        this.shadowWidth = getResources().getDimensionPixelSize(resId);
    }

    public void setBehindOffset(int offset) {
        this.behindOffset = offset;
        layoutMenu();
    }

    public void setFadeDegree(float degree) {
        this.fadeDegree = degree;
        shade.setBackgroundColor(Color.argb((int) (255 * degree), 0, 0, 0));
    }

    public void setMenu(int layoutRes) {
        if (menu != null) {
            removeView(menu);
        }
        menu = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
        menu.setVisibility(GONE);
        addView(menu);
        layoutMenu();
    }

    private void layoutMenu() {
        if (menu == null) {
            return;
        }
        int width = getResources().getDisplayMetrics().widthPixels - behindOffset;
        LayoutParams lp = new LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT,
                (mode == RIGHT ? Gravity.END : Gravity.START) | Gravity.TOP);
        menu.setLayoutParams(lp);
    }

    /** Moves the activity's content into this frame, under the menu. */
    public void attachToActivity(Activity activity, int slideStyle) {
        // slideStyle is ignored and only the content view is wrapped here, while the library wraps
        // the whole window decor, action bar included, for SLIDING_WINDOW.
        ViewGroup content = activity.findViewById(android.R.id.content);
        View[] children = new View[content.getChildCount()];
        for (int i = 0; i < children.length; i++) {
            children[i] = content.getChildAt(i);
        }
        content.removeAllViews();
        for (View child : children) {
            addView(child, 0);
        }
        addView(shade, indexOfChild(menu) < 0 ? getChildCount() : indexOfChild(menu),
                new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        content.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public boolean isMenuShowing() {
        return menu != null && menu.getVisibility() == VISIBLE;
    }

    public void toggle() {
        if (menu == null) {
            return;
        }
        boolean show = !isMenuShowing();
        // The menu appears or disappears at once here, while the library slides the content aside
        // with an animation.
        menu.setVisibility(show ? VISIBLE : GONE);
        shade.setVisibility(show ? VISIBLE : GONE);
        if (show) {
            menu.bringToFront();
        }
    }
}
