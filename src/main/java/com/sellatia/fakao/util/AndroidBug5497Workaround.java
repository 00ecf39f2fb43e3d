/*
 * Keeps an activity's content view sized to the part of the window left visible, such as when the
 * soft keyboard covers the bottom. assistActivity attaches a global layout listener to the first
 * child of the content frame. After each layout pass the usable height is measured, and when it
 * has changed it is written into that child's layout params and a new layout is requested.
 */
package com.sellatia.fakao.util;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class AndroidBug5497Workaround {

    // To use this class, simply invoke assistActivity() on an Activity that has the issue.
    public static void assistActivity (Activity activity) {
        new AndroidBug5497Workaround(activity);
    }
    private View mChildOfContent;
    private int usableHeightPrevious;
    private FrameLayout.LayoutParams frameLayoutParams;

    /**
     * Call after setContentView, since the content frame's first child is read here; the instance
     * stays alive through the listener it registers.
     */
    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        // Comparing with the last height keeps layouts that change nothing from requesting yet
        // another layout pass.
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            if (heightDifference > (usableHeightSansKeyboard/4)) {
                // Keyboard probably just became visible
                frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                // Keyboard probably just became hidden
                frameLayoutParams.height = usableHeightSansKeyboard;
            }

            // The height finally applied is the measured usable height, whatever the branch above
            // chose.
            frameLayoutParams.height = usableHeightNow;
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);

        int statusBarHeight = 0;
        // From API 23 the status bar height is added back, e.g. a visible frame from 72 to 1800
        // with a 72 px bar gives 1800.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            statusBarHeight = DeviceUtil.getStatusHeight(mChildOfContent.getContext());
            return (r.bottom - r.top + statusBarHeight);
        } else {
            return (r.bottom - r.top);
        }
    }
}
