package com.sellatia.course.impl;

import android.content.Context;

import com.sellatia.baidunetdisk.play.CoursePlayManager;
import com.sellatia.course.CourseKV;
import com.sellatia.routercore.moduleinter.ICourseService;
import com.sellatia.routercore.moduleservice.UserRouterService;

/**
 * The course module's service (/COURSE/COURSE_SERVICE_MAP): keeps the play settings that the server holds for the
 * user (sent at start) in the module's own switches, as the play-setting screen saves them.
 */
public class CourseServiceImpl implements ICourseService {

    @Override
    public void init(Context context) {
    }

    /**
     * Values as the server sends them: the play way 1 audio / 2 video, each switch 1 on / 2 off; any other value
     * (0, empty) leaves the stored setting as it is.
     */
    @Override
    public void updatePlaySetting(String modePlanWay, String modeAutoPlay, String modeAutoPlayNext, String modeCancelWithWindow) {
        int userId = UserRouterService.getUserId();
        save("default_play_video_" + userId, modePlanWay, "2", "1");
        save("enter_auto_play_" + userId, modeAutoPlay, "1", "2");
        if (save("auto_play_next_" + userId, modeAutoPlayNext, "1", "2")) {
            CoursePlayManager.getInstance().setAutoPlayNext(CourseKV.getSwitchStatus("auto_play_next_" + userId));
        }
        save("exit_play_continue_" + userId, modeCancelWithWindow, "1", "2");
    }

    private static boolean save(String key, String value, String on, String off) {
        if (on.equals(value) || off.equals(value)) {
            CourseKV.saveSwitchStatus(key, on.equals(value));
            return true;
        }
        return false;
    }
}
