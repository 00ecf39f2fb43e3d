/*
 * Exercises the settings screens under Robolectric, with a newly created, signed-in user for each
 * test. It covers the global settings page's night-mode switch and year entry, the path from
 * MainActivity's 我的 tab through SetActivity to the about page, and logout with its confirmation
 * dialog. Screens the app starts are caught with AppTestSupport.started and next, which poll the
 * application's started Intents while idling the main looper.
 */
package com.sellatia.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.AppUtils;
import com.sellatia.fakao.activity.MainActivity;
import com.sellatia.fakao.activity.account.AboutUsActivity;
import com.sellatia.fakao.fragment.MyInfoFragment;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.setting.globalset.GlobalSetActivity;
import com.sellatia.setting.set.SetActivity;
import com.sellatia.setting.yearinfo.YearInfoActivity;
import com.sellatia.user.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The settings page (/SETTING/SET_ACT_MAP, from the "my" page) and the global settings
 * (/SETTING/GLOBAL_SET_ACT_MAP, from the study home).
 */
@RunWith(RobolectricTestRunner.class)
public class SettingPagesTest {

    @Before
    public void signIn() throws Exception {
        // newUser adds a user with a password to the server store and signs in through the app's
        // password login.
        AppTestSupport.newUser();
    }

    @Test
    public void nightModeTogglesAndTheYearEntryLoadsTheUsersSettings() throws Exception {
        GlobalSetActivity activity = AppTestSupport.open(GlobalSetActivity.class, null);
        // The test compares against the value before the click, so it passes whichever mode it
        // starts in.
        boolean night = SettingKV.isNightMode();
        AppTestSupport.click(activity.findViewById(R.id.view_mode));
        assertEquals(!night, SettingKV.isNightMode());

        // the year entry first loads the user's settings from the server, then opens the years page
        AppTestSupport.click(activity.findViewById(R.id.year));
        // started throws an AssertionError, including the last toast, if YearInfoActivity is never
        // started. That is this step's assertion.
        AppTestSupport.started(YearInfoActivity.class);
    }

    /** The way a user gets here: the main screen's 我的 tab, its settings button, then a page of the settings. */
    @Test
    public void settingsOpenFromTheMyTabAndOpenAboutUs() throws Exception {
        // The main screen is built directly, so the tab and the fragment it shows are real rather
        // than stubbed.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.click(main.findViewById(com.sellatia.fakao.R.id.my_info_btn));
        MyInfoFragment my = null;
        // Keeps the last MyInfoFragment among the attached fragments; it stays null if the tab
        // click added none.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            my = f instanceof MyInfoFragment ? (MyInfoFragment) f : my;
        }
        assertNotNull(my);
        AppTestSupport.click(my.getView().findViewById(com.sellatia.fakao.R.id.right1_));
        SetActivity set = AppTestSupport.next(SetActivity.class);
        AppTestSupport.click(set.findViewById(R.id.about_us));
        AboutUsActivity page = AppTestSupport.next(AboutUsActivity.class);
        // The expected text is built from the installed version name, so the test does not depend
        // on a fixed version.
        assertEquals("版本 " + AppUtils.getAppVersionName(),
                ((TextView) page.findViewById(com.sellatia.fakao.R.id.version)).getText().toString());
    }

    @Test
    public void logoutAsksFirstThenSignsOut() throws Exception {
        SetActivity activity = AppTestSupport.open(SetActivity.class, null);
        // Precondition: the logout must start from a signed-in state.
        assertTrue(UserRouterService.isUserLogin());
        AppTestSupport.click(activity.findViewById(R.id.logout));
        // tapDialog clicks the view whose text is 确定 in the most recent dialog, then idles the
        // looper.
        AppTestSupport.tapDialog("确定");
        // Signing out can finish only after more looper work, so the test waits instead of
        // checking at once.
        AppTestSupport.waitFor(() -> !UserRouterService.isUserLogin());
        assertFalse(UserRouterService.isUserLogin());
    }
}
