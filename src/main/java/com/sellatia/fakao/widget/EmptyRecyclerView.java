package com.sellatia.fakao.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app module's name for {@link com.sellatia.widget.EmptyRecyclerView}: a list that shows its empty view while it has no items.
 */
public class EmptyRecyclerView extends com.sellatia.widget.EmptyRecyclerView {

    public EmptyRecyclerView(Context context) {
        super(context);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
