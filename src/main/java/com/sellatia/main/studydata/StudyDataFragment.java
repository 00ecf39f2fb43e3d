/*
 * Builds the study data screen: a title bar with an info button above a pager of StudyFragment
 * pages. onCreateView reads the stored user's batch list to pick a batch for each mock type. For
 * app type 1 it shows two tabs, objective and subjective, kept in step with the pager; otherwise
 * it shows one page under a fixed title. The chosen mock type is held in the static
 * StudyFragment.mCurMockType, so after every change each page is told to updateShow.
 */
package com.sellatia.main.studydata;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.sellatia.base.BaseFragment;
import com.sellatia.base.adapter.FragmentViewPagerAdapter;
import com.sellatia.bean.UserInfoResp;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.main.R;
import com.sellatia.main.R2;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.widget.TitleView;
import com.sellatia.widget.dialog.DialogHint;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

public class StudyDataFragment extends BaseFragment implements StudyDataFragmentContract.View {

    @BindView(R2.id.title_view) TitleView mTitleView;
    @BindView(R2.id.tab_layout) SegmentTabLayout mTabLayout;
    @BindView(R2.id.view_pager) ViewPager mViewPager;

    StudyDataFragmentContract.Presenter mPresenter; //P层
    private Unbinder mUnbinder;

    /**
     * Starting tab index, used only on the two-tab path: 0 is objective, 1 is subjective.
     */
    private int mCurTab = 0; //当前显示的tab
    /**
     * Pages given to the pager adapter, in tab order; the listener and refresh cast every entry to
     * StudyFragment.
     */
    private List<Fragment> mFragmentList = new ArrayList<>(0);

    public StudyDataFragment() {
        // Required empty public constructor
    }

    /**
     * ---------------------------------------------生命周期---------------------------------------------
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO, "/StudyDataFragment", "method:onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO, "/StudyDataFragment", "method:onCreateView");
        View view = inflater.inflate(R.layout.fragment_main_study_data, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        initPresenter();

        // onCreateView can run again on the same instance after onDestroyView, so the list is
        // emptied first; otherwise old pages would stay ahead of the new ones.
        mFragmentList.clear();


        UserInfoResp user = GsonUtils.fromJson(UserRouterService.getUserInfo(), UserInfoResp.class);
        int objectiveBatch = 0; //客观题考试批次
        int subjectiveBatch = 0; //主观题考试批次
        int oneBatch = 0; //单独界面的考试批次
        // With no user or an empty batch list all three batches stay 0. For each type the last
        // matching entry wins: mock type 1 entries with batches 5 then 7 give objectiveBatch 7.
        // Every type other than 1 and 3 goes to oneBatch.
        if (user != null && user.getBatchList() != null && user.getBatchList().size() > 0) {
            for (UserInfoResp.Batch batch : user.getBatchList()) {
                if (batch.getMockType() == 1) {
                    objectiveBatch = batch.getBatch();
                } else if (batch.getMockType() == 3) {
                    subjectiveBatch = batch.getBatch();
                } else {
                    //其他类型，取最后一个的批次
                    oneBatch = batch.getBatch();
                }
            }
        }

        //判断当前app类型
        if (AppRouterService.getCurAppType() == 1) {
            //显示tab
            if (UserRouterService.userGetIsVip() == 1 && UserRouterService.getIsSubjectiveVip() == 1) {
                //都是VIP，默认主观题
                mCurTab = 1;
            } else if (UserRouterService.userGetIsVip() == 1) {
                //客观题VIP
                mCurTab = 0;
            } else if (UserRouterService.getIsSubjectiveVip() == 1) {
                //主观题VIP
                mCurTab = 1;
            } else {
                //都不是VIP
                mCurTab = 0;
            }
            // At this point mCurTab is 1 whenever the subjective VIP flag is 1, with or without
            // objective VIP, and 0 otherwise.
            mTabLayout.setVisibility(View.VISIBLE);

            mTitleView.setTitle("");
            //加载tab
            String[] titles = new String[]{"客观题", "主观题"};
            // Page order must match the titles, because tab positions and pager positions are used
            // interchangeably.
            mFragmentList.add(StudyFragment.createFragment(StudyFragment.TYPE_OBJECTIVE, objectiveBatch));
            mFragmentList.add(StudyFragment.createFragment(StudyFragment.TYPE_SUBJECTIVE, subjectiveBatch));
            mTabLayout.setTabData(titles);

            mViewPager.setAdapter(new FragmentViewPagerAdapter(getChildFragmentManager(), mFragmentList));
            mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    mTabLayout.setCurrentTab(position);
                    // Maps page index to mock type: 0 gives 1 and 1 gives 3, the codes the batch
                    // loop uses. Because the field is static and shared, every page is asked to
                    // redraw, not only the selected one.
                    StudyFragment.mCurMockType = position * 2 + 1;
                    for (Fragment fragment : mFragmentList) {
                        ((StudyFragment) fragment).updateShow();
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
                @Override
                public void onTabSelect(int position) {
                    // A tab tap only moves the pager; the pager listener then updates the tab and
                    // the mock type, so taps and swipes share one path.
                    mViewPager.setCurrentItem(position);
                }

                @Override
                public void onTabReselect(int position) {

                }
            });
            // The mock type is also set directly here with the same formula, so it matches mCurTab
            // whether or not the listener fires for this first selection.
            mTabLayout.setCurrentTab(mCurTab);
            mViewPager.setCurrentItem(mCurTab);
            StudyFragment.mCurMockType = mCurTab * 2 + 1;
            for (Fragment fragment : mFragmentList) {
                ((StudyFragment) fragment).updateShow();
            }
        } else {
            //其他app类型，单独界面
            mTabLayout.setVisibility(View.GONE);
            mTitleView.setTitle("学习日历");
            mFragmentList.add(StudyFragment.createFragment(StudyFragment.TYPE_FASHUO, oneBatch));
            mViewPager.setAdapter(new FragmentViewPagerAdapter(getChildFragmentManager(), mFragmentList));
            // This path sets up no tab and no page listener, so the mock type is set only once.
            StudyFragment.mCurMockType = StudyFragment.TYPE_FASHUO;
            ((StudyFragment) mFragmentList.get(0)).updateShow();
        }

        mTitleView.setRight1(R.mipmap.ic_main_studydata_tip, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows a fixed note saying the statistics start from 1 January of each year; no
                // callbacks are passed.
                DialogHint.showDialog(getContext()
                        , "数据说明"
                        , "数据统计范围是从每年的1月1号开始统计的数据"
                        , ""
                        , "知道了", null, null);
            }
        });

        // Only when the host activity's class name contains MainActivity, and on API 23 or later,
        // the root gets top padding equal to the status bar height.
        if (getActivity().getLocalClassName().contains("MainActivity")
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //在MainActivity中时，留出状态栏高度
            view.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        LogSaveManager.getInstance().record(Log.INFO, "/StudyDataFragment", "method:onDestroy");
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        LogSaveManager.getInstance().record(Log.INFO, "/StudyDataFragment", "method:onDestroyView");
        // Clearing mUnbinder means a second onDestroyView skips unbind, which would otherwise
        // throw because the bindings are already cleared.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        super.onDestroyView();
    }

    /**
     * ---------------------------------------------P层持有---------------------------------------------
     */
    private void initPresenter() {
        LogSaveManager.getInstance().record(Log.INFO, "/StudyDataFragment", "method:initPresenter");
        mPresenter = new StudyDataFragmentPresenter(this);
        mPresenter.init();
    }

    //刷新
    public void refresh() {
        LogSaveManager.getInstance().record(Log.INFO, "/StudyDataFragment", "method:refresh");
        // Before the first onCreateView the list is empty, so nothing is reloaded.
        if (mFragmentList != null) {
            for (Fragment fragment : mFragmentList) {
                ((StudyFragment) fragment).refreshAll();
            }
        }
    }

    /**
     * ---------------------------------------------View的接口实现---------------------------------------------
     */
    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO, "/StudyDataFragment", "method:showCurLoading");

    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO, "/StudyDataFragment", "method:disCurLoading");

    }

    @Override
    public <T>LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t) {
        LogSaveManager.getInstance().record(Log.INFO, "/StudyDataFragment", "method:getSelfLifeCycle");
        // The argument only fixes the generic type. The transformer ends a stream at view
        // destruction, so late responses never reach the nulled view fields.
        return this.bindUntilEvent(FragmentEvent.DESTROY_VIEW);
    }
}
