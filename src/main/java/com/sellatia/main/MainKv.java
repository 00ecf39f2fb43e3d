/*
 * Persists small values in MMKV stores: two strings under fixed keys in one named store, and
 * caller-keyed booleans and ints in the shared "base_data" store. Each method looks its store up
 * by ID on every call instead of keeping an instance.
 */
package com.sellatia.main;

import com.tencent.mmkv.MMKV;

public class MainKv {
    private static final String MAIN_KV_FILE = "MAIN_KV_FILE";

    public static void saveSourceSecendTabStr(String str) {
        MMKV.mmkvWithID(MAIN_KV_FILE).putString("source_secend_tab_str", str);
    }

    public static String getSourceSecendTabStr() {
        return MMKV.mmkvWithID(MAIN_KV_FILE).getString("source_secend_tab_str", "全部");
    }

    public static void savePracticeList(String str) {
        MMKV.mmkvWithID(MAIN_KV_FILE).putString("main_practice_list_str", str);
    }

    public static String getPracticeList() {
        return MMKV.mmkvWithID(MAIN_KV_FILE).getString("main_practice_list_str", "[]");
    }

    /**
     * A key that was never saved reads as true, so it counts as "first" until saveIsFirst(key,
     * false) is called; getPosition likewise reads 0 for an unsaved key.
     */
    public static boolean getIsFirst(String key){
        return MMKV.mmkvWithID("base_data").getBoolean(key, true);
    }
    public static void saveIsFirst(String key, boolean isFirst){
        MMKV.mmkvWithID("base_data").putBoolean(key, isFirst);
    }

    public static int getPosition(String key){
        return MMKV.mmkvWithID("base_data").getInt(key, 0);
    }
    public static void savePosition(String key, int position){
        MMKV.mmkvWithID("base_data").putInt(key, position);
    }
}
