package com.sellatia.fakao.activity.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.CustomMessage;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import server.AppServer;
import server.ImEndpoints;

/**
 * Chat and groups: the conversation list, a chat, and a group's daily questions, on the IM service
 * stand-in and the server stand-in, as user1 (张明) of the server's seed.
 */
@RunWith(RobolectricTestRunner.class)
public class ImTest {

    @Before
    public void setUp() throws Exception {
        AppServer.startLocal();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // the app runs as 法硕 (Config.getCurrentAppType() is 2): its VIP flag and IM identity are the "Two" fields,
        // which the screen reloads from the server's user record
        JsonObject me = AppServer.current().store().find("users", "id", 1);
        me.addProperty("isVip2", 1);
        me.addProperty("identifierTwo", "20001");
        me.addProperty("sigTwo", "sig-user1");
        // a VIP of 法硕 holds its batch, as the home page expects of one
        me.add("batchList", com.google.gson.JsonParser.parseString("[{\"batch\":1,\"mockType\":2,\"vipId\":1}]"));
        UserRouterService.saveUserInfo("{\"id\":1,\"token\":\"t1\",\"phone\":\"13800000001\",\"name\":\"张明\","
                + "\"isVip2\":1,\"identifierTwo\":\"20001\",\"sigTwo\":\"sig-user1\","
                + "\"batchList\":[{\"batch\":1,\"mockType\":2,\"vipId\":1}]}");
        MyApplication.getMyApplication().initIm(null, true);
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
        waitFor(() -> texts(list).contains("明天一起背法条"));
        assertTrue(texts(list), texts(list).contains("明天一起背法条"));
        assertEquals("20001", TIMManager.getInstance().getLoginUser());
    }

    @Test
    public void chatSendsTextIntoBothConversations() throws Exception {
        TIMManager.getInstance().login("20001", "sig-user1", null);
        idle();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("gid", "20002").putExtra("type", 1).putExtra("name", "李华");
        ChatActivity act = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        idle();
        // an empty text is refused and nothing is sent
        act.findViewById(R.id.send).performClick();
        idle();
        TIMConversation mine = TIMManager.getInstance().getConversation(TIMConversationType.C2C, "20002");
        assertEquals(null, mine.getLastMsg());

        ((EditText) act.findViewById(R.id.edit_content)).setText("周六一起去图书馆");
        act.findViewById(R.id.send).performClick();
        waitFor(() -> mine.getLastMsg() != null);
        assertEquals("周六一起去图书馆", new CustomMessage(mine.getLastMsg()).getNormalMessage().getContent());
        TIMManager.getInstance().login("20002", "sig-user2", null);
        TIMConversation peers = TIMManager.getInstance().getConversation(TIMConversationType.C2C, "20001");
        assertEquals("周六一起去图书馆", new CustomMessage(peers.getLastMsg()).getNormalMessage().getContent());
    }

    @Test
    public void chatSendsAFileThroughTheOssBucket() throws Exception {
        TIMManager.getInstance().login("20001", "sig-user1", null);
        idle();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("gid", "20003").putExtra("type", 1).putExtra("name", "王芳");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "民法笔记.txt");
        Files.write(file.toPath(), "第二十条 正当防卫".getBytes(StandardCharsets.UTF_8));
        // what the file picker (request 1003) hands back
        chat.onActivityResult(1003, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("paths", new ArrayList<>(Collections.singletonList(file.getPath()))));
        TIMConversation conv = TIMManager.getInstance().getConversation(TIMConversationType.C2C, "20003");
        waitFor(() -> conv.getLastMsg() != null);
        CustomMessage.NormalMessage sent = new CustomMessage(conv.getLastMsg()).getNormalMessage();
        assertEquals("民法笔记.txt", sent.getContent());
        // the bytes went to the bucket on the server, under the key that the message's url names
        String key = URLDecoder.decode(sent.getUrl().substring(sent.getUrl().indexOf("/file/") + 1), "UTF-8");
        assertEquals("第二十条 正当防卫", new String(ImEndpoints.OBJECTS.get(key), StandardCharsets.UTF_8));
    }

    @Test
    public void dailyQuestionsOfTheGroupAreListed() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DailyQuestionActivity.class).putExtra("gid", "10001");
        Activity act = Robolectric.buildActivity(DailyQuestionActivity.class, intent).setup().get();
        View list = act.findViewById(R.id.list_view);
        waitFor(() -> texts(list).contains("紧急避险"));
        assertTrue(texts(list), texts(list).contains("正当防卫的起因条件是什么？"));
        assertTrue(texts(list), texts(list).contains("紧急避险能否损害第三人利益？"));
    }

    static String texts(View v) {
        StringBuilder out = new StringBuilder();
        if (v instanceof TextView) {
            out.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out.toString();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
    }
}
