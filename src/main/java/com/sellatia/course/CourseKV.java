package com.sellatia.course;

import com.tencent.mmkv.MMKV;

/**
 * The course module's own small preferences (the play settings), kept in the MMKV instance
 * "course_setting".
 */
public class CourseKV {

    private static MMKV kv() {
        return MMKV.mmkvWithID("course_setting");
    }

    /**
     * A switch of the play settings; off until the user turned it on.
     */
    public static boolean getSwitchStatus(String key) {
        return kv().getBoolean(key, false);
    }

    public static void saveSwitchStatus(String key, boolean status) {
        kv().putBoolean(key, status);
    }
}
