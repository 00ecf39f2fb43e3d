package com.sellatia.fakao.activity.subjective;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.google.gson.JsonObject;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.Subjective;
import com.sellatia.user.PartTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

/**
 * The pages a subjective topic opens beside its answer: the learner's note (from the notes list)
 * and the related-laws picture (from the resolve page).
 */
@RunWith(RobolectricTestRunner.class)
public class SubjectiveSidePagesTest {

    JsonObject user;

    @Before
    public void setUp() throws Exception {
        user = PartTestSupport.newUser();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens started before this test
        }
    }

    @Test
    public void noteListOpensTheTopicWithTheLearnersNote() throws Exception {
        JsonObject note = new JsonObject();
        note.addProperty("topicId", 2);
        note.addProperty("note", "限制行为能力人的合同须追认");
        PartTestSupport.own("subNotes", user, note);
        // the notes list as the collection page opens it for a chapter's noted topics
        SubjectiveListActivity list = Robolectric.buildActivity(SubjectiveListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SubjectiveListActivity.class)
                        .putExtra("data", "[{\"id\":1,\"typeName\":\"案例分析\",\"content\":\"甲将房屋出卖给乙\"},"
                                + "{\"id\":2,\"typeName\":\"案例分析\",\"content\":\"15岁的甲用压岁钱购买电脑\"}]")
                        .putExtra("category", "{\"id\":3,\"name\":\"民法\"}").putExtra("pageSize", 20)
                        .putExtra("type", SubjectiveListActivity.typeNote)).setup().get();
        RecyclerView rows = list.findViewById(R.id.list_view);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        rows.getChildAt(1).performClick();

        Intent opened = PartTestSupport.started(SubjectiveNoteActivity.class);
        assertNotNull(opened);
        SubjectiveNoteActivity page = Robolectric.buildActivity(SubjectiveNoteActivity.class, opened).setup().get();
        assertEquals("限制行为能力人的合同须追认", ((TextView) page.findViewById(R.id.note)).getText().toString());
        assertEquals("合同效力待定，须经其法定代理人追认后才有效。", ((TextView) page.findViewById(R.id.resolve)).getText().toString());
    }
}
