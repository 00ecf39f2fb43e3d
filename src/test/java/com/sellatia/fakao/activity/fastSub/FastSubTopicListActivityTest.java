/*
 * Robolectric test of the screen that lists one category's quick subjective tests. It builds
 * FastSubTopicListActivity from an intent that carries the category as a Gson string and the topic
 * type as an int. It reads the rows once the list has an adapter. It then checks that clicking a
 * row starts FastSubTestActivity, with the chosen test serialized in the intent's extras.
 */
package com.sellatia.fakao.activity.fastSub;

import static com.sellatia.fakao.activity.study.PracticeTestSupport.click;
import static com.sellatia.fakao.activity.study.PracticeTestSupport.rows;
import static com.sellatia.user.AppTestSupport.start;
import static com.sellatia.user.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.blankj.utilcode.util.GsonUtils;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.study.PracticeTestSupport;
import com.sellatia.fakao.entry.Category;
import com.sellatia.fakao.entry.Subjective;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FastSubTopicListActivityTest {

    @Before
    public void signIn() throws Exception {
        // Signs in through the shared test support before each test; signOut undoes this after
        // each one.
        start(1);
    }

    @After
    public void signOut() {
        PracticeTestSupport.signOut();
    }

    /** A category's quick tests as the quick-test list opens them; a test opens its answering screen. */
    @Test
    public void categoryListsItsTestsAndOpensOne() throws Exception {
        Category category = new Category();
        category.setId(3);
        category.setName("总则");
        // The category goes in under "category" as Gson JSON, and the type goes in as an int
        // extra; these are the two extras the screen is opened with here.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FastSubTopicListActivity.class)
                .putExtra("category", GsonUtils.toJson(category)).putExtra("type", FastSubTopicListActivity.typeTopic);
        FastSubTopicListActivity activity = Robolectric.buildActivity(FastSubTopicListActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.list_view);
        // The adapter is set only after the request answers, so the rows are read once it exists.
        waitFor(() -> list.getAdapter() != null);
        List<String> rows = rows(list);
        assertEquals(2, rows.size());
        // Only the start of the first row is checked: its mark for not yet done, followed by the
        // beginning of the question.
        assertTrue(rows.get(0).startsWith("【未做】甲将房屋出卖给乙"));

        // Row 1 is the second test. The Subjective parsed back from the started intent should
        // therefore have id 2.
        click(list, 1);
        Intent test = shadowOf(activity).getNextStartedActivity();
        assertEquals(FastSubTestActivity.class.getName(), test.getComponent().getClassName());
        assertEquals(2, GsonUtils.fromJson(test.getStringExtra("subjective"), Subjective.class).getId());
    }
}
