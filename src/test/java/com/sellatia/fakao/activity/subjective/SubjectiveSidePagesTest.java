/*
 * Runs two Robolectric tests of a subjective topic's side pages against the local server's store.
 * The first opens the notes list with two topics passed as a JSON extra. It writes a note through
 * the second topic's note page and checks that reopening the topic shows that note and a resolve
 * text. The second collects topic 1 from its resolve page's popup and checks that the row lands in
 * subCollections and appears under the collections screen's 主观题 tab. Each test runs as a user made
 * by AppTestSupport.newUser, and setup empties the queue of started screens so that later lookups
 * see only this test's screens.
 */
package com.sellatia.fakao.activity.subjective;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.AddSubjectiveNoteActivity;
import com.sellatia.fakao.activity.CollectionActivity;
import com.sellatia.fakao.entry.Subjective;
import com.sellatia.user.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

/**
 * The pages a subjective topic opens beside its answer: the learner's note (from the notes list)
 * and the related-laws picture (from the resolve page); a topic collected from its resolve page, in the collections.
 */
@RunWith(RobolectricTestRunner.class)
public class SubjectiveSidePagesTest {

    /**
     * The user made for each test; the collection test reads its id to find the rows stored under
     * it.
     */
    JsonObject user;

    @Before
    public void setUp() throws Exception {
        user = AppTestSupport.newUser();
        // Each getNextStartedActivity call removes one queued intent, so this empty loop drains
        // what earlier tests started; otherwise AppTestSupport.next could hand back an older
        // screen.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens started before this test
        }
    }

    @Test
    public void noteListOpensTheTopicWithTheLearnersNote() throws Exception {
        // the notes list as the collection page opens it for a chapter's noted topics
        SubjectiveListActivity list = Robolectric.buildActivity(SubjectiveListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SubjectiveListActivity.class)
                        .putExtra("data", "[{\"id\":1,\"typeName\":\"案例分析\",\"content\":\"甲将房屋出卖给乙\"},"
                                + "{\"id\":2,\"typeName\":\"案例分析\",\"content\":\"15岁的甲用压岁钱购买电脑\"}]")
                        .putExtra("category", "{\"id\":3,\"name\":\"民法\"}").putExtra("pageSize", 20)
                        .putExtra("type", SubjectiveListActivity.typeNote)).setup().get();
        RecyclerView rows = list.findViewById(R.id.list_view);
        // A RecyclerView creates no child rows until it is measured and laid out, so without these
        // two calls getChildAt(1) would be null; the 1080x1920 frame leaves room for both rows.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        // the learner writes the note from the topic's page (its note tapped), then opens the topic again
        rows.getChildAt(1).performClick();
        // Rows are zero-based, so child 1 is the second topic in the data extra (id 2); tapping
        // the note view on its page opens the screen where the note is written.
        AppTestSupport.next(SubjectiveNoteActivity.class).findViewById(R.id.note).performClick();
        AddSubjectiveNoteActivity write = AppTestSupport.next(AddSubjectiveNoteActivity.class);
        ((EditText) write.findViewById(R.id.edit_content_note)).setText("限制行为能力人的合同须追认");
        write.findViewById(R.id.save_note).performClick();
        // Saving goes to the server asynchronously, and the write screen finishes once it is done;
        // reopening the row before that could load the topic without the note.
        AppTestSupport.waitFor(write::isFinishing);
        rows.getChildAt(1).performClick();
        SubjectiveNoteActivity page = AppTestSupport.next(SubjectiveNoteActivity.class);
        assertEquals("限制行为能力人的合同须追认", ((TextView) page.findViewById(R.id.note)).getText().toString());
        // The list's JSON has no resolve field, so this text reaches the page from elsewhere once
        // the topic is opened.
        assertEquals("合同效力待定，须经其法定代理人追认后才有效。", ((TextView) page.findViewById(R.id.resolve)).getText().toString());
    }

    @Test
    public void collectedTopicIsListedInTheCollections() throws Exception {
        // Topic 1 is read from the server store and converted with fastjson into the Subjective
        // bean that the resolve page takes as its extra.
        Subjective topic = JSON.parseObject(AppServer.current().store().find("subjectives", "id", 1).toString(), Subjective.class);
        SubjectiveResolveActivity resolve = Robolectric.buildActivity(SubjectiveResolveActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SubjectiveResolveActivity.class).putExtra("subjective", topic)).setup().get();
        resolve.titleView.right1.performClick();
        // Tapping right1 opens a popup; Robolectric's getLatestPopupWindow returns it so that its
        // collection item can be tapped.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.collection).performClick();
        int userId = user.get("id").getAsInt();
        // The collect request is asynchronous, so the test waits until a subCollections row for
        // this user exists before reading it.
        AppTestSupport.waitFor(() -> AppServer.current().store().find("subCollections", "ruserId", userId) != null);
        assertEquals(1, AppServer.current().store().find("subCollections", "ruserId", userId).get("topicId").getAsInt());
        // The objective collections table must hold nothing for this user, so the subjective topic
        // with id 1 was not stored as objective topic 1.
        assertNull(AppServer.current().store().find("collections", "ruserId", userId)); // not objective topic 1

        // the collections' 主观题 tab: 民法's 案例分析 opens the topic collected
        CollectionActivity collections = AppTestSupport.open(CollectionActivity.class, new Intent().putExtra("type", CollectionActivity.typeCollection));
        // The tab label appears only after the server's answer arrives.
        AppTestSupport.waitFor(() -> AppTestSupport.findText(collections.getWindow().getDecorView(), "主观题") != null);
        AppTestSupport.findText(collections.getWindow().getDecorView(), "主观题").performClick();
        // The pull-to-refresh widget wraps the real list; getRefreshableView returns the inner
        // ExpandableListView that takes the clicks.
        ExpandableListView list = ((PullToRefreshExpandableListView) collections.findViewById(R.id.expandable_list_view)).getRefreshableView();
        list.expandGroup(0);
        // With group 0 expanded, flat position 0 is the group header and position 1 its first
        // child (the 案例分析 row), whose tap opens the list of that chapter's collected topics.
        list.performItemClick(null, 1, 0);
        Intent opened = AppTestSupport.started(SubjectiveListActivity.class);
        assertEquals(SubjectiveListActivity.typeCollection, opened.getIntExtra("type", 0));
        // The opened list carries exactly the one topic collected above, as a JSON array in its
        // data extra.
        assertEquals(1, JSON.parseArray(opened.getStringExtra("data"), Subjective.class).size());
    }
}
