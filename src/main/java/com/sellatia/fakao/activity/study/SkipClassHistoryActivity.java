/*
 * Shows the skip-request history as three swipeable tabs, each a SkipClassHistoryFragment built
 * with type 1, 2 or 3. The titles given to the tab layout follow that same order, so the two lists
 * must stay aligned.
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
import com.sellatia.fakao.fragment.study.SkipClassHistoryFragment;
import com.sellatia.fakao.widget.TitleView;

import java.util.ArrayList;
import java.util.List;

public class SkipClassHistoryActivity extends BaseActivity {

    TitleView titleView;
    SlidingTabLayout tabLayout;
    ViewPager pager;

    public static void startInstanceActivity(Context context) {
        context.startActivity(new Intent(context, SkipClassHistoryActivity.class));
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_skip_class_history);
        titleView = findViewById(R.id.title_view);
        tabLayout = findViewById(R.id.tab_layout);
        pager = findViewById(R.id.pager);
        titleView.setTitle("跳过记录");
        // The title's back arrow behaves like the system back key.
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SkipClassHistoryActivity.this.onBackPressed();
            }
        });
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(SkipClassHistoryFragment.getFragment(1));
        fragments.add(SkipClassHistoryFragment.getFragment(2));
        fragments.add(SkipClassHistoryFragment.getFragment(3));
        adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments);
        // A limit of 3 keeps all three pages alive while swiping, so no tab's fragment is rebuilt.
        pager.setOffscreenPageLimit(3);
        pager.setAdapter(adapter);
        tabLayout.setViewPager(pager, new String[]{"审核中", "已处理", "班主任跳过"});
        // Marks the first tab as selected when the screen opens.
        tabLayout.onPageSelected(0);
    }

    ViewPagerAdapter adapter;


}
