/*
 * Drives the topic-question screens. A topic found by the global search opens on ResolveActivity,
 * and its ResolveDetailFragment page is answered, asked about and followed to its question
 * history. searched and page are shared by the tests, and page is public static. ask seeds
 * questions straight into the store, so the 我的 list can be checked without the ask screen. Each
 * test signs a new user in first and signs out after.
 */
package com.sellatia.fakao.activity.study;

import static com.sellatia.user.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.MainActivity;
import com.sellatia.fakao.activity.im.ImTest;
import com.sellatia.fakao.fragment.ResolveDetailFragment;
import com.sellatia.search.search.SearchActivity;
import com.sellatia.user.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Questions to the teachers on topics: a searched topic resolved whole, asked about, and the questions read with their replies. */
@RunWith(RobolectricTestRunner.class)
public class TopicQuestionTest {

    private JsonObject user;

    @Before
    public void setUp() throws Exception {
        // A fresh user per test keeps one test's questions and VIP state out of another.
        user = AppTestSupport.newUser();
    }

    @After
    public void signOut() {
        // Signs out so the next test starts with no session.
        PracticeTestSupport.signOut();
    }

    /** The global search's topic opened on the resolve screen, answered: its options, key and resolve. */
    private static ResolveActivity searched(String word) throws Exception {
        // Opened on the normal search; the word is typed and the search is fired as the keyboard
        // action would fire it.
        SearchActivity search = AppTestSupport.open(SearchActivity.class,
                new Intent().putExtra("type", SearchActivity.TYPE_NORMAL).putExtra("defaultSearchType", 1));
        EditText edit = search.findViewById(R.id.edit_content);
        edit.setText(word);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView list = search.findViewById(R.id.list_view);
        // Waits until exactly one result shows, so a word that matches several topics or none
        // times out here.
        AppTestSupport.waitFor(() -> list.getAdapter().getCount() == 1);
        PracticeTestSupport.click(list, 0);
        // The tapped result starts ResolveActivity, which is returned for page to read.
        return AppTestSupport.next(ResolveActivity.class);
    }

    /** The topic page that the resolve screen shows. */
    public static View page(ResolveActivity resolve) {
        // Searches the screen's fragments, and the first ResolveDetailFragment found supplies the
        // view.
        for (Fragment f : resolve.getSupportFragmentManager().getFragments()) {
            if (f instanceof ResolveDetailFragment) {
                return f.getView();
            }
        }
        // Reached when the resolve screen holds no topic page.
        throw new AssertionError("no topic page");
    }


    @Test
    public void searchedTopicIsResolvedWhole() throws Exception {
        View page = page(searched("诉讼时效"));
        ViewGroup options = page.findViewById(R.id.answer_container);
        // Four options; child 2 is the third, which is why the key reads C.
        assertEquals(4, options.getChildCount());
        assertEquals("三年", text(options.getChildAt(2), R.id.topic_item).trim());
        AppTestSupport.click(options.getChildAt(2));
        // Tapping an option answers the topic, and that shows the resolve block.
        assertEquals(View.VISIBLE, page.findViewById(R.id.resolve_layout).getVisibility());
        assertEquals("正确答案\nC", text(page, R.id.correct_answer));
        assertEquals("向人民法院请求保护民事权利的诉讼时效期间为三年。", text(page, R.id.resolve));
    }

    /** The hint beside the searched topic tells that it counts for no practice. */
    @Test
    public void historyHintIsShownOnItsTap() throws Exception {
        View page = page(searched("诉讼时效"));
        AppTestSupport.click(page.findViewById(R.id.my_history_hint));
        // The hint is shown as a dialog and read as the latest one.
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(hint != null && hint.isShowing());
        assertNotNull(AppTestSupport.findText(hint.getWindow().getDecorView(), "搜索出的题不计入做题次数数据"));
    }

    @Test
    public void vipAsksAboutATopicAndFindsTheQuestionOnIt() throws Exception {
        // The user is set up through ImTest.fashuoVip before the question button is used.
        ImTest.fashuoVip(user.get("id").getAsInt());

        ResolveActivity resolve = searched("诉讼时效");
        View page = page(resolve);
        // The topic is answered first, the same way as in the resolve test, before asking.
        AppTestSupport.click(((ViewGroup) page.findViewById(R.id.answer_container)).getChildAt(2));
        AppTestSupport.click(page.findViewById(R.id.question_btn));
        // The question panel appears only after a wait.
        AppTestSupport.waitFor(() -> page.findViewById(R.id.question_layout).getVisibility() == View.VISIBLE);
        // The count beside the question box is expected to read 20 for this user.
        assertEquals("20", text(page, R.id.times));
        ((EditText) page.findViewById(R.id.edit_content)).setText("为什么不是二年？");
        AppTestSupport.click(page.findViewById(R.id.submit_question));
        // The toast is awaited, not read at once, because it appears only after the question is
        // sent.
        AppTestSupport.waitFor(() -> "你的疑问已经提交".equals(AppTestSupport.toast()));
        assertEquals("你的疑问已经提交", AppTestSupport.toast());

        AppTestSupport.click(page.findViewById(R.id.history_question));
        QuestionHistoryListActivity history = AppTestSupport.next(QuestionHistoryListActivity.class);
        RecyclerView list = history.findViewById(R.id.list_view);
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1);
        // The row is created and bound by hand because the list is never laid out; view type 0 is
        // passed.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, 0);
        assertEquals("提问：为什么不是二年？", text(row.itemView, R.id.question));
    }

    /** 我的 → 答疑: the questions marked by their replies; a topic's opens with its key, resolve and reply, a subjective one with its case, question and reply. */
    @Test
    public void myQuestionsAreMarkedByTheirRepliesAndOpenWithThem() throws Exception {
        // Type 1 is listed as 题目提问 and type 3 as 主观题提问, and an empty reply is shown as 待回复.
        ask(1, 3, "为什么不是二年？", "普通诉讼时效期间为三年。");
        ask(3, 2, "追认的期限是多久？", "");
        ask(3, 2, "善意相对人能撤销吗？", "在追认前可以撤销。");
        MainActivity main = PracticeTestSupport.myTab();
        AppTestSupport.click(main.findViewById(R.id.clear_error_boot));
        QuestionListActivity questions = AppTestSupport.next(QuestionListActivity.class);
        ListView list = questions.findViewById(R.id.recycler_view);
        // Row 0 is the replied topic question, and row 1 is the subjective one with no reply.
        assertEquals("题目提问   已回复", row(list, 0));
        assertEquals("主观题提问   待回复", row(list, 1));

        PracticeTestSupport.click(list, 0);
        TopicQuestionDetailActivity topic = AppTestSupport.next(TopicQuestionDetailActivity.class);
        assertEquals("诉讼时效期间一般为几年？", text(topic.getWindow().getDecorView(), R.id.content));
        assertEquals("正确答案：C", text(topic.getWindow().getDecorView(), R.id.answer));
        // The detail joins the question and the reply with a line break.
        assertEquals("提问：为什么不是二年？\n回答：普通诉讼时效期间为三年。", text(topic.getWindow().getDecorView(), R.id.reply));

        PracticeTestSupport.click(list, 1);
        TopicQuestionDetailActivity subjective = AppTestSupport.next(TopicQuestionDetailActivity.class);
        assertTrue(text(subjective.getWindow().getDecorView(), R.id.content).startsWith("15岁的甲用压岁钱购买了一台"));
        // The empty reply of the second question reads 待回复.
        assertEquals("提问：追认的期限是多久？\n回答：待回复", text(subjective.getWindow().getDecorView(), R.id.reply));
        PracticeTestSupport.click(list, 2);
        TopicQuestionDetailActivity replied = AppTestSupport.next(TopicQuestionDetailActivity.class);
        assertEquals("提问：善意相对人能撤销吗？\n回答：在追认前可以撤销。", text(replied.getWindow().getDecorView(), R.id.reply));
    }

    /**
     * Stores a question owned by the user, then copies its new id into questId on the returned
     * object.
     */
    private void ask(int type, int topicId, String content, String reply) {
        JsonObject q = new JsonObject();
        q.addProperty("type", type);
        q.addProperty("topicId", topicId);
        q.addProperty("questContent", content);
        q.addProperty("answerContent", reply);
        q = AppTestSupport.own("handoutQuestions", user, q);
        q.addProperty("questId", q.get("id").getAsInt());
    }

    private static String row(ListView list, int position) {
        // Builds the row with no recycled view and reads the text of its second child.
        return ((TextView) ((ViewGroup) list.getAdapter().getView(position, null, list)).getChildAt(1)).getText().toString();
    }
}
