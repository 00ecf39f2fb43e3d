/*
 * Robolectric tests of the message page. Before each test, a new user is created and given two
 * unread messages in AppServer's store. Each test opens NoticeActivity, treats its first fragment
 * as the StationMsgFragment of system messages and checks that fragment's list against the store.
 * unread() reads the store directly, so it shows what the server holds after the page's actions
 * rather than what the page displays.
 */
package com.sellatia.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sellatia.notice.http.msg.MsgResponse;
import com.sellatia.notice.notice.NoticeActivity;
import com.sellatia.notice.notice.StationMsgFragment;
import com.sellatia.user.AppTestSupport;
import com.sellatia.widget.TitleView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.AppServer;

/**
 * The message page as the home page's bell opens it (/NOTICE/NOTICE_ACT_MAP).
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeActivityTest {

    /**
     * Set anew by signIn before each test; me is this user's id, used to select their messages.
     */
    private JsonObject user;
    private int me;

    @Before
    public void signIn() throws Exception {
        user = AppTestSupport.newUser();
        me = user.get("id").getAsInt();
        // Both messages start unread, so unread() is above zero before marking.
        for (String title : new String[]{"欢迎使用", "模考提醒"}) {
            JsonObject m = new JsonObject();
            m.addProperty("title", title);
            m.addProperty("isRead", 0);
            AppTestSupport.own("messages", user, m);
        }
    }

    private int unread() {
        int n = 0;
        for (JsonElement e : AppServer.current().store().where("messages", "ruserId", me)) {
            JsonObject m = e.getAsJsonObject();
            // A message with no isRead field, or any value other than 1, counts as unread.
            n += m.has("isRead") && m.get("isRead").getAsInt() == 1 ? 0 : 1;
        }
        return n;
    }

    @Test
    public void systemNoticesAreListedAndAllCanBeMarkedRead() throws Exception {
        // The expected size comes from the store rather than a fixed two, so every message of this
        // user is counted.
        int mine = AppServer.current().store().where("messages", "ruserId", me).size();

        NoticeActivity activity = AppTestSupport.open(NoticeActivity.class, null);
        StationMsgFragment system = (StationMsgFragment) activity.getSupportFragmentManager().getFragments().get(0);
        AppTestSupport.waitFor(() -> system.getStationMessageList().size() == mine);
        assertEquals(mine, system.getStationMessageList().size());
        assertTrue(unread() > 0);
        ListView list = system.getView().findViewById(R.id.list_view);
        assertEquals(mine, list.getAdapter().getCount());

        ((TitleView) activity.findViewById(R.id.title_view)).right2.performClick();
        AppTestSupport.tapDialog("全部标记");
        // Waits until the page's own list reports every message read, then checks the store
        // agrees.
        AppTestSupport.waitFor(() -> system.getStationMessageList().stream().allMatch(m -> m.getIsRead() == 1));
        assertEquals(0, unread());
        for (MsgResponse m : system.getStationMessageList()) {
            assertEquals(1, m.getIsRead());
        }
    }

    @Test
    public void deletingOneMessageTakesItOutOfTheList() throws Exception {
        JsonObject m = new JsonObject();
        m.addProperty("title", "待删除的消息");
        m.addProperty("isRead", 1);
        // own returns the stored object with its assigned id, which is used to find the row and
        // check the deletion.
        int id = AppTestSupport.own("messages", user, m).get("id").getAsInt();

        NoticeActivity activity = AppTestSupport.open(NoticeActivity.class, null);
        StationMsgFragment system = (StationMsgFragment) activity.getSupportFragmentManager().getFragments().get(0);
        AppTestSupport.waitFor(() -> !system.getStationMessageList().isEmpty());
        int before = system.getStationMessageList().size();
        int row = -1;
        for (int i = 0; i < before; i++) {
            // Records the position whose id matches; it stays -1 if the message is not listed.
            row = system.getStationMessageList().get(i).getId() == id ? i : row;
        }
        ListView list = system.getView().findViewById(R.id.list_view);
        // Builds the row through the adapter at that position, so its delete button can be clicked
        // even if the ListView has not laid the row out.
        list.getAdapter().getView(row, null, list).findViewById(R.id.delete).performClick();
        AppTestSupport.tapDialog("确认删除");
        AppTestSupport.waitFor(() -> system.getStationMessageList().size() < before);
        assertEquals(before - 1, system.getStationMessageList().size());
        // After deletion, find returns null for the id.
        assertEquals(null, AppServer.current().store().find("messages", "id", id));
    }
}
