/*
 * Drives the learner's plan-task screens under Robolectric against the in-process test server.
 * Each task test seeds a learner and their task rows through learnerWithTask, opens TaskActivity
 * with openTask, then clicks through to the screens it starts, which next picks up. Server-side
 * effects are read back from the JsonObject the seed returns, such as its done map and versionId,
 * so these checks rely on that object reflecting what the server stores. waitFor and frame cover
 * the gap between a click and the asynchronous answer that redraws the views.
 */
package com.sellatia.plan;

import static com.sellatia.user.AppTestSupport.click;
import static com.sellatia.user.AppTestSupport.findText;
import static com.sellatia.user.AppTestSupport.frame;
import static com.sellatia.user.AppTestSupport.itemOf;
import static com.sellatia.user.AppTestSupport.newUser;
import static com.sellatia.user.AppTestSupport.next;
import static com.sellatia.user.AppTestSupport.open;
import static com.sellatia.user.AppTestSupport.started;
import static com.sellatia.user.AppTestSupport.own;
import static com.sellatia.user.AppTestSupport.signInAs;
import static com.sellatia.user.AppTestSupport.tapDialog;
import static com.sellatia.user.AppTestSupport.text;
import static com.sellatia.user.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.sellatia.plan.dialog.TaskCompleteDialog;
import com.sellatia.plan.dayhistory.DayHistoryActivity;
import com.sellatia.plan.daytaskversion.DayTaskVersionActivity;
import com.sellatia.plan.detail.DetailActivity;
import com.sellatia.plan.task.TaskActivity;
import com.sellatia.plan.taskhistorydetail.TaskHistoryDetailActivity;
import com.sellatia.plan.teacher.TeacherActivity;
import com.sellatia.plan.teacherlist.TeacherListActivity;
import com.sellatia.plan.viewtask.ViewTaskActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The learner's daily task (/PLAN/TASK_ACT_MAP) and what it opens: checking a day in, its versions with
 * the preview of one and switching to it, the task history with a past task's days, and a planner of the
 * planner list (/PLAN/TEACHER_LIST_ACT_MAP) with their plans.
 */
@RunWith(RobolectricTestRunner.class)
public class PlanTaskTest {

    @Test
    public void taskShowsTodayAndChecksItIn() throws Exception {
        // Without history only today's current task, version 1, is seeded, so the status reads 打卡
        // until it is clicked.
        JsonObject task = learnerWithTask(false);
        TaskActivity act = openTask();
        TextView status = act.findViewById(R.id.status_tv);
        // The status text is filled in only after the server answers, so waiting on 打卡 also
        // confirms that today starts unchecked.
        waitFor(() -> "打卡".contentEquals(status.getText()));
        assertEquals("3天速成版", ((TextView) act.findViewById(R.id.task_version_name_tv)).getText().toString());
        assertFalse(act.findViewById(R.id.get_task_tv).isShown());   // a task taken offers no 领取任务
        status.performClick();
        waitFor(() -> "已打卡".contentEquals(status.getText()));
        // The done map is keyed by today's date in the same yyyy-MM-dd format learnerWithTask uses
        // for beginTime, and the value 1 marks today as checked in once.
        assertEquals(1, task.getAsJsonObject("done").get(new SimpleDateFormat("yyyy-MM-dd").format(new Date())).getAsInt());
        // the day's cards show on the host's screen, and the course card opens the course page on that card
        RecyclerView cards = act.findViewById(R.id.task_detail_recycler);
        // frame is called inside the poll so that a layout pass can run before each search; cards
        // bound after the first pass would otherwise not be found.
        waitFor(() -> {
            frame();
            return findText(cards, "民法的基本原则") != null;
        });
        View card = findText(cards, "民法的基本原则");
        // Finding the text only proves the card is bound, while getGlobalVisibleRect also proves
        // it lies within the visible window.
        assertTrue("no card shown", card != null && card.getGlobalVisibleRect(new Rect()));
        // The click goes to the list item that holds the text, not to the text view itself.
        click(itemOf(card));
        // The course DetailActivity is written out in full because the plan's DetailActivity is
        // already imported under that name.
        com.sellatia.course.detail.DetailActivity course = next(com.sellatia.course.detail.DetailActivity.class);
        TextView playing = course.findViewById(com.sellatia.course.R.id.tv_card_name);
        waitFor(() -> "正在学习：民法的基本原则".contentEquals(playing.getText()));
        assertEquals("正在学习：民法的基本原则", playing.getText().toString());
    }

    @Test
    public void aCheckInAnsweredAfterAnotherDayIsPickedChecksInItsOwnDay() throws Exception {
        learnerWithTask(false);
        TaskActivity act = openTask();
        TextView status = act.findViewById(R.id.status_tv);
        waitFor(() -> "打卡".contentEquals(status.getText()));
        ViewGroup calendar = act.findViewById(R.id.calendar_layout);
        // today is checked in, and the second day picked before the server's answer comes
        status.performClick();
        // The second day is picked in the same main-looper turn as the check-in click, so the
        // server's answer arrives after the selection has already moved.
        calendar.getChildAt(1).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof TaskCompleteDialog);
        // The answer still marks the day it was sent for: day 0 shows 打, and the picked day 1
        // keeps an empty state.
        assertEquals("打", text(calendar.getChildAt(0), R.id.task_calender_state_tv));
        assertEquals("", text(calendar.getChildAt(1), R.id.task_calender_state_tv));
        // The status follows the selected day, which is not checked in, so it still offers 打卡.
        assertEquals("打卡", status.getText().toString());
    }

    @Test
    public void theDaysTextCardOpensItsRecord() throws Exception {
        learnerWithTask(false);
        RecyclerView cards = openTask().findViewById(R.id.task_detail_recycler);
        waitFor(() -> {
            frame();
            return findText(cards, "民事法律行为") != null;
        });
        click(itemOf(findText(cards, "民事法律行为")));
        // Passes only if the card's click started the practice result screen.
        started(com.sellatia.fakao.activity.study.PracticeResultActivity.class);
    }

    @Test
    public void anotherVersionIsPreviewedAndSwitchedTo() throws Exception {
        JsonObject task = learnerWithTask(false);
        TaskActivity act = openTask();
        // The task name sits inside task_info_layout and appears only once the task has loaded, so
        // the version button is not clicked before that.
        waitFor(() -> "客观题基础任务".equals(text(act.findViewById(R.id.task_info_layout), R.id.task_name_tv)));
        act.findViewById(R.id.change_task_version_tv).performClick();
        DayTaskVersionActivity versions = next(DayTaskVersionActivity.class);
        RecyclerView list = versions.findViewById(R.id.day_task_recycler_view);
        // The task has two versions, so two rows are expected; version 1 is the one being
        // followed.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        frame();
        // Selecting the 2天精学版 row before tapping the preview button makes that version the one
        // previewed.
        click(itemOf(findText(list, "2天精学版")));
        click(versions.findViewById(R.id.day_task_pre_tv));
        ViewTaskActivity preview = next(ViewTaskActivity.class);
        waitFor(() -> "2天精学版".contentEquals(((TextView) preview.findViewById(R.id.task_version_name_tv)).getText()));
        // The previewed version lasts two days, shown in task_days_tv.
        assertEquals("2", ((TextView) preview.findViewById(R.id.task_days_tv)).getText().toString());
        preview.findViewById(R.id.status_tv).performClick();
        tapDialog("确认");
        // The preview finishes once the switch is confirmed, and only then is the stored task
        // checked.
        waitFor(preview::isFinishing);
        // The switch rewrites the current task's versionId from 1 to 2.
        assertEquals(2, task.get("versionId").getAsInt());
    }

    @Test
    public void historyListsEachTaskTakenAndOpensItsDays() throws Exception {
        // With history, a past non-current task of version 2 is stored before today's task, so the
        // history lists two.
        learnerWithTask(true);
        TaskActivity act = openTask();
        waitFor(() -> "客观题基础任务".equals(text(act.findViewById(R.id.task_info_layout), R.id.task_name_tv)));
        act.findViewById(R.id.task_history_tv).performClick();
        DayHistoryActivity history = next(DayHistoryActivity.class);
        RecyclerView list = history.findViewById(R.id.recycler_view);
        // One history row per task taken: the past one and today's.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        frame();
        // The past task's row is found by this text.
        click(itemOf(findText(list, "2天2天精学版")));
        TaskHistoryDetailActivity detail = next(TaskHistoryDetailActivity.class);
        RecyclerView day = detail.findViewById(R.id.task_detail_recycler);
        waitFor(() -> {
            frame();
            // 精读教材 is a card of the past task's day, so finding it shows that the detail loaded
            // that task's days.
            return findText(day, "精读教材") != null;
        });
        assertNotNull(findText(day, "精读教材"));
    }

    @Test
    public void plannerOfTheListShowsTheirPlans() throws Exception {
        newUser();
        // rangType 1 selects which planner list is shown; with it, two planners are expected.
        TeacherListActivity act = open(TeacherListActivity.class, new Intent().putExtra("rangType", 1));
        RecyclerView list = act.findViewById(R.id.list_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        frame();
        click(itemOf(findText(list, "周老师")));
        TeacherActivity teacher = next(TeacherActivity.class);
        // the planner's part of the screen is added when the server's answer comes
        waitFor(() -> teacher.findViewById(R.id.teacher_name_tv) != null
                && "周老师".contentEquals(((TextView) teacher.findViewById(R.id.teacher_name_tv)).getText()));
        RecyclerView plans = teacher.findViewById(R.id.teacher_detail_recycler);
        waitFor(() -> {
            frame();
            return findText(plans, "在职零基础180天计划") != null;
        });
        // a class plan (内部班规划) opens only by its class, so the planner offers the free plans, which open
        assertNull(findText(plans, "内部班规划"));
        click(itemOf(findText(plans, "在职零基础180天计划")));
        // The free plan opens the plan detail screen with its planId, here 1; the default 0 would
        // mean no id was passed.
        assertEquals(1, next(DetailActivity.class).getIntent().getIntExtra("planId", 0));
    }

    /**
     * A new learner of the 法硕 class (3), signed in again so that the login names it, following version 1 of the
     * first task from today; with history, version 2 was followed before.
     */
    private static JsonObject learnerWithTask(boolean history) throws Exception {
        JsonObject user = newUser();
        JsonObject place = new JsonObject();
        place.addProperty("classId", 3);
        // own stores the class membership for this user and returns the stored row; its id becomes
        // the vipId that ties each task row to that membership.
        int vipId = own("classStudents", user, place).get("id").getAsInt();
        signInAs(user.get("id").getAsInt());
        if (history) {
            // The history row is stored first and is not current, with a fixed begin time in the
            // past.
            own("planUserTasks", user, task(vipId, 2, 1709251200000L, false));
        }
        // Formatting now as yyyy-MM-dd and parsing it back drops the time of day, so beginTime is
        // today's midnight in the default zone; for example, a run at 15:30 begins the task at
        // 00:00 of the same day.
        return own("planUserTasks", user, task(vipId, 1, new SimpleDateFormat("yyyy-MM-dd")
                .parse(new SimpleDateFormat("yyyy-MM-dd").format(new Date())).getTime(), true));
    }

    /**
     * Builds one task row with baseId fixed at 1. done starts as an empty object, into which each
     * check-in adds today's date with its count.
     */
    private static JsonObject task(int vipId, int versionId, long beginTime, boolean current) {
        JsonObject task = new JsonObject();
        task.addProperty("vipId", vipId);
        task.addProperty("baseId", 1);
        task.addProperty("versionId", versionId);
        task.addProperty("beginTime", beginTime);
        task.addProperty("current", current);
        task.add("done", new JsonObject());
        return task;
    }

    private static TaskActivity openTask() {
        // Opened with an empty Intent, so the task shown comes from the signed-in learner's stored
        // rows.
        return open(TaskActivity.class, new Intent());
    }
}
