/*
 * Builds one analytics event as a JSON object. The constructor fills the top-level fields and a
 * nested Property with device and app values read from DataCache. Callers add properties through
 * the chained addKeyValue overloads and set the type with updateType. toJsonString then merges the
 * properties into the event, adjusts fields by type, and validates key names and value lengths. It
 * returns the serialized text, or an empty string when the entry is rejected; a second constructor
 * rebuilds an entry from a stored uuid and JSON text.
 */
package com.sellatia.datacollect.entry;

import android.content.Context;
import android.text.TextUtils;

import com.sellatia.datacollect.DataCache;
import com.sellatia.datacollect.FileHelper;
import com.sellatia.datacollect.Log;
import com.sellatia.datacollect.NetWorkUtil;

import java.util.Iterator;
import java.util.UUID;

import org.json.JSONObject;

public class DataEntry {

    private static final String TAG = DataEntry.class.getSimpleName();
    /**
     * toJsonString applies these limits as the literals 50 and 8 * 1024.
     */
    public static final int MAX_KEY_LENGTH = 50;
    public static final int MAX_VALUE_LENGTH = 1024 * 8;
    private JSONObject mJsonObj = new JSONObject();
    private Property mProperty = null;
    private Context mContext;
    /**
     * Row key for DBSave: a hash of a random UUID string, overwritten with the stored value when
     * the entry is rebuilt from the database.
     */
    public int mUUID = UUID.randomUUID().toString().hashCode();

    public static class Property {
        private JSONObject mJsonObj = new JSONObject();
        private Context mContext;

        public Property(Context context) {
            mContext = context;
            // All puts share one try, so an exception skips the remaining keys, and put with a
            // null value leaves that key out.
            try {
                mJsonObj.put("jx_brand", DataCache.$brand);
                mJsonObj.put("jx_manufacturer", DataCache.$manufacturer);
                mJsonObj.put("jx_os", "android");
                mJsonObj.put("jx_device_mode", DataCache.$device_mode);
                mJsonObj.put("jx_os_version", DataCache.$os_version);
                mJsonObj.put("jx_device_id", DataCache.$device_id);
                mJsonObj.put("jx_screen_height", DataCache.$screen_height);
                mJsonObj.put("jx_screen_width", DataCache.$screen_width);
                mJsonObj.put("jx_network_type", NetWorkUtil.getNetworkState(context));
                mJsonObj.put("jx_lib", "android");
                mJsonObj.put("jx_lib_version", DataCache.$lib_version);
                mJsonObj.put("jx_app_version", DataCache.$app_version);
                mJsonObj.put("jx_download_source", DataCache.$download_source);/*应用市场参数*/
                mJsonObj.put("jx_track_id", DataCache.jx_track_id);
                mJsonObj.put("session_id", DataCache.session_id);
                mJsonObj.put("jx_js_source",DataCache.jx_js_source);
            } catch (Exception e) {
            }
        }
        public Property(JSONObject jsonObject){
            this.mJsonObj = jsonObject;
        }
        public JSONObject getmJsonObj() {
            return mJsonObj;
        }
    }

    /**
     * Property is created last, so if an earlier put throws, mProperty stays null and every
     * addKeyValue call fails silently in its catch.
     */
    public DataEntry(Context context, String event) {
        mContext = context;
        try {
            mJsonObj.put("distinct_id", FileHelper.getDeviceId(mContext));
            mJsonObj.put("time", System.currentTimeMillis() + "");
            mJsonObj.put("event", event);
            mJsonObj.put("is_login", DataCache.$isLogin);
            if (!TextUtils.isEmpty(DataCache.user_id)) {
                mJsonObj.put("user_id", DataCache.user_id);
            }
            mProperty = new Property(context);
        } catch (Exception e) {
        }
    }

    /**
     * If data is not valid JSON or lacks a properties object, the error is swallowed, mProperty
     * stays null and toJsonString returns an empty string.
     */
    public DataEntry(int uuid, String data) {
        try {
            mUUID = uuid;
            mJsonObj = new JSONObject(data);
            mProperty = new Property(mJsonObj.getJSONObject("properties"));
        } catch (Exception e) {
        }
    }

    public void updateType(String type) {
        try {
            if ("track".equals(type)) {
                DataCache.updateTrackId();
            }
            mJsonObj.put("type", type);
        } catch (Exception e) {
        }
    }

    /**
     * Each overload writes into properties, not the top level, and returns this for chaining; a
     * failing put is ignored.
     */
    public DataEntry addKeyValue(String key, String value) {
        try {
            mProperty.getmJsonObj().put(key, value);
        } catch (Exception e) {
        }
        return this;
    }

    public DataEntry addKeyValue(String key, Object value) {
        try {
            mProperty.getmJsonObj().put(key, value);
        } catch (Exception e) {
        }
        return this;
    }

    public DataEntry addKeyValue(String key, int value) {
        try {
            mProperty.getmJsonObj().put(key, value);
        } catch (Exception e) {
        }
        return this;
    }

    public DataEntry addKeyValue(String key, float value) {
        try {
            mProperty.getmJsonObj().put(key, value);
        } catch (Exception e) {
        }
        return this;
    }

    public DataEntry addKeyValue(String key, boolean value) {
        try {
            mProperty.getmJsonObj().put(key, value);
        } catch (Exception e) {
        }
        return this;
    }

    /**
     * type: track，profileSet，trackSignUp
     */
    public String toJsonString() {
        try {
            // Properties are attached by reference before the checks, so changes made to them
            // below still reach the output.
            mJsonObj.put("properties", mProperty.getmJsonObj());
            // If updateType was never called, getString throws and the outer catch returns an
            // empty string.
            String type = mJsonObj.getString("type");
            if (TextUtils.isEmpty(type)) {
                return "";
            }
            //如果是track要校验下event不为空，如果不是track则去除event、jx_track_id
            if ("track".equals(type)) {
                String tempEvent = mJsonObj.getString("event");
                if (TextUtils.isEmpty(tempEvent)) {
                    Log.d(TAG, "event不允许为空，已取消");
                    return "";
                }
            } else {
                // Putting null removes the key, so non-track types go out without event and
                // jx_track_id.
                mJsonObj.put("event", null);
                mProperty.getmJsonObj().put("jx_track_id", null);
            }

            /**trackSignUp，增加匿名id，到properties**/
            if ("trackSignUp".equals(type)) {
                // Rewrites type on the entry itself, so a second call treats it as profileSet; a
                // register_id already set by the caller is kept.
                mJsonObj.put("type", "profileSet");
                mProperty.getmJsonObj().put("anonymous_id", DataCache.anonymous_id);
                if (!mProperty.getmJsonObj().has("register_id")) {
                    mProperty.getmJsonObj().put("register_id", DataCache.register_id);
                }
            }

            try {
                if (TextUtils.isEmpty(DataCache.$device_id) || TextUtils.isEmpty(DataCache.distinct_id)) {
                    DataCache.$device_id = FileHelper.getDeviceId(mContext);
                    DataCache.distinct_id = FileHelper.getDeviceId(mContext);
                }
            } catch (Exception e) {
            }
            // The device id read now overrides the values captured at construction, in both
            // places.
            String distinct_id = FileHelper.getDeviceId(mContext);
            mProperty.getmJsonObj().put("jx_device_id", distinct_id);
            mJsonObj.put("distinct_id", distinct_id);
            // The session id is the md5 of the device id, an underscore and the current
            // milliseconds, kept in DataCache so later entries reuse it.
            if (TextUtils.isEmpty(DataCache.session_id)) {
                DataCache.session_id = DataCache.md5(distinct_id) + "_" + System.currentTimeMillis();
            }
            // optString gives an empty string for an absent key, so the cached session id fills
            // it.
            if (TextUtils.isEmpty(mProperty.getmJsonObj().optString("session_id"))) {
                mProperty.getmJsonObj().put("session_id", DataCache.session_id);
            }
            //长度&&首字符决策
            String key;

            if (mProperty != null && mProperty.getmJsonObj() != null) {
                Iterator<String> it = mProperty.getmJsonObj().keys();
                while (it.hasNext()) {
                    key = it.next();
                    try {
                        // A key must start with an ASCII letter, be at most 50 characters and use
                        // only letters, digits and underscores; an empty key becomes a space and
                        // fails. jx_track_id passes, while 2nd_value rejects the whole entry.
                        char ch = key.isEmpty() ? ' ' : key.charAt(0);
                        if (((ch < 'A' || ch > 'Z') && (ch < 'a' || ch > 'z'))
                                || key.length() > 50 || !key.matches("^[0-9a-zA-Z_]{1,}$")) {
                            Log.d(TAG, key + "异常，已取消");
                            return "";
                        }
                    } catch (Exception e) {
                    }

                    try {
                        // A value whose string form exceeds 8192 characters cancels the entry.
                        if (mProperty.getmJsonObj().getString(key).length() > 8 * 1024) {
                            Log.d(TAG, "超长了");
                            return "";
                        }
                    } catch (Exception e) {
                    }


                }
            }

            // The same rules apply to the top-level keys, properties included.
            Iterator<String> it = mJsonObj.keys();
            while (it.hasNext()) {
                key = it.next();
                try {
                    char ch = key.charAt(0);
                    if (((ch < 'A' || ch > 'Z') && (ch < 'a' || ch > 'z'))
                            || key.length() > 50 || !key.matches("^[0-9a-zA-Z_]{1,}$")) {
                        Log.d(TAG, key + "异常，已取消");
                        return "";
                    }
                } catch (Exception e) {
                }

                try {
                    if (mJsonObj.getString(key).length() > 8 * 1024) {
                        Log.d(TAG, "超长了");
                        return "";
                    }
                } catch (Exception e) {
                }

            }
            return mJsonObj.toString();
        } catch (Exception e) {
        }
        return "";
    }
}
