/*
 * Robolectric tests that open real screens and check image-only and text controls on them. Each
 * control waits for layout, then shows its picture or its word, is tapped, and the test checks the
 * screen that starts or that the screen finishes. word and image both run laidOut first, so a size
 * failure is reported before a content check. fragmentView finds a control's parent view when it
 * lives inside a fragment, not directly in the activity.
 */
package com.sellatia.fakao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.sellatia.baidunetdisk.BaiduNetDiskManager;
import com.sellatia.classroom.detail.DetailActivity;
import com.sellatia.classroom.pkdetail.PkDetailActivity;
import com.sellatia.course.netdisk.NetDiskCourseActivity;
import com.sellatia.course.netdisk.NetDiskCourseActivityTest;
import com.sellatia.course.netdisk.NetDiskCourseCatalogFragment;
import com.sellatia.download.course.CourseDownloadActivity;
import com.sellatia.fakao.activity.MainActivity;
import com.sellatia.fakao.activity.im.ChatActivity;
import com.sellatia.fakao.activity.shop.AppointmentActivity;
import com.sellatia.main.main.FakaoMainFragment;
import com.sellatia.main.main.MainFragment;
import com.sellatia.notice.notice.NoticeActivity;
import com.sellatia.search.search.SearchActivity;
import com.sellatia.user.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Image-only controls and buttons without a word that the layouts left at 0×0: on their laid-out screens each has a
 * size, shows its placeholder or its word, and acts when tapped.
 */
@RunWith(RobolectricTestRunner.class)
public class ControlsShowTest {

    /**
     * JUnit runs this before every test method, so each test starts after AppTestSupport.start(1)
     * has run.
     */
    @Before
    public void signIn() throws Exception {
        AppTestSupport.start(1);
    }

    /** Waits for the screen's layout pass; the control has a width and a height. */
    private static void laidOut(View control) throws InterruptedException {
        // Only the width is polled; the height is checked once afterwards, so a control laid out
        // with a width but a zero height still fails here.
        AppTestSupport.waitFor(() -> control.getWidth() > 0);
        assertTrue(control.getWidth() > 0 && control.getHeight() > 0);
    }

    /**
     * Casting to ImageView throws ClassCastException if the id belongs to another view type. A
     * non-null drawable means a placeholder or image is set.
     */
    private static void image(View control) throws InterruptedException {
        laidOut(control);
        assertNotNull(((ImageView) control).getDrawable());
    }

    /**
     * contentEquals compares characters whatever CharSequence type getText returns, whether a
     * String or a Spanned, so styled text still matches.
     */
    private static void word(View control, String word) throws InterruptedException {
        laidOut(control);
        assertTrue(word.contentEquals(((TextView) control).getText()));
    }

    /** The view of the activity's fragment of one of the classes. */
    @SafeVarargs
    private static View fragmentView(FragmentActivity activity, Class<? extends Fragment>... classes) {
        // Checks fragments in the manager's order and returns the view of the first one that
        // matches any class. The view is null if that fragment has none. If nothing matches the
        // method returns null, and the caller's findViewById then fails with a
        // NullPointerException.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            for (Class<? extends Fragment> cls : classes) {
                if (cls.isInstance(f)) {
                    return f.getView();
                }
            }
        }
        return null;
    }

    /** The home tab is MainFragment for the app type that Config gives, FakaoMainFragment for the other one. */
    @Test
    public void homeTabSearchAndMessageOpenTheirScreens() throws Exception {
        MainActivity main = AppTestSupport.open(MainActivity.class, null);
        // Passes both classes, so the first fragment of either kind is used.
        View home = fragmentView(main, MainFragment.class, FakaoMainFragment.class);
        View search = home.findViewById(R.id.search_iv);
        image(search);
        AppTestSupport.click(search);
        AppTestSupport.started(SearchActivity.class);

        View msg = home.findViewById(R.id.msg_iv);
        image(msg);
        AppTestSupport.click(msg);
        AppTestSupport.started(NoticeActivity.class);
    }

    @Test
    public void classroomBackButtonsCloseTheirScreens() throws Exception {
        // These extras are the input DetailActivity is opened with.
        DetailActivity detail = AppTestSupport.open(DetailActivity.class, new Intent().putExtra("classId", 1)
                .putExtra("teacherId", 100).putExtra("planType", 1).putExtra("className", "测试班"));
        View back = detail.findViewById(R.id.back_iv);
        image(back);
        AppTestSupport.click(back);
        // isFinishing turns true once finish() is called; Robolectric does not destroy the
        // activity by itself, so the object can still be inspected.
        assertTrue(detail.isFinishing());

        PkDetailActivity pk = AppTestSupport.open(PkDetailActivity.class, new Intent().putExtra("pkId", 1).putExtra("queryType", 1));
        back = pk.findViewById(R.id.back_iv);
        image(back);
        AppTestSupport.click(back);
        assertTrue(pk.isFinishing());
    }

    @Test
    public void appointmentsGoGroupOpensTheGroupsChat() throws Exception {
        // A fresh user owns one appointment, so the list's first row is built from exactly these
        // fields.
        JsonObject user = AppTestSupport.newUser();
        JsonObject a = new JsonObject();
        a.addProperty("goodsId", 1);
        a.addProperty("goodsName", "全年VIP");
        a.addProperty("phone", user.get("phone").getAsString());
        a.addProperty("createTime", System.currentTimeMillis());
        a.addProperty("groupNumber", 10001);
        a.addProperty("hasIm", 1);
        a.addProperty("isDropOut", 0);
        AppTestSupport.own("appointments", user, a);
        AppointmentActivity activity = AppTestSupport.open(AppointmentActivity.class, null);
        ListView list = activity.findViewById(R.id.list_view);
        // The rows arrive after the server answers; getChildAt(0) would be null before the first
        // row is laid out.
        AppTestSupport.waitFor(() -> list.getChildCount() > 0);
        View goGroup = list.getChildAt(0).findViewById(R.id.go_group);
        word(goGroup, "进群");
        AppTestSupport.click(goGroup);
        AppTestSupport.started(ChatActivity.class);
    }

    @Test
    public void netDiskButtonsSignInAndDownloadATickedFile() throws Exception {
        // The net-disk sign-in is cleared first, so the login button's word does not depend on an
        // earlier test's sign-in.
        BaiduNetDiskManager.getInstance().exitLogin();
        NetDiskCourseActivity act = AppTestSupport.open(NetDiskCourseActivity.class,
                new Intent().putExtra("coursePkgId", 1).putExtra("courseId", 1));
        View catalog = fragmentView(act, NetDiskCourseCatalogFragment.class);
        View login = catalog.findViewById(R.id.tv_login_baidu);
        word(login, "登录百度网盘");
        AppTestSupport.click(login);
        NetDiskCourseActivityTest.signInAtTheAuthPage();

        // the download bar comes with a ticked file: the handout in "民法课程/"
        RecyclerView files = AppTestSupport.find(catalog.findViewById(R.id.baidu_net_disk_view), RecyclerView.class);
        // Waits until the adapter holds exactly two items before any row is touched.
        AppTestSupport.waitFor(() -> files.getAdapter().getItemCount() == 2);
        // measure(0, 0) passes UNSPECIFIED specs, and the explicit 1080×2000 layout makes the
        // RecyclerView create holders. Without it findViewHolderForAdapterPosition(0) returns
        // null.
        files.measure(0, 0);
        files.layout(0, 0, 1080, 2000);
        // Taps the row at adapter position 0; the row holding the handout's name is looked for
        // afterwards.
        files.findViewHolderForAdapterPosition(0).itemView.performClick();
        // the list's rows, laid out as on a taller screen
        AppTestSupport.waitFor(() -> {
            // The list is measured and laid out again on every poll because its contents change
            // after the tap, and new rows only get views through a layout pass.
            files.measure(0, 0);
            files.layout(0, 0, 1080, 2000);
            return AppTestSupport.findText(files, "第一讲 讲义.pdf") != null;
        });
        ((ViewGroup) AppTestSupport.findText(files, "第一讲 讲义.pdf").getParent()).getChildAt(1).performClick();

        // The "我的下载" button is checked and tapped before the download so that both buttons are
        // covered.
        View mine = catalog.findViewById(R.id.tv_my_download);
        word(mine, "我的下载");
        AppTestSupport.click(mine);
        AppTestSupport.started(CourseDownloadActivity.class);

        // the download service runs in the app's process: Robolectric binds no service of its own
        FileDownloadService.SeparateProcessService service = Robolectric.setupService(FileDownloadService.SeparateProcessService.class);
        // Registers the service's binder for its component name, so a bindService call made by the
        // download library gets this in-process binder.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(new ComponentName(
                RuntimeEnvironment.getApplication(), FileDownloadService.SeparateProcessService.class), service.onBind(new Intent()));
        View download = catalog.findViewById(R.id.tv_download);
        word(download, "下载");
        // The expected toast text is compared exactly, and a CourseDownloadActivity start is
        // checked again after the download is queued.
        AppTestSupport.click(download);
        assertEquals("已加入下载", AppTestSupport.toast());
        AppTestSupport.started(CourseDownloadActivity.class);
    }
}
