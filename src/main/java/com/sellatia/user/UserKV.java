package com.sellatia.user;

import com.tencent.mmkv.MMKV;

/**
 * The user module's own small preferences, kept in the MMKV instance "user_view_setting".
 */
public class UserKV {

    private static MMKV kv() {
        return MMKV.mmkvWithID("user_view_setting");
    }

    /**
     * The phone last typed on the login page, filled in again when the page opens.
     */
    public static String getLoginPhone() {
        return kv().getString("loginPhone", "");
    }

    public static void saveLoginPhone(String phone) {
        kv().putString("loginPhone", phone);
    }

    /**
     * True until the user opened the avatar ring list once.
     */
    public static boolean isFirstRing() {
        return kv().getBoolean("isFirstRing", true);
    }

    public static void updateIsFirstRing(boolean isFirst) {
        kv().putBoolean("isFirstRing", isFirst);
    }
}
