/*
 * Drives the global search screen under Robolectric against the local AppServer. Before each test,
 * user 1 is signed in and SearchActivity is opened with type normal and default search type 1.
 * Each test types a keyword, fires the keyboard's search action, waits for the list, and compares
 * its rows with what the server store holds. stored() derives the expected counts from the seeded
 * records, so the tests follow the data rather than fixed numbers. Opening a result is checked
 * through the Intent the app started and the JSON it carries in an extra.
 */
package com.sellatia.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sellatia.fakao.activity.study.ResolveActivity;
import com.sellatia.fakao.activity.subjective.SubjectiveTestActivity;
import com.sellatia.search.http.law.Law;
import com.sellatia.search.search.SearchActivity;
import com.sellatia.user.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;

import server.AppServer;

/**
 * The global search as the study home opens it (/SEARCH/SEARCH_ACT_MAP, type normal, objective
 * questions first); a subjective found opens to be answered.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /**
     * Both fields are reassigned by open() before every test, so no state carries over between
     * tests.
     */
    private SearchActivity activity;
    private ListView list;

    @Before
    public void open() throws Exception {
        // start(1) starts the local server, re-enables ButterKnife clicks, points ARouter at this
        // test's application and signs user 1 in; it has to run before the screen is built.
        AppTestSupport.start(1);
        activity = AppTestSupport.open(SearchActivity.class,
                new Intent().putExtra("type", SearchActivity.TYPE_NORMAL).putExtra("defaultSearchType", 1));
        // Every tab fills this same list view, so each test reads its results from here.
        list = activity.findViewById(R.id.list_view);
    }

    /**
     * Sets the text and then sends IME_ACTION_SEARCH, as the keyboard's search key would; setting
     * the text alone does not search.
     */
    private void search(String word) {
        EditText edit = activity.findViewById(R.id.edit_content);
        edit.setText(word);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /**
     * Counts the records of a kind whose field contains the word; a record without that field
     * makes getAsString fail. For example, three topics whose titles contain 民事 give 3.
     */
    private static int stored(String kind, String field, String word) {
        int n = 0;
        for (JsonElement e : AppServer.current().store().list(kind)) {
            n += e.getAsJsonObject().get(field).getAsString().contains(word) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void objectiveSearchListsTheMatchingQuestions() throws Exception {
        search("民事");
        // waitFor idles the main looper for up to 800 rounds of 25 ms. If nothing arrives, the
        // equality check below fails with the actual count.
        AppTestSupport.waitFor(() -> list.getAdapter().getCount() > 0);
        // An exact match also catches dropped or duplicated rows, not just an empty result.
        assertEquals(stored("topics", "title", "民事"), list.getAdapter().getCount());
    }

    @Test
    public void lawSearchListsTheLawsThenTheirArticles() throws Exception {
        // Switches to the 法条 tab before searching.
        AppTestSupport.click(AppTestSupport.findText(activity.getWindow().getDecorView(), "法条"));
        search("民事权利");
        int articles = stored("lawArticles", "content", "民事权利");
        // Guards the seed data: with no matching article, the wait below would be met by an empty
        // list.
        assertTrue(articles > 0);
        // A set, so a law with several matching articles is counted once.
        java.util.Set<String> laws = new java.util.HashSet<>();
        for (JsonElement e : AppServer.current().store().list("lawArticles")) {
            if (e.getAsJsonObject().get("content").getAsString().contains("民事权利")) {
                laws.add(e.getAsJsonObject().get("titleId").getAsString());
            }
        }
        // For example, 5 matching articles spread over 2 laws give 7 rows.
        AppTestSupport.waitFor(() -> list.getAdapter().getCount() == articles + laws.size());
        // one row a law (with the count of its articles that hold the word), and the articles
        int lawRows = 0;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A law's own row is told apart from its articles by content starting with 共. The cast
            // assumes every row is a Law.
            lawRows += ((Law) list.getAdapter().getItem(i)).getContent().startsWith("共") ? 1 : 0;
        }
        assertEquals(laws.size(), lawRows);
        assertEquals(articles + laws.size(), list.getAdapter().getCount());
    }

    @Test
    public void subjectiveFoundIsOpenedToAnswer() throws Exception {
        AppTestSupport.click(AppTestSupport.findText(activity.getWindow().getDecorView(), "主观题"));
        search("房屋");
        AppTestSupport.waitFor(() -> list.getAdapter().getCount() > 0);
        assertEquals(stored("subjectives", "content", "房屋"), list.getAdapter().getCount());
        // Clicks the first result; the view argument is null because only the position matters
        // here.
        list.performItemClick(null, 0, 0);
        Intent open = AppTestSupport.started(SubjectiveTestActivity.class);
        // The subjective question is passed as a JSON string, and the store is looked up by its
        // id.
        JsonObject shown = JsonParser.parseString(open.getStringExtra("subjective")).getAsJsonObject();
        JsonObject subjective = AppServer.current().store().find("subjectives", "id", shown.get("id").getAsInt());
        assertTrue(subjective.get("content").getAsString().contains("房屋"));
        // Checks that the text shown is the stored text in full, not just a fragment containing
        // the word.
        assertEquals(subjective.get("content").getAsString(), shown.get("content").getAsString());
    }

    /** A found question (of no subject that a list counts) with its knowledge points keeps them: it serializes whole, and opens with them. */
    @Test
    public void objectiveFoundKeepsItsPoints() throws Exception {
        // Category and parent 900 keep this topic out of any subject's counts. Both points and
        // pointItemList carry the knowledge point.
        JsonObject topic = JsonParser.parseString("{\"categoryId\":900,\"parentId\":900,\"type\":1,"
                + "\"title\":\"无因管理人可以请求受益人偿还什么？\",\"options\":[\"A. 必要费用\",\"B. 报酬\"],"
                + "\"answer\":\"A\",\"analysis\":\"管理人可以请求受益人偿还因管理事务而支出的必要费用。\","
                + "\"points\":[{\"id\":41,\"content\":\"无因管理\"}],\"pointItemList\":[{\"id\":41,\"content\":\"无因管理\"}]}")
                .getAsJsonObject();
        AppServer.current().store().add("topics", topic);
        search("无因管理人");
        AppTestSupport.waitFor(() -> list.getAdapter().getCount() > 0);
        // The stream is thrown away; only writeObject throwing NotSerializableException on the
        // item, or anything it holds, would fail the test.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(list.getAdapter().getItem(0));
        list.performItemClick(null, 0, 0);
        Intent open = AppTestSupport.started(ResolveActivity.class);
        // The topic list is passed as a JSON array string; the clicked topic is its first element.
        JsonObject shown = JsonParser.parseString(open.getStringExtra("topicList")).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("无因管理", shown.getAsJsonArray("points").get(0).getAsJsonObject().get("content").getAsString());
    }

    @Test
    public void emptyKeywordIsRefusedBeforeSending() {
        search("");
        assertEquals("请输入关键字", AppTestSupport.toast());
        // Checked at once without waiting, because the refusal comes before any request is sent.
        assertEquals(0, list.getAdapter().getCount());
    }
}
