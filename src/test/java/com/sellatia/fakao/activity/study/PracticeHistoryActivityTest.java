package com.sellatia.fakao.activity.study;

import static com.sellatia.user.AppTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.MainActivity;
import com.sellatia.fakao.fragment.study.PracticeHistoryFragment;
import com.sellatia.user.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.AppServer;

import java.util.List;

/** The 我的 tab's practice records: papers, practice and after-class papers handed in, each on its page, newest first. */
@RunWith(RobolectricTestRunner.class)
public class PracticeHistoryActivityTest {

    JsonObject user;

    @Before
    public void setUp() throws Exception {
        user = AppTestSupport.newUser();
    }

    @After
    public void signOut() {
        PracticeTestSupport.signOut();
    }

    @Test
    public void myTabHistoryListsEachKindOfRecordNewestFirst() throws Exception {
        exam("paperId", 1, 2, 3.5, 1710000000000L);      // 民法总则随堂练习
        exam("paperId", 2, 2, 1, 1720000000000L);        // 物权编随堂练习
        exam("categoryId", 3, 2, 2, 1715000000000L);     // 总则
        exam("paperId", 1, 1, 0, 1730000000000L);        // begun, not handed in: no record
        JsonObject law = new JsonObject();              // a law category of the test's own, its id an objective one's (总则)
        law.addProperty("name", "宪法");
        int lawId = AppServer.current().store().add("lawCategories", law).get("id").getAsInt();
        exam("categoryId", lawId, 2, 4, 1712000000000L).addProperty("law", true);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.click(main.findViewById(R.id.my_info_btn));
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the main screen starts by itself
        }
        AppTestSupport.click(main.findViewById(R.id.history));
        PracticeHistoryActivity history = AppTestSupport.next(PracticeHistoryActivity.class);

        List<Fragment> pages = history.getSupportFragmentManager().getFragments();
        AppTestSupport.waitFor(() -> texts(page(pages, 0)).size() > 0 && texts(page(pages, 1)).size() > 0
                && texts(page(pages, 2)).size() > 0);
        AppServer.current().store().remove("lawCategories", lawId);
        List<String> papers = texts(page(pages, 0));
        assertEquals(2, papers.size());
        assertTrue(papers.get(0), papers.get(0).startsWith("物权编随堂练习\n得分 1   2024.07.0"));
        assertTrue(papers.get(1), papers.get(1).startsWith("民法总则随堂练习\n得分 3.5   2024.03.0"));
        assertEquals("总则", texts(page(pages, 1)).get(0).split("\n")[0]);
        assertEquals("宪法", texts(page(pages, 1)).get(1).split("\n")[0]);
        assertEquals("暂无做题记录", texts(page(pages, 2)).get(0));
    }

    private JsonObject exam(String field, int value, int status, Number score, long time) {
        JsonObject exam = new JsonObject();
        exam.addProperty(field, value);
        exam.addProperty("status", status);
        exam.addProperty("score", score);
        exam.addProperty("updateTime", time);
        return AppTestSupport.own("exams", user, exam);
    }

    private static View page(List<Fragment> pages, int type) {
        for (Fragment f : pages) {
            if (f instanceof PracticeHistoryFragment && f.getArguments().getInt("type") == type + 1) {
                return f.getView();
            }
        }
        return null;
    }
}
