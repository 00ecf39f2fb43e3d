/*
 * Shows the practice history in three tabs, one PracticeHistoryFragment for each record type. A
 * ViewPager pages through the tabs and is linked to a SlidingTabLayout. The one-argument start
 * method opens the first tab, and the two-argument one passes "defaultPosition" to pick a
 * different starting tab. onCreate builds the fragment list in tab order, gives it to the pager's
 * adapter, attaches the pager to the tab bar, and then jumps to the default page if that value is
 * positive.
 */
package com.sellatia.fakao.activity.study;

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
import com.sellatia.fakao.fragment.study.PracticeHistoryFragment;
import com.sellatia.fakao.widget.TitleView;

import java.util.ArrayList;
import java.util.List;

public class PracticeHistoryActivity extends BaseActivity {
    String TAG = "PracticeHistoryActivity";

    SlidingTabLayout tabLayout;
    ViewPager pager;
    TitleView titleView;
    List<Fragment> fragmentList;
    ViewPagerAdapter adapter;

    /**
     * These values go to PracticeHistoryFragment.getFragment to choose what each tab shows. Their
     * order in fragmentList also fixes the tab positions 0, 1 and 2.
     */
    public static final int typePaper = 1;
    public static final int typePractice = 2;
    public static final int typeAfterClass = 3;

    public static void startInstanceActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, PracticeHistoryActivity.class);
        context.startActivity(intent);
    }

    //有入口选中
    public static void startInstanceActivity(Context context, int defaultPosition) {
        Intent intent = new Intent();
        intent.setClass(context, PracticeHistoryActivity.class);
        intent.putExtra("defaultPosition", defaultPosition);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practice_history);
        titleView = findViewById(R.id.title_view);
        tabLayout = findViewById(R.id.tab_layout);
        pager = findViewById(R.id.pager);

        titleView.setTitle("做题记录");
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        fragmentList = new ArrayList<>();
        // This order must match the titles array passed to setViewPager, because title i labels
        // fragment i.
        fragmentList.add(PracticeHistoryFragment.getFragment(typePaper));
        fragmentList.add(PracticeHistoryFragment.getFragment(typePractice));
        fragmentList.add(PracticeHistoryFragment.getFragment(typeAfterClass));
        adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragmentList);
        // The limit of 5 is higher than the three pages, so every page within that range is kept
        // and switching tabs does not rebuild them.
        pager.setOffscreenPageLimit(5);
        pager.setAdapter(adapter);
        // The titles array needs one entry for each page the adapter provides.
        tabLayout.setViewPager(pager, new String[]{"试卷", "练习", "课后题"});
        // Selects tab 0 explicitly so that the tab bar matches the pager's starting page.
        tabLayout.onPageSelected(0);

        int defaultPosition = getIntent().getIntExtra("defaultPosition",0);
        // Only positive values move the pager. ViewPager clamps an index above 2 to the last page.
        if (defaultPosition > 0){
            //有默认显示
            pager.setCurrentItem(defaultPosition);
        }
    }
}
