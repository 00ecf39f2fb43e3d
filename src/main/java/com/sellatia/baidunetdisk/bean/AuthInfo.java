package com.sellatia.baidunetdisk.bean;

import java.io.Serializable;

/**
 * What the net disk's authorisation page needs to know of this app: its app key.
 */
public class AuthInfo implements Serializable {
    private String appKey;

    public AuthInfo(String appKey) {
        this.appKey = appKey;
    }

    public String getAppKey() {
        return appKey;
    }
}
