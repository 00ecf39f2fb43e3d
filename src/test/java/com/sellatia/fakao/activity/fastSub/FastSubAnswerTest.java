package com.sellatia.fakao.activity.fastSub;

import static com.sellatia.fakao.activity.study.PracticeTestSupport.click;
import static com.sellatia.fakao.activity.study.PracticeTestSupport.rows;
import static com.sellatia.user.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.JsonObject;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.account.ResetActivity;
import com.sellatia.fakao.activity.study.EditNoteActivity;
import com.sellatia.fakao.activity.study.PracticeTestSupport;
import com.sellatia.fakao.entry.Category;
import com.sellatia.user.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

/**
 * A quick subjective test answered from its category's list: handed in only when every question is answered,
 * scored against the stored key points, its result, its resolve with a note written in the note editor, and the
 * history that opens the result (and the note) again.
 */
@RunWith(RobolectricTestRunner.class)
public class FastSubAnswerTest {

    JsonObject user;

    @Before
    public void setUp() throws Exception {
        user = AppTestSupport.newUser();   // on trial: 3 quick tests
    }

    @After
    public void signOut() {
        PracticeTestSupport.signOut();
    }

    @Test
    public void answerIsScoredAndItsResultResolveAndHistoryOpen() throws Exception {
        FastSubResultActivity result = answer("房屋归丙所有。");
        // one of the two key points (丙, 登记) named: half of the 10 marks
        assertEquals("5", ((TextView) result.findViewById(R.id.my_score)).getText().toString());
        assertEquals("/10", ((TextView) result.findViewById(R.id.total_score)).getText().toString());
        assertNotNull(AppTestSupport.findText(result.getWindow().getDecorView(), "房屋归丙所有。"));
        // the quick test used one of the trial's three
        TextView trial = AppTestSupport.open(FastSubListActivity.class, null).findViewById(R.id.buy_hint);
        waitFor(() -> trial.getText().toString().startsWith("体验次数"));
        assertTrue(trial.getText().toString(), trial.getText().toString().startsWith("体验次数还剩2次"));

        result.findViewById(R.id.check).performClick();
        FastSubResolveActivity resolve = Robolectric.buildActivity(FastSubResolveActivity.class,
                shadowOf(result).getNextStartedActivityForResult().intent).setup().get();
        assertTrue(((TextView) resolve.findViewById(R.id.content)).getText().toString().startsWith("甲将房屋出卖给乙"));

        // the history of done tests lists it; its history row opens the same result
        FastSubTopicListActivity done = Robolectric.buildActivity(FastSubTopicListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FastSubTopicListActivity.class)
                        .putExtra("type", FastSubTopicListActivity.typeHistory)).setup().get();
        FastSubResultActivity again = reopen(done);
        assertEquals("5", ((TextView) again.findViewById(R.id.my_score)).getText().toString());
    }

    @Test
    public void noteWrittenInTheEditorIsStoredAndShownAgain() throws Exception {
        FastSubResultActivity result = answer("甲乙之间合同有效，丙已登记，房屋归丙。");
        assertEquals("10", ((TextView) result.findViewById(R.id.my_score)).getText().toString());
        result.findViewById(R.id.check).performClick();
        FastSubResolveActivity resolve = Robolectric.buildActivity(FastSubResolveActivity.class,
                shadowOf(result).getNextStartedActivityForResult().intent).setup().get();

        // the note panel, then the full-screen editor: a blank note is refused, a written one comes back and is saved
        resolve.findViewById(R.id.note_btn).performClick();
        resolve.findViewById(R.id.expand_note).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult toEditor = shadowOf(resolve).getNextStartedActivityForResult();
        EditNoteActivity editor = Robolectric.buildActivity(EditNoteActivity.class, toEditor.intent).setup().get();
        editor.findViewById(R.id.save_note).performClick();
        assertEquals("请输入内容", AppTestSupport.toast());
        ((EditText) editor.findViewById(R.id.edit_content_note)).setText("登记生效主义：以过户登记为准");
        editor.findViewById(R.id.save_note).performClick();
        assertTrue(editor.isFinishing());
        shadowOf(resolve).receiveResult(toEditor.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        waitFor(() -> note() != null);
        assertEquals("登记生效主义：以过户登记为准", note());
        assertEquals(View.VISIBLE, resolve.findViewById(R.id.note_spot).getVisibility());

        // opened again from the history, the resolve holds the stored note
        FastSubTopicListActivity done = Robolectric.buildActivity(FastSubTopicListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FastSubTopicListActivity.class)
                        .putExtra("type", FastSubTopicListActivity.typeHistory)).setup().get();
        FastSubResultActivity again = reopen(done);
        again.findViewById(R.id.check).performClick();
        FastSubResolveActivity reopened = Robolectric.buildActivity(FastSubResolveActivity.class,
                shadowOf(again).getNextStartedActivityForResult().intent).setup().get();
        assertEquals("登记生效主义：以过户登记为准", ((EditText) reopened.findViewById(R.id.edit_content_note)).getText().toString());
        assertEquals(View.VISIBLE, reopened.findViewById(R.id.note_spot).getVisibility());
    }

    /**
     * Clearing 主观题 (/APP/RESET_ACT_MAP) undoes the quick tests' answers and their history, not the trial used; clearing
     * 客观题 leaves them.
     */
    @Test
    public void clearingSubjectiveRecordsUndoesTheQuickTestsButObjectiveLeavesThem() throws Exception {
        answer("房屋归丙所有。");
        clear(R.id.reset_subjective);
        FastSubListActivity list = AppTestSupport.open(FastSubListActivity.class, null);
        TextView trial = list.findViewById(R.id.buy_hint);
        waitFor(() -> trial.getText().toString().startsWith("体验次数"));
        assertTrue(trial.getText().toString(), trial.getText().toString().startsWith("体验次数还剩2次"));
        ExpandableListView groups = list.findViewById(R.id.list_view);
        View group = groups.getExpandableListAdapter().getGroupView(0, false, null, groups);
        assertEquals("你已作答：0", AppTestSupport.text(group, R.id.done_num));

        // answered again, then 客观题 cleared: the history lists the new answer alone, and still opens it
        answer("甲乙之间合同有效，丙已登记，房屋归丙。");
        clear(R.id.reset_objective);
        FastSubResultActivity again = reopen(Robolectric.buildActivity(FastSubTopicListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FastSubTopicListActivity.class)
                        .putExtra("type", FastSubTopicListActivity.typeHistory)).setup().get());
        assertEquals("10", ((TextView) again.findViewById(R.id.my_score)).getText().toString());
    }

    /** Clears the kind of records of the box ticked on the reset screen. */
    private static void clear(int box) throws Exception {
        ResetActivity reset = AppTestSupport.open(ResetActivity.class, null);
        ((CheckBox) reset.findViewById(box)).setChecked(true);
        reset.findViewById(R.id.submit).performClick();
        AppTestSupport.tapDialog("确定清空");
        waitFor(() -> "清空成功".equals(AppTestSupport.toast()));
    }

    /** Opens test 1 from its category's list, answers its one question and hands it in; the result it opens. */
    private FastSubResultActivity answer(String text) throws Exception {
        Category category = new Category();
        category.setId(3);
        category.setName("总则");
        FastSubTopicListActivity list = Robolectric.buildActivity(FastSubTopicListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FastSubTopicListActivity.class)
                        .putExtra("category", GsonUtils.toJson(category)).putExtra("type", FastSubTopicListActivity.typeTopic))
                .setup().get();
        ListView rows = list.findViewById(R.id.list_view);
        waitFor(() -> rows.getAdapter() != null);
        click(rows, 0);
        FastSubTestActivity test = AppTestSupport.next(FastSubTestActivity.class);
        assertEquals("分数：10", test.score.getText().toString());

        // handing in with the question unanswered is refused
        test.titleView.rightText1.performClick();
        assertEquals("请回答所有问题", AppTestSupport.toast());

        test.findViewById(R.id.edit_answer).performClick();
        ((EditText) test.findViewById(R.id.edit_content)).setText(text);
        test.findViewById(R.id.save_answer).performClick();
        test.titleView.rightText1.performClick();
        FastSubResultActivity result = AppTestSupport.next(FastSubResultActivity.class);
        assertTrue(test.isFinishing());
        return result;
    }

    /** The history of done tests: its row of test 1 opens that test's history, whose newest row opens its result. */
    private FastSubResultActivity reopen(FastSubTopicListActivity done) throws Exception {
        ListView rows = done.findViewById(R.id.list_view);
        waitFor(() -> rows.getAdapter() != null);
        assertTrue(rows(rows).get(0).startsWith("【已做】甲将房屋出卖给乙"));
        click(rows, 0);
        FastSubSingleHistoryActivity history = AppTestSupport.next(FastSubSingleHistoryActivity.class);
        ListView exams = history.findViewById(R.id.list_view);
        waitFor(() -> exams.getAdapter().getCount() > 1);
        assertEquals(2, exams.getAdapter().getCount());   // the header and one answer
        click(exams, 1);
        return AppTestSupport.next(FastSubResultActivity.class);
    }

    private String note() {
        JsonObject n = AppServer.current().store().find("subNotes", "ruserId", user.get("id").getAsInt());
        return n == null ? null : n.get("note").getAsString();
    }
}
