/*
 * Covers the scope and question-year settings pages. Each test opens a page for a new user, makes
 * a choice, and presses the title bar's right text to save. It then waits for the page to finish
 * and checks the user's record in the server store. The checks read the same record object that
 * newUser returned, so they see the values saved to it.
 */
package com.sellatia.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import com.google.gson.JsonObject;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.setting.rang.RangActivity;
import com.sellatia.setting.yearinfo.YearInfoActivity;
import com.sellatia.user.AppTestSupport;
import com.sellatia.widget.TitleView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.AppServer;

/**
 * The question settings that the global settings page opens: the scope (/SETTING/RANG_ACT_MAP)
 * and the years (/SETTING/YEAR_INFO_ACT_MAP).
 */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    /**
     * Set before each test by newUser; it is the store's record for that user.
     */
    private JsonObject user;

    @Before
    public void signIn() throws Exception {
        user = AppTestSupport.newUser();
    }

    private JsonObject user() {
        return user;
    }

    @Test
    public void chosenScopeIsSavedAndThePageCloses() throws Exception {
        // the scope is kept for the process, not for the user: another class may have loaded one already
        UserRouterService.updateModdeIsLaw(0);
        RangActivity activity = AppTestSupport.open(RangActivity.class, null);
        // A scope above 0 means the page has loaded the user's current setting, so the choice will
        // not be overwritten afterwards.
        AppTestSupport.waitFor(() -> UserRouterService.getModeIsLaw() > 0);
        // the choices by their words: 非法学 is scope 2
        AppTestSupport.click(AppTestSupport.findText(activity.getWindow().getDecorView(), "非法学"));
        ((TitleView) activity.findViewById(R.id.title_view)).rightText1.performClick();
        // The page finishing is the sign that the save request returned.
        AppTestSupport.waitFor(activity::isFinishing);

        assertTrue(activity.isFinishing());
        assertEquals(2, user().get("modeIsLaw").getAsInt());
    }

    @Test
    public void lastThreeYearsAreSentAsTheQuestionYears() throws Exception {
        YearInfoActivity activity = AppTestSupport.open(YearInfoActivity.class, null);
        GridView grid = activity.findViewById(R.id.grid_view);
        // The expected row count is the number of baseData records named 出题年份.
        int years = AppServer.current().store().where("baseData", "name", "出题年份").size();
        AppTestSupport.waitFor(() -> grid.getAdapter().getCount() == years);
        assertEquals(years, grid.getAdapter().getCount());

        // tab2 is the choice whose saved value is checked below.
        AppTestSupport.click(activity.findViewById(R.id.tab2));
        ((TitleView) activity.findViewById(R.id.title_view)).rightText1.performClick();
        AppTestSupport.waitFor(activity::isFinishing);

        assertTrue(activity.isFinishing());
        // The years are saved as one string, newest first.
        assertEquals("[2024,2023,2022]", user().get("topicYear").getAsString());
    }
}
