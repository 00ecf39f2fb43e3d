/*
 * Plain get/set holder for the other app's latest release: an int versionCode, a text versionName,
 * a url and content.
 */
package com.sellatia.innerclass.http.version;

/**
 * The latest version of the other app.
 */
public class VersionResp {
    /**
     * This is the int, so it is the field to compare with an installed version code; versionName
     * is text for showing only.
     */
    private int versionCode;
    private String versionName;
    private String url;
    private String content;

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
