// Stand-in for Baidu Mobile Statistics (com.baidu.mobstat): statistics are not rebuilt or sent anywhere;
// the settings the app makes are kept so they can be read back.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

    private static String appKey;
    private static String appChannel;
    private static String userId;
    private static boolean debugOn;
    private static int exceptionFlags;

    public static void setAppKey(String key) {
        appKey = key;
    }

    public static void setAppChannel(Context context, String channel, boolean saveChannelWithCode) {
        appChannel = channel;
    }

    public static void setUserId(Context context, String id) {
        userId = id;
    }

    public static void setOn(Context context, int flags) {
        exceptionFlags = flags;
    }

    public static void setDebugOn(boolean on) {
        debugOn = on;
    }

    public static void autoTrace(Context context) {
    }
}
