package com.sellatia.main;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.google.gson.JsonObject;
import com.sellatia.fakao.activity.MainActivity;
import com.sellatia.fakao.activity.im.ImTest;
import com.sellatia.recite.data.DataActivity;
import com.sellatia.user.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The main screen's 主观题背诵 entry (法学 tab): it opens the recitation data for a VIP of the app's kind, and no longer
 * once the VIP's deadline has passed.
 */
@RunWith(RobolectricTestRunner.class)
public class ReciteEntryTest {
    private static final String REFUSED = "[主观题背诵]正在内测中，敬请期待。请参与活动获得内测资格。";

    @Test
    public void entryOpensForACurrentVipAndRefusesOnePastTheDeadline() throws Exception {
        JsonObject user = AppTestSupport.newUser();
        // a VIP of this 法硕 app's kind through an inner-class code of the test's own, redeemed on the activation form
        ImTest.fashuoVip(user.get("id").getAsInt());

        MainActivity main = AppTestSupport.open(MainActivity.class, null);
        AppTestSupport.waitFor(() -> main.findViewById(R.id.recite_layout) != null);
        View entry = main.findViewById(R.id.recite_layout);
        AppTestSupport.click(entry);
        assertEquals(1, AppTestSupport.started(DataActivity.class).getIntExtra("lawType", 0));

        // a year on: the deadline has passed
        user.addProperty("vipDeadline", System.currentTimeMillis() - 1000);
        AppTestSupport.click(entry);
        AppTestSupport.waitFor(() -> REFUSED.equals(AppTestSupport.toast()));
        assertEquals(REFUSED, AppTestSupport.toast());
    }
}
