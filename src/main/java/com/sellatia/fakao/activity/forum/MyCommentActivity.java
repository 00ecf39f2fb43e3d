/*
 * Shows the comment screen with a fixed title, a back button and two custom tabs linked to a
 * ViewPager. onCreate finds the views, sets the title, then calls initPage before generateTab so
 * the custom tabs replace any that setupWithViewPager built from the adapter. Selected and
 * unselected tabs are restyled by a listener.
 */
package com.sellatia.fakao.activity.forum;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.sellatia.adapter.ViewPagerAdapter;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.widget.TitleView;

import java.util.ArrayList;
import java.util.List;

public class MyCommentActivity extends BaseActivity {

    TitleView titleView;
    TabLayout tabLayout;
    ViewPager pager;
    /**
     * Passed to the adapter in initPage as its page list.
     */
    List<Fragment> fragment;
    ViewPagerAdapter adapter;

    public static void startInstanceActivity(Context context) {
        Intent intent = new Intent(context, MyCommentActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_comment);
        titleView = findViewById(R.id.title_view);
        tabLayout = findViewById(R.id.tab_layout);
        pager = findViewById(R.id.pager);
        titleView.setTitle("评论");

        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        initPage();

        generateTab();
    }

    /**
     * Delegates straight to the default back handling, which the title's back button also calls.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void initPage() {
        fragment = new ArrayList<>();
        adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragment);
        pager.setAdapter(adapter);
        tabLayout.setupWithViewPager(pager);
    }

    private void generateTab() {
        // Clears whatever setupWithViewPager created from the adapter, so only the two custom tabs
        // remain.
        tabLayout.removeAllTabs();
        String[] titles = new String[]{"我收到的", "我评论的"};

        // The fixed count of 2 matches the two titles; adding a title means changing both this
        // bound and the width divisor below.
        for (int i = 0; i < 2; i++) {
            TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.item_tab, tabLayout, false);
            textView.setText(titles[i]);
            // The first tab starts at 18sp bold and the second at 14sp; once the selection
            // changes, the listener uses 16sp and 13sp instead.
            if (i == 0) {
                textView.setTextSize(18);
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                textView.setTextSize(14);
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setCustomView(textView);
            tabLayout.addTab(tab);
            // Each tab takes half the screen width, for example 540 pixels on a 1080-pixel screen.
            textView.getLayoutParams().width = DeviceUtil.getScreenWidth(this) / 2;
        }

        // Only restyles the text; switching pages comes from setupWithViewPager.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (view instanceof TextView) {
                    TextView textView = (TextView) view;
                    textView.setTextSize(16);
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (view instanceof TextView) {
                    TextView textView = (TextView) view;
                    textView.setTextSize(13);
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
}
