/*
 * Holds process-wide static fields that describe the device, app, install channel and user
 * identity for event collection. It also uses a private SharedPreferences file "collect" to keep
 * the login flag, the user id and two stored uuids. `updateBaseData` normally runs first, through
 * `DataCollectManager.init`: it opens the preferences and fills every field. `updateLogin` has no
 * Context, so it persists only if the preferences were already opened. `register_id` remembers the
 * last reported id so `updateLogin` can tell callers whether the identity actually changed. The
 * file also has helpers for version name, channel meta-data, a synchronized track counter and
 * lowercase MD5 hex.
 */
package com.sellatia.datacollect;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.security.MessageDigest;

public class DataCache {
    /**
     * Restored from preferences by `updateBaseData` and set directly by `updateLogin`.
     */
    public static boolean $isLogin;

    public final static String $os = "android";
    public static String $os_version = "";
    public static String $device_mode = "";
    public static String $manufacturer = "";
    public static String $brand = "";
    public static int $screen_width;
    public static int $screen_height;
    public static String $app_version = "";
    public static String $device_id = "";
    public static String $download_source="";
    public final static String $lib = "android";
    public static String $lib_version = ""; // sdk版本

    public static String distinct_id = "";// 通过策略产生唯一的id，用来标识用户
    public static String user_id = "";// 登录的用户id

    public static String session_id="";

    /////jsSdk与 Android 统一的字段
    public static int jx_track_id=1;
    /**
     * Set by `updateBaseData` to "pad" or "android" from the `NetWorkUtil.isPad` check.
     */
    public static String jx_js_source="";//来源渠道，如 pad android

    // 项目id
    public static String project_id="";
    // 注册的id
    public static String register_id="";
    // Distinct_id
    public static String anonymous_id="";


    /**
     * Opened lazily by whichever Context-taking method runs first; it stays null until then.
     */
    public static SharedPreferences sharedPreferences;

    /**
     * Overwrites every identity and device field on each call. `project_id` comes from `id`.
     * `user_id` is read from preferences only when the stored login flag is true. `register_id` is
     * seeded from `user_id`, so logging in again after a restart with the same id is not reported
     * as a change.
     */
    public static void updateBaseData(Context context,String id,String dest_source) {
        if(sharedPreferences==null)
            sharedPreferences = context.getSharedPreferences("collect", Context.MODE_PRIVATE);
        Log.d("DataCache", "updateBaseData");
        $isLogin = sharedPreferences.getBoolean("DataCache.$isLogin", false);
        project_id=id;
        distinct_id=FileHelper.getDeviceId(context);
        if (!$isLogin) {
            user_id = "";
        } else {
            user_id = sharedPreferences.getString("DataCache.user_id", "");
        }
        register_id=user_id;
        $brand = Build.BRAND;
        $manufacturer = Build.MANUFACTURER;
        $device_mode = Build.MODEL;
        $os_version = Build.VERSION.RELEASE;
        $device_id = FileHelper.getDeviceId(context);
        $screen_height = getScreenHeight(context);
        $screen_width = getScreenWidth(context);
        $app_version = getVersionName(context);
        // A null or empty `dest_source` falls back to the manifest channel.
        if(TextUtils.isEmpty(dest_source)){
            $download_source = getChannel(context);
        }else {
            $download_source = dest_source;
        }
        $lib_version ="0.4.6";
        anonymous_id = $device_id;
        if(NetWorkUtil.isPad(context)){
            jx_js_source="pad";
        }else {
            jx_js_source="android";
        }

    }

    /**
     * `isOld` picks the key: true writes "distinct_id", false writes "random_distinct_id".
     * `apply()` stores the value asynchronously.
     */
    public static void updateUuid(Context context,boolean isOld,String uuid){
        if(sharedPreferences==null) {
            sharedPreferences = context.getSharedPreferences("collect", Context.MODE_PRIVATE);
        }
        Log.d("updateUuid", "isOaid="+isOld+"&&&uuid="+uuid);
        if(isOld){
            sharedPreferences.edit().putString("distinct_id",uuid).apply();

        }else {
            sharedPreferences.edit().putString("random_distinct_id",uuid).apply();
        }
    }

    /**
     * Reads from the same key choice as `updateUuid` and returns "" when nothing is stored.
     */
    public static String getUuidd(Context context,boolean isOld) {
        if(sharedPreferences==null) {
            sharedPreferences = context.getSharedPreferences("collect", Context.MODE_PRIVATE);
        }
        Log.d("getUuidd", "isOaid="+isOld);
        if(isOld){
            return  sharedPreferences.getString("distinct_id", "");
        }else {
            return sharedPreferences.getString("random_distinct_id", "");
        }
    }

    /**
     * Points the three device-based identity fields at one id in memory only; nothing is
     * persisted.
     */
    public static void updateDeviceId(String id) {
        Log.d("DataCache", "updateDeviceId");
        distinct_id = id;
        $device_id = id;
        anonymous_id = id;

    }

    /**
     * Returns true only when the reported identity changes. For example, if `register_id` is "42",
     * then `updateLogin(true,"42")` returns false and `updateLogin(true,"7")` returns true,
     * setting `register_id` to "7". Logging out returns false when `register_id` is already empty.
     * In-memory fields are updated even when preferences are null.
     */
    public static boolean updateLogin(boolean isLogin, String userId) {
        $isLogin = isLogin;
        if (isLogin) {
            if(sharedPreferences!=null){
                SharedPreferences.Editor ed=sharedPreferences.edit();
                ed.putBoolean("DataCache.$isLogin", true);
                ed.putString("DataCache.user_id", userId);
                ed.apply();
            }
            user_id = userId;
            anonymous_id = $device_id;
            if(register_id.equals(userId)){
                //登录ID 没有发生变化 不发送注册登录
                return false;
            }else {
                register_id = userId;
            }

        } else {
            if(sharedPreferences!=null){
                SharedPreferences.Editor ed=sharedPreferences.edit();
                ed.putBoolean("DataCache.$isLogin", false);
                ed.putString("DataCache.user_id", "");
                ed.apply();
            }
            user_id = "";
            anonymous_id = $device_id;
            if(TextUtils.isEmpty(register_id)){
                //退出登录ID 没有发生变化 不发送注册登录
                return false;
            }else {
                register_id = "";
            }

        }
        return true;
    }

    /**
     * Reports the full display size in pixels from `getRealMetrics`; `result` starts at 0 but is
     * always replaced.
     */
    private static int getScreenWidth(Context context) {
        int result = 0;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(dm);
        result = dm.widthPixels;
        return result;
    }

    private static int getScreenHeight(Context context) {
        int result = 0;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(dm);
        result = dm.heightPixels;
        return result;
    }

    /**
     * Returns "unknown" on any exception, such as a missing package entry.
     */
    public static String getVersionName(Context context) {

        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (Exception e) {
            return "unknown";
        }
    }

    /**
     * A null `metaData` throws inside the try and yields "unknown". A missing "ChannelName" key
     * returns null instead.
     */
    private static String getChannel(Context context) {

        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo appInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return appInfo == null ? "unknown" : appInfo.metaData.getString("ChannelName");
        } catch (Exception e) {
            return "unknown";
        }
    }

    /**
     * Synchronized on the class so concurrent increments are not lost; counting starts from 1.
     */
    public static synchronized void updateTrackId(){
        jx_track_id++;
    }

    /**
     * MD5加密 返回小写
     *
     * @param privateKey 原始字符串
     * @return 字符串
     */
    public static String md5(String privateKey) {
        // Hashes the bytes from `getBytes()` in the platform default charset. Any exception,
        // including a null input, returns "". The result is 32 hex characters.
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] digest = messageDigest.digest(privateKey.getBytes());
            return printHexBinary(digest);
        } catch (Exception e) {
            return "";
        }

    }

    private static String printHexBinary(byte[] data) {
        StringBuilder r = new StringBuilder(data.length * 2);
        for (byte b : data) {
            // Masking with 0xFF keeps negative bytes from sign-extending: byte -1 becomes 255,
            // printed as "FF" and lowercased later to "ff".
            r.append(String.format("%02X", b & 0xFF));
        }
        return r.toString().toLowerCase();
    }
}
