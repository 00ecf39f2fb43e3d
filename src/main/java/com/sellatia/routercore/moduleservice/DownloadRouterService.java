package com.sellatia.routercore.moduleservice;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sellatia.routercore.moduleinter.IDownloadService;

/**
 * Forwards to IDownloadService, which is looked up afresh by router path on every call.
 */
public class DownloadRouterService {
    public static void addCourse(String id, int packageType) {
        getService().addCourse(id, packageType);
    }

    public static void downloadFileAndOpen(String url, boolean open) {
        getService().downloadFileAndOpen(url, open);
    }

    public static String getFilePathById(int id, String suffix) {
        return getService().getFilePathById(id, suffix);
    }

    /**
     * This path must match the route the download module registers IDownloadService under.
     */
    private static IDownloadService getService(){
        return (IDownloadService) ARouter.getInstance().build("/DOWNLOAD/DOWNLOAD_SERVICE_MAP").navigation();
    }
}
