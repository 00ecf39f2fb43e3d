package com.sellatia.fakao.activity.study;

import static com.sellatia.user.PartTestSupport.start;
import static com.sellatia.user.PartTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.sellatia.fakao.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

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
}
