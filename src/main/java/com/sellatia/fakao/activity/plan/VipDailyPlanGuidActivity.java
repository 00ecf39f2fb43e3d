/*
 * Chooses between a one-time guide and the VIP plan screen, using a first-time flag stored under
 * KEY. startInstanceActivity reads the flag. The guide's enter button clears the flag, opens the
 * plan and closes the guide.
 */
package com.sellatia.fakao.activity.plan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.widget.TitleView;

/**
 * The VIP plan's guide, shown until the user enters the plan once; after that the VIP plan screen
 * opens directly (as FreeDailyPlanGuidActivity does for the free plan).
 */
public class VipDailyPlanGuidActivity extends BaseActivity {

    /**
     * Preference key shared by the check in startInstanceActivity and the save in the button
     * handler, so both must use the same value.
     */
    private static final String KEY = "go_vip_plan";

    public static void startInstanceActivity(Context context) {
        if (SharedPreferencesUtil.getIsFirst(context, KEY)) {
            context.startActivity(new Intent(context, VipDailyPlanGuidActivity.class));
        } else {
            VipPlanActivity.startInstanceActivity(context);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title_list);
        TitleView titleView = findViewById(R.id.title_view);
        titleView.setTitle("学习计划");
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView hint = findViewById(R.id.hint);
        hint.setText("1. 每天打开计划，完成“当前任务”里的卡片；\n2. “整体计划”按阶段列出全部课程，学完一门开启下一门；\n3. 点击右上角时间可调整每天的学习时长。");
        TextView next = findViewById(R.id.next);
        next.setVisibility(View.VISIBLE);
        next.setText("进入计划");
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is saved before the screen is left, so later calls to
                // startInstanceActivity go straight to VipPlanActivity.
                SharedPreferencesUtil.saveIsFirst(VipDailyPlanGuidActivity.this, false, KEY);
                VipPlanActivity.startInstanceActivity(VipDailyPlanGuidActivity.this);
                // finish takes the guide off the back stack, so backing out of the plan does not
                // return here.
                finish();
            }
        });
    }
}
