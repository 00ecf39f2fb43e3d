package com.sellatia.download.cachesave;

import java.util.List;

/**
 * The courses (classIds) of one package (courseId) to delete from the cache.
 */
public class CacheDeleteClass {
    public String courseId;
    public List<String> classIds;
}
