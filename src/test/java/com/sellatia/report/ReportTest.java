/*
 * Tests the study data screen and the report screens that ReportIntercept guards. intercept builds
 * a postcard for a route and runs the interceptor on it directly; the Outcome callback records
 * whether it let the postcard through or stopped it. A passed postcard's extras, including the
 * fetched data, are then copied into the Intent that opens the report activity, as routing would.
 * Answers are produced by handing in practice, law memory or mock papers for the fresh user that
 * signIn creates, and tests that add shared rankable rows delete them again in finally.
 */
package com.sellatia.report;

import static com.sellatia.user.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sellatia.fakao.activity.study.LawMemoryActivityTest;
import com.sellatia.fakao.activity.study.LawMemoryPracticeActivity;
import com.sellatia.fakao.activity.study.LawRankActivity;
import com.sellatia.fakao.activity.study.PracticeActivity;
import com.sellatia.fakao.activity.study.PracticeResultActivity;
import com.sellatia.fakao.activity.study.PracticeTestSupport;
import com.sellatia.fakao.dialog.MockNoticeDialog;
import com.sellatia.mock.MockSitTest;
import com.sellatia.mock.mockdesc.MockDescActivity;
import com.sellatia.report.data.DataActivity;
import com.sellatia.report.fakaodatareport.FakaoDataReportActivity;
import com.sellatia.report.fashuostudydata.FashuoStudyDataActivity;
import com.sellatia.user.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

import server.AppServer;

/**
 * The study data, and the data report that ReportIntercept fetches before its screen opens.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    /**
     * Reset before each test to a newly created user, so no test sees another's answers.
     */
    private JsonObject user;

    @Before
    public void signIn() throws Exception {
        user = AppTestSupport.newUser();
    }

    /** The practice tab's 刑法 paper handed in on its screen, its first topic right and its second wrong; its result opens. */
    private static void handIn() throws Exception {
        PracticeActivity paper = PracticeTestSupport.crimeChapterPaper();
        PracticeTestSupport.choose(paper, "已满多少周岁的人犯罪应当负刑事责任？", 1);                   // B, the key
        PracticeTestSupport.choose(paper, "正当防卫明显超过必要限度造成重大损害的，应当负刑事责任。", 1);  // B, the key is A
        PracticeTestSupport.commit(paper);
        // Handing in must open the result screen; this fails otherwise.
        AppTestSupport.started(PracticeResultActivity.class);
    }

    /** The 法硕 study data report, opened as its route opens it. */
    private static FashuoStudyDataActivity fashuoReport() {
        // The interceptor must let the route through here, and its postcard's extras become the
        // report's Intent extras.
        Outcome outcome = intercept("/REPORT/FASHUO_STUDY_DATA_ACT_MAP", "REPORT");
        assertNull(outcome.stopped);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FashuoStudyDataActivity.class).putExtras(outcome.passed.getExtras());
        return Robolectric.buildActivity(FashuoStudyDataActivity.class, intent).setup().get();
    }

    /** What the interceptor decided: the postcard it let through, or why it stopped. */
    private static final class Outcome implements InterceptorCallback {
        /**
         * Set by onContinue when the interceptor lets the route through.
         */
        Postcard passed;
        /**
         * Set by onInterrupt with the reason the route was stopped.
         */
        Throwable stopped;

        @Override
        public void onContinue(Postcard postcard) {
            passed = postcard;
        }

        @Override
        public void onInterrupt(Throwable exception) {
            stopped = exception;
        }
    }

    private static Outcome intercept(String path, String group) {
        Postcard postcard = new Postcard(path, group);
        // The postcard is marked as an activity route, as a routed screen's postcard would be.
        postcard.setType(RouteType.ACTIVITY);
        Outcome outcome = new Outcome();
        ReportIntercept intercept = new ReportIntercept();
        // init is called before process, as the router calls it. The Outcome is read right after
        // process returns, so these tests expect the callback to run before then.
        intercept.init(RuntimeEnvironment.getApplication());
        intercept.process(postcard, outcome);
        return outcome;
    }

    private static DataActivity studyData() {
        // mockType 1 is passed but, per the note in the first test, the page shows mock type 2
        // regardless.
        return Robolectric.buildActivity(DataActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DataActivity.class).putExtra("mockType", 1)).setup().get();
    }

    @Test
    public void studyDataShowsTheUsersAnswering() throws Exception {
        // the app runs as 法硕 (Config.getCurrentAppType): one page, of mock type 2, whatever the extra says
        TextView none = studyData().findViewById(R.id.topic_num_tv);
        // A new user has answered nothing, so the count settles at 0.
        waitFor(() -> "0".contentEquals(none.getText()));
        assertEquals("0", none.getText().toString());

        handIn();
        // A new screen is built after handing in, because the first one already shows its loaded
        // figures.
        DataActivity activity = studyData();
        TextView done = activity.findViewById(R.id.topic_num_tv);
        waitFor(() -> "2".contentEquals(done.getText()));
        assertEquals("2", done.getText().toString());
        // One of the two answers is right, so the rate is 1/2, shown as 50%.
        assertEquals("50%", ((TextView) activity.findViewById(R.id.topic_rate_tv)).getText().toString());
    }

    @Test
    public void dataReportIsFetchedBeforeItsScreenOpens() throws Exception {
        handIn();
        // The route path is used exactly as spelled.
        Outcome outcome = intercept("/REPORT/FAKAO_DATAR_EPORT_ACT_MAP", "REPORT");
        assertNull(outcome.stopped);
        // The interceptor carries the fetched report in the postcard's extras as a HashMap under
        // KEY_HASH_DATA.
        HashMap<?, ?> data = (HashMap<?, ?>) outcome.passed.getExtras().getSerializable(ReportIntercept.KEY_HASH_DATA);
        assertNotNull(data);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FakaoDataReportActivity.class).putExtras(outcome.passed.getExtras());
        FakaoDataReportActivity activity = Robolectric.buildActivity(FakaoDataReportActivity.class, intent).setup().get();
        // The two answered topics show as 2题.
        assertEquals("2题", ((TextView) activity.findViewById(R.id.paper_num_tv)).getText().toString());
        // half of the answers right: half of the objective exam's 300
        assertEquals("150", ((TextView) activity.findViewById(R.id.score_tv)).getText().toString());
    }

    @Test
    public void fashuoStudyDataShowsTheFashuoReport() throws Exception {
        handIn();
        Outcome outcome = intercept("/REPORT/FASHUO_STUDY_DATA_ACT_MAP", "REPORT");
        assertNull(outcome.stopped);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FashuoStudyDataActivity.class).putExtras(outcome.passed.getExtras());
        FashuoStudyDataActivity activity = Robolectric.buildActivity(FashuoStudyDataActivity.class, intent).setup().get();
        // The 学习数据 title shows that the 法硕 report screen opened with the passed extras.
        assertNotNull(AppTestSupport.findText(activity.getWindow().getDecorView(), "学习数据"));
        assertEquals("2题", ((TextView) activity.findViewById(R.id.paper_num_tv)).getText().toString());
    }

    @Test
    public void aUserWithoutStudyGetsNoReportScreen() throws Exception {
        // Nothing is handed in, so the interceptor stops the route with its message and nothing is
        // passed.
        Outcome outcome = intercept("/REPORT/FASHUO_STUDY_DATA_ACT_MAP", "REPORT");
        assertNull(outcome.passed);
        assertEquals("暂无学习数据，先去做题吧", outcome.stopped.getMessage());
    }

    @Test
    public void aLawPaperCountsUnderItsLawCategory() throws Exception {
        // the 刑法 law memory paper, its one blank filled in right
        LawMemoryPracticeActivity practice = LawMemoryActivityTest.paper(1);
        // Fills blank 0 with 十六, the right answer.
        LawMemoryActivityTest.fill(practice, 0, "十六");
        LawMemoryActivityTest.handIn(practice);
        try {
            // Handing in the law memory paper opens the ranking screen.
            AppTestSupport.started(LawRankActivity.class);
            FashuoStudyDataActivity activity = fashuoReport();
            AppTestSupport.click(AppTestSupport.findText(activity.findViewById(R.id.category_name_ll), "刑法学"));
            // The one filled blank counts under 刑法学 once that category is picked.
            assertEquals("1", ((TextView) activity.findViewById(R.id.category_count_tv)).getText().toString());
        } finally {
            // the 刑法 game's ranking of the other tests stays as seeded
            for (JsonElement e : AppServer.current().store().where("exams", "ruserId", user.get("id").getAsInt())) {
                AppServer.current().store().remove("exams", e.getAsJsonObject().get("id").getAsInt());
            }
        }
    }

    @Test
    public void aMockSignedUpToAndHandedInShowsOnTheDataPageAndTheFashuoReport() throws Exception {
        // The mock is opened with mokaoBean given as JSON naming mock id 1.
        MockDescActivity desc = AppTestSupport.open(MockDescActivity.class, new Intent().putExtra("mokaoBean", "{\"id\":1}"));
        TextView status = desc.findViewById(com.sellatia.mock.R.id.status_tv);
        // A user not yet signed up is offered 立即报名.
        waitFor(() -> "立即报名".contentEquals(status.getText()));
        AppTestSupport.click(status);
        // signed up, the game's 卷一 is sat and handed in
        waitFor(() -> "参加考试".contentEquals(status.getText()));
        AppTestSupport.click(status);
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && AppTestSupport.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "卷一（120分钟）") != null);
        AppTestSupport.tapDialog("卷一（120分钟）");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MockNoticeDialog);
        AppTestSupport.tapDialog("确定");
        // The sit is driven through the practice screen it opens.
        MockSitTest.handIn(AppTestSupport.next(PracticeActivity.class));
        AppTestSupport.tapDialog("交卷");   // 你还有3道题未作答，确定交卷吗？
        // The exam row is looked up before the assertions so that the finally block can remove it.
        JsonObject exam = AppServer.current().store().find("mockExams", "ruserId", user.get("id").getAsInt());
        try {
            TextView mocks = studyData().findViewById(R.id.mock_num_tv);
            // Waits until the data page counts the one mock handed in.
            waitFor(() -> "1".contentEquals(mocks.getText()));
            assertEquals("1", mocks.getText().toString());
            // The 法硕 report, opened through the interceptor, counts the same mock as 1次.
            assertEquals("1次", ((TextView) fashuoReport().findViewById(R.id.mock_times_tv)).getText().toString());
        } finally {
            // the first game's sign-ups and ranking of the other tests stay as seeded
            AppServer.current().store().remove("mockExams", exam.get("id").getAsInt());
            // The user's sign-up row is found and removed by its id, along with the exam row
            // above.
            AppServer.current().store().remove("mockSigns", AppServer.current().store().find("mockSigns", "ruserId", user.get("id").getAsInt()).get("id").getAsInt());
        }
    }
}
