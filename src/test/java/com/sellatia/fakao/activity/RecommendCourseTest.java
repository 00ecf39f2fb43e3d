/*
 * Robolectric tests of the "推荐课程" button on course 1's material page, run for a fresh user whose
 * card records are seeded first. Each test opens CourseDetailActivity, finds its
 * CourseMaterialFragment and clicks the button. With two of three cards below their total time,
 * the recommend screen starts with two cards and two chapters, and tapping a row starts
 * CardStudyActivity. With the only card at its full time, the click shows a toast and starts no
 * screen.
 */
package com.sellatia.fakao.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonObject;
import com.sellatia.fakao.R;
import com.sellatia.fakao.fragment.CourseMaterialFragment;
import com.sellatia.user.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A course's page (CourseDetailActivity): "推荐课程" on its material page lists the cards the user left before their
 * end, by chapter; a card chosen there is fetched and studied. With nothing left half-done there is nothing to
 * recommend.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendCourseTest {

    /**
     * A new user for each test, so card records seeded by other test classes are not counted here.
     */
    private JsonObject user;

    @Before
    public void signIn() throws Exception {
        user = AppTestSupport.newUser();
    }

    /**
     * Seeds one card record of course 1 whose total time is 1200. A learnTime below 1200 leaves
     * the card half-studied, and 1200 marks it finished.
     */
    private void studied(int cardId, int learnTime) {
        JsonObject rec = new JsonObject();
        rec.addProperty("cardId", cardId);
        rec.addProperty("courseId", 1);
        rec.addProperty("learnTime", learnTime);
        rec.addProperty("totalTime", 1200);
        AppTestSupport.own("cardRecords", user, rec);
    }

    /**
     * Builds the detail screen from the same extras the app passes, then returns the first
     * attached CourseMaterialFragment, or fails the test if none is attached.
     */
    private static CourseMaterialFragment materialOfCourse(Application app) {
        JSONObject course = new JSONObject();
        course.put("id", 1);
        course.put("name", "民法精讲");
        course.put("type", 1);
        // the extras of CourseDetailActivity.startInstanceActivity(context, course, typeNormal)
        Intent open = new Intent(app, CourseDetailActivity.class).putExtra("course", course.toString()).putExtra("type", 1);
        CourseDetailActivity detail = Robolectric.buildActivity(CourseDetailActivity.class, open).setup().get();
        // Runs the tasks queued on the main looper, so the detail screen's fragments are attached
        // before the fragment manager is searched.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (androidx.fragment.app.Fragment f : detail.getSupportFragmentManager().getFragments()) {
            if (f instanceof CourseMaterialFragment) {
                return (CourseMaterialFragment) f;
            }
        }
        throw new AssertionError("no material page");
    }

    @Test
    public void halfStudiedCardsAreRecommendedAndOpen() throws Exception {
        studied(101, 600);
        studied(103, 300);
        studied(102, 1200);
        Application app = RuntimeEnvironment.getApplication();
        // The loop body is empty because the condition itself consumes each queued start, which
        // leaves the queue holding only the starts this click causes.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // screens started before this test
        }
        CourseMaterialFragment material = materialOfCourse(app);
        AppTestSupport.click(material.getView().findViewById(R.id.recommend_course));
        // Peeks rather than takes, so the intent is still there when it is read on the next line.
        AppTestSupport.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent toRecommend = shadowOf(app).getNextStartedActivity();
        assertEquals(RecommendCourseActivity.class.getName(), toRecommend.getComponent().getClassName());

        RecommendCourseActivity rec = Robolectric.buildActivity(RecommendCourseActivity.class, toRecommend).setup().get();
        ListView list = rec.findViewById(R.id.list_view);
        // Cards 101 (600/1200) and 103 (300/1200) remain, and card 102, at 1200/1200, is left out.
        assertEquals(2, rec.cardList.size());
        assertEquals(2, rec.chapterList.size());

        // Taps the row at position 1. The test checks only which screen starts, not which card.
        list.performItemClick(null, 1, 1);
        AppTestSupport.waitFor(() -> shadowOf(rec).peekNextStartedActivity() != null);
        Intent study = shadowOf(rec).getNextStartedActivity();
        assertEquals(CardStudyActivity.class.getName(), study.getComponent().getClassName());
    }

    @Test
    public void nothingHalfStudiedNothingToRecommend() throws Exception {
        studied(101, 1200);
        Application app = RuntimeEnvironment.getApplication();
        CourseMaterialFragment material = materialOfCourse(app);
        // The queue is drained after the detail screen is built, so any start the screen itself
        // made is dropped too.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // screens started before
        }
        AppTestSupport.click(material.getView().findViewById(R.id.recommend_course));
        AppTestSupport.waitFor(() -> "暂无推荐课程".equals(AppTestSupport.toast()));
        assertEquals("暂无推荐课程", AppTestSupport.toast());
        // A null here shows the click started no screen at all.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }
}
