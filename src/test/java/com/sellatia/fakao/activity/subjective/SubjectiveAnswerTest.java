package com.sellatia.fakao.activity.subjective;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.fastSub.FastSubListActivity;
import com.sellatia.user.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import server.AppServer;

/**
 * Answering a subjective topic from a chapter's list: an unanswered question keeps it from being handed in;
 * the answer handed in is scored by the key points of the stored reference answer and its result opens.
 */
@RunWith(RobolectricTestRunner.class)
public class SubjectiveAnswerTest {

    JsonObject user;

    @Before
    public void setUp() throws Exception {
        user = AppTestSupport.newUser();
    }

    @Test
    public void answerIsScoredByTheKeyPointsItHolds() throws Exception {
        // the chapter's list as the practice home opens it
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SubjectiveListActivity.class)
                .putExtra("data", "[{\"id\":1,\"typeName\":\"案例分析\",\"content\":\"甲将房屋出卖给乙\"},"
                        + "{\"id\":2,\"typeName\":\"案例分析\",\"content\":\"15岁的甲用压岁钱购买电脑\"}]")
                .putExtra("category", "{\"id\":3,\"name\":\"民法\"}")
                .putExtra("pageSize", 20).putExtra("type", SubjectiveListActivity.typePractice);
        SubjectiveListActivity list = Robolectric.buildActivity(SubjectiveListActivity.class, open).setup().get();
        RecyclerView rows = list.findViewById(R.id.list_view);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        assertEquals(2, rows.getAdapter().getItemCount());
        rows.getChildAt(0).performClick();
        ShadowActivity.IntentForResult toTest = null;
        for (int i = 0; i < 200 && toTest == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            toTest = shadowOf(list).getNextStartedActivityForResult();
            Thread.sleep(25);
        }
        assertNotNull(toTest);
        SubjectiveTestActivity test = Robolectric.buildActivity(SubjectiveTestActivity.class, toTest.intent).setup().get();

        // handing in with the question unanswered is refused
        test.findViewById(R.id.submit).performClick();
        assertEquals("还有1个问题未作答", AppTestSupport.toast());

        // the question's answer page, then handing in: one of the two key points (丙, 登记) is named
        answerAndHandIn(test, "房屋所有权归丙。");
        AppTestSupport.waitFor(() -> exam() != null);

        JsonObject exam = exam();
        assertNotNull(exam);
        assertEquals(5.0, exam.get("score").getAsDouble(), 0.001);
        assertEquals(10.0, exam.get("totalCore").getAsDouble(), 0.001);
        SubjectiveResolveActivity resolve = AppTestSupport.next(SubjectiveResolveActivity.class);
        // the resolve shows the answer handed in beside the reference answer
        AppTestSupport.waitFor(() -> AppTestSupport.findText(resolve.getWindow().getDecorView(), "房屋所有权归丙。") != null);
        assertNotNull(AppTestSupport.findText(resolve.getWindow().getDecorView(), "房屋所有权归丙。"));
        assertNotNull(AppTestSupport.findText(resolve.getWindow().getDecorView(), "参考答案"));

        // no quick test was handed in: the case-practice trial is whole
        TextView trial = AppTestSupport.open(FastSubListActivity.class, null).findViewById(R.id.buy_hint);
        AppTestSupport.waitFor(() -> trial.getText().toString().startsWith("体验次数"));
        assertTrue(trial.getText().toString(), trial.getText().toString().startsWith("体验次数还剩3次"));
    }

    /** The first question answered on its answer page, then the topic handed in. */
    static void answerAndHandIn(SubjectiveTestActivity test, String text) {
        ((LinearLayout) test.findViewById(R.id.question_layout)).getChildAt(0).performClick();
        ShadowActivity.IntentForResult toAnswer = shadowOf(test).getNextStartedActivityForResult();
        SubjectiveAnswerActivity answer = Robolectric.buildActivity(SubjectiveAnswerActivity.class, toAnswer.intent).setup().get();
        ((EditText) answer.findViewById(R.id.edit_content)).setText(text);
        answer.onSubjectiveAnswerClick(answer.findViewById(R.id.save_answer));
        shadowOf(test).receiveResult(toAnswer.intent, shadowOf(answer).getResultCode(), shadowOf(answer).getResultIntent());
        test.findViewById(R.id.submit).performClick();
    }

    private JsonObject exam() {
        for (JsonElement e : AppServer.current().store().where("exams", "ruserId", user.get("id").getAsInt())) {
            return e.getAsJsonObject();
        }
        return null;
    }
}
