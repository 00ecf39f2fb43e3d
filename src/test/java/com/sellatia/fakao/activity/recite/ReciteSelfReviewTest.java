package com.sellatia.fakao.activity.recite;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.sellatia.course.detail.DetailActivityTest;
import com.sellatia.fakao.R;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.user.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import server.AppServer;

/**
 * Self-review of a recitation course: its row on the course's main page opens its plan, which leads to the config, the config's subjects count the
 * topics its filter gives, a config with no subject is refused, a saved one gives the plan its topics and
 * appears in the list of reviews with its figures.
 */
@RunWith(RobolectricTestRunner.class)
public class ReciteSelfReviewTest {

    JsonObject user;

    @Before
    public void setUp() throws Exception {
        user = AppTestSupport.newUser();
        DetailActivityTest.redeem(1);   // the goods of 民法五轮背诵课
    }

    @Test
    public void configSavedGivesThePlanAndTheReviewList() throws Exception {
        // the course's main page: a round's row opens its plan, the review's (turn 100) the review's plan
        ReciteMainActivity course = AppTestSupport.open(ReciteMainActivity.class, new Intent().putExtra("reciteId", "R1"));
        ViewGroup rounds = course.findViewById(R.id.content_layout);
        AppTestSupport.waitFor(() -> rounds.getChildCount() == 6);
        rounds.getChildAt(0).performClick();
        assertEquals(1, AppTestSupport.started(RecitePlanActivity.class).getIntExtra("turn", 0));
        rounds.getChildAt(5).performClick();
        Intent open = AppTestSupport.started(RecitePlanActivity.class);
        assertEquals(100, open.getIntExtra("turn", 0));
        RecitePlanActivity plan = Robolectric.buildActivity(RecitePlanActivity.class, open).setup().get();
        // the plan's answer closes its loading dialog
        AppTestSupport.waitFor(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        ((TitleView) plan.findViewById(R.id.title_view)).right1.performClick();

        ReciteConfigActivity config = AppTestSupport.next(ReciteConfigActivity.class);
        GridView subjects = config.findViewById(R.id.category_grid);
        AppTestSupport.waitFor(() -> subjects.getAdapter().getCount() == 2);
        assertEquals(2, subjects.getAdapter().getCount());
        config.findViewById(R.id.save_config_tv).performClick();
        assertEquals("请选择科目", AppTestSupport.toast());

        // 民法总则: its three topics (both levels); then saved
        subjects.performItemClick(subjects.getAdapter().getView(0, null, subjects), 0, 0);
        assertEquals("总题量：3题", ((TextView) config.findViewById(R.id.topic_count_tv)).getText().toString());
        config.findViewById(R.id.save_config_tv).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));   // its progress dialog's three seconds
        AppTestSupport.waitFor(config::isFinishing);
        assertEquals("计划设置成功", AppTestSupport.toast());
        JsonObject saved = AppServer.current().store().find("reciteConfigs", "ruserId", user.get("id").getAsInt());
        assertEquals(1, saved.get("status").getAsInt());
        assertEquals("[1]", saved.get("courseIds").toString());
        RecitePlanActivity review = AppTestSupport.next(RecitePlanActivity.class);
        View main = review.findViewById(R.id.main_layout);
        AppTestSupport.waitFor(() -> main.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, main.getVisibility());

        // the list of reviews, then this one's figures
        ReciteExtensionListActivity list = Robolectric.buildActivity(ReciteExtensionListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReciteExtensionListActivity.class).putExtra("reciteId", "R1")).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        AppTestSupport.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        assertEquals("第1次自主复习", ((TextView) rows.getChildAt(0).findViewById(R.id.title_tv)).getText().toString());
        assertEquals("进行中", ((TextView) rows.getChildAt(0).findViewById(R.id.status_tv)).getText().toString());
        rows.getChildAt(0).performClick();
        Intent toDetail = AppTestSupport.started(ReciteExtensionActivity.class);
        ReciteExtensionActivity detail = Robolectric.buildActivity(ReciteExtensionActivity.class, toDetail).setup().get();
        TextView total = detail.findViewById(R.id.total_count_tv);
        AppTestSupport.waitFor(() -> total.getText().length() > 0);
        assertEquals("/3  题", total.getText().toString());

        // another user asking for this review by its id is refused
        AppTestSupport.newUser();
        ReciteExtensionActivity other = Robolectric.buildActivity(ReciteExtensionActivity.class, toDetail).setup().get();
        AppTestSupport.waitFor(() -> "复习计划不存在".equals(AppTestSupport.toast()));
        assertEquals("复习计划不存在", AppTestSupport.toast());
        assertEquals("", ((TextView) other.findViewById(R.id.total_count_tv)).getText().toString());
    }

    /** The review ended while its plan was left: back on it, the plan is empty and a swipe finds no old day. */
    @Test
    public void planEmptiedOnResumeDropsItsDays() throws Exception {
        JsonObject review = new JsonObject();
        review.addProperty("recitationCourseId", "R1");
        review.addProperty("status", 1);
        review.addProperty("topicRange", 1);
        review.add("topicWeights", com.google.gson.JsonParser.parseString("[1,2]"));
        review.add("courseIds", com.google.gson.JsonParser.parseString("[1]"));
        review.addProperty("configIndex", 1);
        AppTestSupport.own("reciteConfigs", user, review);
        org.robolectric.android.controller.ActivityController<RecitePlanActivity> open = Robolectric.buildActivity(RecitePlanActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RecitePlanActivity.class).putExtra("reciteId", "R1").putExtra("turn", 100)).setup();
        com.google.android.material.tabs.TabLayout tabs = open.get().findViewById(R.id.tab_layout);
        AppTestSupport.waitFor(() -> tabs.getTabCount() == 2);   // its three topics, two a day
        review.addProperty("status", 2);
        open.pause().resume();
        AppTestSupport.waitFor(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        ((androidx.viewpager.widget.ViewPager) open.get().findViewById(R.id.pager)).setCurrentItem(1);
        assertEquals(0, tabs.getTabCount());
        assertEquals(View.VISIBLE, open.get().findViewById(R.id.empty_layout).getVisibility());
    }

    /** Settings tapped while the review's config is still coming: the closed plan shows no tip and asks for no plan. */
    @Test
    public void settingsTappedBeforeTheConfigComesLeavesNoTip() throws Exception {
        org.robolectric.android.controller.ActivityController<RecitePlanActivity> open = Robolectric.buildActivity(RecitePlanActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RecitePlanActivity.class).putExtra("reciteId", "R1").putExtra("turn", 100)
                        .putExtra("reciteConfig", new com.sellatia.fakao.entry.ReciteConfig())).create().start().postCreate(null).resume();   // its config asked for, not yet in
        int shown = org.robolectric.shadows.ShadowDialog.getShownDialogs().size();
        ((TitleView) open.get().findViewById(R.id.title_view)).right1.performClick();
        assertEquals(true, open.get().isFinishing());
        open.pause().stop().destroy();
        // the new user's config is not yet under way (status 0), which on a plan left open shows the tip
        AppTestSupport.waitFor(() -> com.sellatia.fakao.TestMyApplication.running() == 0);
        assertEquals(shown, org.robolectric.shadows.ShadowDialog.getShownDialogs().size());
    }
}
