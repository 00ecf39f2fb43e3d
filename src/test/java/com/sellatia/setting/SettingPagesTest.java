package com.sellatia.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.setting.globalset.GlobalSetActivity;
import com.sellatia.setting.set.SetActivity;
import com.sellatia.user.PartTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The settings page (/SETTING/SET_ACT_MAP, from the "my" page) and the global settings
 * (/SETTING/GLOBAL_SET_ACT_MAP, from the study home).
 */
@RunWith(RobolectricTestRunner.class)
public class SettingPagesTest {

    @Before
    public void signIn() throws Exception {
        PartTestSupport.newUser();
    }

    @Test
    public void nightModeTogglesAndTheYearEntryLoadsTheUsersSettings() throws Exception {
        GlobalSetActivity activity = PartTestSupport.open(GlobalSetActivity.class, null);
        boolean night = SettingKV.isNightMode();
        PartTestSupport.click(activity.findViewById(R.id.view_mode));
        assertEquals(!night, SettingKV.isNightMode());

        // the year entry first loads the user's settings from the server, then opens the years page
        PartTestSupport.click(activity.findViewById(R.id.year));
        PartTestSupport.waitFor(() -> UserRouterService.getUserInfo().contains("测试用户"));
        assertTrue(UserRouterService.getUserInfo().contains("测试用户"));
    }

    @Test
    public void logoutAsksFirstThenSignsOut() throws Exception {
        SetActivity activity = PartTestSupport.open(SetActivity.class, null);
        assertTrue(UserRouterService.isUserLogin());
        PartTestSupport.click(activity.findViewById(R.id.logout));
        PartTestSupport.tapDialog("确定");
        PartTestSupport.waitFor(() -> !UserRouterService.isUserLogin());
        assertFalse(UserRouterService.isUserLogin());
    }
}
