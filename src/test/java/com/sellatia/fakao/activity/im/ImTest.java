package com.sellatia.fakao.activity.im;

import static com.sellatia.user.AppTestSupport.rowTexts;
import static com.sellatia.user.AppTestSupport.texts;
import static com.sellatia.user.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.account.ActivationActivity;
import com.sellatia.fakao.entry.CustomMessage;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.user.AppTestSupport;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.friendship.TIMFriendRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import server.AppServer;
import server.ImEndpoints;

/**
 * Chat and groups: the conversation list, a chat, and a group's daily questions, on the IM service
 * stand-in and the server stand-in, as user1 (张明) of the server's seed, a 法硕 VIP by a code of the test's own.
 */
@RunWith(RobolectricTestRunner.class)
public class ImTest {

    @Before
    public void setUp() throws Exception {
        signIn();
    }

    /**
     * 张明 (user 1, IM 20001) signed in through the app's login as a 法硕 VIP (see fashuoVip), to whom the server gives
     * the chat's identity; the IM service set up and logged in with the identity that the app holds.
     */
    static void signIn() throws Exception {
        // the screens of earlier tests are never destroyed: LocalBroadcastManager, made once for the process, would
        // let their receivers hear this test's login and activation
        Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
        AppTestSupport.start(1);
        fashuoVip(1);
        assertEquals("20001", UserRouterService.getUserIdentifier());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        MyApplication.getMyApplication().initIm(null, true);
        TIMManager.getInstance().login(UserRouterService.getUserIdentifier(), UserRouterService.getUserSig(), null);
        idle();
    }

    /**
     * The signed-in user made a 法硕 VIP: an inner-class code of the test's own redeemed on the app's activation form
     * (as the code page opens it for a 法硕 code, with the study times the server answered), then signed in again.
     */
    public static void fashuoVip(int userId) throws Exception {
        JsonObject code = AppTestSupport.activationCode(1, 2);
        ActivationActivity act = AppTestSupport.open(ActivationActivity.class, new Intent().putExtra("title", "法硕VIP激活")
                .putExtra("code", code.get("code").getAsString()).putExtra("time", "[\"60\",\"120\"]").putExtra("mockType", 2));
        assertNull(act.findViewById(R.id.study_area_layout));   // the 法硕 form asks for no 考区
        ((EditText) act.findViewById(R.id.user_name)).setText("张明");
        act.findViewById(R.id.study_time_layout).performClick();
        AppTestSupport.tapDialog("2小时");
        int[] rows = {R.id.study_law_layout, R.id.study_status_layout};
        String[] picks = {"法学专业", "在校学生"};
        for (int i = 0; i < rows.length; i++) {
            act.findViewById(rows[i]).performClick();
            String pick = picks[i];
            waitFor(() -> ShadowDialog.getLatestDialog().isShowing()
                    && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString().contains(pick));
            // the choice of an earlier activation comes marked
            View row = AppTestSupport.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), pick);
            AppTestSupport.tapDialog(row != null ? pick : pick + "  ✓");
        }
        act.findViewById(R.id.submit).performClick();
        waitFor(act::isFinishing);
        AppTestSupport.signInAs(userId);
    }

    @Test
    public void conversationListShowsTheMessageAFriendSent() throws Exception {
        // 李华 (user2) writes to 张明 first
        TIMManager.getInstance().login("20002", "sig-user2", null);
        TIMManager.getInstance().getConversation(TIMConversationType.C2C, "20001")
                .sendMessage(CustomMessage.createTextMessage("明天一起背法条", new ArrayList<>()), null);
        idle();
        TIMManager.getInstance().logout(null);

        Activity act = Robolectric.buildActivity(ImActivity.class).setup().get();
        RecyclerView list = act.findViewById(R.id.list_view);
        waitFor(() -> texts(list).toString().contains("明天一起背法条"));
        assertTrue(texts(list).toString(), texts(list).toString().contains("明天一起背法条"));
        assertEquals("20001", TIMManager.getInstance().getLoginUser());
    }

    /** The conversation list, restored by the system when the screen turns, comes back with its back arrow. */
    @Test
    public void conversationListComesBackWithItsBackArrowWhenTheScreenTurns() throws Exception {
        ActivityController<ImActivity> im = Robolectric.buildActivity(ImActivity.class).setup();
        im.recreate();
        idle();
        assertEquals(View.VISIBLE, im.get().findViewById(R.id.im_back_iv).getVisibility());
    }

    @Test
    public void chatSendsTextIntoBothConversations() throws Exception {
        ChatActivity act = chat("20002", 1, "李华");
        // an empty text is refused and nothing is sent (other tests of the process may have written before)
        TIMConversation mine = TIMManager.getInstance().getConversation(TIMConversationType.C2C, "20002");
        TIMMessage before = mine.getLastMsg();
        act.findViewById(R.id.send).performClick();
        idle();
        assertEquals(before, mine.getLastMsg());

        ((EditText) act.findViewById(R.id.edit_content)).setText("周六一起去图书馆");
        act.findViewById(R.id.send).performClick();
        waitFor(() -> mine.getLastMsg() != before);
        assertEquals("周六一起去图书馆", new CustomMessage(mine.getLastMsg()).getNormalMessage().getContent());
        TIMManager.getInstance().login("20002", "sig-user2", null);
        TIMConversation peers = TIMManager.getInstance().getConversation(TIMConversationType.C2C, "20001");
        assertEquals("周六一起去图书馆", new CustomMessage(peers.getLastMsg()).getNormalMessage().getContent());
    }

    @Test
    public void chatSendsAFileThroughTheOssBucket() throws Exception {
        ChatActivity chat = chat("20003", 1, "王芳");
        TIMConversation conv = TIMManager.getInstance().getConversation(TIMConversationType.C2C, "20003");
        TIMMessage before = conv.getLastMsg();
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "民法笔记.txt");
        Files.write(file.toPath(), "第二十条 正当防卫".getBytes(StandardCharsets.UTF_8));
        // what the file picker (request 1003) hands back
        chat.onActivityResult(1003, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("paths", new ArrayList<>(Collections.singletonList(file.getPath()))));
        waitFor(() -> conv.getLastMsg() != before);
        CustomMessage.NormalMessage sent = new CustomMessage(conv.getLastMsg()).getNormalMessage();
        assertEquals("民法笔记.txt", sent.getContent());
        // the bytes went to the bucket on the server, under the key that the message's url names
        String key = URLDecoder.decode(sent.getUrl().substring(sent.getUrl().indexOf("/file/") + 1), "UTF-8");
        assertEquals("第二十条 正当防卫", new String(ImEndpoints.OBJECTS.get(key), StandardCharsets.UTF_8));
    }

    @Test
    public void aDailyQuestionOfTheGroupIsAnsweredAndReopensWithItsAnswer() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DailyQuestionActivity.class).putExtra("gid", "10001");
        DailyQuestionActivity act = Robolectric.buildActivity(DailyQuestionActivity.class, intent).setup().get();
        ListView list = act.findViewById(R.id.list_view);
        waitFor(() -> texts(list).toString().contains("紧急避险"));
        assertTrue(texts(list).toString(), texts(list).toString().contains("正当防卫的起因条件是什么？"));

        DailyQuestionDetailActivity detail = open(act, "紧急避险能否损害第三人利益？");
        ((EditText) detail.findViewById(R.id.edit_content)).setText("可以");
        detail.findViewById(R.id.submit).performClick();
        waitFor(detail::isFinishing);
        assertEquals("提交成功", AppTestSupport.toast());

        act = Robolectric.buildActivity(DailyQuestionActivity.class, intent).setup().get();
        DailyQuestionActivity again = act;
        waitFor(() -> again.questionList.size() >= 2);
        DailyQuestionDetailActivity answered = open(act, "紧急避险能否损害第三人利益？");
        waitFor(() -> answered.findViewById(R.id.bottom_sheet).getVisibility() == View.VISIBLE);
        assertEquals("可以", ((TextView) answered.findViewById(R.id.my_answer)).getText().toString());
        assertEquals(View.GONE, answered.findViewById(R.id.answer_layout).getVisibility());
    }

    /** The question's detail, opened by tapping its row of the list. */
    private static DailyQuestionDetailActivity open(DailyQuestionActivity act, String title) throws Exception {
        ListView list = act.findViewById(R.id.list_view);
        for (int i = 0; i < act.questionList.size(); i++) {
            if (title.equals(act.questionList.get(i).getTitle())) {
                list.performItemClick(null, i, i);
            }
        }
        return AppTestSupport.next(DailyQuestionDetailActivity.class);
    }

    /** A chat as the conversation list opens it: with a friend (type 1) or a group (type 2). */
    static ChatActivity chat(String gid, int type, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("gid", gid).putExtra("type", type).putExtra("name", name);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        idle();
        return chat;
    }

    /** The detail screen of 2024法考一班 (10001), opened once the group's chat has loaded its three members. */
    static GroupDetailActivity groupDetail() throws Exception {
        return groupDetail("10001", "2024法考一班", 3);
    }

    /** The detail screen of the group, opened once the group's chat has loaded its members. */
    static GroupDetailActivity groupDetail(String gid, String name, int members) throws Exception {
        chat(gid, 2, name);
        waitFor(() -> ChatActivity.groupMemberList != null && ChatActivity.groupMemberList.size() == members);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupDetailActivity.class)
                .putExtra("gid", gid).putExtra("name", name);
        GroupDetailActivity detail = Robolectric.buildActivity(GroupDetailActivity.class, intent).setup().get();
        idle();
        return detail;
    }

    /**
     * The 未完成 list of the group's homework of that title: the homework list that the group's detail screen opens,
     * where its owner taps 查看未完成学员.
     */
    static UndoListActivity undone(Activity detail, String title) throws Exception {
        ListView rows = actions(detail, R.id.homework, title).findViewById(R.id.list_view);
        View row = rows.getAdapter().getView(rowOf(rows, title), null, rows);
        assertTrue(texts(row).toString(), texts(row).contains("查看未完成学员"));
        row.findViewById(R.id.check_undo).performClick();
        UndoListActivity undo = AppTestSupport.next(UndoListActivity.class);
        idle();
        return undo;
    }

    /** The names that the 未完成 list shows, each row's. */
    static List<String> names(UndoListActivity undo) {
        ListView rows = undo.findViewById(R.id.list_view);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            names.add(AppTestSupport.text(rows.getAdapter().getView(i, null, rows), R.id.name));
        }
        return names;
    }

    /**
     * The list of the group's homework (R.id.homework) or notices (R.id.group_ann) that its detail screen opens, once
     * it shows that title among all its rows (other classes of the JVM publish homework in the same group).
     */
    static GroupActionListActivity actions(Activity detail, int entry, String title) throws Exception {
        AppTestSupport.resetClicks();
        detail.findViewById(entry).performClick();
        GroupActionListActivity list = AppTestSupport.next(GroupActionListActivity.class);
        waitFor(() -> rowTexts(list.findViewById(R.id.list_view)).contains(title));
        return list;
    }

    /** The position of the row of the list that shows that title. */
    static int rowOf(ListView rows, String title) {
        for (int i = 0; i < rows.getCount(); i++) {
            if (texts(rows.getAdapter().getView(i, null, rows)).contains(title)) {
                return i;
            }
        }
        throw new AssertionError(title + " not in " + rowTexts(rows));
    }

    /**
     * 张明 bound to the back office as a teacher (userIdTwo: his id there, which only the back office sets), signed
     * in again so that the app holds it; the test removes it when done.
     */
    static JsonObject teacher() {
        JsonObject me = AppServer.current().store().find("users", "id", 1);
        me.addProperty("userIdTwo", 7);
        AppTestSupport.signInAs(1);
        return me;
    }

    /** The others and 张明 (20001) ask each other to be friends on the IM service. */
    static void befriend(String... others) {
        for (String other : others) {
            TIMManager.getInstance().login(other, "sig", null);
            TIMFriendshipManager.getInstance().addFriend(new TIMFriendRequest("20001"), null);
            TIMManager.getInstance().login("20001", "sig-user1", null);
            TIMFriendshipManager.getInstance().addFriend(new TIMFriendRequest(other), null);
        }
        idle();
    }

    /** A homework of the group of the test's own, open for an hour, not handed in by 张明. */
    static void homework(int swgId, String gid, String title, String content) {
        if (AppServer.current().store().find("imActions", "swgId", swgId) != null) {
            return;
        }
        JsonObject work = new JsonObject();
        work.addProperty("swgId", swgId);
        work.addProperty("groupId", gid);
        work.addProperty("type", 2);
        work.addProperty("title", title);
        work.addProperty("content", content);
        work.addProperty("username", "张明");
        work.addProperty("beginDate", System.currentTimeMillis());
        work.addProperty("endDate", System.currentTimeMillis() + 3600_000L);
        work.addProperty("createTime", System.currentTimeMillis());
        AppServer.current().store().add("imActions", work);
    }

    /** What the IM service answers when the user writes in the group 10001: "" once sent, else why not. */
    static String speak(String who, String text) throws InterruptedException {
        TIMManager.getInstance().login(who, "sig", null);
        AtomicReference<String> answer = new AtomicReference<>();
        TIMManager.getInstance().getConversation(TIMConversationType.Group, "10001")
                .sendMessage(CustomMessage.createTextMessage(text, new ArrayList<>()), new TIMValueCallBack<TIMMessage>() {
                    @Override
                    public void onError(int code, String desc) {
                        answer.set(desc);
                    }

                    @Override
                    public void onSuccess(TIMMessage msg) {
                        answer.set("");
                    }
                });
        waitFor(() -> answer.get() != null);
        TIMManager.getInstance().login("20001", "sig-user1", null);
        return String.valueOf(answer.get());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
