package com.sellatia.baidunetdisk.utils;

import android.net.Uri;

/**
 * Reads the parameters that an authorisation redirect carries in its fragment ("#a=1&b=2").
 */
public class UriUtils {

    /**
     * The decoded value of name in the uri's fragment, or null when the fragment doesn't hold it.
     */
    public static String getUriFragmentParam(Uri uri, String name) {
        String fragment = uri == null ? null : uri.getEncodedFragment();
        if (fragment == null) {
            return null;
        }
        for (String pair : fragment.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            if (Uri.decode(key).equals(name)) {
                return eq < 0 ? "" : Uri.decode(pair.substring(eq + 1));
            }
        }
        return null;
    }
}
