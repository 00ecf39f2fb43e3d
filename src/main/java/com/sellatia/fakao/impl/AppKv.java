/*
 * Stores up to five tab-bar slots in one MMKV store and reads them back as fixed five-element
 * lists. Each slot holds three parallel strings: a normal value, a touch value and a name.
 * updateTabbar is the only writer of that store. It clears everything when any input list is null
 * or empty, and otherwise writes slot n only when all three lists have at least n elements. Every
 * getter opens the same store through TABBAR_FILE and returns an empty string for a slot never
 * written. A separate "base_data" store holds per-key first-run flags.
 */
package com.sellatia.fakao.impl;

import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

public class AppKv {
    /**
     * Store ID shared by updateTabbar and every tab-bar getter; values already written stay under
     * whatever ID they were written with.
     */
    private static final String TABBAR_FILE = "mmkv_tabbar_file";

    private static final String NORMAL_KEY_ONE = "normal_key_one";
    private static final String NORMAL_KEY_TWO = "normal_key_two";
    private static final String NORMAL_KEY_THREE = "normal_key_three";
    private static final String NORMAL_KEY_FOUR = "normal_key_four";
    private static final String NORMAL_KEY_FIVE = "normal_key_five";

    private static final String TOUCHE_KEY_ONE = "touche_key_one";
    private static final String TOUCHE_KEY_TWO = "touche_key_two";
    private static final String TOUCHE_KEY_THREE = "touche_key_three";
    private static final String TOUCHE_KEY_FOUR = "touche_key_four";
    private static final String TOUCHE_KEY_FIVE = "touche_key_five";

    private static final String NAME_KEY_ONE = "NAME_key_one";
    private static final String NAME_KEY_TWO = "NAME_key_two";
    private static final String NAME_KEY_THREE = "NAME_key_three";
    private static final String NAME_KEY_FOUR = "NAME_key_four";
    private static final String NAME_KEY_FIVE = "NAME_key_five";

    /**
     * Slots are written from five down to one, but each key is distinct, so the order has no
     * effect. Slots past the shortest list keep their earlier values: with sizes 3, 5 and 5, slots
     * one to three are overwritten and slots four and five are left as they were.
     */
    public static void updateTabbar(List<String> normalList,List<String> touchList,List<String> nameList){
        MMKV mmkv = MMKV.mmkvWithID(TABBAR_FILE);
        // Any null or empty list wipes the whole tab-bar store, so every getter then returns an
        // empty string; the "base_data" flags live in another store and are not affected.
        if (normalList == null || normalList.isEmpty() || touchList == null || touchList.isEmpty() || nameList == null || nameList.isEmpty()) {
            mmkv.clearAll();
        } else {
            // A slot is written only when all three lists reach it, so a slot's normal, touch and
            // name values are always written together in one update.
            if (normalList.size() >= 5 && touchList.size() >= 5 && nameList.size() >= 5) {
                mmkv.putString(NORMAL_KEY_FIVE,normalList.get(4));
                mmkv.putString(TOUCHE_KEY_FIVE,touchList.get(4));
                mmkv.putString(NAME_KEY_FIVE,nameList.get(4));
            }

            if (normalList.size() >= 4 && touchList.size() >= 4 && nameList.size() >= 4) {
                mmkv.putString(NORMAL_KEY_FOUR,normalList.get(3));
                mmkv.putString(TOUCHE_KEY_FOUR,touchList.get(3));
                mmkv.putString(NAME_KEY_FOUR,nameList.get(3));
            }

            if (normalList.size() >= 3 && touchList.size() >= 3 && nameList.size() >= 3) {
                mmkv.putString(NORMAL_KEY_THREE,normalList.get(2));
                mmkv.putString(TOUCHE_KEY_THREE,touchList.get(2));
                mmkv.putString(NAME_KEY_THREE,nameList.get(2));
            }

            if (normalList.size() >= 2 && touchList.size() >= 2 && nameList.size() >= 2) {
                mmkv.putString(NORMAL_KEY_TWO,normalList.get(1));
                mmkv.putString(TOUCHE_KEY_TWO,touchList.get(1));
                mmkv.putString(NAME_KEY_TWO,nameList.get(1));
            }

            if (normalList.size() >= 1 && touchList.size() >= 1 && nameList.size() >= 1) {
                mmkv.putString(NORMAL_KEY_ONE,normalList.get(0));
                mmkv.putString(TOUCHE_KEY_ONE,touchList.get(0));
                mmkv.putString(NAME_KEY_ONE,nameList.get(0));
            }
        }
    }

    public static String getNormalKeyOne(){
        return MMKV.mmkvWithID(TABBAR_FILE).getString(NORMAL_KEY_ONE,"");
    }
    public static String getNormalKeyTwo(){
        return MMKV.mmkvWithID(TABBAR_FILE).getString(NORMAL_KEY_TWO,"");
    }
    public static String getNormalKeyThree(){
        return MMKV.mmkvWithID(TABBAR_FILE).getString(NORMAL_KEY_THREE,"");
    }
    public static String getNormalKeyFour(){
        return MMKV.mmkvWithID(TABBAR_FILE).getString(NORMAL_KEY_FOUR,"");
    }
    public static String getNormalKeyFive(){
        return MMKV.mmkvWithID(TABBAR_FILE).getString(NORMAL_KEY_FIVE,"");
    }

    public static String getToucheKeyOne(){
        return MMKV.mmkvWithID(TABBAR_FILE).getString(TOUCHE_KEY_ONE,"");
    }
    public static String getToucheKeyTwo(){
        return MMKV.mmkvWithID(TABBAR_FILE).getString(TOUCHE_KEY_TWO,"");
    }

    public static String getToucheKeyThree(){
        return MMKV.mmkvWithID(TABBAR_FILE).getString(TOUCHE_KEY_THREE,"");
    }

    public static String getToucheKeyFour(){
        return MMKV.mmkvWithID(TABBAR_FILE).getString(TOUCHE_KEY_FOUR,"");
    }

    public static String getToucheKeyFive(){
        return MMKV.mmkvWithID(TABBAR_FILE).getString(TOUCHE_KEY_FIVE,"");
    }

    public static String getNameKeyOne(){
        return MMKV.mmkvWithID(TABBAR_FILE).getString(NAME_KEY_ONE,"");
    }
    public static String getNameKeyTwo(){
        return MMKV.mmkvWithID(TABBAR_FILE).getString(NAME_KEY_TWO,"");
    }
    public static String getNameKeyThree(){
        return MMKV.mmkvWithID(TABBAR_FILE).getString(NAME_KEY_THREE,"");
    }
    public static String getNameKeyFour(){
        return MMKV.mmkvWithID(TABBAR_FILE).getString(NAME_KEY_FOUR,"");
    }
    public static String getNameKeyFive(){
        return MMKV.mmkvWithID(TABBAR_FILE).getString(NAME_KEY_FIVE,"");
    }

    /**
     * Always returns exactly five entries, index i holding slot i+1, with an empty string for any
     * slot never written or cleared.
     */
    public static List<String> getNormalList(){
        List<String> list = new ArrayList<>(0);
        list.add(getNormalKeyOne());
        list.add(getNormalKeyTwo());
        list.add(getNormalKeyThree());
        list.add(getNormalKeyFour());
        list.add(getNormalKeyFive());
        return list;
    }

    public static List<String> getTouchList(){
        List<String> list = new ArrayList<>(0);
        list.add(getToucheKeyOne());
        list.add(getToucheKeyTwo());
        list.add(getToucheKeyThree());
        list.add(getToucheKeyFour());
        list.add(getToucheKeyFive());
        return list;
    }


    public static List<String> getNameList(){
        List<String> list = new ArrayList<>(0);
        list.add(getNameKeyOne());
        list.add(getNameKeyTwo());
        list.add(getNameKeyThree());
        list.add(getNameKeyFour());
        list.add(getNameKeyFive());
        return list;
    }


    /**
     * Returns true for a key never saved, so it reports first-run until saveIsFirst stores false
     * for that key.
     */
    public static boolean getIsFirst(String key){
        return MMKV.mmkvWithID("base_data").getBoolean(key, true);
    }

    /**
     * Writes to "base_data", not the tab-bar store, so updateTabbar's clearAll never resets these
     * flags.
     */
    public static void saveIsFirst(String key, boolean isFirst){
        MMKV.mmkvWithID("base_data").putBoolean(key, isFirst);
    }



}
