package com.sellatia.baidunetdisk.bean;

import java.io.Serializable;

/**
 * A file of the net disk as its video list gives it: name and size in bytes.
 */
public class FileInfo implements Serializable {
    private long fsId;
    private String path;
    private String serverFilename;
    private long size;

    public long getFsId() {
        return fsId;
    }

    public String getPath() {
        return path;
    }

    public String getServerFilename() {
        return serverFilename;
    }

    public long getSize() {
        return size;
    }
}
