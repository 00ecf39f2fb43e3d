package com.sellatia.datacollect;

/**
 * Log of the collect module; quiet unless DEBUG is set.
 */
public class Log {

    public static boolean DEBUG = false;

    public static void d(String tag, String msg) {
        if (DEBUG) {
            android.util.Log.d(tag, String.valueOf(msg));
        }
    }
}
