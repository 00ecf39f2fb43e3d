package com.sellatia.util;

import com.tencent.mmkv.MMKV;

/**
 * Key-value store that hands values between screens for one run; MyApplication clears it at each
 * start.
 */
public class BundleKV {

    public static MMKV getMMKV() {
        return MMKV.mmkvWithID("BundleKV");
    }
}
