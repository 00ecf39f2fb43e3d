/*
 * Hosts a three-tab ranking screen whose pages all show the same class and mock type. onCreate
 * injects routing values, binds views, creates the presenter and builds three RankFragment pages.
 * A ViewPager and SlidingTabLayout show those pages under fixed titles. The presenter drives the
 * screen through the contract methods, toggling the loading overlay and calling notifyRefresh,
 * which refreshes every page.
 */
package com.sellatia.classroom.ranktarget;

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
import com.sellatia.classroom.R;
import com.sellatia.classroom.R2;
import com.sellatia.classroom.rankscore.RankFragment;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.widget.TitleView;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

public class RankTargetActivity extends BaseActivity implements RankTargetContract.View {
    @BindView(R2.id.title_view)
    TitleView mTitleView;
    @BindView(R2.id.tab_layout)
    SlidingTabLayout mTabLayout;
    @BindView(R2.id.pager)
    ViewPager mPager;

    /**
     * Holds exactly the three RankFragment pages added in onCreate; notifyRefresh casts every
     * entry to RankFragment and relies on that.
     */
    private List<Fragment> mFragmentList = new ArrayList<>(0);
    private RankTargetContract.Presenter mPresenter;

    /**
     * Both values are read only after ARouter injection in onCreate and are passed unchanged to
     * each page; if nothing sets them they stay 0.
     */
    int mIntentClassId;
    int mIntentMockType;

    private void initPresenter() {
        LogSaveManager.getInstance().record(Log.INFO,"/RankTargetActivity","method:initPresenter");
        mPresenter = new RankTargetPresenter(this);
        mPresenter.init();
    }

    private void initialize() {
        LogSaveManager.getInstance().record(Log.INFO,"/RankTargetActivity","method:initialize");
        initPresenter();
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO,"/RankTargetActivity","method:disCurLoading");
        // Skipped while the activity is finishing, so a late presenter callback does not touch the
        // overlay of a closing screen.
        if (!isFinishing()) {
            removeLoading();
        }
    }

    @Override
    public Object getMvpView() {
        LogSaveManager.getInstance().record(Log.INFO,"/RankTargetActivity","method:getMvpView");
        return this;
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t) {
        LogSaveManager.getInstance().record(Log.INFO,"/RankTargetActivity","method:getSelfLifeCycle");
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO,"/RankTargetActivity","method:onCreate");
        super.onCreate(savedInstanceState);
        // Injection must come before the fragments are built below, since they read mIntentClassId
        // and mIntentMockType.
        ARouter.getInstance().inject(this);
        setContentView(R.layout.activity_classroom_ranktarget);
        // Binding must follow setContentView and precede initialize and any use of mTitleView,
        // mTabLayout or mPager.
        ButterKnife.bind(this);
        initialize();
        setStatusBar(getResources().getColor(R.color.round_1a8ff6));

        // The app type returned by the router service picks one of two fixed titles; any value
        // other than 1 takes the second.
        if (AppRouterService.getCurAppType() == 1){
            mTitleView.setTitle("今日学习排名");
        } else {
            mTitleView.setTitle("昨日数据排名");
        }
        mTitleView.title.setTextColor(getResources().getColor(R.color.white));
        mTitleView.setBackListener(R.mipmap.ic_arrow_left_back_white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Clearing first keeps the list at three pages, matching the three tab titles given to
        // setViewPager.
        mFragmentList.clear();
        mFragmentList.add(RankFragment.createFragment(RankFragment.TYPE_STUDY_TIME, mIntentClassId, mIntentMockType));
        mFragmentList.add(RankFragment.createFragment(RankFragment.TYPE_TOPIC_NUM, mIntentClassId, mIntentMockType));
        mFragmentList.add(RankFragment.createFragment(RankFragment.TYPE_RATE, mIntentClassId, mIntentMockType));
        String[] tabArray = new String[]{"学习时长", "做题量", "得分率"};
        mPager.setAdapter(new FragmentViewPagerAdapter(getSupportFragmentManager(), mFragmentList));
        mTabLayout.setViewPager(mPager, tabArray);
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(Log.INFO,"/RankTargetActivity","method:onDestroy");
        super.onDestroy();
        // The check covers a destroy that happens before initialize has created the presenter.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO,"/RankTargetActivity","method:showCurLoading");
        if (!isFinishing()) {
            addLoading();
        }
    }

    @Override
    public void notifyRefresh() {
        LogSaveManager.getInstance().record(Log.INFO,"/RankTargetActivity","method:notifyRefresh");
        // Each page is refreshed in list order.
        for (Fragment fragment : mFragmentList) {
            ((RankFragment)fragment).refresh();
        }
    }
}
