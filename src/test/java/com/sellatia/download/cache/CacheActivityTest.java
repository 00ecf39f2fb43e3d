/*
 * Two tests on a course's cache screen, run for a user who owns the civil-law package. The first
 * registers storage stats for the data directory and checks the capacity line the screen builds
 * from them. The second opens the course page, moves to the cache screen, caches all audio after a
 * confirm dialog, then deletes the course in the offline manager and checks that its files and
 * records are gone. downloaded polls CacheSaveManager for each card's state, and main-looper idles
 * between clicks let each step's handlers run before the next one.
 */
package com.sellatia.download.cache;

import static com.sellatia.user.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.sellatia.course.detail.DetailActivity;
import com.sellatia.course.detail.DetailActivityTest;
import com.sellatia.download.R;
import com.sellatia.download.cachesave.CacheFileEntity;
import com.sellatia.download.cachesave.CacheSaveManager;
import com.sellatia.download.manager.ManagerActivity;
import com.sellatia.download.manager.ManagerFragment;
import com.sellatia.widget.dialog.BaseHintDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

/**
 * A course's cache (/DOWNLOAD/CACHE_ACT_MAP as the course's page opens it): its audio is listed and "缓存全部音频"
 * downloads every file from the server; the offline manager (/DOWNLOAD/MANAGER_ACT_MAP) then lists the course and
 * deletes it with its files.
 */
@RunWith(RobolectricTestRunner.class)
public class CacheActivityTest {

    @Before
    public void signIn() throws Exception {
        // Shared setup: the signed-in user owns package 1, which the course page below opens.
        DetailActivityTest.signInOwningTheCivilPackage();
    }

    /**
     * True only when a type-0 entry exists for the card and its down state equals 4; a missing
     * entry counts as not downloaded.
     */
    private static boolean downloaded(String cardId) {
        CacheFileEntity f = CacheSaveManager.getChildFileByType(0, cardId);
        return f != null && f.getDownState() == 4;
    }

    /** The line under the tabs: with 64 GB of storage and 20 GB free, 44 GB is used and 20 GB free. */
    @Test
    public void capacityLineShowsTheFreeSpace() {
        // One GB in 4096-byte blocks: 1073741824 / 4096 = 262144 blocks.
        int gb = 1024 * 1024 * 1024 / 4096;
        // Counts are total, free and available blocks: 64 GB total with 20 GB free gives the 44 GB
        // used below.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 64 * gb, 20 * gb, 20 * gb);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CacheActivity.class)
                .putExtra("classId", "1").putExtra("coursePkgId", 1).putExtra("coursePkgName", "民法精讲学习包");
        // The line is built during setup, so it is read with no wait.
        CacheActivity cache = Robolectric.buildActivity(CacheActivity.class, open).setup().get();
        assertEquals("已使用44.00GB，可用空间20.00GB", ((TextView) cache.findViewById(R.id.cache_capacity_tv)).getText().toString());
    }

    @Test
    public void courseAudioIsCachedThenDeletedInTheManager() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra("coursePkgId", 1).putExtra("coursePkgName", "民法精讲学习包").putExtra("courseId", 1);
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, open).setup().get();
        // The course page records class "1" in CacheSaveManager; tv_cache is tapped only once that
        // entry exists.
        waitFor(() -> CacheSaveManager.getClassEntity("1") != null);
        detail.findViewById(com.sellatia.course.R.id.tv_cache).performClick();
        // The start is read from the detail activity's own shadow, not the application's.
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent toCache = shadowOf(detail).getNextStartedActivity();
        assertEquals(CacheActivity.class.getName(), toCache.getComponent().getClassName());

        CacheActivity cache = Robolectric.buildActivity(CacheActivity.class, toCache).setup().get();
        // Lets the audio fragment load its list before the count is read.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment audio = cache.getSupportFragmentManager().getFragments().get(0);
        RecyclerView list = audio.getView().findViewById(R.id.recycler_view);
        // 3 rows, matching cards 101, 102 and 103 waited on below.
        assertEquals(3, list.getAdapter().getItemCount());
        TextView saveAll = audio.getView().findViewById(R.id.cache_save_all_tv);
        // The tap opens a BaseHintDialog; the download starts only after its yes button is
        // pressed.
        saveAll.performClick();
        ((BaseHintDialog) ShadowDialog.getLatestDialog()).yes.performClick();
        // Waits for all three files and for the button label to return to 缓存全部音频, which it shows
        // again once downloading is done.
        waitFor(() -> downloaded("101") && downloaded("102") && downloaded("103")
                && "缓存全部音频".equals(saveAll.getText().toString()));

        String path = CacheSaveManager.getFilePathById(0, "101");
        assertNotNull(path);
        // A length above zero shows the server's bytes were written, not just the record made.
        assertTrue(new File(path).length() > 0);
        assertEquals("缓存全部音频", saveAll.getText().toString());

        // Built with no intent; it lists every cached course.
        ManagerActivity manager = Robolectric.buildActivity(ManagerActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View own = null;
        // Keeps the last ManagerFragment found; with none, own stays null and the next lookup
        // fails.
        for (Fragment f : manager.getSupportFragmentManager().getFragments()) {
            if (f instanceof ManagerFragment) own = f.getView();
        }
        ExpandableListView courses = own.findViewById(R.id.expand_listview);
        // One group: the course just cached.
        assertEquals(1, courses.getExpandableListAdapter().getGroupCount());
        // (one click a frame: ButterKnife's listeners take the next one after the looper ran)
        manager.findViewById(R.id.edit_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        own.findViewById(R.id.manager_all_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Delete asks first; its dialog is confirmed on the next line.
        own.findViewById(R.id.manager_delete_tv).performClick();
        ((BaseHintDialog) ShadowDialog.getLatestDialog()).yes.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, courses.getExpandableListAdapter().getGroupCount());
        // The file itself is gone, not only the list row.
        assertTrue(!new File(path).exists());
        // The record is removed too, so no path is left for card 101.
        assertEquals(null, CacheSaveManager.getFilePathById(0, "101"));
    }
}
