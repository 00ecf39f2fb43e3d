package com.sellatia.routercore.moduleservice;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sellatia.routercore.moduleinter.ICourseService;

/**
 * Looks up ICourseService through ARouter at /COURSE/COURSE_SERVICE_MAP on each call and forwards to it.
 */
public class CourseRouterService {

    public static void updatePlaySetting(String modePlanWay, String modeAutoPlay, String modeAutoPlayNext, String modeCancelWithWindow) {
        getService().updatePlaySetting(modePlanWay, modeAutoPlay, modeAutoPlayNext, modeCancelWithWindow);
    }

    private static ICourseService getService() {
        return (ICourseService) ARouter.getInstance().build("/COURSE/COURSE_SERVICE_MAP").navigation();
    }
}
