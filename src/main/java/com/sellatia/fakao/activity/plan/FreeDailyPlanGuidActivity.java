/*
 * Runs a seven-step first-run guide for the free daily plan. Each press of next highlights the
 * following image and dims the one before it. The static starter checks a stored first-visit flag
 * and skips straight to FreeDailyPlanActivity once the guide has been completed, because the flag
 * is saved only when the user leaves from the last step.
 */
package com.sellatia.fakao.activity.plan;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.SharedPreferencesUtil;

public class FreeDailyPlanGuidActivity extends BaseActivity {
    ScrollView scrollView;
    View blank;
    TextView next;
    /**
     * The step index selects matching entries from imgs, icP and icN, so all three arrays must
     * keep the same length and order.
     */
    ImageView imgs[] = new ImageView[7];
    int icP[] = {R.drawable.free_guid_1p,R.drawable.free_guid_2p,R.drawable.free_guid_3p,R.drawable.free_guid_4p,
            R.drawable.free_guid_5p,R.drawable.free_guid_6p, R.drawable.free_guid_7p};
    int icN[] = {R.drawable.free_guid_1n,R.drawable.free_guid_2n,R.drawable.free_guid_3n,R.drawable.free_guid_4n,
            R.drawable.free_guid_5n,R.drawable.free_guid_6n, R.drawable.free_guid_7n};
    /**
     * Runs from 0 to 6. The click handler finishes the guide at 6 instead of calling setStep
     * again, so step never goes past the last index.
     */
    int step = 0;

    public static void startInstanceActivity(Context context) {
        boolean first = SharedPreferencesUtil.isFirstGoFreePlan(context);
        if(first){
            context.startActivity(new Intent(context,FreeDailyPlanGuidActivity.class));
        }else{
            FreeDailyPlanActivity.startInstanceActivity(context);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_daily_plan_guid);

        scrollView = findViewById(R.id.scroll_view);
        blank = findViewById(R.id.blank);
        next = findViewById(R.id.next);
        imgs[0] = (ImageView) findViewById(R.id.img1);
        imgs[1] = (ImageView) findViewById(R.id.img2);
        imgs[2] = (ImageView) findViewById(R.id.img3);
        imgs[3] = (ImageView) findViewById(R.id.img4);
        imgs[4] = (ImageView) findViewById(R.id.img5);
        imgs[5] = (ImageView) findViewById(R.id.img6);
        imgs[6] = (ImageView) findViewById(R.id.img7);

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(step == 6){
                    SharedPreferencesUtil.saveIsFirstGoFreePlan(FreeDailyPlanGuidActivity.this);
                    FreeDailyPlanActivity.startInstanceActivity(FreeDailyPlanGuidActivity.this);
                    finish();
                }else{
                    setStep();
                }
            }
        });

        // From Android M up, the status bar is made transparent and the blank view is given the
        // status bar's height, so the content starts below the bar.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setStatusBarFullTransparent(false);
            LinearLayout.LayoutParams blankLayoutParams = (LinearLayout.LayoutParams) blank.getLayoutParams();
            blankLayoutParams.height = DeviceUtil.getStatusHeight(this);
            blank.setLayoutParams(blankLayoutParams);
        }
    }

    private void setStep(){
        // The newly reached image gets its icP drawable and the one before gets its icN drawable.
        // The first image is never switched here, so it keeps whatever the layout gives it.
        step++;
        imgs[step].setImageResource(icP[step]);
        imgs[step - 1].setImageResource(icN[step - 1]);
        // The view is scrolled down by 200dp at step 4 so the later images come into view, and the
        // button text changes on the last step to show that the next press opens the plan.
        if(step == 4){
            scrollView.smoothScrollTo(0, DeviceUtil.dp2px(this,200f));
        }
        if(step == 6){
            next.setText("进入计划");
        }
    }
}
