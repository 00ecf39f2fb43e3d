package com.sellatia.baidunetdisk;

/**
 * The net disk's authorisation while the app runs: the access token BaiduNetDiskManager holds, or null.
 */
public class DataCache {
    public static String accessToken;
}
