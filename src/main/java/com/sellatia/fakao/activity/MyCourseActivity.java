/*
 * Shows a three-tab pager of course lists, with a MyCourseFragment built with 1 at index 0, a
 * MyPurchasedCampFragment at index 1 and a MyCourseFragment built with 3 at index 2, each labelled
 * by the matching entry in tabs. A launcher can pass a zero-based position that picks the first
 * page shown, and the pager keeps every page alive, so switching tabs does not rebuild them.
 */
package com.sellatia.fakao.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.flyco.tablayout.SlidingTabLayout;
import com.sellatia.adapter.ViewPagerAdapter;
import com.sellatia.fakao.R;
import com.sellatia.fakao.fragment.study.MyCourseFragment;
import com.sellatia.fakao.fragment.study.MyPurchasedCampFragment;
import com.sellatia.fakao.widget.TitleView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyCourseActivity extends BaseActivity {
    TitleView titleView;
    SlidingTabLayout tabLayout;
    ViewPager pager;
    ViewPagerAdapter adapter;
    public static boolean hasOtherPlan;

    /**
     * The cast throws ClassCastException if the map's runtime class is not Serializable, so
     * callers must pass a serializable map.
     */
    public static void startInstanceActivity(Context context, Map<Integer, JSONArray> courseList) {
        Intent intent = new Intent();
        intent.setClass(context, MyCourseActivity.class);
        intent.putExtra("courseList", (Serializable) courseList);
        context.startActivity(intent);
    }

    /**
     * The position is the zero-based page index that onCreate reads, with 0 as the first tab and 2
     * as the last.
     */
    public static void startInstanceActivity(Context context, int position) {
        Intent intent = new Intent();
        intent.setClass(context, MyCourseActivity.class);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_course);
        titleView = findViewById(R.id.title_view);
        tabLayout = findViewById(R.id.tab_layout);
        pager = findViewById(R.id.pager);

        titleView.setTitle("我的课程");
        titleView.setBackListener(v -> onBackPressed());

        List<Fragment> fragments = new ArrayList<>();
        String[] tabs = new String[]{"计划课程", "训练营课程", "巩固课程"};
        // The order of this list must match the order of tabs, because setViewPager labels page i
        // with tabs[i].
        fragments.add(MyCourseFragment.getFragment(1, tabs[0]));
        fragments.add(MyPurchasedCampFragment.getFragment(tabs[1]));
        fragments.add(MyCourseFragment.getFragment(3, tabs[2]));
        adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments);
        // With three pages, a limit of 3 covers both neighbours of any page, so all three
        // fragments stay created.
        pager.setOffscreenPageLimit(3);
        pager.setAdapter(adapter);
        tabLayout.setViewPager(pager, tabs);
        // This is 0 when no position extra was given, for example when the map overload started
        // the screen.
        int position = getIntent().getIntExtra("position", 0);
        // Marks the first tab as selected before the pager moves, and the tab layout follows any
        // later page change through the pager.
        tabLayout.onPageSelected(0);
        pager.setCurrentItem(position);
    }
}
