package com.sellatia.fakao.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * An expandable list that shows all its rows inside a scrolling page (the app module's name for {@link com.sellatia.widget.ScrollExpandableListView}).
 */
public class CustomExpandableListView extends com.sellatia.widget.ScrollExpandableListView {

    public CustomExpandableListView(Context context) {
        super(context);
    }

    public CustomExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
