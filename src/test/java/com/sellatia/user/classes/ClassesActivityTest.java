/*
 * Checks ClassesActivity against the store's classes. The test user is enrolled by adding
 * classStudents records before the screen opens. One test joins every class and expects pager
 * pages only for those whose mockType equals the current app type. The other joins a single
 * matching class, opens the certificate screen from the title bar, and checks that its text names
 * the class and ends with the exam-specific sentence.
 */
package com.sellatia.user.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.user.AppTestSupport;
import com.sellatia.user.R;
import com.sellatia.user.certificate.CertificateActivity;
import com.sellatia.widget.TitleView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.AppServer;

/**
 * The user's classes of the current exam kind, as the "my" page opens them
 * (/USER/CLASSES_ACT_MAP).
 */
@RunWith(RobolectricTestRunner.class)
public class ClassesActivityTest {

    private JsonObject user;

    @Before
    public void signIn() throws Exception {
        user = AppTestSupport.newUser();
    }

    /**
     * Adds a classStudents row owned by the test user, which is all the screen needs to list that
     * class.
     */
    private void join(int classId) {
        JsonObject s = new JsonObject();
        s.addProperty("classId", classId);
        AppTestSupport.own("classStudents", user, s);
    }

    @Test
    public void onlyTheClassesOfTheCurrentExamKindAreShown() throws Exception {
        // For example, classes with mockType 1, 2 and 1 and app type 1 are all joined, but
        // expected ends at 2.
        int appType = AppRouterService.getCurAppType();
        int expected = 0;
        for (JsonElement e : AppServer.current().store().list("classes")) {
            JsonObject c = e.getAsJsonObject();
            join(c.get("classId").getAsInt());
            expected += c.get("mockType").getAsInt() == appType ? 1 : 0;
        }
        ClassesActivity activity = AppTestSupport.open(ClassesActivity.class, new Intent().putExtra("showBatchId", 0));
        ViewPager pager = activity.findViewById(R.id.view_pager);
        AppTestSupport.waitFor(() -> pager.getAdapter() != null);
        // One pager page per shown class, so the page count equals the matching classes joined.
        assertEquals(expected, pager.getAdapter().getCount());
    }

    @Test
    public void certificateNamesTheClassTheUserJoined() throws Exception {
        int appType = AppRouterService.getCurAppType();
        String name = null;
        for (JsonElement e : AppServer.current().store().list("classes")) {
            JsonObject c = e.getAsJsonObject();
            // The name check stops after the first matching class, so exactly one class is joined
            // and its nikeName is the one expected in the text.
            if (c.get("mockType").getAsInt() == appType && name == null) {
                join(c.get("classId").getAsInt());
                name = c.get("nikeName").getAsString();
            }
        }
        ClassesActivity activity = AppTestSupport.open(ClassesActivity.class, new Intent().putExtra("showBatchId", 0));
        ViewPager pager = activity.findViewById(R.id.view_pager);
        AppTestSupport.waitFor(() -> pager.getAdapter() != null);
        ((TitleView) activity.findViewById(R.id.title_view)).right2.performClick();

        CertificateActivity certificate = AppTestSupport.next(CertificateActivity.class);
        TextView detail = certificate.findViewById(R.id.detail_tv);
        assertTrue(detail.getText().toString(), detail.getText().toString().contains(name));
        // App type 1 takes the first ending and any other type the second.
        assertTrue(detail.getText().toString(), detail.getText().toString().endsWith("一起学习，通过"
                + (appType == 1 ? "法律职业资格考试后可上传证书" : "法律硕士考试后可上传录取证明")));
    }
}
