package com.sellatia.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

/**
 * A NestedScrollView that does not jump to a child when that child takes the focus (as a
 * RecyclerView or WebView does once loaded): it only scrolls when the user or the code scrolls it.
 */
public class NoAutoNestedScrollView extends NestedScrollView {

    public NoAutoNestedScrollView(Context context) {
        super(context);
    }

    public NoAutoNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        return 0;
    }
}
