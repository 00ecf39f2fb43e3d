/*
 * Keeps small settings in the MMKV instance "base_data": first-run flags per key, which read as
 * true until a value is saved, and a text size that reads as 1 when unset.
 */
package com.sellatia.recite;

import com.tencent.mmkv.MMKV;

public class ReciteKV {

    public static boolean getIsFirst(String key){
        MMKV mmkv = MMKV.mmkvWithID("base_data");
        return mmkv.getBoolean(key, true);
    }

    public static void saveIsFirst(String key, boolean value){
        MMKV mmkv = MMKV.mmkvWithID("base_data");
        mmkv.putBoolean(key, value);
    }

    public static int getTextSize(){
        MMKV mmkv = MMKV.mmkvWithID("base_data");
        return mmkv.getInt("recite_text_size", 1);
    }

    public static void saveTextSize(int value){
        MMKV mmkv = MMKV.mmkvWithID("base_data");
        mmkv.putInt("recite_text_size", value);
    }
}
