package com.sellatia.main;

import com.tencent.mmkv.MMKV;

/**
 * Two MMKV stores are used: MAIN_KV_FILE holds the tab and practice-list strings, and "base_data"
 * holds per-key first-run flags and positions.
 */
public class MainKv {
    private static final String MAIN_KV_FILE = "MAIN_KV_FILE";

    public static void saveSourceSecendTabStr(String str) {
        MMKV.mmkvWithID(MAIN_KV_FILE).putString("source_secend_tab_str", str);
    }

    public static String getSourceSecendTabStr() {
        String data = MMKV.mmkvWithID(MAIN_KV_FILE).getString("source_secend_tab_str", "全部");
        return data;
    }

    public static void savePracticeList(String str) {
        MMKV.mmkvWithID(MAIN_KV_FILE).putString("main_practice_list_str", str);
    }

    public static String getPracticeList() {
        // When nothing is saved, this returns "[]", the empty JSON array text, rather than null or
        // "".
        String practiceList = MMKV.mmkvWithID(MAIN_KV_FILE).getString("main_practice_list_str", "[]");
        return practiceList;
    }

    public static boolean getIsFirst(String key){
        // A key that was never saved reads as true, so it counts as first until saveIsFirst(key,
        // false) is called.
        boolean data = MMKV.mmkvWithID("base_data").getBoolean(key, true);
        return data;
    }
    public static void saveIsFirst(String key, boolean isFirst){
        MMKV.mmkvWithID("base_data").putBoolean(key, isFirst);
    }

    public static int getPosition(String key){
        int data = MMKV.mmkvWithID("base_data").getInt(key, 0);
        return data;
    }
    public static void savePosition(String key, int position){
        MMKV.mmkvWithID("base_data").putInt(key, position);
    }
}
