/*
 * Signs in user 2, opens the 我的 tab and taps its rank entry, then reads the RankActivity list. It
 * checks that points never rise down the list, that both seeded users appear with user 2 above the
 * other, and that the first row's own-place panel shows user 2's 1-based position. It also checks
 * the period text against a fixed start day and any end date. Clicks are reset before each test
 * and the user is signed out after it.
 */
package com.sellatia.fakao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.study.PracticeTestSupport;
import com.sellatia.user.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The 我的 tab's rank: the server ranks users by their right answers and the list shows them, best first, with its period. */
@RunWith(RobolectricTestRunner.class)
public class RankActivityTest {

    @Before
    public void reset() throws Exception {
        // Runs before each test, so that clicks from other tests do not affect
        // AppTestSupport.click.
        AppTestSupport.resetClicks();
    }

    @After
    public void signOut() {
        // Signing out leaves the next test free to start its own user.
        PracticeTestSupport.signOut();
    }

    @Test
    public void myTabRankShowsTheServersRankingWithTheUsersOwnPlace() throws Exception {
        AppTestSupport.start(2);      // 李华 and 王芳 have handed in papers
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Switches the main screen to the 我的 tab, where the rank entry is.
        AppTestSupport.click(main.findViewById(R.id.my_info_btn));
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the main screen starts by itself
        }
        AppTestSupport.click(main.findViewById(R.id.rank));

        RankActivity rank = AppTestSupport.next(RankActivity.class);
        ListView list = rank.findViewById(R.id.list_view);
        // More than one row is required, so the ordering check compares something.
        assertTrue(list.getAdapter().getCount() > 1);
        List<String> names = new ArrayList<>();
        // Starts at the largest int, so the first row always passes the check.
        int previous = Integer.MAX_VALUE;
        View first = null;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Keeps the first row, which carries the user's own-place panel.
            first = first == null ? row : first;
            names.add(((TextView) row.findViewById(R.id.user_name)).getText().toString());
            int score = Integer.parseInt(((TextView) row.findViewById(R.id.user_point)).getText().toString());
            // Points must not rise down the list: equal points pass, a higher point fails.
            assertTrue("best first", score <= previous);
            previous = score;
        }
        assertTrue(names.toString(), names.contains("李华") && names.contains("王芳"));
        // User 2 must be listed above the other seeded user.
        assertTrue(names.indexOf("李华") < names.indexOf("王芳"));
        assertEquals(View.VISIBLE, first.findViewById(R.id.my_layout).getVisibility());
        // The place shown is the 1-based row index: a user at index 0 shows "1".
        assertEquals(String.valueOf(names.indexOf("李华") + 1),
                ((TextView) first.findViewById(R.id.my_rank_num)).getText().toString());
        // the period of the papers counted, from the first to the last
        String period = ((TextView) rank.findViewById(R.id.time_rank)).getText().toString();
        // The start must be one of two fixed days; the end may be any date in yyyy-MM-dd form.
        assertTrue(period, period.matches("2023-11-1[45] ~ \\d{4}-\\d{2}-\\d{2}"));
    }
}
