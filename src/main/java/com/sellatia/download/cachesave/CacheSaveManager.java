package com.sellatia.download.cachesave;

import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

import java.io.File;

/**
 * What is cached on the device: the courses added for caching (with their type, see ClassEntity.CLASS_TYPE) and
 * the local path of each downloaded file, kept in the MMKV instance "download_cache".
 */
public class CacheSaveManager {

    private static MMKV kv() {
        return MMKV.mmkvWithID("download_cache");
    }

    public static void addCourse(String courseId, int courseType) {
        kv().putInt("course_" + courseId, courseType);
    }

    /**
     * The local file saved under (id, key), or null when none was saved or it is gone from the disk.
     */
    public static String getFilePathById(int id, String key) {
        String path = kv().getString("file_" + id + "_" + key, null);
        return TextUtils.isEmpty(path) || !new File(path).exists() ? null : path;
    }

    public static void saveFilePath(int id, String key, String path) {
        kv().putString("file_" + id + "_" + key, path);
    }
}
