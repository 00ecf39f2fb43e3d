/*
 * Shows a home screen with two LawMainFragment pages (type 1 and type 2) in a ViewPager kept in
 * step with a two-segment tab bar, plus a search button, a message button with an unread badge and
 * a flipping row of countdown tips. onCreateView binds the views and calls initPresenter, which
 * creates the presenter, registers a local broadcast receiver and then builds the pages and
 * listeners in initView. Presenter results arrive through the View methods and are mostly
 * forwarded to every page, while the countdown list is rendered here. The chosen tab index is
 * persisted in MMKV and read back once in updateLawMode, and a one-time guide overlay is requested
 * from the parent activity after the tab bar lays out.
 */
package com.sellatia.main.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.BarUtils;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.sellatia.base.BaseFragment;
import com.sellatia.base.adapter.FragmentViewPagerAdapter;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.main.R;
import com.sellatia.main.R2;
import com.sellatia.main.bean.HomeCountTime;
import com.sellatia.main.bean.HomePlan;
import com.sellatia.main.bean.HomeRecommend;
import com.sellatia.main.bean.OpenClassInfo;
import com.sellatia.main.http.main.PracticeExtra;
import com.sellatia.main.http.main.PracticeListResp;
import com.sellatia.main.http.studydata.StudyData;
import com.sellatia.main.kaoyanmain.LawMainFragment;
import com.sellatia.routercore.BroadCastConstance;
import com.sellatia.routercore.SellaTiaCollect;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.SearchRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.tencent.mmkv.MMKV;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 内容tab
 */
public class MainFragment extends BaseFragment implements MainFragmentContract.View {

    /**
     * Created in initPresenter, so it is null until onCreateView has run.
     */
    MainFragmentContract.Presenter mPresenter;
    @BindView(R2.id.searchIv)
    ImageView searchIv;
    @BindView(R2.id.msgIv)
    ImageView msgIv;
    @BindView(R2.id.msg_count_tv)
    TextView msgCountTv;
    @BindView(R2.id.topTipsFlipper)
    ViewFlipper topTipsFlipper;
    @BindView(R2.id.mTabLayout)
    SegmentTabLayout mTabLayout;
    @BindView(R2.id.mViewPager)
    ViewPager mViewPager;
    @BindView(R2.id.rootLayout)
    RelativeLayout rootLayout;

    /**
     * Stays true until the first onResume finishes, so refreshData runs only on later resumes and
     * not on the one right after creation.
     */
    boolean isFirst = true;
    /**
     * Once this holds a non-zero mode, later updateLawMode calls return at once, so only the first
     * non-zero mode decides the starting tab.
     */
    private int mLawType = 0; // 0 表示未初始化用户
    /**
     * Index 0 holds the type 1 page and index 1 the type 2 page, matching the tab titles; every
     * forwarding method casts each element to LawMainFragment, so only that type may be added.
     */
    private List<Fragment> mLawMainFragmentList = new ArrayList<>(0);

    /**
     * Returns the page index last stored by saveSelectTabIndex, or -1 when nothing has been stored
     * yet.
     */
    private int curSelectTabIndex(){
        LogSaveManager.getInstance().record(Log.INFO, "/MainFragment", "method:curSelectTabIndex");
        return MMKV.defaultMMKV().getInt("main_home_faxue_select_tab", -1);
    }

    /**
     * Must run after ButterKnife.bind because initView uses the bound views; the receiver
     * registered here is removed in onDestroy.
     */
    private void initPresenter(){
        LogSaveManager.getInstance().record(Log.INFO, "/MainFragment", "method:initPresenter");
        mPresenter = new MainFragmentPresenter(this);
        mPresenter.init();

        //接收消息数量
        IntentFilter filter = new IntentFilter();
        // Message count updates drive the badge; login success makes every page refresh.
        filter.addAction(BroadCastConstance.ACTION_MESSAGE_NUM);
        filter.addAction(BroadCastConstance.ACTION_LOGIN_SUCCESS);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, filter);

        initView();
    }

    /**
     * Pads the root below the status bar and wires the pager, tab bar, buttons and guide trigger.
     */
    private void initView(){
        LogSaveManager.getInstance().record(Log.INFO, "/MainFragment", "method:initView");
        rootLayout.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0);

        // Cleared first so a recreated view ends up with exactly two pages instead of stacking new
        // ones onto the old list.
        mLawMainFragmentList.clear();
        LawMainFragment fragment = new LawMainFragment(TYPE_FAXUE);
        LawMainFragment fragment1 = new LawMainFragment(TYPE_FEI_FAXUE);
        mLawMainFragmentList.add(fragment);
        mLawMainFragmentList.add(fragment1);
        mViewPager.setAdapter(new FragmentViewPagerAdapter(getChildFragmentManager(), mLawMainFragmentList));

        String[] mTitles = {"法学", "非法学"};
        mTabLayout.setTabData(mTitles);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Fires for swipes, tab taps and the programmatic page change in updateLawMode, so
                // the stored index always follows the visible page.
                saveSelectTabIndex(position);
                mTabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // A tap moves the pager, whose onPageSelected then saves the index and sets the tab again.
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        // The result of the search screen goes to the activity with request code 1021, because
        // navigation is started from getActivity().
        searchIv.setOnClickListener(view -> {
            LogSaveManager.getInstance().record(Log.INFO, "/MainFragment", "method:lambda$initView$0");
            SellaTiaCollect.$click(getContext(), "A0101");
            ARouter.getInstance()
                    .build("/SEARCH/SEARCH_ACT_MAP")
                    .withInt("type", SearchRouterService.getTypeNormal())
                    .withInt("defaultSearchType", 2)
                    .navigation(getActivity(),1021);
        });

        msgIv.setOnClickListener(view -> {
            LogSaveManager.getInstance().record(Log.INFO, "/MainFragment", "method:lambda$initView$1");
            // Logged-out users get the login dialog instead of the notice screen, and no click is
            // recorded.
            if (UserRouterService.isUserLogin()) {
                SellaTiaCollect.$click(getContext(), "A0102");
                ARouter.getInstance().build("/NOTICE/NOTICE_ACT_MAP")
                        .withInt("letterId", 0)
                        .navigation();
            } else {
                AppRouterService.showNoLoginDialog(getActivity());
            }
        });

        // The listener is never removed, so showOrNotGuid runs on every layout pass; the MMKV flag
        // limits the guide to one showing.
        mTabLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                showOrNotGuid();
            }
        });
    }



    private void refreshData(){
        LogSaveManager.getInstance().record(Log.INFO, "/MainFragment", "method:refreshData");
        for(Fragment fragment: mLawMainFragmentList){
            ((LawMainFragment)fragment).refreshData();
        }
    }

    /**
     * Shared key with curSelectTabIndex, so the last page survives restarts.
     */
    private void saveSelectTabIndex(int position){
        LogSaveManager.getInstance().record(Log.INFO, "/MainFragment", "method:saveSelectTabIndex");
        MMKV.defaultMMKV().putInt("main_home_faxue_select_tab", position);
    }

    private void showOrNotGuid() {
        LogSaveManager.getInstance().record(Log.INFO, "/MainFragment", "method:showOrNotGuid");
        // Guards layout callbacks that arrive when the view is no longer bound.
        if (mTabLayout == null) return;

        MMKV mmkv = MMKV.defaultMMKV();
        boolean showGuid = mmkv.getBoolean("main_home_faxue_show_guid", true);
        if (showGuid) {
            // The flag is cleared before drawing, so the guide is requested at most once even if
            // later steps fail.
            mmkv.putBoolean("main_home_faxue_show_guid", false);

            // Snapshots the tab bar as drawn into a bitmap of its measured size, for the overlay
            // to show in the same place.
            Bitmap bitmap = Bitmap.createBitmap(mTabLayout.getMeasuredWidth(), mTabLayout.getMeasuredHeight(), Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(bitmap);
            mTabLayout.draw(canvas);

            // Receives the tab bar's x and y in window coordinates, used as the overlay's left and
            // top margins.
            int[] leftTop = new int[2];
            mTabLayout.getLocationInWindow(leftTop);
            HashMap<String, Object> map = new HashMap<>(5);
            map.put("bitmap", bitmap);
            map.put("width", mTabLayout.getWidth());
            map.put("height", mTabLayout.getHeight());
            map.put("leftMargin", leftTop[0]);
            map.put("topMargin", leftTop[1]);
            // The parent activity handles this action key and draws the guide from the map.
            getParentAct().commonAction("Main_Act_show_guid", map);
        }
    }

    /**
     * A page's index is its type minus one, which updateLawMode relies on.
     */
    private static final int TYPE_FAXUE = 1;
    private static final int TYPE_FEI_FAXUE = 2;

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BroadCastConstance.ACTION_MESSAGE_NUM.equals(intent.getAction())) {
                // A missing extra reads as 0, which hides the badge; for example 5 shows "5".
                int num = intent.getIntExtra("num", 0);
                if (num == 0) {
                    msgCountTv.setVisibility(View.GONE);
                } else {
                    msgCountTv.setText(String.valueOf(num));
                    msgCountTv.setVisibility(View.VISIBLE);
                }
            }else if(BroadCastConstance.ACTION_LOGIN_SUCCESS.equals(intent.getAction())){
                refreshData();
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO, "/MainFragment", "method:onCreateView");
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        ButterKnife.bind(this, view);
        // Views must be bound before initPresenter, since initView reaches into them.
        initPresenter();
        return view;
    }

    @Override
    public void onDestroy() {
        LogSaveManager.getInstance().record(Log.INFO, "/MainFragment", "method:onDestroy");
        // Paired with the registration in initPresenter; it is not undone in onDestroyView, so the
        // receiver outlives the view.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        LogSaveManager.getInstance().record(Log.INFO, "/MainFragment", "method:onHiddenChanged");
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        LogSaveManager.getInstance().record(Log.INFO, "/MainFragment", "method:onResume");
        super.onResume();
        // Skipped on the first resume and run on each later one.
        if (!isFirst) {
            refreshData();
        }

        // These two calls run on every resume, including the first.
        AppRouterService.homeCheckHonor(getActivity());
        AppRouterService.getAdvert(getActivity(), 1);
        isFirst = false;
    }

    @Override
    public void recommendResult(int type, List<HomeRecommend> recommends) {
        LogSaveManager.getInstance().record(Log.INFO, "/MainFragment", "method:recommendResult");
        // Each page gets the same list and type; the page is left to use or ignore it.
        for(Fragment fragment: mLawMainFragmentList){
            ((LawMainFragment)fragment).recommendResult(type, recommends);
        }
    }

    @Override
    public void homePlan(int type, HomePlan plan) {
        LogSaveManager.getInstance().record(Log.INFO, "/MainFragment", "method:homePlan");
        for(Fragment fragment: mLawMainFragmentList){
            ((LawMainFragment)fragment).homePlan(type, plan);
        }
    }

    @Override
    public void homeOtherPlan(int type, HomePlan plan) {
        LogSaveManager.getInstance().record(Log.INFO, "/MainFragment", "method:homeOtherPlan");
        for(Fragment fragment: mLawMainFragmentList){
            ((LawMainFragment)fragment).homeOtherPlan(type, plan);
        }
    }

    @Override
    public void practiceListResult(List<PracticeListResp> data, PracticeExtra extra) {
        LogSaveManager.getInstance().record(Log.INFO, "/MainFragment", "method:practiceListResult");
    }

    @Override
    public void updateStudyData(int type, StudyData plan) {
        LogSaveManager.getInstance().record(Log.INFO, "/MainFragment", "method:updateStudyData");
        for(Fragment fragment: mLawMainFragmentList){
            ((LawMainFragment)fragment).updateStudyData(type, plan);
        }
    }

    @Override
    public void showCurLoading(int type) {
        LogSaveManager.getInstance().record(Log.INFO, "/MainFragment", "method:showCurLoading");
        for(Fragment fragment: mLawMainFragmentList){
            ((LawMainFragment)fragment).showCurLoading(type);
        }
    }

    @Override
    public void disCurLoading(int type) {
        LogSaveManager.getInstance().record(Log.INFO, "/MainFragment", "method:disCurLoading");
        for(Fragment fragment: mLawMainFragmentList){
            ((LawMainFragment)fragment).disCurLoading(type);
        }
    }

    @Override
    public void openClassInfo(int type, OpenClassInfo info) {
        LogSaveManager.getInstance().record(Log.INFO, "/MainFragment", "method:openClassInfo");
        for(Fragment fragment: mLawMainFragmentList){
            ((LawMainFragment)fragment).openClassInfo(type, info);
        }
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T data) {
        LogSaveManager.getInstance().record(Log.INFO, "/MainFragment", "method:getSelfLifeCycle");
        // Requests composed with this transformer are stopped when the fragment reaches DESTROY;
        // the argument is never read and only fixes T.
        return this.bindUntilEvent(FragmentEvent.DESTROY);
    }

    @Override
    public void homeCountTime(int type, List<HomeCountTime> times) {
        LogSaveManager.getInstance().record(Log.INFO, "/MainFragment", "method:homeCountTime");
        // A null or empty list leaves the current tips untouched.
        if (times == null || times.size() <= 0) return;
        // Flipping is stopped and children cleared before rebuilding, so old and new tips never
        // mix.
        if (topTipsFlipper.isFlipping()) {
            topTipsFlipper.stopFlipping();
        }
        topTipsFlipper.removeAllViews();
        for (int i = 0; i < times.size(); i++) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_home_top_flipper, null);
            TextView tvStatus = view.findViewById(R.id.days_tv);
            //天数为空或为负时显示0
            if (times.get(i).getDay() == null || times.get(i).getDay().intValue() < 0) {
                times.get(i).setDay(0);
            }
            String days = " " + times.get(i).getDay() + " ";
            // The padding spaces make days never empty, so every item adds a view.
            if (!TextUtils.isEmpty(days)) {
                tvStatus.setText(days);
                TextView tvMsg_1 = view.findViewById(R.id.hint_1_tv);
                TextView tvMsg_2 = view.findViewById(R.id.hint_2_tv);
                tvMsg_1.setText(times.get(i).getHint1());
                tvMsg_2.setText(times.get(i).getHint2());
                topTipsFlipper.addView(view);
            }
        }

        // A single tip stays still; two or more rotate.
        if (topTipsFlipper.getChildCount() > 1) {
            topTipsFlipper.startFlipping();
        }
    }

    public MainFragmentContract.Presenter getPresenter() {
        LogSaveManager.getInstance().record(Log.INFO, "/MainFragment", "method:getPresenter");
        return mPresenter;
    }

    /**
     * Picks the starting page once, preferring the stored index over the given mode: with nothing
     * stored (-1) and mode 2 it shows index 1; with a stored 0 it shows index 0 whatever the mode.
     * It needs the views to be bound.
     */
    public void updateLawMode(int lawMode) {
        LogSaveManager.getInstance().record(Log.INFO, "/MainFragment", "method:updateLawMode");
        if (this.mLawType != 0) return;

        mLawType = lawMode;
        int curSelectTab = curSelectTabIndex();

        if(curSelectTab >= 0){
            lawMode = curSelectTab+1;
        }

        // Both widgets are set because setCurrentItem fires onPageSelected only when the page
        // actually changes.
        mTabLayout.setCurrentTab(lawMode-1);
        mViewPager.setCurrentItem(lawMode-1);
    }
}
