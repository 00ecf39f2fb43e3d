/*
 * Covers three ways into subjective topics. A search for 房屋 in the 主观题 tab opens a topic, which is
 * answered and handed in through SubjectiveAnswerTest.answerAndHandIn. Its record is then fetched
 * through the REST client into TempData and read by the result and resolve screens. The other two
 * tests add topics to the store and open a list from a topic tree or from the practice tab.
 * assertPagesTo then checks the first page of 20 and the growth once the list is scrolled to its
 * end.
 */
package com.sellatia.fakao.activity.subjective;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.MainActivity;
import com.sellatia.fakao.activity.shop.TopicTreeActivity;
import com.sellatia.fakao.activity.study.PracticeTestSupport;
import com.sellatia.fakao.entry.Subjective;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.provider.TempData;
import com.sellatia.search.search.SearchActivity;
import com.sellatia.user.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import java.util.ArrayList;
import java.util.List;

import server.AppServer;

/**
 * A subjective topic reached from the search, answered, and its marked record's result and resolve pages;
 * a chapter's list loading its next page at its end; a subject's list opened from the practice tab, paging.
 */
@RunWith(RobolectricTestRunner.class)
public class SubjectiveReachedTest {

    JsonObject user;

    @Before
    public void setUp() throws Exception {
        user = AppTestSupport.newUser();
    }

    @Test
    public void searchedTopicIsAnsweredAndItsRecordShowsResultAndResolve() throws Exception {
        SearchActivity search = AppTestSupport.open(SearchActivity.class,
                new Intent().putExtra("type", SearchActivity.TYPE_NORMAL).putExtra("defaultSearchType", 1));
        AppTestSupport.click(search.findViewById(R.id.item2)); // 主观题
        EditText word = search.findViewById(R.id.edit_content);
        word.setText("房屋");
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView results = search.findViewById(R.id.list_view);
        AppTestSupport.waitFor(() -> results.getAdapter().getCount() > 0);
        PracticeTestSupport.click(results, 0);
        SubjectiveTestActivity test = AppTestSupport.next(SubjectiveTestActivity.class);
        // The test screen opened and did not close itself at once.
        assertFalse(test.isFinishing());

        SubjectiveAnswerTest.answerAndHandIn(test, "房屋所有权归丙。");
        // The exam is written after the hand-in, so the test polls for it by user.
        AppTestSupport.waitFor(() -> AppServer.current().store().find("exams", "ruserId", user.get("id").getAsInt()) != null);
        JsonObject exam = AppServer.current().store().find("exams", "ruserId", user.get("id").getAsInt());
        // The first 房屋 result is expected to be topic 1.
        assertEquals(1, exam.get("subjectiveId").getAsInt());

        // the record fetched as a station message of type 7 has it (AutoCreateNet.getSubByRecordId), on the result
        // page that it opens in the 法考 build
        JSONObject ask = new JSONObject();
        ask.put("recordId", exam.get("recordId").getAsInt());
        // Fetched by record id and parsed into a Subjective, then put in TempData before the
        // result screen is built.
        TempData.setSubjective(JSON.parseObject(RestClient.getNewStudyApi().getSubjectiveByRecordId(RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), ask.toJSONString())).execute().body().getData(), Subjective.class));
        SubjectiveResultActivity1 result = AppTestSupport.open(SubjectiveResultActivity1.class,
                new Intent().putExtra("recordId", exam.get("recordId").getAsInt()));
        // One of the two key points was named, which gives 5.0 of 10.0.
        assertEquals("5.0/10.0", ((TextView) result.findViewById(R.id.total_score)).getText().toString());
        result.findViewById(R.id.check_resolve).performClick();
        SubjectiveResolveActivity1 resolve = AppTestSupport.next(SubjectiveResolveActivity1.class);
        AppTestSupport.waitFor(() -> AppTestSupport.findText(resolve.getWindow().getDecorView(), "房屋所有权归丙。") != null);
        assertNotNull(AppTestSupport.findText(resolve.getWindow().getDecorView(), "房屋所有权归丙。"));
    }

    @Test
    public void chapterListLoadsItsNextPageAtItsEnd() throws Exception {
        // a topic package's chapter of 25 topics of the test's own
        JsonObject chapter = new JsonObject();
        chapter.addProperty("packageId", 9001);
        chapter.addProperty("name", "分页章节");
        chapter.addProperty("topicNum", 25);
        // The returned chapter is given id 9001, the number also passed as packageId and used as
        // the topics' category.
        AppServer.current().store().add("topicTrees", chapter).addProperty("id", 9001);
        // Twenty-five topics make one full page of 20 plus 5 more.
        addTopics(9001, 25);
        TopicTreeActivity tree = AppTestSupport.open(TopicTreeActivity.class,
                new Intent().putExtra("title", "题库").putExtra("packageId", "9001"));
        RecyclerView chapters = tree.findViewById(R.id.recycler_view);
        // Waits for the single chapter row before laying the list out.
        AppTestSupport.waitFor(() -> chapters.getAdapter() != null && chapters.getAdapter().getItemCount() == 1);
        chapters.measure(0, 0);
        chapters.layout(0, 0, 1080, 1920);
        chapters.getChildAt(0).performClick();
        SubjectiveListActivity list = AppTestSupport.next(SubjectiveListActivity.class);
        assertPagesTo(list, 25);
    }

    @Test
    public void practiceTabOpensASubjectsTopicsPageByPage() throws Exception {
        // Category 3 already holds two seeded topics of this type, so the list totals 22; the ids
        // are kept for removal.
        List<Integer> added = addTopics(3, 20); // 民法 · 总则's 案例分析: the two seeded and 20 of the test's own
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            AppTestSupport.click(main.findViewById(R.id.practice_btn));
            View decor = main.getWindow().getDecorView();
            // The practice tab fills in only after a wait.
            AppTestSupport.waitFor(() -> AppTestSupport.findText(decor, "主观题") != null);
            AppTestSupport.findText(decor, "主观题").performClick();
            ExpandableListView subjects = main.findViewById(R.id.expandable_list_view);
            subjects.expandGroup(0);
            // the subject (民法) shows as many topics as its types together
            android.widget.ExpandableListAdapter rows = subjects.getExpandableListAdapter();
            int sum = 0;
            for (int i = 0; i < rows.getChildrenCount(0); i++) {
                // Each type row reads like "22题", and the 题 is dropped to parse the number.
                sum += Integer.parseInt(((TextView) rows.getChildView(0, i, false, null, subjects).findViewById(R.id.topic_num)).getText().toString().replace("题", ""));
            }
            // The group row must show the sum with 题, so rows of "22题" and "3题" would need "25题".
            assertEquals(sum + "题", ((TextView) rows.getGroupView(0, true, null, subjects).findViewById(R.id.topic_num)).getText().toString());
            // Flat position 1 is the first child of the expanded group 0, since position 0 is its
            // header.
            subjects.performItemClick(null, 1, 0);
            SubjectiveListActivity list = AppTestSupport.next(SubjectiveListActivity.class);
            assertPagesTo(list, 22);
        } finally {
            // Removed in finally so the seeded subject keeps its count for other tests.
            added.forEach(id -> AppServer.current().store().remove("subjectives", id));   // the seeded subject as it was
        }
    }

    /** Case-analysis topics of the test's own in the category. */
    private static List<Integer> addTopics(int categoryId, int count) {
        // The ids are collected so callers can remove the topics again.
        List<Integer> added = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            JsonObject topic = new JsonObject();
            topic.addProperty("categoryId", categoryId);
            topic.addProperty("typeName", "案例分析");
            topic.addProperty("content", "分页题目" + i);
            // Each topic carries an empty questions array.
            topic.add("questions", new JsonArray());
            added.add(AppServer.current().store().add("subjectives", topic).get("id").getAsInt());
        }
        return added;
    }

    /** The list shows its first page of 20, and the rest once scrolled to its end. */
    private static void assertPagesTo(SubjectiveListActivity list, int total) throws InterruptedException {
        RecyclerView rows = list.findViewById(R.id.list_view);
        // The first page holds 20 before any scroll.
        assertEquals(20, rows.getAdapter().getItemCount());
        rows.measure(0, 0);
        // Laid out so that rows exist to scroll to.
        rows.layout(0, 0, 1080, 1920);
        // Moves to the last row of the first page, and the second layout applies the scroll;
        // reaching that end is what the list answers with its next page.
        rows.scrollToPosition(19);
        rows.layout(0, 0, 1080, 1920);
        // For 25 topics the count goes from 20 to 25, and for 22 from 20 to 22.
        AppTestSupport.waitFor(() -> rows.getAdapter().getItemCount() == total);
        assertEquals(total, rows.getAdapter().getItemCount());
    }
}
