package com.sellatia.fakao.activity.study;

import static com.sellatia.user.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.MainActivity;
import com.sellatia.user.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 我的 → 听课历史: the cards the user listened to, the latest first, each with its course, day and where it got to. */
@RunWith(RobolectricTestRunner.class)
public class StudyRecordActivityTest {

    @Before
    public void setUp() throws Exception {
        JsonObject user = AppTestSupport.newUser();
        record(user, 101, 90, 600, 1710000000000L);
        record(user, 102, 30, 300, 1720000000000L);
    }

    @After
    public void signOut() {
        PracticeTestSupport.signOut();
    }

    @Test
    public void myTabRecordsListTheCardsLatestFirst() throws Exception {
        MainActivity main = PracticeTestSupport.myTab();
        AppTestSupport.click(main.findViewById(R.id.record));
        StudyRecordActivity records = AppTestSupport.next(StudyRecordActivity.class);
        ListView list = records.findViewById(R.id.list_view);
        AppTestSupport.waitFor(() -> list.getAdapter().getCount() == 2);

        View latest = list.getAdapter().getView(0, null, list);
        assertEquals("自然人的民事能力", text(latest, R.id.sub_name));
        assertEquals("民法精讲", text(latest, R.id.name));
        assertEquals("上次听到\t00:30/05:00", text(latest, R.id.time));
        assertTrue(text(latest, R.id.date), text(latest, R.id.date).matches("2024\\.7\\.[34]"));
        assertEquals("民法的基本原则", text(list.getAdapter().getView(1, null, list), R.id.sub_name));
    }

    private static void record(JsonObject user, int cardId, int learnTime, int totalTime, long time) {
        JsonObject record = new JsonObject();
        record.addProperty("cardId", cardId);
        record.addProperty("courseId", 1);
        record.addProperty("learnTime", learnTime);
        record.addProperty("totalTime", totalTime);
        record.addProperty("updateTime", time);
        AppTestSupport.own("cardRecords", user, record);
    }
}
