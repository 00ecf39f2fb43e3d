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
import com.sellatia.user.PartTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Judging the head teacher: the 我的 tab asks the server whether the user has judged, and opens the judging page if not. */
@RunWith(RobolectricTestRunner.class)
public class JudgeActivityTest {

    @Before
    public void reset() throws Exception {
        PartTestSupport.resetClicks();
    }

    @After
    public void signOut() {
        PracticeTestSupport.signOut();
    }

    private static MainActivity myTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PartTestSupport.click(main.findViewById(R.id.my_info_btn));
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the main screen starts by itself
        }
        return main;
    }

    @Test
    public void userWhoHasNotJudgedGetsThePageWhichClosesWhenDone() throws Exception {
        PracticeTestSupport.signIn(2);      // 李华 has not judged yet
        MainActivity main = myTab();
        PartTestSupport.click(main.findViewById(R.id.judge));
        Intent open = PracticeTestSupport.started(main, JudgeActivity.class);

        JudgeActivity judge = Robolectric.buildActivity(JudgeActivity.class, open).setup().get();
        assertEquals("班主任评价", ((TitleView) judge.findViewById(R.id.title_view)).title.getText().toString());
        String url = shadowOf((WebView) judge.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertTrue(url, url.contains("ruserId=2") && url.endsWith("mockType=2"));
        judge.onBackPressed();              // the page must be finished, not left
        assertFalse(judge.isFinishing());
        judge.new JavaScriptInterface().closeIframe();
        assertEquals("评价成功", PartTestSupport.toast());
        assertTrue(judge.isFinishing());
    }

    @Test
    public void userWhoHasJudgedIsToldSoAndStays() throws Exception {
        PracticeTestSupport.signIn(1);      // 张明 has judged
        MainActivity main = myTab();
        PartTestSupport.click(main.findViewById(R.id.judge));
        PracticeTestSupport.waitFor(() -> "成功".equals(PartTestSupport.toast()));
        assertEquals("成功", PartTestSupport.toast());
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            assertFalse(JudgeActivity.class.getName().equals(String.valueOf(next.getComponent() == null ? null : next.getComponent().getClassName())));
        }
    }
}
