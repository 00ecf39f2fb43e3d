package com.sellatia.fakao.activity.message;

import static com.sellatia.user.PartTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sellatia.fakao.R;
import com.sellatia.widget.X5WebView;
import com.sellatia.user.PartTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class MessageWebTest {

    /** A station message opens its page with the user's id, and the server marks it read. */
    @Test
    public void stationMessagePageOpensAndIsMarkedRead() throws Exception {
        JsonObject user = PartTestSupport.newUser();
        String page = AppServer.current().baseUrl() + "files/notice.html";
        JsonObject message = PartTestSupport.own("messages", user, JsonParser.parseString(
                "{\"title\":\"课程更新\",\"content\":\"" + page + "\",\"isRead\":0}").getAsJsonObject());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MessageWebActivity.startWebActivity(host, "{\"letterId\":" + message.get("id") + ",\"content\":\"" + page + "\"}");
        MessageWebActivity web = Robolectric.buildActivity(MessageWebActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        String shown = ((X5WebView) web.findViewById(R.id.web_view)).getUrl();
        assertTrue(shown, shown.startsWith(page + "?") && shown.contains("ruserId=" + user.get("id").getAsInt()));
        waitFor(() -> message.get("isRead").getAsInt() == 1);
        assertEquals(1, message.get("isRead").getAsInt());
    }

    /** The order page of a goods opens by its route with the signed-in user's id added to its address. */
    @Test
    public void payPageOpensByItsRoute() throws Exception {
        JsonObject user = PartTestSupport.newUser();
        String page = AppServer.current().baseUrl() + "shoppingMall/pay?mockType=2&id=2";
        ARouter.getInstance().build("/APP/PAY_WEB_ACT_MAP").withString("webUrl", page).withInt("type", 3).navigation();
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(PayWebActivity.class.getName(), started[0].getComponent().getClassName());
        PayWebActivity pay = Robolectric.buildActivity(PayWebActivity.class, started[0]).setup().get();
        String shown = ((X5WebView) pay.findViewById(R.id.web_view)).getUrl();
        assertTrue(shown, shown.contains("mockType=2") && shown.contains("id=2") && shown.contains("ruserId=" + user.get("id").getAsInt()));
    }
}
