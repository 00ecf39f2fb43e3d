package com.sellatia.user.http.profile;

import java.util.HashMap;

/**
 * The profile fields to update, sent as one JSON object with the user's ruserId.
 */
public class ProfileReq extends HashMap<String, Object> {

    public ProfileReq(int ruserId) {
        put("ruserId", ruserId);
    }

    public void setKeyValue(String key, String value) {
        put(key, value);
    }
}
