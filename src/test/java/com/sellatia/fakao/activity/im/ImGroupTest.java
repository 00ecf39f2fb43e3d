/*
 * Robolectric tests of group creation, the group detail screen, group files, and user search, each
 * starting signed in as 20001. Each test builds a screen, triggers it, and then waits on either
 * the server store or the shown texts, because the loads return asynchronously. The group helper
 * scans the server's imGroups by name for the creation check.
 */
package com.sellatia.fakao.activity.im;

import static com.sellatia.fakao.activity.im.ImTest.idle;
import static com.sellatia.user.AppTestSupport.texts;
import static com.sellatia.user.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sellatia.fakao.R;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.user.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

/**
 * Groups: creating one, its detail and members, its files, and finding a user by number, as user1 (张明)
 * on the IM service stand-in and the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ImGroupTest {

    @Before
    public void setUp() throws Exception {
        ImTest.signIn();
    }

    @Test
    public void createGroupNeedsANameThenTheServerHoldsIt() throws Exception {
        CreateGroupActivity act = Robolectric.buildActivity(CreateGroupActivity.class).setup().get();
        View done = ((TitleView) act.findViewById(R.id.title_view)).rightText1;
        // The first tap, with an empty name, shows a toast and stores nothing.
        done.performClick();
        idle();
        assertEquals("请输入群名称", AppTestSupport.toast());

        ((EditText) act.findViewById(R.id.edit_content)).setText("刑法冲刺小组");
        done.performClick();
        // Waits for the server row, then checks that its owner is the signed-in id 20001.
        waitFor(() -> group("刑法冲刺小组") != null);
        JsonObject g = group("刑法冲刺小组");
        assertNotNull(g);
        assertEquals("20001", g.get("owner").getAsString());
        // The screen closes after success, and the success toast is read after that.
        waitFor(act::isFinishing);
        assertEquals("创建成功", AppTestSupport.toast());
    }

    @Test
    public void groupDetailShowsItsNameAndMembers() throws Exception {
        // the chat of the group loads its members; its detail screen shows them
        Activity act = ImTest.groupDetail();
        String shown = texts(act.getWindow().getDecorView()).toString();
        assertTrue(shown, shown.contains("2024法考一班"));
        // The member count in this text comes from the members the group's chat loaded.
        assertTrue(shown, shown.contains("查看3名群成员"));
        assertTrue(shown, shown.contains("张明"));
    }

    @Test
    public void groupFilesListTheGroupsFolders() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupFileActivity.class).putExtra("gid", "10001");
        Activity act = Robolectric.buildActivity(GroupFileActivity.class, intent).setup().get();
        View list = act.findViewById(R.id.list_view);
        // The folders load asynchronously, so the test waits until the text shows.
        waitFor(() -> texts(list).toString().contains("讲义"));
        assertTrue(texts(list).toString(), texts(list).toString().contains("讲义"));
    }

    @Test
    public void searchFindsAUserByNumber() throws Exception {
        Activity act = Robolectric.buildActivity(IMSearchActivity.class).setup().get();
        EditText edit = act.findViewById(R.id.edit_content);
        // Searching with an empty field shows a toast and sends no query.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        assertEquals("请输入觉晓号", AppTestSupport.toast());

        edit.setText("20002");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View list = act.findViewById(R.id.list_view);
        waitFor(() -> texts(list).toString().contains("李华"));
        assertTrue(texts(list).toString(), texts(list).toString().contains("李华"));
    }

    @Test
    public void aFoundUserStaysOpenableAfterTheFieldIsClearedAndTheGroupTabChosen() throws Exception {
        Activity act = Robolectric.buildActivity(IMSearchActivity.class).setup().get();
        EditText edit = act.findViewById(R.id.edit_content);
        edit.setText("20002");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView list = act.findViewById(R.id.list_view);
        waitFor(() -> texts(list).toString().contains("李华"));

        // an empty field searches no group, so the list still shows the user found before
        edit.setText("");
        AppTestSupport.findText(act.findViewById(R.id.tab_layout), "找群").performClick();
        idle();
        // The click passes a null view at position 0; the started name card must carry uid 20002.
        list.performItemClick(null, 0, 0);
        assertEquals("20002", AppTestSupport.started(NameCardActivity.class).getStringExtra("uid"));
    }

    private static JsonObject group(String name) {
        // Returns the first group with that name, or null while none is stored yet, which the
        // waitFor above polls on.
        for (JsonElement e : AppServer.current().store().list("imGroups")) {
            if (name.equals(e.getAsJsonObject().get("name").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
