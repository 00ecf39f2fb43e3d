package com.sellatia.fakao.activity.im;

import static com.sellatia.fakao.activity.im.ImTest.idle;
import static com.sellatia.fakao.activity.im.ImTest.texts;
import static com.sellatia.fakao.activity.im.ImTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sellatia.fakao.R;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.user.PartTestSupport;
import com.tencent.imsdk.TIMManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

/**
 * A group's actions: its owner 张明 (20001) publishes homework from the group's homework list, and hands one in,
 * opened from the group's detail screen as the app opens them.
 */
@RunWith(RobolectricTestRunner.class)
public class ImActionTest {

    private GroupActionListActivity list;

    @Before
    public void setUp() throws Exception {
        new ImTest().setUp();
        PartTestSupport.resetClicks();
        TIMManager.getInstance().login("20001", "sig-user1", null);
        idle();
        // the group's chat loads its members (the owner may publish), its detail opens the homework list
        Intent chat = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("gid", "10001").putExtra("type", 2).putExtra("name", "2024法考一班");
        Robolectric.buildActivity(ChatActivity.class, chat).setup();
        waitFor(() -> ChatActivity.groupMemberList != null && ChatActivity.groupMemberList.size() == 3);
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), GroupDetailActivity.class)
                .putExtra("gid", "10001").putExtra("name", "2024法考一班");
        Activity act = Robolectric.buildActivity(GroupDetailActivity.class, detail).setup().get();
        idle();
        act.findViewById(R.id.homework).performClick();
        Intent intent = PartTestSupport.started(GroupActionListActivity.class);
        assertNotNull(intent);
        list = Robolectric.buildActivity(GroupActionListActivity.class, intent).setup().get();
        waitFor(() -> texts(list.findViewById(R.id.list_view)).contains("作业：案例分析一"));
    }

    @Test
    public void ownerPublishesHomeworkAndTheListShowsIt() throws Exception {
        ((TitleView) list.findViewById(R.id.title_view)).right1.performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(CreateGroupActionActivity.class.getName(), intent.getComponent().getClassName());
        CreateGroupActionActivity create = Robolectric.buildActivity(CreateGroupActionActivity.class, intent).setup().get();
        TitleView title = create.findViewById(R.id.title_view);
        title.rightText1.performClick();
        idle();
        assertEquals("请输入标题", PartTestSupport.toast());

        ((EditText) create.findViewById(R.id.title)).setText("作业：合同效力案例");
        ((EditText) create.findViewById(R.id.edit_content)).setText("写出合同是否有效及理由");
        title.rightText1.performClick();
        waitFor(create::isFinishing);
        assertEquals("发布成功", PartTestSupport.toast());
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());

        shadowOf(list).receiveResult(intent, Activity.RESULT_OK, null);
        ListView rows = list.findViewById(R.id.list_view);
        waitFor(() -> rowTexts(rows).contains("作业：合同效力案例"));
        assertTrue(rowTexts(rows), rowTexts(rows).contains("作业：合同效力案例"));
        assertTrue(rowTexts(rows), rowTexts(rows).contains("作业：案例分析一"));
    }

    @Test
    public void homeworkIsHandedInWithItsText() throws Exception {
        // a homework of this test's own, still open
        JsonObject work = new JsonObject();
        work.addProperty("swgId", 7001);
        work.addProperty("groupId", "10001");
        work.addProperty("type", 2);
        work.addProperty("title", "作业：物权变动");
        work.addProperty("content", "说明物权变动的公示原则");
        work.addProperty("username", "张明");
        work.addProperty("beginDate", System.currentTimeMillis());
        work.addProperty("endDate", System.currentTimeMillis() + 3600_000L);
        work.addProperty("createTime", System.currentTimeMillis());
        if (AppServer.current().store().find("imActions", "swgId", 7001) == null) {
            AppServer.current().store().add("imActions", work);
        }
        JsonObject before = done(7001);
        if (before != null) {
            AppServer.current().store().remove("imDone", before.get("id").getAsInt());
        }
        list = Robolectric.buildActivity(GroupActionListActivity.class, list.getIntent()).setup().get();
        ListView rows = list.findViewById(R.id.list_view);
        waitFor(() -> rowTexts(rows).contains("作业：物权变动"));
        int row = -1;
        for (int i = 0; i < rows.getCount(); i++) {
            if (texts(rows.getAdapter().getView(i, null, rows)).contains("作业：物权变动")) {
                row = i;
            }
        }
        rows.performItemClick(null, row, row);
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(HomeworkActivity.class.getName(), intent.getComponent().getClassName());
        HomeworkActivity work1 = Robolectric.buildActivity(HomeworkActivity.class, intent).setup().get();
        idle();
        work1.findViewById(R.id.submit).performClick();
        idle();
        assertEquals("请输入内容", PartTestSupport.toast());

        ((EditText) work1.findViewById(R.id.edit_content)).setText("登记生效，交付转移");
        work1.findViewById(R.id.submit).performClick();
        waitFor(() -> done(7001) != null);
        JsonObject handedIn = done(7001);
        assertNotNull(handedIn);
        assertEquals("登记生效，交付转移", handedIn.get("userContent").getAsString());
        waitFor(() -> "提交成功".equals(PartTestSupport.toast()));
        assertEquals("提交成功", PartTestSupport.toast());
    }

    /**
     * The texts of every row of the list, not only of those that fit on the screen: other classes of the JVM
     * publish homework in the same group.
     */
    private static String rowTexts(ListView rows) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; rows.getAdapter() != null && i < rows.getAdapter().getCount(); i++) {
            out.append(texts(rows.getAdapter().getView(i, null, rows)));
        }
        return out.toString();
    }

    private static JsonObject done(int swgId) {
        for (JsonElement e : AppServer.current().store().where("imDone", "swgId", swgId)) {
            if (e.getAsJsonObject().get("ruserId").getAsInt() == 1) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
