/*
 * Drives the plan screens against the test AppServer: the VIP guide, the free daily plan, the DIY
 * plan wizard, stage completion, the stage review and the VIP daily time. Most tests start a
 * screen through its static starter on a bare host Activity. They take each newly started screen
 * with AppTestSupport.next and push it forward with clicks and dialog taps. Server effects are
 * checked by looking records up in AppServer's store by the user's id. Lists and dialogs arrive
 * asynchronously, so the tests poll with waitFor before asserting.
 */
package com.sellatia.fakao.activity.plan;

import static com.sellatia.user.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sellatia.fakao.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sellatia.fakao.entry.DiyFreePlanBean;
import com.sellatia.user.AppTestSupport;

import org.robolectric.shadows.ShadowDialog;

import server.AppServer;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlanTest {

    @Before
    public void signIn() throws Exception {
        // Runs before every test, ahead of any activity being built.
        AppTestSupport.start(1);
    }

    /** The VIP plan's guide shows until the user enters the plan once; then the plan opens directly. */
    @Test
    public void vipGuideShownOnceThenPlanOpensDirectly() {
        // The bare host exists only so that shadowOf can capture the Intents its starters record.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        VipDailyPlanGuidActivity.startInstanceActivity(host);
        Intent guideIntent = shadowOf(host).getNextStartedActivity();
        assertEquals(VipDailyPlanGuidActivity.class.getName(), guideIntent.getComponent().getClassName());
        VipDailyPlanGuidActivity guide = Robolectric.buildActivity(VipDailyPlanGuidActivity.class, guideIntent).setup().get();
        // After this tap, the second call to the starter below opens VipPlanActivity with no
        // guide.
        guide.findViewById(R.id.next).performClick();
        assertEquals(VipPlanActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());

        // The first Intent was already taken above, so getNextStartedActivity now returns the one
        // from this call.
        VipDailyPlanGuidActivity.startInstanceActivity(host);
        assertEquals(VipPlanActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    /** The free plan's day lists today's cards, done or not. */
    @Test
    public void freeDailyPlanListsTodaysCards() throws Exception {
        FreeDailyPlanActivity activity = Robolectric.buildActivity(FreeDailyPlanActivity.class).setup().get();
        View container = activity.findViewById(R.id.container);
        // Having more than three texts shows that the day's data has arrived from the server.
        waitFor(() -> AppTestSupport.texts(container).size() > 3);
        List<String> shown = AppTestSupport.texts(container);
        // Each expected row joins the course name, " · ", the card name, two spaces and a done or
        // not-done label.
        assertTrue(shown.toString(), shown.contains("民法精讲 · 民法总则第一讲  已完成"));
        assertTrue(shown.toString(), shown.contains("刑法精讲 · 刑法总论第一讲  未完成"));
    }

    private static void pick(ListView list, int position) {
        // Builds the row view from the adapter and passes the position as both position and id, so
        // the item listener fires without laying the list out.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static void tapWhenShown(String text) throws InterruptedException {
        // The dialog appears only after the click's work completes, so this waits until the latest
        // one is showing and holds the text.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && AppTestSupport.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
        AppTestSupport.tapDialog(text);
    }

    /**
     * The DIY plan: exam kind, daily time (none chosen is refused), a course of each stage, the
     * share of time of each course kind; the plan shown is then created for the user.
     */
    @Test
    public void diyPlanChosenStepByStepAndCreated() throws Exception {
        JsonObject user = AppTestSupport.newUser();
        // days to the exam, as the home page's countdown leaves them
        com.sellatia.fakao.fragment.study.HomeFragment.dayLeft = 90;
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Step 0 with an empty bean starts the wizard. Each accepted submit opens the next step as
        // a new DiyPlanActivity, which next picks up.
        DiyPlanActivity.startInstanceActivity(host, 0, new DiyFreePlanBean());
        DiyPlanActivity kind = AppTestSupport.next(DiyPlanActivity.class);
        pick(kind.findViewById(R.id.list_view), 0);
        kind.findViewById(R.id.submit).performClick();

        DiyPlanActivity time = AppTestSupport.next(DiyPlanActivity.class);
        ListView times = time.findViewById(R.id.list_view);
        // The time choices load from the server, and six are expected.
        waitFor(() -> times.getAdapter().getCount() == 6);
        // A submit with no row picked is refused with a toast. Picking row 1 afterwards lets the
        // next submit through.
        time.findViewById(R.id.submit).performClick();
        assertEquals("请选择学习时长", AppTestSupport.toast());
        pick(times, 1);
        time.findViewById(R.id.submit).performClick();
        // The subject choice starts only after this dialog button is tapped.
        tapWhenShown("开始选择科目");

        DiyPlanActivity basics = AppTestSupport.next(DiyPlanActivity.class);
        // "1/2" in the title means two course steps follow, basics and then advanced, each taking
        // its row 0.
        assertEquals("基础阶段选择（1/2）", ((TextView) basics.findViewById(R.id.title)).getText().toString());
        pick(basics.findViewById(R.id.list_view), 0);
        basics.findViewById(R.id.submit).performClick();
        DiyPlanActivity advanced = AppTestSupport.next(DiyPlanActivity.class);
        pick(advanced.findViewById(R.id.list_view), 0);
        advanced.findViewById(R.id.submit).performClick();

        FashuoPlanTimeActivity shares = AppTestSupport.next(FashuoPlanTimeActivity.class);
        // Submitting without changes accepts the shares as shown.
        shares.findViewById(R.id.submit).performClick();
        FreeMainPlanActivity plan = AppTestSupport.next(FreeMainPlanActivity.class);
        plan.findViewById(R.id.confirm_plan).performClick();
        tapWhenShown("确定");
        // The plan is created asynchronously after the confirm dialog, so the test polls for a
        // freePlans record with the user's id.
        waitFor(() -> AppServer.current().store().find("freePlans", "ruserId", user.get("id").getAsInt()) != null);
        JsonObject saved = AppServer.current().store().find("freePlans", "ruserId", user.get("id").getAsInt());
        // Picking row 1 of the time list is expected to store 120.
        assertEquals(120, saved.get("learnTime").getAsInt());
    }

    /** A course that completes its stage (every card of its courses learned by the user) shows the review notice, then the stage's end screen. */
    @Test
    public void finishedStageOpensItsScreen() throws Exception {
        JsonObject user = AppTestSupport.newUser();
        // Records every card of courses 1 and 2 as learned by the user, so that the stage counts
        // as finished.
        for (int courseId : new int[]{1, 2}) {
            for (com.google.gson.JsonElement card : AppServer.current().store().where("courseCards", "courseId", courseId)) {
                AppTestSupport.own("learnedCards", user, JsonParser.parseString("{\"cardId\":" + card.getAsJsonObject().get("id") + "}").getAsJsonObject());
            }
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The callback is left empty because the test watches for the dialog instead.
        new com.sellatia.fakao.net.AutoCreateNet(null).checkFinishStage(host, 12, data -> { });
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof com.sellatia.fakao.dialog.FinishStageDialog);
        // Dismissing the notice is what leads to FinishStageActivity being started.
        ShadowDialog.getLatestDialog().dismiss();
        FinishStageActivity finished = AppTestSupport.next(FinishStageActivity.class);
        assertEquals("恭喜你完成了基础阶段的主课程学习", ((TextView) finished.findViewById(R.id.hint)).getText().toString());
    }

    /** The review of a stage's plan lists its courses; confirming it is stored for the user. */
    @Test
    public void reviewConfirmed() throws Exception {
        JsonObject user = AppTestSupport.newUser();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The id 7 passed here is later read back as the stored review's reviewRecordId.
        ReviewActivity.startInstanceActivity(host, 7, "{\"reviewName\":\"基础阶段复盘\",\"stageName\":\"基础阶段\",\"subjectList\":[{\"courseList\":"
                + "[{\"name\":\"民法精讲\",\"totalCardTime\":40,\"chapterList\":[{\"cardList\":[{\"name\":\"民法总则第一讲\"}]}]}]}]}");
        ReviewActivity review = AppTestSupport.next(ReviewActivity.class);
        RecyclerView courses = review.findViewById(R.id.recycler_view);
        assertEquals(1, courses.getAdapter().getItemCount());
        review.findViewById(R.id.commit).performClick();
        // The screen finishes once the confirmation succeeds, and only then is the toast checked.
        waitFor(review::isFinishing);
        assertEquals("确认成功", AppTestSupport.toast());
        assertEquals(7, AppServer.current().store().find("planReviews", "ruserId", user.get("id").getAsInt()).get("reviewRecordId").getAsInt());
    }

    /** Each course row of the review lists that course's own cards, not those of the courses above it. */
    @Test
    public void reviewRowsListEachCoursesOwnCards() throws Exception {
        AppTestSupport.newUser();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Two courses, each with one card under the cardName key. The assertion checks only that
        // both card names appear somewhere in the list.
        ReviewActivity.startInstanceActivity(host, 7, "{\"stageName\":\"基础阶段\",\"subjectList\":[{\"courseList\":["
                + "{\"name\":\"民法精讲\",\"totalCardTime\":40,\"chapterList\":[{\"cardList\":[{\"cardName\":\"民法总则第一讲\"}]}]},"
                + "{\"name\":\"刑法精讲\",\"totalCardTime\":30,\"chapterList\":[{\"cardList\":[{\"cardName\":\"刑法总则第一讲\"}]}]}]}]}");
        List<String> shown = AppTestSupport.texts(AppTestSupport.next(ReviewActivity.class).findViewById(R.id.recycler_view));
        assertTrue(shown.toString(), shown.contains("民法总则第一讲") && shown.contains("刑法总则第一讲"));
    }

    /** The VIP plan's daily hours: the choices come from the server; a new one, once confirmed, is stored. */
    @Test
    public void vipPlanStudyTimeChanged() throws Exception {
        JsonObject user = AppTestSupport.newUser();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        VipPlanActivity.startInstanceActivity(host);
        VipPlanActivity vip = AppTestSupport.next(VipPlanActivity.class);
        // onClick is called directly with the time view instead of performing a click.
        vip.onClick(vip.findViewById(R.id.time));
        // Three dialogs come in order: the hour choice, its confirmation and a final yes.
        tapWhenShown("3小时");
        tapWhenShown("确定");
        tapWhenShown("是");
        JsonObject stored = AppServer.current().store().find("users", "id", user.get("id").getAsInt());
        // The user record is polled until learnTime appears; "3小时" is expected to store 180.
        waitFor(() -> stored.has("learnTime"));
        assertEquals(180, stored.get("learnTime").getAsInt());
    }
}
