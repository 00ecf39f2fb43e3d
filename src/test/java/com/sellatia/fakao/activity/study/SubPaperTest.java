/*
 * Builds a paper that holds one subjective topic and no choice topics, sells it as a small course,
 * opens it from the course list and hands it in with a saved answer. The course list starts
 * SubPaperActivity with an exam id. The answer is written to the local database before that screen
 * is built. Once the paper is handed in, the marked exam is looked up by the user instead of by
 * that first id.
 */
package com.sellatia.fakao.activity.study;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.SubjectiveCache;
import com.sellatia.fakao.provider.DBManager;
import com.sellatia.user.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import server.AppServer;
import server.Store;

/** A small course's paper of subjective topics only opens SubPaperActivity (AutoCreateNet), is handed in and marked. */
@RunWith(RobolectricTestRunner.class)
public class SubPaperTest {

    private JsonObject user;

    @Before
    public void signIn() throws Exception {
        user = AppTestSupport.newUser();
    }

    @Test
    public void subjectiveOnlyPaperOpensAndIsHandedIn() throws Exception {
        // a goods of its own with one paper: subjective topic 1 and no choices
        Store store = AppServer.current().store();
        JsonObject paper = new JsonObject();
        paper.addProperty("title", "总则主观题练习");
        paper.add("topicIds", new JsonArray());
        JsonArray subs = new JsonArray();
        subs.add(1);
        paper.add("subjectiveIds", subs);
        // The store gives the paper its id, and both the course and the saved answer reuse it.
        int paperId = store.add("hybridPapers", paper).get("id").getAsInt();
        JsonObject course = new JsonObject();
        // The goods id is offset from the paper id, so for paper 7 it is 907, the same number the
        // goods extra below carries.
        course.addProperty("goodsId", 900 + paperId);
        course.addProperty("name", "总则主观题练习");
        course.addProperty("objectId", paperId);
        course.addProperty("type", 3);
        course.addProperty("subType", 1);
        course.addProperty("startTime", 0);
        store.add("smallCourses", course);

        Intent open = new Intent(RuntimeEnvironment.getApplication(), SmallCourseActivity.class)
                .putExtra("goods", "{\"goodsId\":" + (900 + paperId) + ",\"goodsName\":\"主观题小课\"}");
        SmallCourseActivity courses = Robolectric.buildActivity(SmallCourseActivity.class, open).setup().get();
        ListView list = courses.findViewById(R.id.list_view);
        // The adapter is set only once the courses load, so a click before then would find no row.
        AppTestSupport.waitFor(() -> list.getAdapter() != null);
        PracticeTestSupport.click(list, 0);
        Intent paperIntent = AppTestSupport.started(SubPaperActivity.class);
        int examId = paperIntent.getIntExtra("examId", 0);
        // The exam that the list created is expected at status 1 while the paper is still open.
        assertEquals(1, store.find("exams", "id", examId).get("status").getAsInt());

        // the answer as the subjective screen keeps it, holding both key points
        SubjectiveCache cache = new SubjectiveCache();
        Map<Integer, SubjectiveCache.AnswerBean> answers = new HashMap<>();
        SubjectiveCache.AnswerBean answer = new SubjectiveCache.AnswerBean();
        answer.setqId(1);
        answer.setAnswer("房屋归丙所有，因为丙已经办理了过户登记。");
        answers.put(1, answer);
        cache.setAnswerBeanMap(answers);
        // Saved under the small-course type and the paper id before the paper screen is built, so
        // that screen can hand the answer in.
        DBManager.getInstance().saveSubjectiveAnswer(RuntimeEnvironment.getApplication(), SubjectiveCache.typeSmallCourse, paperId, 1, JSON.toJSONString(cache));

        SubPaperActivity sub = Robolectric.buildActivity(SubPaperActivity.class, paperIntent).setup().get();
        // One subjective id and an empty topicIds give a count of 1.
        assertEquals("试卷总题目数量：1", ((TextView) sub.findViewById(R.id.count)).getText().toString());
        assertEquals("交卷", sub.titleView.rightText1.getText().toString());
        sub.titleView.rightText1.performClick();
        AppTestSupport.started(PracticeResultActivity.class);
        JsonObject marked = null;
        // Keeps the last exam of the user; if there is none, marked stays null and the next
        // assertion fails.
        for (JsonElement e : store.where("exams", "ruserId", user.get("id").getAsInt())) {
            marked = e.getAsJsonObject();
        }
        assertEquals(paperId, marked.get("paperId").getAsInt());
        // In SubjectiveAnswerTest one key point of two gives 5.0 of 10.0, so naming both gives the
        // full 10.0.
        assertEquals(10.0, marked.get("score").getAsDouble(), 0.001);
        // The exam under the first id is gone once the paper is handed in, which is why the marked
        // one is found by user.
        assertEquals(null, store.find("exams", "id", examId));
    }
}
