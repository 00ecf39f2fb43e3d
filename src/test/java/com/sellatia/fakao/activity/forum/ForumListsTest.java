/*
 * Robolectric tests of the forum's per-user lists, its article search and the forum screen, run
 * against the store of the current test server. Each test seeds posts, replies, follows or
 * collections straight into the store through post, reply or store().add. It then opens a fragment
 * from AppRouterService, or an activity, and counts or reads the rows shown. shown hosts a
 * fragment in a bare FragmentActivity and returns its row count. row binds a single RecyclerView
 * item by hand, so its views can be read without a layout pass.
 */
package com.sellatia.fakao.activity.forum;

import static com.sellatia.user.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sellatia.fakao.R;
import com.sellatia.fakao.dialog.PrayDialog;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.user.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The forum's lists of one user (the tabs of a user's page) and the article search. */
@RunWith(RobolectricTestRunner.class)
public class ForumListsTest {

    /**
     * Stores a post owned by user with the given plantId, title and content. subContent repeats
     * content, and goodCount and createTime start at 0. The JSON is built by concatenation, so
     * title and content must hold no quote or backslash, or the parse fails.
     */
    private static JsonObject post(JsonObject user, int plantId, String title, String content) {
        return AppTestSupport.own("posts", user, JsonParser.parseString("{\"ruserName\":\"测试用户\",\"plantId\":" + plantId
                + ",\"title\":\"" + title + "\",\"content\":\"" + content + "\",\"subContent\":\"" + content
                + "\",\"goodCount\":0,\"createTime\":0}").getAsJsonObject());
    }

    private static int shown(Fragment fragment) throws InterruptedException {
        // A bare FragmentActivity has no layout of its own, so the fragment goes into
        // android.R.id.content. commitNow attaches it synchronously, which makes getView usable on
        // the next line.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = AppTestSupport.find(fragment.getView(), RecyclerView.class);
        // The wait ends only once the list has items, so shown never returns 0. A fragment that
        // shows nothing keeps the wait from finishing.
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        return list.getAdapter().getItemCount();
    }

    /** A user's page: all the posts they wrote, their moods, the posts they collected. */
    @Test
    public void usersArticlesMoodsAndCollections() throws Exception {
        JsonObject user = AppTestSupport.newUser();
        int id = user.get("id").getAsInt();
        post(user, 21, "物权编复习心得", "先过一遍法条再做题");
        post(user, 21, "刑法总论笔记", "罪刑法定原则");
        // The third post has plantId 22 and no title. The mood tab shows it alone, while the
        // article tab counts all three posts.
        post(user, 22, "", "今天心情不错");
        JsonObject collected = new JsonObject();
        collected.addProperty("userId", id);
        collected.addProperty("postId", 1);
        // A single collection record for this user, so the collection tab shows exactly one row.
        store().add("bbsCollections", collected);

        assertEquals(3, shown(AppRouterService.getMyArticleFrag(id)));
        assertEquals(1, shown(AppRouterService.getMyXinqingFrag(id)));
        assertEquals(1, shown(AppRouterService.getForumCollectionFrag(id)));
    }

    private static JsonObject reply(JsonObject post, JsonObject from, String content) {
        // Stores a top-level reply (parentId 0) to post from the user from, copying from's id and
        // name into ruserId and ruserName, with every count at 0. Like post, it builds the JSON by
        // concatenation, so content must hold no quote.
        return store().add("replies", JsonParser.parseString("{\"postId\":" + post.get("id").getAsInt() + ",\"parentId\":0,\"ruserId\":"
                + from.get("id").getAsInt() + ",\"ruserName\":\"" + from.get("name").getAsString() + "\",\"avatar\":\"\",\"showContent\":\""
                + content + "\",\"createTime\":0,\"subReplyCount\":0,\"goodCount\":0,\"badCount\":0}").getAsJsonObject());
    }

    /**
     * A user's own page, tabs 问答 and 评论: the questions asked and those answered; the replies
     * received (which may be answered) and those sent (which may be deleted).
     */
    @Test
    public void usersQuestionsAnswersAndComments() throws Exception {
        // other is added straight to the store as a record, not through newUser. It exists only to
        // own a question and to reply.
        JsonObject other = store().add("users", JsonParser.parseString("{\"name\":\"王芳\",\"phone\":\"13700000099\"}").getAsJsonObject());
        JsonObject othersQuestion = post(other, 25, "", "善意取得的构成要件有哪些？");
        JsonObject user = AppTestSupport.newUser();
        JsonObject article = post(user, 21, "侵权编笔记", "过错推定");
        // With plantId 25, this is the one question the 问答 tab lists. The article above does not
        // count there.
        post(user, 25, "", "表见代理和无权代理怎么区分？");
        reply(article, other, "写得很清楚");
        // user answers other's question; this is the row the answers list shows.
        reply(othersQuestion, user, "受让人善意、合理价格、已经交付或登记");

        Fragment qa = AppRouterService.getMyQuestionAndAnswerFrag(user.get("id").getAsInt());
        assertEquals(1, shown(qa));
        assertNotNull(AppTestSupport.findText(row(AppTestSupport.find(qa.getView(), RecyclerView.class), 0), "表见代理和无权代理怎么区分？"));
        // the answers' tab shows a list of its own
        AppTestSupport.click(qa.getView().findViewById(R.id.item2));
        // Both tabs hold one row, so the count alone cannot show that the switch happened. The
        // wait also checks the bound text of row 0.
        waitFor(() -> AppTestSupport.find(qa.getView(), RecyclerView.class).getAdapter().getItemCount() > 0
                && AppTestSupport.findText(row(AppTestSupport.find(qa.getView(), RecyclerView.class), 0), "善意取得的构成要件有哪些？") != null);
        RecyclerView answers = AppTestSupport.find(qa.getView(), RecyclerView.class);
        assertEquals(1, answers.getAdapter().getItemCount());
        assertNotNull(AppTestSupport.findText(row(answers, 0), "善意取得的构成要件有哪些？"));

        Fragment comments = AppRouterService.getMyCommentFrag(user.get("id").getAsInt());
        assertEquals(1, shown(comments));
        RecyclerView list = AppTestSupport.find(comments.getView(), RecyclerView.class);
        // Row 0 of the default tab is other's reply to the user's article. It is received, so it
        // can be answered but not deleted.
        View received = row(list, 0);
        assertEquals("写得很清楚", ((TextView) received.findViewById(R.id.content)).getText().toString());
        assertEquals(View.VISIBLE, received.findViewById(R.id.reply).getVisibility());
        assertEquals(View.GONE, received.findViewById(R.id.delete).getVisibility());

        AppTestSupport.click(comments.getView().findViewById(R.id.item2));
        // The sent tab reuses the same RecyclerView, so list is read again. Because both tabs have
        // one row, the wait compares the bound content, not the count.
        waitFor(() -> "受让人善意、合理价格、已经交付或登记".contentEquals(((TextView) row(list, 0).findViewById(R.id.content)).getText()));
        View sent = row(list, 0);
        assertEquals("受让人善意、合理价格、已经交付或登记", ((TextView) sent.findViewById(R.id.content)).getText().toString());
        assertEquals(View.VISIBLE, sent.findViewById(R.id.delete).getVisibility());
        assertEquals(View.GONE, sent.findViewById(R.id.reply).getVisibility());
    }

    /** The row the list's adapter binds at that position. */
    @SuppressWarnings("unchecked")
    private static View row(RecyclerView list, int position) {
        // The unchecked cast lets createViewHolder and bindViewHolder accept the adapter's holder
        // type. Each call makes a fresh holder, so the row is never a recycled view and needs no
        // layout.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        // bindViewHolder runs the adapter's binding for position, so the returned view holds that
        // item's data.
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The search box refuses an empty word and finds the articles that hold the word. */
    @Test
    public void articlesSearchedByWord() throws Exception {
        JsonObject user = AppTestSupport.newUser();
        post(user, 21, "合同编复习心得", "要约与承诺");
        post(user, 21, "合同编易错点", "格式条款");
        SearchArticleActivity search = AppTestSupport.open(SearchArticleActivity.class, null);
        EditText word = search.findViewById(R.id.edit_content);
        // The search action is sent while the box is still empty, which gives the refusal toast.
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入关键字", AppTestSupport.toast());

        word.setText("合同编");
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView found = search.findViewById(R.id.recycler_view);
        // Both posts have the word in their titles, so the wait is for exactly two results. A
        // partial result keeps the wait going.
        waitFor(() -> found.getAdapter() != null && found.getAdapter().getItemCount() == 2);
        assertEquals(2, found.getAdapter().getItemCount());
    }

    /**
     * Shorthand for the current test server's store. Tests add records here before opening the
     * screens that load them.
     */
    private static server.Store store() {
        return server.AppServer.current().store();
    }

    /** The forum opens on its first board, newest post first; a tap on a post opens it. */
    @Test
    public void forumListsTheBoardsPostsAndOpensOne() throws Exception {
        JsonObject user = AppTestSupport.newUser();
        post(user, 21, "债权编复习计划", "每天两章");
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // Under Robolectric, startInstanceActivity only records the start on host's shadow. The
        // recorded intent is then used to build ForumActivity.
        ForumActivity.startInstanceActivity(host, 0);
        ForumActivity forum = Robolectric.buildActivity(ForumActivity.class,
                org.robolectric.Shadows.shadowOf(host).getNextStartedActivity()).setup().get();
        waitFor(() -> AppTestSupport.findText(forum.getWindow().getDecorView(), "债权编复习计划") != null);
        // The click goes to the parent view of the title text, not to the text view itself.
        View title = AppTestSupport.findText(forum.getWindow().getDecorView(), "债权编复习计划");
        ((View) title.getParent()).performClick();
        // started returns the intent of the ArticleDetailActivity that was started. Its serialized
        // MainPost should carry the title that was clicked.
        android.content.Intent opened = AppTestSupport.started(ArticleDetailActivity.class);
        assertEquals("债权编复习计划", ((com.sellatia.fakao.entry.MainPost) opened.getSerializableExtra("mainPost")).getTitle());
    }

    /** The forum left before its advert comes back: the closed screen shows no advert. */
    @Test
    public void forumLeftBeforeItsAdvertShowsNone() throws Exception {
        AppTestSupport.newUser();
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        ForumActivity.startInstanceActivity(host, 0);
        // The screen is run through its whole lifecycle in one chain, so it is destroyed before
        // the advert request can answer.
        Robolectric.buildActivity(ForumActivity.class, org.robolectric.Shadows.shadowOf(host).getNextStartedActivity())
                .create().start().resume().pause().stop().destroy();
        // The wait ends either when the static advert request is cancelled or when a PrayDialog
        // appears. The assertion then fails only in the second case.
        waitFor(() -> ForumActivity.getAdvert.isCanceled() || ShadowDialog.getLatestDialog() instanceof PrayDialog);
        assertFalse(ShadowDialog.getLatestDialog() instanceof PrayDialog);
    }
}
