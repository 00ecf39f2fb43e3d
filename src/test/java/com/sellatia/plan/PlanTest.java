/*
 * Tests the plan screens that write to the server: taking a version of a day task and joining a
 * plan. Each test signs in with start(1), opens the screen with its extras, acts through the list
 * and a confirm dialog, then reads the result from the server's store rows for user 1.
 */
package com.sellatia.plan;

import static com.sellatia.user.AppTestSupport.click;
import static com.sellatia.user.AppTestSupport.findText;
import static com.sellatia.user.AppTestSupport.frame;
import static com.sellatia.user.AppTestSupport.itemOf;
import static com.sellatia.user.AppTestSupport.open;
import static com.sellatia.user.AppTestSupport.start;
import static com.sellatia.user.AppTestSupport.tapDialog;
import static com.sellatia.user.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sellatia.plan.daytask.DayTaskListActivity;
import com.sellatia.plan.detail.DetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.AppServer;

/**
 * Study plans: taking a day task (/PLAN/DAY_TASK_LIST_ACT_MAP) and a plan's stages with joining it
 * (/PLAN/DETAIL_ACT_MAP).
 */
@RunWith(RobolectricTestRunner.class)
public class PlanTest {

    @Test
    public void takingAVersionOfATaskMakesItTheLearnersTask() throws Exception {
        start(1);
        // batchId and vipId 1 pick the day task list that the test server answers with two
        // versions.
        DayTaskListActivity act = open(DayTaskListActivity.class, new Intent().putExtra("batchId", 1).putExtra("vipId", 1));
        RecyclerView list = act.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        frame();
        assertEquals(2, list.getAdapter().getItemCount());
        click(itemOf(findText(list, "3天速成版")));
        // A frame after the click lets the expanded row lay out before its course line is looked
        // up.
        frame();
        assertNotNull(findText(list, "任务课程：民法精讲-速成"));
        // 领取任务 is clicked on the text itself, inside the expanded row.
        click(findText(list, "领取任务"));
        tapDialog("确认");
        waitFor(act::isFinishing);
        JsonObject taken = null;
        // The loop keeps the last of user 1's task rows, so the check is made on the one stored
        // most recently.
        for (JsonElement e : AppServer.current().store().where("planUserTasks", "ruserId", 1)) {
            taken = e.getAsJsonObject();
        }
        assertNotNull(taken);
        assertEquals(1, taken.get("versionId").getAsInt());
    }

    @Test
    public void joiningAPlanFromItsDetailIsStored() throws Exception {
        start(1);
        DetailActivity act = open(DetailActivity.class, new Intent().putExtra("planId", 1).putExtra("rangType", 1));
        RecyclerView steps = act.findViewById(R.id.plan_recycler);
        // Plan 1 has two stages, one row each.
        waitFor(() -> steps.getAdapter() != null && steps.getAdapter().getItemCount() == 2);
        assertEquals(2, steps.getAdapter().getItemCount());
        click(act.findViewById(R.id.plan_click_tv));
        tapDialog("是");
        // The join is stored asynchronously after 是 is tapped, so the test waits until exactly one
        // join row exists for user 1.
        waitFor(() -> AppServer.current().store().where("planJoins", "ruserId", 1).size() == 1);
        assertEquals(1, AppServer.current().store().where("planJoins", "ruserId", 1).get(0).getAsJsonObject().get("planId").getAsInt());
    }
}
