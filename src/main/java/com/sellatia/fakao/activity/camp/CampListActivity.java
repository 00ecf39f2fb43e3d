/*
 * Shows a title bar whose back button acts like the system back key, above a pager of three
 * CampListFragment pages driven by a sliding tab strip. All setup happens once in onCreate: views
 * are found, the pages are built with the arguments 3, 1 and 2, and the tabs are bound to the
 * pager.
 */
package com.sellatia.fakao.activity.camp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.sellatia.adapter.ViewPagerAdapter;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.fragment.study.CampListFragment;
import com.sellatia.fakao.widget.TitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程列表
 */
@Deprecated
public class CampListActivity extends BaseActivity {

    TitleView titleView;
    SlidingTabLayout tabLayout;
    ViewPager pager;
    ViewPagerAdapter adapter;

    public static void startInstanceActivity(Context context) {
        Intent intent = new Intent(context, CampListActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camp_list);
        titleView = findViewById(R.id.title_view);
        tabLayout = findViewById(R.id.tab_layout);
        pager = findViewById(R.id.pager);
        titleView.setTitle("更多训练营");
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        // Fragment order must match the title array passed to setViewPager, because tab i selects
        // page i; a new page needs its title at the same position.
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(CampListFragment.getInstance(3));
        fragmentList.add(CampListFragment.getInstance(1));
        fragmentList.add(CampListFragment.getInstance(2));
        adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragmentList);
        // A limit of 3 is at least the page count, so all three pages stay alive while swiping.
        pager.setOffscreenPageLimit(3);
        pager.setAdapter(adapter);

        tabLayout.setViewPager(pager, new String[]{"精选", "专题训练营", "单卖小课"});
        // Selecting tab 1 and then tab 0 forces a change of selection that ends on the first tab.
        tabLayout.setCurrentTab(1);
        tabLayout.setCurrentTab(0);
    }
}
