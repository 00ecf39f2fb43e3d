package com.sellatia.fakao.activity.fastSub;

import static com.sellatia.user.PartTestSupport.newUser;
import static com.sellatia.user.PartTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.study.PracticeTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FastSubListActivityTest {

    @Before
    public void signIn() throws Exception {
        newUser();   // not a VIP: the trial begins at this first look
    }

    @After
    public void signOut() {
        PracticeTestSupport.signOut();
    }

    /** Quick subjective tests (/APP/FAST_SUB_LIST_ACT_MAP): the subjects with their tests, and a new user's trial. */
    @Test
    public void listsSubjectsAndTheTrialLeft() throws Exception {
        FastSubListActivity activity = Robolectric.buildActivity(FastSubListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FastSubListActivity.class)).setup().get();
        ExpandableListView list = activity.findViewById(R.id.list_view);
        waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() > 0);
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        View chapter = list.getExpandableListAdapter().getChildView(0, 0, true, null, list);
        assertEquals("总则", ((TextView) chapter.findViewById(R.id.name)).getText().toString());
        assertEquals("已答：0/2", ((TextView) chapter.findViewById(R.id.num)).getText().toString());
        String hint = ((TextView) activity.findViewById(R.id.buy_hint)).getText().toString();
        assertTrue(hint, hint.startsWith("体验次数还剩"));

        chapter.findViewById(R.id.enter).performClick();
        Intent topics = shadowOf(activity).getNextStartedActivity();
        assertEquals(FastSubTopicListActivity.class.getName(), topics.getComponent().getClassName());
        assertEquals(FastSubTopicListActivity.typeTopic, topics.getIntExtra("type", 0));
    }
}
