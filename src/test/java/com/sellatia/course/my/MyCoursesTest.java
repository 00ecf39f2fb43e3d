/*
 * Robolectric tests drive the my-courses screen and its search screen against the AppServer store,
 * which signIn seeds for each test. A test reaches its screen through routed: it clears old
 * started-activity intents, navigates with ARouter, waits for the new intent and returns it, and
 * the test then builds the activity from it with Robolectric. Counts are read from RecyclerView
 * adapters and polled with AppTestSupport.waitFor, since the lists fill only after the server
 * answers. Taps are followed by an idle of the main looper before a toast or count is checked.
 */
package com.sellatia.course.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sellatia.course.R;
import com.sellatia.course.detail.DetailActivityTest;
import com.sellatia.course.search.SearchActivity;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.user.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import server.AppServer;

/**
 * The user's courses as "我的课程" of the user's page opens them (/COURSE/MY_ACT_MAP): the tabs filter by the
 * package's type, an expired course opens nothing; the search box there (/COURSE/SEARCH_ACT_MAP) finds the
 * user's courses by name, grouped under their kind.
 */
@RunWith(RobolectricTestRunner.class)
public class MyCoursesTest {

    /** A user of the test's own who bought the two study packages (goods 11, 12) and a camp that has run out since. */
    @Before
    public void signIn() throws Exception {
        // A fresh user for each run, so the counts below rest only on the redemptions this setup
        // makes.
        AppTestSupport.newUser();
        // The store gives the goods row its id when it is added; that id is read back below and
        // linked into the camp's package.
        JsonObject goods = AppServer.current().store().add("goods", JsonParser.parseString("{\"name\":\"往期训练营\",\"type\":3,\"price\":99}").getAsJsonObject());
        // The test relies on state 2 to make this the run-out camp whose tap only shows a toast;
        // typeIds is a JSON array, not a single id.
        JsonObject camp = JsonParser.parseString("{\"packageName\":\"往期训练营\",\"type\":2,\"state\":2,\"typeIds\":[3,4]}").getAsJsonObject();
        // goodsId is copied from the stored goods row, so the link holds whatever id the store
        // assigned, and redeeming that goods gives the user this package.
        camp.add("goodsId", goods.get("id"));
        AppServer.current().store().add("coursePackages", camp);
        // Redeemed in the order 11, 12, camp; the tap at adapter position 2 below expects the camp
        // to be the third row.
        for (int bought : new int[]{11, 12, goods.get("id").getAsInt()}) {
            DetailActivityTest.redeem(bought);
        }
    }

    /**
     * Draining first matters: without it, getNextStartedActivity could return an intent left by
     * signIn or an earlier screen instead of the one for this path.
     */
    private static Intent routed(String path) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // The empty body is intended; each call removes one pending intent until none is left.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // screens started before this test
        }
        ARouter.getInstance().build(path).navigation();
        // peek waits without taking the intent, so the get on the next line still finds it.
        AppTestSupport.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Uses the fragment's view, so it works only once that view has been created; before that
     * getView() is null.
     */
    private static RecyclerView list(Fragment f) {
        return f.getView().findViewById(R.id.list_view);
    }

    @Test
    public void tabsListTheCoursesOfTheirTypeAndAnExpiredOneStaysShut() throws Exception {
        Intent open = routed("/COURSE/MY_ACT_MAP");
        // setup() runs create, start and resume, so the pager's fragments are attached before they
        // are read.
        MyActivity act = Robolectric.buildActivity(MyActivity.class, open).setup().get();
        // Fragment 0 is the tab expected to hold all three courses.
        Fragment all = act.getSupportFragmentManager().getFragments().get(0);
        AppTestSupport.waitFor(() -> list(all).getAdapter().getItemCount() == 3);
        assertEquals(3, list(all).getAdapter().getItemCount());

        // the camp ran out: a tap only says so
        RecyclerView rows = list(all);
        // Without a measure and layout the RecyclerView binds no rows and
        // findViewHolderForAdapterPosition(2) returns null; 4000 px of height leaves room for all
        // three rows.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 4000);
        rows.findViewHolderForAdapterPosition(2).itemView.performClick();
        // Runs the click's posted work, so the toast exists when it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("课程已过期", AppTestSupport.toast());

        // "非法学" (type 2) holds the criminal law package only
        ViewPager pager = act.findViewById(R.id.view_pager);
        // Index 2 is the third tab; the idle lets the pager create that page's fragment and its
        // view.
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        // The test relies on getItem(2) handing back the fragment the pager shows, with its view
        // already made.
        Fragment nonLaw = ((FragmentPagerAdapter) pager.getAdapter()).getItem(2);
        AppTestSupport.waitFor(() -> list(nonLaw).getAdapter().getItemCount() == 1);
        assertEquals(1, list(nonLaw).getAdapter().getItemCount());
    }

    @Test
    public void searchFindsTheCoursesByNameUnderTheirKind() throws Exception {
        // Search is opened from the key_et box on the my-courses screen, not routed to directly.
        MyActivity my = Robolectric.buildActivity(MyActivity.class, routed("/COURSE/MY_ACT_MAP")).setup().get();
        Application app = RuntimeEnvironment.getApplication();
        // The tap only queues the start; the wait below peeks until it is there, then takes it.
        AppTestSupport.click(my.findViewById(R.id.key_et));
        AppTestSupport.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent toSearch = shadowOf(app).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), toSearch.getComponent().getClassName());

        // Built from the intent the tap produced, so it gets the extras the my-courses screen
        // sends.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, toSearch).setup().get();
        EditText key = search.findViewById(R.id.key_et);
        RecyclerView rows = search.findViewById(R.id.list_view);

        // nothing typed: the search key asks for one
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索内容", AppTestSupport.toast());

        // two seconds after typing: the two study packages under their heading
        key.setText("学习包");
        // Moves the main looper's clock two seconds on, so work posted with a delay after the text
        // change runs; without it no query goes out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // 3 is one heading row for the study packages plus the two packages, goods 11 and 12.
        AppTestSupport.waitFor(() -> rows.getAdapter().getItemCount() == 3);
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, search.findViewById(R.id.del_iv).getVisibility());

        // clearing the key clears the results
        AppTestSupport.click(search.findViewById(R.id.del_iv));
        // Checked straight after the click with no wait, so clearing must empty the adapter
        // without a server round trip.
        assertEquals(0, rows.getAdapter().getItemCount());
    }

    @Test
    public void scrollingToTheBottomOfAFullPageLoadsTheNextPage() throws Exception {
        // ten more study packages of the user's own: more than one page of results
        for (int i = 0; i < 10; i++) {
            // Each package gets a store row, then a myCourses row links it to the signed-in user;
            // with the two bought ones, twelve packages match the key.
            JsonObject pkg = AppServer.current().store().add("coursePackages", JsonParser.parseString(
                    "{\"goodsId\":0,\"packageName\":\"真题学习包" + i + "\",\"coverUrl\":\"\",\"type\":1,\"state\":1,\"typeIds\":[1]}").getAsJsonObject());
            JsonObject mine = new JsonObject();
            mine.add("coursePackageId", pkg.get("id"));
            // Must be this user's id, or the search, which lists the user's own courses, would not
            // find these rows.
            mine.addProperty("ruserId", UserRouterService.getUserId());
            AppServer.current().store().add("myCourses", mine);
        }
        // Routed straight to search, skipping the my-courses screen.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, routed("/COURSE/SEARCH_ACT_MAP")).setup().get();
        RecyclerView rows = search.findViewById(R.id.list_view);
        ((EditText) search.findViewById(R.id.key_et)).setText("学习包");
        // Same two-second delay as above before the first query goes out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AppTestSupport.waitFor(() -> rows.getAdapter().getItemCount() > 0);
        // The first page's count, headings included; the test assumes it is smaller than the full
        // set of matches.
        int firstPage = rows.getAdapter().getItemCount();

        // A distance far past the list's height, to reach its end and start the load of the next
        // page.
        rows.scrollBy(0, 100000);
        AppTestSupport.waitFor(() -> rows.getAdapter().getItemCount() > firstPage);
        assertTrue(rows.getAdapter().getItemCount() > firstPage);
    }
}
