/*
 * Covers the system messages and the homework reminders. In the first test, 20008 sends 张明 a
 * friend request; 张明 then opens the contacts' new-friend entry, accepts the request on
 * SystemMsgActivity, and the friendship is deleted again at the end. In the second test, homework
 * 7101 is seeded in 10001 and old notices for it are removed. The owner then opens the group's 未完成
 * list, leaves one member out and sends a reminder through the dialog. The test checks the notice
 * the server stored, including which members it names.
 */
package com.sellatia.fakao.activity.im;

import static com.sellatia.fakao.activity.im.ImTest.idle;
import static com.sellatia.user.AppTestSupport.texts;
import static com.sellatia.user.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sellatia.fakao.R;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.user.AppTestSupport;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.friendship.TIMFriendRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;

import server.AppServer;

/**
 * System messages (friend requests to 张明, 20001) and the undo list of a group's homework, from which its owner
 * reminds the members who have not handed it in.
 */
@RunWith(RobolectricTestRunner.class)
public class ImSystemUndoTest {

    @Before
    public void setUp() throws Exception {
        ImTest.signIn();
    }

    @Test
    public void aFriendRequestIsListedAndAccepted() throws Exception {
        // The request is sent while logged in as 20008. 张明 then logs back in with his own sig, so
        // the screens see the request as one he received.
        TIMManager.getInstance().login("20008", "sig", null);
        TIMFriendshipManager.getInstance().addFriend(new TIMFriendRequest("20001"), null);
        TIMManager.getInstance().login("20001", "sig-user1", null);
        idle();
        try {
            Activity contacts = Robolectric.buildActivity(ContactActivity.class).setup().get();
            idle();
            contacts.findViewById(R.id.new_friend).performClick();
            Activity sys = AppTestSupport.next(SystemMsgActivity.class);
            View pager = sys.findViewById(R.id.pager);
            // The 同意 button shows only once the request has loaded into the pager.
            waitFor(() -> AppTestSupport.findText(pager, "同意") != null);
            assertTrue(texts(pager).toString(), texts(pager).toString().contains("请求和你成为好友"));
            AppTestSupport.findText(pager, "同意").performClick();
            waitFor(() -> AppTestSupport.findText(pager, "已添加") != null);
            assertTrue(texts(pager).toString(), texts(pager).toString().contains("与你已经成为好友"));
        } finally {
            // Deleting the friendship afterwards keeps other tests from finding 20008 among 张明's
            // friends.
            TIMFriendshipManager.getInstance().deleteFriends(Collections.singletonList("20008"), 2, null);
            idle();
        }
    }

    @Test
    public void theOwnerRemindsTheMembersWhoHaveNotHandedIn() throws Exception {
        ImTest.homework(7101, "10001", "作业：侵权责任构成", "列出四要件");
        // Earlier notices for 7101 are cleared so that the find below returns the notice this test
        // sends.
        for (JsonElement e : AppServer.current().store().where("imNotices", "swgId", 7101)) {
            AppServer.current().store().remove("imNotices", e.getAsJsonObject().get("id").getAsInt());
        }
        UndoListActivity undo = ImTest.undone(ImTest.groupDetail(), "作业：侵权责任构成");
        List<String> names = ImTest.names(undo);
        assertTrue(names.toString(), names.contains("李华") && names.contains("王芳"));
        ListView users = undo.findViewById(R.id.list_view);
        // 王芳 is left out of the reminder
        users.performItemClick(null, 2, 2);
        TitleView title = undo.findViewById(R.id.title_view);
        assertEquals("一键提醒", title.rightText1.getText().toString());
        title.rightText1.performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Confirming with empty content is refused with a toast and the dialog stays open, so the
        // same dialog view is filled in and confirmed again.
        dialog.findViewById(R.id.ok).performClick();
        idle();
        assertEquals("请输入内容", AppTestSupport.toast());
        ((EditText) dialog.findViewById(R.id.edit_content)).setText("今晚十点前交作业");
        dialog.findViewById(R.id.ok).performClick();
        // A successful send closes the undo list.
        waitFor(undo::isFinishing);
        assertEquals("已发送提醒", AppTestSupport.toast());
        JsonObject notice = AppServer.current().store().find("imNotices", "swgId", 7101);
        assertEquals("今晚十点前交作业", notice.get("content").getAsString());
        // rusers is read as its JSON text, so the check looks for the identifiers: 20002 must be
        // there and 20003 must not.
        String to = notice.get("rusers").toString();
        assertTrue(to, to.contains("20002") && !to.contains("20003"));
    }
}
