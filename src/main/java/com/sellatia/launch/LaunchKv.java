package com.sellatia.launch;

import com.tencent.mmkv.MMKV;

/**
 * The launch module's flags, kept in MMKV like the other modules' *Kv classes: whether the user
 * agreed to the privacy policy and whether the first-start page was shown.
 */
public class LaunchKv {
    private static final String LAUNCH_KV_FILE = "LAUNCH_KV_FILE";

    public static boolean isPrivacyAgreed() {
        return MMKV.mmkvWithID(LAUNCH_KV_FILE).getBoolean("privacy_agreed", false);
    }

    public static void savePrivacyAgreed(boolean agreed) {
        MMKV.mmkvWithID(LAUNCH_KV_FILE).putBoolean("privacy_agreed", agreed);
    }

    public static boolean isFirstShown() {
        return MMKV.mmkvWithID(LAUNCH_KV_FILE).getBoolean("first_shown", false);
    }

    public static void saveFirstShown(boolean shown) {
        MMKV.mmkvWithID(LAUNCH_KV_FILE).putBoolean("first_shown", shown);
    }
}
