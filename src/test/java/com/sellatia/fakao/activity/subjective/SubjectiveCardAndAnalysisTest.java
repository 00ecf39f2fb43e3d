/*
 * Opens the card chooser through its route and the analysis screen through an intent. The chooser
 * gets its cards as a JSON list with a preselected id and returns the tapped card's id as its
 * result. The analysis screen is given a topic and waits for the marking points from the server.
 */
package com.sellatia.fakao.activity.subjective;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.Subjective;
import com.sellatia.user.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Choosing a chapter card through its route (the chosen card comes back), and a topic's analysis, whose
 * marking points the server takes from the stored reference answer.
 */
@RunWith(RobolectricTestRunner.class)
public class SubjectiveCardAndAnalysisTest {

    @Before
    public void setUp() throws Exception {
        // Signs a user in; the returned object is not needed here.
        AppTestSupport.newUser();
    }

    @Test
    public void chosenCardIsHandedBack() throws Exception {
        // Empties the queue of started screens, so that next returns the chooser and not a screen
        // started earlier.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens started before this test
        }
        ARouter.getInstance().build("/APP/SUBJECTIVE_CHOOSE_CARD_ACT_MAP")
                .withString("cardListJson", "[{\"id\":1,\"content\":\"物权变动\",\"num\":\"2\"},{\"id\":2,\"content\":\"合同效力\",\"num\":\"1\"}]")
                .withInt("chooseCardId", 2).navigation();
        SubjectiveChooseCardActivity choose = AppTestSupport.next(SubjectiveChooseCardActivity.class);
        RecyclerView cards = choose.findViewById(R.id.recycler_view);
        cards.measure(0, 0);
        // Laid out so the RecyclerView binds its rows before getChildAt is called.
        cards.layout(0, 0, 1080, 1920);
        assertEquals(2, cards.getAdapter().getItemCount());
        assertEquals("合同效力", ((TextView) cards.getChildAt(1).findViewById(R.id.title_tv)).getText().toString());
        cards.getChildAt(0).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        // Row 0 is card 1, so the result carries 1.
        assertEquals(1, shadowOf(choose).getResultIntent().getIntExtra("chooseCardId", 0));
    }

    @Test
    public void analysisShowsTheMarkingPoints() throws Exception {
        Subjective subjective = JSON.parseObject("{\"id\":2,\"typeName\":\"案例分析\",\"content\":\"15岁的甲用压岁钱购买电脑\","
                + "\"questions\":[{\"qid\":2,\"questionId\":2,\"questionContent\":\"该合同效力如何？\"}]}", Subjective.class);
        SubjectiveAnalyzeActivity analyze = Robolectric.buildActivity(SubjectiveAnalyzeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SubjectiveAnalyzeActivity.class).putExtra("subjective", subjective)).setup().get();
        // The marking points arrive after a wait, so their text is awaited before the assertion.
        AppTestSupport.waitFor(() -> AppTestSupport.findText(analyze.getWindow().getDecorView(), "采分点：效力待定、追认") != null);
        assertNotNull(AppTestSupport.findText(analyze.getWindow().getDecorView(), "采分点：效力待定、追认"));
    }
}
