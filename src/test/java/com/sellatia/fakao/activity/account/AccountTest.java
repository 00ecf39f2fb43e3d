package com.sellatia.fakao.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.google.gson.JsonObject;
import com.sellatia.fakao.R;
import com.sellatia.user.PartTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.AppServer;

/**
 * About us (/APP/ABOUT_US_ACT_MAP, from the settings page) and clearing records (opened by
 * ResetActivity.startInstanceActivity from the memory book).
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private static final int USER = 1;

    @Before
    public void signIn() throws Exception {
        PartTestSupport.start(USER);
    }

    @Test
    public void aboutUsShowsTheAppAndItsVersion() {
        AboutUsActivity activity = PartTestSupport.open(AboutUsActivity.class, null);
        assertEquals("版本 " + AppUtils.getAppVersionName(), ((TextView) activity.findViewById(R.id.version)).getText().toString());
        assertFalse(AppUtils.getAppVersionName().isEmpty());
    }

    @Test
    public void clearingTheMemoryBookRemovesOnlyItsRecords() throws Exception {
        JsonObject user = PartTestSupport.newUser();
        int me = user.get("id").getAsInt();
        JsonObject recite = new JsonObject();
        recite.addProperty("topicId", 1);
        PartTestSupport.own("reciteRecords", user, recite);
        PartTestSupport.own("reciteRecords", user, recite.deepCopy());
        JsonObject wrongTopic = new JsonObject();
        wrongTopic.addProperty("topicId", 2);
        PartTestSupport.own("wrongTopics", user, wrongTopic);
        ResetActivity activity = PartTestSupport.open(ResetActivity.class, null);
        ((CheckBox) activity.findViewById(R.id.reset_memory)).setChecked(true);
        activity.findViewById(R.id.submit).performClick();
        PartTestSupport.tapDialog("确定清空");
        PartTestSupport.waitFor(() -> AppServer.current().store().where("reciteRecords", "ruserId", me).size() == 0);

        assertEquals(0, AppServer.current().store().where("reciteRecords", "ruserId", me).size());
        assertEquals(1, AppServer.current().store().where("wrongTopics", "ruserId", me).size());
    }

    @Test
    public void leaveRequestsAreListedAndAShortReasonIsRefused() throws Exception {
        int mine = AppServer.current().store().where("offWorks", "ruserId", USER).size();
        OffWorkActivity list = PartTestSupport.open(OffWorkActivity.class, null);
        ListView rows = list.findViewById(R.id.list_view);
        PartTestSupport.waitFor(() -> rows.getAdapter().getCount() == mine);
        assertEquals(mine, rows.getAdapter().getCount());

        AddOffWorkActivity add = PartTestSupport.open(AddOffWorkActivity.class, null);
        ((EditText) add.findViewById(R.id.edit_content)).setText("出差");
        add.findViewById(R.id.submit).performClick();
        assertEquals("请输入10字及以上请假原因", PartTestSupport.toast());
        assertEquals(mine, AppServer.current().store().where("offWorks", "ruserId", USER).size());
    }
}
