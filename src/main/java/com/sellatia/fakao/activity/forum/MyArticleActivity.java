/*
 * Shows the article screen for the user id passed in the intent, titled according to whether that
 * id equals the current user's forum id. onCreate finds the views, sets the title, then calls
 * initPage before generateTab, so the custom tabs replace any that setupWithViewPager built from
 * the adapter. Selecting a tab restyles its text through the listener. Other code can add a count
 * to the title through setTitleNum.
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
import com.sellatia.routercore.moduleservice.UserRouterService;

import java.util.ArrayList;

public class MyArticleActivity extends BaseActivity {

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
        Intent intent = new Intent(context, MyArticleActivity.class);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_article);
        userId = getIntent().getIntExtra("userId", 0);
        // Chooses one of two titles by comparing the passed id with the current user's forum id.
        titleString = userId == UserRouterService.getUserInfoForumId() ? "我的文章" : "他的文章";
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
     * Appends the count in brackets, so num 5 gives the title followed by "(5)"; the null check
     * skips calls made before onCreate has found the view.
     */
    public void setTitleNum(int num) {
        if (titleView != null) {
            titleView.setTitle(titleString + "(" + num + ")");
        }
    }

    private void initPage() {
        ArrayList<Fragment> list = new ArrayList<>();
        adapter = new ViewPagerAdapter(getSupportFragmentManager(), list);
        pager.setAdapter(adapter);
        // Keeps up to three pages on each side of the current one alive instead of destroying
        // them.
        pager.setOffscreenPageLimit(3);
        tabLayout.setupWithViewPager(pager);
    }

    private void generateTab() {
        // Clears whatever setupWithViewPager created from the adapter, so only the custom tabs
        // built below remain.
        tabLayout.removeAllTabs();
        String[] titles = new String[]{"草稿箱", "未通过", "已发布"};

        for (int i = 0; i < 3; i++) {
            TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.item_tab, tabLayout, false);
            textView.setText(titles[i]);
            // The first tab starts at 18sp bold as the initially selected one and the rest at
            // 14sp; after any change of selection the listener switches them to 16sp and 13sp.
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
            // Each tab gets an equal share of the screen width; for example, 1080 pixels over
            // three titles gives 360 each. The width is set after addTab on the inflated view's
            // layout params.
            textView.getLayoutParams().width = DeviceUtil.getScreenWidth(this) / titles.length;
        }

        // Only restyles the text; page switching comes from setupWithViewPager.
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
