/*
 * Drives chat screens in Robolectric to cover forwarding a message, one-to-one and group voice
 * calls, the saved-messages screen, and deleting a saved message across a page boundary. Tests
 * switch the IM login between user ids to read what the other side received, then log back in as
 * 20001, because later steps act as that user. The helpers more and grid find a more-menu entry by
 * its view tag, and sent finds the index of the sent text in the chat's message list.
 */
package com.sellatia.fakao.activity.im;

import static com.sellatia.fakao.activity.im.ImTest.idle;
import static com.sellatia.user.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.CustomMessage;
import com.sellatia.user.AppTestSupport;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import server.AppServer;

/**
 * Forwarding a message and voice calls, as 张明 (20001) on the IM service stand-in and the TRTC stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ImForwardCallTest {

    @Before
    public void setUp() throws Exception {
        ImTest.signIn();
    }

    @Test
    public void aMessageIsForwardedToAnotherFriend() throws Exception {
        // a conversation with 王芳 (20003) is among the recent ones
        TIMManager.getInstance().getConversation(TIMConversationType.C2C, "20003")
                .sendMessage(CustomMessage.createTextMessage("你好", new ArrayList<>()), null);
        ChatActivity chat = ImTest.chat("20002", 1, "李华");
        ((EditText) chat.findViewById(R.id.edit_content)).setText("民法典第一千零七十九条");
        chat.findViewById(R.id.send).performClick();
        // Sending is asynchronous, and sent returns -1 until the text reaches messageList.
        waitFor(() -> sent(chat) >= 0);

        // long press on the message, then 转发 in its menu
        chat.onLongClick(sent(chat), 300, 600);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AppTestSupport.click(AppTestSupport.findText(pop.getContentView(), "转发"));
        Intent pick = shadowOf(chat).getNextStartedActivity();
        assertEquals(TransSendActivity.class.getName(), pick.getComponent().getClassName());

        TransSendActivity trans = Robolectric.buildActivity(TransSendActivity.class, pick).setup().get();
        ListView list = trans.findViewById(R.id.list_view);
        waitFor(() -> AppTestSupport.findText(list, "王芳") != null);
        // row stays -1 if no conversation with 20003 is listed; when several match, the loop keeps
        // the last.
        int row = -1;
        for (int i = 0; i < trans.normalConversationList.size(); i++) {
            if ("20003".equals(trans.normalConversationList.get(i).getTimConversation().getPeer())) {
                row = i;
            }
        }
        // The click passes a null view and uses the conversation index as both position and id;
        // the picker then asks for confirmation.
        list.performItemClick(null, row, row);
        AppTestSupport.tapDialog("确定");
        assertEquals(Activity.RESULT_OK, shadowOf(trans).getResultCode());
        // The picker's result is handed back to the chat by hand through its shadow, and the chat
        // performs the forward only after this.
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, shadowOf(trans).getResultIntent());

        TIMConversation toWang = TIMManager.getInstance().getConversation(TIMConversationType.C2C, "20003");
        waitFor(() -> "民法典第一千零七十九条".equals(new CustomMessage(toWang.getLastMsg()).getNormalMessage().getContent()));
        // Logging in as 20003 shows the receiving side; the login as 20001 afterwards restores the
        // sender for anything that follows.
        TIMManager.getInstance().login("20003", "sig-user3", null);
        TIMConversation atWang = TIMManager.getInstance().getConversation(TIMConversationType.C2C, "20001");
        assertNotNull(atWang.getLastMsg());
        assertEquals("民法典第一千零七十九条", new CustomMessage(atWang.getLastMsg()).getNormalMessage().getContent());
        TIMManager.getInstance().login("20001", "sig-user1", null);
    }

    @Test
    public void aCallInvitesTheOtherSideAndHangingUpEndsIt() throws Exception {
        // one bound to the back office (a teacher) may call a user from the chat
        JsonObject me = ImTest.teacher();
        // ImTest.teacher gives the returned user record a userIdTwo value, which the finally block
        // removes so the change does not carry into other tests.
        try {
            ChatActivity chat = ImTest.chat("20002", 1, "李华");
            more(chat, "语音通话");
            // the host decodes no sound: the media player is told the ring's length
            ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(540, 0));
            Intent started = AppTestSupport.started(VoiceCallActivity.class);
            VoiceCallActivity call = Robolectric.buildActivity(VoiceCallActivity.class, started).setup().get();
            // The room number comes from the intent that started the call screen; it would read 0
            // if the extra were absent.
            int room = started.getIntExtra("roomNumber", 0);
            // the caller hears the ring (the app's own ring.mp3) while it waits
            assertTrue(call.player != null && call.player.isPlaying());

            // in the room, the caller's server invites 李华 by a message from 张明 that names the room
            TIMManager.getInstance().login("20002", "sig-user2", null);
            TIMConversation atLi = TIMManager.getInstance().getConversation(TIMConversationType.C2C, "20001");
            // Waits for a type 14 message from 20001 whose roomId must equal the caller's room.
            waitFor(() -> atLi.getLastMsg() != null && new CustomMessage(atLi.getLastMsg()).getNormalMessage().getType() == 14);
            assertEquals(room, new CustomMessage(atLi.getLastMsg()).getNormalMessage().getRoomId());
            TIMManager.getInstance().login("20001", "sig-user1", null);

            // 李华 answers: his side enters the same room and the call runs
            TRTCCloudDef.TRTCParams answer = new TRTCCloudDef.TRTCParams();
            answer.userId = "20002";
            answer.roomId = room;
            AtomicReference<String> left = new AtomicReference<>();
            // A second TRTC client enters the same room as 20002. Its listener records which user
            // exits, and after the hang-up that user should be 20001.
            TRTCCloud.create(RuntimeEnvironment.getApplication(), new TRTCCloudListener() {
                @Override
                public void onUserExit(String userId, int reason) {
                    left.set(userId);
                }
            }).enterRoom(answer, 0);
            // isChatting turns true only once the other side is in the room.
            waitFor(() -> call.isChatting);
            assertTrue(call.isChatting);

            // hanging up asks first, then ends the call on the server and tells 李华
            call.findViewById(R.id.cancel_call).performClick();
            AppTestSupport.tapDialog("确定");
            waitFor(call::isFinishing);
            assertTrue(call.isFinishing());
            assertEquals("20001", left.get());
            // The stored room row is found by id room - 100000; for example, room 100007 maps to
            // row 7.
            JsonObject stored = AppServer.current().store().find("imRooms", "id", room - 100000);
            assertEquals("finished", stored.get("state").getAsString());
            TIMManager.getInstance().login("20002", "sig-user2", null);
            // atLi is read again after the login as 20002; its last message should now be type 15
            // carrying backTypeCancel as its number.
            CustomMessage.NormalMessage end = new CustomMessage(atLi.getLastMsg()).getNormalMessage();
            assertEquals(15, end.getType());
            assertEquals(VoiceCallActivity.backTypeCancel, end.getNumber());
        } finally {
            // Runs even when an assertion fails, so the teacher binding never outlives this test.
            me.remove("userIdTwo");
        }
    }

    @Test
    public void aGroupShowsACallOnlyWhileItRunsAndItsBarEntersThatRoom() throws Exception {
        // no call in 2024法考一班: its chat shows no call bar
        assertEquals(View.GONE, groupChat().findViewById(R.id.chat_hint_layout).getVisibility());

        // 张明, its owner, starts the group's call from the chat's more menu
        ChatActivity mine = ImTest.chat("10001", 2, "2024法考一班");
        // Waits until the chat has loaded its own user before the menu is opened.
        waitFor(() -> mine.me != null);
        more(mine, "群语音通话");
        Intent started = AppTestSupport.started(VoiceCallActivity.class);
        VoiceCallActivity call = Robolectric.buildActivity(VoiceCallActivity.class, started).setup().get();
        int room = started.getIntExtra("roomNumber", 0);

        // 李华 sees the call in the group's chat, and its bar enters that room
        AppTestSupport.signInAs(2);
        TIMManager.getInstance().login("20002", "sig-user2", null);
        ChatActivity his = groupChat();
        // The bar's count text follows the group's status; one person is counted while only the
        // caller is in the room.
        waitFor(() -> "1人正在语音通话中".equals(AppTestSupport.text(his.getWindow().getDecorView(), R.id.chat_count)));
        assertEquals(View.VISIBLE, his.findViewById(R.id.chat_hint_layout).getVisibility());
        assertEquals("1人正在语音通话中", AppTestSupport.text(his.getWindow().getDecorView(), R.id.chat_count));
        his.findViewById(R.id.chat_hint_layout).performClick();
        // Tapping the bar starts a call screen with the same room number the caller got.
        assertEquals(room, AppTestSupport.started(VoiceCallActivity.class).getIntExtra("roomNumber", 0));

        // 张明 ends it: the group's chat shows no call again
        AppTestSupport.signInAs(1);
        TIMManager.getInstance().login("20001", "sig-user1", null);
        call.findViewById(R.id.cancel_call).performClick();
        AppTestSupport.tapDialog("确定");
        waitFor(call::isFinishing);
        // groupChat reloads the status, which no longer shows a running call.
        assertEquals(View.GONE, groupChat().findViewById(R.id.chat_hint_layout).getVisibility());
    }

    /** The chat of 2024法考一班 once the group's status has come. */
    private static ChatActivity groupChat() throws Exception {
        // statusBean is static, so a value left by an earlier chat would satisfy the wait at once;
        // nulling it makes the wait cover this chat's own load.
        ChatActivity.statusBean = null;
        ChatActivity chat = ImTest.chat("10001", 2, "2024法考一班");
        waitFor(() -> ChatActivity.statusBean != null);
        return chat;
    }

    @Test
    public void theChatsMoreMenuOpensTheCollections() throws Exception {
        ChatActivity chat = ImTest.chat("20002", 1, "李华");
        more(chat, "我的收藏");
        Intent open = shadowOf(chat).getNextStartedActivity();
        assertEquals(CollectionActivity.class.getName(), open.getComponent().getClassName());
        Activity kept = Robolectric.buildActivity(CollectionActivity.class, open).setup().get();
        View list = kept.findViewById(R.id.list_view);
        // Waits for one known saved text, then asserts that both saved texts are listed.
        waitFor(() -> AppTestSupport.texts(list).toString().contains("今晚八点直播"));
        assertTrue(AppTestSupport.texts(list).toString(), AppTestSupport.texts(list).toString().contains("请大家按时完成作业"));
        assertTrue(AppTestSupport.texts(list).toString(), AppTestSupport.texts(list).toString().contains("今晚八点直播"));
    }

    @Test
    public void deletingASavedMessageBringsUpTheOneOfTheNextPage() throws Exception {
        // more saved messages than a page of 10
        List<Integer> added = new ArrayList<>();
        // Nine extra rows for user 1, added to those already stored, push the total past one page
        // of 10, so the first page is full.
        for (int i = 0; i < 9; i++) {
            JsonObject c = new JsonObject();
            c.addProperty("ruserId", 1);
            c.addProperty("type", 1);
            c.addProperty("content", "{\"type\":1,\"content\":\"收藏" + i + "\"}");
            added.add(AppServer.current().store().add("imCollections", c).get("id").getAsInt());
        }
        CollectionActivity act = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        waitFor(() -> act.imCollectionList.size() == 10);
        // frame lets the swipe list lay out its rows, so child 2 exists.
        AppTestSupport.frame();
        act.listView.openMenu(2);
        ViewGroup row = (ViewGroup) act.listView.getChildAt(2);
        ((ViewGroup) row.getChildAt(row.getChildCount() - 1)).getChildAt(0).performClick();
        waitFor(() -> "删除成功".equals(AppTestSupport.toast()));
        // The count returns to 10 only if an item from the next page is brought in to fill the gap
        // left by the deletion.
        waitFor(() -> act.imCollectionList.size() == 10);
        assertEquals(10, act.imCollectionList.size());
        // Removes the rows added here so other tests see the original saved set; this is skipped
        // if an assertion fails first.
        for (int id : added) {
            AppServer.current().store().remove("imCollections", id);
        }
    }

    /** Opens the chat's more menu and taps its entry of that tag. */
    private static void more(ChatActivity chat, String tag) {
        chat.findViewById(R.id.more).performClick();
        // idle lets the more panel show before its grid is searched.
        idle();
        GridView grid = grid(chat.findViewById(R.id.more_view));
        // Each entry's view is built fresh with getView to read its tag. Every entry whose tag
        // matches is clicked, and nothing is clicked when none matches.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View item = grid.getAdapter().getView(i, null, grid);
            if (tag.equals(item.getTag())) {
                grid.performItemClick(item, i, i);
            }
        }
    }

    private static GridView grid(View v) {
        // Depth-first search that returns the first GridView under v, or null when there is none.
        if (v instanceof GridView) {
            return (GridView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                GridView g = grid(((android.view.ViewGroup) v).getChildAt(i));
                if (g != null) {
                    return g;
                }
            }
        }
        return null;
    }

    private static int sent(ChatActivity chat) {
        // Searches from the newest message back and returns the latest index holding the text, or
        // -1.
        for (int i = chat.messageList.size() - 1; i >= 0; i--) {
            if ("民法典第一千零七十九条".equals(chat.messageList.get(i).getNormalMessage().getContent())) {
                return i;
            }
        }
        return -1;
    }
}
