/*
 * Screen showing study data pages and letting the user share the visible one as an image. onCreate
 * injects router arguments, binds views and starts a DataPresenter. It then builds either two
 * DataFragments with a tab bar kept in step with a ViewPager (app type 1) or a single DataFragment
 * with the tabs hidden. The presenter reports back through the DataContract.View methods, and each
 * one forwards the data to every fragment. share() saves the current page as an image; the result
 * for request 1012 then sends it to a chosen group.
 */
package com.sellatia.report.data;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.sellatia.base.BaseActivity;
import com.sellatia.base.adapter.FragmentViewPagerAdapter;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.report.R;
import com.sellatia.report.R2;
import com.sellatia.report.http.ForcecastInfo;
import com.sellatia.report.http.MockInfo;
import com.sellatia.report.http.TopicInfo;
import com.sellatia.report.http.category.CategoryInfo;
import com.sellatia.report.http.category.MonthTopInfo;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.utils.BitmapUtil;
import com.sellatia.widget.ShareBean;
import com.sellatia.widget.TitleView;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习数据界面
 */

public class DataActivity extends BaseActivity implements DataContract.View {

    /**
     * Bound by ButterKnife in onCreate, where the title, back button and share button are set on
     * it.
     */
    @BindView(R2.id.title_view)
    TitleView mTitleView;

    @BindView(R2.id.tab_layout)
    SegmentTabLayout mTabLayout;

    @BindView(R2.id.view_pager)
    ViewPager mViewPager;

    private DataContract.Presenter mPresenter;

    /**
     * Filled by ARouter.inject in onCreate from the launch extras and stays 1 if absent. Only app
     * type 1 reads it: 1 opens tab 0, and any other value opens tab 1.
     */
    @Autowired
    int mIntentMockType = 1;
    private int mCurTab = 0;

    /**
     * Its order matches the pager pages, so the pager's current item indexes the fragment to
     * share; every entry is cast to DataFragment.
     */
    private List<Fragment> mFragmentList = new ArrayList<>(0);

    /**
     * 初始化Presenter
     */
    private void initPresenter() {
        LogSaveManager.getInstance().record(Log.INFO, "/DataActivity", "method:initPresenter");
        // The presenter gets this view; init runs after ButterKnife.bind in onCreate, so the bound
        // views exist by then.
        mPresenter = new DataPresenter(this);
        mPresenter.init();
    }

    /**
     * 初始化
     */
    private void initialize() {
        LogSaveManager.getInstance().record(Log.INFO, "/DataActivity", "method:initialize");
        initPresenter();
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO, "/DataActivity", "method:disCurLoading");
        // The loading overlay is left alone once the activity is finishing.
        if (!isFinishing()) {
            removeLoading();
        }
    }

    @Override
    public Object getMvpPresenter() {
        LogSaveManager.getInstance().record(Log.INFO, "/DataActivity", "method:getMvpPresenter");
        return mPresenter;
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t) {
        LogSaveManager.getInstance().record(Log.INFO, "/DataActivity", "method:getSelfLifeCycle");
        // Requests composed with this transformer stop at the activity's DESTROY event; t only
        // fixes the type T.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
        LogSaveManager.getInstance().record(Log.INFO, "/DataActivity", "method:onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only RESULT_OK for request code 1012.
        if (resultCode == RESULT_OK && requestCode == 1012) {
            // mShareBean is set only by share(). If it is null a retry toast is shown, and if its
            // filePath is empty the result is ignored with no message.
            final String id = data.getStringExtra("id");
            if (mShareBean != null) {
                if (!TextUtils.isEmpty(mShareBean.filePath)) AppRouterService.shareImg2GroupByShareBean(this, id, mShareBean);
            } else {
                ToastUtils.showShort("分享异常，请重试");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO, "/DataActivity", "method:onCreate");
        super.onCreate(savedInstanceState);
        // Injection must come before the mIntentMockType check below, and binding before any view
        // field is used.
        ARouter.getInstance().inject(this);
        setContentView(R.layout.activity_report_data);
        ButterKnife.bind(this);
        initialize();
        // App type 1 gets two switchable pages; any other type gets one page and no tab bar.
        if (AppRouterService.getCurAppType() == 1) {
            if (mIntentMockType == 1) {
                mCurTab = 0;
            } else {
                mCurTab = 1;
            }
            mTabLayout.setVisibility(View.VISIBLE);
            mTitleView.setTitle("");
            String[] titles = new String[]{"客观题", "主观题"};
            // Added in the same order as titles, so tab position i and pager page i show the same
            // fragment.
            mFragmentList.add(DataFragment.createFragment("fakao_objective"));
            mFragmentList.add(DataFragment.createFragment("fakao_subjective"));

            mTabLayout.setTabData(titles);
            mViewPager.setAdapter(new FragmentViewPagerAdapter(getSupportFragmentManager(), mFragmentList));
            // Pager swipes move the tab highlight, and the tab listener below moves the pager, so
            // the two stay in step both ways.
            mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    mTabLayout.setCurrentTab(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
                @Override
                public void onTabSelect(int position) {
                    mViewPager.setCurrentItem(position);
                }

                @Override
                public void onTabReselect(int position) {

                }
            });
            // Both are set so the highlight and the page agree from the start; for example,
            // mIntentMockType 2 gives mCurTab 1, the subjective page.
            mTabLayout.setCurrentTab(mCurTab);
            mViewPager.setCurrentItem(mCurTab);
        } else {
            mTabLayout.setVisibility(View.GONE);
            mTitleView.setTitle("学习数据");
            // With one page the pager's current item is always 0, so share() captures this
            // fragment.
            mFragmentList.add(DataFragment.createFragment("fashuo"));
            mViewPager.setAdapter(new FragmentViewPagerAdapter(getSupportFragmentManager(), mFragmentList));
        }

        mTitleView.setBackListener(R.drawable.ic_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The share icon calls share(), which captures whichever page is showing.
        mTitleView.setRight1(R.mipmap.ic_report_data_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(Log.INFO, "/DataActivity", "method:onDestroy");
        super.onDestroy();
        // Guarded because mPresenter is assigned only in initPresenter.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }

    /**
     * Kept between share() and onActivityResult so the group share can reuse the saved file path;
     * it is null until the first share.
     */
    private ShareBean mShareBean;

    @Override
    public void share() {
        LogSaveManager.getInstance().record(Log.INFO, "/DataActivity", "method:share");
        // The bitmap is written to storage first and only then recycled, because a recycled bitmap
        // can no longer be drawn or saved.
        Bitmap bitmap = ((DataFragment) mFragmentList.get(mViewPager.getCurrentItem())).createContentImage();
        String filePath = BitmapUtil.saveBitmapToSDCard(this, bitmap);
        bitmap.recycle();
        // Each share replaces any earlier ShareBean with a fresh one.
        mShareBean = new ShareBean(AppRouterService.getShareTypeImg());
        mShareBean.filePath = filePath;
        AppRouterService.showShareByShareBean(this, mShareBean);
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO, "/DataActivity", "method:showCurLoading");
        if (!isFinishing()) {
            addLoading();
        }
    }

    @Override
    public void updateCategoryInfo(int mockName, List<CategoryInfo> categoryInfoList) {
        LogSaveManager.getInstance().record(Log.INFO, "/DataActivity", "method:updateCategoryInfo");
        // Every fragment receives the update, visible or not.
        for (Fragment fragment : mFragmentList) {
            ((DataFragment) fragment).updateCategoryInfo(mockName, categoryInfoList);
        }
    }

    @Override
    public void updateForceCastInfo(int mockName, ForcecastInfo forcecastInfo) {
        LogSaveManager.getInstance().record(Log.INFO, "/DataActivity", "method:updateForceCastInfo");
        // Forecast data also goes to every fragment.
        for (Fragment fragment : mFragmentList) {
            ((DataFragment) fragment).updateForceCastInfo(mockName, forcecastInfo);
        }
    }

    @Override
    public void updateMockInfo(int mockName, MockInfo mockInfo) {
        LogSaveManager.getInstance().record(Log.INFO, "/DataActivity", "method:updateMockInfo");
        // Mock data also goes to every fragment.
        for (Fragment fragment : mFragmentList) {
            ((DataFragment) fragment).updateMockInfo(mockName, mockInfo);
        }
    }

    @Override
    public void updateMonthInfo(int mockType, int mockName, MonthTopInfo monthTopInfo) {
        LogSaveManager.getInstance().record(Log.INFO, "/DataActivity", "method:updateMonthInfo");
        // Both mockType and mockName pass unchanged to every fragment.
        for (Fragment fragment : mFragmentList) {
            ((DataFragment) fragment).updateMonthInfo(mockType, mockName, monthTopInfo);
        }
    }

    @Override
    public void updateTopicInfo(int mockName, TopicInfo topicInfo) {
        LogSaveManager.getInstance().record(Log.INFO, "/DataActivity", "method:updateTopicInfo");
        // Topic data also goes to every fragment.
        for (Fragment fragment : mFragmentList) {
            ((DataFragment) fragment).updateTopicInfo(mockName, topicInfo);
        }
    }
}
