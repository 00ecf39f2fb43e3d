package com.sellatia.datacollect;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Keeps the device id of the collected events: a random id made on first use and stored through
 * DataCache, so it stays the same across starts.
 */
public class FileHelper {

    private static String sDeviceId;

    public static void init(Context context) {
        getDeviceId(context);
    }

    public static synchronized String getDeviceId(Context context) {
        if (TextUtils.isEmpty(sDeviceId)) {
            String id = DataCache.getUuidd(context, false);
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString().replace("-", "");
                DataCache.updateUuid(context, false, id);
            }
            sDeviceId = id;
        }
        return sDeviceId;
    }
}
