/*
 * Runs a study home screen that stacks a plan header, a horizontal row of recommendations, a
 * mock-exam entry and two switchable content panels under a collapsing app bar with
 * pull-to-refresh. onCreateView binds views and calls initPresenter, which creates the presenter,
 * registers a local broadcast receiver and then builds every child view in initView. All reloading
 * goes through refreshData, reached from pull-to-refresh, a login-success broadcast and each
 * onResume after the first; the allRefresh flag decides whether the heavier reloads also run. The
 * presenter answers through the MainFragmentContract.View callbacks, and only recommendResult and
 * disCurLoading change the screen.
 */
package com.sellatia.main.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ConvertUtils;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.android.material.appbar.AppBarLayout;
import com.sellatia.base.BaseActivity;
import com.sellatia.base.BaseFragment;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.main.R;
import com.sellatia.main.bean.HomeCountTime;
import com.sellatia.main.bean.HomePlan;
import com.sellatia.main.bean.HomeRecommend;
import com.sellatia.main.bean.OpenClassInfo;
import com.sellatia.main.casepractice.CasePracticeView;
import com.sellatia.main.http.main.PracticeExtra;
import com.sellatia.main.http.main.PracticeListResp;
import com.sellatia.main.http.studydata.StudyData;
import com.sellatia.main.view.MainPlanDetailView;
import com.sellatia.main.view.SubMainListView;
import com.sellatia.routercore.BroadCastConstance;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.widget.LinearLayoutManagerWrapper;
import com.sellatia.widget.MyRefreshHeader;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

public class SubMainFragment extends BaseFragment implements MainFragmentContract.View {

    @BindView(3099)
    TwinklingRefreshLayout refresh;
    @BindView(3030)
    LinearLayout planDetailLayout;
    @BindView(2812)
    RecyclerView homeRecycler;
    @BindView(2811)
    View horizonLayout;
    @BindView(3094)
    TextView recommendTitleTv;

    @BindView(2663)
    LinearLayout contentListLayout;
    @BindView(3229)
    CommonTabLayout tabLayout;

    @BindView(2911)
    TextView mockGameTv;
    @BindView(2913)
    RelativeLayout mockLayout;

    @BindView(2570)
    AppBarLayout appbar;

    /**
     * Created in initPresenter on every onCreateView; refreshData asks it for the recommendation
     * row.
     */
    MainFragmentContract.Presenter mPresenter;

    MainPlanDetailView planDetailView;  //学习计划头部view
    HomeRecommendAdapter recommendAdapter;
    SubMainListView subMainListView;
    CasePracticeView casePracticeView;
    /**
     * When true, the next refreshData also reloads case-practice permissions and the subjective
     * list; refreshData sets it to false after each pass, and pull-to-refresh and login success
     * set it back to true.
     */
    boolean allRefresh = true;
    /**
     * Lets onResume skip reloading on the first resume after onCreateView; every later resume
     * reloads.
     */
    boolean isFirst = true;
    /**
     * Starting list handed to the recommendation adapter; the recommendResult parameter of the
     * same name shadows this field.
     */
    List<HomeRecommend> recommendList = new ArrayList<>();

    public SubMainFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO,"/SubMainFragment","method:onCreateView");
        View view = inflater.inflate(R.layout.fragment_main_sub, container, false);
        ButterKnife.bind(this, view);

        // Reset on every view creation, so a recreated view skips its first resume and has a full
        // reload pending for the next one.
        allRefresh = true;
        isFirst = true;
        initPresenter();
        return view;
    }


    private void initPresenter(){
        LogSaveManager.getInstance().record(Log.INFO,"/SubMainFragment","method:initPresenter");
        // The presenter gets this fragment as its view, and init runs before the receiver is
        // registered, so a login broadcast can already reach mPresenter through refreshData.
        mPresenter  = new MainFragmentPresenter(this);
        mPresenter.init();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadCastConstance.ACTION_MESSAGE_NUM);
        intentFilter.addAction(BroadCastConstance.ACTION_LOGIN_SUCCESS);
        // Unregistered in onDestroyView; of the two actions only login success is acted on by the
        // receiver.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, intentFilter);
        initView();

    }

    private void initView(){
        LogSaveManager.getInstance().record(Log.INFO,"/SubMainFragment","method:initView");
        refresh.setHeaderView(new MyRefreshHeader(getActivity()));
        // A pull always forces a full reload; the spinner stops when the presenter calls
        // disCurLoading.
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                allRefresh = true;
                refreshData();
            }
        });
        refresh.setEnableLoadmore(false);

        // The offset is 0 when the bar is fully expanded and negative while it collapses, so
        // pull-to-refresh is allowed only with the bar fully open; an offset of -40, for example,
        // turns it off. Overscroll stays off in both branches.
        appbar.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            LogSaveManager.getInstance().record(Log.INFO,"/SubMainFragment","method:lambda$initView$0");
            if (verticalOffset >= 0) {
                refresh.setEnableRefresh(true);
                refresh.setEnableOverScroll(false);
            } else {
                refresh.setEnableRefresh(false);
                refresh.setEnableOverScroll(false);
            }
        });

        //学习计划头部view
        planDetailView = MainPlanDetailView.createView((BaseActivity) getActivity(), planDetailLayout, 2);
        planDetailLayout.addView(planDetailView.getRootView());
        //题库专区推荐
        homeRecycler.setLayoutManager(new LinearLayoutManagerWrapper(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // With nested scrolling off, scrolls in the horizontal row are not passed on to the
        // surrounding scrolling parents.
        homeRecycler.setNestedScrollingEnabled(false);
        recommendAdapter = new HomeRecommendAdapter(getContext(), recommendList, 2);
        recommendAdapter.setViewFrom("主观题专区");
        homeRecycler.setAdapter(recommendAdapter);
        recommendAdapter.setActivity((BaseActivity) getActivity());
        //案例速练 + 主观题库view
        casePracticeView = CasePracticeView.createView((BaseActivity) getActivity(), contentListLayout);
        contentListLayout.addView(casePracticeView.getRootView());

        // Both panels go into contentListLayout, case practice first; the tabs then show one and
        // hide the other with GONE rather than swapping children.
        subMainListView = SubMainListView.createView((BaseActivity) getActivity(), contentListLayout);
        contentListLayout.addView(subMainListView.getRootView());

        // Runs after both panels exist, because tab selection sets their visibility.
        generateTab();

        //模考
        mockLayout.setOnClickListener(v -> {
            LogSaveManager.getInstance().record(Log.INFO,"/SubMainFragment","method:lambda$initView$1");
            // Opens the mock-exam route through ARouter with defaultTabPosition set to 1.
            ARouter.getInstance().build("/MOCK/MOCK_ACT_MAP").withInt("defaultTabPosition", 1).navigation();
        });

    }

    private void generateTab(){
        LogSaveManager.getInstance().record(Log.INFO,"/SubMainFragment","method:generateTab");
        // Title order fixes the position values below: 0 maps to casePracticeView and 1 to
        // subMainListView.
        String[] titles = { "案例速练", "主观题库" };
        // Read before setTabData replaces the entries; the restore below is followed by
        // setCurrentTab(0), so the tab shown at the end is always the first.
        int curPostion = tabLayout.getCurrentTab();
        ArrayList mTabEntities = new ArrayList();
        for (int i = 0; i < titles.length; i++) {
            int finalI = i;
            // Tabs carry titles only; both icon getters return 0.
            CustomTabEntity customTabEntity = new CustomTabEntity() {
                @Override
                public String getTabTitle() {
                    return titles[finalI];
                }

                @Override
                public int getTabSelectedIcon() {
                    return 0;
                }

                @Override
                public int getTabUnselectedIcon() {
                    return 0;
                }
            };
            mTabEntities.add(customTabEntity);
        }
        tabLayout.setTabData(mTabEntities);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Positions other than 0 and 1 change no panel but still restyle the titles.
                switch (position){
                    case 0:
                        if (subMainListView != null) subMainListView.getRootView().setVisibility(View.GONE);
                        if (casePracticeView != null) casePracticeView.getRootView().setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        if (subMainListView != null) subMainListView.getRootView().setVisibility(View.VISIBLE);
                        if (casePracticeView != null) casePracticeView.getRootView().setVisibility(View.GONE);
                        break;
                        default:
                }
                updateTabView( position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        if (curPostion >= 0 && curPostion < tabLayout.getTabCount()) {
            tabLayout.setCurrentTab(curPostion);
        }
        tabLayout.setCurrentTab(0);
        // Styles the titles and sets both panels directly for position 0, so the screen starts on
        // the case-practice panel with the list hidden.
        updateTabView(0);
        if (casePracticeView != null) casePracticeView.getRootView().setVisibility(View.VISIBLE);
        if (subMainListView != null) subMainListView.getRootView().setVisibility(View.GONE);

    }


    /**
     * A login success runs a full reload through the same path as pull-to-refresh; any other
     * action is ignored.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (BroadCastConstance.ACTION_LOGIN_SUCCESS.equals(intent.getAction())) {
                allRefresh = true;
                refreshData();
            }
        }
    };

    /**
     * The plan header and case-practice list reload on every call, and permissions and the
     * subjective list only when allRefresh is set. Example: after onCreateView allRefresh is true,
     * so the second resume runs a full pass and clears it; a third resume then reloads only the
     * header, case list, recommendations and mock label, and each pull or login runs one full
     * pass.
     */
    private void refreshData() {
        LogSaveManager.getInstance().record(Log.INFO,"/SubMainFragment","method:refreshData");
        if (planDetailView != null) planDetailView.refresh();
        if (casePracticeView != null){
            if (allRefresh){
                casePracticeView.refreshPermission();
            }
            casePracticeView.refreshList();
        }
        if (subMainListView != null){
            if (allRefresh)subMainListView.refresh();
        }
        // The answer comes back through recommendResult.
        mPresenter.getHomeSubRecommend();
        //模考
        new Handler().postDelayed(()->{
            LogSaveManager.getInstance().record(Log.INFO,"/SubMainFragment","method:lambda$refreshData$2");
            mockGameTv.setVisibility(AppRouterService.isMockIng(getActivity(), 3) ? View.VISIBLE : View.GONE);

        }, 1000);

        // Cleared after every branch above has read it, so later resumes do partial reloads until
        // a pull or a login sets it again.
        allRefresh = false;
    }



    /**
     * The first resume after onCreateView only flips isFirst, so the freshly built views are not
     * reloaded at once; every later resume reloads with the current allRefresh.
     */
    @Override
    public void onResume() {
        LogSaveManager.getInstance().record(Log.INFO,"/SubMainFragment","method:onResume");
        super.onResume();
//        表明已经onCreate了
        if (!isFirst)  refreshData();
        else isFirst = false;
    }


    @Override
    public void onDestroyView() {
        // Pairs with the registration in initPresenter, so each new view registers the receiver
        // again once the old view is gone.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        LogSaveManager.getInstance().record(Log.INFO,"/SubMainFragment","method:onDestroy");
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void showCurLoading(int flag) {
        LogSaveManager.getInstance().record(Log.INFO,"/SubMainFragment","method:showCurLoading");
    }

    @Override
    public void disCurLoading(int flag) {
        LogSaveManager.getInstance().record(Log.INFO,"/SubMainFragment","method:disCurLoading");
        // Ends the pull-to-refresh animation when the presenter reports that loading is done;
        // showCurLoading above has no visible effect.
        refresh.finishRefreshing();
    }

    /**
     * 自定义生命周期，绑定到fragment的DESTROY事件
     */
    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t) {
        LogSaveManager.getInstance().record(Log.INFO,"/SubMainFragment","method:getSelfLifeCycle");
        // RxLifecycle ends the bound stream when the fragment emits DESTROY; the argument t is not
        // used.
        return bindUntilEvent(FragmentEvent.DESTROY);
    }

    /**
     * updateStudyData, homeOtherPlan, homePlan, openClassInfo and practiceListResult only record a
     * log entry; this screen shows none of their data.
     */
    @Override
    public void updateStudyData(int flag, StudyData data) {
        LogSaveManager.getInstance().record(Log.INFO,"/SubMainFragment","method:updateStudyData");
    }

    @Override
    public void recommendResult(int flag, List<HomeRecommend> recommendList) {
        LogSaveManager.getInstance().record(Log.INFO,"/SubMainFragment","method:recommendResult");
        // The row is shown only for a non-empty list with an adapter in place; a null or empty
        // list hides the whole recommendation block.
        if (recommendAdapter != null && recommendList != null && recommendList.size()>0){
            horizonLayout.setVisibility(View.VISIBLE);
            recommendAdapter.refreshData(recommendList);
        }else {
            horizonLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void homeOtherPlan(int flag, HomePlan homePlan) {
        LogSaveManager.getInstance().record(Log.INFO,"/SubMainFragment","method:homeOtherPlan");
    }

    @Override
    public void homePlan(int flag, HomePlan homePlan) {
        LogSaveManager.getInstance().record(Log.INFO,"/SubMainFragment","method:homePlan");
    }

    @Override
    public void homeCountTime(int flag, List<HomeCountTime> homeCountTimes) {
        LogSaveManager.getInstance().record(Log.INFO,"/SubMainFragment","method:homeCountTime");
        // A null or empty list returns early; a non-empty list also leaves the screen unchanged.
        if (homeCountTimes == null || homeCountTimes.size() <= 0) return;

    }

    @Override
    public void openClassInfo(int flag, OpenClassInfo openClassInfo) {
        LogSaveManager.getInstance().record(Log.INFO,"/SubMainFragment","method:openClassInfo");
    }

    @Override
    public void practiceListResult(List<PracticeListResp> practiceList, PracticeExtra practiceExtra) {
        LogSaveManager.getInstance().record(Log.INFO,"/SubMainFragment","method:practiceListResult");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        LogSaveManager.getInstance().record(Log.INFO,"/SubMainFragment","method:onHiddenChanged");
        super.onHiddenChanged(hidden);
    }

    /**
     * Collapses the app bar, then switches tabs only when the requested tab is 0 or 1 and differs
     * from the current one. For example, postion 1 while on tab 0 shows subMainListView, while
     * postion 1 on tab 1, or postion 2, only collapses the bar.
     */
    public void scrollToPosition(int postion){
        LogSaveManager.getInstance().record(Log.INFO,"/SubMainFragment","method:scrollToPosition");
        appbar.setExpanded(false);
        if (postion == 1 && tabLayout.getCurrentTab() == 0){
            tabLayout.setCurrentTab(1);
            updateTabView(1);
            if (subMainListView != null) subMainListView.getRootView().setVisibility(View.VISIBLE);
            if (casePracticeView != null) casePracticeView.getRootView().setVisibility(View.GONE);
        }else if (tabLayout.getCurrentTab() == 1 && postion == 0){
            tabLayout.setCurrentTab(0);
            updateTabView(0);
            if (subMainListView != null) subMainListView.getRootView().setVisibility(View.GONE);
            if (casePracticeView != null) casePracticeView.getRootView().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Widens and enlarges the selected title and shrinks the others. Sizes go through dp2px with
     * COMPLEX_UNIT_PX, so text follows screen density but not the system font scale; at density
     * 2.0 the selected title gets 36 px text in a 200 px width, and the others get 28 px in 144
     * px.
     */
    private void updateTabView(int position){
        LogSaveManager.getInstance().record(Log.INFO,"/SubMainFragment","method:updateTabView");

        int count = tabLayout.getTabCount();
        for (int i = 0; i < count; i++) {
            TextView textView = tabLayout.getTitleView(i);
            if (i == position){
                textView.setWidth(ConvertUtils.dp2px(100));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConvertUtils.dp2px(18));
            }else {
                textView.setWidth(ConvertUtils.dp2px(72));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConvertUtils.dp2px(14));
            }
        }
    }
}
