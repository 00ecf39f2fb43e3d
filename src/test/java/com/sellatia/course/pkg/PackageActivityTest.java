package com.sellatia.course.pkg;

import static org.junit.Assert.assertEquals;
import com.sellatia.user.PartTestSupport;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.sellatia.course.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import server.AppServer;

/**
 * A study package's page (/COURSE/PACKAGE_ACT_MAP with the package's data, as the goods page hands it on): the
 * learners' comments on the package are shown.
 */
@RunWith(RobolectricTestRunner.class)
public class PackageActivityTest {

    @Before
    public void signIn() throws Exception {
        AppServer.startLocal();
        PartTestSupport.signInAs(1);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void packageShowsItsComments() throws Exception {
        String data = "{\"id\":1,\"packageName\":\"民法精讲学习包\",\"packAuthDto\":{\"status\":2},"
                + "\"packageMappers\":[{\"objectId\":1,\"type\":1,\"shellName\":\"民法精讲\",\"teacherName\":\"陈老师\"}]}";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PackageActivity.class)
                .putExtra("data", data).putExtra("coursePkgId", 1);
        PackageActivity act = Robolectric.buildActivity(PackageActivity.class, intent).setup().get();
        LinearLayout comments = act.findViewById(R.id.comment_layout);
        waitFor(() -> comments.getChildCount() > 0);

        assertEquals(2, comments.getChildCount());
        assertEquals(View.VISIBLE, act.findViewById(R.id.comment_container).getVisibility());
    }
}
