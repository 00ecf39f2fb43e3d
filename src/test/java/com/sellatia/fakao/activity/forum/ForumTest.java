package com.sellatia.fakao.activity.forum;

import static com.sellatia.fakao.activity.study.PracticeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.study.PracticeTestSupport;
import com.sellatia.fakao.entry.Reply;
import com.sellatia.fakao.net.BbsTools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class ForumTest {

    @Before
    public void signIn() throws Exception {
        PracticeTestSupport.signIn();
    }

    /** A post as the lists open it (BbsTools.getPostDetail); returns the screen it starts, or null. */
    private static Intent openPost(int postId) throws InterruptedException {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new BbsTools(host).getPostDetail(postId, false);
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null);
        return shadowOf(host).getNextStartedActivity();
    }

    /** An article shows its replies; an empty reply is refused, a written one is added to the list. */
    @Test
    public void articleShowsRepliesAndTakesANewOne() throws Exception {
        Intent intent = openPost(1);
        assertEquals(ArticleDetailActivity.class.getName(), intent.getComponent().getClassName());
        ArticleDetailActivity activity = Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getCount() > 1);
        assertEquals("很实用，收藏了", ((Reply) list.getAdapter().getItem(1)).getShowContent());

        activity.findViewById(R.id.send).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.edit_content)).setText("第二轮复习也适用");
        activity.findViewById(R.id.send).performClick();
        waitFor(() -> list.getAdapter().getCount() > 2);
        assertEquals("第二轮复习也适用", ((Reply) list.getAdapter().getItem(2)).getShowContent());
    }

    /** A post of the Q&A board opens the question screen; a deleted post opens nothing. */
    @Test
    public void questionOpensQuestionScreenAndMissingPostNothing() throws Exception {
        Intent intent = openPost(3);
        assertEquals(QuestionDetailActivity.class.getName(), intent.getComponent().getClassName());
        QuestionDetailActivity activity = Robolectric.buildActivity(QuestionDetailActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getCount() > 1);
        activity.findViewById(R.id.send).performClick();
        assertEquals(AddQuestionReplyActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        ShadowToast.reset();
        assertNull(openPost(99));
    }
}
