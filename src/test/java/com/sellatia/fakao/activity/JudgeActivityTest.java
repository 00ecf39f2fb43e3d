/*
 * Tests the head-teacher judging entry on the 我的 tab for two signed-in users. The one who has not
 * judged gets JudgeActivity, which loads a server URL carrying their user id, ignores the back
 * key, and closes only when the page's JavaScript bridge reports it is done. The one who has
 * judged gets a "成功" toast, and no judging screen is started. Clicks are reset before each test
 * and the user is signed out after it, because each test signs in its own user.
 */
package com.sellatia.fakao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.study.PracticeTestSupport;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.routercore.Config;
import com.sellatia.user.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Judging the head teacher: the 我的 tab asks the server whether the user has judged, and opens the server's judging page if not. */
@RunWith(RobolectricTestRunner.class)
public class JudgeActivityTest {

    @Before
    public void reset() throws Exception {
        // Runs before every test, so that clicks from an earlier test do not affect
        // AppTestSupport.click here.
        AppTestSupport.resetClicks();
    }

    @After
    public void signOut() {
        // Signing out after each test lets the next test start a different user.
        PracticeTestSupport.signOut();
    }

    @Test
    public void userWhoHasNotJudgedGetsThePageWhichClosesWhenDone() throws Exception {
        AppTestSupport.start(2);      // 李华 has not judged yet
        MainActivity main = PracticeTestSupport.myTab();
        AppTestSupport.click(main.findViewById(R.id.judge));

        JudgeActivity judge = AppTestSupport.next(JudgeActivity.class);
        assertEquals("班主任评价", ((TitleView) judge.findViewById(R.id.title_view)).title.getText().toString());
        String url = shadowOf((WebView) judge.findViewById(R.id.web_view)).getLastLoadedUrl();
        // The URL must start with the share base URL, the appraise page and ruserId=2 (the same
        // number passed to start), and end with mockType=2.
        assertTrue(url, url.startsWith(Config.shareBaseUrl() + "/app/appraise/index.html?ruserId=2") && url.endsWith("mockType=2"));
        judge.onBackPressed();              // the page must be finished, not left
        assertFalse(judge.isFinishing());
        // closeIframe is the bridge method the page calls when done; calling it directly acts as
        // the page would, and it shows the toast and finishes the screen.
        judge.new JavaScriptInterface().closeIframe();
        assertEquals("评价成功", AppTestSupport.toast());
        assertTrue(judge.isFinishing());
    }

    @Test
    public void userWhoHasJudgedIsToldSoAndStays() throws Exception {
        AppTestSupport.start(1);      // 张明 has judged
        MainActivity main = PracticeTestSupport.myTab();
        AppTestSupport.click(main.findViewById(R.id.judge));
        // The server's answer arrives asynchronously, so the test waits for its toast.
        AppTestSupport.waitFor(() -> "成功".equals(AppTestSupport.toast()));
        assertEquals("成功", AppTestSupport.toast());
        // Drains every start the main screen recorded; a start without a component is turned into
        // the string "null" rather than failing.
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            assertFalse(JudgeActivity.class.getName().equals(String.valueOf(next.getComponent() == null ? null : next.getComponent().getClassName())));
        }
    }
}
