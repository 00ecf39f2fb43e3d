/*
 * Forwards number formatting to TextViewUtil and browser opening to IntentUtil, passing the
 * arguments unchanged.
 */
package com.sellatia.utils;

import android.content.Context;

/**
 * Helpers that the shop screens share.
 */
public class CommonUtil {

    public static String getFloatString(double value, int maxDigits) {
        return TextViewUtil.getFloatString(value, maxDigits);
    }

    /**
     * Same as above, but the minimum digit count is also passed through.
     */
    public static String getFloatString(double value, int maxDigits, int minDigits) {
        return TextViewUtil.getFloatString(value, maxDigits, minDigits);
    }

    public static void openInBrowser(Context context, String url) {
        IntentUtil.openInBrowser(context, url);
    }
}
