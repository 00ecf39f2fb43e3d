package com.sellatia.fakao.log;

import android.util.Log;

/**
 * App log: writes to logcat only while DEBUG is on.
 */
public class MyLog {

    public static boolean DEBUG = true;

    public static void d(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (DEBUG) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
