/*
 * Three screens are each reached the way the app reaches them, using data seeded into the test
 * server for a new user. My courses is opened from the "前往我的课程" button in a dialog shown after a
 * camp payment. A leave request's detail is opened from the leave list and withdrawn there. A
 * handout question's detail is opened from the list of the user's questions. In each case the next
 * screen is built from the intent the previous screen recorded on its Robolectric shadow. page()
 * and goToMyCourses() find views across fragments and shown dialogs.
 */
package com.sellatia.fakao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.google.gson.JsonObject;
import com.sellatia.Constant;
import com.sellatia.course.detail.DetailActivityTest;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.account.OffWorkActivity;
import com.sellatia.fakao.activity.camp.CampDetailActivity;
import com.sellatia.fakao.activity.handout.PublishedHandoutQuestionActivity;
import com.sellatia.fakao.entry.Camp;
import com.sellatia.fakao.fragment.study.MyCourseFragment;
import com.sellatia.fakao.fragment.study.MyPurchasedCampFragment;
import com.sellatia.user.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.AppServer;

/**
 * My courses (after a camp is bought), a leave request's detail (from the leave list) and a handout question's
 * detail (from the user's handout questions), each opened as the app opens it, for this test's own user.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseSideScreensTest {

    /**
     * Owner of the leave and handout question records stored in the tests below.
     */
    private JsonObject user;

    @Before
    public void signIn() throws Exception {
        // Each test gets a new user, so the lists opened below show only that test's records.
        user = AppTestSupport.newUser();
    }

    /**
     * Returns the view of the tab-th fragment of that class, counted in fragment manager order.
     * seen is only incremented when the class matches (short-circuit &&), and the post-increment
     * makes tab 0 the first match.
     */
    private static View page(androidx.fragment.app.FragmentActivity act, Class<? extends Fragment> kind, int tab) {
        int seen = 0;
        for (Fragment f : act.getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(f) && seen++ == tab) {
                return f.getView();
            }
        }
        throw new AssertionError(kind.getSimpleName());
    }

    /**
     * Searches every dialog Robolectric recorded as shown, skipping those no longer showing, for a
     * view with the text "前往我的课程". It returns null if none has one, so it serves both as the
     * waitFor condition and to fetch the button afterwards.
     */
    private static View goToMyCourses() {
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            View found = d.isShowing() ? AppTestSupport.findText(d.getWindow().getDecorView(), "前往我的课程") : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A camp paid for through WeChat: "前往我的课程" opens my courses on the camp tab, with the plan courses beside it. */
    @Test
    public void boughtCampLeadsToMyCourses() throws Exception {
        // The purchases are made before the payment broadcast, so my courses has something to
        // list.
        DetailActivityTest.redeem(2);   // the camp (主观题福利带背课 is sold with it)
        DetailActivityTest.redeem(11);  // a study package

        // The camp extra is a Camp object parsed from JSON, with price 299 and payStatus 1.
        Intent toCamp = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), CampDetailActivity.class)
                .putExtra("camp", JSON.parseObject("{\"id\":2,\"name\":\"主观题专项\",\"type\":2,\"price\":299,\"payStatus\":1}", Camp.class));
        CampDetailActivity camp = Robolectric.buildActivity(CampDetailActivity.class, toCamp).setup().get();
        // The payment result reaches the screen only as this local broadcast action, as after a
        // real payment.
        LocalBroadcastManager.getInstance(camp).sendBroadcast(new Intent(Constant.ACTION_WXPAY_SUCCESS));
        // (screens of earlier tests still listening may show their own dialogs too)
        AppTestSupport.waitFor(() -> goToMyCourses() != null);
        // Looked up again because the waitFor result is not kept.
        goToMyCourses().performClick();
        // The start of my courses may be recorded later than the click, so the test peeks until it
        // appears and then takes it.
        AppTestSupport.waitFor(() -> shadowOf(camp).peekNextStartedActivity() != null);
        Intent open = shadowOf(camp).getNextStartedActivity();
        assertEquals(MyCourseActivity.class.getName(), open.getComponent().getClassName());

        MyCourseActivity my = Robolectric.buildActivity(MyCourseActivity.class, open).setup().get();
        // Item 1 is the second page, the camp tab the intent asks for.
        assertEquals(1, ((ViewPager) my.findViewById(R.id.pager)).getCurrentItem());
        ListView camps = page(my, MyPurchasedCampFragment.class, 0).findViewById(R.id.list_view);
        RecyclerView plans = page(my, MyCourseFragment.class, 0).findViewById(R.id.list_view);
        // what was bought, the camp first
        AppTestSupport.waitFor(() -> camps.getAdapter().getCount() == 2 && plans.getAdapter().getItemCount() == 1);
        assertEquals(2, camps.getAdapter().getCount());
        View row = camps.getAdapter().getView(0, null, camps);
        assertEquals("主观题专项", ((TextView) row.findViewById(R.id.name)).getText().toString());
        // The price 299 is shown as "¥299".
        assertEquals("¥299", ((TextView) row.findViewById(R.id.info)).getText().toString());
        assertEquals(1, plans.getAdapter().getItemCount());
    }

    /** A request waiting for approval shows its days and is withdrawn from its detail. */
    @Test
    public void leaveRequestDetailWithdrawsIt() throws Exception {
        JsonObject leave = new JsonObject();
        leave.addProperty("reason", "家中有事需要回去处理三天");
        leave.addProperty("beginDay", "2024-03-01");
        leave.addProperty("endDay", "2024-03-03");
        // Status 1 is shown as "待同意" in the detail screen.
        leave.addProperty("status", 1);
        leave.addProperty("createTime", 1709100000000L);
        // own returns the stored record with its assigned id, which is kept to check the deletion
        // at the end.
        int id = AppTestSupport.own("offWorks", user, leave).get("id").getAsInt();

        OffWorkActivity list = AppTestSupport.open(OffWorkActivity.class, null);
        ListView rows = list.findViewById(R.id.list_view);
        AppTestSupport.waitFor(() -> rows.getAdapter().getCount() == 1);
        rows.performItemClick(null, 0, 0);
        Intent open = shadowOf(list).getNextStartedActivity();
        OffWorkDetailActivity detail = Robolectric.buildActivity(OffWorkDetailActivity.class, open).setup().get();

        // beginDay through endDay counts both ends, giving three days.
        assertEquals("请假：3天", ((TextView) detail.findViewById(R.id.days_count)).getText().toString());
        assertEquals("待同意", ((TextView) detail.findViewById(R.id.status)).getText().toString());
        detail.findViewById(R.id.cancel).performClick();
        // The withdrawal finishes the screen only once the server has answered.
        AppTestSupport.waitFor(detail::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        // The record is gone from the server store, not only from the screen.
        assertNull(AppServer.current().store().find("offWorks", "id", id));
    }

    /** A question answered by the teacher shows its page, book, question and answer. */
    @Test
    public void handoutQuestionDetailShowsTheAnswer() throws Exception {
        JsonObject q = new JsonObject();
        q.addProperty("type", 2);
        q.addProperty("bookName", "民法讲义");
        q.addProperty("pageNum", 12);
        q.addProperty("questContent", "第12页的例题答案是否有误？");
        q.addProperty("answerContent", "已更正，答案应为C");
        q.addProperty("imageUrl", "");
        AppTestSupport.own("handoutQuestions", user, q);

        PublishedHandoutQuestionActivity list = AppTestSupport.open(PublishedHandoutQuestionActivity.class, null);
        ListView rows = list.findViewById(R.id.recycler_view);
        AppTestSupport.waitFor(() -> rows.getAdapter().getCount() == 1);
        rows.performItemClick(null, 0, 0);
        Intent open = shadowOf(list).getNextStartedActivity();
        HandoutQuestionDetailActivity detail = Robolectric.buildActivity(HandoutQuestionDetailActivity.class, open).setup().get();

        // The title is built as "【P" + pageNum + "】" + bookName; pageNum 12 gives "【P12】".
        assertEquals("【P12】民法讲义", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        assertEquals("第12页的例题答案是否有误？", ((TextView) detail.findViewById(R.id.question)).getText().toString());
        assertEquals("已更正，答案应为C", ((TextView) detail.findViewById(R.id.answer)).getText().toString());
        assertEquals(View.GONE, detail.findViewById(R.id.grid).getVisibility());
    }
}
