package com.sellatia.fakao.activity.study;

import static com.sellatia.user.AppTestSupport.click;
import static com.sellatia.user.AppTestSupport.findText;
import static com.sellatia.user.AppTestSupport.next;
import static com.sellatia.user.AppTestSupport.start;
import static com.sellatia.user.AppTestSupport.text;
import static com.sellatia.user.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.sellatia.fakao.R;
import com.sellatia.user.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SkipClassActivityTest {

    @Before
    public void signIn() throws Exception {
        start(1);
    }

    @After
    public void signOut() {
        PracticeTestSupport.signOut();
    }

    /** Skipping a class: nothing chosen is refused; a chosen course is asked for and leaves the list. */
    @Test
    public void chosenCourseIsAskedForAndLeavesTheList() throws Exception {
        SkipClassActivity activity = Robolectric.buildActivity(SkipClassActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SkipClassActivity.class)).setup().get();
        ListView list = activity.findViewById(R.id.list_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        int before = list.getAdapter().getCount();
        assertEquals(2, before);   // course 3 was skipped already

        activity.findViewById(R.id.submit).performClick();
        assertEquals("请选择课程后提交", ShadowToast.getTextOfLatestToast());

        list.getAdapter().getView(0, null, list).performClick();
        activity.skipCourse(activity.courseList.get(activity.choosePosition).getId());   // the dialog's 申请跳过
        waitFor(() -> "申请成功，等待班主任审核".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("申请成功，等待班主任审核", ShadowToast.getTextOfLatestToast());
        assertEquals(before - 1, list.getAdapter().getCount());
    }

    /** The history (跳过记录): the request waits under 审核中 and is taken back there; the passed one is under 已处理. */
    @Test
    public void historyListsTheRequestsAndAWaitingOneIsTakenBack() throws Exception {
        JsonObject passed = new JsonObject();
        passed.addProperty("courseId", 3);
        passed.addProperty("status", 2);
        passed.addProperty("updateTime", 1704067200000L);
        AppTestSupport.own("skipCourses", AppTestSupport.newUser(), passed);
        SkipClassActivity activity = Robolectric.buildActivity(SkipClassActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SkipClassActivity.class)).setup().get();
        ListView list = activity.findViewById(R.id.list_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        activity.skipCourse(activity.courseList.get(0).getId());   // 民法精讲, course 1
        waitFor(() -> "申请成功，等待班主任审核".equals(ShadowToast.getTextOfLatestToast()));

        activity.findViewById(R.id.right).performClick();
        SkipClassHistoryActivity history = next(SkipClassHistoryActivity.class);
        List<Fragment> pages = history.getSupportFragmentManager().getFragments();
        ListView waiting = pages.get(0).getView().findViewById(R.id.list_view);
        ListView done = pages.get(1).getView().findViewById(R.id.list_view);
        waitFor(() -> waiting.getAdapter().getCount() == 1 && done.getAdapter().getCount() == 1);
        View row = waiting.getAdapter().getView(0, null, waiting);
        assertEquals("民法 民法精讲", text(row, R.id.name));
        assertEquals("取消申请", text(row, R.id.status));
        assertEquals("已通过", text(done.getAdapter().getView(0, null, done), R.id.status));   // course 3, passed

        click(row.findViewById(R.id.status));
        click(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消"));
        waitFor(() -> waiting.getAdapter().getCount() == 0);
        assertEquals(0, waiting.getAdapter().getCount());
    }
}
