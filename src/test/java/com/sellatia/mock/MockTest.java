package com.sellatia.mock;

import static com.sellatia.user.AppTestSupport.click;
import static com.sellatia.user.AppTestSupport.findText;
import static com.sellatia.user.AppTestSupport.newUser;
import static com.sellatia.user.AppTestSupport.open;
import static com.sellatia.user.AppTestSupport.start;
import static com.sellatia.user.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sellatia.mock.mock.MockActivity;
import com.sellatia.mock.mockdesc.MockDescActivity;
import com.sellatia.mock.mockscore.MockScoreActivity;
import com.sellatia.utils.DateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.AppServer;

/**
 * Mock exams: the list (/MOCK/MOCK_ACT_MAP) for a user who has bought nothing, signing up on the description (/MOCK/MOCK_DESC_ACT_MAP)
 * and the score of the sat papers (/MOCK/MOCK_SCORE_ACT_MAP), scored by the server against the key.
 */
@RunWith(RobolectricTestRunner.class)
public class MockTest {

    @Test
    public void listShowsTheMocksOfTheChosenTab() throws Exception {
        newUser();   // user 1 is made a VIP by the chat tests
        MockActivity act = open(MockActivity.class, new Intent().putExtra("defaultTabPosition", 1));
        waitFor(() -> visibleList(act) != null && visibleList(act).getCount() == 2);
        ListView list = visibleList(act);
        assertEquals(2, list.getCount());
        waitFor(() -> list.getChildCount() > 0);
        TextView name = list.getChildAt(0).findViewById(R.id.name);
        assertTrue(name.getText().toString().endsWith("2023年客观题真题卷"));
        assertEquals("180分钟", ((TextView) list.getChildAt(0).findViewById(R.id.time)).getText().toString());

        // 2022's paper is not free; for the new user, who has bought nothing, it opens the VIP dialog
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertNotNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "当前考试为内部班VIP专用。是否前往了解？"));
    }

    @Test
    public void scoreOfEachPaperAndTheWholeGameComesFromTheKey() throws Exception {
        start(1);
        MockScoreActivity act = open(MockScoreActivity.class, new Intent().putExtra("mokaoBean", "{\"id\":1}"));
        LinearLayout scores = act.findViewById(R.id.score_content_layout);
        waitFor(() -> scores.getChildCount() == 3);
        // 卷一: A right, BD sent as DB right, D wrong → 4 of 6; 卷二: A right, C wrong → 3 of 6
        assertNotNull(findText(scores, "7.0/12"));
        assertNotNull(findText(scores, "第2名/2人"));
        assertNotNull(findText(scores, "4.0/6"));
        assertNotNull(findText(scores, "第2名/3人"));
        assertNotNull(findText(scores, "3.0/6"));
    }

    @Test
    public void signingUpMovesTheMockToWaitingForTheExam() throws Exception {
        start(2);
        MockDescActivity act = open(MockDescActivity.class, new Intent().putExtra("mokaoBean", "{\"id\":2}"));
        TextView status = act.findViewById(R.id.status_tv);
        waitFor(() -> "立即报名".contentEquals(status.getText()));
        click(status);
        waitFor(() -> "参加考试".contentEquals(status.getText()));
        assertEquals("参加考试", status.getText().toString());
        assertEquals(1, AppServer.current().store().where("mockSigns", "gameId", 2).size());
        // the share prompt shows the exam's dates, which the sign-up hands over as text
        JsonObject mock = AppServer.current().store().find("mocks", "id", 2);
        String dates = DateUtil.getDateString(mock.get("examBeginDay").getAsLong(), "yyyy.MM.dd") + "~"
                + DateUtil.getDateString(mock.get("examEndDay").getAsLong(), "yyyy.MM.dd");
        assertNotNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), dates));
    }

    /** The list of the mock tab that shows (type 2). */
    static ListView visibleList(MockActivity act) {
        for (androidx.fragment.app.Fragment f : act.getSupportFragmentManager().getFragments()) {
            if (f.getArguments().getInt("type") == 2 && f.getView() != null) {
                return f.getView().findViewById(R.id.list_view);
            }
        }
        return null;
    }
}
