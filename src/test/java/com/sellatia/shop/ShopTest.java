package com.sellatia.shop;

import static com.sellatia.user.AppTestSupport.next;
import static com.sellatia.user.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sellatia.fakao.activity.message.PayWebActivity;
import com.sellatia.fakao.activity.shop.MyCouponActivity;
import com.sellatia.fakao.activity.shop.ShopListActivity;
import com.sellatia.shop.activationsuc.ActivationSucActivity;
import com.sellatia.shop.bindwx.BindWxActivity;
import com.sellatia.shop.emptyaddresscode.EmptyAddressCodeActivity;
import com.sellatia.shop.goods.detail.GoodsDetailActivity;
import com.sellatia.routercore.Config;
import com.sellatia.shop.activatecode.ActivateCodeActivity;
import com.sellatia.shop.searchgoods.SearchGoodsActivity;
import com.sellatia.user.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    private JsonObject user;

    @Before
    public void signIn() throws Exception {
        user = AppTestSupport.newUser();
        // what earlier tests left posted runs now, and what they started is passed over
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what earlier tests started
        }
    }

    private static String code(int checkType, int goodsId) {
        JsonObject c = AppTestSupport.activationCode(checkType, 2);
        c.addProperty("goodsId", goodsId);
        return c.get("code").getAsString();
    }

    private static GoodsDetailActivity detailFromList(String name) throws Exception {
        android.app.Activity list = Robolectric.buildActivity(ShopListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShopListActivity.class).putExtra("id", ShopListActivity.idVip)).setup().get();
        waitFor(() -> AppTestSupport.findText(list.getWindow().getDecorView(), name) != null);
        AppTestSupport.itemOf(AppTestSupport.findText(list.getWindow().getDecorView(), name)).performClick();
        return next(GoodsDetailActivity.class);
    }

    /** The detail's buy button opens the web order page. */
    private static PayWebActivity orderPage(GoodsDetailActivity detail, String button) throws Exception {
        waitFor(() -> AppTestSupport.findText(detail.getWindow().getDecorView(), button) != null);
        AppTestSupport.click(detail.findViewById(R.id.buy_tv));
        return next(PayWebActivity.class);
    }

    /** The system WebView inside a screen's X5 view. */
    private static WebView web(android.app.Activity screen) {
        return (WebView) ((ViewGroup) screen.findViewById(R.id.web_view)).getChildAt(0);
    }

    /** The page's order, made as its pay button's script makes it. */
    private String makeOrder(int goodsId) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(Config.shareBaseUrl() + "/shoppingMall/pay-order").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.getOutputStream().write(("{\"ruserId\":" + user.get("id") + ",\"goodsId\":" + goodsId + ",\"isGroupBuy\":0,\"payType\":2}").getBytes(StandardCharsets.UTF_8));
        return JsonParser.parseString(read(c)).getAsJsonObject().getAsJsonObject("data").get("orderNumber").getAsString();
    }

    /** The page hands its order to Alipay through the app: no Alipay app here, so the app pays through the SDK. */
    private static void alipay(WebView web, String number) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "alipay://alipayclient/?"
                + URLEncoder.encode("{\"dataString\":\"orderNumber=" + number + "\"}", "UTF-8")));
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
    }

    private static String read(URLConnection c) throws Exception {
        try (java.util.Scanner in = new java.util.Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return in.hasNext() ? in.next() : "";
        }
    }

    /**
     * Buying from the goods detail: the web order page, served by the server for the signed-in user, hands its order
     * to Alipay through the app; the order, marked paid by the test at the Alipay stand-in (whose notice to the
     * server marks it), makes the goods' detail show it bought, the page's result goes on to the success page, whose button calls the app's
     * page interface, and the app closes the shop's screens for the main screen with the bought VIP.
     */
    @Test
    public void aPaidOrderShowsSuccessAndItsButtonLeavesTheShop() throws Exception {
        GoodsDetailActivity detail = detailFromList("全年VIP");
        PayWebActivity pay = orderPage(detail, "¥998 立即购买");
        WebView web = web(pay);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(Config.shareBaseUrl() + "/shoppingMall/pay?") && url.contains("id=1") && url.contains("ruserId=" + user.get("id")));
        String number = makeOrder(1);
        PayTask.markPaidForTest("orderNumber=" + number);
        alipay(web, number);
        JsonObject order = AppServer.current().store().find("orders", "orderNumber", number);
        waitFor(() -> order.get("status").getAsInt() == 2);
        GoodsDetailActivity bought = detailFromList("全年VIP");
        waitFor(() -> AppTestSupport.findText(bought.getWindow().getDecorView(), "查看(已购买)") != null);
        assertNotNull(AppTestSupport.findText(bought.getWindow().getDecorView(), "查看(已购买)"));

        String success = read(new URL(Config.shareBaseUrl() + "/shoppingMall/pay-result?orderNumber=" + number).openConnection());
        String paid = success.substring(success.indexOf("var paid = ") + 11, success.indexOf(";\n</script>"));
        ((PayWebActivity.JavaScriptInterface) shadowOf(web).getJavascriptInterface("sellatiaAndroid")).navigationCourseDetail(paid);
        waitFor(() -> pay.isFinishing() && detail.isFinishing());
        assertTrue(pay.isFinishing() && detail.isFinishing());
        // signed in again: a VIP of this 法硕 app
        AppTestSupport.signInAs(user.get("id").getAsInt());
        assertEquals(1, com.sellatia.routercore.moduleservice.UserRouterService.getIsVip2());
    }

    /** The order page, the app's own, gets the user from the page interface; a page that it goes on to elsewhere does not. */
    @Test
    public void userInfoGoesOnlyToTheAppsOwnPages() throws Exception {
        WebView web = web(orderPage(detailFromList("全年VIP"), "¥998 立即购买"));
        PayWebActivity.JavaScriptInterface page = (PayWebActivity.JavaScriptInterface) shadowOf(web).getJavascriptInterface("sellatiaAndroid");
        assertTrue(page.getUserInfo().contains("\"id\":" + user.get("id").getAsInt()));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.example.com/article.html");
        assertEquals("", page.getUserInfo());
    }

    @Test
    public void goodsCodeOpensActivationSuccess() throws Exception {
        ActivateCodeActivity activity = open(ActivateCodeActivity.class);
        ((EditText) activity.findViewById(R.id.edit_content)).setText(code(2, 2));
        AppTestSupport.click(activity.findViewById(R.id.submit));
        ActivationSucActivity suc = next(ActivationSucActivity.class);
        assertNotNull(AppTestSupport.findText(suc.getWindow().getDecorView(), "恭喜你，已拥有了训练营《主观题专项》"));
        // a VIP's code (goods 1, 全年VIP): the VIP is named once
        ((EditText) activity.findViewById(R.id.edit_content)).setText(code(2, 1));
        AppTestSupport.click(activity.findViewById(R.id.submit));
        ActivationSucActivity vip = next(ActivationSucActivity.class);
        assertNotNull(AppTestSupport.findText(vip.getWindow().getDecorView(), "恭喜你，已经激活成功全年VIP"));
    }

    /** A coupon's code (goods type 10) activated, as the code page opens its result: 前往使用 opens my coupons. */
    @Test
    public void activatedCouponGoesToMyCoupons() throws Exception {
        ActivationSucActivity suc = Robolectric.buildActivity(ActivationSucActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ActivationSucActivity.class).putExtra("goodsType", 10).putExtra("goodsName", "满100减20").putExtra("otherId", "")).setup().get();
        AppTestSupport.click(suc.findViewById(R.id.todo_tv));
        assertNotNull(AppTestSupport.started(MyCouponActivity.class));
    }

    @Test
    public void innerClassCodeAsksToBindWechatFirst() throws Exception {
        ActivateCodeActivity activity = open(ActivateCodeActivity.class);
        ((EditText) activity.findViewById(R.id.edit_content)).setText(code(1, 0));
        AppTestSupport.click(activity.findViewById(R.id.submit));
        BindWxActivity bind = next(BindWxActivity.class);
        assertNotNull(bind.findViewById(R.id.bind_tv));
    }

    @Test
    public void emptyAddressOpensTheAddressEditor() throws Exception {
        ARouter.getInstance().build("/SHOP/EMPTY_ADDRESS_CODE_ACT_MAP").navigation();
        EmptyAddressCodeActivity empty = next(EmptyAddressCodeActivity.class);
        AppTestSupport.click(empty.findViewById(R.id.to_shop_tv));
        next(com.sellatia.address.editaddress.EditAddressActivity.class);
    }

    private static <T extends android.app.Activity> T open(Class<T> cls) {
        return Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    /**
     * Search finds goods by name; 纸质讲义 is sold as a course package (type 9): found by search, it opens its goods
     * detail with its package.
     */
    @Test
    public void searchFindsGoodsByNameAndTheHandoutOpensItsPackagesDetail() throws Exception {
        SearchGoodsActivity activity = open(SearchGoodsActivity.class);
        EditText key = activity.findViewById(R.id.key_et);
        key.setText("纸质讲义");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = activity.findViewById(R.id.list_view);
        waitFor(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());
        AppTestSupport.click(list.getChildAt(0));
        assertTrue(!next(GoodsDetailActivity.class).isFinishing());
    }

    @Test
    public void wrongActivationCodeIsRefused() throws Exception {
        ActivateCodeActivity activity = open(ActivateCodeActivity.class);
        ((EditText) activity.findViewById(R.id.edit_content)).setText("NOT-A-CODE");
        AppTestSupport.click(activity.findViewById(R.id.submit));
        waitFor(() -> "激活码不存在".equals(AppTestSupport.toast()));
        assertEquals("激活码不存在", AppTestSupport.toast());
    }

    @Test
    public void couponCodeAddsACouponOnce() throws Exception {
        ActivateCodeActivity activity = open(ActivateCodeActivity.class);
        JsonObject coupon = AppTestSupport.activationCode(3, 2);
        coupon.addProperty("couponName", "激活码优惠券");
        coupon.addProperty("couponPrice", 100);
        ((EditText) activity.findViewById(R.id.edit_content)).setText(coupon.get("code").getAsString());
        AppTestSupport.click(activity.findViewById(R.id.submit));
        waitFor(() -> couponCount("激活码优惠券") > 0);
        assertEquals(1, couponCount("激活码优惠券"));

        AppTestSupport.click(activity.findViewById(R.id.submit));
        waitFor(() -> "激活码已被使用".equals(AppTestSupport.toast()));
        assertEquals("激活码已被使用", AppTestSupport.toast());
        assertEquals(1, couponCount("激活码优惠券"));
    }

    /** 预约购买 on goods not on sale yet: the shop module's detail books the user at once. */
    @Test
    public void bookingGoodsNotOnSaleStoresTheAppointment() throws Exception {
        JsonObject goods = AppServer.current().store().add("goods", JsonParser.parseString(
                "{\"name\":\"下年度VIP预售\",\"type\":1,\"payStatus\":1,\"price\":1098.0}").getAsJsonObject());
        ARouter.getInstance().build("/SHOP/GOODS_DETAIL_ACT_MAP").withInt("goodsId", goods.get("id").getAsInt()).navigation();
        GoodsDetailActivity detail = next(GoodsDetailActivity.class);
        waitFor(() -> AppTestSupport.findText(detail.getWindow().getDecorView(), "预约购买") != null);
        AppTestSupport.click(detail.findViewById(R.id.buy_tv));
        waitFor(() -> AppServer.current().store().where("appointments", "ruserId", user.get("id").getAsInt()).size() > 0);
        JsonArray mine = AppServer.current().store().where("appointments", "ruserId", user.get("id").getAsInt());
        assertEquals(1, mine.size());
        assertEquals(goods.get("id").getAsInt(), mine.get(0).getAsJsonObject().get("goodsId").getAsInt());
    }

    /**
     * A package of question banks (type 8) takes off what the user paid for the banks already bought; back from the
     * order page the detail is built again, and takes it off once.
     */
    @Test
    public void boughtBanksAreTakenOffOnceAfterTheOrderPage() throws Exception {
        JsonObject goods = AppServer.current().store().add("goods", JsonParser.parseString(
                "{\"name\":\"全科题库\",\"type\":8,\"price\":299.0,"
                        + "\"payPackageList\":[{\"goodsName\":\"民法题库\",\"payPrice\":100.0}]}").getAsJsonObject());
        ActivityController<GoodsDetailActivity> page = Robolectric.buildActivity(GoodsDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class).putExtra("goodsId", goods.get("id").getAsInt())).setup();
        GoodsDetailActivity detail = page.get();
        waitFor(() -> AppTestSupport.findText(detail.getWindow().getDecorView(), "¥199 立即购买") != null);
        AppTestSupport.click(detail.findViewById(R.id.buy_tv));
        AppTestSupport.started(PayWebActivity.class);
        RecyclerView comments = detail.findViewById(R.id.goods_comment_recycler);
        Object before = comments.getAdapter();
        page.pause().resume();
        // built again (a new comment list)
        waitFor(() -> comments.getAdapter() != before);
        assertEquals("¥199 立即购买", ((android.widget.TextView) detail.findViewById(R.id.buy_tv)).getText().toString());
    }

    /** The activation screen shows the intro page that the server keeps for the app's type (法硕). */
    @Test
    public void activationScreenShowsTheIntroOfTheAppsType() throws Exception {
        WebView intro = web(open(ActivateCodeActivity.class));
        waitFor(() -> shadowOf(intro).getLastLoadedUrl() != null);
        String page = read(new URL(shadowOf(intro).getLastLoadedUrl()).openConnection());
        assertTrue(page, page.contains("法硕激活码"));
    }

    private int couponCount(String name) {
        int n = 0;
        for (JsonElement e : AppServer.current().store().where("coupons", "ruserId", user.get("id").getAsInt())) {
            if (name.equals(e.getAsJsonObject().get("name").getAsString())) {
                n++;
            }
        }
        return n;
    }
}
