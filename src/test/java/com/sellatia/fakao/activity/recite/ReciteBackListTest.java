/*
 * Drives the guided-recitation screens of a course redeemed for a new user under Robolectric. Each
 * screen is built from the intent the previous one started, so the extras checked are the ones the
 * app itself wrote. The first test goes from the course tree to a category's topic list and then
 * to the round. The second seeds recitation records and expects the course's main page to open the
 * report.
 */
package com.sellatia.fakao.activity.recite;

import static com.sellatia.user.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.sellatia.course.detail.DetailActivityTest;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.study.PracticeTestSupport;
import com.sellatia.user.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Guided recitation: the course's tree opens a category's topic list, a topic opens the round at that topic. */
@RunWith(RobolectricTestRunner.class)
public class ReciteBackListTest {

    /**
     * Kept so the report test can file its recitation records under this user.
     */
    private JsonObject user;

    @Before
    public void setUp() throws Exception {
        user = AppTestSupport.newUser();
        DetailActivityTest.redeem(1);   // the goods of 民法五轮背诵课
    }

    @Test
    public void treeOpensTopicListAndRound() throws Exception {
        // The component names the tree activity under the package string given here, beside the
        // reciteId the screen reads.
        Intent start = new Intent().putExtra("reciteId", "R1");
        start.setClassName("com.sellatia.kaoyan", ReciteBackTreeActivity.class.getName());
        ReciteBackTreeActivity tree = Robolectric.buildActivity(ReciteBackTreeActivity.class, start).setup().get();
        ExpandableListView groups = tree.findViewById(R.id.expandable_list_view);
        // The groups arrive asynchronously, so the count is polled before it is asserted.
        waitFor(() -> groups.getExpandableListAdapter().getGroupCount() > 0);
        assertEquals(2, groups.getExpandableListAdapter().getGroupCount());
        groups.expandGroup(0);
        // Flat positions in an expanded list count the group header too: 0 is group 0's header, 1
        // its first child, 2 its second child.
        groups.performItemClick(null, 2, 0); // the group's second child: 代理

        // Pops the intent the tree started, so the list activity below gets exactly the extras the
        // tree put in it.
        Intent listIntent = shadowOf(tree).getNextStartedActivity();
        assertEquals(ReciteBackListActivity.class.getName(), listIntent.getComponent().getClassName());
        ReciteBackListActivity list = Robolectric.buildActivity(ReciteBackListActivity.class, listIntent).setup().get();
        ListView rows = list.findViewById(R.id.list_view);
        waitFor(() -> rows.getAdapter().getCount() > 0);
        List<String> shown = PracticeTestSupport.rows(rows);
        assertEquals(1, shown.size());
        // The row's text is the failure message, so a mismatch shows what was displayed.
        assertTrue(shown.get(0), shown.get(0).contains("表见代理的构成"));

        PracticeTestSupport.click(rows, 0);
        Intent round = shadowOf(list).getNextStartedActivity();
        assertEquals(ReciteRoundActivity.class.getName(), round.getComponent().getClassName());
        // The round is expected at category 1, the clicked child's index within its group, and at
        // topic 0, the row tapped.
        assertEquals(1, round.getIntExtra("categoryPosition", -1));
        assertEquals(0, round.getIntExtra("backPosition", -1));
    }

    /** The course's main page opens the report of a round whose every topic was recited. */
    @Test
    public void finishedRoundOpensItsReport() throws Exception {
        // every topic of the first round recited
        for (int topicId = 101; topicId <= 104; topicId++) {
            // Topics 101 to 104 make all four of round one, which the report reads as 4/4.
            ReciteMainTest.recited(user, topicId);
        }
        ReciteMainTest.boughtCourse();
        ReciteReportActivity report = AppTestSupport.next(ReciteReportActivity.class);
        android.widget.TextView topics = report.findViewById(R.id.topic_count_tv);
        waitFor(() -> topics.getText().length() > 0);
        assertEquals("背诵题目：4/4题", topics.getText().toString());
    }
}
