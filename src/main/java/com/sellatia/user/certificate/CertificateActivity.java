/*
 * Hosts one CertifiFragment per batch in a ViewPager, with a segment tab bar kept in step with it.
 * onCreate binds the views and starts the presenter, then reads two string lists from the intent.
 * batchNameList supplies each page's class name, and batchMockList supplies the tab titles. With
 * two or more batches, the tab header replaces the plain title bar. Activity results are forwarded
 * to the fragment on the current page, and loading indicators are skipped once the activity is
 * finishing.
 */
package com.sellatia.user.certificate;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.sellatia.base.BaseActivity;
import com.sellatia.base.adapter.FragmentViewPagerAdapter;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.user.R;
import com.sellatia.user.R2;
import com.sellatia.widget.TitleView;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

public class CertificateActivity extends BaseActivity implements CertificateContract.View {

    @BindView(R2.id.title_view)
    TitleView mTitleView;
    @BindView(R2.id.viewpager)
    ViewPager mViewpager;
    @BindView(R2.id.tab_layout)
    SegmentTabLayout mTabLayout;
    @BindView(R2.id.tab_title_view)
    RelativeLayout mTabTitleView;
    /**
     * The list order defines both the page order and the tab indexes used by the sync listeners.
     */
    private List<Fragment> mFragmentList = new ArrayList<>(0);
    private CertificateContract.Presenter mPresenter;
    /**
     * Tab titles come from this list, while page count comes from mIntentBatchNameList. Positions
     * pass directly between tabs and pages, so both lists are expected to have the same length and
     * order.
     */
    private ArrayList<String> mIntentBatchMockList;
    private ArrayList<String> mIntentBatchNameList;

    private void initPresenter() {
        LogSaveManager.getInstance().record(Log.INFO,
                "/CertificateActivity",
                "method:initPresenter");
        // The presenter receives this activity as its view and must be initialised before any
        // request it issues reports back.
        mPresenter = new CertificatePresenter(this);
        mPresenter.init();
    }

    private void initialize() {
        LogSaveManager.getInstance().record(Log.INFO,
                "/CertificateActivity",
                "method:initialize");
        initPresenter();
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO,
                "/CertificateActivity",
                "method:disCurLoading");
        if (isFinishing()) {
            return;
        }
        removeLoading();
    }

    /**
     * Binds responses to this activity's DESTROY event. The argument serves only to fix T.
     */
    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t) {
        LogSaveManager.getInstance().record(Log.INFO,
                "/CertificateActivity",
                "method:getSelfLifeCycle");
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogSaveManager.getInstance().record(Log.INFO,
                "/CertificateActivity",
                "method:onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the page showing when it arrives. This assumes mFragmentList is
        // non-empty.
        int i = mViewpager.getCurrentItem();
        mFragmentList.get(i).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO,
                "/CertificateActivity",
                "method:onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_certificate);
        // Injection and view binding run before initialize(), so the presenter starts with fields
        // already set.
        ARouter.getInstance().inject(this);
        ButterKnife.bind(this);
        initialize();

        mIntentBatchNameList = getIntent().getStringArrayListExtra("batchNameList");
        mIntentBatchMockList = getIntent().getStringArrayListExtra("batchMockList");

        // Both extras must be present, because the lists are dereferenced without a null check.
        // With one batch, the plain title bar is shown instead of the tabs.
        if (mIntentBatchNameList.size() >= 2) {
            mTitleView.setVisibility(View.GONE);
            mTabTitleView.setVisibility(View.VISIBLE);
        } else {
            mTabTitleView.setVisibility(View.GONE);
            mTitleView.setVisibility(View.VISIBLE);
        }

        mTitleView.setBackListener(R.mipmap.ic_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The title is set even when the bar is hidden, so it is ready if the other header is not
        // used.
        mTitleView.setTitle(getString(R.string.user_title_certifi));

        String[] mTitles_seg = new String[mIntentBatchMockList.size()];
        mTitles_seg = mIntentBatchMockList.toArray(mTitles_seg);

        // One fragment is created per batch name, in list order, so page i shows batch i.
        for (int i = 0; i < mIntentBatchNameList.size(); i++) {
            mFragmentList.add(CertifiFragment.createFragment(mIntentBatchNameList.get(i)));
        }

        mViewpager.setAdapter(new FragmentViewPagerAdapter(getSupportFragmentManager(), mFragmentList));

        mTabLayout.setTabData(mTitles_seg);
        // This listener drives the pager from the tabs, and the page-change listener below drives
        // the tabs from the pager, keeping the two in step both ways.
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mViewpager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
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

        // The pager opens on page 0, so the tab bar is set to match.
        mTabLayout.setCurrentTab(0);
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(Log.INFO,
                "/CertificateActivity",
                "method:onDestroy");
        super.onDestroy();
        // The check covers the case where onCreate failed before initPresenter ran.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }

    @OnClick(R2.id.back_img)
    public void onViewClicked() {
        LogSaveManager.getInstance().record(Log.INFO,
                "/CertificateActivity",
                "method:onViewClicked");
        onBackPressed();
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO,
                "/CertificateActivity",
                "method:showCurLoading");
        if (isFinishing()) {
            return;
        }
        addLoading();
    }
}
