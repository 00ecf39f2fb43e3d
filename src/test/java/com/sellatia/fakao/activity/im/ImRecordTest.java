package com.sellatia.fakao.activity.im;

import static com.sellatia.fakao.activity.im.ImTest.idle;
import static com.sellatia.user.AppTestSupport.texts;
import static com.sellatia.user.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.sellatia.fakao.R;
import com.sellatia.user.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Chat records kept by the server: searching them from the conversation list, and the history around a match,
 * as 张明 (identifier 20001) on the server stand-in's seed records.
 */
@RunWith(RobolectricTestRunner.class)
public class ImRecordTest {

    @Before
    public void setUp() throws Exception {
        ImTest.signIn();
    }

    @Test
    public void searchFindsRecordsPerConversationAndOpensTheHistoryAroundAMatch() throws Exception {
        // from the conversation list's search
        Activity im = Robolectric.buildActivity(ImActivity.class).setup().get();
        im.findViewById(R.id.search).performClick();
        Activity act = AppTestSupport.next(SearchImHistoryActivity.class);
        EditText edit = act.findViewById(R.id.edit_content);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        assertEquals("请输入关键字", AppTestSupport.toast());

        edit.setText("刑法");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView list = act.findViewById(R.id.list_view);
        waitFor(() -> list.getChildCount() == 2);
        String shown = String.join("|", texts(list));
        // the group first, with its one match; then 李华, with two
        assertTrue(shown, shown.contains("2024法考一班|今晚刑法直播别忘了"));
        assertTrue(shown, shown.contains("李华|2条与\"刑法\"有关的聊天记录"));

        // the single match opens the group's history at its time
        list.getChildAt(0).performClick();
        Activity his = AppTestSupport.next(ImHistoryActivity.class);
        View records = his.findViewById(R.id.recycler_view);
        waitFor(() -> texts(records).toString().contains("收到"));
        assertTrue(texts(records).toString(), texts(records).toString().contains("今晚刑法直播别忘了"));
        assertTrue(texts(records).toString(), texts(records).toString().contains("收到"));
    }

    @Test
    public void aConversationWithSeveralMatchesOpensThoseOfTheKeyword() throws Exception {
        Activity im = Robolectric.buildActivity(ImActivity.class).setup().get();
        im.findViewById(R.id.search).performClick();
        EditText edit = AppTestSupport.next(SearchImHistoryActivity.class).findViewById(R.id.edit_content);
        edit.setText("刑法");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView list = edit.getRootView().findViewById(R.id.list_view);
        waitFor(() -> list.getChildCount() == 2);
        // 李华's row, with two matches, lists them on a screen of its own
        list.getChildAt(1).performClick();
        Activity matches = AppTestSupport.next(SearchImHistoryWithKeywordActivity.class);
        ListView records = matches.findViewById(R.id.list_view);
        waitFor(() -> records.getAdapter().getCount() == 2);
        assertEquals("2条与\"刑法\"有关的聊天记录", AppTestSupport.text(matches.getWindow().getDecorView(), R.id.hint));
    }
}
