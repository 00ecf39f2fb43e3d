package com.sellatia.baidunetdisk.bean;

import java.io.Serializable;

/**
 * One entry of the net disk: a folder or a file (category 1 video, 2 audio, other documents).
 */
public class NetFile implements Serializable {
    public static final int CATEGORY_VIDEO = 1;
    public static final int CATEGORY_AUDIO = 2;

    private long fsId;
    private String path;
    private String serverFilename;
    private int isdir;
    private int category;
    private long size;
    private String dlink;

    public long getFsId() {
        return fsId;
    }

    public String getPath() {
        return path;
    }

    public String getServerFilename() {
        return serverFilename;
    }

    public boolean isDir() {
        return isdir == 1;
    }

    public int getCategory() {
        return category;
    }

    public long getSize() {
        return size;
    }

    public String getDlink() {
        return dlink;
    }
}
