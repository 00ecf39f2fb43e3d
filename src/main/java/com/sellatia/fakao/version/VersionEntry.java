/*
 * Holds the latest-version fields that fastjson fills through these setters. The isForce accessors
 * keep the "Is" in their names, so the bean property keeps the field's name.
 */
package com.sellatia.fakao.version;

import java.io.Serializable;

/**
 * The latest version as user/getLatestVersion answers it.
 */
public class VersionEntry implements Serializable {
    /**
     * Compared against the installed version code; it stays 0 when the reply lacks it.
     */
    private int versionCode;
    private String versionName;
    private String content;
    private String url;
    /**
     * Stays false, meaning not forced, when the reply omits it.
     */
    private boolean isForce;

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean getIsForce() {
        return isForce;
    }

    public void setIsForce(boolean isForce) {
        this.isForce = isForce;
    }
}
