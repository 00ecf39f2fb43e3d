/*
 * Shows the official answer and a reference answer as two swipeable pages under a two-segment tab
 * bar, with the reason text above them. All text comes from intent extras set by
 * startInstanceActivity. The showDn flag only chooses which of two layouts is inflated; both must
 * contain the same view ids, because the lookups that follow are shared. The tab listener moves
 * the pager and the page listener moves the tab, so the two stay in step whichever one the user
 * touches.
 */
package com.sellatia.fakao.activity.subjective;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.sellatia.adapter.ViewPagerAdapter;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.fragment.SimpleTextFragment;

import java.util.ArrayList;

public class OfficialAnswerActivity extends BaseActivity {
    TextView reason;
    ViewPager pager;
    SegmentTabLayout tabLayout;
    View back;
    /**
     * answer fills the second page and officialAnswer the first; reason is shown as plain text.
     */
    public static void startInstanceActivity(Context context, String answer,String officialAnswer,String reason,boolean showDn){
        Intent i = new Intent(context,OfficialAnswerActivity.class);
        i.putExtra("answer", answer);
        i.putExtra("officialAnswer", officialAnswer);
        i.putExtra("reason", reason);
        i.putExtra("showDn", showDn);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to true, so an intent without the flag gets the first layout.
        if (getIntent().getBooleanExtra("showDn",true)) {
            setContentView(R.layout.activity_official_answer);
        } else {
            setContentView(R.layout.activity_official_answer_no_dn);
        }
        reason = findViewById(R.id.reason);
        pager = findViewById(R.id.pager);
        tabLayout = findViewById(R.id.tab_layout);
        back = findViewById(R.id.back);
        // A missing reason extra gives null, which a TextView shows as empty text.
        reason.setText(getIntent().getStringExtra("reason"));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Page order must match the tab labels below: index 0 is the official answer, index 1 the
        // reference answer.
        ArrayList<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(SimpleTextFragment.getFragment(getIntent().getStringExtra("officialAnswer")));
        fragmentList.add(SimpleTextFragment.getFragment(getIntent().getStringExtra("answer")));
        pager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(),fragmentList));
        tabLayout.setTabData(new String[]{"官方答案","参考答案"});
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Tapping a tab changes the page, which fires onPageSelected and sets the same tab
                // again, so no loop of changes results.
                pager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping moves the highlighted segment to match the visible page.
                tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        setStatusBar(getResources().getColor(R.color.dn_white_d1a));
    }
}
