package com.sellatia.fakao.activity.recite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sellatia.course.detail.DetailActivityTest;
import com.sellatia.fakao.R;
import com.sellatia.fakao.dialog.ReciteStudyTimeDialog;
import com.sellatia.user.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import server.AppServer;

/**
 * The recitation courses bought (as the order page opens them), a course's main page with its five rounds and its review,
 * and continuing the round being studied: the next topic not recited opens and moving on records it; a round's plan.
 */
@RunWith(RobolectricTestRunner.class)
public class ReciteMainTest {

    JsonObject user;

    @Before
    public void setUp() throws Exception {
        user = AppTestSupport.newUser();
    }

    @Test
    public void boughtCourseOpensItsRoundsAndContinuesTheRound() throws Exception {
        DetailActivityTest.redeem(1);   // the goods of 民法五轮背诵课
        ReciteMainActivity main = boughtCourse();
        Intent toMain = main.getIntent();
        assertEquals("R1", toMain.getStringExtra("reciteId"));
        ViewGroup rounds = main.findViewById(R.id.content_layout);
        assertEquals(6, rounds.getChildCount()); // the five rounds and the self-review
        assertEquals("请从正在学习的轮次开始学习。", ((TextView) main.findViewById(R.id.study_days_tv)).getText().toString());
        main.findViewById(R.id.recite_back_sel_ll).performClick();   // the 背记 tab shows no rounds
        assertFalse(rounds.isShown());

        // one topic of round one recited today: the page offers to continue, with the next topic
        recited(user, 101);
        main = Robolectric.buildActivity(ReciteMainActivity.class, toMain).setup().get();
        TextView days = main.findViewById(R.id.study_days_tv);
        AppTestSupport.waitFor(() -> days.getText().toString().contains("1天"));
        assertEquals("您已坚持学习1天，请再接再厉！", days.getText().toString());
        main.findViewById(R.id.continue_tv).performClick();
        Intent toRound = AppTestSupport.started(ReciteRoundActivity.class);
        assertEquals(102, toRound.getIntExtra("topicId", 0));

        ReciteRoundActivity round = Robolectric.buildActivity(ReciteRoundActivity.class, toRound).setup().get();
        TextView title = round.findViewById(R.id.topic_title_tv);
        AppTestSupport.waitFor(() -> title.getText().length() > 0);
        assertEquals("可撤销的民事法律行为", title.getText().toString());
        round.findViewById(R.id.next_tv).performClick();
        AppTestSupport.tapDialog("确定"); // round one asks "确认进入下一题吗？" once a day
        AppTestSupport.waitFor(() -> rounds(102) > 0);
        assertEquals(1, rounds(102));
    }

    /** Before the course info arrives, the 背诵 tab and the hours label still answer. */
    @Test
    public void tabAndHoursAnswerBeforeCourseInfoArrives() throws Exception {
        DetailActivityTest.redeem(1);
        // resumed with its requests sent, no reply handled yet
        ReciteMainActivity main = Robolectric.buildActivity(ReciteMainActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ReciteMainActivity.class).putExtra("reciteId", "R1")).create().start().resume().get();
        main.findViewById(R.id.recite_sel_ll).performClick();
        assertEquals("请从正在学习的轮次开始学习。", ((TextView) main.findViewById(R.id.study_days_tv)).getText().toString());
        main.titleView.rightText1.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ReciteStudyTimeDialog);
    }

    /** Back to the previous topic, then on: the time recorded is the time spent on that topic alone. */
    @Test
    public void previousTopicRecordsOnlyItsOwnTime() throws Exception {
        DetailActivityTest.redeem(1);
        recited(user, 101);
        ReciteMainActivity main = boughtCourse();
        TextView days = main.findViewById(R.id.study_days_tv);
        AppTestSupport.waitFor(() -> days.getText().toString().contains("1天"));
        main.findViewById(R.id.continue_tv).performClick();
        ReciteRoundActivity round = AppTestSupport.next(ReciteRoundActivity.class);
        TextView title = round.findViewById(R.id.topic_title_tv);
        AppTestSupport.waitFor(() -> title.getText().length() > 0);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);          // 5 s on 可撤销的民事法律行为
        round.findViewById(R.id.previous_iv).performClick();
        AppTestSupport.waitFor(() -> "民事法律行为的有效要件".equals(title.getText().toString()));
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);         // 10 s on the previous topic
        round.findViewById(R.id.next_tv).performClick();
        AppTestSupport.tapDialog("确定");
        AppTestSupport.waitFor(() -> rounds(101) == 2);
        JsonObject last = null;
        for (com.google.gson.JsonElement e : AppServer.current().store().where("reciteCourseRecords", "ruserId", user.get("id").getAsInt())) {
            last = e.getAsJsonObject();
        }
        assertEquals(101, last.get("topicId").getAsInt());
        assertEquals(11, last.get("learnTime").getAsInt());      // the tick on opening and one a second
    }

    /** Round one's row opens its plan. */
    @Test
    public void planTipShowsTheDaysTopicsAndMinutes() throws Exception {
        DetailActivityTest.redeem(1);
        ((ViewGroup) boughtCourse().findViewById(R.id.content_layout)).getChildAt(0).performClick();
        RecitePlanActivity plan = AppTestSupport.next(RecitePlanActivity.class);
        TextView tip = plan.findViewById(R.id.tip_tv);
        AppTestSupport.waitFor(() -> tip.getText().length() > 0);
        // the day's two topics of five minutes each
        assertEquals("计划学习题目数量2，预计学习时间10分钟", tip.getText().toString());
    }

    @Test
    public void collectedCategoriesHoldOnlyWhatWasCollected() throws Exception {
        JsonObject collected = new JsonObject();
        collected.addProperty("key", user.get("id").getAsInt() + ":104");
        collected.addProperty("reciteId", "R1");
        collected.addProperty("topicId", 104);
        AppTestSupport.own("reciteCourseCollections", user, collected);
        ReciteCollectCategoryListActivity list = Robolectric.buildActivity(ReciteCollectCategoryListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReciteCollectCategoryListActivity.class).putExtra("reciteId", "R1")).setup().get();
        android.widget.ExpandableListView groups = list.findViewById(R.id.expandable_list_view);
        AppTestSupport.waitFor(() -> groups.getExpandableListAdapter() != null && groups.getExpandableListAdapter().getGroupCount() > 0);
        assertEquals(1, groups.getExpandableListAdapter().getGroupCount()); // 物权编 of the two groups
        assertEquals(1, groups.getExpandableListAdapter().getChildrenCount(0));
    }

    /**
     * The main page of 民法五轮背诵课 as the list of bought courses opens it, once its rounds show; the course not
     * bought (主观题福利带背课) is not listed.
     */
    static ReciteMainActivity boughtCourse() throws Exception {
        ReciteActivity courses = Robolectric.buildActivity(ReciteActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReciteActivity.class)).setup().get();
        View decor = courses.getWindow().getDecorView();
        AppTestSupport.waitFor(() -> AppTestSupport.findText(decor, "民法五轮背诵课") != null);
        assertNull(AppTestSupport.findText(decor, "主观题福利带背课"));
        AppTestSupport.findText(decor, "民法五轮背诵课").performClick();
        ReciteMainActivity main = AppTestSupport.next(ReciteMainActivity.class);
        ViewGroup rounds = main.findViewById(R.id.content_layout);
        AppTestSupport.waitFor(() -> rounds.getChildCount() == 6);
        return main;
    }

    /** The user's record of the topic of R1 recited today in round one. */
    static void recited(JsonObject user, int topicId) {
        JsonObject done = new JsonObject();
        done.addProperty("reciteId", "R1");
        done.addProperty("topicId", topicId);
        done.addProperty("kind", "round");
        done.addProperty("turn", 1);
        done.addProperty("learnTime", 60);
        done.addProperty("cardCount", 1);
        done.addProperty("day", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        AppTestSupport.own("reciteCourseRecords", user, done);
    }

    private int rounds(int topicId) {
        int n = 0;
        for (com.google.gson.JsonElement e : AppServer.current().store().where("reciteCourseRecords", "ruserId", user.get("id").getAsInt())) {
            n += e.getAsJsonObject().get("topicId").getAsInt() == topicId ? 1 : 0;
        }
        return n;
    }
}
