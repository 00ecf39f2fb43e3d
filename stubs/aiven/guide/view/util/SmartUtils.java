// Stand-in for SmartGuide (aiven.guide.view): unit conversion.
package aiven.guide.view.util;

import android.content.Context;

public class SmartUtils {
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + (dp >= 0 ? 0.5f : -0.5f));
    }
}
