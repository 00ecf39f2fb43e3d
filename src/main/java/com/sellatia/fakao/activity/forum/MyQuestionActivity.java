/*
 * Shows a user's questions and answers as two pages in a ViewPager, each fragment built for the
 * user id passed in the intent. Both the screen title and the tab titles depend on whether that id
 * equals the current user's forum id. onCreate runs initPage before generateTab, so the custom
 * tabs replace any that setupWithViewPager built from the adapter, and a listener restyles tabs on
 * selection. Other code can add a count to the title through setTitleNum.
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
import com.sellatia.fakao.fragment.forum.MyAnswerFragment;
import com.sellatia.fakao.fragment.forum.MyQuestionFragment;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.routercore.moduleservice.UserRouterService;

import java.util.ArrayList;
import java.util.List;

public class MyQuestionActivity extends BaseActivity {

    TitleView titleView;
    TabLayout tabLayout;
    ViewPager pager;
    ViewPagerAdapter adapter;
    int userId;
    String titleString;

    /**
     * The id travels as the "userId" extra; onCreate reads it with 0 as the default when missing.
     */
    public static void startInstanceActivity(Context context, int userId) {
        Intent intent = new Intent(context, MyQuestionActivity.class);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_question);
        userId = getIntent().getIntExtra("userId", 0);
        // Chooses one of two titles by comparing the passed id with the current user's forum id.
        titleString = userId == UserRouterService.getUserInfoForumId() ? "我的问答" : "他的问答";
        titleView = findViewById(R.id.title_view);
        tabLayout = findViewById(R.id.tab_layout);
        pager = findViewById(R.id.pager);
        titleView.setTitle(titleString);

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
     * Appends the count in brackets, so num 12 gives the title followed by "(12)"; the null check
     * skips calls made before onCreate has found the view.
     */
    public void setTitleNum(int num) {
        if (titleView != null) {
            titleView.setTitle(titleString + "(" + num + ")");
        }
    }

    private void initPage() {
        List<Fragment> list = new ArrayList<>();
        // Page order here must match the tab title order in generateTab: questions first, answers
        // second.
        list.add(MyQuestionFragment.getFragment(userId));
        list.add(MyAnswerFragment.getFragment(userId));
        adapter = new ViewPagerAdapter(getSupportFragmentManager(), list);
        pager.setAdapter(adapter);
        // With only two pages, a limit of 3 keeps both alive while switching.
        pager.setOffscreenPageLimit(3);
        tabLayout.setupWithViewPager(pager);
    }

    private void generateTab() {
        tabLayout.removeAllTabs();
        String titles[];
        // Uses the same id comparison as the screen title so the tab wording matches it.
        if (userId == UserRouterService.getUserInfoForumId()) {
            titles = new String[]{"我的提问", "我的回答"};
        } else {
            titles = new String[]{"他的提问", "他的回答"};
        }


        // Tab count follows the title array, so both the loop and the width share stay in step
        // with it.
        for (int i = 0; i < titles.length; i++) {
            TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.item_tab, tabLayout, false);
            textView.setText(titles[i]);
            // The first tab starts at 18sp bold and the other at 14sp; after a change of
            // selection, the listener applies 16sp and 13sp.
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
            // Each tab gets the screen width divided by the number of titles, for example 1080
            // pixels over 2 gives 540.
            textView.getLayoutParams().width = DeviceUtil.getScreenWidth(this) / titles.length;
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
