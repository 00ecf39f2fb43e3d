package com.sellatia.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sellatia.fakao.activity.shop.ShopListActivity;
import com.sellatia.shop.activationsuc.ActivationSucActivity;
import com.sellatia.shop.bindwx.BindWxActivity;
import com.sellatia.shop.emptyaddresscode.EmptyAddressCodeActivity;
import com.sellatia.shop.goods.detail.GoodsDetailActivity;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.shop.activatecode.ActivateCodeActivity;
import com.sellatia.shop.searchgoods.SearchGoodsActivity;
import com.sellatia.user.PartTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    @Before
    public void signIn() throws Exception {
        AppServer.startLocal();
        PartTestSupport.resetClicks();
        UserRouterService.saveUserInfo("{\"id\":1,\"phone\":\"13800000001\",\"token\":\"shop\"}");
        // what earlier tests left posted runs now, and what they started is passed over
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what earlier tests started
        }
    }

    /** The next screen the app started, built from the app's own Intent. */
    static <T extends android.app.Activity> T next(Class<T> cls) throws InterruptedException {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertNotNull("nothing started; toast " + PartTestSupport.toast(), started[0]);
        assertEquals(cls.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(cls, started[0]).setup().get();
    }

    private static String code(int checkType, int goodsId) {
        JsonObject c = new JsonObject();
        c.addProperty("code", "T" + checkType + "-" + System.nanoTime());
        c.addProperty("checkType", checkType);
        c.addProperty("goodsId", goodsId);
        c.addProperty("mockType", 2);
        c.addProperty("used", 0);
        return AppServer.current().store().add("activationCodes", c).get("code").getAsString();
    }

    /** The goods list as "my info" opens it; a row opens the goods detail with the fetched goods. */
    @Test
    public void goodsListRowOpensItsDetail() throws Exception {
        android.app.Activity list = Robolectric.buildActivity(ShopListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShopListActivity.class).putExtra("id", ShopListActivity.idVip)).setup().get();
        waitFor(() -> PartTestSupport.findText(list.getWindow().getDecorView(), "主观题专项") != null);
        android.view.View row = PartTestSupport.findText(list.getWindow().getDecorView(), "主观题专项");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (android.view.View) row.getParent();
        }
        row.performClick();
        GoodsDetailActivity detail = next(GoodsDetailActivity.class);
        waitFor(() -> PartTestSupport.findText(detail.getWindow().getDecorView(), "¥299 立即购买") != null);
        assertNotNull(PartTestSupport.findText(detail.getWindow().getDecorView(), "¥299 立即购买"));
    }

    @Test
    public void goodsCodeOpensActivationSuccess() throws Exception {
        ActivateCodeActivity activity = open(ActivateCodeActivity.class);
        ((EditText) activity.findViewById(R.id.edit_content)).setText(code(2, 2));
        PartTestSupport.click(activity.findViewById(R.id.submit));
        ActivationSucActivity suc = next(ActivationSucActivity.class);
        assertNotNull(PartTestSupport.findText(suc.getWindow().getDecorView(), "恭喜你，已拥有了训练营《主观题专项》"));
    }

    @Test
    public void innerClassCodeAsksToBindWechatFirst() throws Exception {
        ActivateCodeActivity activity = open(ActivateCodeActivity.class);
        ((EditText) activity.findViewById(R.id.edit_content)).setText(code(1, 0));
        PartTestSupport.click(activity.findViewById(R.id.submit));
        BindWxActivity bind = next(BindWxActivity.class);
        assertNotNull(bind.findViewById(R.id.bind_tv));
    }

    @Test
    public void emptyAddressOpensTheAddressEditor() throws Exception {
        ARouter.getInstance().build("/SHOP/EMPTY_ADDRESS_CODE_ACT_MAP").navigation();
        EmptyAddressCodeActivity empty = next(EmptyAddressCodeActivity.class);
        PartTestSupport.click(empty.findViewById(R.id.to_shop_tv));
        next(com.sellatia.address.editaddress.EditAddressActivity.class);
    }

    /**
     * Waits for the app's answer: the server's reply, then ARouter's interceptors on their own thread, then the main
     * looper. On a busy machine (the whole suite beside other builds) that chain took more than a few seconds, so the
     * bound is by the clock and wide; the condition is asked after each idle, the last one included.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends android.app.Activity> T open(Class<T> cls) {
        return Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    @Test
    public void searchFindsGoodsByName() throws Exception {
        SearchGoodsActivity activity = open(SearchGoodsActivity.class);
        EditText key = activity.findViewById(R.id.key_et);
        key.setText("主观题");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = activity.findViewById(R.id.list_view);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void wrongActivationCodeIsRefused() throws Exception {
        ActivateCodeActivity activity = open(ActivateCodeActivity.class);
        ((EditText) activity.findViewById(R.id.edit_content)).setText("NOT-A-CODE");
        PartTestSupport.click(activity.findViewById(R.id.submit));
        waitFor(() -> "激活码不存在".equals(PartTestSupport.toast()));
        assertEquals("激活码不存在", PartTestSupport.toast());
    }

    @Test
    public void couponCodeAddsACouponOnce() throws Exception {
        ActivateCodeActivity activity = open(ActivateCodeActivity.class);
        ((EditText) activity.findViewById(R.id.edit_content)).setText("COUPON-2024-0001");
        PartTestSupport.click(activity.findViewById(R.id.submit));
        waitFor(() -> couponCount("激活码优惠券") > 0);
        assertEquals(1, couponCount("激活码优惠券"));

        PartTestSupport.click(activity.findViewById(R.id.submit));
        waitFor(() -> "激活码已被使用".equals(PartTestSupport.toast()));
        assertEquals("激活码已被使用", PartTestSupport.toast());
        assertEquals(1, couponCount("激活码优惠券"));
    }

    private static int couponCount(String name) {
        int n = 0;
        for (JsonElement e : AppServer.current().store().where("coupons", "ruserId", 1)) {
            if (name.equals(e.getAsJsonObject().get("name").getAsString())) {
                n++;
            }
        }
        return n;
    }
}
