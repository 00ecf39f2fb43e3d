/*
 * Reaches the subjective list from a course page's chapter list. openCourse starts
 * CourseDetailActivity2 through its own starter, captures the intent on a bare host and builds the
 * page from it. tap finds a card by name in the expandable list and clicks it by flat position. A
 * special card with topics starts SubjectiveListActivity, while one with none shows a toast and
 * starts nothing. The by-card list is built directly to check its status labels.
 */
package com.sellatia.fakao.activity.subjective;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonObject;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.study.CourseDetailActivity2;
import com.sellatia.fakao.entry.Card;
import com.sellatia.user.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

/**
 * The subjective topics of a course's special card: the course page (as "my courses" opens it) lists the card, and
 * tapping it lists the topics the card names; a special card naming none stays on the page with "暂无题目"; a card's
 * topics listed with their states.
 */
@RunWith(RobolectricTestRunner.class)
public class SubjectiveListBySpCardTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.newUser();
        AppTestSupport.resetClicks();
    }

    /** Course 3's page, opened with the extras CourseDetailActivity2.startInstanceActivity sends. */
    private static CourseDetailActivity2 openCourse() throws Exception {
        // A bare host whose only job is to receive the intent that startInstanceActivity starts.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        JSONObject course = new JSONObject();
        course.put("id", 3);
        course.put("name", "主观题冲刺");
        course.put("type", 1);
        CourseDetailActivity2.startInstanceActivity(host, course, 1);
        CourseDetailActivity2 page = Robolectric.buildActivity(CourseDetailActivity2.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        ExpandableListView list = page.findViewById(R.id.expandable_list_view);
        // The chapters load after the page is built, so a course with no groups times out here.
        AppTestSupport.waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() > 0);
        return page;
    }

    /** Taps the card of that name in the page's chapter list. */
    private static void tap(CourseDetailActivity2 page, String name) {
        ExpandableListView list = page.findViewById(R.id.expandable_list_view);
        ExpandableListAdapter chapters = list.getExpandableListAdapter();
        // Walks every group and child and taps the first card whose name matches.
        for (int g = 0; g < chapters.getGroupCount(); g++) {
            for (int c = 0; c < chapters.getChildrenCount(g); c++) {
                if (name.equals(((Card) chapters.getChild(g, c)).getName())) {
                    // The group is expanded first because flat positions count only the children
                    // of expanded groups; for child 0 of group 1 with group 0 closed, the flat
                    // position is 2, after the two headers.
                    list.expandGroup(g);
                    long packed = ExpandableListView.getPackedPositionForChild(g, c);
                    // The item click goes through the list with the flat position and id 0.
                    list.performItemClick(new View(page), list.getFlatListPosition(packed), 0);
                    return;
                }
            }
        }
        // Fails the test when no card carries the name.
        throw new AssertionError("no card " + name);
    }

    @Test
    public void theSpecialCardListsItsTopics() throws Exception {
        CourseDetailActivity2 page = openCourse();
        tap(page, "民法案例专练");
        // The list screen starts only after a wait; peek leaves the intent queued for the get that
        // follows.
        AppTestSupport.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent open = shadowOf(page).getNextStartedActivity();
        assertNotNull(open);
        assertEquals(SubjectiveListActivity.class.getName(), open.getComponent().getClassName());

        SubjectiveListActivity list = Robolectric.buildActivity(SubjectiveListActivity.class, open).setup().get();
        assertNotNull(AppTestSupport.findText(list.getWindow().getDecorView(), "民法案例专练"));
        RecyclerView topics = list.findViewById(R.id.list_view);
        topics.measure(0, 0);
        topics.layout(0, 0, 1080, 1920);
        // The card names two topics.
        assertEquals(2, topics.getAdapter().getItemCount());
        // The second row's text must match topic 2's content as stored.
        assertEquals(AppServer.current().store().find("subjectives", "id", 2).get("content").getAsString(),
                ((TextView) topics.getChildAt(1).findViewById(R.id.content)).getText().toString());
    }

    @Test
    public void aSpecialCardWithoutTopicsStaysOnThePage() throws Exception {
        JsonObject empty = new JsonObject();
        empty.addProperty("courseId", 3);
        empty.addProperty("chapterId", 40);
        empty.addProperty("chapterName", "第二章 待补充");
        empty.addProperty("chapterPosition", 2);
        empty.addProperty("cardPosition", 1);
        empty.addProperty("name", "待补充专练");
        // A special card in a chapter of its own in course 3 that names no topics.
        empty.addProperty("spCard", true);
        AppServer.current().store().add("courseCards", empty);
        try {
            CourseDetailActivity2 page = openCourse();
            tap(page, "待补充专练");
            AppTestSupport.waitFor(() -> "暂无题目".equals(AppTestSupport.toast()));
            assertEquals("暂无题目", AppTestSupport.toast());
            // Nothing was started, so the page stays.
            assertNull(shadowOf(page).getNextStartedActivity());
        } finally {
            // Removed in finally, even when an assertion fails, so later tests see course 3 as
            // seeded.
            AppServer.current().store().remove("courseCards", empty.get("id").getAsInt());
        }
    }

    @Test
    public void cardListShowsEachTopicsState() throws Exception {
        SubjectiveListByCardActivity list = Robolectric.buildActivity(SubjectiveListByCardActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SubjectiveListByCardActivity.class)
                        .putExtra("data", "[{\"id\":1,\"typeName\":\"案例分析\",\"content\":\"甲将房屋出卖给乙\",\"isDone\":1},"
                                + "{\"id\":2,\"typeName\":\"案例分析\",\"content\":\"15岁的甲用压岁钱购买电脑\"}]")).setup().get();
        RecyclerView rows = list.findViewById(R.id.list_view);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        // isDone 1 shows as 已作答, and the topic without isDone shows as 未作答.
        assertEquals("已作答", ((TextView) rows.getChildAt(0).findViewById(R.id.status)).getText().toString());
        assertEquals("未作答", ((TextView) rows.getChildAt(1).findViewById(R.id.status)).getText().toString());
    }
}
