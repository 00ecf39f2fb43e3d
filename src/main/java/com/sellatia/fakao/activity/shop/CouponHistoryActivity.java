/*
 * Shows the user's coupon history as two swipeable tabs, used and expired, each page a
 * CouponHistoryFragment. The fragments go into a ViewPagerAdapter on the ViewPager, and the
 * SlidingTabLayout is bound to that pager with titles in the same order as the fragment list.
 */
package com.sellatia.fakao.activity.shop;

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
import com.sellatia.fakao.fragment.shop.CouponHistoryFragment;
import com.sellatia.fakao.widget.TitleView;

import java.util.ArrayList;
import java.util.List;

public class CouponHistoryActivity extends BaseActivity {

    TitleView titleView;
    SlidingTabLayout tabLayout;
    ViewPager pager;

    ViewPagerAdapter adapter;

    public static void startInstanceActivity(Context context){
        Intent intent=new Intent(context,CouponHistoryActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_history);

        titleView=findViewById(R.id.title_view);
        tabLayout=findViewById(R.id.tab_layout);
        pager=findViewById(R.id.pager);

        titleView.setTitle("优惠券使用记录");
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });



        // This order must match the tab titles below: index 0 is used, index 1 is expired. Both
        // pages pass 0 as the second argument.
        List<Fragment> fragmentList=new ArrayList<>();
        fragmentList.add(CouponHistoryFragment.getInstance(CouponHistoryFragment.typeUsed,0));
        fragmentList.add(CouponHistoryFragment.getInstance(CouponHistoryFragment.typeOverDate,0));

        adapter=new ViewPagerAdapter(getSupportFragmentManager(),fragmentList);
        // A limit of 2 keeps both pages alive, so switching tabs does not rebuild them.
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(adapter);
        tabLayout.setViewPager(pager,new String[]{"已使用","已过期"});

        // Marks the first tab as selected when the screen opens.
        tabLayout.onPageSelected(0);
    }
}
