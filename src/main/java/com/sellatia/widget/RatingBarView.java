package com.sellatia.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The five-star score shown on a comment; display only (no listener is set on it).
 */
public class RatingBarView extends MyRatingBar {

    public RatingBarView(Context context) {
        super(context);
    }

    public RatingBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
