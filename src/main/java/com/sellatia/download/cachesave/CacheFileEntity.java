package com.sellatia.download.cachesave;

import java.util.ArrayList;
import java.util.List;

/**
 * A file to cache: a card's audio (fileType 0) or video (1), or a PDF (2), with its download state (0 paused,
 * 1 downloading, 2 failed, 3 not downloaded, 4 completed, 5 waiting), progress in percent and local path.
 * mChildClassList holds the ids of the cards it belongs to. Two entities are equal when type and id are.
 */
public class CacheFileEntity {
    private String fileId;
    private int fileType;
    private String classId;
    private String title;
    private String url;
    private String path;
    private long size;
    private int progress;
    private int downState = 3;
    private List<String> mChildClassList = new ArrayList<>();

    public CacheFileEntity(String fileId, int fileType, String classId, String title, String url) {
        this.fileId = fileId;
        this.fileType = fileType;
        this.classId = classId;
        this.title = title;
        this.url = url;
    }

    public String getFileId() {
        return fileId;
    }

    public int getFileType() {
        return fileType;
    }

    public String getClassId() {
        return classId;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getDownState() {
        return downState;
    }

    public void setDownState(int downState) {
        this.downState = downState;
    }

    public List<String> getmChildClassList() {
        return mChildClassList;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CacheFileEntity)) {
            return false;
        }
        CacheFileEntity other = (CacheFileEntity) o;
        return fileType == other.fileType && fileId != null && fileId.equals(other.fileId);
    }

    @Override
    public int hashCode() {
        return fileType * 31 + (fileId == null ? 0 : fileId.hashCode());
    }
}
