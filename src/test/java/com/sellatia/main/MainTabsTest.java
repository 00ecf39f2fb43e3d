package com.sellatia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.activity.memory.MemoryMainActivity;
import com.sellatia.infomation.detail.DetailActivity;
import com.sellatia.launch.SignedOut;
import com.sellatia.main.bean.HomeRecommend;
import com.sellatia.main.firstkaoyan.FirstKaoyanActivity;
import com.sellatia.main.main.HomeRecommendAdapter;
import com.sellatia.main.main.StudyMainFragment;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.user.AppTestSupport;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import server.AppServer;

/**
 * The main screen's tabs of the main module, filled from the server for a logged-in user: the home
 * tab (plan, open class, exam count-down, days studied, articles) and the resource tab (its tabs and goods);
 * what it brings a new user: the questionnaire and the user's forum info.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
    /** The main screen (/APP/MAIN_ACT_MAP). */
    private static final String MAIN = "com.sellatia.fakao.activity.MainActivity";

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.startLocal();
    }

    @Before
    public void signedOut() throws Exception {
        SignedOut.start();
    }

    /** Scrolls the goods lists row by row, as a person does to see the rest, gathering the texts on the way. */
    private static void scrollThrough(View view, List<String> out) {
        if (view instanceof RecyclerView && view.getId() == R.id.list_view) {
            RecyclerView list = (RecyclerView) view;
            for (int row = 0; row < list.getAdapter().getItemCount(); row++) {
                list.scrollToPosition(row);
                shadowOf(Looper.getMainLooper()).idle();
                out.addAll(AppTestSupport.texts(list));
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                scrollThrough(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Waits for the server's answers until the screen shows every text. */
    private static List<String> waitForTexts(Activity activity, String... wanted) throws InterruptedException {
        return waitForTexts(activity, false, wanted);
    }

    /** The same, scrolling through the goods lists each time, as rows that other tests add may push some out of sight. */
    private static List<String> waitForTexts(Activity activity, boolean scroll, String... wanted) throws InterruptedException {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            shown.clear();
            shown.addAll(AppTestSupport.texts(activity.getWindow().getDecorView()));
            if (scroll) {
                scrollThrough(activity.getWindow().getDecorView(), shown);
            }
            boolean all = true;
            for (String w : wanted) {
                all &= shown.contains(w);
            }
            if (all) {
                break;
            }
            Thread.sleep(25);
        }
        return shown;
    }

    @SuppressWarnings("unchecked")
    private static Activity openMain() throws Exception {
        return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(MAIN),
                new Intent().setClassName(RuntimeEnvironment.getApplication(), MAIN)).setup().get();
    }

    @Test
    public void homeAndResourceTabsShowTheServersData() throws Exception {
        AppTestSupport.signInAs(1);
        Activity main = openMain();

        // home: the user's plan, the open class still to come, the exam count-down, the days
        // studied (two days of records)
        List<String> shown = waitForTexts(main, "法考全程规划", "328人正在跟学", "民法公开课(报名中)", "距离客观题考试还有", "已坚持学习2天");
        for (String w : new String[]{"法考全程规划", "328人正在跟学", "民法公开课(报名中)", "距离客观题考试还有", "已坚持学习2天"}) {
            assertTrue(w + " not in " + shown, shown.contains(w));
        }

        // resources: the server's tabs and the goods of the first one
        main.findViewById(com.sellatia.fakao.R.id.shop_btn).performClick();
        waitForTexts(main, "全部", "会员", "图书");
        shown = waitForTexts(main, true, "全部", "会员", "图书", "全年VIP", "纸质讲义");
        for (String w : new String[]{"全部", "会员", "图书", "全年VIP", "纸质讲义"}) {
            assertTrue(w + " not in " + shown, shown.contains(w));
        }
    }

    /** A user registered through the app: the main screen finds the user's forum info (no 用户不存在). */
    @Test
    public void newUsersMainScreenFindsTheirForumInfo() throws Exception {
        AppTestSupport.newUser();
        openMain();
        AppTestSupport.waitFor(() -> MyApplication.getMyApplication().getUserLabel() != null);
        assertEquals("", MyApplication.getMyApplication().getUserLabel());
        assertNotEquals("用户不存在", AppTestSupport.toast());
    }

    /**
     * The questionnaire that the main screen brings a user without one: the law master exam's subjects are
     * offered, the choice is stored, and the next login brings it no more.
     */
    @Test
    public void questionnaireOffersTheExamsSubjectsAndIsAnsweredOnce() throws Exception {
        JsonObject user = AppTestSupport.newUser();
        openMain();
        FirstKaoyanActivity first = AppTestSupport.next(FirstKaoyanActivity.class);
        // the options by their words: 法学, then 我有备考计划
        AppTestSupport.click((View) AppTestSupport.findText(first.getWindow().getDecorView(), "法学").getParent());
        AppTestSupport.click((View) AppTestSupport.findText(first.getWindow().getDecorView(), "我有备考计划").getParent());
        RecyclerView subjects = first.findViewById(R.id.three_recycler);
        // the subjects of the law master exam (2) or of no kind
        JsonArray offered = new JsonArray();
        for (JsonElement e : AppServer.current().store().where("categories", "parentId", 0)) {
            if (!e.getAsJsonObject().has("mockType") || e.getAsJsonObject().get("mockType").getAsInt() == 2) {
                offered.add(e);
            }
        }
        assertTrue(offered.size() > 0);
        // the subjects, then the confirm cell
        AppTestSupport.waitFor(() -> subjects.getAdapter() != null && subjects.findViewHolderForAdapterPosition(offered.size()) != null);
        assertEquals(offered.size() + 1, subjects.getAdapter().getItemCount());
        AppTestSupport.click(subjects.findViewHolderForAdapterPosition(0).itemView);
        AppTestSupport.click(subjects.findViewHolderForAdapterPosition(offered.size()).itemView);
        AppTestSupport.waitFor(first::isFinishing);
        assertEquals(2, user.get("referenceType").getAsInt());
        assertEquals(offered.get(0).getAsJsonObject().get("id").getAsString(), user.get("referenceCategoryIds").getAsString());

        AppTestSupport.signInAs(user.get("id").getAsInt());
        assertTrue(UserRouterService.hasReference());
    }

    /**
     * An article among the home tab's recommendations opens, and its readers are counted. The list is the
     * 法考 kind's home (StudyMainFragment, FakaoMainFragment's first page); this build runs the 法硕 kind
     * (Config.getCurrentAppType), whose home lists no recommendations of the server, so the page is put on the
     * main screen here.
     */
    @Test
    public void homeArticleOpensAndCountsItsReader() throws Exception {
        AppTestSupport.signInAs(1);
        StudyMainFragment page = studyHome();
        JsonObject article = AppServer.current().store().find("consults", "id", 2);
        int readers = article.get("viewCount").getAsInt();
        RecyclerView home = page.getView().findViewById(R.id.horizon_recycler);
        AppTestSupport.waitFor(() -> position(home, article) >= 0);
        int at = position(home, article);
        assertTrue(at >= 0);
        home.scrollToPosition(at);
        AppTestSupport.waitFor(() -> home.findViewHolderForAdapterPosition(at) != null);
        AppTestSupport.click(home.findViewHolderForAdapterPosition(at).itemView);
        DetailActivity detail = AppTestSupport.next(DetailActivity.class);
        TextView count = detail.findViewById(com.sellatia.infomation.R.id.num_tv);
        AppTestSupport.waitFor(() -> count.getText().length() > 0);
        assertEquals("共" + (readers + 1) + "人看过", count.getText().toString());
        assertEquals(readers + 1, article.get("viewCount").getAsInt());
    }

    /** A guest's tap on the study home's 记忆回顾 brings the login dialog and opens no practice screen. */
    @Test
    public void guestsPracticeEntryAsksForLoginAndOpensNothing() throws Exception {
        StudyMainFragment page = studyHome();
        AppTestSupport.click(page.getView().findViewById(R.id.memory_fakao_layout));
        assertNotNull(AppTestSupport.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "您还没有登录，请先登录"));
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            assertNotEquals(MemoryMainActivity.class.getName(), next.getComponent() == null ? null : next.getComponent().getClassName());
        }
    }

    /** The home's last studied package, tapped: its course opens, at the course's last learned card as none is named. */
    @Test
    public void homeLastStudiedPackageOpensItsCourse() throws Exception {
        JsonObject user = AppTestSupport.newUser();
        JsonObject pkg = AppServer.current().store().find("coursePackages", "id", 1);
        JsonObject mine = new JsonObject();
        mine.addProperty("coursePackageId", 1);
        AppTestSupport.own("myCourses", user, mine);
        Activity main = openMain();
        String name = pkg.get("packageName").getAsString();
        assertTrue(waitForTexts(main, name).contains(name));
        AppTestSupport.click(main.findViewById(R.id.course_record_layout));
        Intent course = AppTestSupport.started(com.sellatia.course.detail.DetailActivity.class);
        assertEquals(1, course.getIntExtra("courseId", -1));
        assertEquals(0, course.getIntExtra("cardId", -1));
    }

    /**
     * The same home's practice list: each subject shows its question count, the server sending no
     * done count for subjects that the learner has not practised.
     */
    @Test
    public void homePracticeListShowsEachSubjectsQuestionCount() throws Exception {
        AppTestSupport.signInAs(1);
        StudyMainFragment page = studyHome();
        ExpandableListView list = page.getView().findViewById(R.id.expandable_list_view);
        AppTestSupport.waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 2);
        assertEquals("民法 3题", groupRow(list, 0));
        assertEquals("刑法 2题", groupRow(list, 1));
    }

    /** What the practice list's row of that subject shows: its name and its count. */
    private static String groupRow(ExpandableListView list, int group) {
        View row = list.getExpandableListAdapter().getGroupView(group, false, null, list);
        return AppTestSupport.text(row, R.id.group_title) + " " + AppTestSupport.text(row, R.id.topic_num);
    }

    /** The 法考 kind's home put on the main screen; the page loads when the user comes back to it. */
    @SuppressWarnings("unchecked")
    private static StudyMainFragment studyHome() throws Exception {
        ActivityController<? extends Activity> main = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(MAIN),
                new Intent().setClassName(RuntimeEnvironment.getApplication(), MAIN)).setup();
        StudyMainFragment page = new StudyMainFragment();
        ((FragmentActivity) main.get()).getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        main.pause().resume();
        return page;
    }

    /** Where the home tab lists the article (type 2, by its title); -1 while it doesn't. */
    private static int position(RecyclerView home, JsonObject article) {
        List<HomeRecommend> items = home.getAdapter() == null ? new ArrayList<>() : ((HomeRecommendAdapter) home.getAdapter()).getData();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getType() == 2 && article.get("title").getAsString().equals(items.get(i).getName())) {
                return i;
            }
        }
        return -1;
    }
}
