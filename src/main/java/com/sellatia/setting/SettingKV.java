/*
 * Static getters and setters for the app's view and practice settings, all kept in the MMKV store
 * with ID "app_view_setting". Each call reopens that store by ID and holds nothing in this class.
 * Each getter supplies its own default when a key is absent. Several int getters cap the stored
 * value from above with Math.min, so callers can use the result directly as an array index;
 * setters store whatever they are given.
 */
package com.sellatia.setting;

import android.os.Build;

import com.blankj.utilcode.util.RomUtils;
import com.tencent.mmkv.MMKV;

public class SettingKV {
    public static boolean isNightMode() {
        return MMKV.mmkvWithID("app_view_setting").getBoolean("nightMode", false);
    }

    public static void setNightMode(boolean isNight) {
        MMKV.mmkvWithID("app_view_setting").putBoolean("nightMode",isNight);
    }

    public static boolean isAutoPage() {
        return MMKV.mmkvWithID("app_view_setting").getBoolean("autoPage", true);
    }

    public static void setAutoPage(boolean isAuto) {
        MMKV.mmkvWithID("app_view_setting").putBoolean("autoPage",isAuto);
    }

    public static boolean isAutoRemoveError() {
        return MMKV.mmkvWithID("app_view_setting").getBoolean("autoRemoveError", false);
    }

    public static void setAutoRemoveError(boolean isAutoRemoveError) {
        MMKV.mmkvWithID("app_view_setting").putBoolean("autoRemoveError",isAutoRemoveError);
    }

    public static int getTextSize() {
        // Defaults to 1 and is capped at 3, so a stored 5 reads as 3; this keeps the value inside
        // a four-entry label table such as the one in GlobalSetActivity.
        return Math.min(MMKV.mmkvWithID("app_view_setting").getInt("textSize2", 1), 3);
    }

    public static void setTextSize(int textSize) {
        MMKV.mmkvWithID("app_view_setting").putInt("textSize2", textSize);
    }

    public static int getTopicExportMode() {
        // Defaults to 0 and is capped at 1, matching a two-entry label array; the same default and
        // cap apply to the note export and study mode getters below.
        return Math.min(MMKV.mmkvWithID("app_view_setting").getInt("topic_export_mode", 0), 1);
    }

    public static void setTopicExportMode(int mode) {
        MMKV.mmkvWithID("app_view_setting").putInt("topic_export_mode", mode);
    }

    public static int getNoteExportMode() {
        return Math.min(MMKV.mmkvWithID("app_view_setting").getInt("note_export_mode", 0), 1);
    }

    public static void setNoteExportMode(int mode) {
        MMKV.mmkvWithID("app_view_setting").putInt("note_export_mode", mode);
    }

    public static int getStudyMode() {
        return Math.min(MMKV.mmkvWithID("app_view_setting").getInt("studyMode", 0), 1);
    }

    public static void setStudyMode(int studyMode) {
        MMKV.mmkvWithID("app_view_setting").putInt("studyMode", studyMode);
    }

    public static int getUseHttps() {
        // Returned as stored with no cap; 0 means no value has been written yet, and
        // GlobalSetActivity writes only 1 or 2 here.
        return MMKV.mmkvWithID("app_view_setting").getInt("userHttps", 0);
    }

    public static void setUseHttps(int useHttps) {
        MMKV.mmkvWithID("app_view_setting").putInt("userHttps", useHttps);
    }

    public static boolean isDecodeMode() {
        // The default is true only on Xiaomi ROMs running Android 9 (API 28) or later, so until
        // decodeMode is written, different devices read different values.
        boolean defaultValue = RomUtils.isXiaomi() && android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
        return MMKV.mmkvWithID("app_view_setting").getBoolean("decodeMode", defaultValue);
    }

    public static void setDecodeMode(boolean decodeMode) {
        MMKV.mmkvWithID("app_view_setting").putBoolean("decodeMode", decodeMode);
    }

}
