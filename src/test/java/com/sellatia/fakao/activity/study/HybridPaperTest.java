package com.sellatia.fakao.activity.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.SubjectiveCache;
import com.sellatia.fakao.entry.Topic;
import com.sellatia.user.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

/**
 * A small course's paper of choices and subjective topics (HybridPaperActivity): a locked paper does not open; an open
 * one begins an exam on the server, is handed in with the answers its screens saved, is marked at once (choices by
 * their keys, subjective answers by their key points) and its record (getHybridRecord) opens the result.
 */
@RunWith(RobolectricTestRunner.class)
public class HybridPaperTest {

    private JsonObject user;

    @Before
    public void signIn() throws Exception {
        user = AppTestSupport.newUser();
    }

    @Test
    public void smallCoursePaperIsHandedInMarkedAndItsRecordOpens() throws Exception {
        // the small course goods as the shop opens it (ShopTools → SmallCourseActivity.startInstanceActivity)
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SmallCourseActivity.class)
                .putExtra("goods", "{\"goodsId\":1,\"goodsName\":\"民法小课\"}");
        SmallCourseActivity courses = Robolectric.buildActivity(SmallCourseActivity.class, open).setup().get();
        ListView list = courses.findViewById(R.id.list_view);
        AppTestSupport.waitFor(() -> list.getAdapter() != null);
        assertEquals("[民法总则随堂练习, 物权编随堂练习（未开通）]", PracticeTestSupport.rows(list).toString());

        PracticeTestSupport.click(list, 1);
        assertEquals("该课程尚未开通", AppTestSupport.toast());
        PracticeTestSupport.click(list, 0);
        AppTestSupport.waitFor(() -> shadowOf(courses).peekNextStartedActivity() != null);
        Intent paperIntent = shadowOf(courses).getNextStartedActivity();
        assertEquals(HybridPaperActivity.class.getName(), paperIntent.getComponent().getClassName());
        int examId = paperIntent.getIntExtra("examId", 0);
        assertEquals(1, AppServer.current().store().find("exams", "id", examId).get("status").getAsInt());

        // the answers as the paper's choice and subjective screens keep them: topic 1 right (B), topic 3 wrong
        // (key C), the subjective answer holding both key points
        PracticeTestSupport.answered(Topic.topicPaperSmallCourse, SubjectiveCache.typeSmallCourse, "房屋归丙所有，因为丙已经办理了过户登记。");

        HybridPaperActivity paper = Robolectric.buildActivity(HybridPaperActivity.class, paperIntent).setup().get();
        assertEquals("试卷总题目数量：3", ((TextView) paper.findViewById(R.id.count)).getText().toString());
        assertEquals("已完成2/2", ((TextView) paper.findViewById(R.id.ob_count)).getText().toString());
        assertEquals("已完成1/1", ((TextView) paper.findViewById(R.id.sub_count)).getText().toString());

        paper.titleView.rightText1.performClick();               // 交卷
        PracticeResultActivity result = AppTestSupport.next(PracticeResultActivity.class);
        JsonObject marked = null;
        for (JsonElement e : AppServer.current().store().where("exams", "ruserId", user.get("id").getAsInt())) {
            marked = e.getAsJsonObject();
        }
        assertEquals(11.0, marked.get("score").getAsDouble(), 0.001);   // one choice right + 10 of the subjective's
        assertTrue(AppServer.current().store().find("exams", "id", examId) == null);

        assertEquals("1", ((TextView) result.findViewById(R.id.correct)).getText().toString());
        LinearLayout categories = result.findViewById(R.id.category_layout);
        assertEquals("民法：答对 1 / 2", ((TextView) categories.getChildAt(0)).getText().toString());
        assertEquals("总则（主观题）：答对 1 / 1", ((TextView) categories.getChildAt(1)).getText().toString());
    }
}
