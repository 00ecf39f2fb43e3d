/*
 * Drives the shop's screens under Robolectric the way a user reaches them, and checks both what
 * they show and what the server store holds afterwards. Before each test a fresh user is signed in
 * and the queue of started activities is drained, so next() and started() see only what the
 * current test launched. Helpers add goods to the store, open a goods detail by its route, buy
 * goods through two Alipay attempts, find an order in my orders, and poll shown dialogs for a
 * text. Store rows returned by add and where are read and edited in place, so later assertions on
 * them see the server's changes.
 */
package com.sellatia.fakao.activity.shop;

import static com.sellatia.user.AppTestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.fastSub.FastSubListActivity;
import com.sellatia.fakao.activity.subjective.SubjectiveListActivity;
import com.sellatia.fakao.dialog.ChooseCouponDialog;
import com.sellatia.fakao.dialog.ShareDialog;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.shop.bean.Goods;
import com.sellatia.shop.bindwx.BindWxActivity;
import com.sellatia.user.AppTestSupport;
import com.sellatia.widget.RemindDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import server.AppServer;

/**
 * The shop's screens as the app opens them, against the server stand-in: orders and their payment,
 * comments, coupons, appointments, logistics, the FAQ and topic trees.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopScreensTest {

    /**
     * The signed-in user; store rows are filtered by its id, and own() attaches seeded records to
     * it.
     */
    private JsonObject user;

    @Before
    public void signIn() throws Exception {
        user = AppTestSupport.newUser();
        // Each call removes one started intent and returns null once the queue is empty, so the
        // empty loop clears every leftover start.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what earlier tests started
        }
    }

    /** Goods of the test's own in the shop. */
    private static JsonObject goods(String json) {
        // The stored object is returned; callers take its id to open the goods' detail.
        return AppServer.current().store().add("goods", JsonParser.parseString(json).getAsJsonObject());
    }

    /**
     * Buys the goods as a user does: the detail's buy button, then Alipay on the order page, which answers unpaid;
     * the order, marked paid at the Alipay stand-in, paid again from my orders. Returns the order.
     */
    private JsonObject buy(int goodsId, String name) throws Exception {
        // openDetail waits until the goods' name shows, so the buy button acts on loaded goods.
        openDetail(goodsId, name).findViewById(R.id.buy).performClick();
        OrderDetailActivity order = next(OrderDetailActivity.class);
        // Alipay is chosen before paying; the first attempt is answered as not completed.
        order.findViewById(R.id.ali_layout).performClick();
        order.findViewById(R.id.pay).performClick();
        AppTestSupport.waitFor(() -> "支付未完成".equals(AppTestSupport.toast()));
        assertEquals("支付未完成", AppTestSupport.toast());
        // Takes the last of the user's orders as the one just placed.
        JsonArray made = AppServer.current().store().where("orders", "ruserId", user.get("id").getAsInt());
        JsonObject o = made.get(made.size() - 1).getAsJsonObject();
        // Status 1 is unpaid; the same object reads 2 after the second payment, as the buying test
        // checks.
        assertEquals(1, o.get("status").getAsInt());

        // Marks this order number as paid, so the next Alipay attempt for it reports success.
        PayTask.markPaidForTest("orderNumber=" + o.get("orderNumber").getAsString());
        OrderDetailActivity unpaid = openOrder(o.get("orderNumber").getAsString());
        unpaid.findViewById(R.id.ali_layout).performClick();
        unpaid.findViewById(R.id.pay).performClick();
        // Reaching the payment-success screen confirms that the second attempt went through.
        next(PaySuccessActivity.class);
        return o;
    }

    /** An order of the user's as "my orders" opens it. */
    private OrderDetailActivity openOrder(String number) throws InterruptedException {
        MyOrderActivity orders = AppTestSupport.open(MyOrderActivity.class, null);
        ListView list = orders.findViewById(R.id.list_view);
        AppTestSupport.waitFor(() -> list.getAdapter().getCount() > 0);
        // Rows are Goods items; the matching row's index is passed as both position and id.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (number.equals(((Goods) list.getAdapter().getItem(i)).getOrderNumber())) {
                list.performItemClick(null, i, i);
            }
        }
        // Returns the order page that the row click started.
        return next(OrderDetailActivity.class);
    }

    /** The order page turned while its coupon list is open: the page comes back, and its coupon list opens again. */
    @Test
    public void orderTurnedWithItsCouponListOpenComesBack() throws Exception {
        openDetail(2, "主观题专项").findViewById(R.id.buy).performClick();
        ActivityController<OrderDetailActivity> order = Robolectric.buildActivity(OrderDetailActivity.class,
                AppTestSupport.started(OrderDetailActivity.class)).setup();
        order.get().findViewById(R.id.coupon_layout).performClick();
        // Idling lets the coupon dialog's fragment commit before the activity is recreated, as on
        // a configuration change.
        shadowOf(Looper.getMainLooper()).idle();
        order.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // After recreation no coupon dialog fragment is restored; a fresh tap then adds exactly
        // one.
        assertEquals(0, couponLists(order.get()));
        order.get().findViewById(R.id.coupon_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, couponLists(order.get()));
    }

    /** The coupon row tapped while the order's default coupon is still asked for: the loading shown for it goes. */
    @Test
    public void couponTappedWhileTheDefaultLoadsLeavesNoLoading() throws Exception {
        openDetail(2, "主观题专项").findViewById(R.id.buy).performClick();
        // Only created, so the tap below lands while the default coupon request is still
        // outstanding.
        ActivityController<OrderDetailActivity> order = Robolectric.buildActivity(OrderDetailActivity.class,
                AppTestSupport.started(OrderDetailActivity.class)).create();
        order.get().findViewById(R.id.coupon_layout).performClick();
        order.start().resume().visible();
        // Polls until no loading dialog is left showing once the page has resumed.
        AppTestSupport.waitFor(() -> !loading());
        assertFalse(loading());
    }

    private static boolean loading() {
        // True while any shown RemindDialog is still on screen.
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof RemindDialog && d.isShowing());
    }

    private static long couponLists(OrderDetailActivity order) {
        // Counts the coupon dialogs among the fragments the activity's fragment manager holds.
        return order.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof ChooseCouponDialog).count();
    }

    /** Bought from the goods detail and paid (see buy): the order is paid at the goods' price, the detail shows it bought. */
    @Test
    public void buyingFromTheDetailIsPaidFromMyOrdersAndTheDetailShowsItBought() throws Exception {
        JsonObject o = buy(2, "主观题专项");
        assertEquals(2, o.get("status").getAsInt());
        // 299.0 is expected for goods 2, with a tolerance of 0.001 for the double.
        assertEquals(299.0, o.get("payPrice").getAsDouble(), 0.001);
        // After purchase the detail's buy button reads as bought.
        assertEquals("查看(已购买)", ((TextView) openDetail(2, "主观题专项").findViewById(R.id.buy)).getText().toString());
    }

    @Test
    public void commentOnAnOrderIsStoredBesideTheGoods() throws Exception {
        JsonObject o = buy(2, "主观题专项");
        OrderDetailActivity detail = openOrder(o.get("orderNumber").getAsString());
        detail.findViewById(R.id.comment).performClick();
        CommentOrderActivity comment = next(CommentOrderActivity.class);

        EditText content = comment.findViewById(R.id.edit_content);
        // One character is under the five-character minimum, so submit is refused with a toast.
        content.setText("好");
        comment.findViewById(R.id.submit).performClick();
        assertEquals("请输入5字以上学习感受", AppTestSupport.toast());

        // This text passes the minimum, so the comment is sent.
        content.setText("讲得清楚，题目也很有用");
        comment.findViewById(R.id.submit).performClick();
        AppTestSupport.waitFor(() -> "你评论已经提交".equals(AppTestSupport.toast()));
        assertEquals("你评论已经提交", AppTestSupport.toast());
        // The stored order's isAppraise flag becomes 1 once it has been commented.
        assertEquals(1, AppServer.current().store().find("orders", "id", o.get("id").getAsInt()).get("isAppraise").getAsInt());
    }

    @Test
    public void couponsMineAndHistory() throws Exception {
        // Seeds coupons in states 0, 1 and 2, named 券0 to 券2 and priced 10 to 12, all with goodsId
        // 0.
        for (int state = 0; state < 3; state++) {
            JsonObject c = new JsonObject();
            c.addProperty("name", "券" + state);
            c.addProperty("price", 10 + state);
            c.addProperty("goodsId", 0);
            c.addProperty("state", state);
            AppTestSupport.own("coupons", user, c);
        }
        MyCouponActivity mine = AppTestSupport.open(MyCouponActivity.class, null);
        AppTestSupport.waitFor(() -> AppTestSupport.findText(mine.getWindow().getDecorView(), "券0") != null);
        assertNotNull(AppTestSupport.findText(mine.getWindow().getDecorView(), "券0"));
        // My coupons shows the state-0 coupon and not the state-1 one, which belongs in the
        // history.
        assertTrue(AppTestSupport.findText(mine.getWindow().getDecorView(), "券1") == null);

        CouponHistoryActivity history = AppTestSupport.open(CouponHistoryActivity.class, null);
        AppTestSupport.waitFor(() -> AppTestSupport.findText(history.getWindow().getDecorView(), "券1") != null);
        // The history screen lists the state-1 coupon.
        assertNotNull(AppTestSupport.findText(history.getWindow().getDecorView(), "券1"));

        CouponSuccessActivity success = AppTestSupport.open(CouponSuccessActivity.class, null);
        // The success screen's button leads to my coupons.
        success.findViewById(R.id.to_coupon_tv).performClick();
        next(MyCouponActivity.class);
    }

    @Test
    public void appointmentsListTheUsersOwn() throws Exception {
        JsonObject a = new JsonObject();
        a.addProperty("goodsId", 1);
        a.addProperty("goodsName", "全年VIP");
        a.addProperty("phone", user.get("phone").getAsString());
        a.addProperty("createTime", System.currentTimeMillis());
        // The appointment is seeded with the user's own phone.
        AppTestSupport.own("appointments", user, a);
        AppointmentActivity activity = AppTestSupport.open(AppointmentActivity.class, null);
        AppTestSupport.waitFor(() -> AppTestSupport.findText(activity.getWindow().getDecorView(), "全年VIP") != null);
        assertNotNull(AppTestSupport.findText(activity.getWindow().getDecorView(), "全年VIP"));
        // Goods with no appointment for this user must not appear.
        assertTrue(AppTestSupport.findText(activity.getWindow().getDecorView(), "主观题专项") == null);
    }

    @Test
    public void logisticsByPhoneOpenTheParcelsTraces() throws Exception {
        LogisticsListActivity activity = AppTestSupport.open(LogisticsListActivity.class,
                new Intent().putExtra("phone", "13800000001"));
        ListView list = activity.findViewById(R.id.list_view);
        AppTestSupport.waitFor(() -> list.getAdapter().getCount() > 0);
        // The row count must equal the store's logistics rows for that phone.
        assertEquals(AppServer.current().store().where("logistics", "phone", "13800000001").size(), list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        next(LogisticsDetailActivity.class);

        ((EditText) activity.findViewById(R.id.edit_content)).setText("123");
        activity.findViewById(R.id.search).performClick();
        assertEquals("请输入正确的手机号", AppTestSupport.toast());
    }

    @Test
    public void faqAnswersOrPointsToService() throws Exception {
        ShopFaqActivity activity = AppTestSupport.open(ShopFaqActivity.class, null);
        View root = activity.getWindow().getDecorView();
        AppTestSupport.waitFor(() -> AppTestSupport.findText(root, "1.如何查看已购买的课程？") != null);
        assertNotNull(AppTestSupport.findText(root, "1.如何查看已购买的课程？"));

        activity.findViewById(R.id.submit).performClick();
        // An empty question is refused before any lookup.
        assertEquals("请输入内容", AppTestSupport.toast());
        ((EditText) activity.findViewById(R.id.edit_content)).setText("发货");
        activity.findViewById(R.id.submit).performClick();
        // A question with matches gets the related-content header.
        AppTestSupport.waitFor(() -> AppTestSupport.findText(root, "相关内容：") != null);
        assertNotNull(AppTestSupport.findText(root, "相关内容："));
        ((EditText) activity.findViewById(R.id.edit_content)).setText("退款多久到账");
        activity.findViewById(R.id.submit).performClick();
        // A question with no match gets the recommendations header instead.
        AppTestSupport.waitFor(() -> AppTestSupport.findText(root, "未能查询到您的答案，为你推荐：") != null);
        assertNotNull(AppTestSupport.findText(root, "未能查询到您的答案，为你推荐："));
    }

    @Test
    public void topicTreeRowOpensTheCategorysTopics() throws Exception {
        TopicTreeActivity activity = AppTestSupport.open(TopicTreeActivity.class,
                new Intent().putExtra("title", "题库").putExtra("packageId", "1"));
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        AppTestSupport.waitFor(() -> AppTestSupport.findText(list, "民法") != null);
        View row = AppTestSupport.findText(list, "民法");
        // Climbs from the text view to the RecyclerView's direct child, so the click reaches the
        // row's own listener.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        row.performClick();
        SubjectiveListActivity topics = next(SubjectiveListActivity.class);
        RecyclerView rows = topics.findViewById(R.id.list_view);
        // the topics of 民法's own chapters (总则), none of 刑法's
        assertEquals(2, rows.getAdapter().getItemCount());
    }

    /** The goods detail by its route, as the route table names it: it fetches the goods and shows them. */
    private GoodsDetailActivity openDetail(int goodsId, String name) throws InterruptedException {
        // Opens the detail by route, with the goods id as an int extra.
        ARouter.getInstance().build("/APP/GOODS_DETAIL_ACT_MAP").withInt("goodsId", goodsId).navigation();
        GoodsDetailActivity detail = next(GoodsDetailActivity.class);
        AppTestSupport.waitFor(() -> AppTestSupport.findText(detail.getWindow().getDecorView(), name) != null);
        return detail;
    }

    /** The view showing the text in one of the dialogs shown (a later loading dialog may cover the one asked for). */
    private static View dialogText(String text) throws InterruptedException {
        // A one-element array lets the lambda hand back the view it finds.
        View[] found = new View[1];
        AppTestSupport.waitFor(() -> {
            for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
                // The assignment inside the test keeps the first match from any dialog still
                // showing; covered dialogs stay in the shown list.
                if (d.isShowing() && (found[0] = AppTestSupport.findText(d.getWindow().getDecorView(), text)) != null) {
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** 去使用 on a coupon of every goods (goodsId 0) offers each goods of the shop. */
    @Test
    public void usingACouponForEveryGoodsOffersEachGoods() throws Exception {
        // goodsId 0 marks a coupon valid for every goods.
        JsonObject c = JsonParser.parseString("{\"name\":\"通用券\",\"price\":15,\"goodsId\":0,\"state\":0}").getAsJsonObject();
        AppTestSupport.own("coupons", user, c);
        MyCouponActivity mine = AppTestSupport.open(MyCouponActivity.class, null);
        AppTestSupport.waitFor(() -> AppTestSupport.findText(mine.getWindow().getDecorView(), "去使用") != null);
        AppTestSupport.findText(mine.getWindow().getDecorView(), "去使用").performClick();
        // The offer dialog must include the VIP goods; tapping the handout then opens its detail.
        assertNotNull(dialogText("全年VIP"));
        dialogText("纸质讲义").performClick();
        // a course package (type 9): its goods detail opens with the package
        assertTrue(!next(com.sellatia.shop.goods.detail.GoodsDetailActivity.class).isFinishing());
    }

    /** 领取 on a coupon that the goods' detail offers: the coupon becomes the user's and shows in my coupons. */
    @Test
    public void freeCouponClaimedOnTheDetailIsListedInMyCoupons() throws Exception {
        GoodsDetailActivity detail = openDetail(1, "全年VIP");
        // the layout shows before the goods' coupons come; its line is written once they have
        AppTestSupport.waitFor(() -> ((TextView) detail.findViewById(R.id.free_coupon_tv)).getText().toString().startsWith("购买此商品赠送"));
        detail.findViewById(R.id.free_coupon_layout).performClick();
        // Claims the coupon from the dialog; success is reported by toast.
        dialogText("领取").performClick();
        AppTestSupport.waitFor(() -> "领取成功".equals(AppTestSupport.toast()));
        assertEquals("领取成功", AppTestSupport.toast());
        MyCouponActivity mine = AppTestSupport.open(MyCouponActivity.class, null);
        AppTestSupport.waitFor(() -> AppTestSupport.findText(mine.getWindow().getDecorView(), "讲义优惠券") != null);
        assertNotNull(AppTestSupport.findText(mine.getWindow().getDecorView(), "讲义优惠券"));
    }

    /** 预约购买 on VIP goods not on sale yet: booked once (the server keeps it), then told it is booked. */
    @Test
    public void bookingGoodsNotOnSaleIsStoredOnceThenShownBooked() throws Exception {
        // payStatus 1 with a booking hint; the hint is expected after a blank line in the success
        // dialog.
        JsonObject g = goods("{\"name\":\"次年VIP预约\",\"type\":1,\"payStatus\":1,\"price\":1098.0,\"originalPrice\":1298.0,\"appointmentHint\":\"开售时短信通知您\"}");
        GoodsDetailActivity detail = openDetail(g.get("id").getAsInt(), "次年VIP预约");
        detail.findViewById(R.id.buy).performClick();
        assertNotNull(dialogText("预约成功\n\n开售时短信通知您"));
        // Exactly one appointment row is stored for these goods.
        assertEquals(1, AppServer.current().store().where("appointments", "goodsId", g.get("id").getAsInt()).size());
        detail.findViewById(R.id.buy).performClick();
        // A second tap yields the already-booked message instead of a second booking.
        assertNotNull(dialogText("您的账号已预约成功，请到个人中心-商城中查看预约记录"));
    }

    /** Goods that set no booking hint: the success dialog shows none (no "null"). */
    @Test
    public void bookingGoodsWithoutAHintShowsNoNull() throws Exception {
        JsonObject g = goods("{\"name\":\"次年VIP预售\",\"type\":1,\"payStatus\":1,\"price\":1098.0,\"originalPrice\":1298.0}");
        openDetail(g.get("id").getAsInt(), "次年VIP预售").findViewById(R.id.buy).performClick();
        // Without a hint, the success line plus the blank line is the text looked up.
        assertNotNull(dialogText("预约成功\n\n"));
    }

    /** VIP goods in their group-buy time: sharing starts the user's group once and shares it. */
    @Test
    public void groupBuyOfVipGoodsIsStartedOnceAndShared() throws Exception {
        long now = System.currentTimeMillis();
        // The group-buy window opened an hour ago and closes in a day, so the goods are in their
        // group-buy time.
        JsonObject g = goods("{\"name\":\"拼团VIP\",\"type\":1,\"price\":698.0,\"originalPrice\":998.0,\"vip\":true,\"gbType\":1,\"gbPrice\":398.0,"
                + "\"gbSuccessNum\":3,\"latelyRUser\":[],\"gbStartTime\":" + (now - 3600_000) + ",\"gbEndTime\":" + (now + 86400_000) + "}");
        GoodsDetailActivity detail = openDetail(g.get("id").getAsInt(), "拼团VIP");
        // Shares twice, dismissing each share dialog, to show the second tap starts no new group.
        for (int i = 0; i < 2; i++) {
            detail.findViewById(R.id.gb_share_layout).performClick();
            AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog);
            assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
            ShadowDialog.getLatestDialog().dismiss();
        }
        JsonArray groups = AppServer.current().store().where("groupBuys", "ruserId", user.get("id").getAsInt());
        assertEquals(1, groups.size());
        // Two of the three in gbSuccessNum are still wanted once the user's group starts.
        assertEquals(2, groups.get(0).getAsJsonObject().get("remainNum").getAsInt());
    }

    /** Case goods (type 5) bought in the shop give the case rights for a year: the case-practice list shows their end. */
    @Test
    public void caseGoodsBoughtShowTheirRightsOnTheCasePracticeList() throws Exception {
        JsonObject g = goods("{\"name\":\"案例速练包\",\"type\":5,\"price\":99.0,\"originalPrice\":129.0}");
        buy(g.get("id").getAsInt(), "案例速练包");
        FastSubListActivity list = AppTestSupport.open(FastSubListActivity.class, null);
        TextView rights = list.findViewById(R.id.buy_hint);
        AppTestSupport.waitFor(() -> rights.getText().length() > 0);
        // The expected end is one year of milliseconds from now, formatted the way the list shows
        // it.
        String end = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA).format(new Date(System.currentTimeMillis() + 365L * 24 * 3600 * 1000));
        assertEquals("案例速练权限到期时间：" + end, rights.getText().toString());
        // With the rights held, the list's buy button is hidden.
        assertEquals(View.GONE, list.findViewById(R.id.buy_btn).getVisibility());
    }

    /** A refund application under review (made with customer service), withdrawn on the order's after-sale page. */
    @Test
    public void refundApplicationIsWithdrawnOnTheAfterSalePage() throws Exception {
        JsonObject o = buy(2, "主观题专项");
        // The row is edited while holding the store's lock, since o is the stored order itself.
        synchronized (AppServer.current().store()) {
            o.addProperty("applyId", 900 + o.get("id").getAsInt());
            o.addProperty("applyStatus", 1);
            o.addProperty("returnMsg", "重复购买");
            o.addProperty("applyCreateTime", System.currentTimeMillis());
        }
        // the order as my orders fetch it, on its after-sale page
        Goods order = (Goods) openOrder(o.get("orderNumber").getAsString()).getIntent().getSerializableExtra("goods");
        OrderDetailActivity page = AppTestSupport.open(OrderDetailActivity.class,
                new Intent().putExtra("goods", order).putExtra("type", OrderDetailActivity.typeAfterSale));
        page.findViewById(R.id.check).performClick();
        AppTestSupport.tapDialog("确定");
        AppTestSupport.waitFor(page::isFinishing);
        assertEquals("取消成功", AppTestSupport.toast());
        // Withdrawing removes applyId from the stored order.
        assertTrue(!o.has("applyId"));
    }

    /** The bind screen asks the server whether WeChat is bound and keeps what it answers. */
    @Test
    public void bindWechatKeepsTheServersBinding() throws Exception {
        ActivityController<BindWxActivity> controller = Robolectric.buildActivity(BindWxActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BindWxActivity.class)).setup();
        BindWxActivity bind = controller.get();
        AppTestSupport.click(bind.findViewById(R.id.bind_tv));
        // With no WeChat installed, the bind tap is refused with this toast.
        assertEquals("请安装或升级微信到最新版本", AppTestSupport.toast());
        // the server's answer on the binding closes the screen's loading dialog
        AppTestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, UserRouterService.getUserIsBindWeChat());
        assertTrue(!bind.isFinishing());

        // bound on WeChat's side; back on the screen, it reads the binding again
        user.addProperty("unionid", "wx-union-" + user.get("id").getAsInt());
        // Pausing and resuming makes the screen ask for the binding again; it then finishes with
        // RESULT_OK and the stored unionid.
        controller.pause().resume();
        AppTestSupport.waitFor(() -> bind.isFinishing());
        assertEquals("绑定成功", AppTestSupport.toast());
        assertEquals(1, UserRouterService.getUserIsBindWeChat());
        assertEquals("wx-union-" + user.get("id").getAsInt(), UserRouterService.getUserUnionid());
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
    }
}
