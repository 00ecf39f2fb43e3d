/*
 * Opens the daily-question posting screen for group 10001 as the signed-in user and publishes the
 * third listed question through its confirm dialog. It then checks both the stored server row and
 * the success toast. Sign-in from setUp must come first, because the screen loads its bank and
 * posts as that user. The posted helper reads the server's imDailyQuestions rows for the group to
 * find what was posted, matched by title.
 */
package com.sellatia.fakao.activity.im;

import static com.sellatia.fakao.activity.im.ImTest.idle;
import static com.sellatia.user.AppTestSupport.texts;
import static com.sellatia.user.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sellatia.fakao.R;
import com.sellatia.user.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.AppServer;

/**
 * Daily questions in a group: its manager 张明 (20001) picks one from the server's bank and posts it to the group.
 */
@RunWith(RobolectricTestRunner.class)
public class ImDailyQuestionPostTest {

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so every test starts signed in.
        ImTest.signIn();
    }

    @Test
    public void aManagerPostsAQuestionOfTheBankToTheGroup() throws Exception {
        // as the group chat's menu "每日一题" opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DailyQuestionPostActivity.class).putExtra("gid", "10001");
        Activity act = Robolectric.buildActivity(DailyQuestionPostActivity.class, intent).setup().get();
        ListView list = act.findViewById(R.id.list_view);
        // The list fills asynchronously from the server, and the test expects exactly three rows
        // before tapping, so row index 2 below exists.
        waitFor(() -> list.getChildCount() == 3);
        assertTrue(texts(list).toString(), texts(list).toString().contains("犯罪中止的成立条件有哪些？"));

        // Publishing takes two steps: the row's publish button opens a dialog, and only its ok
        // button sends; idle lets the dialog appear before ShadowDialog reads the latest one.
        list.getChildAt(2).findViewById(R.id.publish).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ok).performClick();
        // Waits on the server row rather than the toast, then checks the answer text stored with
        // it.
        waitFor(() -> posted("犯罪中止的成立条件有哪些？") != null);
        assertEquals("时间性、自动性、客观性、有效性", posted("犯罪中止的成立条件有哪些？").get("answer").getAsString());
        waitFor(() -> "发送成功".equals(AppTestSupport.toast()));
        assertEquals("发送成功", AppTestSupport.toast());
    }

    private static JsonObject posted(String title) {
        // Scans the group's rows in order and returns the first with that title, or null while
        // none is stored yet, which is what the waitFor above polls on.
        for (JsonElement e : AppServer.current().store().where("imDailyQuestions", "groupId", "10001")) {
            if (title.equals(e.getAsJsonObject().get("title").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
