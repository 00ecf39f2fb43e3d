/*
 * Runs Robolectric tests of the help module against the local server, signed in as seeded user 1
 * before each test. They cover the help centre splitting the server's helpEntries between a grid
 * and a list and sending the BUG entry to the complaint form. They also cover a complaint being
 * stored and listed, an empty complaint refused with a toast, one complaint's detail, and the
 * common-question page and complaint-kind list. Each count is taken from the server store before
 * the test acts, because rows may already be there from the seed or from earlier tests.
 */
package com.sellatia.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sellatia.help.complain.ComplainActivity;
import com.sellatia.help.complaindetail.ComplainDetailActivity;
import com.sellatia.help.complainitemlist.ComplainItemListActivity;
import com.sellatia.help.complainlist.ComplainListActivity;
import com.sellatia.help.helpcenter.HelpCenterActivity;
import com.sellatia.help.web.WebActivity;
import com.sellatia.user.AppTestSupport;
import com.sellatia.widget.ScrollGridView;
import com.sellatia.widget.TitleView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.AppServer;

/**
 * The help centre as the "my" page opens it (with the entries the server lists), the complaint
 * form, the user's complaints and one complaint's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    /**
     * Id of the seeded user signed in before each test, whose feedback rows myComplaints counts.
     */
    private static final int USER = 1;

    @Before
    public void signIn() throws Exception {
        AppTestSupport.start(USER);
    }

    /**
     * Counts this user's feedback rows whose parentId is 0, skipping rows with any other parentId;
     * for example, rows with parentIds 0, 0 and 1 give 2.
     */
    private static int myComplaints() {
        int n = 0;
        for (JsonElement e : AppServer.current().store().where("feedbacks", "ruserId", USER)) {
            n += e.getAsJsonObject().get("parentId").getAsInt() == 0 ? 1 : 0;
        }
        return n;
    }

    @Test
    public void helpCentreSplitsTheEntriesAndOpensTheBugForm() throws Exception {
        String data = AppServer.current().store().list("helpEntries").toString();
        // The screen receives the whole helpEntries table as a JSON string, the same data extra
        // the "my" page passes.
        HelpCenterActivity activity = AppTestSupport.open(HelpCenterActivity.class, new Intent().putExtra("data", data));
        ScrollGridView grid = activity.findViewById(R.id.grid);
        ListView normal = activity.findViewById(R.id.list_view);
        // the server's top entry, then "建议与投诉" and "BUG反馈"
        assertEquals(3, grid.getAdapter().getCount());
        // The entries that are not in the grid go to this list.
        assertEquals(2, normal.getAdapter().getCount());

        // Position 2 is the third grid cell, BUG反馈 in the order given above.
        grid.performItemClick(null, 2, 2);
        // ARouter runs its interceptors off the main thread before it starts the screen
        AppTestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // This takes the intent that was only peeked at while waiting, so it is removed from the
        // queue.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ComplainActivity.class.getName(), next.getComponent().getClassName());
        // The chosen entry travels to the form as a JSON string in the faqBean extra.
        assertTrue(next.getStringExtra("faqBean").contains("BUG反馈"));
    }

    @Test
    public void submittedComplaintIsStoredAndListed() throws Exception {
        int before = myComplaints();
        ComplainActivity form = AppTestSupport.open(ComplainActivity.class,
                new Intent().putExtra("faqBean", "{\"id\":1,\"type\":1,\"content\":\"BUG反馈\"}"));
        ((EditText) form.findViewById(R.id.edit_text)).setText("做题页偶尔闪退");
        // The counter shows typed characters over the 200 limit; 做题页偶尔闪退 has 7 characters, giving
        // 7/200.
        assertEquals("7/200", ((TextView) form.findViewById(R.id.count)).getText().toString());
        AppTestSupport.click(form.findViewById(R.id.commit));
        // Sending is asynchronous and the form finishes once it is done, so the store is read only
        // after that.
        AppTestSupport.waitFor(form::isFinishing);
        assertTrue(form.isFinishing());
        assertEquals(before + 1, myComplaints());

        ComplainListActivity list = AppTestSupport.open(ComplainListActivity.class, null);
        ListView rows = list.findViewById(R.id.list_view);
        AppTestSupport.waitFor(() -> rows.getAdapter().getCount() > 0);
        // The list's first page shows at most 10 rows: with 12 complaints it shows 10, with 3 it
        // shows 3.
        assertEquals(Math.min(before + 1, 10), rows.getAdapter().getCount());
    }

    @Test
    public void emptyComplaintIsNotSent() {
        // Counts every feedback row, not only this user's, so that a row stored under any user
        // would fail the test.
        int before = AppServer.current().store().list("feedbacks").size();
        ComplainActivity form = AppTestSupport.open(ComplainActivity.class,
                new Intent().putExtra("faqBean", "{\"id\":4,\"type\":3,\"content\":\"课程建议\"}"));
        // Nothing is typed, so the content is empty when commit is tapped.
        AppTestSupport.click(form.findViewById(R.id.commit));
        assertEquals("请输入内容", AppTestSupport.toast());
        assertEquals(before, AppServer.current().store().list("feedbacks").size());
    }

    @Test
    public void answeredComplaintShowsItsReplyAndFollowUps() {
        JsonObject main = AppServer.current().store().find("feedbacks", "id", 1);
        StringBuilder data = new StringBuilder("[");
        // Builds a JSON array of feedback 1 followed by feedback 3 from each JsonObject's
        // toString.
        data.append(main).append(",").append(AppServer.current().store().find("feedbacks", "id", 3)).append("]");
        ComplainDetailActivity activity = AppTestSupport.open(ComplainDetailActivity.class,
                new Intent().putExtra("data", data.toString()));
        // The first element of the array supplies both the reply and the complaint text.
        assertEquals(main.get("dealMsg").getAsString(), ((TextView) activity.findViewById(R.id.reply)).getText().toString());
        assertEquals(main.get("content").getAsString(), ((TextView) activity.findViewById(R.id.content)).getText().toString());
        androidx.recyclerview.widget.RecyclerView followUps = activity.findViewById(R.id.recycler_view);
        // The adapter holds one item, matching the single row after the first in the array.
        assertEquals(1, followUps.getAdapter().getItemCount());
    }

    @Test
    public void commonQuestionOpensItsPageAndAKindOpensTheForm() throws Exception {
        WebActivity web = AppTestSupport.open(WebActivity.class, new Intent().putExtra("faqBean",
                AppServer.current().store().find("helpEntries", "type", 2).toString()));
        assertEquals("常见问题", ((TitleView) web.findViewById(R.id.title_view)).title.getText().toString());

        StringBuilder kinds = new StringBuilder("[");
        for (JsonElement e : AppServer.current().store().where("helpEntries", "type", 3)) {
            // The comma goes before each entry but the first: the builder's length exceeds 1 only
            // once an entry follows the opening bracket.
            kinds.append(kinds.length() > 1 ? "," : "").append(e);
        }
        ComplainItemListActivity list = AppTestSupport.open(ComplainItemListActivity.class,
                new Intent().putExtra("data", kinds.append("]").toString()));
        ListView rows = list.findViewById(R.id.list_view);
        assertEquals(AppServer.current().store().where("helpEntries", "type", 3).size(), rows.getAdapter().getCount());
        rows.performItemClick(null, 0, 0);
        // The router starts the screen off the main thread, so the test waits until the start is
        // queued.
        AppTestSupport.waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        assertEquals(ComplainActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }
}
