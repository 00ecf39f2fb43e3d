package com.sellatia.user.classes;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.user.PartTestSupport;
import com.sellatia.user.R;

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
        user = PartTestSupport.newUser();
    }

    private void join(int classId) {
        JsonObject s = new JsonObject();
        s.addProperty("classId", classId);
        PartTestSupport.own("classStudents", user, s);
    }

    @Test
    public void onlyTheClassesOfTheCurrentExamKindAreShown() throws Exception {
        int appType = AppRouterService.getCurAppType();
        int expected = 0;
        for (JsonElement e : AppServer.current().store().list("classes")) {
            JsonObject c = e.getAsJsonObject();
            join(c.get("classId").getAsInt());
            expected += c.get("mockType").getAsInt() == appType ? 1 : 0;
        }
        ClassesActivity activity = PartTestSupport.open(ClassesActivity.class, new Intent().putExtra("showBatchId", 0));
        ViewPager pager = activity.findViewById(R.id.view_pager);
        PartTestSupport.waitFor(() -> pager.getAdapter() != null);
        assertEquals(expected, pager.getAdapter().getCount());
    }
}
