package com.sellatia.fakao.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A grid that shows all its rows inside a scrolling page (the app module's name for {@link com.sellatia.widget.ScrollGridView}).
 */
public class CustomGridView extends com.sellatia.widget.ScrollGridView {

    public CustomGridView(Context context) {
        super(context);
    }

    public CustomGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
