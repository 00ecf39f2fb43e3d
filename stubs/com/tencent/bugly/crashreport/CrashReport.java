/*
 * Stand-in for Tencent Bugly's crash reporter: a service that is not rebuilt here. It keeps the user id that the app
 * sets and reports nothing.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    private static String userId;

    public static void setUserId(Context context, String userId) {
        CrashReport.userId = userId;
    }

    public static class UserStrategy {
        private final Context context;
        private boolean uploadProcess;
        private String appChannel;

        public UserStrategy(Context context) {
            this.context = context;
        }

        public void setUploadProcess(boolean uploadProcess) {
            this.uploadProcess = uploadProcess;
        }

        public void setAppChannel(String appChannel) {
            this.appChannel = appChannel;
        }
    }
}
