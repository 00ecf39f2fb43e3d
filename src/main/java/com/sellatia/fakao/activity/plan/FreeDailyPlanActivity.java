/*
 * Hosts the plan-day fragment under a title bar, with a reset button that opens the DIY plan
 * screen. The fragment goes into R.id.container only when the activity is first created.
 */
package com.sellatia.fakao.activity.plan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.entry.DiyFreePlanBean;
import com.sellatia.fakao.fragment.plan.VipDailyPlanFragment;
import com.sellatia.fakao.widget.TitleView;

/**
 * The free plan's day: today's cards of the plan (the same day request the VIP plan's first tab
 * makes) and a button that opens the DIY plan to set it up again.
 */
public class FreeDailyPlanActivity extends BaseActivity {

    public static void startInstanceActivity(Context context) {
        context.startActivity(new Intent(context, FreeDailyPlanActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_daily_plan);
        TitleView titleView = findViewById(R.id.title_view);
        titleView.setTitle("今日计划");
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView reset = findViewById(R.id.reset_plan);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new DiyFreePlanBean is built on every tap, because this screen keeps no plan
                // state of its own to hand over.
                DiyPlanActivity.startInstanceActivity(FreeDailyPlanActivity.this, 0, new DiyFreePlanBean());
            }
        });
        // On recreation the fragment manager restores the fragment that was already added, so
        // adding it only on a first create avoids two stacked copies.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, VipDailyPlanFragment.getFragment()).commit();
        }
    }
}
