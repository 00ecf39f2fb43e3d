/*
 * Serializable record of a file in a group, with ids, a parent id, a name, a URL, a size, a number
 * and a creation time; most fields are read-only.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

public class GroupFile implements Serializable {
    private String uuid;
    private int parentId;
    private String fileUrl;
    private int number;
    private int id;
    private String name;
    private long createTime;
    private long size;
    private String groupId;

    public int getParentId() {
        return parentId;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public int getNumber() {
        return number;
    }

    public int getId() {
        return id;
    }

    /**
     * id and name are the only fields with setters.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getSize() {
        return size;
    }

    public String getGroupId() {
        return groupId;
    }

    public GroupFile() {
    }

    /**
     * Builds an entry from only the group id, name, uuid, id and parent id; fileUrl, number,
     * createTime and size keep their defaults of null or 0.
     */
    public GroupFile(String groupId, String name, String uuid, int id, int parentId) {
        this.groupId = groupId;
        this.name = name;
        this.uuid = uuid;
        this.id = id;
        this.parentId = parentId;
    }
}
