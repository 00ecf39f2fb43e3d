/*
 * Stand-in for Tencent Bugly (crash reporting and upgrades): a service that is not rebuilt here. It keeps what the app
 * hands it and sends nothing anywhere.
 */
package com.tencent.bugly;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;

public class Bugly {
    public static synchronized void init(Context context, String appId, boolean isDebug, CrashReport.UserStrategy strategy) {
    }
}
