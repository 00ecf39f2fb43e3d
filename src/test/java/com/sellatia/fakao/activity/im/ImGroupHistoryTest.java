package com.sellatia.fakao.activity.im;

import static com.sellatia.fakao.activity.im.ImTest.idle;
import static com.sellatia.user.AppTestSupport.texts;
import static com.sellatia.user.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sellatia.fakao.R;
import com.sellatia.user.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/**
 * A group's history from its detail screen's history categories: by time, a message sent in the group after the
 * picked time is found among the server's records; by sender, every record, paged back; as 张明 (20001) in
 * 2024法考一班 (10001).
 */
@RunWith(RobolectricTestRunner.class)
public class ImGroupHistoryTest {

    private ChatActivity chat;
    private Activity categories;

    @Before
    public void setUp() throws Exception {
        ImTest.signIn();
        Activity detail = ImTest.groupDetail();
        chat = ImTest.chat("10001", 2, "2024法考一班");
        detail.findViewById(R.id.group_history).performClick();
        categories = AppTestSupport.next(GroupHistoryCategoryActivity.class);
    }

    @Test
    public void historyByTimeFindsWhatWasSentSinceThePickedTime() throws Exception {
        categories.findViewById(R.id.time).performClick();
        GroupHistoryTimeActivity time = AppTestSupport.next(GroupHistoryTimeActivity.class);

        // no time picked yet
        time.findViewById(R.id.search).performClick();
        idle();
        assertEquals("请选择时间", AppTestSupport.toast());

        // the picker opens on now; the message is sent after it
        time.findViewById(R.id.choose_time).performClick();
        AppTestSupport.tapDialog("确定");
        assertTrue(AppTestSupport.text(time.getWindow().getDecorView(), R.id.show_time).length() > 4);
        waitFor(() -> System.currentTimeMillis() / 1000 * 1000 > time.current.getTime());   // messages keep whole seconds
        say("物权法定原则今晚讲");

        time.findViewById(R.id.search).performClick();
        String shown = allTexts(records("物权法定原则今晚讲"));
        assertTrue(shown, shown.contains("物权法定原则今晚讲"));
        // what was said before the picked time is not among them
        assertTrue(shown, !shown.contains("今晚刑法直播别忘了"));
    }

    @Test
    public void theHistoryBySenderPagesBackThroughEveryRecord() throws Exception {
        // more than a page, most of it sent in one second (named by this run: a rerun finds the first run's too)
        String run = System.currentTimeMillis() + "第";
        for (int i = 1; i <= 25; i++) {
            say(run + i + "条");
        }
        categories.findViewById(R.id.sender).performClick();
        RecyclerView records = records(run + "25条");
        // the pull-down
        SwipeRefreshLayout refresh = records.getRootView().findViewById(R.id.refresh);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        waitFor(() -> allTexts(records).contains("今晚刑法直播别忘了"));
        for (int i = 1; i <= 25; i++) {
            assertTrue(run + i + "条", allTexts(records).contains(run + i + "条"));
        }
    }

    private void say(String text) {
        ((EditText) chat.findViewById(R.id.edit_content)).setText(text);
        chat.findViewById(R.id.send).performClick();
        idle();
    }

    /** The records of the history screen that the tap started, once they show the text. */
    private static RecyclerView records(String text) throws Exception {
        RecyclerView records = AppTestSupport.next(ImHistoryActivity.class).findViewById(R.id.recycler_view);
        waitFor(() -> allTexts(records).contains(text));
        return records;
    }

    /**
     * The texts of every record, not only of those on the screen: other classes of the JVM post to the group
     * in the same minute.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static String allTexts(RecyclerView list) {
        StringBuilder out = new StringBuilder();
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            out.append(texts(holder.itemView));
        }
        return out.toString();
    }
}
