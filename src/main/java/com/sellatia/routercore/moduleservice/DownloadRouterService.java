/*
 * Forwards course and file download calls to the IDownloadService resolved by ARouter at
 * /DOWNLOAD/DOWNLOAD_SERVICE_MAP, with a fresh lookup per call.
 */
package com.sellatia.routercore.moduleservice;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sellatia.routercore.moduleinter.IDownloadService;

public class DownloadRouterService {
    public static void addCourse(String courseId, int courseType) {
        getService().addCourse(courseId, courseType);
    }

    public static void downloadFileAndOpen(String data, boolean isOpen) {
        getService().downloadFileAndOpen(data, isOpen);
    }

    /**
     * courseId is an int here but a String in addCourse, and no conversion happens between them.
     */
    public static String getFilePathById(int courseId, String netdiskPath) {
        return getService().getFilePathById(courseId, netdiskPath);
    }

    private static IDownloadService getService(){
        return (IDownloadService) ARouter.getInstance().build("/DOWNLOAD/DOWNLOAD_SERVICE_MAP").navigation();
    }
}
