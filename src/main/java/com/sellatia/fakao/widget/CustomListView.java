package com.sellatia.fakao.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A list that shows all its rows inside a scrolling page (the app module's name for {@link com.sellatia.widget.ScrollListView}).
 */
public class CustomListView extends com.sellatia.widget.ScrollListView {

    public CustomListView(Context context) {
        super(context);
    }

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
