package com.sellatia.fakao.activity.im;

import static com.sellatia.fakao.activity.im.ImTest.idle;
import static com.sellatia.fakao.activity.im.ImTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.CustomMessage;
import com.sellatia.user.PartTestSupport;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Group management: the owner 张明 (20001) silences his group from its detail screen, on the IM service stand-in;
 * a member (李华, 20002) can then not speak in it until the owner lifts it.
 */
@RunWith(RobolectricTestRunner.class)
public class ImManageTest {

    @Before
    public void setUp() throws Exception {
        new ImTest().setUp();
        PartTestSupport.resetClicks();
        TIMManager.getInstance().login("20001", "sig", null);
        idle();
    }

    @Test
    public void ownerSilencesTheGroupAndAMemberCannotSpeak() throws Exception {
        // the group's chat loads its members, the detail screen opens the silencing screen
        Intent chat = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("gid", "10001").putExtra("type", 2).putExtra("name", "2024法考一班");
        Robolectric.buildActivity(ChatActivity.class, chat).setup();
        waitFor(() -> ChatActivity.groupMemberList != null && ChatActivity.groupMemberList.size() == 3);
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), GroupDetailActivity.class)
                .putExtra("gid", "10001").putExtra("name", "2024法考一班");
        GroupDetailActivity act = Robolectric.buildActivity(GroupDetailActivity.class, detail).setup().get();
        idle();
        act.findViewById(R.id.forbid_speak_layout).performClick();
        Intent forbid = PartTestSupport.started(ForbidSpeakActivity.class);
        assertNotNull(forbid);
        ForbidSpeakActivity silence = Robolectric.buildActivity(ForbidSpeakActivity.class, forbid).setup().get();
        silence.findViewById(R.id.silent_ic).performClick();
        idle();

        TIMManager.getInstance().login("20002", "sig", null);
        AtomicReference<String> refused = new AtomicReference<>();
        TIMManager.getInstance().getConversation(TIMConversationType.Group, "10001")
                .sendMessage(CustomMessage.createTextMessage("我想发言", new ArrayList<>()), new TIMValueCallBack<TIMMessage>() {
                    @Override
                    public void onError(int code, String desc) {
                        refused.set(desc);
                    }

                    @Override
                    public void onSuccess(TIMMessage msg) {
                        refused.set("");
                    }
                });
        waitFor(() -> refused.get() != null);
        assertTrue(String.valueOf(refused.get()), String.valueOf(refused.get()).contains("shut up"));

        // lifted again by the owner
        TIMManager.getInstance().login("20001", "sig", null);
        silence.findViewById(R.id.silent_ic).performClick();
        idle();
        TIMManager.getInstance().login("20002", "sig", null);
        refused.set(null);
        TIMManager.getInstance().getConversation(TIMConversationType.Group, "10001")
                .sendMessage(CustomMessage.createTextMessage("我想发言", new ArrayList<>()), new TIMValueCallBack<TIMMessage>() {
                    @Override
                    public void onError(int code, String desc) {
                        refused.set(desc);
                    }

                    @Override
                    public void onSuccess(TIMMessage msg) {
                        refused.set("");
                    }
                });
        waitFor(() -> refused.get() != null);
        assertEquals("", refused.get());
        TIMManager.getInstance().login("20001", "sig", null);
    }
}
