package com.sellatia.course.detail;

import static com.sellatia.user.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import com.sellatia.user.AppTestSupport;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;
import com.sellatia.course.R;
import com.sellatia.shop.activatecode.ActivateCodeActivity;
import com.sellatia.shop.activationsuc.ActivationSucActivity;
import com.sellatia.util.record.time.TimeRecordManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.AppServer;

/**
 * A course of a study package (/COURSE/DETAIL_ACT_MAP, with the extras the home plan sends): the package's
 * chapters are listed, the first card not learned is taken up, and a card chosen is played and recorded.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    @Before
    public void signIn() throws Exception {
        AppTestSupport.start(1);
    }

    private static DetailActivity open(int coursePkgId, int courseId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra("planId", 0).putExtra("coursePkgId", coursePkgId)
                .putExtra("coursePkgName", "民法精讲学习包").putExtra("courseId", courseId).putExtra("cardId", 0);
        return Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
    }

    /** A user of the test's own who has bought 民法精讲学习包 (its goods, 11: see {@link #redeem}). */
    public static void signInOwningTheCivilPackage() throws Exception {
        AppTestSupport.newUser();
        redeem(11);
    }

    /** The signed-in user buys the goods by an activation code the test adds, redeemed on the app's code page. */
    public static void redeem(int goodsId) throws Exception {
        JsonObject code = AppTestSupport.activationCode(2, 2);
        code.addProperty("goodsId", goodsId);
        ActivateCodeActivity page = AppTestSupport.open(ActivateCodeActivity.class, null);
        ((EditText) page.findViewById(R.id.edit_content)).setText(code.get("code").getAsString());
        AppTestSupport.click(page.findViewById(R.id.submit));
        AppTestSupport.started(ActivationSucActivity.class);
    }

    @Test
    public void ownedCourseListsChaptersAndPlaysTheChosenCard() throws Exception {
        signInOwningTheCivilPackage();
        DetailActivity act = open(1, 1);
        waitFor(() -> act.getCourse() != null && act.findViewById(R.id.course_list_view) != null
                && ((ExpandableListView) act.findViewById(R.id.course_list_view)).getExpandableListAdapter() != null);

        assertEquals(2, (int) act.getAuth());
        ExpandableListView list = act.findViewById(R.id.course_list_view);
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        TextView cardName = act.findViewById(R.id.tv_card_name);
        assertEquals("正在学习：民法的基本原则", cardName.getText().toString());

        list.expandGroup(1);
        long packed = ExpandableListView.getPackedPositionForChild(1, 0);
        list.performItemClick(new View(act), list.getFlatListPosition(packed), 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("正在学习：物权变动", cardName.getText().toString());
        assertEquals(103, act.getCardId());

        // the server holds the study record of the card played
        waitFor(() -> records().contains("\"cardId\":103"));
        assertTrue(records().contains("\"cardId\":103"));
    }

    @Test
    public void withoutThePackageOnlyAuditionCardsOpen() throws Exception {
        AppTestSupport.signInAs(2);
        DetailActivity act = open(1, 1);
        waitFor(() -> act.getCourse() != null && act.getCardId() > 0);

        assertEquals(0, (int) act.getAuth());
        assertEquals(View.VISIBLE, act.findViewById(R.id.tv_buy).getVisibility());
        // the first card is open for audition and is taken up
        assertEquals(101, act.getCardId());

        // the second is locked: the purchase hint comes up and nothing else is played
        ExpandableListView list = act.findViewById(R.id.course_list_view);
        long packed = ExpandableListView.getPackedPositionForChild(0, 1);
        list.performItemClick(new View(act), list.getFlatListPosition(packed), 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(101, act.getCardId());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * The card's clock: seconds that an earlier visit left unsent go up as whole minutes, and what is studied while
     * they are on their way stays with the seconds left over.
     */
    @Test
    public void secondsStudiedWhileTheMinutesGoUpAreKept() throws Exception {
        int me = AppTestSupport.newUser().get("id").getAsInt();
        redeem(11);
        DetailActivity act = open(1, 1);
        waitFor(() -> act.getCardId() > 0);
        // two and a half minutes of the card's, from an earlier visit
        String card = me + "_0_1_1_" + act.getCardId();
        SPUtils.getInstance("record_time").put(card, "150_0_0_0");

        // they go up (as when the app starts); a second or more later, before the answer, the page is left
        TimeRecordManager.getInstance().justUpdateOffline();
        for (long sent = System.currentTimeMillis(); System.currentTimeMillis() < sent + 1000; ) {
            Thread.sleep(10);
        }
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(act);
        String left = SPUtils.getInstance("record_time").getString(card, "");
        int studied = Integer.parseInt(left.split("_")[0]);
        assertTrue(left, studied > 150);
        waitFor(() -> AppServer.current().store().where("cardTimes", "ruserId", me).toString().contains("\"useTime\":2"));
        waitFor(() -> !left.equals(SPUtils.getInstance("record_time").getString(card, "")));
        // the two minutes sent are taken off what the card holds now
        assertEquals(String.valueOf(studied - 120), SPUtils.getInstance("record_time").getString(card, "").split("_")[0]);
    }

    private static String records() {
        // the server adds to the list on its own threads
        synchronized (AppServer.current().store()) {
            return AppServer.current().store().list("studyRecords").toString();
        }
    }
}
