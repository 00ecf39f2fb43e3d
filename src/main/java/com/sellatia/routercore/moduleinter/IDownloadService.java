package com.sellatia.routercore.moduleinter;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Download provider used across modules through ARouter.
 */
public interface IDownloadService extends IProvider {
    void downloadFileAndOpen(String id, boolean force);

    void addCourse(String id, int size);

    String getFilePathById(int size, String path);
}
