package com.sellatia.fakao.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app module's web view: the shared {@link com.sellatia.widget.X5WebView} under the name its
 * screens and layouts use.
 */
public class X5WebView extends com.sellatia.widget.X5WebView {

    public X5WebView(Context context) {
        super(context);
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
