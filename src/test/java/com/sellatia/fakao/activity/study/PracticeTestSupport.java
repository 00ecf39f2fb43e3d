package com.sellatia.fakao.activity.study;

import static com.sellatia.user.AppTestSupport.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.MainActivity;
import com.sellatia.fakao.entry.LocalDrawTopic;
import com.sellatia.fakao.entry.SubjectiveCache;
import com.sellatia.fakao.fragment.AnswerFragment;
import com.sellatia.fakao.fragment.TopicDetailFragment;
import com.sellatia.fakao.provider.DBManager;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.user.AppTestSupport;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The practice tests' shared steps: signing out, a list's rows, the 我的 tab, the 犯罪构成 paper, an option chosen on a
 * paper, the hand-in.
 */
public final class PracticeTestSupport {
    private PracticeTestSupport() {
    }

    /** Leaves no one signed in for the tests that follow in this process. */
    public static void signOut() {
        UserRouterService.saveUserInfo("");
    }

    public static List<String> rows(ListView listView) {
        List<String> out = new ArrayList<>();
        if (listView.getAdapter() == null) return out;
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            out.add(String.valueOf(listView.getAdapter().getItem(i)));
        }
        return out;
    }

    public static void click(ListView listView, int position) {
        listView.performItemClick(listView.getAdapter().getView(position, null, listView), position, position);
    }

    /** The main screen on its 我的 tab, what it starts by itself passed over. */
    public static MainActivity myTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.click(main.findViewById(R.id.my_info_btn));
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the main screen starts by itself
        }
        return main;
    }

    /**
     * The paper of the practice tab's chapter 犯罪构成 under 刑法, opened as the user opens it: the main screen's practice
     * tab, which lists the server's categories (民法 and 刑法), 刑法 opened, then its chapter tapped.
     */
    public static PracticeActivity crimeChapterPaper() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.click(main.findViewById(R.id.practice_btn));
        ExpandableListView list = main.findViewById(R.id.expandable_list_view);
        waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 2);
        List<String> shown = AppTestSupport.rowTexts(list);
        assertTrue(shown.toString(), shown.contains("民法") && shown.contains("刑法"));

        list.expandGroup(1);                             // 刑法, then its chapter 犯罪构成
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppTestSupport.rowTexts(list).toString(), AppTestSupport.rowTexts(list).contains("犯罪构成"));
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, list.getAdapter().getItemId(2));
        PracticeActivity paper = AppTestSupport.next(PracticeActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        return paper;
    }

    /** Taps option {@code option} (0 = A) of the page that shows the topic titled {@code title}. */
    public static void choose(PracticeActivity paper, String title, int option) {
        for (Fragment f : paper.getSupportFragmentManager().getFragments()) {
            if (f instanceof TopicDetailFragment
                    && title.equals(AppTestSupport.text(f.getView(), R.id.topic_title))) {
                ((ViewGroup) f.getView().findViewById(R.id.answer_container)).getChildAt(option).performClick();
                return;
            }
        }
        throw new AssertionError("no page shows " + title);
    }

    /** Taps the answer sheet's hand-in button. */
    public static void commit(PracticeActivity paper) {
        for (Fragment f : paper.getSupportFragmentManager().getFragments()) {
            if (f instanceof AnswerFragment && f.isVisible()) {   // the sheet shown, not the hidden one beside it
                f.getView().findViewById(R.id.commit).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A hybrid paper answered as its screens keep it: topics 1 and 3 drawn B and A under the paper's key, subjective 1
     * answered with the text, kept under the subjective cache's type.
     */
    public static void answered(int drawKey, int subjectiveType, String subjectiveAnswer) {
        List<LocalDrawTopic> drawn = new ArrayList<>();
        drawn.add(drawn(1, 1, "B"));
        drawn.add(drawn(3, 2, "A"));
        DBManager.getInstance().saveSmallCourseDrawTopicList(RuntimeEnvironment.getApplication(), drawn, drawKey);
        SubjectiveCache cache = new SubjectiveCache();
        Map<Integer, SubjectiveCache.AnswerBean> answers = new HashMap<>();
        SubjectiveCache.AnswerBean answer = new SubjectiveCache.AnswerBean();
        answer.setqId(1);
        answer.setAnswer(subjectiveAnswer);
        answers.put(1, answer);
        cache.setAnswerBeanMap(answers);
        DBManager.getInstance().saveSubjectiveAnswer(RuntimeEnvironment.getApplication(), subjectiveType, 1, 1, JSON.toJSONString(cache));
    }

    private static LocalDrawTopic drawn(int topicId, int number, String answer) {
        LocalDrawTopic draw = new LocalDrawTopic();
        draw.setTopicId(topicId);
        draw.setTopicNum(number);
        draw.setAnswer(answer);
        draw.setPaperId(1);
        return draw;
    }
}
