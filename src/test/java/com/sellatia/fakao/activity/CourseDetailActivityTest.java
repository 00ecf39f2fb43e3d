/*
 * Seeds a new user's plan for course 1, plus the records of the cards they have learned, into the
 * test server's store, then opens CourseDetailActivity from the intent that startInstanceActivity
 * builds. Assertions cover the plan page (progress, rank, unfinished days, today's cards) and the
 * material page (chapters, learned count, locked cards). Each test must call plan() before open(),
 * because open() waits for the plan and its four cards to load from the server. page() finds a
 * page's root view by its fragment class, because the two pages reuse the same view ids.
 */
package com.sellatia.fakao.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.Card;
import com.sellatia.fakao.fragment.CourseMaterialFragment;
import com.sellatia.fakao.fragment.CourseProjectFragment;
import com.sellatia.user.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.AppServer;

/**
 * A course's plan page (study/planInfo) and its material page (study/userCourseCard), the course opened as
 * CourseDetailActivity.startInstanceActivity sends it. This test's own user has a plan of course 1 set over three
 * days and has learned the cards given.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseDetailActivityTest {

    /**
     * Set before each test and passed to AppTestSupport.own, so that every record plan() stores
     * belongs to this user.
     */
    private JsonObject user;

    @Before
    public void signIn() throws Exception {
        // Runs before every test, so each test's plan and learned cards are stored under a
        // different user.
        user = AppTestSupport.newUser();
    }

    /**
     * Stores one plan for course 1 on day 3, with four cards over days 1 to 3; cards 103 and 104
     * share day 3. Then, for each learned id, it stores a learnedCards row and a cardRecords row
     * whose learnTime equals its totalTime. For example, plan(101, 102) leaves days 1 and 2 done
     * and 2 of the 4 cards learned.
     */
    private void plan(int... learned) {
        JsonObject plan = new JsonObject();
        plan.addProperty("courseId", 1);
        plan.addProperty("day", 3);
        plan.addProperty("canStudy", 1);
        plan.addProperty("yesterdayRank", 3);
        JsonArray cards = new JsonArray();
        // Each pair is {cardId, day}, so day 3 ("today" for this plan) holds two cards.
        int[][] days = {{101, 1}, {102, 2}, {103, 3}, {104, 3}};
        for (int[] d : days) {
            JsonObject c = new JsonObject();
            c.addProperty("cardId", d[0]);
            c.addProperty("day", d[1]);
            cards.add(c);
        }
        plan.add("cards", cards);
        AppTestSupport.own("coursePlans", user, plan);
        // Every learned id gets two records: one marking the card learned and one time record for
        // it in course 1.
        for (int cardId : learned) {
            JsonObject l = new JsonObject();
            l.addProperty("cardId", cardId);
            AppTestSupport.own("learnedCards", user, l);
            JsonObject rec = new JsonObject();
            rec.addProperty("cardId", cardId);
            rec.addProperty("courseId", 1);
            rec.addProperty("learnTime", 600);
            rec.addProperty("totalTime", 600);
            AppTestSupport.own("cardRecords", user, rec);
        }
    }

    /**
     * Builds a plain host activity and lets startInstanceActivity start the detail screen from it.
     * The detail screen is then built from the intent recorded on the host's shadow, so it
     * receives the extras exactly as the app sends them.
     */
    private static CourseDetailActivity open() throws InterruptedException {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        JSONObject course = new JSONObject();
        course.put("id", 1);
        course.put("name", "民法精讲");
        course.put("teacher", "陈老师");
        course.put("type", 1);
        CourseDetailActivity.startInstanceActivity(host, course, CourseDetailActivity.typeNormal);
        CourseDetailActivity act = Robolectric.buildActivity(CourseDetailActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // Loading is asynchronous. This waits until the plan info has arrived and all four cards
        // that plan() stores are listed; if plan() stored a different number of cards, the
        // condition would never hold.
        AppTestSupport.waitFor(() -> act.getProjectInfo() != null && act.getCarList().size() == 4);
        return act;
    }

    /** The view of the page of that kind (both pages hold views of the same ids). */
    private static View page(CourseDetailActivity act, Class<? extends Fragment> kind) {
        // The first fragment of the requested class wins, in fragment manager order.
        for (Fragment f : act.getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(f)) {
                return f.getView();
            }
        }
        // Fails the test, naming the page class that was not found.
        throw new AssertionError(kind.getSimpleName());
    }

    /** Earlier days' cards stand under "未完成计划", today's in the list; the rank is among the course's plans. */
    @Test
    public void projectPageShowsThePlanAndTheRank() throws Exception {
        plan(101, 102);
        CourseDetailActivity act = open();

        // Two of the four cards are learned, so progress reads "2/4".
        assertEquals("2/4", ((TextView) act.findViewById(R.id.progress_value)).getText().toString());
        assertEquals("1", ((TextView) act.findViewById(R.id.rank)).getText().toString());
        // The expected total is the count of course 1 plans in the server store, so it follows
        // whatever plans the store holds rather than a fixed number.
        int plans = AppServer.current().store().where("coursePlans", "courseId", 1).size();
        assertEquals("/" + plans, ((TextView) act.findViewById(R.id.total)).getText().toString());
        // yesterdayRank is 3 and today's rank is 1, so the rise shown is 3 − 1 = 2.
        assertEquals("2", ((TextView) act.findViewById(R.id.rank_text)).getText().toString());
        assertEquals("比昨天排名上升了", ((TextView) act.findViewById(R.id.rank_label)).getText().toString());

        // days 1 and 2 are behind: the unfinished tab opens with them
        ExpandableListView undo = page(act, CourseProjectFragment.class).findViewById(R.id.expandable_list_view);
        assertEquals(View.VISIBLE, undo.getVisibility());
        // One group for each earlier day: day 1 and day 2.
        assertEquals(2, undo.getExpandableListAdapter().getGroupCount());

        // today: the first card not learned is taken up, the next stays locked and is refused
        ListView today = act.findViewById(R.id.recycler_view);
        // Today (day 3) lists cards 103 and 104.
        assertEquals(2, today.getAdapter().getCount());
        assertEquals("正学习", ((TextView) today.getAdapter().getView(0, null, today).findViewById(R.id.status)).getText().toString());
        assertEquals("未解锁", ((TextView) today.getAdapter().getView(1, null, today).findViewById(R.id.status)).getText().toString());
        today.performItemClick(null, 1, 1);
        assertEquals("开始学习失败，请稍后再试", AppTestSupport.toast());
    }

    /** Today's card being learned, tapped: its study screen opens with the card. */
    @Test
    public void todaysCardBeingLearnedOpensItsStudyScreen() throws Exception {
        // With 101 and 102 learned, card 103 is the first unlearned card of day 3, and the first
        // row.
        plan(101, 102);
        CourseDetailActivity act = open();
        ListView today = act.findViewById(R.id.recycler_view);
        today.performItemClick(null, 0, 0);
        Intent study = AppTestSupport.started(CardStudyActivity.class);
        assertEquals(103, ((Card) study.getSerializableExtra("card")).getId());
    }

    /** The material page lists the course's chapters; the first card not learned is open, a later one is not. */
    @Test
    public void materialPageListsTheChaptersAndKeepsLockedCardsShut() throws Exception {
        // Only 101 is learned, so the material page reads 1 of 4, and card 102 (index 1) is the
        // one being studied.
        plan(101);
        CourseDetailActivity act = open();
        act.findViewById(R.id.index_layout).performClick();
        // Tapping index_layout switches to the material page, which loads its chapters
        // asynchronously.
        AppTestSupport.waitFor(() -> act.getChapterList().size() == 2);

        assertEquals(2, act.getChapterList().size());
        assertEquals("已学1/4", ((TextView) act.findViewById(R.id.yixue)).getText().toString());
        assertEquals(View.VISIBLE, act.findViewById(R.id.start_study).getVisibility());
        assertEquals(Card.studying, act.getCarList().get(1).getStatus());

        PullToRefreshExpandableListView pull = page(act, CourseMaterialFragment.class).findViewById(R.id.expandable_list_view);
        ExpandableListView chapters = pull.getRefreshableView();
        // A group must be expanded before its children get flat positions.
        chapters.expandGroup(1);
        // performItemClick takes a flat position, so child 0 of group 1 is packed and then
        // converted.
        long packed = ExpandableListView.getPackedPositionForChild(1, 0);
        chapters.performItemClick(new View(act), chapters.getFlatListPosition(packed), 0);
        // The second chapter's card comes after the first unlearned one, so the tap is refused
        // with a toast.
        assertEquals("当前卡片未解锁", AppTestSupport.toast());
    }
}
