package com.sellatia.fakao.fragment.im;

import static org.junit.Assert.assertTrue;

import com.sellatia.fakao.activity.im.ImActivity;
import com.sellatia.user.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class NotVipPageTest {

    /** A user who is not a VIP opens the chat: it points to the page of how to become one, which the server serves. */
    @Test
    public void chatPointsAUserWhoIsNotAVipToTheServersVipPage() throws Exception {
        AppTestSupport.newUser();
        ImActivity im = Robolectric.buildActivity(ImActivity.class).setup().get();
        IMFragment chat = (IMFragment) im.getSupportFragmentManager().getFragments().get(0);
        AppTestSupport.waitFor(() -> chat.notVipUrl != null);
        assertTrue(chat.notVipUrl, chat.notVipUrl.startsWith(AppServer.current().baseUrl()));
    }
}
