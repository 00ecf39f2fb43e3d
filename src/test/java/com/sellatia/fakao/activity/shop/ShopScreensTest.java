package com.sellatia.fakao.activity.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.subjective.SubjectiveListActivity;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.shop.bindwx.BindWxActivity;
import com.sellatia.user.PartTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.AppServer;

/**
 * The shop's screens as the app opens them, against the server stand-in: orders and their payment,
 * comments, coupons, appointments, logistics, the FAQ and topic trees.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopScreensTest {

    private JsonObject user;

    @Before
    public void signIn() throws Exception {
        user = PartTestSupport.newUser();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what earlier tests started
        }
    }

    private JsonObject order(int goodsId, String number, int status) {
        JsonObject o = new JsonObject();
        o.addProperty("goodsId", goodsId);
        o.addProperty("orderNumber", number);
        o.addProperty("status", status);
        o.addProperty("payType", 2);
        o.addProperty("createTime", System.currentTimeMillis());
        return PartTestSupport.own("orders", user, o);
    }

    /** The next screen the app started, built from the app's own Intent. */
    private static <T extends Activity> T next(Class<T> cls) throws InterruptedException {
        Intent[] started = new Intent[1];
        PartTestSupport.waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertNotNull("nothing started", started[0]);
        assertEquals(cls.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(cls, started[0]).setup().get();
    }

    /** An order of the user's as "my orders" opens it. */
    private OrderDetailActivity openOrder(String number) throws InterruptedException {
        MyOrderActivity orders = PartTestSupport.open(MyOrderActivity.class, null);
        ListView list = orders.findViewById(R.id.list_view);
        PartTestSupport.waitFor(() -> list.getAdapter().getCount() > 0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (number.equals(((com.sellatia.shop.bean.Goods) list.getAdapter().getItem(i)).getOrderNumber())) {
                list.performItemClick(null, i, i);
            }
        }
        return next(OrderDetailActivity.class);
    }

    @Test
    public void unpaidOrderStaysUnpaidUntilTheTestMarksItPaid() throws Exception {
        String number = "T" + user.get("id").getAsInt();
        order(2, number, 1);
        OrderDetailActivity detail = openOrder(number);

        detail.findViewById(R.id.ali_layout).performClick();
        detail.findViewById(R.id.pay).performClick();
        PartTestSupport.waitFor(() -> "支付未完成".equals(PartTestSupport.toast()));
        assertEquals("支付未完成", PartTestSupport.toast());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() == null);

        PayTask.markPaidForTest("orderNumber=" + number);
        detail.findViewById(R.id.pay).performClick();
        next(PaySuccessActivity.class);
    }

    @Test
    public void commentOnAnOrderIsStoredBesideTheGoods() throws Exception {
        String number = "C" + user.get("id").getAsInt();
        JsonObject o = order(2, number, 2);
        OrderDetailActivity detail = openOrder(number);
        detail.findViewById(R.id.comment).performClick();
        CommentOrderActivity comment = next(CommentOrderActivity.class);

        EditText content = comment.findViewById(R.id.edit_content);
        content.setText("好");
        comment.findViewById(R.id.submit).performClick();
        assertEquals("请输入5字以上学习感受", PartTestSupport.toast());

        content.setText("讲得清楚，题目也很有用");
        comment.findViewById(R.id.submit).performClick();
        PartTestSupport.waitFor(() -> "你评论已经提交".equals(PartTestSupport.toast()));
        assertEquals("你评论已经提交", PartTestSupport.toast());
        assertEquals(1, AppServer.current().store().find("orders", "id", o.get("id").getAsInt()).get("isAppraise").getAsInt());
    }

    @Test
    public void couponsMineAndHistory() throws Exception {
        for (int state = 0; state < 3; state++) {
            JsonObject c = new JsonObject();
            c.addProperty("name", "券" + state);
            c.addProperty("price", 10 + state);
            c.addProperty("goodsId", 0);
            c.addProperty("state", state);
            PartTestSupport.own("coupons", user, c);
        }
        MyCouponActivity mine = PartTestSupport.open(MyCouponActivity.class, null);
        PartTestSupport.waitFor(() -> PartTestSupport.findText(mine.getWindow().getDecorView(), "券0") != null);
        assertNotNull(PartTestSupport.findText(mine.getWindow().getDecorView(), "券0"));
        assertTrue(PartTestSupport.findText(mine.getWindow().getDecorView(), "券1") == null);

        CouponHistoryActivity history = PartTestSupport.open(CouponHistoryActivity.class, null);
        PartTestSupport.waitFor(() -> PartTestSupport.findText(history.getWindow().getDecorView(), "券1") != null);
        assertNotNull(PartTestSupport.findText(history.getWindow().getDecorView(), "券1"));

        CouponSuccessActivity success = PartTestSupport.open(CouponSuccessActivity.class, null);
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
        PartTestSupport.own("appointments", user, a);
        AppointmentActivity activity = PartTestSupport.open(AppointmentActivity.class, null);
        PartTestSupport.waitFor(() -> PartTestSupport.findText(activity.getWindow().getDecorView(), "全年VIP") != null);
        assertNotNull(PartTestSupport.findText(activity.getWindow().getDecorView(), "全年VIP"));
        assertTrue(PartTestSupport.findText(activity.getWindow().getDecorView(), "主观题专项") == null);
    }

    @Test
    public void logisticsByPhoneOpenTheParcelsTraces() throws Exception {
        LogisticsListActivity activity = PartTestSupport.open(LogisticsListActivity.class,
                new Intent().putExtra("phone", "13800000001"));
        ListView list = activity.findViewById(R.id.list_view);
        PartTestSupport.waitFor(() -> list.getAdapter().getCount() > 0);
        assertEquals(AppServer.current().store().where("logistics", "phone", "13800000001").size(), list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        next(LogisticsDetailActivity.class);

        ((EditText) activity.findViewById(R.id.edit_content)).setText("123");
        activity.findViewById(R.id.search).performClick();
        assertEquals("请输入正确的手机号", PartTestSupport.toast());
    }

    @Test
    public void faqAnswersOrPointsToService() throws Exception {
        ShopFaqActivity activity = PartTestSupport.open(ShopFaqActivity.class, null);
        View root = activity.getWindow().getDecorView();
        PartTestSupport.waitFor(() -> PartTestSupport.findText(root, "1.如何查看已购买的课程？") != null);
        assertNotNull(PartTestSupport.findText(root, "1.如何查看已购买的课程？"));

        activity.findViewById(R.id.submit).performClick();
        assertEquals("请输入内容", PartTestSupport.toast());
        ((EditText) activity.findViewById(R.id.edit_content)).setText("发货");
        activity.findViewById(R.id.submit).performClick();
        PartTestSupport.waitFor(() -> PartTestSupport.findText(root, "相关内容：") != null);
        assertNotNull(PartTestSupport.findText(root, "相关内容："));
        ((EditText) activity.findViewById(R.id.edit_content)).setText("退款多久到账");
        activity.findViewById(R.id.submit).performClick();
        PartTestSupport.waitFor(() -> PartTestSupport.findText(root, "未能查询到您的答案，为你推荐：") != null);
        assertNotNull(PartTestSupport.findText(root, "未能查询到您的答案，为你推荐："));
    }

    @Test
    public void topicTreeRowOpensTheCategorysTopics() throws Exception {
        TopicTreeActivity activity = PartTestSupport.open(TopicTreeActivity.class,
                new Intent().putExtra("title", "题库").putExtra("packageId", "1"));
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        PartTestSupport.waitFor(() -> PartTestSupport.findText(list, "民法") != null);
        View row = PartTestSupport.findText(list, "民法");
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
    private GoodsDetailActivity openDetail(int goodsId) throws InterruptedException {
        ARouter.getInstance().build("/APP/GOODS_DETAIL_ACT_MAP").withInt("goodsId", goodsId).navigation();
        GoodsDetailActivity detail = next(GoodsDetailActivity.class);
        PartTestSupport.waitFor(() -> PartTestSupport.findText(detail.getWindow().getDecorView(), "主观题专项") != null);
        return detail;
    }

    @Test
    public void goodsDetailByRouteShowsTheGoods() throws Exception {
        GoodsDetailActivity detail = openDetail(2);
        assertNotNull(PartTestSupport.findText(detail.getWindow().getDecorView(), "主观题专项"));
        assertTrue(((TextView) detail.findViewById(R.id.buy)).getText().toString().endsWith("立即购买"));
    }

    @Test
    public void buyingFromTheDetailMakesAnUnpaidOrder() throws Exception {
        GoodsDetailActivity detail = openDetail(2);
        detail.findViewById(R.id.buy).performClick();
        OrderDetailActivity order = next(OrderDetailActivity.class);
        order.findViewById(R.id.ali_layout).performClick();
        order.findViewById(R.id.pay).performClick();
        PartTestSupport.waitFor(() -> "支付未完成".equals(PartTestSupport.toast()));
        assertEquals("支付未完成", PartTestSupport.toast());
        JsonArray made = AppServer.current().store().where("orders", "ruserId", user.get("id").getAsInt());
        assertEquals(1, made.size());
        JsonObject o = made.get(0).getAsJsonObject();
        assertEquals(2, o.get("goodsId").getAsInt());
        assertEquals(1, o.get("status").getAsInt());
        assertEquals(299.0, o.get("payPrice").getAsDouble(), 0.001);
    }

    /** The bind screen asks the server whether WeChat is bound and keeps what it answers. */
    @Test
    public void bindWechatKeepsTheServersBinding() throws Exception {
        ActivityController<BindWxActivity> controller = Robolectric.buildActivity(BindWxActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BindWxActivity.class)).setup();
        BindWxActivity bind = controller.get();
        PartTestSupport.click(bind.findViewById(R.id.bind_tv));
        assertEquals("请安装或升级微信到最新版本", PartTestSupport.toast());
        PartTestSupport.waitFor(() -> false);
        assertEquals(0, UserRouterService.getUserIsBindWeChat());
        assertTrue(!bind.isFinishing());

        // bound on WeChat's side; back on the screen, it reads the binding again
        user.addProperty("unionid", "wx-union-" + user.get("id").getAsInt());
        controller.pause().resume();
        PartTestSupport.waitFor(() -> bind.isFinishing());
        assertEquals("绑定成功", PartTestSupport.toast());
        assertEquals(1, UserRouterService.getUserIsBindWeChat());
        assertEquals("wx-union-" + user.get("id").getAsInt(), UserRouterService.getUserUnionid());
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
    }

    @Test
    public void topicTreeListsThePackagesCategories() throws Exception {
        TopicTreeActivity activity = PartTestSupport.open(TopicTreeActivity.class,
                new Intent().putExtra("title", "题库").putExtra("packageId", "1"));
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        PartTestSupport.waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
