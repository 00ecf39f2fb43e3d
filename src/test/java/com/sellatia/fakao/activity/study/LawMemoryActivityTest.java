/*
 * Drives the law memory practice from the main screen's practice tab. paper() taps through to the
 * category list, checks its two rows and opens the chosen category's practice. fill() moves the
 * pager to a topic, idles the main looper so that page's view exists, then taps each clickable
 * blank and types into the input. handIn() opens the answer card from the first page and commits
 * it. Each test runs these in the order paper, fill, handIn, then checks the result counts, the
 * red blank in the analysis, or the ranking reached from category 1.
 */
package com.sellatia.fakao.activity.study;

import static com.sellatia.fakao.activity.study.PracticeTestSupport.click;
import static com.sellatia.fakao.activity.study.PracticeTestSupport.rows;
import static com.sellatia.user.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.MainActivity;
import com.sellatia.fakao.util.tiankong.ReplaceSpan;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.user.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Law memory practice: a category's paper of law articles whose blanks are filled in, handed in to its result or its game's ranking. */
@RunWith(RobolectricTestRunner.class)
public class LawMemoryActivityTest {

    /**
     * Each test starts with a newly created user, and signOut clears it after the test.
     */
    @Before
    public void signIn() throws Exception {
        AppTestSupport.newUser();
    }

    @After
    public void signOut() {
        PracticeTestSupport.signOut();
    }

    /** The practice home's 法条记忆: the categories, then a paper of the one chosen. */
    public static LawMemoryPracticeActivity paper(int category) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.click(main.findViewById(R.id.practice_btn));
        AppTestSupport.click(main.findViewById(R.id.law_memory));
        LawMemoryActivity law = AppTestSupport.next(LawMemoryActivity.class);
        ListView list = law.findViewById(R.id.list_view);
        waitFor(() -> list.getAdapter() != null);
        // Row 0 is 民法 with 3 topics and row 1 is 刑法 with 2, so paper(0) and paper(1) rely on this
        // order.
        assertEquals("[民法（3题）, 刑法（2题）]", rows(list).toString());
        click(list, category);
        return AppTestSupport.next(LawMemoryPracticeActivity.class);
    }

    /** Fills the blanks of a topic's page in turn, as the user taps each and types. */
    public static void fill(LawMemoryPracticeActivity practice, int topic, String... fills) {
        ((ViewPager) practice.findViewById(R.id.pager)).setCurrentItem(topic);
        // The main looper is idled after the page change so that the chosen topic's fragment has
        // its view before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        View page = practice.fragmentList.get(topic).getView();
        TextView sentences = page.findViewById(R.id.answer);
        ClickableSpan[] blanks = ((Spanned) sentences.getText()).getSpans(0, sentences.length(), ClickableSpan.class);
        // The number of fills must equal the number of clickable blanks on the page, so a call
        // with too few or too many fails here.
        assertEquals(fills.length, blanks.length);
        for (int i = 0; i < fills.length; i++) {
            // Tapping a blank first makes it the one that the following setText on et_input fills,
            // as a user would.
            blanks[i].onClick(sentences);
            ((EditText) page.findViewById(R.id.et_input)).setText(fills[i]);
        }
    }

    /** Hands the paper in from its answer card. */
    public static void handIn(LawMemoryPracticeActivity practice) {
        // The answer card is always opened from page 0's view, whichever page is current.
        AppTestSupport.click(practice.fragmentList.get(0).getView().findViewById(R.id.answer_card));
        AppTestSupport.click(practice.answerFragment.getView().findViewById(R.id.commit));
    }

    @Test
    public void practicePaperFilledInEndsInItsResult() throws Exception {
        LawMemoryPracticeActivity practice = paper(0);
        assertEquals("【民法】法条1/3", ((TitleView) practice.findViewById(R.id.title_view)).title.getText().toString());
        // Of 3 topics, two are filled and the third is left alone, giving answered 2 and
        // unanswered 1; only one of the two filled topics is marked correct.
        fill(practice, 0, "死亡", "出生");       // the same fills in another order are right too
        fill(practice, 1, "二");
        handIn(practice);

        LawPracticeResultActivity result = AppTestSupport.next(LawPracticeResultActivity.class);
        assertEquals("1", ((TextView) result.findViewById(R.id.correct)).getText().toString());
        assertEquals("2", ((TextView) result.findViewById(R.id.answered)).getText().toString());
        assertEquals("1", ((TextView) result.findViewById(R.id.unanswered)).getText().toString());
    }

    @Test
    public void analysisPaintsRedTheBlankThatIsWrong() throws Exception {
        LawMemoryPracticeActivity practice = paper(0);
        // The first blank is left empty and the second is filled wrongly, so the analysis should
        // paint only the second blank red.
        fill(practice, 0, "", "出生");         // the first blank left empty, the second wrong
        handIn(practice);
        AppTestSupport.click(AppTestSupport.next(LawPracticeResultActivity.class).findViewById(R.id.all_resolve));

        LawMemoryPracticeActivity analysis = AppTestSupport.next(LawMemoryPracticeActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        TextView sentences = analysis.fragmentList.get(0).getView().findViewById(R.id.answer);
        ReplaceSpan[] blanks = ((Spanned) sentences.getText()).getSpans(0, sentences.length(), ReplaceSpan.class);
        assertNotEquals(Color.RED, colour(blanks[0]));
        assertEquals(Color.RED, colour(blanks[1]));
    }

    /** The colour that a blank's line is drawn in. */
    private static int colour(ReplaceSpan blank) {
        // A one-element array lets the anonymous Canvas below store the colour it sees.
        int[] drawn = new int[1];
        // Only the paint passed to drawLine matters, so the text is empty and every coordinate is
        // zero; if drawLine is called more than once, the last colour wins.
        blank.draw(new Canvas() {
            @Override
            public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
                drawn[0] = paint.getColor();
            }
        }, "", 0, 0, 0, 0, 0, 0, new Paint());
        return drawn[0];
    }

    @Test
    public void gamePaperHandedInIsRanked() throws Exception {
        LawMemoryPracticeActivity practice = paper(1);
        fill(practice, 0, "十六");
        fill(practice, 1, "刑事");
        handIn(practice);

        LawRankActivity rank = AppTestSupport.next(LawRankActivity.class);
        ListView list = rank.findViewById(R.id.list_view);
        waitFor(() -> list.getAdapter() != null);
        // The first row is the user's own ranking, first place with 2 points for the two filled
        // answers.
        assertEquals("我的排名：第1名  2分", rows(list).get(0));
        // The rows are passed as the failure message so that a mismatch shows the whole list.
        assertTrue(rows(list).toString(), rows(list).containsAll(Arrays.asList("2. 李华  1分", "3. 王芳  0分")));
    }
}
