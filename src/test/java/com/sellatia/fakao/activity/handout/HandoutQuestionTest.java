/*
 * Robolectric tests of the handout-question screens, run against the in-memory store that
 * AppServer.current() exposes. Each test starts from AppTestSupport.start(1). The list test
 * expects two stored questions and reads a third after a store write plus the add broadcast. The
 * notice test opens one question by id and reads its answer from the row view. The submit test
 * checks the missing-picture toast, then adds a picture and finds both the content and the
 * picture's file name in the stored record.
 */
package com.sellatia.fakao.activity.handout;

import static com.sellatia.user.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import com.sellatia.user.AppTestSupport;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonObject;
import com.sellatia.Constant;
import com.sellatia.fakao.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

/**
 * The user's handout questions (as "讲义勘误" in the user's page opens them) and one question a notice points at.
 */
@RunWith(RobolectricTestRunner.class)
public class HandoutQuestionTest {

    @Before
    public void signIn() throws Exception {
        // Runs before each test, so every screen below opens in the same signed-in state; the
        // question added in the first test carries ruserId 1 to match this argument.
        AppTestSupport.start(1);
    }

    @Test
    public void listsTheQuestionsAndTakesUpANewOne() throws Exception {
        PublishedHandoutQuestionActivity act = Robolectric.buildActivity(PublishedHandoutQuestionActivity.class).setup().get();
        ListView list = act.findViewById(R.id.recycler_view);
        // The rows arrive asynchronously, so the count is polled; the assert after it reports the
        // real count should the wait end without reaching 2.
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals(2, list.getAdapter().getCount());

        // a question asked in the meantime (as HandoutQuestionActivity submits it) shows after its broadcast
        JsonObject q = new JsonObject();
        q.addProperty("ruserId", 1);
        q.addProperty("type", 2);
        q.addProperty("bookName", "物权讲义");
        q.addProperty("pageNum", 3);
        q.addProperty("questContent", "第3页的图是否印错？");
        q.addProperty("answerContent", "");
        // Writing to the store alone is not what the test counts on: the list only goes from 2 to
        // 3 rows after the broadcast below makes the screen load again.
        AppServer.current().store().add("handoutQuestions", q);
        LocalBroadcastManager.getInstance(act).sendBroadcast(new Intent(Constant.ACTION_AFTER_ADD_HANDOUT_QUESTION));
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals(3, list.getAdapter().getCount());
    }

    @Test
    public void noticeOpensTheQuestionWithItsAnswer() throws Exception {
        // With questionId 1 the list is expected to hold exactly that one question.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HandoutQuestionListActivity.class).putExtra("questionId", 1);
        HandoutQuestionListActivity act = Robolectric.buildActivity(HandoutQuestionListActivity.class, intent).setup().get();
        ListView list = act.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getCount() == 1);

        // Builds row 0 and takes its third child as the answer text, so this relies on the row
        // layout keeping the answer at child index 2.
        TextView answer = (TextView) ((android.view.ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(2);
        assertTrue(answer.getText().toString().contains("答案应为B"));
    }

    @Test
    public void aQuestionWithItsPictureIsSubmitted() throws Exception {
        com.sellatia.user.AppTestSupport.resetClicks();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HandoutQuestionActivity.class)
                .putExtra("name", "物权讲义").putExtra("page", "18");
        HandoutQuestionActivity act = Robolectric.buildActivity(HandoutQuestionActivity.class, intent).setup().get();
        ((TextView) act.findViewById(R.id.content)).setText("第18页的表格缺一行");

        // no picture yet: asked for one
        act.findViewById(R.id.submit).performClick();
        // Content is set but fileList is still empty, so submit stops at this toast and the screen
        // stays open.
        assertEquals("请添加图片", com.sellatia.user.AppTestSupport.toast());

        // a picture chosen from the album
        java.io.File picture = new java.io.File(act.getCacheDir(), "page18.jpg");
        java.nio.file.Files.write(picture.toPath(), new byte[]{1, 2, 3});
        // fileList is reachable from the test, so the file is added directly instead of going
        // through the album picker.
        act.fileList.add(picture);
        act.findViewById(R.id.submit).performClick();
        // The upload and the post run off the main thread; the screen finishing marks that both
        // are done.
        waitFor(act::isFinishing);

        assertTrue(act.isFinishing());
        String stored = AppServer.current().store().list("handoutQuestions").toString();
        assertTrue(stored.contains("第18页的表格缺一行"));
        // The stored record must name the picture file as well as the text, so the uploaded
        // picture travels with the question.
        assertTrue(stored.contains("page18.jpg"));
    }
}
