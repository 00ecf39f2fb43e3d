package com.sellatia.fakao.activity.study;

import static com.sellatia.fakao.activity.study.PracticeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.Category;
import com.sellatia.fakao.entry.LocalDrawTopic;
import com.sellatia.fakao.entry.Topic;
import com.sellatia.fakao.net.AutoCreateNet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PracticePaperTest {

    @Before
    public void signIn() throws Exception {
        PracticeTestSupport.signIn();
    }

    @After
    public void signOut() {
        PracticeTestSupport.signOut();
    }

    private static void answer(PracticeActivity paper, int topicId, String answer) {
        LocalDrawTopic local = new LocalDrawTopic();
        local.setTopicId(topicId);
        local.setAnswer(answer);
        paper.getLocalDrawTopicMap().put(topicId, local);
    }

    /** A category's paper as the practice home opens it, answered, handed in, scored by the server, then resolved. */
    @Test
    public void paperIsScoredAgainstTheKeyAndResultOpensResolve() throws Exception {
        AppCompatActivity home = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Category category = new Category();
        category.setId(2);
        category.setName("刑法");
        new AutoCreateNet(null).getPracticeTopic(home, category);
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(PracticeActivity.class.getName(), open.getComponent().getClassName());
        List<Topic> topics = JSON.parseArray(open.getStringExtra("topicList"), Topic.class);
        assertEquals(2, topics.size());

        PracticeActivity paper = Robolectric.buildActivity(PracticeActivity.class, open).setup().get();
        answer(paper, 4, "B");   // the key
        answer(paper, 5, "B");   // the key is A
        paper.postTopic(true, 0);
        waitFor(() -> shadowOf(paper).peekNextStartedActivity() != null);
        Intent resultIntent = shadowOf(paper).getNextStartedActivity();
        assertEquals(PracticeResultActivity.class.getName(), resultIntent.getComponent().getClassName());

        PracticeResultActivity result = Robolectric.buildActivity(PracticeResultActivity.class, resultIntent).setup().get();
        assertEquals("1", ((TextView) result.findViewById(R.id.correct)).getText().toString());
        assertEquals("0", ((TextView) result.findViewById(R.id.unanswered)).getText().toString());
        LinearLayout categories = result.findViewById(R.id.category_layout);
        assertEquals("刑法：答对 1 / 2", ((TextView) categories.getChildAt(0)).getText().toString());
        assertEquals(View.VISIBLE, result.findViewById(R.id.error_resolve).getVisibility());

        result.findViewById(R.id.error_resolve).performClick();
        Intent resolve = shadowOf(result).getNextStartedActivity();
        assertEquals(ResolveActivity.class.getName(), resolve.getComponent().getClassName());
        assertEquals(ResolveActivity.typeErrorResolve, resolve.getIntExtra("type", 0));
        List<Topic> wrong = JSON.parseArray(resolve.getStringExtra("topicList"), Topic.class);
        assertEquals(1, wrong.size());
        assertEquals(5, wrong.get(0).getId().intValue());

        ResolveActivity resolveScreen = Robolectric.buildActivity(ResolveActivity.class, resolve).setup().get();
        assertEquals(1, resolveScreen.getTopicList().size());
    }
}
