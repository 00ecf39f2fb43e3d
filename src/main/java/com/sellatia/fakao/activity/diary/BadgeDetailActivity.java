/*
 * Shows a swipeable pager of badge detail pages built from a JSON array of badge records passed in
 * the launching intent, and opens the share screen for the badge on display. startInstanceActivity
 * packs the JSON and a starting index into the intent, and onCreate parses them back, finishing
 * early if nothing parses. It then makes one BadgeDetailFragment per badge and attaches a dot
 * indicator, a zoom page transformer and a listener that hides the content of unselected pages and
 * toggles the share button. badgeInfoBeanList, fragmentList and the pager pages share the same
 * indexes, which getBadgeInfo and getCurrentPosition rely on.
 */
package com.sellatia.fakao.activity.diary;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.sellatia.adapter.ViewPagerAdapter;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.entry.DiaryData;
import com.sellatia.fakao.fragment.diary.BadgeDetailFragment;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.fakao.widget.ViewPagerIndicator;

import java.util.ArrayList;
import java.util.List;

public class BadgeDetailActivity extends BaseActivity {
    TitleView titleView;
    ViewPager pager;
    LinearLayout indicatorLayout;

    /**
     * Parsed badge records; index i here is fragment i in fragmentList and page i in the pager.
     */
    List<DiaryData.BadgeInfoBean> badgeInfoBeanList;

    List<Fragment> fragmentList;
    View tvShare;
    /**
     * data must be a JSON array of BadgeInfoBean objects and position is the page to select first;
     * onCreate reads both back under the keys "data" and "position".
     */
    public static void startInstanceActivity(Context context, String data,int position) {
        Intent intent = new Intent(context, BadgeDetailActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_badge_detail);
        badgeInfoBeanList = JSON.parseArray(getIntent().getStringExtra("data"), DiaryData.BadgeInfoBean.class);
        // Stopping here before any view is bound lets the rest of onCreate index the list without
        // checking for emptiness.
        if (badgeInfoBeanList == null || badgeInfoBeanList.size() == 0) {
            MyApplication.getMyApplication().toast("获取数据异常", Toast.LENGTH_SHORT);
            finish();
            return;
        }

        titleView = findViewById(R.id.title_view);
        pager = findViewById(R.id.pager);
        tvShare = findViewById(R.id.tv_share);
        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares the badge of the page currently shown, which can differ from the one
                // selected at launch.
                ShareRingActivity.startInstanceActivity(BadgeDetailActivity.this,getBadgeInfo(getCurrentPosition()));
            }
        });

        indicatorLayout = findViewById(R.id.indicator_layout);

        // On API 23 and up the status bar becomes transparent, so the title bar is padded down by
        // the status bar height to keep its content from drawing under it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setStatusBarFullTransparent(true);
            titleView.setPadding(0, DeviceUtil.getStatusHeight(this), 0, 0);
        }
        titleView.setBackListener(R.drawable.ic_back_white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        fragmentList = new ArrayList<>();
        for (int i = 0; i < badgeInfoBeanList.size(); i++) {
            // Each fragment receives only its index, which matches the badge's index in
            // badgeInfoBeanList.
            fragmentList.add(BadgeDetailFragment.getInstance(i));
        }

        // An offscreen limit equal to the badge count keeps every page's fragment created and
        // attached, so the loop in onPageSelected can reach all of them.
        pager.setOffscreenPageLimit(badgeInfoBeanList.size());

        pager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager() , fragmentList));


        pager.setPageTransformer(true, new ZoomOutPageTransformer());
        // One dot per fragment, white for the selected page and grey for the others.
        pager.addOnPageChangeListener(new ViewPagerIndicator(this, pager, indicatorLayout, fragmentList.size(), R.drawable.shape_round_white, R.drawable.shape_round_graybbb));

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (fragmentList != null) {
                    // Only the selected page shows its content: selecting page 2 of 4 calls
                    // hideContent(true) on pages 0, 1 and 3 and hideContent(false) on page 2.
                    for (int i = 0; i < fragmentList.size(); i++) {
                        ((BadgeDetailFragment) fragmentList.get(i)).hideContent(position != i);
                    }
                }

                // Sharing is offered only for badges whose isGet is 1; INVISIBLE rather than GONE
                // keeps the button's space so the layout does not shift between pages.
                if (getBadgeInfo(position).getIsGet() == 1){
                    tvShare.setVisibility(View.VISIBLE);
                }else{
                    tvShare.setVisibility(View.INVISIBLE);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        int position = getIntent().getIntExtra("position", 0);

        // When the requested page is already current, such as position 0, onPageSelected does not
        // fire, so the share button visibility is also set directly below.
        pager.setCurrentItem(position);

        ((ViewGroup)pager.getParent()).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches on the pager's parent are forwarded to the pager, so swipes in the area
                // around the shrunken neighbour pages still turn pages.
                return pager.dispatchTouchEvent(event);
            }
        });
        if (getBadgeInfo(position).getIsGet() == 1){
            tvShare.setVisibility(View.VISIBLE);
        }else{
            tvShare.setVisibility(View.INVISIBLE);
        }
    }


    public DiaryData.BadgeInfoBean getBadgeInfo(int position){
        if (badgeInfoBeanList != null && fragmentList.size() >= position) {
            return badgeInfoBeanList.get(position);
        }
        return null;
    }

    /**
     * Returns 0 before the pager has been bound.
     */
    public int getCurrentPosition() {
        if (pager != null) {
            return pager.getCurrentItem();
        }
        return 0;
    }

    /**
     * Scales pages between 0.85 and 1.0 by their distance from the centre, pivoting at the
     * horizontal middle and 91dp from the top.
     */
    public class ZoomOutPageTransformer implements ViewPager.PageTransformer {

        private static final float MIN_SCALE = 0.85f;
        private static final float MIN_SCALEY = 0.85f;
        private static final float MAX_SCALE = 1.0f;

        @Override
        public void transformPage(@NonNull View view, float position) {
            view.setPivotX(view.getWidth() / 2);
            view.setPivotY(DeviceUtil.dp2px(BadgeDetailActivity.this, 91));
            // Pages more than one width away stay at minimum scale, so they already have the right
            // size when they slide into view.
            if (position < -1) {
                view.setScaleX(MIN_SCALE);
                view.setScaleY(MIN_SCALEY);

            } else if (position <= 1) {
                // Position 0 gives 1.0, position ±1 gives 0.85 and position 0.5 gives 0.85 + 0.5 ×
                // 0.15 = 0.925.
                float scaleFactor = MIN_SCALE + (1 - Math.abs(position)) * (MAX_SCALE - MIN_SCALE);
                float scaleFactorY = MIN_SCALEY + (1 - Math.abs(position)) * (MAX_SCALE - MIN_SCALE);

                view.setScaleX(scaleFactor);
                // Neighbours are nudged toward the centre by twice the scale factor in pixels,
                // which is under 2 px.
                if (position > 0) {
                    view.setTranslationX(-scaleFactor * 2);
                } else if (position < 0) {
                    view.setTranslationX(scaleFactor * 2);
                }
                view.setScaleY(scaleFactorY);

            } else {
                view.setScaleX(MIN_SCALE);
                view.setScaleY(MIN_SCALEY);
            }
        }
    }
}
