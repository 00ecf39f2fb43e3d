/*
 * Reads this package's PackageInfo and turns a failed lookup into a fixed value: 0 for the code,
 * or an empty string for the name. Callers therefore never receive null.
 */
package com.sellatia.fakao.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The installed app's version, as the manifest gives it.
 */
public class APKVersionCodeUtils {

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVerName(Context context) {
        PackageInfo info = packageInfo(context);
        // versionName may be missing from the manifest, which leaves it null. That case also
        // yields "".
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * Flags of 0 ask for no optional sections. NameNotFoundException is the only failure mapped to
     * null.
     */
    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
