/*
 * Rates a course end to end against the in-process server: a fresh user opens a course page
 * through its static starter, taps the title bar's right text to reach the rating form, checks the
 * template's item labels, submits a comment and reads it back from the server's store by the
 * user's id. Opening the same course a second time checks that the page now asks before showing
 * the form. setUp must sign in before the test, and signOut runs after it.
 */
package com.sellatia.fakao.activity.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonObject;
import com.sellatia.fakao.R;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.user.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.AppServer;

/** Rating a course from its page: the server's rating template, each of its items marked, the comment stored, and the course then rated. */
@RunWith(RobolectricTestRunner.class)
public class CourseCommentTest {

    private JsonObject user;

    @Before
    public void setUp() throws Exception {
        user = AppTestSupport.newUser();
    }

    @After
    public void signOut() {
        PracticeTestSupport.signOut();
    }

    @Test
    public void courseIsRatedByTheTemplatesItems() throws Exception {
        // A bare Activity serves only as the caller of startInstanceActivity, so the intent it
        // starts can be taken from its shadow and used to build the real detail page.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        JSONObject course = new JSONObject();
        course.put("id", 1);
        course.put("name", "民法精讲");
        course.put("type", 1);
        CourseDetailActivity2.startInstanceActivity(host, course, 1);
        CourseDetailActivity2 page = Robolectric.buildActivity(CourseDetailActivity2.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        AppTestSupport.click(((TitleView) page.findViewById(R.id.title_view)).rightText1);
        CommentCourseActivity rate = AppTestSupport.next(CommentCourseActivity.class);
        assertEquals("讲解清晰", ((TextView) rate.findViewById(R.id.item1)).getText().toString());
        assertEquals("节奏适中", ((TextView) rate.findViewById(R.id.item3)).getText().toString());

        ((EditText) rate.findViewById(R.id.edit_content)).setText("案例讲得很透");
        rate.findViewById(R.id.submit).performClick();
        // The toast and the store are checked only once the form is finishing, so they are read
        // after the submit has been handled.
        AppTestSupport.waitFor(rate::isFinishing);
        assertEquals("感谢你帮助我们改进服务", AppTestSupport.toast());
        JsonObject stored = AppServer.current().store().find("courseComments", "ruserId", user.get("id").getAsInt());
        assertEquals("案例讲得很透", stored.get("msg").getAsString());
        assertEquals(1, stored.get("courseId").getAsInt());
        // No item is tapped before submitting, yet three items are stored and the first carries
        // templateId 2 with appraise 5, so the form's untouched marks are what is sent.
        assertEquals(3, stored.getAsJsonArray("subArray").size());
        JsonObject first = stored.getAsJsonArray("subArray").get(0).getAsJsonObject();
        assertEquals(2, first.get("templateId").getAsInt());
        assertEquals(5, first.get("appraise").getAsInt());

        // the course opened again: rated, it asks before the form
        CourseDetailActivity2.startInstanceActivity(host, course, 1);
        CourseDetailActivity2 again = Robolectric.buildActivity(CourseDetailActivity2.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        TextView learned = again.findViewById(R.id.teacher);
        // The title bar is tapped only after the teacher line shows 已学, so the click reaches a
        // page that has shown its data.
        AppTestSupport.waitFor(() -> learned.getText().toString().contains("已学"));
        AppTestSupport.click(((TitleView) again.findViewById(R.id.title_view)).rightText1);
        // The question is searched for inside the latest dialog's decor view rather than in the
        // page.
        assertNotNull(AppTestSupport.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "你已经评价过此课程，是否再次评价？"));
    }
}
