/*
 * Robolectric tests of the quick subjective-test list screen. Each test builds FastSubListActivity
 * from a plain intent and reads its views only after the asynchronous load has filled them. signIn
 * makes a fresh user before each test, and signOut signs out after it. The tests change that
 * user's state before building the screen: a 法硕 VIP grant in one, a purchase redeemed in another.
 * In the purchase test, the bought state is read from a second screen built after the purchase,
 * because the first screen has already loaded the unpaid state.
 */
package com.sellatia.fakao.activity.fastSub;

import static com.sellatia.user.AppTestSupport.newUser;
import static com.sellatia.user.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sellatia.course.detail.DetailActivityTest;
import com.sellatia.fakao.R;
import com.sellatia.fakao.dialog.BuyCaseVipDialog;
import com.sellatia.fakao.activity.im.ImTest;
import com.sellatia.fakao.activity.study.PracticeTestSupport;
import com.sellatia.shop.goods.detail.GoodsDetailActivity;
import com.sellatia.user.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FastSubListActivityTest {

    /**
     * The user that newUser made for the current test. fashuoVipKeepsTheTrial reads its id to
     * grant the VIP status before the screen is built.
     */
    private JsonObject user;

    @Before
    public void signIn() throws Exception {
        user = newUser();   // not a VIP: the trial begins at this first look
    }

    @After
    public void signOut() {
        // JUnit runs @After methods even when the test fails, so a failed test still signs its
        // user out before the next test makes its own.
        PracticeTestSupport.signOut();
    }

    /** Quick subjective tests (/APP/FAST_SUB_LIST_ACT_MAP): the subjects with their tests, and a new user's trial. */
    @Test
    public void listsSubjectsAndTheTrialLeft() throws Exception {
        FastSubListActivity activity = Robolectric.buildActivity(FastSubListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FastSubListActivity.class)).setup().get();
        ExpandableListView list = activity.findViewById(R.id.list_view);
        // The adapter exists only once the list request has answered, so the wait needs both a
        // non-null adapter and at least one group before any count is read.
        waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() > 0);
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        // Group and child views come straight from the adapter with no convert view, so they are
        // read without the list laying them out. Group 0 shows two tests, and its child 0 is a
        // chapter with 0 of 2 answered.
        View group = list.getExpandableListAdapter().getGroupView(0, false, null, list);
        assertEquals("题目数量：2", ((TextView) group.findViewById(R.id.total_num)).getText().toString());
        View chapter = list.getExpandableListAdapter().getChildView(0, 0, true, null, list);
        assertEquals("总则", ((TextView) chapter.findViewById(R.id.name)).getText().toString());
        assertEquals("已答：0/2", ((TextView) chapter.findViewById(R.id.num)).getText().toString());
        String hint = ((TextView) activity.findViewById(R.id.buy_hint)).getText().toString();
        // Only the prefix is checked here; fashuoVipKeepsTheTrial asserts the exact count of 3.
        assertTrue(hint, hint.startsWith("体验次数还剩"));

        // The enter button of the chapter row is clicked directly. The started intent is taken
        // from the shadow, which records the start instead of running it.
        chapter.findViewById(R.id.enter).performClick();
        Intent topics = shadowOf(activity).getNextStartedActivity();
        assertEquals(FastSubTopicListActivity.class.getName(), topics.getComponent().getClassName());
        assertEquals(FastSubTopicListActivity.typeTopic, topics.getIntExtra("type", 0));
    }

    /** A 法硕 VIP (the app's kind) has no case rights of it: the list offers the trial, as to an unpaid user. */
    @Test
    public void fashuoVipKeepsTheTrial() throws Exception {
        // The grant comes before the screen is built, so the screen's first load already sees this
        // user as a VIP.
        ImTest.fashuoVip(user.get("id").getAsInt());
        FastSubListActivity activity = Robolectric.buildActivity(FastSubListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FastSubListActivity.class)).setup().get();
        TextView hint = activity.findViewById(R.id.buy_hint);
        // The hint stays empty until the rights request answers, so any text at all marks the load
        // as done.
        waitFor(() -> hint.getText().length() > 0);
        assertTrue(hint.getText().toString(), hint.getText().toString().startsWith("体验次数还剩3次"));
        assertEquals("开通权限", ((TextView) activity.findViewById(R.id.buy_btn)).getText().toString());
    }

    /** 开通权限: the case goods offered and opened on its detail; once bought, the list shows the rights' end. */
    @Test
    public void openingRightsOffersTheCaseGoodsWhoseBuyingGivesThem() throws Exception {
        FastSubListActivity activity = Robolectric.buildActivity(FastSubListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FastSubListActivity.class)).setup().get();
        TextView hint = activity.findViewById(R.id.buy_hint);
        // Waiting for the trial hint makes sure the rights state is known before the buy button is
        // tapped.
        waitFor(() -> hint.getText().toString().startsWith("体验次数"));
        AppTestSupport.click(activity.findViewById(R.id.buy_btn));
        // The offer dialog does not appear at once after the click, so the test waits until the
        // latest dialog is a BuyCaseVipDialog before reading it.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof BuyCaseVipDialog);
        View offer = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("案例速练权限", ((TextView) offer.findViewById(R.id.goods_name)).getText().toString());
        assertEquals("¥99", ((TextView) offer.findViewById(R.id.price)).getText().toString());
        AppTestSupport.tapDialog("立即开通");
        assertTrue(AppTestSupport.started(GoodsDetailActivity.class).getStringExtra("goods").contains("案例速练权限"));

        // The purchase is completed through DetailActivityTest's helper. A new screen is then
        // built, because the first one still holds the unpaid state.
        DetailActivityTest.redeem(5);
        FastSubListActivity bought = Robolectric.buildActivity(FastSubListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FastSubListActivity.class)).setup().get();
        TextView rights = bought.findViewById(R.id.buy_hint);
        waitFor(() -> rights.getText().toString().startsWith("案例速练权限到期时间"));
        assertTrue(rights.getText().toString().startsWith("案例速练权限到期时间"));
        // Once the rights are held, the buy button is hidden, not merely relabelled.
        assertEquals(View.GONE, bought.findViewById(R.id.buy_btn).getVisibility());
    }
}
