/*
 * Robolectric tests that sit the 卷一 of the 2023 past paper as a new user and check the exam
 * records that AppServer's store keeps under "mockExams". choosePaper opens the past-papers tab,
 * taps the paper and its 卷一, and the tests then wait for the MockNoticeDialog. Confirming the
 * notice starts PracticeActivity with the server's examId and MockTimeService with the remaining
 * seconds. handIn waits for that examId before committing. sitting() gives the user's records with
 * status 0, which these tests treat as the exam still running.
 */
package com.sellatia.mock;

import static com.sellatia.fakao.activity.study.PracticeTestSupport.choose;
import static com.sellatia.fakao.activity.study.PracticeTestSupport.commit;
import static com.sellatia.user.AppTestSupport.findText;
import static com.sellatia.user.AppTestSupport.newUser;
import static com.sellatia.user.AppTestSupport.open;
import static com.sellatia.user.AppTestSupport.next;
import static com.sellatia.user.AppTestSupport.started;
import static com.sellatia.user.AppTestSupport.tapDialog;
import static com.sellatia.user.AppTestSupport.text;
import static com.sellatia.user.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sellatia.fakao.activity.study.PracticeActivity;
import com.sellatia.fakao.activity.study.PracticeResultActivity;
import com.sellatia.fakao.dialog.MockNoticeDialog;
import com.sellatia.fakao.service.MockTimeService;
import com.sellatia.mock.mock.MockActivity;
import com.sellatia.report.data.DataActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.AppServer;

/**
 * Sitting a past paper from the mock list (/MOCK/MOCK_ACT_MAP): the chosen paper's exam starts on the
 * server with the paper's time and opens with its timer, and a second start while it runs offers to go on
 * or start again.
 */
@RunWith(RobolectricTestRunner.class)
public class MockSitTest {

    @Test
    public void choosingAPaperStartsItsTimedExam() throws Exception {
        JsonObject user = newUser();
        // Taken before the paper is chosen, so createTime >= before shows the record was made by
        // this test.
        long before = System.currentTimeMillis();
        choosePaper();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MockNoticeDialog);
        assertNotNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        JsonObject exam = sitting(user).get(0).getAsJsonObject();
        assertEquals(104, exam.get("paperId").getAsInt());
        long length = exam.get("examDeadlineTime").getAsLong() - exam.get("createTime").getAsLong();
        // 180 minutes × 60000 ms = 10,800,000 ms between creation and deadline.
        assertEquals(180 * 60000L, length);
        assertTrue(exam.get("createTime").getAsLong() >= before);

        // the notice taken, the paper opens with its two choices and its timer runs from the paper's 180 minutes
        tapDialog("确定");
        Intent paper = started(PracticeActivity.class);
        assertEquals(exam.get("id").getAsInt(), paper.getIntExtra("examId", 0));
        assertEquals(2, JSON.parseArray(paper.getStringExtra("topicList")).size());
        // Takes the next service the application started, which should be the timer.
        Intent timer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MockTimeService.class.getName(), timer.getComponent().getClassName());
        // The time extra is in seconds. It must lie between 10791 and 10800, which allows up to
        // ten seconds between exam creation and timer start.
        assertTrue(timer.getLongExtra("time", 0) > 180 * 60 - 10 && timer.getLongExtra("time", 0) <= 180 * 60);
    }

    @Test
    public void handedInPaperIsMarkedAgainstTheKeyAndItsResultOpens() throws Exception {
        JsonObject user = newUser();
        choosePaper();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MockNoticeDialog);
        tapDialog("确定");
        PracticeActivity paper = next(PracticeActivity.class);
        // Runs the posted main-thread work so the questions are on screen before answers are
        // chosen.
        shadowOf(Looper.getMainLooper()).idle();
        choose(paper, "民事诉讼中，当事人对自己提出的主张，有责任提供证据，这是？", 3);   // D, the key
        choose(paper, "下列属于物权的有？", 0);                                            // A, the key is AC
        // 10800 − 3600 = 7200 seconds, which the result screen shows as 2时0分0秒 below.
        MockTimeService.mockTimeLeft = 60 * 60;   // 120 of its 180 minutes spent
        handIn(paper);
        View shown = next(PracticeResultActivity.class).getWindow().getDecorView();
        // Only one record exists for a new user, so get(0) is this sitting.
        JsonObject exam = AppServer.current().store().where("mockExams", "ruserId", user.get("id").getAsInt()).get(0).getAsJsonObject();
        assertEquals(3, exam.get("status").getAsInt());
        // Only the first answer matches its key; A alone against AC scores as not correct.
        assertEquals("1", text(shown, R.id.correct));
        assertEquals("做题时间：2时0分0秒", text(shown, R.id.cost_time));
        // the past paper, sat without a sign-up, counts on the data page
        TextView mocks = open(DataActivity.class, new Intent()).findViewById(com.sellatia.report.R.id.mock_num_tv);
        waitFor(() -> "1".contentEquals(mocks.getText()));
        assertEquals("1", mocks.getText().toString());
    }

    /** Hands the paper in from its answer sheet, once the server has begun its exam. */
    public static void handIn(PracticeActivity paper) throws InterruptedException {
        waitFor(() -> paper.getExamId() > 0);   // the hand-in needs the exam the server began
        commit(paper);
    }


    @Test
    public void startingAgainWhileItRunsOffersToGoOnOrRestart() throws Exception {
        JsonObject user = newUser();
        choosePaper();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MockNoticeDialog);
        // The running exam's randomNumber is kept so the restarted sitting can be told apart from
        // it.
        String first = sitting(user).get(0).getAsJsonObject().get("randomNumber").getAsString();
        // The dialog is dismissed so that dialogText sees the dialog the second choice opens, not
        // this one.
        ShadowDialog.getLatestDialog().dismiss();

        choosePaper();
        // A status-0 exam already exists for this paper, so the choice offers 重开考试 and 继续上次
        // instead of the notice.
        waitFor(() -> dialogText("重开考试") != null);
        assertNotNull(dialogText("继续上次"));
        tapDialog("重开考试");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MockNoticeDialog);
        JsonArray now = sitting(user);
        // Restarting leaves exactly one running exam, and its randomNumber differs from the first.
        assertEquals(1, now.size());
        assertNotEquals(first, now.get(0).getAsJsonObject().get("randomNumber").getAsString());
    }

    /** Opens the past papers, taps 2023年客观题真题卷 and its 卷一. */
    private static void choosePaper() throws Exception {
        MockActivity act = open(MockActivity.class, new Intent().putExtra("defaultTabPosition", 1));
        // A one-element array lets the waitFor lambda store the list it finds, since a local
        // variable used in a lambda cannot be reassigned.
        ListView[] list = new ListView[1];
        waitFor(() -> (list[0] = MockTest.visibleList(act)) != null && list[0].getChildCount() > 0);
        // The loop does not break, so every row whose name ends with the paper name is tapped.
        for (int i = 0; i < list[0].getChildCount(); i++) {
            TextView name = list[0].getChildAt(i).findViewById(R.id.name);
            if (name.getText().toString().endsWith("2023年客观题真题卷")) {
                list[0].performItemClick(list[0].getChildAt(i), i, i);
            }
        }
        waitFor(() -> dialogText("卷一（180分钟）") != null);
        tapDialog("卷一（180分钟）");
    }

    private static TextView dialogText(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null when no dialog exists or the latest one is hidden, so a dismissed dialog
        // counts as absent in waits.
        return dialog == null || !dialog.isShowing() ? null : (TextView) findText(dialog.getWindow().getDecorView(), text);
    }

    private static JsonArray sitting(JsonObject user) {
        JsonArray out = new JsonArray();
        for (com.google.gson.JsonElement e : AppServer.current().store().where("mockExams", "ruserId", user.get("id").getAsInt())) {
            // Only status-0 records count; the hand-in test shows a marked exam at status 3.
            if (e.getAsJsonObject().get("status").getAsInt() == 0) {
                out.add(e);
            }
        }
        return out;
    }
}
