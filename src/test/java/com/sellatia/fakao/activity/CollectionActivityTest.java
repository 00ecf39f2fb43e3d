/*
 * Tests CollectionActivity in its error-book and notes modes, checking the paper or resolve screen
 * each one opens. open builds the screen with a type extra and polls until the expandable list has
 * at least one group. list unwraps the pull-to-refresh widget. The tests use the category groups
 * and children to open PracticeActivity or ResolveActivity, check the local answer store when an
 * error paper is left, and copy part of a resolve page's title to the clipboard.
 */
package com.sellatia.fakao.activity;

import static com.sellatia.user.AppTestSupport.start;
import static com.sellatia.user.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Selection;
import android.text.Spannable;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.sellatia.fakao.R;
import com.sellatia.fakao.provider.DBManager;
import com.sellatia.fakao.activity.study.PracticeActivity;
import com.sellatia.fakao.activity.study.PracticeTestSupport;
import com.sellatia.fakao.activity.study.ResolveActivity;
import com.sellatia.fakao.activity.study.TopicQuestionTest;
import com.sellatia.fakao.entry.Category;
import com.sellatia.fakao.entry.Topic;
import com.sellatia.user.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CollectionActivityTest {

    @Before
    public void signIn() throws Exception {
        start(1);
    }

    @After
    public void signOut() {
        PracticeTestSupport.signOut();
    }

    public static ExpandableListView list(CollectionActivity activity) {
        // getRefreshableView returns the ExpandableListView that the pull-to-refresh wrapper
        // holds, which is the view that owns the adapter.
        return ((PullToRefreshExpandableListView) activity.findViewById(R.id.expandable_list_view)).getRefreshableView();
    }

    /** The screen as the practice home / my page open it (type 1 collections, 2 notes, 3 error book). */
    public static CollectionActivity open(int type) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollectionActivity.class).putExtra("type", type);
        CollectionActivity activity = Robolectric.buildActivity(CollectionActivity.class, intent).setup().get();
        ExpandableListView list = list(activity);
        // The groups come in asynchronously; both the adapter and at least one group must exist
        // before callers read group 0.
        waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() > 0);
        return activity;
    }

    /** The error book counts the user's wrong topics by category; a category opens a paper of them. */
    @Test
    public void errorBookOpensPaperOfWrongTopics() throws Exception {
        CollectionActivity activity = open(CollectionActivity.typeError);
        ExpandableListView list = list(activity);
        // Group 0 of the error book is a Category whose name and topic count come from the server.
        Category civil = (Category) list.getExpandableListAdapter().getGroup(0);
        assertEquals("民法", civil.getName());
        assertEquals(2, civil.getTopicNum().intValue());

        // Flat position 0 is the first group's header; the test expects that tapping it starts the
        // paper.
        list.performItemClick(null, 0, 0);
        Intent paper = AppTestSupport.started(PracticeActivity.class);
        List<Topic> topics = JSON.parseArray(paper.getStringExtra("topicList"), Topic.class);
        // The paper's topic list must match the category's count of 2.
        assertEquals(2, topics.size());
    }

    /** Leaving an error-book paper without keeping the progress forgets the answers kept on the way. */
    @Test
    public void errorPaperLeftWithoutSavingForgetsItsAnswers() throws Exception {
        list(open(CollectionActivity.typeError)).performItemClick(null, 0, 0);
        PracticeActivity paper = AppTestSupport.next(PracticeActivity.class);
        // Idling the main looper runs pending posts so the paper's first topic is on screen before
        // an answer is chosen.
        shadowOf(Looper.getMainLooper()).idle();
        Topic first = JSON.parseArray(paper.getIntent().getStringExtra("topicList"), Topic.class).get(0);
        PracticeTestSupport.choose(paper, first.getTitle(), 0);
        AppTestSupport.click(paper.findViewById(R.id.answer));   // the answer card, which keeps the answers
        // Opening the answer card keeps the answers locally, so the store for card id 0 is no
        // longer empty.
        assertFalse(DBManager.getInstance().queryLocalDrawTopicMapByCardId(paper, 0).isEmpty());
        paper.onBackPressed();                                     // the card closes
        // The second back press asks about keeping progress, and "直接退出" leaves without saving.
        // Afterwards the store for card id 0 must be empty again.
        paper.onBackPressed();
        AppTestSupport.tapDialog("直接退出");
        assertTrue(DBManager.getInstance().queryLocalDrawTopicMapByCardId(paper, 0).isEmpty());
    }

    /** A chapter with notes opens its topics for resolving; a chapter without any says so and opens nothing. */
    @Test
    public void notesOpenResolveAndEmptyChapterIsRefused() throws Exception {
        CollectionActivity activity = open(CollectionActivity.typeNote);
        ExpandableListView list = list(activity);
        // notes: only topic 2 (民法 · 总则); 刑法 · 犯罪构成 has none
        list.expandGroup(1);
        // getTopicFor is called directly with the child category, which skips tapping the row.
        activity.getTopicFor((Category) list.getExpandableListAdapter().getChild(1, 0));
        assertEquals("当前章节下收藏题目数量为0", ShadowToast.getTextOfLatestToast());
        // A null next intent shows that nothing was started after the refusal.
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.getTopicFor((Category) list.getExpandableListAdapter().getChild(0, 0));
        ResolveActivity resolve = AppTestSupport.next(ResolveActivity.class);
        assertEquals(ResolveActivity.typeNote, resolve.getIntent().getIntExtra("type", 0));
        // topic 2 shows its key
        View page = TopicQuestionTest.page(resolve);
        // The correct-answer view's text is a label line, then the key "A,B,C".
        assertEquals("正确答案\nA,B,C", ((TextView) page.findViewById(R.id.correct_answer)).getText().toString());
    }

    /** A noted topic's resolve page: part of its title, selected by dragging backwards, is copied. */
    @Test
    public void noteTitleSelectedBackwardsIsCopied() throws Exception {
        CollectionActivity activity = open(CollectionActivity.typeNote);
        activity.getTopicFor((Category) list(activity).getExpandableListAdapter().getChild(0, 0));
        View page = TopicQuestionTest.page(AppTestSupport.next(ResolveActivity.class));
        TextView title = page.findViewById(R.id.topic_title);
        // The anchor is placed at index 10 and extended back to index 4, so the selection runs
        // backwards over 10 − 4 = 6 characters. Those are the six characters copied.
        Selection.setSelection((Spannable) title.getText(), 10);    // held after 行为, dragged back to 民
        Selection.extendSelection((Spannable) title.getText(), 4);
        // The copy item is fired through the title's custom action-mode callback with a null
        // ActionMode, as the menu would do.
        title.getCustomSelectionActionModeCallback().onActionItemClicked(null, new RoboMenuItem(R.id.menu_add_copy));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("民事法律行为", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
