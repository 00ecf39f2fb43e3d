/*
 * Converts dp to pixels, rounding to the nearest pixel by adding 0.5 before truncating.
 */
package com.sellatia.fakao.widget.calendarv2;

import android.content.Context;

/**
 * Small helpers of the month calendar.
 */
public final class Utils {

    private Utils() {
    }

    public static int dpi2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
