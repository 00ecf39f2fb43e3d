package com.sellatia.fakao.activity.study;

import static com.sellatia.fakao.activity.study.PracticeTestSupport.click;
import static com.sellatia.fakao.activity.study.PracticeTestSupport.rows;
import static com.sellatia.fakao.activity.study.PracticeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.LawGame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LawMemoryActivityTest {

    @Before
    public void signIn() throws Exception {
        PracticeTestSupport.signIn();
    }

    @After
    public void signOut() {
        PracticeTestSupport.signOut();
    }

    /** Law memory practice as the practice home opens it: the categories, then a timed paper of one. */
    @Test
    public void categoryOpensATimedPaperOfItsTopics() throws Exception {
        LawMemoryActivity activity = Robolectric.buildActivity(LawMemoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LawMemoryActivity.class)).setup().get();
        ListView list = activity.findViewById(R.id.list_view);
        waitFor(() -> list.getAdapter() != null);
        assertEquals("[民法（3题）, 刑法（2题）]", rows(list).toString());

        click(list, 1);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LawMemoryPracticeActivity.class.getName(), next.getComponent().getClassName());
        JSONArray topics = JSON.parseArray(next.getStringExtra("array"));
        assertEquals(2, topics.size());
        assertEquals(5, next.getIntExtra("time", 0));
        assertTrue(topics.getJSONObject(0).getString("item").startsWith("A. "));
    }

    /** The ranking after a game's paper: the others' best papers in order; the user without one is not ranked. */
    @Test
    public void rankListsBestPapersAndUnrankedUser() throws Exception {
        LawGame game = new LawGame();
        game.setId(2);
        game.setName("刑法");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LawRankActivity.class).putExtra("lawGame", game);
        LawRankActivity activity = Robolectric.buildActivity(LawRankActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.list_view);
        waitFor(() -> list.getAdapter() != null);
        assertEquals("[我的排名：未上榜, 1. 李华  1分, 2. 王芳  0分]", rows(list).toString());
    }
}
