/*
 * Robolectric tests of the forum's detail screens, reached the way the lists reach them. openPost
 * calls BbsTools.getPostDetail and returns the screen intent recorded on a bare host activity, or
 * null if a toast came instead. Each test builds that screen and acts on its views. It then checks
 * either the screen's lists or the matching records in the test server's store, which stored reads
 * back. openAnswer goes one step further: it opens a question and clicks a given answer's row to
 * reach that answer's page. Two tests drive the WebView callbacks and the main looper by hand to
 * check how the question page loads and sizes itself.
 */
package com.sellatia.fakao.activity.forum;

import static com.sellatia.user.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewProvider;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.sellatia.Constant;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.Reply;
import com.sellatia.fakao.net.BbsTools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.user.AppTestSupport;
import com.sellatia.user.focus.FocusActivity;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class ForumTest {

    @Before
    public void signIn() throws Exception {
        // Signs in before each test. Tests that need a user of their own call newUser on top of
        // this.
        AppTestSupport.start(1);
    }

    /** A post as the lists open it (BbsTools.getPostDetail); returns the screen it starts, or null. */
    private static Intent openPost(int postId) throws InterruptedException {
        // A bare Activity records any started screen on its shadow instead of running it, so the
        // intent can be read back.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowToast.reset();    // a toast left by an earlier test's late answer must not end the wait
        new BbsTools(host).getPostDetail(postId, false);
        // The wait ends on either a started screen or a toast. A post that cannot be opened ends
        // it with a toast, and getNextStartedActivity then returns null.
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
        // Item 1 is read as a Reply, so the wait needs more than one item. Here item 1 holds the
        // post's first reply.
        waitFor(() -> list.getAdapter().getCount() > 1);
        assertEquals("很实用，收藏了", ((Reply) list.getAdapter().getItem(1)).getShowContent());

        // Sending with the box empty is refused with a toast, and no reply is added.
        activity.findViewById(R.id.send).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.edit_content)).setText("第二轮复习也适用");
        activity.findViewById(R.id.send).performClick();
        // The new reply is added at item 2, right after the one reply already shown.
        waitFor(() -> list.getAdapter().getCount() > 2);
        assertEquals("第二轮复习也适用", ((Reply) list.getAdapter().getItem(2)).getShowContent());
    }

    /** A post of the Q&A board opens the question screen; a deleted post opens nothing. */
    @Test
    public void questionOpensQuestionScreenAndMissingPostNothing() throws Exception {
        // Post 3 belongs to the Q&A board, so getPostDetail starts QuestionDetailActivity instead
        // of the article screen.
        Intent intent = openPost(3);
        assertEquals(QuestionDetailActivity.class.getName(), intent.getComponent().getClassName());
        QuestionDetailActivity activity = Robolectric.buildActivity(QuestionDetailActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getCount() > 1);
        activity.findViewById(R.id.send).performClick();
        // Sending from the question screen starts AddQuestionReplyActivity; no reply is written in
        // place.
        assertEquals(AddQuestionReplyActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        ShadowToast.reset();
        // Post 99 is not in the store. No screen starts, and openPost returns null after the
        // toast.
        assertNull(openPost(99));
    }

    /**
     * Returns the first stored record of the given kind whose field, read as a string, equals
     * String.valueOf(value); otherwise null. Records where the field is missing or JSON null are
     * skipped. Comparing as strings lets an int value match a number field, for example ruserId 7
     * against 7.
     */
    private static JsonObject stored(String kind, String field, Object value) {
        for (JsonElement e : AppServer.current().store().list(kind)) {
            JsonElement got = e.getAsJsonObject().get(field);
            if (got != null && !got.isJsonNull() && got.getAsString().equals(String.valueOf(value))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A mood with the picture a share screen hands over: no label is refused; then the picture is uploaded and posted. */
    @Test
    public void moodPublishedWithPicture() throws Exception {
        JsonObject user = AppTestSupport.newUser();
        // The file name holds "mood", which the stored imageUrls is later checked to contain.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "mood.png");
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3, 4});
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Passing a File starts the publish screen with that picture, as a share screen would.
        PublishActivity.startInstanceActivity(host, picture);
        PublishActivity publish = Robolectric.buildActivity(PublishActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ((EditText) publish.findViewById(R.id.edit_content)).setText("今天把民法总则过完了");
        publish.findViewById(R.id.publish).performClick();
        // Publishing without a label is refused with a toast, and no post is stored.
        assertEquals("请选择标签", AppTestSupport.toast());

        // The click is repeated inside the wait because the label picker may start only after a
        // later click, so each try clicks again until a start is recorded.
        waitFor(() -> {
            publish.findViewById(R.id.label_layout).performClick();
            return shadowOf(publish).peekNextStartedActivity() != null;
        });
        Intent picker = shadowOf(publish).getNextStartedActivity();
        // The picker's answer comes back as a result with id 2. The stored post shows this as a
        // subLabel of 刑法.
        shadowOf(publish).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("id", 2));
        publish.findViewById(R.id.publish).performClick();
        waitFor(() -> stored("posts", "content", "今天把民法总则过完了") != null);
        JsonObject post = stored("posts", "content", "今天把民法总则过完了");
        assertEquals(user.get("id").getAsInt(), post.get("ruserId").getAsInt());
        assertEquals("刑法", post.get("subLabel").getAsString());
        // The upload is checked only through the stored image URL, which keeps the file name.
        org.junit.Assert.assertTrue(post.get("imageUrls").getAsString().contains("mood"));
    }

    /** From an article: a report needs its kind and is stored; a forward posts the article again as a mood. */
    @Test
    public void articleReportedAndForwarded() throws Exception {
        JsonObject user = AppTestSupport.newUser();
        ArticleDetailActivity article = Robolectric.buildActivity(ArticleDetailActivity.class, openPost(1)).setup().get();
        TitleView title = article.findViewById(R.id.title_view);
        // rightText1 on the article's title opens the report screen, and rightText2 opens the
        // forward screen.
        title.rightText1.performClick();
        TipOffActivity tipOff = Robolectric.buildActivity(TipOffActivity.class, shadowOf(article).getNextStartedActivity()).setup().get();
        ListView kinds = tipOff.findViewById(R.id.list_view);
        // Both report kinds have to load before the item click can pick one.
        waitFor(() -> kinds.getAdapter().getCount() == 2);
        // onTipOffClick is called directly with the submit view. Submitting before a kind is
        // chosen is refused with a toast.
        tipOff.onTipOffClick(tipOff.findViewById(R.id.submit));
        assertEquals("请选择举报类型", AppTestSupport.toast());
        // Choosing item 0 picks the first kind, which the stored tip-off records as its tipType.
        kinds.performItemClick(kinds.getAdapter().getView(0, null, kinds), 0, 0);
        tipOff.onTipOffClick(tipOff.findViewById(R.id.submit));
        waitFor(() -> stored("tipOffs", "ruserId", user.get("id").getAsInt()) != null);
        assertEquals("广告营销", stored("tipOffs", "ruserId", user.get("id").getAsInt()).get("tipType").getAsString());

        title.rightText2.performClick();
        TransendActivity forward = Robolectric.buildActivity(TransendActivity.class, shadowOf(article).getNextStartedActivity()).setup().get();
        ((TitleView) forward.findViewById(R.id.title_view)).rightText1.performClick();
        // The wait ends when the forward screen is finishing, and the stored post is read only
        // after that.
        waitFor(forward::isFinishing);
        // This user has made no other post in the test, so the first post with their ruserId is
        // the forward. It keeps the article's id 1 as oldPostId and is stored with plantId 22.
        JsonObject post = stored("posts", "ruserId", user.get("id").getAsInt());
        assertEquals(1, post.get("oldPostId").getAsInt());
        assertEquals(22, post.get("plantId").getAsInt());
    }

    /** The forward of an article shows the article's title above its text. */
    @Test
    public void articleForwardShowsItsTitle() throws Exception {
        AppTestSupport.newUser();
        ArticleDetailActivity article = Robolectric.buildActivity(ArticleDetailActivity.class, openPost(1)).setup().get();
        ((TitleView) article.findViewById(R.id.title_view)).rightText2.performClick();
        TransendActivity forward = Robolectric.buildActivity(TransendActivity.class, shadowOf(article).getNextStartedActivity()).setup().get();
        // The title view of the forward screen shows the title of post 1, the article opened
        // above.
        assertEquals("民法总则的复习方法", ((TextView) forward.findViewById(R.id.title)).getText().toString());
    }

    /** An answer's page closed without the back key hears no later follow change. */
    @Test
    public void closedAnswerPageTakesNoFollowChange() throws Exception {
        Intent intent = openPost(3);
        // The answer page reads a Reply from the "reply" extra. Reply 3 is taken from the store
        // and converted with fastjson.
        intent.putExtra("reply", JSON.parseObject(AppServer.current().store().find("replies", "id", 3).toString(), Reply.class));
        ActivityController<QuestionReplyDetailActivity> page = Robolectric.buildActivity(QuestionReplyDetailActivity.class, intent).setup();
        // The page is closed through pause, stop and destroy, without the back key, which is the
        // path this test covers.
        page.pause().stop().destroy();
        // sendBroadcastSync delivers at once. If the destroyed page were still registered, it
        // would change its reply before the assertion runs.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcastSync(
                new Intent(Constant.ACTION_REFRESH_LIST_FOCUS).putExtra("userId", 2).putExtra("focus", 1));
        // After a broadcast carrying focus 1, the page's reply must still report 0 from
        // getAlreadyFollow.
        assertEquals(0, page.get().reply.getAlreadyFollow());
    }

    /** @好友 on a mood opens the users followed; the two chosen come back and show on the mood. */
    @Test
    public void moodMentionsTwoFriendsChosenWithAt() throws Exception {
        JsonObject user = AppTestSupport.newUser();
        // The user follows users 2 and 3, so the follow list shows exactly two rows.
        for (int friend = 2; friend <= 3; friend++) {
            AppTestSupport.own("bbsFollows", user, JsonParser.parseString("{\"followId\":" + friend + "}").getAsJsonObject());
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PublishActivity.startInstanceActivity(host, PublishActivity.typeXinqing);
        PublishActivity publish = Robolectric.buildActivity(PublishActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        publish.findViewById(R.id.at_layout).performClick();
        // A one-slot array lets the lambda keep the intent it found, since a lambda cannot assign
        // a local variable.
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        // The wait ends only on a start for result with request code 1016. Any other started
        // intent read along the way is consumed and dropped.
        waitFor(() -> (started[0] = shadowOf(publish).getNextStartedActivityForResult()) != null && started[0].requestCode == 1016);
        ShadowActivity.IntentForResult at = started[0];
        assertEquals(FocusActivity.class.getName(), at.intent.getComponent().getClassName());
        FocusActivity focus = Robolectric.buildActivity(FocusActivity.class, at.intent).setup().get();
        ListView users = focus.findViewById(R.id.list_view);
        waitFor(() -> users.getAdapter().getCount() == 2);
        // The check views are found on rows made by getView with no convert view. Clicking both
        // selects the two followed users.
        users.getAdapter().getView(0, null, users).findViewById(R.id.check).performClick();
        users.getAdapter().getView(1, null, users).findViewById(R.id.check).performClick();
        ((TitleView) focus.findViewById(R.id.title_view)).rightText1.performClick();
        // The result intent of the focus screen is handed back to the publish screen as the answer
        // to its request.
        shadowOf(publish).receiveResult(at.intent, Activity.RESULT_OK, shadowOf(focus).getResultIntent());
        // Each chosen name is shown with an @ mark, and the two are separated by two spaces.
        assertEquals("@李华  @王芳", ((TextView) publish.findViewById(R.id.at_member)).getText().toString());
    }

    private static JsonObject answer(JsonObject question, int userId, String content) {
        // Stores a top-level reply (parentId 0) to the question from userId, with every count at
        // 0. The JSON is built by concatenation, so content must hold no quote.
        return AppServer.current().store().add("replies", JsonParser.parseString("{\"postId\":" + question.get("id").getAsInt()
                + ",\"parentId\":0,\"ruserId\":" + userId + ",\"ruserName\":\"测试用户\",\"avatar\":\"\",\"showContent\":\""
                + content + "\",\"createTime\":0,\"subReplyCount\":0,\"goodCount\":0,\"badCount\":0}").getAsJsonObject());
    }

    /** An answer's page as the question opens it. */
    private static QuestionReplyDetailActivity openAnswer(int questionId, JsonObject answer) throws InterruptedException {
        // The question is opened through openPost, so it has to be in the store before this call.
        QuestionDetailActivity question = Robolectric.buildActivity(QuestionDetailActivity.class, openPost(questionId)).setup().get();
        ListView list = question.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getCount() > 2);
        // Only the row whose Reply id equals the answer's id is clicked. Rows that are not Reply
        // objects are passed over.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            if (row instanceof Reply && ((Reply) row).getId() == answer.get("id").getAsInt()) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        // The answer page is built from the intent that the click recorded on the question screen.
        return Robolectric.buildActivity(QuestionReplyDetailActivity.class, shadowOf(question).getNextStartedActivity()).setup().get();
    }

    /** Another's answer is liked (no dislike then), unliked, disliked and reported; one's own answer is deleted. */
    @Test
    public void answerLikedDislikedReportedAndOwnDeleted() throws Exception {
        JsonObject user = AppTestSupport.newUser();
        JsonObject question = AppTestSupport.own("posts", user, JsonParser.parseString(
                "{\"plantId\":25,\"ruserName\":\"测试用户\",\"title\":\"\",\"content\":\"留置权能否善意取得？\",\"goodCount\":0,\"createTime\":0}").getAsJsonObject());
        JsonObject others = answer(question, 2, "动产留置可以善意取得");
        JsonObject mine = answer(question, user.get("id").getAsInt(), "须债权人合法占有动产");

        QuestionReplyDetailActivity detail = openAnswer(question.get("id").getAsInt(), others);
        detail.findViewById(R.id.zan).performClick();
        // others is read again while waiting, so the like handling has to update this same stored
        // object.
        waitFor(() -> others.get("goodCount").getAsInt() == 1);
        assertEquals(1, others.get("goodCount").getAsInt());
        detail.findViewById(R.id.cai).performClick();
        // Pressing cai while zan is active is refused with a toast.
        assertEquals("您已经赞过了", AppTestSupport.toast());
        // A second zan press takes the like back and returns goodCount to 0. Only after that does
        // cai raise badCount to 1.
        detail.findViewById(R.id.zan).performClick();
        waitFor(() -> others.get("goodCount").getAsInt() == 0);
        detail.findViewById(R.id.cai).performClick();
        waitFor(() -> others.get("badCount").getAsInt() == 1);
        assertEquals(0, others.get("goodCount").getAsInt());
        assertEquals(1, others.get("badCount").getAsInt());
        ((TitleView) detail.findViewById(R.id.title_view)).right1.performClick();
        // right1 opens a menu dialog. On another user's answer, the test picks 举报, which starts
        // TipOffActivity.
        AppTestSupport.tapDialog("举报");
        assertEquals(TipOffActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        QuestionReplyDetailActivity own = openAnswer(question.get("id").getAsInt(), mine);
        ((TitleView) own.findViewById(R.id.title_view)).right1.performClick();
        // On the user's own answer, the same menu offers 删除. The page finishes after it, and the
        // reply is gone from the store.
        AppTestSupport.tapDialog("删除");
        waitFor(own::isFinishing);
        assertNull(AppServer.current().store().find("replies", "id", mine.get("id").getAsInt()));
    }

    /** An answer by a user with a special label, under an ordinary user's question, shows the answerer's label. */
    @Test
    public void answerShowsItsOwnAuthorsLabel() throws Exception {
        JsonObject user = AppTestSupport.newUser();
        JsonObject question = AppTestSupport.own("posts", user, JsonParser.parseString(
                "{\"plantId\":25,\"ruserName\":\"测试用户\",\"title\":\"\",\"content\":\"抵押权能否善意取得？\",\"goodCount\":0,\"createTime\":0}").getAsJsonObject());
        JsonObject lawyer = answer(question, 3, "不动产抵押以登记为准");
        // The label fields are set on the stored answer before the page is opened, so the page
        // loads them with the answer.
        lawyer.addProperty("spUser", true);
        lawyer.addProperty("specialLabel", "执业律师");

        QuestionReplyDetailActivity detail = openAnswer(question.get("id").getAsInt(), lawyer);
        TextView tag = detail.findViewById(R.id.guanfang);
        // guanfang is the view that shows the answerer's label; it is visible and holds that
        // label.
        assertEquals(View.VISIBLE, tag.getVisibility());
        assertEquals("执业律师", tag.getText().toString());
    }

    /** A question whose page finishes with no height (an empty page) is loaded once when opened, not again and again. */
    @Test
    public void questionPageWithNoHeightLoadsOnce() throws Exception {
        JsonObject user = AppTestSupport.newUser();
        JsonObject question = AppTestSupport.own("posts", user, JsonParser.parseString(
                "{\"plantId\":25,\"ruserName\":\"测试用户\",\"title\":\"\",\"content\":\"\",\"goodCount\":0,\"createTime\":0}").getAsJsonObject());
        QuestionReplyDetailActivity detail = openAnswer(question.get("id").getAsInt(), answer(question, 2, "请补充问题"));
        // A one-slot array holds the count that the anonymous class raises for each progress of
        // 100, so it counts every finished load.
        int[] loads = {0};
        detail.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) loads[0]++;
            }
        });
        // The page load is finished by hand here; this is the load that should be counted.
        shadowOf(detail.webView).performSuccessfulPageLoadClientCallbacks();
        detail.findViewById(R.id.exp).performClick();
        // Thirty main-looper tasks are run one at a time instead of idling, so a page that keeps
        // scheduling reloads cannot hang the test.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // later loads finish no more, so a page still reloading stops here
        shadowOf(detail.webView).performNoPageLoadClientCallbacks();
        // Only the first finished load may be counted.
        assertEquals(1, loads[0]);
    }

    /** On a dense screen a short question, shown collapsed, keeps the height its page reports (100 at density 3 is 300 pixels). */
    @Test
    @Config(qualifiers = "xxhdpi")
    public void shortQuestionCollapsedKeepsItsHeightOnDenseScreen() throws Exception {
        JsonObject user = AppTestSupport.newUser();
        JsonObject question = AppTestSupport.own("posts", user, JsonParser.parseString(
                "{\"plantId\":25,\"ruserName\":\"测试用户\",\"title\":\"\",\"content\":\"质权能否善意取得？\",\"goodCount\":0,\"createTime\":0}").getAsJsonObject());
        QuestionReplyDetailActivity detail = openAnswer(question.get("id").getAsInt(), answer(question, 2, "动产质权可以"));
        // the web engine here lays out nothing: its page reports a content height of 100 CSS pixels
        Object engine = ReflectionHelpers.getField(detail.webView, "mProvider");
        ReflectionHelpers.setField(detail.webView, "mProvider", Proxy.newProxyInstance(WebViewProvider.class.getClassLoader(),
                new Class<?>[]{WebViewProvider.class},
                (proxy, method, args) -> "getContentHeight".equals(method.getName()) ? 100 : method.invoke(engine, args)));
        shadowOf(detail.webView).performSuccessfulPageLoadClientCallbacks();
        // The first tap expands the question, and idling the looper lets the resize run. The
        // second tap collapses it again, and its label and height are then checked.
        detail.findViewById(R.id.exp).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        detail.findViewById(R.id.exp).performClick();
        assertEquals("展开问题", ((TextView) detail.findViewById(R.id.exp)).getText().toString());
        // The collapsed height equals the full converted height, so a short question is not cut
        // when collapsed.
        assertEquals(300, detail.webView.getLayoutParams().height);
    }

    /** A reply of an article opens its second replies; one written there is added under it and deleted by its author. */
    @Test
    public void secondReplyAddedAndDeletedByItsAuthor() throws Exception {
        AppTestSupport.newUser();
        ArticleDetailActivity article = Robolectric.buildActivity(ArticleDetailActivity.class, openPost(1)).setup().get();
        ListView list = article.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getCount() > 1);
        // Clicking item 1, the article's first reply, starts SecondReplyActivity for that reply.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        SecondReplyActivity second = Robolectric.buildActivity(SecondReplyActivity.class, shadowOf(article).getNextStartedActivity()).setup().get();
        RecyclerView replies = second.findViewById(R.id.recycler_view);
        // the head row is there at once; the first page has come once the list stops refreshing
        waitFor(() -> replies.getAdapter() != null && !second.refresh.isRefreshing());
        // The count before sending, so the wait below can tell when the new reply has been added.
        int before = replies.getAdapter().getItemCount();
        second.findViewById(R.id.reply_button).performClick();
        ((EditText) second.findViewById(R.id.edit_content)).setText("同意，第二轮再看一遍");
        second.findViewById(R.id.submit).performClick();
        // The wait needs both a larger count and the success toast.
        waitFor(() -> replies.getAdapter().getItemCount() > before && "提交成功".equals(AppTestSupport.toast()));
        assertEquals("提交成功", AppTestSupport.toast());
        // The stored record gives the new reply's id, which is then used to find its place in
        // replyList.
        JsonObject added = stored("replies", "showContent", "同意，第二轮再看一遍");
        org.junit.Assert.assertNotNull(added);

        // the sent reply is put under the head row
        waitFor(() -> second.replyList.stream().anyMatch(r -> r.getId() == added.get("id").getAsInt()));
        // at walks replyList up to the new reply's index. The wait above makes sure the reply is
        // there, so the loop stops.
        int at = 0;
        while (second.replyList.get(at).getId() != added.get("id").getAsInt()) at++;
        // The row at that index is bound by hand, so its more button can be clicked without a
        // layout pass.
        RecyclerView.ViewHolder row = replies.getAdapter().createViewHolder(replies, replies.getAdapter().getItemViewType(at));
        replies.getAdapter().bindViewHolder(row, at);
        row.itemView.findViewById(R.id.more).performClick();
        // 删除 is tapped twice: first in the row's menu, then in the dialog shown next.
        AppTestSupport.tapDialog("删除");
        AppTestSupport.tapDialog("删除");
        // The wait ends once no stored reply holds this content any more.
        waitFor(() -> stored("replies", "showContent", "同意，第二轮再看一遍") == null);
        assertNull(AppServer.current().store().find("replies", "id", added.get("id").getAsInt()));
    }
}
