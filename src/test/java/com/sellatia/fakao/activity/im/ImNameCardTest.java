package com.sellatia.fakao.activity.im;

import static com.sellatia.fakao.activity.im.ImTest.idle;
import static com.sellatia.user.AppTestSupport.texts;
import static com.sellatia.user.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.IMGroup;
import com.sellatia.fakao.fragment.im.IMFragment;
import com.sellatia.user.AppTestSupport;
import com.sellatia.user.modify.ModifyActivity;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMValueCallBack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import server.AppServer;

/**
 * Name cards in the group 2024法考一班 (10001) of its owner 张明 (20001): his own card and the group's name renamed
 * through /USER/MODIFY_ACT_MAP, a member (李华, 20002) forbidden to speak for a time from the member's card, and
 * the group 主观题冲刺群 (10002) left and applied to again from its own card, the application admitted by its owner;
 * who is in a group shows on the 未完成 list of its homework.
 */
@RunWith(RobolectricTestRunner.class)
public class ImNameCardTest {

    private GroupDetailActivity detail;

    @Before
    public void setUp() throws Exception {
        ImTest.signIn();
        detail = ImTest.groupDetail();
    }

    @Test
    public void ownerRenamesHisCardAndTheGroup() throws Exception {
        detail.findViewById(R.id.my_card_layout).performClick();
        Intent edit = AppTestSupport.started(ModifyActivity.class);
        ModifyActivity modify = Robolectric.buildActivity(ModifyActivity.class, edit).setup().get();
        EditText text = modify.findViewById(R.id.edit_text);
        text.setText("  ");
        modify.findViewById(R.id.complete).performClick();
        idle();
        assertEquals("输入内容不能为空", AppTestSupport.toast());
        AppTestSupport.resetClicks();
        text.setText("张班长");
        modify.findViewById(R.id.complete).performClick();
        waitFor(modify::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(modify).getResultCode());
        shadowOf(detail).receiveResult(edit, Activity.RESULT_OK, shadowOf(modify).getResultIntent());
        assertEquals("张班长", ((TextView) detail.findViewById(R.id.my_group_name)).getText().toString());
        assertEquals("张班长", member("20001").getNameCard());

        // the group's name, from its name on the detail screen through the managing screen
        detail.findViewById(R.id.name).performClick();
        GroupManageActivity manage = AppTestSupport.next(GroupManageActivity.class);
        AppTestSupport.resetClicks();
        manage.findViewById(R.id.name_layout).performClick();
        Intent rename = AppTestSupport.started(ModifyActivity.class);
        ModifyActivity modify2 = Robolectric.buildActivity(ModifyActivity.class, rename).setup().get();
        ((EditText) modify2.findViewById(R.id.edit_text)).setText("法考一班冲刺");
        modify2.findViewById(R.id.complete).performClick();
        waitFor(modify2::isFinishing);
        shadowOf(manage).receiveResult(rename, Activity.RESULT_OK, shadowOf(modify2).getResultIntent());
        try {
            assertEquals("法考一班冲刺", ((TextView) manage.findViewById(R.id.name)).getText().toString());
            assertEquals("法考一班冲刺", TIMManager.getInstance().getConversation(TIMConversationType.Group, "10001").getGroupName());
        } finally {
            TIMGroupManager.ModifyGroupInfoParam back = new TIMGroupManager.ModifyGroupInfoParam("10001");
            back.setGroupName("2024法考一班");
            TIMGroupManager.getInstance().modifyGroupInfo(back, null);
            TIMGroupManager.ModifyMemberInfoParam card = new TIMGroupManager.ModifyMemberInfoParam("10001", "20001");
            card.setNameCard("");
            TIMGroupManager.getInstance().modifyMemberInfo(card, null);
            idle();
        }
    }

    @Test
    public void aMemberForbiddenForAnHourCannotSpeak() throws Exception {
        // the member list opens 李华's card, which opens the silencing time
        NameCardActivity card = card("20002");
        card.findViewById(R.id.group_silent).performClick();
        SilentTimeActivity silent = AppTestSupport.next(SilentTimeActivity.class);
        silent.findViewById(R.id.submit).performClick();
        idle();
        assertEquals("请选择禁言时长", AppTestSupport.toast());
        silent.findViewById(R.id.item2).performClick();
        silent.findViewById(R.id.submit).performClick();
        waitFor(silent::isFinishing);
        assertEquals("设置禁言成功", AppTestSupport.toast());
        long until = member("20002").getSilenceSeconds();
        assertTrue(String.valueOf(until), Math.abs(until - (System.currentTimeMillis() / 1000 + 3600)) < 60);
        try {
            String refused = ImTest.speak("20002", "我想发言");
            assertTrue(refused, refused.contains("shut up"));
        } finally {
            TIMGroupManager.ModifyMemberInfoParam lift = new TIMGroupManager.ModifyMemberInfoParam("10001", "20002");
            lift.setSilence(0);
            TIMGroupManager.getInstance().modifyMemberInfo(lift, (TIMCallBack) null);
            idle();
        }
    }

    @Test
    public void aMemberRemovedFromHisCardLeavesTheHomeworksUndoneList() throws Exception {
        ImTest.homework(7102, "10001", "作业：缔约过失责任", "列出其构成要件");
        // the owner opens 王芳's card from the member list and removes her (移出群聊)
        NameCardActivity card = card("20003");
        waitFor(() -> card.findViewById(R.id.btn3).getVisibility() == View.VISIBLE);
        card.findViewById(R.id.btn3).performClick();
        waitFor(card::isFinishing);
        try {
            assertEquals("删除成功", AppTestSupport.toast());
            // the homework's 未完成 list names the members left: 李华, no more 王芳
            List<String> undone = ImTest.names(ImTest.undone(detail, "作业：缔约过失责任"));
            assertTrue(undone.toString(), undone.contains("李华") && !undone.contains("王芳"));
        } finally {
            restore("10001", "20003");
            idle();
        }
    }

    @Test
    public void aMemberWhoLeavesAndJoinsAgainLeavesAndJoinsTheHomeworksUndoneList() throws Exception {
        // 张明 leaves 主观题冲刺群 (10002, 李华's) from its card (退出该群), then applies to join it again (申请入群)
        ImTest.homework(7103, "10002", "作业：主观题案例一", "写出案例分析");
        JsonObject owner = AppServer.current().store().find("users", "id", 2);
        JsonElement deadline = owner.get("vipDeadline");
        // the chat tab holds the groups he is in, which the card reads
        ActivityController<ImActivity> im = Robolectric.buildActivity(ImActivity.class).setup();
        waitFor(() -> inGroup("10002"));
        try {
            assertEquals("已退出该群", tapOnGroupCard("10002", "退出该群"));
            waitFor(() -> !inGroup("10002"));
            assertEquals("申请成功", tapOnGroupCard("10002", "申请入群"));

            // 李华, the owner, signed in, a 法硕 VIP for the while (the chat is its VIPs'): the homework's 未完成 list holds
            // her, not him
            owner.addProperty("isVip2", 1);
            owner.addProperty("vipDeadline", System.currentTimeMillis() + 3600_000L);
            AppTestSupport.signInAs(2);
            TIMManager.getInstance().login("20002", "sig-user2", null);
            List<String> waiting = undone(1);
            assertTrue(waiting.toString(), waiting.contains("李华") && !waiting.contains("张明"));
            // she sees the application in 系统消息's 群聊 tab and admits him with 同意
            Robolectric.buildActivity(ContactActivity.class).setup().get().findViewById(R.id.new_friend).performClick();
            View requests = AppTestSupport.next(SystemMsgActivity.class).groupFragment.getView();
            waitFor(() -> AppTestSupport.findText(requests, "同意") != null);
            assertTrue(texts(requests).toString(), texts(requests).toString().contains("申请加入主观题冲刺群"));
            AppTestSupport.findText(requests, "同意").performClick();
            waitFor(() -> AppTestSupport.findText(requests, "已加入") != null);
            List<String> joined = undone(2);
            assertTrue(joined.toString(), joined.contains("张明"));
        } finally {
            owner.remove("isVip2");
            owner.add("vipDeadline", deadline);
            AppTestSupport.signInAs(1);
            TIMManager.getInstance().login("20001", "sig-user1", null);
            restore("10002", "20001");
            im.pause().stop().destroy();
            idle();
        }
    }

    /** The names on the 未完成 list of 主观题冲刺群's homework, as its owner opens it once the group's members are loaded. */
    private static List<String> undone(int members) throws Exception {
        return ImTest.names(ImTest.undone(ImTest.groupDetail("10002", "主观题冲刺群", members), "作业：主观题案例一"));
    }

    /** Puts the member back into the group, on the server and in the IM service, as the seed has it. */
    private static void restore(String gid, String member) {
        JsonArray group = AppServer.current().store().find("imGroups", "groupId", gid).getAsJsonArray("members");
        if (!group.contains(new JsonPrimitive(member))) {
            group.add(member);
        }
        TIMGroupManager.adminAddMembers(gid, Collections.singletonList(member));
    }

    private static boolean inGroup(String gid) {
        for (IMGroup g : new java.util.ArrayList<>(IMFragment.groupList)) {
            if (gid.equals(g.getId())) {
                return true;
            }
        }
        return false;
    }

    /** Taps the group card's button once it reads the label; the toast shown when the card has closed. */
    private static String tapOnGroupCard(String gid, String label) throws InterruptedException {
        NameCardActivity card = groupCard(gid);
        TextView button = card.findViewById(R.id.btn2);
        waitFor(() -> label.contentEquals(button.getText()));
        button.performClick();
        waitFor(card::isFinishing);
        return AppTestSupport.toast();
    }

    /** The group's card, found by its number on the search's 找群 tab. */
    private static NameCardActivity groupCard(String gid) throws InterruptedException {
        IMSearchActivity search = Robolectric.buildActivity(IMSearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.edit_content)).setText(gid);
        AppTestSupport.findText(search.findViewById(R.id.tab_layout), "找群").performClick();
        ListView list = search.findViewById(R.id.list_view);
        waitFor(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        NameCardActivity card = AppTestSupport.next(NameCardActivity.class);
        idle();
        return card;
    }

    /** The member's card, opened from the group's member list. */
    private NameCardActivity card(String who) throws InterruptedException {
        detail.findViewById(R.id.group_number).performClick();
        GroupMemberListActivity list = AppTestSupport.next(GroupMemberListActivity.class);
        idle();
        for (int i = 0; i < list.adapter.getCount(); i++) {
            if (who.equals(list.adapter.getItem(i).getMemberInfo().getUser())) {
                list.listView.performItemClick(null, i, i);
            }
        }
        NameCardActivity card = AppTestSupport.next(NameCardActivity.class);
        idle();
        return card;
    }

    private static TIMGroupMemberInfo member(String who) throws InterruptedException {
        AtomicReference<TIMGroupMemberInfo> found = new AtomicReference<>();
        TIMGroupManager.getInstance().getGroupMembers("10001", new TIMValueCallBack<List<TIMGroupMemberInfo>>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(List<TIMGroupMemberInfo> list) {
                for (TIMGroupMemberInfo m : list) {
                    if (m.getUser().equals(who)) {
                        found.set(m);
                    }
                }
            }
        });
        waitFor(() -> found.get() != null);
        return found.get();
    }
}
