/*
 * Opens the photo viewer in two ways: by its route with an image list and a start position, and
 * directly with a back icon. The route test checks the start page, the "n/total" counter as pages
 * change, and that the save button shows only for web photos. The last test checks that an empty
 * list starts nothing and shows a toast. The main looper is idled after page changes so the
 * counter and save button are updated before they are read.
 */
package com.sellatia.fakao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.study.PracticeTestSupport;
import com.sellatia.user.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** The photo viewer, opened by its route as the goods detail and the recite screens open it. */
@RunWith(RobolectricTestRunner.class)
public class PhotosActivityTest {

    @Before
    public void signIn() throws Exception {
        AppTestSupport.start(1);
    }

    @After
    public void signOut() {
        PracticeTestSupport.signOut();
    }

    @Test
    public void routeOpensTheViewerAtTheTappedPhotoAndCountsPages() throws Exception {
        // Two web URLs and one local path, so the save button can be checked in both states.
        ArrayList<String> photos = new ArrayList<>(Arrays.asList(
                "http://127.0.0.1:9/a.jpg", "http://127.0.0.1:9/b.jpg", "/sdcard/DCIM/c.jpg"));
        // currentPosition 1 opens the viewer on the second photo.
        ARouter.getInstance().build("/APP/PHOTOS_ACT_MAP").withStringArrayList("imgList", photos)
                .withInt("currentPosition", 1).navigation();

        PhotosActivity viewer = AppTestSupport.next(PhotosActivity.class);
        // Lets the pager and counter settle before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = viewer.findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());
        // The counter is the position + 1 over the list size: position 1 of 3 gives "2/3".
        assertEquals("2/3", ((TextView) viewer.findViewById(R.id.count)).getText().toString());
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.save).getVisibility());   // a web photo can be saved

        // Index 2 is the local path, so the counter reads "3/3".
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3/3", ((TextView) viewer.findViewById(R.id.count)).getText().toString());
        assertEquals(View.GONE, viewer.findViewById(R.id.save).getVisibility());      // a local one is already here
    }

    /** Opened with a back icon (the light layout), the viewer is left with the back key. */
    @Test
    public void backKeyLeavesTheLightViewer() {
        // Built directly with the backIc extra rather than through the route.
        PhotosActivity viewer = AppTestSupport.open(PhotosActivity.class, new Intent()
                .putStringArrayListExtra("imgList", new ArrayList<>(Arrays.asList("/sdcard/DCIM/c.jpg")))
                .putExtra("backIc", R.drawable.ic_back_white));
        viewer.onBackPressed();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void noPhotoOpensNothing() throws Exception {
        // Clears earlier starts so the null check below sees only this call's result.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // earlier screens' starts
        }
        // An empty list is refused before any start is made.
        PhotosActivity.startInstanceActivity(RuntimeEnvironment.getApplication(), new ArrayList<>(), 0);
        assertEquals("找不到图片，请重试", AppTestSupport.toast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
