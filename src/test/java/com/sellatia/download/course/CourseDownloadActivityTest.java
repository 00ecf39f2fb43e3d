/*
 * Two tests on the net-disk downloads screen: files are written straight into the net-disk
 * manager's download folder, the screen is built and lists them, and the title's edit action,
 * select all and delete remove them from disk. The second test recreates the activity first, so
 * the actions must act on the new instance's list. write makes the folder when needed and gives
 * each file its own name as content, so it is never empty.
 */
package com.sellatia.download.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.sellatia.baidunetdisk.BaiduNetDiskManager;
import com.sellatia.download.R;
import com.sellatia.user.AppTestSupport;
import com.sellatia.widget.TitleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileWriter;

/**
 * The net-disk course downloads (/DOWNLOAD/COURSE_DOWNLOAD_ACT_MAP): the files downloaded into the
 * folder that the app gives the net-disk manager at start are listed; edit, select all and delete
 * removes them.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseDownloadActivityTest {

    @Test
    public void listsTheDownloadsAndDeletesTheSelectedOnes() throws Exception {
        // The folder the screen lists; the counts below assume it holds no other files.
        String dir = BaiduNetDiskManager.getInstance().getDownloadPath();
        File a = write(dir, "第一讲 讲义.pdf");
        File b = write(dir, "第二讲 讲义.pdf");

        // Built with no intent; the screen reads the folder itself.
        CourseDownloadActivity act = Robolectric.buildActivity(CourseDownloadActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = AppTestSupport.find(act.findViewById(R.id.download_view), RecyclerView.class);
        // 2 is the two files written above.
        assertEquals(2, list.getAdapter().getItemCount());

        TitleView title = act.findViewById(R.id.title_view);
        // The title's rightText1 enters edit mode, which select all and delete need.
        title.rightText1.performClick();
        act.findViewById(R.id.ll_select_all).performClick();
        act.findViewById(R.id.tv_del).performClick();
        // Lets the deletion and the list refresh run before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(a.exists());
        assertFalse(b.exists());
        // The list empties along with the folder.
        assertEquals(0, list.getAdapter().getItemCount());
    }

    /** Made again (a rotation), the screen's edit, select all and delete still act on the list it shows. */
    @Test
    public void deletesAfterTheScreenIsMadeAgain() throws Exception {
        File a = write(BaiduNetDiskManager.getInstance().getDownloadPath(), "第三讲 讲义.pdf");
        ActivityController<CourseDownloadActivity> controller = Robolectric.buildActivity(CourseDownloadActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // recreate destroys the activity and builds a new one; get() returns the new instance, so
        // all views below belong to it.
        CourseDownloadActivity act = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();

        ((TitleView) act.findViewById(R.id.title_view)).rightText1.performClick();
        act.findViewById(R.id.ll_select_all).performClick();
        act.findViewById(R.id.tv_del).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The file is gone, so the new instance's delete acted on the list it shows.
        assertFalse(a.exists());
    }

    /**
     * Overwrites a file of the same name; mkdirs covers a download folder that does not exist yet.
     */
    private static File write(String dir, String name) throws Exception {
        File f = new File(dir, name);
        f.getParentFile().mkdirs();
        try (FileWriter w = new FileWriter(f)) {
            w.write(name);
        }
        return f;
    }
}
