package com.sellatia.course.playsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.sellatia.baidunetdisk.play.CoursePlayManager;
import com.sellatia.course.CourseKV;
import com.sellatia.course.R;
import com.sellatia.routercore.moduleservice.CourseRouterService;
import com.sellatia.user.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

/**
 * The play settings (/COURSE/PLAY_SETTING_ACT_MAP): a choice is kept on the phone and sent to the server, the
 * "play next" switch reaches the player at once; the settings the server sends at start come back the same way.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaySettingActivityTest {

    @Test
    public void choicesAreKeptAndSentToTheServer() throws Exception {
        JsonObject user = AppTestSupport.newUser();
        int id = user.get("id").getAsInt();
        Application app = RuntimeEnvironment.getApplication();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // screens started before this test
        }
        ARouter.getInstance().build("/COURSE/PLAY_SETTING_ACT_MAP").navigation();
        AppTestSupport.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        PlaySettingActivity act = Robolectric.buildActivity(PlaySettingActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();

        // a new user starts on audio with every switch off: video, then "play next" on
        AppTestSupport.click(act.findViewById(R.id.default_play_video_tv));
        AppTestSupport.click(act.findViewById(R.id.auto_play_next_iv));
        // the option already chosen sends nothing
        AppTestSupport.click(act.findViewById(R.id.default_play_video_tv));
        JsonObject stored = AppServer.current().store().find("users", "id", id);
        // the two calls go out at once and may be answered in either order
        AppTestSupport.waitFor(() -> stored.has("setting") && stored.getAsJsonObject("setting").has("modePlanWay")
                && stored.getAsJsonObject("setting").has("modeAutoPlayNext"));

        JsonObject setting = stored.getAsJsonObject("setting");
        assertEquals(2, setting.get("modePlanWay").getAsInt());
        assertEquals(1, setting.get("modeAutoPlayNext").getAsInt());
        assertFalse(setting.has("modeAutoPlay"));
        assertTrue(CourseKV.getSwitchStatus("default_play_video_" + id));
        assertTrue(CoursePlayManager.getInstance().isAutoPlayNext());

        // at the next start the server's values (audio, "play next" off; 0 = unset) replace them
        CourseRouterService.updatePlaySetting("1", "0", "2", "0");
        assertFalse(CourseKV.getSwitchStatus("default_play_video_" + id));
        assertFalse(CoursePlayManager.getInstance().isAutoPlayNext());
    }
}
