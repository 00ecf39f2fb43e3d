package com.sellatia.fakao.activity.memory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.sellatia.fakao.R;
import com.sellatia.fakao.TestMyApplication;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.user.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import server.AppServer;

/**
 * Memory training from its main page: a new learner is led to the plan, picks a subject and a daily count,
 * then today's test is scored against each topic's key; a finished subject is told apart; a chapter, a paper
 * and the memory card are practised from their lists.
 */
@RunWith(RobolectricTestRunner.class)
public class MemoryTrainingTest {

    JsonObject user;

    @Before
    public void setUp() throws Exception {
        user = AppTestSupport.newUser();
    }

    @Test
    public void planThenTodaysTestIsScoredAgainstTheKey() throws Exception {
        MemoryMainActivity main = Robolectric.buildActivity(MemoryMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MemoryMainActivity.class)).setup().get();
        View guide = main.findViewById(R.id.guide_layout);
        AppTestSupport.waitFor(() -> guide.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, guide.getVisibility()); // no plan yet: the guide leads to one

        // guide -> plan (category -1) -> subjects; the first subject is taken by going back
        main.findViewById(R.id.view_guide_1).performClick();
        ShadowActivity.IntentForResult toPlan = shadowOf(main).getNextStartedActivityForResult();
        MemoryPlanActivity plan = Robolectric.buildActivity(MemoryPlanActivity.class, toPlan.intent).setup().get();
        plan.findViewById(R.id.view_guide_1).performClick();
        ShadowActivity.IntentForResult toCategory = shadowOf(plan).getNextStartedActivityForResult();
        MemoryCategoryActivity category = Robolectric.buildActivity(MemoryCategoryActivity.class, toCategory.intent).setup().get();
        RecyclerView subjects = category.findViewById(R.id.recycler_view);
        AppTestSupport.waitFor(() -> subjects.getAdapter().getItemCount() > 0);
        assertEquals(2, subjects.getAdapter().getItemCount());
        category.onBackPressed();
        Intent chosen = shadowOf(category).getResultIntent();
        assertEquals(1, chosen.getIntExtra("categoryId", 0));
        shadowOf(plan).receiveResult(toCategory.intent, Activity.RESULT_OK, chosen);
        TextView remain = plan.findViewById(R.id.remain_num_tv);
        AppTestSupport.waitFor(() -> remain.getText().length() > 0);
        assertEquals("民法", ((TextView) plan.findViewById(R.id.category_name_tv)).getText().toString());
        assertEquals("3", remain.getText().toString());
        plan.findViewById(R.id.set_plan_tv).performClick();
        AppTestSupport.waitFor(plan::isFinishing);
        assertTrue(plan.isFinishing());

        // back on the main page: today's test of the subject
        main = Robolectric.buildActivity(MemoryMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MemoryMainActivity.class)).setup().get();
        TextView progress = main.findViewById(R.id.study_progress_tv);
        AppTestSupport.waitFor(() -> progress.getText().length() > 0);
        assertEquals("民法", ((TextView) main.findViewById(R.id.target_category_tv)).getText().toString());
        assertEquals("0/3", progress.getText().toString());
        main.findViewById(R.id.start_today_tv).performClick();
        MemoryTestActivity test = AppTestSupport.next(MemoryTestActivity.class);
        // topic 1's key is 正确: "说法正确" is right; topic 2's key is 错误: the same answer is wrong
        test.findViewById(R.id.know_layout).performClick();
        AppTestSupport.waitFor(() -> mine("memoryRecords") == 1);
        test.findViewById(R.id.topic_next_tv).performClick();
        AppTestSupport.waitFor(() -> true);
        test.findViewById(R.id.know_layout).performClick();
        AppTestSupport.waitFor(() -> mine("memoryRecords") == 2);
        assertEquals(2, mine("memoryRecords"));

        main = Robolectric.buildActivity(MemoryMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MemoryMainActivity.class)).setup().get();
        TextView again = main.findViewById(R.id.study_progress_tv);
        AppTestSupport.waitFor(() -> again.getText().length() > 0);
        assertEquals("1/3", again.getText().toString());
        assertEquals("今日目标进度：2/2", ((TextView) main.findViewById(R.id.today_target_tv)).getText().toString());
    }

    /** The user's memory plan of subject 2, whose one topic is done: the subject finished. */
    public static void finishedSubject(JsonObject user) {
        JsonObject plan = new JsonObject();
        plan.addProperty("categoryId", 2);
        plan.addProperty("perNum", 5);
        AppTestSupport.own("memoryPlans", user, plan);
        JsonObject done = new JsonObject();
        done.addProperty("topicId", 4);
        done.addProperty("answer", true);
        done.addProperty("day", "2024-01-01");
        AppTestSupport.own("memoryRecords", user, done);
    }

    @Test
    public void finishedSubjectOffersTheMemoryCardInsteadOfATest() throws Exception {
        finishedSubject(user);

        MemoryMainActivity main = Robolectric.buildActivity(MemoryMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MemoryMainActivity.class)).setup().get();
        TextView title = main.findViewById(R.id.cur_category_progress_title_tv);
        AppTestSupport.waitFor(() -> title.getText().toString().contains("已完成"));
        assertEquals("- 当前科目已完成，你可以更换科目计划了 -", title.getText().toString());
        main.findViewById(R.id.start_today_tv).performClick();
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && AppTestSupport.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "前往记忆卡") != null);
        assertNotNull(AppTestSupport.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "前往记忆卡"));
    }

    @Test
    public void chapterPaperAndMemoryCardArePractisedAndTheirAnswersStored() throws Exception {
        // a chapter: its first topic put on the memory card and known
        MemoryTestActivity test = practise(MemoryListActivity.typeNormal, 1, "物权");
        assertEquals("速记刷题(1/2)", ((TitleView) test.findViewById(R.id.title_view)).title.getText().toString());
        test.findViewById(R.id.add_memory_card_tv).performClick();
        AppTestSupport.waitFor(() -> mine("memoryCollections") == 1);
        test.findViewById(R.id.know_layout).performClick();
        AppTestSupport.waitFor(() -> mine("memoryRecords") == 1);
        assertEquals(1, mine("memoryRecords"));

        // the subject's paper, then the chapter's memory card (the topic put on it)
        test = practise(MemoryListActivity.typePaper, 0, "民法速记试卷一");
        test.findViewById(R.id.know_layout).performClick();
        AppTestSupport.waitFor(() -> mine("memoryPaperRecords") == 1);
        assertEquals(1, mine("memoryPaperRecords"));
        test = practise(MemoryListActivity.typeMemoryCard, 1, "物权");
        assertEquals("记忆卡刷题(1/1)", ((TitleView) test.findViewById(R.id.title_view)).title.getText().toString());
        test.findViewById(R.id.know_layout).performClick();
        AppTestSupport.waitFor(() -> mine("memoryCardRecords") == 1);
        assertEquals(1, mine("memoryCardRecords"));
    }

    /** A paper of 21 topics: next tapped twice on topic 20, before page 2 comes, still brings topic 21. */
    @Test
    public void nextTwiceOnAPagesLastTopicSkipsNoPage() throws Exception {
        int id = pagedPaper("分页");
        MemoryTestActivity test = practise(MemoryListActivity.typePaper, 0, "分页试卷", id);
        for (int i = 0; i < 20; i++) {   // each answered wrong (so still on the paper's pages), then next
            test.findViewById(R.id.dont_know_layout).performClick();
            test.findViewById(R.id.topic_next_tv).performClick();
        }
        test.findViewById(R.id.topic_next_tv).performClick();
        TextView title = ((TitleView) test.findViewById(R.id.title_view)).title;
        AppTestSupport.waitFor(() -> title.getText().toString().contains("(21/"));
        assertEquals("速记刷题(21/21)", title.getText().toString());
    }

    /** The paper left on topic 20 while page 2 is on its way: the closed test takes no page. */
    @Test
    public void pageComingAfterTheTestIsLeftIsNotTaken() throws Exception {
        int id = pagedPaper("离开");
        ActivityController<MemoryTestActivity> open = Robolectric.buildActivity(MemoryTestActivity.class,
                practising(MemoryListActivity.typePaper, 0, "离开试卷", id)).setup();
        MemoryTestActivity test = open.get();
        for (int i = 0; i < 20; i++) {   // the last next, on topic 20, asks for page 2
            test.findViewById(R.id.dont_know_layout).performClick();
            test.findViewById(R.id.topic_next_tv).performClick();
        }
        test.onBackPressed();
        open.pause().stop().destroy();
        AppTestSupport.waitFor(() -> TestMyApplication.running() == 0);
        assertEquals("速记刷题(20/21)", ((TitleView) test.findViewById(R.id.title_view)).title.getText().toString());
    }

    /** A subject of its own (of that name) whose paper ("name试卷") holds 21 topics, one more than a page. */
    private static int pagedPaper(String name) {
        JsonObject chapter = new JsonObject();
        chapter.addProperty("parentId", -1);
        chapter.addProperty("name", name);
        int id = AppServer.current().store().add("memoryCategories", chapter).get("id").getAsInt();
        com.google.gson.JsonArray ids = new com.google.gson.JsonArray();
        for (int i = 1; i <= 21; i++) {
            JsonObject topic = new JsonObject();
            topic.addProperty("categoryId", id);
            topic.addProperty("parentId", id);
            topic.addProperty("type", 4);
            topic.addProperty("content", name + "题" + i);
            topic.addProperty("answer", "正确");
            ids.add(AppServer.current().store().add("memoryTopics", topic).get("id"));
        }
        JsonObject paper = new JsonObject();
        paper.addProperty("categoryId", id);
        paper.addProperty("name", name + "试卷");
        paper.add("topicIds", ids);
        AppServer.current().store().add("memoryPapers", paper);
        return id;
    }

    /** The subject's list of that type as the main page opens it; its row (of that name) opens the test. */
    private MemoryTestActivity practise(int type, int row, String name) throws Exception {
        return practise(type, row, name, 1);
    }

    private MemoryTestActivity practise(int type, int row, String name, int categoryId) throws Exception {
        return Robolectric.buildActivity(MemoryTestActivity.class, practising(type, row, name, categoryId)).setup().get();
    }

    /** What the row opens: the test's Intent. */
    private Intent practising(int type, int row, String name, int categoryId) throws Exception {
        MemoryListActivity list = AppTestSupport.open(MemoryListActivity.class, new Intent().putExtra("categoryId", categoryId).putExtra("type", type));
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        AppTestSupport.waitFor(() -> rows.getAdapter().getItemCount() > row);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        assertEquals(name, ((TextView) rows.getChildAt(row).findViewById(R.id.category_name_tv)).getText().toString());
        rows.getChildAt(row).performClick();
        return AppTestSupport.started(MemoryTestActivity.class);
    }

    private int mine(String kind) {
        return AppServer.current().store().where(kind, "ruserId", user.get("id").getAsInt()).size();
    }
}
