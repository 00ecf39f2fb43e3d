/*
 * Shows the recitation lists as two tabs, each a ReciteListFragment built with index 0 or 1 and
 * held in a state-saving pager adapter, under a title bar whose back button calls onBackPressed.
 */
package com.sellatia.fakao.activity.recite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.adapter.StateViewPagerAdapter;
import com.sellatia.fakao.fragment.recite.ReciteListFragment;
import com.sellatia.fakao.widget.TitleView;

import java.util.ArrayList;
import java.util.List;

public class ReciteActivity extends BaseActivity {
    TitleView titleView;
    SlidingTabLayout tabLayout;
    ViewPager pager;
    StateViewPagerAdapter adapter;
    List<Fragment> fragmentList;

    /**
     * Used when only a Context is at hand; no result is returned.
     */
    public static void startInstanceActivity(Context baseContext) {
        Intent intent = new Intent(baseContext, ReciteActivity.class);
        baseContext.startActivity(intent);
    }

    /**
     * Java picks this overload whenever the argument's static type is Activity, so such callers
     * get a result back under request code 1044.
     */
    public static void startInstanceActivity(Activity baseContext) {
        Intent intent = new Intent(baseContext, ReciteActivity.class);
        baseContext.startActivityForResult(intent, 1044);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recite);

        titleView = findViewById(R.id.title_view);
        titleView.setTitle("五轮背诵");
        titleView.back.setVisibility(View.VISIBLE);
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tabLayout = findViewById(R.id.tab_layout);
        pager = findViewById(R.id.pager);

        // The integer passed to getInstance sets which list each page shows, and its position has
        // to line up with the titles below.
        fragmentList = new ArrayList<>();
        fragmentList.add(ReciteListFragment.getInstance(0));
        fragmentList.add(ReciteListFragment.getInstance(1));
        adapter = new StateViewPagerAdapter(getSupportFragmentManager(), fragmentList);
        pager.setAdapter(adapter);

        // The array is sized from fragmentList, which always holds two entries here, so both slots
        // exist and the length check always passes.
        String[] titles = new String[fragmentList.size()];
        titles[0] = "五轮背诵课程";
        titles[1] = "福利带背课";
        if (titles.length > 0) {
            tabLayout.setViewPager(pager, titles);
            tabLayout.setCurrentTab(0);
        }
    }
}
