package com.sellatia.fakao.activity.study;

import static com.sellatia.fakao.activity.study.PracticeTestSupport.choose;
import static com.sellatia.fakao.activity.study.PracticeTestSupport.commit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.Topic;
import com.sellatia.fakao.fragment.AnswerFragment;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.user.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PracticePaperTest {

    @Before
    public void signIn() throws Exception {
        AppTestSupport.start(1);
    }

    @After
    public void signOut() {
        PracticeTestSupport.signOut();
    }

    /**
     * The practice tab of the main screen lists the server's categories; a chapter opens its paper, which is
     * answered by tapping options (handing in with one topic left open asks first), scored by the server
     * against the keys, and its result opens the wrong topics' resolve.
     */
    @Test
    public void practiceTabPaperIsAnsweredScoredAndResolved() throws Exception {
        PracticeActivity paper = PracticeTestSupport.crimeChapterPaper();
        List<Topic> topics = JSON.parseArray(paper.getIntent().getStringExtra("topicList"), Topic.class);
        assertEquals(2, topics.size());
        choose(paper, "已满多少周岁的人犯罪应当负刑事责任？", 1);  // B, the key
        assertEquals("B", paper.getLocalDrawTopicMap().get(4).getAnswer());
        commit(paper);
        AppTestSupport.tapDialog("继续答题");        // "你还有1道题未作答，确定交卷吗？"
        choose(paper, "正当防卫明显超过必要限度造成重大损害的，应当负刑事责任。", 1);  // B, the key is A
        commit(paper);
        PracticeResultActivity result = AppTestSupport.next(PracticeResultActivity.class);
        assertEquals("1", ((TextView) result.findViewById(R.id.correct)).getText().toString());
        assertEquals("0", ((TextView) result.findViewById(R.id.unanswered)).getText().toString());
        LinearLayout categories = result.findViewById(R.id.category_layout);
        assertEquals("刑法：答对 1 / 2", ((TextView) categories.getChildAt(0)).getText().toString());
        assertEquals(View.VISIBLE, result.findViewById(R.id.error_resolve).getVisibility());

        result.findViewById(R.id.error_resolve).performClick();
        ResolveActivity resolve = AppTestSupport.next(ResolveActivity.class);
        assertEquals(ResolveActivity.typeErrorResolve, resolve.getIntent().getIntExtra("type", 0));
        List<Topic> wrong = JSON.parseArray(resolve.getIntent().getStringExtra("topicList"), Topic.class);
        assertEquals(1, wrong.size());
        assertEquals(5, wrong.get(0).getId().intValue());
        assertEquals(1, resolve.getTopicList().size());
    }

    /** The paper's topics resolved all (as the result's 全部解析 opens them); the answer card picks the page shown. */
    @Test
    public void answerCardPickingTheShownPageShowsItAgain() throws Exception {
        PracticeActivity paper = PracticeTestSupport.crimeChapterPaper();
        ResolveActivity resolve = Robolectric.buildActivity(ResolveActivity.class, new Intent(paper, ResolveActivity.class)
                .putExtra("type", ResolveActivity.typeAllResolve).putExtra("localDrawTopicMap", new HashMap<>(paper.getLocalDrawTopicMap()))
                .putExtra("topicList", paper.getIntent().getStringExtra("topicList"))).setup().get();
        TitleView title = resolve.findViewById(R.id.title_view);
        TopicQuestionTest.page(resolve).findViewById(R.id.answer).performClick();
        assertEquals("答题卡", title.title.getText().toString());
        for (Fragment f : resolve.getSupportFragmentManager().getFragments()) {
            if (f instanceof AnswerFragment) {
                ((GridView) f.getView().findViewById(R.id.grid_view)).performItemClick(null, 0, 0);
            }
        }
        assertEquals("答案解析  (1/2)", title.title.getText().toString());
        assertEquals(View.VISIBLE, title.right1.getVisibility());
    }

    /** A topic of five options is shared from its resolve: the share draws its picture. */
    @Test
    public void topicOfFiveOptionsShared() throws Exception {
        String topic = "[{\"id\":9001,\"type\":2,\"title\":\"下列哪些属于物权？\",\"item\":\"A. 所有权\\nB. 抵押权\\nC. 质权\\nD. 留置权\\nE. 债权\","
                + "\"answer\":\"ABCD\",\"correctAnswer\":\"ABCD\",\"resolve\":\"债权不是物权。\"}]";
        ResolveActivity resolve = Robolectric.buildActivity(ResolveActivity.class, new Intent(RuntimeEnvironment.getApplication(), ResolveActivity.class)
                .putExtra("type", ResolveActivity.typeAllResolve).putExtra("localDrawTopicMap", new HashMap<>())
                .putExtra("topicList", topic)).setup().get();
        resolve.findViewById(R.id.share).performClick();
        assertTrue(resolve.shareTopicDialog.isShowing());
    }
}
