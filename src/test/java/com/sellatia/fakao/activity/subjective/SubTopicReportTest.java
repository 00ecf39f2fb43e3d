/*
 * Opens the two report screens directly with the extras they read and checks what reaches the
 * store. SubTopicReportActivity checks for a type first and then the text length before it sends.
 * SubReportActivity sends feedback on the tapped row, tied to a record created for the user.
 */
package com.sellatia.fakao.activity.subjective;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.google.gson.JsonObject;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.Subjective;
import com.sellatia.fakao.entry.SubjectiveResult;
import com.sellatia.user.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

/**
 * Reporting an error in a subjective topic from its resolve: a type is chosen, a too short text is refused; a marking
 * error reported against the key point chosen by its row.
 */
@RunWith(RobolectricTestRunner.class)
public class SubTopicReportTest {

    JsonObject user;

    @Before
    public void setUp() throws Exception {
        user = AppTestSupport.newUser();
    }

    @Test
    public void reportNeedsATypeAndTenCharacters() throws Exception {
        // Topic id 2 is the value the saved report's topicId is expected to carry.
        Subjective subjective = JSON.parseObject("{\"id\":2,\"typeName\":\"案例分析\"}", Subjective.class);
        SubTopicReportActivity report = Robolectric.buildActivity(SubTopicReportActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SubTopicReportActivity.class)
                        .putExtra("subjective", subjective).putExtra("num", 0)).setup().get();
        // The type picker has nothing to offer until the types arrive, so the test waits for them.
        AppTestSupport.waitFor(() -> report.types != null);   // the report types the server keeps
        EditText text = report.findViewById(R.id.error_et);

        // With no type chosen, the report is refused before the text is checked.
        report.findViewById(R.id.submit_tv).performClick();
        assertEquals("请选择报错类型", AppTestSupport.toast());
        report.findViewById(R.id.type_tv).performClick();
        AppTestSupport.tapDialog("答案有误");
        // Four characters, under the ten required.
        text.setText("答案不全");
        report.findViewById(R.id.submit_tv).performClick();
        assertEquals("报错内容至少填写10字", AppTestSupport.toast());

        // Fifteen characters, enough to pass the length check.
        text.setText("参考答案漏了追认的法律后果说明");
        report.findViewById(R.id.submit_tv).performClick();
        AppTestSupport.waitFor(() -> "提交成功，感谢你的反馈".equals(AppTestSupport.toast()));
        assertEquals("提交成功，感谢你的反馈", AppTestSupport.toast());
        JsonObject saved = AppServer.current().store().find("errorReports", "ruserId", user.get("id").getAsInt());
        // The type chosen as 答案有误 is expected to be saved as errorType 2.
        assertEquals(2, saved.get("errorType").getAsInt());
        assertEquals(2, saved.get("topicId").getAsInt());
    }

    @Test
    public void markingErrorIsReportedAgainstTheChosenKeyPoint() throws Exception {
        // A record owned by the user; its id is passed as recordId.
        JsonObject record = AppTestSupport.own("subRecords", user, new JsonObject());
        // The result holds a conclusion with id 11 and one key point, 登记, with id 12.
        SubjectiveResult result = JSON.parseObject("{\"conluse\":\"房屋所有权归丙\",\"conluseId\":11,"
                + "\"keyDetail\":[{\"keyword\":\"登记\",\"keyId\":12}]}", SubjectiveResult.class);
        SubReportActivity report = Robolectric.buildActivity(SubReportActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                SubReportActivity.class).putExtra("recordId", record.get("id").getAsInt()).putExtra("subjectiveResult", result)
                .putExtra("questionsBean", JSON.parseObject("{\"questionId\":1}", Subjective.QuestionsBean.class))).setup().get();
        ListView rows = report.findViewById(R.id.list_view);
        // Measuring and laying out makes the ListView create its row views; without this
        // getChildAt returns null.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        // Row 0 is the conclusion and row 1 the key point, so the saved proofId is 12, not 11.
        rows.getChildAt(1).performClick(); // 登记
        ((EditText) report.findViewById(R.id.edit_content)).setText("答案写了登记却没有得分");
        report.findViewById(R.id.submit).performClick();
        AppTestSupport.waitFor(() -> "提交成功".equals(AppTestSupport.toast()));
        JsonObject saved = AppServer.current().store().find("subFeedbacks", "ruserId", user.get("id").getAsInt());
        assertEquals(12, saved.get("proofId").getAsInt());
        assertEquals("答案写了登记却没有得分", saved.get("proofContent").getAsString());
    }
}
