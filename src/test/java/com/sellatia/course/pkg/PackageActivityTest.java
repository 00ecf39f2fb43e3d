package com.sellatia.course.pkg;

import static com.sellatia.user.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import com.sellatia.user.AppTestSupport;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.sellatia.course.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A study package's page (/COURSE/PACKAGE_ACT_MAP with the package's data, as the goods page hands it on): the
 * learners' comments on the package are shown.
 */
@RunWith(RobolectricTestRunner.class)
public class PackageActivityTest {

    @Before
    public void signIn() throws Exception {
        AppTestSupport.start(1);
    }

    @Test
    public void packageShowsItsComments() throws Exception {
        String data = "{\"id\":1,\"packageName\":\"民法精讲学习包\","
                + "\"packageMappers\":[{\"objectId\":1,\"type\":1,\"shellName\":\"民法精讲\",\"teacherName\":\"陈老师\"}]}";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PackageActivity.class)
                .putExtra("data", data).putExtra("coursePkgId", 1);
        PackageActivity act = Robolectric.buildActivity(PackageActivity.class, intent).setup().get();
        LinearLayout comments = act.findViewById(R.id.comment_layout);
        waitFor(() -> comments.getChildCount() > 0);

        assertEquals(2, comments.getChildCount());
        assertEquals(View.VISIBLE, act.findViewById(R.id.comment_container).getVisibility());
        // 邀请好友 shows once: the first view with the word is the one the page binds
        assertSame(act.findViewById(R.id.gb_members_invite_tv), AppTestSupport.findText(act.getWindow().getDecorView(), "邀请好友"));
    }
}
