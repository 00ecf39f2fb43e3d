// Stand-in for Tencent X5 WebView (com.tencent.smtt): the X5 core is not rebuilt. Pages are shown by the
// system android.webkit.WebView, so initialising reports the core ready and the X5 view not in use.
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }
}
