/*
 * Declares download calls, and getFilePathById maps a course id plus netdiskPath to a path string.
 */
package com.sellatia.routercore.moduleinter;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IDownloadService extends IProvider {
    void downloadFileAndOpen(String data, boolean isOpen);

    void addCourse(String courseId, int courseType);

    String getFilePathById(int courseId, String netdiskPath);
}
