package com.sellatia.baidunetdisk.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One answer of the net disk's file listing.
 */
public class NetFileListBean {
    private List<FileInfo> list = new ArrayList<>();

    public List<FileInfo> getList() {
        return list;
    }

    @Override
    public String toString() {
        return "NetFileListBean{list=" + list.size() + "}";
    }
}
