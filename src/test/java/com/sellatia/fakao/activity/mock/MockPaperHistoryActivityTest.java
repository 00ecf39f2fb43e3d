/*
 * Builds MockPaperHistoryActivity from an Intent whose "data" extra is a JSON array of sittings,
 * plus gameId and paperId extras. It then checks the rows of its list and what a tap on an
 * unmarked sitting does. PracticeTestSupport's rows and click helpers read the row texts and tap
 * by position.
 */
package com.sellatia.fakao.activity.mock;

import static com.sellatia.fakao.activity.study.PracticeTestSupport.click;
import static com.sellatia.fakao.activity.study.PracticeTestSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.sellatia.fakao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MockPaperHistoryActivityTest {

    /** The sittings of one mock paper as the mock history hands them over; one still being marked opens nothing. */
    @Test
    public void listsSittingsAndKeepsUnmarkedOneClosed() {
        // Sitting 7 has status 2 and a score, and its row must end with "88.5分". Sitting 8 has
        // status 1, and its row must end with "批改中".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MockPaperHistoryActivity.class)
                .putExtra("data", "[{\"id\":7,\"status\":2,\"score\":88.5,\"createTime\":0},{\"id\":8,\"status\":1,\"score\":0,\"createTime\":0}]")
                .putExtra("gameId", 1).putExtra("paperId", 1);
        MockPaperHistoryActivity activity = Robolectric.buildActivity(MockPaperHistoryActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.list_view);
        assertEquals(2, rows(list).size());
        assertTrue(rows(list).get(0).endsWith("88.5分"));
        assertTrue(rows(list).get(1).endsWith("批改中"));

        // Row 1 is the status-1 sitting: the tap only shows a toast, and getNextStartedActivity
        // returning null proves nothing was started.
        click(list, 1);
        assertEquals("当前试卷正在批改中，请稍候查看", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
