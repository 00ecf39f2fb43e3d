package com.sellatia.fakao.activity.diary;

import static com.sellatia.fakao.activity.study.PracticeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.study.PracticeTestSupport;
import com.sellatia.fakao.entry.DiaryData;
import com.sellatia.user.PartTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class DiaryTest {

    @Before
    public void signIn() throws Exception {
        PracticeTestSupport.signIn();
    }

    /** /APP/HONOR_ACT_MAP lists the user's certificates; a certificate's share opens its share screen. */
    @Test
    public void honoursListedAndOneShared() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HonorActivity.class);
        HonorActivity activity = Robolectric.buildActivity(HonorActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getCount() == 2);
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.share).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareAwardActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("十一月模考", ((DiaryData.HonorInfo) share.getSerializableExtra("honorInfo")).getParam1());
        Robolectric.buildActivity(ShareAwardActivity.class, share).setup();
    }

    /** An empty diary is refused; a written one is stored for the chosen day and handed back. */
    @Test
    public void diaryWrittenForTheDay() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WriteDiaryActivity.startInstanceActivity(host, null, null, "2023年11月20日");
        Intent intent = shadowOf(host).getNextStartedActivity();
        WriteDiaryActivity activity = Robolectric.buildActivity(WriteDiaryActivity.class, intent).setup().get();
        activity.findViewById(R.id.submit).performClick();
        assertEquals("请输入日记内容", PartTestSupport.toast());

        ((EditText) activity.findViewById(R.id.edit_content)).setText("今天把物权编过了一遍。");
        activity.findViewById(R.id.submit).performClick();
        waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertEquals("今天把物权编过了一遍。", shadowOf(activity).getResultIntent().getStringExtra("diary"));
        assertEquals("今天把物权编过了一遍。", AppServer.current().store().find("diaries", "day", "2023-11-20").get("diary").getAsString());
    }
}
