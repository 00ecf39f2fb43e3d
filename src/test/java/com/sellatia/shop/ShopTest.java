package com.sellatia.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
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
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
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
