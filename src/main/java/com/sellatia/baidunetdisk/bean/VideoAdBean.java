package com.sellatia.baidunetdisk.bean;

import java.io.Serializable;

/**
 * The advert the net disk asks to show before a video plays.
 */
public class VideoAdBean implements Serializable {
    private String path;
    private String adUrl;
    private int adTime;

    public String getPath() {
        return path;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public int getAdTime() {
        return adTime;
    }
}
