/*
 * Checks recitation screens that read user 1's seeded records: the data screen's learned, starred
 * and not-remembered figures, and a catalogue filtered to starred topics. Each test signs in
 * through setUp, then builds its activity with law type 1 and waits for the server's answer before
 * asserting.
 */
package com.sellatia.recite;

import static com.sellatia.user.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import com.sellatia.user.AppTestSupport;

import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.sellatia.recite.catalogue.CatalogueActivity;
import com.sellatia.recite.catalogue.CatalogueContract;
import com.sellatia.recite.data.DataActivity;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Recitation: the learner's figures (/RECITE/DATA_ACT_MAP) and a catalogue filtered by marks
 * (/RECITE/CATALOGUE_ACT_MAP), answered by the server from its seed and the learner's records.
 */
@RunWith(RobolectricTestRunner.class)
public class ReciteTest {

    @Before
    public void setUp() throws Exception {
        // Runs every test as user 1, whose seeded recitation records give the expected figures.
        AppTestSupport.start(1);
    }

    @Test
    public void dataScreenShowsTheLearnersFigures() throws Exception {
        // The three guide flags of the data screen are set to false in its MMKV store before the
        // screen is built.
        MMKV guide = MMKV.mmkvWithID("recite_data_act_guid");
        for (int step = 1; step <= 3; step++) {
            guide.putBoolean("recite_data_act_guid_" + step, false);
        }
        DataActivity act = Robolectric.buildActivity(DataActivity.class,
                new Intent().putExtra("lawType", 1)).setup().get();
        TextView learned = act.findViewById(R.id.topic_bank_num_tv);
        // The learned line is empty until the server answers, so any text means the figures have
        // arrived.
        waitFor(() -> learned.getText().length() > 0);
        // Two of the four topics of law type 1 are learned; the starred and not-remembered counts
        // are each 1 of the same 4.
        assertEquals("已学习2/4", learned.getText().toString());
        assertEquals("1/4", ((TextView) act.findViewById(R.id.favor_num_tv)).getText().toString());
        assertEquals("1/4", ((TextView) act.findViewById(R.id.un_remember_num_tv)).getText().toString());
    }

    @Test
    public void favorCatalogueListsOnlyTheChapterOfTheStarredTopic() throws Exception {
        ActivityController<CatalogueActivity> c = Robolectric.buildActivity(CatalogueActivity.class,
                new Intent().putExtra("law_type", 1).putExtra("cata_type", CatalogueContract.TYPE_CATALOGUE_FAVOR));
        CatalogueActivity act = c.setup().get();
        ExpandableListView list = act.findViewById(R.id.catalogue_expandable_list);
        // Waits for any groups, then asserts exactly one chapter with one section, the one holding
        // the starred topic.
        waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() > 0);
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(0));
    }
}
