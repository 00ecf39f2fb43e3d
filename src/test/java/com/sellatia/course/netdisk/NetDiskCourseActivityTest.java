/*
 * Robolectric tests for the net-disk course screen: clocking in cards, signing in to the net disk,
 * listing the videos of all folders, opening the downloads and letting go of listeners on destroy.
 * signInAtTheAuthPage is public and static so other tests can reuse it; it must run right after a
 * tap that starts AuthActivity, because it takes the next started activity. It gets a token from
 * the server's authorize endpoint over OkHttp, then hands the page's WebViewClient a redirect
 * carrying that token, as if the WebView had navigated there. Tests that sign in first call
 * exitLogin, so the screen starts signed out and shows its login button.
 */
package com.sellatia.course.netdisk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sellatia.baidunetdisk.AuthActivity;
import com.sellatia.baidunetdisk.BaiduNetDiskManager;
import com.sellatia.baidunetdisk.ui.VideoListActivity;
import com.sellatia.routercore.Config;
import com.sellatia.course.R;
import com.sellatia.download.course.CourseDownloadActivity;
import com.sellatia.user.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import server.AppServer;

/**
 * A net-disk course (/COURSE/NET_DISK_COURSE_ACT_MAP, with the extras the home page sends): its cards clocked in,
 * and, signed in to the net disk (its authorisation page, AuthActivity; the folders it then lists are
 * ControlsShowTest's), "全部视频" lists the videos of all its folders (VideoListActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class NetDiskCourseActivityTest {

    /**
     * The user signs in on the page AuthActivity loads: the net disk (the server stand-in) grants a token to the
     * app key the page names, and the page redirects with it in its fragment.
     */
    public static void signInAtTheAuthPage() throws Exception {
        // Takes the activity started by the caller's last tap; called with no such start pending,
        // it has nothing to return.
        AuthActivity page = AppTestSupport.next(AuthActivity.class);
        WebView web = page.findViewById(R.id.webview);
        // The client_id of the URL the WebView last loaded is the app key the authorize request
        // must send.
        String appKey = Uri.parse(shadowOf(web).getLastLoadedUrl()).getQueryParameter("client_id");
        JsonObject grant;
        // try-with-resources closes the response and its body once the JSON is read.
        try (Response r = new OkHttpClient().newCall(new Request.Builder()
                .url(Config.getBaseHost() + "netdisk/oauth/authorize?client_id=" + appKey).build()).execute()) {
            // body().string() can be read only once; the grant sits under the body's "data"
            // object.
            grant = new Gson().fromJson(r.body().string(), JsonObject.class).getAsJsonObject("data");
        }
        // Only the fragment carries the grant, for example "oob#expires_in=N&access_token=T", the
        // form the page's client reads.
        Uri redirect = Uri.parse("oob#expires_in=" + grant.get("expires_in").getAsLong()
                + "&access_token=" + grant.get("access_token").getAsString());
        // Robolectric's WebView loads no pages, so no real redirect ever happens; the client's
        // handler is called directly, with a request that reports a main-frame redirect without a
        // gesture.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, new WebResourceRequest() {
            public Uri getUrl() { return redirect; }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return true; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        });
        // A finishing page shows the client accepted the redirect and closed itself.
        assertTrue(page.isFinishing());
        assertTrue(BaiduNetDiskManager.isAuth());
    }

    @Test
    public void cardsTickedAndClockedInShowLearned() throws Exception {
        // The returned user's id is used below to find this clock-in in the store.
        JsonObject user = AppTestSupport.newUser();
        // The same extras the home page sends; course 1 of package 1 has the card 物权变动.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), NetDiskCourseActivity.class)
                .putExtra("coursePkgId", 1).putExtra("courseId", 1);
        NetDiskCourseActivity act = Robolectric.buildActivity(NetDiskCourseActivity.class, open).setup().get();
        View clock = act.findViewById(R.id.course_clock_layout);
        // Cards arrive from the server, so the test waits until the card text shows inside the
        // clock layout.
        AppTestSupport.waitFor(() -> AppTestSupport.findText(clock, "物权变动") != null);

        // The order matters: tv_go_clock first opens the clock-in mode, then the card is ticked,
        // then 确认打卡 sends it.
        act.findViewById(R.id.tv_go_clock).performClick();
        ((CheckBox) AppTestSupport.findText(clock, "物权变动")).setChecked(true);
        AppTestSupport.findText(clock, "确认打卡").performClick();
        TextView progress = act.findViewById(R.id.tv_course_rate);
        // The progress line names the card just clocked in.
        AppTestSupport.waitFor(() -> "学习进度：物权变动".contentEquals(progress.getText()));
        assertEquals("学习进度：物权变动", progress.getText().toString());
        assertTrue(((CheckBox) AppTestSupport.findText(clock, "物权变动")).isChecked());
        // Looked up by this user's id, so only this test's clock-in can match.
        JsonObject today = AppServer.current().store().find("cardTimes", "ruserId", user.get("id").getAsInt());
        assertEquals(103, today.get("cardId").getAsInt());
    }

    @Test
    public void listsTheVideosOfAllFolders() throws Exception {
        AppTestSupport.start(1);
        // Clears a net-disk token left by an earlier test, so tv_login_baidu is there and leads to
        // AuthActivity.
        BaiduNetDiskManager.getInstance().exitLogin();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), NetDiskCourseActivity.class)
                .putExtra("coursePkgId", 1).putExtra("courseId", 1);
        NetDiskCourseActivity act = Robolectric.buildActivity(NetDiskCourseActivity.class, open).setup().get();
        // Lets the screen finish its start-up before the login tap.
        shadowOf(Looper.getMainLooper()).idle();
        act.findViewById(R.id.tv_login_baidu).performClick();
        signInAtTheAuthPage();
        // Lets the screen react to the new sign-in and show its folders.
        shadowOf(Looper.getMainLooper()).idle();

        // Searches the whole window, since 全部视频 only appears once signed in.
        AppTestSupport.findText(act.getWindow().getDecorView(), "全部视频").performClick();
        VideoListActivity videos = AppTestSupport.next(VideoListActivity.class);
        RecyclerView list = videos.findViewById(R.id.mRecyclerView);
        // 2 is the count of videos across all folders.
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Without a measure and layout no rows are bound, so findText could not see their text
        // even with the count right.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(AppTestSupport.findText(list, "第一讲 总则.mp4") != null);
        assertTrue(AppTestSupport.findText(list, "大小: 5 MB") != null);
    }

    @Test
    public void myDownloadsShowAndOpenWithNothingTicked() throws Exception {
        AppTestSupport.start(1);
        BaiduNetDiskManager.getInstance().exitLogin();
        NetDiskCourseActivity act = AppTestSupport.open(NetDiskCourseActivity.class,
                new Intent().putExtra("coursePkgId", 1).putExtra("courseId", 1));
        AppTestSupport.click(act.findViewById(R.id.tv_login_baidu));
        signInAtTheAuthPage();
        // The first RecyclerView inside the net-disk view; its 2 items show the folder listing has
        // loaded.
        RecyclerView files = AppTestSupport.find(act.findViewById(R.id.baidu_net_disk_view), RecyclerView.class);
        AppTestSupport.waitFor(() -> files.getAdapter().getItemCount() == 2);

        View mine = act.findViewById(R.id.tv_my_download);
        // isShown needs the view and all its parents visible, not only its own flag.
        assertTrue(mine.isShown());
        AppTestSupport.click(mine);
        AppTestSupport.started(CourseDownloadActivity.class);
    }

    /** The course screen left (destroyed): the net disk no longer holds its catalogue page. */
    @Test
    public void catalogueLetGoWhenTheScreenIsDestroyed() throws Exception {
        AppTestSupport.newUser();
        ActivityController<NetDiskCourseActivity> open = Robolectric.buildActivity(NetDiskCourseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NetDiskCourseActivity.class).putExtra("coursePkgId", 1).putExtra("courseId", 1)).setup();
        // fragmentList is read straight off the activity; entry 0's fragment is the catalogue page
        // checked below.
        Object catalog = open.get().fragmentList.get(0).fragment;
        // The full teardown order Android uses, so any release of listeners tied to destroy runs.
        open.pause().stop().destroy();
        // listeners is private and read by reflection; renaming it or changing it from a List
        // breaks this test.
        Field listeners = BaiduNetDiskManager.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        // Fragment's equals is final and compares identity, so contains checks for this exact
        // instance.
        assertFalse(((List<?>) listeners.get(BaiduNetDiskManager.getInstance())).contains(catalog));
    }
}
