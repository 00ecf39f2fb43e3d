// Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh): pull-to-refresh around a ScrollView.
// Children declared inside it in a layout are moved into the ScrollView.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public PullToRefreshScrollView(Context context) {
        this(context, null);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        return new ScrollView(context);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        ScrollView scroll = getRefreshableView();
        if (scroll != null && child != scroll && getChildCount() >= 2) {
            // The index is dropped here, while the library passes it on when adding the child to
            // the wrapped view.
            scroll.addView(child, params);
        } else {
            super.addView(child, index, params);
        }
    }
}
