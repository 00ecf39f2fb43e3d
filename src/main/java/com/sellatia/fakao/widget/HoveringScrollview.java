package com.sellatia.fakao.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app module's name for {@link com.sellatia.widget.HoveringScrollview}: a scroll view that reports its scroll position.
 */
public class HoveringScrollview extends com.sellatia.widget.HoveringScrollview {

    public HoveringScrollview(Context context) {
        super(context);
    }

    public HoveringScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
