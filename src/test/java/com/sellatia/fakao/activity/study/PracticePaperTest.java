package com.sellatia.fakao.activity.study;

import static com.sellatia.fakao.activity.study.PracticeTestSupport.choose;
import static com.sellatia.fakao.activity.study.PracticeTestSupport.commit;
import static com.sellatia.user.PartTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.MainActivity;
import com.sellatia.fakao.entry.Topic;
import com.sellatia.user.PartTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PracticePaperTest {

    @Before
    public void signIn() throws Exception {
        PartTestSupport.start(1);
    }

    @After
    public void signOut() {
        PracticeTestSupport.signOut();
    }

    /** The texts of the rows the list shows (groups and their open children). */
    private static List<String> rows(ExpandableListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.addAll(PartTestSupport.texts(list.getAdapter().getView(i, null, list)));
        }
        return out;
    }

    /**
     * The practice tab of the main screen lists the server's categories; a chapter opens its paper, which is
     * answered by tapping options (handing in with one topic left open asks first), scored by the server
     * against the keys, and its result opens the wrong topics' resolve.
     */
    @Test
    public void practiceTabPaperIsAnsweredScoredAndResolved() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PartTestSupport.click(main.findViewById(R.id.practice_btn));
        ExpandableListView list = main.findViewById(R.id.expandable_list_view);
        waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 2);
        List<String> shown = rows(list);
        assertTrue(shown.toString(), shown.contains("民法") && shown.contains("刑法"));

        list.expandGroup(1);                             // 刑法, then its chapter 犯罪构成
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(rows(list).toString(), rows(list).contains("犯罪构成"));
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, list.getAdapter().getItemId(2));
        PracticeActivity paper = PartTestSupport.next(PracticeActivity.class);
        List<Topic> topics = JSON.parseArray(paper.getIntent().getStringExtra("topicList"), Topic.class);
        assertEquals(2, topics.size());
        shadowOf(Looper.getMainLooper()).idle();
        choose(paper, "已满多少周岁的人犯罪应当负刑事责任？", 1);  // B, the key
        assertEquals("B", paper.getLocalDrawTopicMap().get(4).getAnswer());
        commit(paper);
        PartTestSupport.tapDialog("继续答题");        // "你还有1道题未作答，确定交卷吗？"
        choose(paper, "正当防卫明显超过必要限度造成重大损害的，应当负刑事责任。", 1);  // B, the key is A
        commit(paper);
        PracticeResultActivity result = PartTestSupport.next(PracticeResultActivity.class);
        assertEquals("1", ((TextView) result.findViewById(R.id.correct)).getText().toString());
        assertEquals("0", ((TextView) result.findViewById(R.id.unanswered)).getText().toString());
        LinearLayout categories = result.findViewById(R.id.category_layout);
        assertEquals("刑法：答对 1 / 2", ((TextView) categories.getChildAt(0)).getText().toString());
        assertEquals(View.VISIBLE, result.findViewById(R.id.error_resolve).getVisibility());

        result.findViewById(R.id.error_resolve).performClick();
        ResolveActivity resolve = PartTestSupport.next(ResolveActivity.class);
        assertEquals(ResolveActivity.typeErrorResolve, resolve.getIntent().getIntExtra("type", 0));
        List<Topic> wrong = JSON.parseArray(resolve.getIntent().getStringExtra("topicList"), Topic.class);
        assertEquals(1, wrong.size());
        assertEquals(5, wrong.get(0).getId().intValue());
        assertEquals(1, resolve.getTopicList().size());
    }
}
