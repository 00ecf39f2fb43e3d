package com.sellatia.recite;

import static com.sellatia.user.AppTestSupport.click;
import static com.sellatia.user.AppTestSupport.findText;
import static com.sellatia.user.AppTestSupport.frame;
import static com.sellatia.user.AppTestSupport.newUser;
import static com.sellatia.user.AppTestSupport.open;
import static com.sellatia.user.AppTestSupport.started;
import static com.sellatia.user.AppTestSupport.text;
import static com.sellatia.user.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sellatia.fakao.activity.diary.DiaryActivity1;
import com.sellatia.recite.catalogue.CatalogueActivity;
import com.sellatia.recite.catalogue.CatalogueContract;
import com.sellatia.recite.detail.ReciteCompleteDialog;
import com.sellatia.recite.detail.ReciteDetailActivity;
import com.sellatia.routercore.moduleservice.AppRouterService;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.AppServer;

/**
 * Reciting a section: from the study catalogue (/RECITE/CATALOGUE_ACT_MAP) into the section's topics
 * (/RECITE/RECITE_DETAIL_ACT_MAP); each topic read for three seconds is recorded as it is left, and
 * leaving the last one offers to finish; the diary shows the time and the topics as recitation.
 */
@RunWith(RobolectricTestRunner.class)
public class ReciteStudyTest {

    @Test
    public void sectionIsRecitedToTheEndAndEachTopicRecorded() throws Exception {
        JsonObject user = newUser();
        CatalogueActivity cata = open(CatalogueActivity.class, new Intent().putExtra("law_type", 1)
                .putExtra("cata_type", CatalogueContract.TYPE_CATALOGUE_RECITE));
        ExpandableListView list = cata.findViewById(R.id.catalogue_expandable_list);
        waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 2);
        View section = list.getExpandableListAdapter().getChildView(0, 0, false, null, list);
        assertNotNull(findText(section, "第一节 罪刑法定原则"));
        section.performClick();

        ActivityController<ReciteDetailActivity> detail = Robolectric.buildActivity(ReciteDetailActivity.class,
                started(ReciteDetailActivity.class)).setup();
        ReciteDetailActivity act = detail.get();
        View root = act.getWindow().getDecorView();
        // the title comes with the screen; the topics come from the server after it
        androidx.viewpager.widget.ViewPager pager = act.findViewById(R.id.view_pager);
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        waitFor(() -> findText(root, "第一节 罪刑法定原则 1/2") != null);
        // a minute on the first topic: the reciting timer ticks once
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        swipeOn(act.findViewById(R.id.view_pager));
        waitFor(() -> findText(root, "第一节 罪刑法定原则 2/2") != null);
        read();
        swipeOn(act.findViewById(R.id.view_pager));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ReciteCompleteDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.back_tv).performClick();
        int id = user.get("id").getAsInt();
        waitFor(() -> AppServer.current().store().where("reciteRecords", "ruserId", id).size() == 2);
        assertTrue(act.isFinishing());

        // the diary, from the "my" page's study calendar: 背诵时长 and 背题 today and in total, no 学习时长, the
        // recitation in 总学习时长
        waitFor(() -> AppServer.current().store().where("reciteTimes", "ruserId", id).size() == 1);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppRouterService.getHomePlanToDiary(host);
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        DiaryActivity1 diary = Robolectric.buildActivity(DiaryActivity1.class, shadowOf(host).getNextStartedActivity()).setup().get();
        View page = diary.getWindow().getDecorView();
        TextView reciteTime = page.findViewById(com.sellatia.fakao.R.id.my_recite_time);
        // the calendar's day answers apart from the diary's load, which brings the totals
        ViewGroup totals = page.findViewById(com.sellatia.fakao.R.id.study_layout_1);
        waitFor(() -> "1".contentEquals(reciteTime.getText()) && totals.getChildCount() > 0);
        assertEquals("1", reciteTime.getText().toString());
        assertEquals("2", text(page, com.sellatia.fakao.R.id.my_recite_num));
        assertEquals("0", text(page, com.sellatia.fakao.R.id.my_time));
        assertEquals("0", text(page.findViewById(com.sellatia.fakao.R.id.study_layout_1), com.sellatia.fakao.R.id.count_tv));
        assertEquals("1", text(page.findViewById(com.sellatia.fakao.R.id.study_layout_2), com.sellatia.fakao.R.id.count_tv));
        assertEquals("2", text(page.findViewById(com.sellatia.fakao.R.id.study_layout_5), com.sellatia.fakao.R.id.count_tv));
        assertEquals("1", text(page.findViewById(com.sellatia.fakao.R.id.study_layout), com.sellatia.fakao.R.id.count_tv));
        detail.pause();
    }

    @Test
    public void hidingTheKeyPointsHidesAKeyPointOverTwoLines() throws Exception {
        newUser();
        // a section of the test's own (law type 9), its one answer's key point marked over two lines
        JsonObject card = new JsonObject();
        card.addProperty("answer", "<span style=\"background-color: #ffff00;\">社会危害性\n刑事违法性</span>");
        card.addProperty("keyWord", "特征");
        JsonArray cards = new JsonArray();
        cards.add(card);
        JsonObject topic = new JsonObject();
        topic.addProperty("lawType", 9);
        topic.addProperty("categoryId", 99);
        topic.addProperty("content", "犯罪的基本特征");
        topic.addProperty("pointNum", 1);
        topic.add("cardVoList", cards);
        AppServer.current().store().add("reciteTopics", topic);

        ReciteDetailActivity act = Robolectric.buildActivity(ReciteDetailActivity.class, new Intent()
                .putExtra("categoryName", "犯罪概念").putExtra("cataType", 1).putExtra("lawType", 9)
                .putExtra("categoryId", 99).putExtra("totalCount", 1)).setup().get();
        View root = act.getWindow().getDecorView();
        waitFor(() -> findText(root, "犯罪的基本特征 【1记忆点】") != null);
        click(act.findViewById(R.id.func_btn_blue));
        click(findText(root, "隐藏重点"));
        frame();
        TextView answer = act.findViewById(R.id.answer_content_tv);
        Spanned shown = (Spanned) answer.getText();
        ForegroundColorSpan[] hidden = shown.getSpans(0, shown.length(), ForegroundColorSpan.class);
        // the key point's text takes its own background's colour
        assertEquals(1, hidden.length);
        assertEquals(0xffffff00, hidden[0].getForegroundColor());
    }

    /** Stays on the topic long enough for it to count as read. */
    public static void read() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
    }

    /** A swipe from right to left: to the next topic. */
    private static void swipeOn(View pager) {
        long t = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 100, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 40, 100, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
