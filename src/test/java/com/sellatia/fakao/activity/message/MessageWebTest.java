/*
 * Opens MessageWebActivity from a bare Robolectric host activity and checks what the in-app web
 * page gets from the app. Each test creates a new user, calls one of the activity's static
 * starters on the host, and then builds the Intent that the host recorded into a running activity.
 * The first test checks that the loaded URL carries the user's id and that the stored message's
 * isRead flag becomes 1. The second reads the "sellatiaAndroid" JavaScript interface before and
 * after a navigation to an outside address.
 */
package com.sellatia.fakao.activity.message;

import static com.sellatia.user.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sellatia.fakao.R;
import com.sellatia.widget.X5WebView;
import com.sellatia.user.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class MessageWebTest {

    /** A station message opens its page with the user's id, and the server marks it read. */
    @Test
    public void stationMessagePageOpensAndIsMarkedRead() throws Exception {
        JsonObject user = AppTestSupport.newUser();
        // The page is served by the test AppServer, so the shown URL must start with this address
        // followed by "?".
        String page = AppServer.current().baseUrl() + "files/notice.html";
        // The test later polls this returned object for isRead.
        JsonObject message = AppTestSupport.own("messages", user, JsonParser.parseString(
                "{\"title\":\"课程更新\",\"content\":\"" + page + "\",\"isRead\":0}").getAsJsonObject());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // This starter takes a single JSON string with the stored message's id as letterId and the
        // page as content.
        MessageWebActivity.startWebActivity(host, "{\"letterId\":" + message.get("id") + ",\"content\":\"" + page + "\"}");
        MessageWebActivity web = Robolectric.buildActivity(MessageWebActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        String shown = ((X5WebView) web.findViewById(R.id.web_view)).getUrl();
        // The shown URL is the assert message, so a failure prints it.
        assertTrue(shown, shown.startsWith(page + "?") && shown.contains("ruserId=" + user.get("id").getAsInt()));
        // The read mark arrives asynchronously, so the test polls rather than asserting at once.
        waitFor(() -> message.get("isRead").getAsInt() == 1);
        assertEquals(1, message.get("isRead").getAsInt());
    }

    /** The app's own page gets the user from the page interface; a page that a link leads to elsewhere does not. */
    @Test
    public void userInfoGoesOnlyToTheAppsOwnPages() throws Exception {
        JsonObject user = AppTestSupport.newUser();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MessageWebActivity.startWebActivity(host, AppServer.current().baseUrl() + "files/notice.html", null);
        MessageWebActivity web = Robolectric.buildActivity(MessageWebActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // X5WebView wraps the real WebView as child 0, which shadowOf needs to reach the
        // registered interface and client.
        WebView view = (WebView) ((ViewGroup) web.findViewById(R.id.web_view)).getChildAt(0);
        MessageWebActivity.JavaScriptInterface page = (MessageWebActivity.JavaScriptInterface) shadowOf(view).getJavascriptInterface("sellatiaAndroid");
        assertTrue(page.getUserInfo().contains("\"id\":" + user.get("id").getAsInt()));
        // Calling the client directly stands for following a link to another host; after it,
        // getUserInfo returns an empty string.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://www.example.com/article.html");
        assertEquals("", page.getUserInfo());
    }
}
