package com.sellatia.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The modules' title bar: the same bar as the app module's {@link com.sellatia.fakao.widget.TitleView}
 * (title, back button, right icons and texts), under the name the module screens import.
 */
public class TitleView extends com.sellatia.fakao.widget.TitleView {

    public TitleView(Context context) {
        super(context);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
