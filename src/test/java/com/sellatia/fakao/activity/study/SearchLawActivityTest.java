package com.sellatia.fakao.activity.study;

import static com.sellatia.user.AppTestSupport.start;
import static com.sellatia.user.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.LawActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchLawActivityTest {

    @Before
    public void signIn() throws Exception {
        start(1);
    }

    @After
    public void signOut() {
        PracticeTestSupport.signOut();
    }

    /** Searching the law articles: a blank word is refused; a word lists the laws holding it; a law opens its articles. */
    @Test
    public void wordFindsLawAndLawListsItsArticles() throws Exception {
        SearchLawActivity search = Robolectric.buildActivity(SearchLawActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchLawActivity.class)).setup().get();
        EditText edit = search.findViewById(R.id.edit_content);
        edit.setText("  ");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());

        edit.setText("刑事责任");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView list = search.findViewById(R.id.list_view);
        waitFor(() -> list.getAdapter().getCount() > 0);
        assertEquals(1, list.getAdapter().getCount());
        assertNull(shadowOf(search).peekNextStartedActivity());

        PracticeTestSupport.click(list, 0);
        Intent open = shadowOf(search).getNextStartedActivity();
        assertEquals(LawActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("刑事责任", open.getStringExtra("keyword"));

        LawActivity law = Robolectric.buildActivity(LawActivity.class, open).setup().get();
        ListView articles = law.findViewById(R.id.list_view);
        waitFor(() -> articles.getAdapter().getCount() > 0);
        assertEquals(2, articles.getAdapter().getCount());
    }
}
