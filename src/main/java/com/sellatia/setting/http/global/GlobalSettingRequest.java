package com.sellatia.setting.http.global;

import java.util.HashMap;

/**
 * The global settings to change, sent as one JSON object beside the user's ruserId.
 */
public class GlobalSettingRequest extends HashMap<String, Object> {

    public GlobalSettingRequest(int ruserId) {
        put("ruserId", ruserId);
    }

    public void setKeyValue(String key, Object value) {
        put(key, value);
    }
}
