/*
 * Shows the user's enrolled batches as swipeable pages, one ClassesFragment per batch, with a tab
 * strip and an empty state. onCreate binds the views, creates a ClassesPresenter and asks it to
 * load the batches. The presenter then calls showCurLoading, disCurLoading and update as the
 * request runs. update builds the pages, the tab titles and the name and label lists that the
 * certificate title button passes on. Results for EDIT_STUDY_TIME_CODE arrive here and are
 * forwarded to every page, so the page for the matching batch can refresh its hours.
 */
package com.sellatia.user.classes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.flyco.tablayout.SlidingTabLayout;
import com.sellatia.base.BaseActivity;
import com.sellatia.base.adapter.FragmentViewPagerAdapter;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.user.R;
import com.sellatia.user.R2;
import com.sellatia.user.http.classes.ClassesItem;
import com.sellatia.widget.EmptyView;
import com.sellatia.widget.TitleView;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

public class ClassesActivity extends BaseActivity implements ClassesContract.View {

    @BindView(R2.id.title_view)
    TitleView mTitleView;
    @BindView(R2.id.tab_layout)
    SlidingTabLayout mTabLayout;
    @BindView(R2.id.view_pager)
    ViewPager mViewPager;
    @BindView(R2.id.empty_view)
    EmptyView mEmptyView;

    /**
     * Request code shared with ClassesFragment, which starts the study-time editor with it through
     * this activity; the onActivityResult methods here and in the fragment both check for it.
     */
    public static final int EDIT_STUDY_TIME_CODE = 1010;
    private ClassesContract.Presenter mPresenter;

    /**
     * Batch names and their matching labels, filled by update and handed as string array lists to
     * the certificate screen. Both start empty, so the certificate button does nothing until data
     * has arrived.
     */
    private ArrayList<String> mCertifiBatchNameList = new ArrayList<>(0);
    private ArrayList<String> mCertifiBatchMockList = new ArrayList<>(0);
    /**
     * Pages currently in the pager; update replaces the whole list, and onActivityResult walks it.
     */
    private List<Fragment> mFragmentList = new ArrayList<>(0);

    /**
     * Batch id whose tab update selects; when no batch matches, the first tab stays selected.
     */
    int mIntentShowBatchId;

    /**
     * Must run before loadBatchInfo, because mPresenter is null until this method assigns it.
     */
    private void initPresenter() {
        LogSaveManager.getInstance().record(Log.INFO, "/ClassesActivity", "method:initPresenter");
        mPresenter = new ClassesPresenter(this);
        mPresenter.init();
    }

    private void initialize() {
        LogSaveManager.getInstance().record(Log.INFO, "/ClassesActivity", "method:initialize");
        initPresenter();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogSaveManager.getInstance().record(Log.INFO, "/ClassesActivity", "method:onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        // The editor is started with the activity as the result target, so its result lands here.
        // It is sent to every page, and each page ignores it unless the returned batchId is its
        // own.
        if (resultCode == Activity.RESULT_OK && requestCode == EDIT_STUDY_TIME_CODE) {
            for (Fragment fragment : mFragmentList) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO, "/ClassesActivity", "method:onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_classes);
        ARouter.getInstance().inject(this);
        // Views must be bound before initialize and the title setup below, because those calls use
        // the bound fields.
        ButterKnife.bind(this);
        initialize();
        mEmptyView.setEmpty(R.mipmap.empty_ic, "这里什么都没有");
        mTitleView.setTitle("我的班级");
        mTitleView.setBackListener(R.mipmap.ic_back_black, v -> {
            LogSaveManager.getInstance().record(Log.INFO, "/ClassesActivity", "method:lambda$onCreate$0");
            onBackPressed();
        });
        mTitleView.setRight2(R.mipmap.ic_user_classes_certifi_card, v -> {
            LogSaveManager.getInstance().record(Log.INFO, "/ClassesActivity", "method:lambda$onCreate$1");
            // There is nothing to show until update has filled the list from a non-empty response.
            if (mCertifiBatchNameList.isEmpty()) {
                return;
            }
            ARouter.getInstance().build("/USER/CERTIFICATE_ACT_MAP")
                    .withStringArrayList("batchNameList", mCertifiBatchNameList)
                    .withStringArrayList("batchMockList", mCertifiBatchMockList)
                    .navigation();
        });
        mTitleView.setRight1(R.mipmap.ic_user_classes_phone, v -> {
            LogSaveManager.getInstance().record(Log.INFO, "/ClassesActivity", "method:lambda$onCreate$2");
            ARouter.getInstance().build("/APP/CHANGE_PHONE_CALL_ACT_MAP").withInt("type", 3).navigation();
        });
        //加载班级信息
        mPresenter.loadBatchInfo();
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(Log.INFO, "/ClassesActivity", "method:onDestroy");
        super.onDestroy();
        // mPresenter is assigned only inside initialize, so it can still be null here.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO, "/ClassesActivity", "method:disCurLoading");
        // Skips the loading UI once the activity is finishing, because the request callback can
        // still arrive between finish() and DESTROY.
        if (isFinishing()) {
            return;
        }
        removeLoading();
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T data) {
        LogSaveManager.getInstance().record(Log.INFO, "/ClassesActivity", "method:getSelfLifeCycle");
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO, "/ClassesActivity", "method:showCurLoading");
        if (isFinishing()) {
            return;
        }
        addLoading();
    }

    @Override
    public void update(long curTime, List<ClassesItem> mData) {
        LogSaveManager.getInstance().record(Log.INFO, "/ClassesActivity", "method:update");
        // For null or empty data the empty view is shown and the method stops, leaving any earlier
        // pages and tabs in place.
        if (mData == null || mData.isEmpty()) {
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
        if (mData == null || mData.isEmpty()) {
            return;
        }
        String[] tabNames = new String[mData.size()];
        mFragmentList = new ArrayList<>(0);
        int mIndex = 0;
        // Example: with batch ids 7, 9 and 12 and mIntentShowBatchId 9, mIndex becomes 1. If
        // several batches share the id, the last one wins.
        for (int i = 0; i < mData.size(); i++) {
            if (mIntentShowBatchId == mData.get(i).getBatchId()) {
                mIndex = i;
            }
            // Each page receives the server time from the response, its batch, and the stored
            // learn time for that batch id, which the page shows in hours.
            mFragmentList.add(ClassesFragment.createFragment(curTime, mData.get(i), UserRouterService.getLearnTimeByBatchId(mData.get(i).getBatchId())));
            tabNames[i] = mData.get(i).getBatchName();
            mCertifiBatchNameList.add(mData.get(i).getBatchName());
            // A label is appended only for mockType 1, 2 or 3; any other value adds a name without
            // a label.
            if (mData.get(i).getMockType() == 3) {
                mCertifiBatchMockList.add("主观题");
            } else if (mData.get(i).getMockType() == 1) {
                mCertifiBatchMockList.add("客观题");
            } else if (mData.get(i).getMockType() == 2) {
                mCertifiBatchMockList.add("入学证书");
            }
        }
        //只有一个班级时不显示标签栏
        mTabLayout.setVisibility(mData.size() <= 1 ? View.GONE : View.VISIBLE);
        // The adapter is rebuilt from the new fragment list, and the tab layout is attached
        // afterwards with tabNames in the same order as the pages, so setCurrentTab(mIndex)
        // selects the matching page.
        mViewPager.setAdapter(new FragmentViewPagerAdapter(getSupportFragmentManager(), mFragmentList));
        mTabLayout.setViewPager(mViewPager, tabNames);
        mTabLayout.setCurrentTab(mIndex);
    }
}
