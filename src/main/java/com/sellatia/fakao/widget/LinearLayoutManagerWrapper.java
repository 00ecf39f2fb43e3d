/*
 * Passes orientation and reverseLayout straight to the shared layout manager and adds nothing of
 * its own.
 */
package com.sellatia.fakao.widget;

import android.content.Context;

/**
 * The app module's name for {@link com.sellatia.widget.LinearLayoutManagerWrapper}.
 */
public class LinearLayoutManagerWrapper extends com.sellatia.widget.LinearLayoutManagerWrapper {

    public LinearLayoutManagerWrapper(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
