package com.sellatia.recite;

import static com.sellatia.user.PartTestSupport.findText;
import static com.sellatia.user.PartTestSupport.newUser;
import static com.sellatia.user.PartTestSupport.open;
import static com.sellatia.user.PartTestSupport.started;
import static com.sellatia.user.PartTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;

import com.google.gson.JsonObject;
import com.sellatia.recite.catalogue.CatalogueActivity;
import com.sellatia.recite.catalogue.CatalogueContract;
import com.sellatia.recite.detail.ReciteCompleteDialog;
import com.sellatia.recite.detail.ReciteDetailActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.AppServer;

/**
 * Reciting a section: from the study catalogue (/RECITE/CATALOGUE_ACT_MAP) into the section's topics
 * (/RECITE/RECITE_DETAIL_ACT_MAP); each topic read for three seconds is recorded as it is left, and
 * leaving the last one offers to finish.
 */
@RunWith(RobolectricTestRunner.class)
public class ReciteStudyTest {

    @Test
    public void sectionIsRecitedToTheEndAndEachTopicRecorded() throws Exception {
        JsonObject user = newUser();
        CatalogueActivity cata = open(CatalogueActivity.class, new Intent().putExtra("law_type", 1)
                .putExtra("cata_type", CatalogueContract.TYPE_CATALOGUE_RECITE));
        ExpandableListView list = cata.findViewById(R.id.catalogue_expandable_list);
        waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 2);
        View section = list.getExpandableListAdapter().getChildView(0, 0, false, null, list);
        assertNotNull(findText(section, "第一节 罪刑法定原则"));
        section.performClick();

        ReciteDetailActivity act = Robolectric.buildActivity(ReciteDetailActivity.class,
                started(ReciteDetailActivity.class)).setup().get();
        View root = act.getWindow().getDecorView();
        // the title comes with the screen; the topics come from the server after it
        androidx.viewpager.widget.ViewPager pager = act.findViewById(R.id.view_pager);
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        waitFor(() -> findText(root, "第一节 罪刑法定原则 1/2") != null);
        read();
        swipeOn(act.findViewById(R.id.view_pager));
        waitFor(() -> findText(root, "第一节 罪刑法定原则 2/2") != null);
        read();
        swipeOn(act.findViewById(R.id.view_pager));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ReciteCompleteDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.back_tv).performClick();
        int id = user.get("id").getAsInt();
        waitFor(() -> AppServer.current().store().where("reciteRecords", "ruserId", id).size() == 2);
        assertEquals(2, AppServer.current().store().where("reciteRecords", "ruserId", id).size());
        assertTrue(act.isFinishing());
    }

    /** Stays on the topic long enough for it to count as read. */
    private static void read() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
    }

    /** A swipe from right to left: to the next topic. */
    private static void swipeOn(View pager) {
        long t = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 100, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 40, 100, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
