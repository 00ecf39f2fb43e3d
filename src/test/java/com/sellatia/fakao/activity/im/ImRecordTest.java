/*
 * Drives the chat records kept by the server, as 张明. The conversation list's search turns a
 * keyword into one row per conversation. A row with a single match opens the history at that
 * record, and a row with several matches opens a list of them. The other tests build an
 * ImHistoryActivity straight from an Intent: "data" carries a JSON array of records, and
 * "recordMessage" carries the record to open at, parsed as a RecordMessage. These tests check
 * shared posts, time labels and vote shares.
 */
package com.sellatia.fakao.activity.im;

import static com.sellatia.fakao.activity.im.ImTest.idle;
import static com.sellatia.user.AppTestSupport.texts;
import static com.sellatia.user.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.forum.ArticleDetailActivity;
import com.sellatia.fakao.entry.CustomMessage;
import com.sellatia.fakao.entry.MainPost;
import com.sellatia.fakao.entry.RecordMessage;
import com.sellatia.fakao.net.BbsTools;
import com.sellatia.user.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.tencent.imsdk.TIMCustomElem;

import server.AppServer;

/**
 * Chat records kept by the server: searching them from the conversation list, and the history around a match,
 * as 张明 (identifier 20001) on the server stand-in's seed records.
 */
@RunWith(RobolectricTestRunner.class)
public class ImRecordTest {

    @Before
    public void setUp() throws Exception {
        // Each test starts from the same state: signed in through the activation flow and logged
        // in to the IM service as 20001, whatever identity the last test switched to.
        ImTest.signIn();
    }

    @Test
    public void searchFindsRecordsPerConversationAndOpensTheHistoryAroundAMatch() throws Exception {
        // from the conversation list's search
        Activity im = Robolectric.buildActivity(ImActivity.class).setup().get();
        im.findViewById(R.id.search).performClick();
        Activity act = AppTestSupport.next(SearchImHistoryActivity.class);
        EditText edit = act.findViewById(R.id.edit_content);
        // A search with an empty box is refused with a toast instead of a query. The idle lets the
        // toast post before it is read.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        assertEquals("请输入关键字", AppTestSupport.toast());

        edit.setText("刑法");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView list = act.findViewById(R.id.list_view);
        waitFor(() -> list.getChildCount() == 2);
        // Joining every text with "|" keeps a row's title next to its summary, which is what the
        // two contains checks below look for.
        String shown = String.join("|", texts(list));
        // the group first, with its one match; then 李华, with two
        assertTrue(shown, shown.contains("2024法考一班|今晚刑法直播别忘了"));
        assertTrue(shown, shown.contains("李华|2条与\"刑法\"有关的聊天记录"));

        // the single match opens the group's history at its time
        list.getChildAt(0).performClick();
        Activity his = AppTestSupport.next(ImHistoryActivity.class);
        View records = his.findViewById(R.id.recycler_view);
        // The test waits for 收到, a record after the match, so it knows the records around the
        // match have loaded and not only the match itself.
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
        // The list is reached through the edit's root view, because the search screen itself was
        // not kept.
        ListView list = edit.getRootView().findViewById(R.id.list_view);
        waitFor(() -> list.getChildCount() == 2);
        // 李华's row, with two matches, lists them on a screen of its own
        list.getChildAt(1).performClick();
        Activity matches = AppTestSupport.next(SearchImHistoryWithKeywordActivity.class);
        ListView records = matches.findViewById(R.id.list_view);
        waitFor(() -> records.getAdapter().getCount() == 2);
        assertEquals("2条与\"刑法\"有关的聊天记录", AppTestSupport.text(matches.getWindow().getDecorView(), R.id.hint));
    }

    @Test
    public void aSharedPostInTheHistoryOpensThePost() throws Exception {
        // These are the fields the history reads: fuId and tId are the sender and receiver
        // identifiers, st is the time, and msg is the message JSON nested as a string. Here mc and
        // the msg's type are both 20, while the plain texts in the next test use 1.
        JSONObject post = new JSONObject();
        post.put("id", 1);
        post.put("title", "民法总则的复习方法");
        JSONObject msg = new JSONObject();
        msg.put("type", 20);
        msg.put("content", "分享了帖子");
        msg.put("extJson", post);
        JSONObject record = new JSONObject();
        record.put("fuId", 20002);
        record.put("tId", 20001);
        record.put("mc", 20);
        record.put("st", 1700000000L);
        record.put("msg", msg.toJSONString());
        // The one record serves both as the whole "data" array and as the record the history opens
        // at.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImHistoryActivity.class).putExtra("title", "李华")
                .putExtra("data", "[" + record + "]").putExtra("recordMessage", JSON.parseObject(record.toJSONString(), RecordMessage.class));
        Activity his = Robolectric.buildActivity(ImHistoryActivity.class, intent).setup().get();
        idle();
        // Only the start of the article screen is checked here, not what it shows.
        his.findViewById(R.id.share_content).performClick();
        AppTestSupport.started(ArticleDetailActivity.class);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void messagesSecondsApartInTheHistoryShareOneTimeLabel() throws Exception {
        StringBuilder data = new StringBuilder();
        JSONObject first = null;
        for (int i = 0; i < 3; i++) {
            JSONObject record = new JSONObject();
            record.put("fuId", 20002);
            record.put("tId", 20001);
            record.put("mc", 1);
            // three seconds apart, in milliseconds as the server keeps them
            record.put("st", 1797099579744L + i * 3000L);
            record.put("msg", "{\"type\":1,\"content\":\"第" + (i + 1) + "条\"}");
            // This builds "[r0,r1,r2]": "[" goes before the first record and "," before each later
            // one, and the closing "]" is appended when the Intent is built.
            data.append(i == 0 ? "[" : ",").append(record);
            // first keeps record 0, which the history is opened at.
            first = first == null ? record : first;
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImHistoryActivity.class).putExtra("title", "李华")
                .putExtra("data", data.append("]").toString()).putExtra("recordMessage", JSON.parseObject(first.toJSONString(), RecordMessage.class));
        Activity his = Robolectric.buildActivity(ImHistoryActivity.class, intent).setup().get();
        idle();
        RecyclerView records = his.findViewById(R.id.recycler_view);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) records.getAdapter();
        int labels = 0;
        // each row as the list binds it, whether or not the screen has room for it
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each holder is created with the row's own view type, so it gets the same layout the
            // list would give it.
            RecyclerView.ViewHolder row = adapter.createViewHolder(records, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            if (row.itemView.findViewById(R.id.time).getVisibility() == View.VISIBLE) {
                labels++;
            }
        }
        // Only the first of the three rows shows its time; the two that follow within seconds hide
        // theirs.
        assertEquals(1, labels);
    }

    /** A vote post, loaded as the forum opens it and shared, shows its options with their shares in the history. */
    @Test
    public void aSharedVotePostShowsItsOptions() throws Exception {
        // The store assigns the post's id, which is read back below. The vote totals 4, split 3
        // and 1.
        JsonObject vote = AppServer.current().store().add("posts", JsonParser.parseString("{\"plantId\":21,\"ruserId\":1,"
                + "\"ruserName\":\"张明\",\"title\":\"代位权先学还是后学？\",\"content\":\"投个票\",\"subContent\":\"投个票\","
                + "\"goodCount\":0,\"createTime\":0,\"isVote\":1,\"voteInfo\":{\"voteType\":1,\"totalVoteNum\":4,\"endTime\":0,"
                + "\"voteList\":[{\"content\":\"先学\",\"voteNum\":3},{\"content\":\"后学\",\"voteNum\":1}]}}").getAsJsonObject());
        // getPostDetail loads the post the way the forum does. It then starts
        // ArticleDetailActivity with the post as "mainPost", and the test takes the post from that
        // Intent.
        new BbsTools(Robolectric.buildActivity(Activity.class).setup().get()).getPostDetail(vote.get("id").getAsInt(), false);
        MainPost post = (MainPost) AppTestSupport.started(ArticleDetailActivity.class).getSerializableExtra("mainPost");
        // The share message's first element holds the JSON bytes that become the record's msg.
        TIMCustomElem shared = (TIMCustomElem) CustomMessage.createShareBbsMessage(post).getElement(0);
        JSONObject record = new JSONObject();
        record.put("fuId", 20002);
        record.put("tId", 20001);
        record.put("mc", 20);
        record.put("st", 1700000000L);
        record.put("msg", new String(shared.getData()));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImHistoryActivity.class).putExtra("title", "李华")
                .putExtra("data", "[" + record + "]").putExtra("recordMessage", JSON.parseObject(record.toJSONString(), RecordMessage.class));
        Activity his = Robolectric.buildActivity(ImHistoryActivity.class, intent).setup().get();
        idle();
        String shown = texts(his.findViewById(R.id.recycler_view)).toString();
        // 3 of 4 votes is 75% and 1 of 4 is 25%, each shown after its option with two spaces.
        assertTrue(shown, shown.contains("先学  75%"));
        assertTrue(shown, shown.contains("后学  25%"));
    }
}
