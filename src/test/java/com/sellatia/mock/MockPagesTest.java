/*
 * Robolectric tests that follow the rows of learner 1's first mock game to the analysis, ranking
 * and records screens, and open 我的模考 from the mock list. fromGame does the shared start: it signs
 * in as learner 1, opens the game with mockId 1, waits for its name, taps the chosen row and
 * returns the screen that tap started. pageOf and pagesShowing walk the activity's fragment
 * manager and look only at fragments that currently have a view, because the paged screens keep
 * their content in fragments.
 */
package com.sellatia.mock;

import static com.sellatia.user.AppTestSupport.click;
import static com.sellatia.user.AppTestSupport.findText;
import static com.sellatia.user.AppTestSupport.frame;
import static com.sellatia.user.AppTestSupport.start;
import static com.sellatia.user.AppTestSupport.next;
import static com.sellatia.user.AppTestSupport.open;
import static com.sellatia.user.AppTestSupport.texts;
import static com.sellatia.user.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.sellatia.mock.mock.MockActivity;
import com.sellatia.mock.mockanalyze.MockAnalyzeActivity;
import com.sellatia.mock.mockgame.MockGameActivity;
import com.sellatia.mock.mockmy.MockMyActivity;
import com.sellatia.mock.mockrank.MockRankActivity;
import com.sellatia.mock.mockrecord.MockRecordActivity;
import com.sellatia.report.data.DataActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The pages a mock game opens (/MOCK/MOCK_GAME_ACT_MAP): its analysis, its ranking and the records,
 * and 我的模考 from the mock list, for learner 1, who sat both papers of the first game and one past paper.
 */
@RunWith(RobolectricTestRunner.class)
public class MockPagesTest {

    @Test
    public void analysisOfEachMarkedPaperOpensFromTheGame() throws Exception {
        MockAnalyzeActivity act = fromGame(R.id.mock_analyze_layout, MockAnalyzeActivity.class);
        // Counts the fragment pages whose view holds the analysis link; three pages are expected
        // to show it.
        waitFor(() -> pagesShowing(act, "点击查看解析") == 3);
        assertEquals(3, pagesShowing(act, "点击查看解析"));
    }

    @Test
    public void rankingShowsTheScoreTiersWithTheLearnersPlace() throws Exception {
        MockRankActivity act = fromGame(R.id.score_rank_layout, MockRankActivity.class);
        // The first fragment with a view is the 卷一 page that the tier comment below describes.
        View page = pageOf(act, 0);
        RecyclerView tiers = page.findViewById(R.id.recycler_view);
        // Waits for the adapter to be attached as well as filled, since getAdapter() is null until
        // the list is bound.
        waitFor(() -> tiers.getAdapter() != null && tiers.getAdapter().getItemCount() == 3);
        // 卷一: learner 2 scored 6, learner 1 4, learner 3 0
        assertEquals("3人", ((TextView) page.findViewById(R.id.answer_count_tv)).getText().toString());
        assertEquals(3, tiers.getAdapter().getItemCount());
        // Each poll calls frame() before it searches, so the place text is looked for again after
        // every frame.
        waitFor(() -> {
            frame();
            return findText(tiers, "我在第2名") != null;
        });
        assertNotNull(findText(tiers, "我在第2名"));
    }

    @Test
    public void recordsListTheSatGameWithScoreAndPlace() throws Exception {
        MockRecordActivity act = fromGame(R.id.mock_record_layout, MockRecordActivity.class);
        RecyclerView list = act.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter() != null && findText(list, "第一次全真模考大赛") != null);
        assertNotNull(findText(list, "第一次全真模考大赛"));
        // "/12" is the game's full mark shown beside the score, and "4.0" is learner 1's 卷一 score
        // from the ranking.
        assertNotNull(findText(list, "/12"));
        assertNotNull(findText(list, "4.0"));
        // both marked papers count on the data page, by the game's own kind (the seeded sign-up has none)
        TextView mocks = open(DataActivity.class, new Intent()).findViewById(com.sellatia.report.R.id.mock_num_tv);
        // The count arrives asynchronously, so the test waits for it before asserting.
        waitFor(() -> "2".contentEquals(mocks.getText()));
        assertEquals("2", mocks.getText().toString());
    }

    @Test
    public void myMocksListThePastPaperBeingMarkedAndSayItIsNotMarkedYet() throws Exception {
        start(1);
        MockActivity list = open(MockActivity.class, new Intent());
        list.findViewById(R.id.my_mock_tv).performClick();
        MockMyActivity act = next(MockMyActivity.class);
        // The second fragment with a view holds the papers list.
        View papers = pageOf(act, 1);
        waitFor(() -> texts(papers).toString().contains("2023年客观题真题卷"));   // the name behind its tags
        android.widget.ListView rows = papers.findViewById(R.id.list_view);
        // Exactly one row: the one past paper learner 1 sat.
        assertEquals(1, rows.getCount());
        // Tapping a row whose marking is still pending shows a dialog rather than a result.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        assertNotNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "正在努力批改中，请等待批改完成"));
    }

    /** Opens learner 1's first mock game, taps one of its rows and opens the screen it routes to. */
    private static <T extends Activity> T fromGame(int row, Class<T> screen) throws Exception {
        start(1);
        MockGameActivity game = open(MockGameActivity.class, new Intent().putExtra("mockId", 1));
        TextView name = game.findViewById(R.id.mock_name_tv);
        waitFor(() -> name.getText().length() > 0);
        click(game.findViewById(row));
        return next(screen);
    }

    private static View pageOf(FragmentActivity act, int index) {
        int n = 0;
        for (Fragment f : act.getSupportFragmentManager().getFragments()) {
            // n advances only for fragments that have a view, so index counts those fragments
            // rather than every fragment. For example, index 1 skips a viewless fragment and
            // returns the second one that has a view. The method returns null if there are too
            // few.
            if (f.getView() != null && n++ == index) {
                return f.getView();
            }
        }
        return null;
    }

    private static int pagesShowing(FragmentActivity act, String text) {
        int n = 0;
        for (Fragment f : act.getSupportFragmentManager().getFragments()) {
            // Each fragment adds at most one, however often the text appears in its view.
            n += f.getView() != null && findText(f.getView(), text) != null ? 1 : 0;
        }
        return n;
    }
}
