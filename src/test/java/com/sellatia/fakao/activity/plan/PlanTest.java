package com.sellatia.fakao.activity.plan;

import static com.sellatia.fakao.activity.study.PracticeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.study.PracticeTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;


@RunWith(RobolectricTestRunner.class)
public class PlanTest {

    @Before
    public void signIn() throws Exception {
        PracticeTestSupport.signIn();
    }

    private static void texts(View v, List<String> out) {
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** The VIP plan's guide shows until the user enters the plan once; then the plan opens directly. */
    @Test
    public void vipGuideShownOnceThenPlanOpensDirectly() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        VipDailyPlanGuidActivity.startInstanceActivity(host);
        Intent guideIntent = shadowOf(host).getNextStartedActivity();
        assertEquals(VipDailyPlanGuidActivity.class.getName(), guideIntent.getComponent().getClassName());
        VipDailyPlanGuidActivity guide = Robolectric.buildActivity(VipDailyPlanGuidActivity.class, guideIntent).setup().get();
        guide.findViewById(R.id.next).performClick();
        assertEquals(VipPlanActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());

        VipDailyPlanGuidActivity.startInstanceActivity(host);
        assertEquals(VipPlanActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    /** The free plan's day lists today's cards, done or not. */
    @Test
    public void freeDailyPlanListsTodaysCards() throws Exception {
        FreeDailyPlanActivity activity = Robolectric.buildActivity(FreeDailyPlanActivity.class).setup().get();
        List<String> shown = new ArrayList<>();
        waitFor(() -> {
            shown.clear();
            texts(activity.findViewById(R.id.container), shown);
            return shown.size() > 3;
        });
        assertTrue(shown.toString(), shown.contains("民法精讲 · 民法总则第一讲  已完成"));
        assertTrue(shown.toString(), shown.contains("刑法精讲 · 刑法总论第一讲  未完成"));
    }
}
