/*
 * Models a tree of class materials in which each node has an id, a stored name, a URL and a
 * creation time. A folder nests further FileInfo nodes through children, to any depth.
 */
package com.sellatia.classroom.http.file;

import java.util.List;

/**
 * A folder of class materials, or one file of it (children is null for a file).
 */
public class FileInfo {
    private int id;
    private String storageName;
    private String storageUrl;
    private long createTime;
    /**
     * Has the same type as its owner, so walking a folder means recursing into each child. Per the
     * class comment a null list marks a file, so check for null before iterating.
     */
    private List<FileInfo> children;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getStorageName() {
        return storageName;
    }

    public void setStorageName(String storageName) {
        this.storageName = storageName;
    }

    public String getStorageUrl() {
        return storageUrl;
    }

    public void setStorageUrl(String storageUrl) {
        this.storageUrl = storageUrl;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public List<FileInfo> getChildren() {
        return children;
    }

    public void setChildren(List<FileInfo> children) {
        this.children = children;
    }
}
