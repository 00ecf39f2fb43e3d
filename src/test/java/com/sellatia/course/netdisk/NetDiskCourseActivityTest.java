package com.sellatia.course.netdisk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.sellatia.baidunetdisk.BaiduNetDiskManager;
import com.sellatia.course.R;
import com.sellatia.user.PartTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A net-disk course (/COURSE/NET_DISK_COURSE_ACT_MAP, with the extras the home page sends): its catalogue asks to
 * sign in to the net disk first; once authorised it lists the disk's folders and opens one.
 */
@RunWith(RobolectricTestRunner.class)
public class NetDiskCourseActivityTest {

    private static RecyclerView findList(View v) {
        if (v instanceof RecyclerView) {
            return (RecyclerView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView found = findList(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void signsInToTheNetDiskAndListsItsFolders() throws Exception {
        PartTestSupport.start(1);
        BaiduNetDiskManager.getInstance().exitLogin();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), NetDiskCourseActivity.class)
                .putExtra("coursePkgId", 1).putExtra("courseId", 1);
        NetDiskCourseActivity act = Robolectric.buildActivity(NetDiskCourseActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View catalog = null;
        for (Fragment f : act.getSupportFragmentManager().getFragments()) {
            if (f instanceof NetDiskCourseCatalogFragment) {
                catalog = f.getView();
            }
        }
        View login = catalog.findViewById(R.id.tv_login_baidu);
        assertTrue(login.isShown());

        login.performClick();
        RecyclerView files = findList(catalog.findViewById(R.id.baidu_net_disk_view));
        PartTestSupport.waitFor(() -> files.getAdapter().getItemCount() == 2);
        assertEquals(2, files.getAdapter().getItemCount());

        // "民法课程/" holds a video and its handout
        files.measure(0, 0);
        files.layout(0, 0, 1080, 2000);
        files.findViewHolderForAdapterPosition(0).itemView.performClick();
        PartTestSupport.waitFor(() -> PartTestSupport.findText(files, "第一讲 讲义.pdf") != null);
        assertEquals(2, files.getAdapter().getItemCount());
    }
}
