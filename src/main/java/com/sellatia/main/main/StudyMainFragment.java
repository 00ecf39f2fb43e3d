/*
 * Runs the study home screen: a practice category tree split into volume tabs, a horizontal
 * recommendation strip, a plan detail view, a topic type filter row and a banner for resuming a
 * practice session. onCreateView binds the views, builds the presenter and registers a local
 * broadcast receiver, then initView wires the listeners and fills the tabs from the practice list
 * cached in MainKv, so content shows before any request returns. refreshData runs on
 * pull-to-refresh, on a login-success broadcast and on every onResume except the first after view
 * creation. It asks the presenter for fresh data, and the answers come back through the contract's
 * View methods such as practiceListResult, recommendResult and disCurLoading. volumeList and
 * tabNameList are shared by the tab bar, the PracticeAdapter and the child click handler, so their
 * indices must stay aligned.
 */
package com.sellatia.main.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.reflect.TypeToken;
import com.sellatia.base.BaseActivity;
import com.sellatia.base.BaseFragment;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.main.MainKv;
import com.sellatia.main.R;
import com.sellatia.main.R2;
import com.sellatia.fakao.entry.Category;
import com.sellatia.main.bean.HomeCountTime;
import com.sellatia.main.bean.HomePlan;
import com.sellatia.main.bean.HomeRecommend;
import com.sellatia.fakao.entry.LocalDrawTopic;
import com.sellatia.main.bean.OpenClassInfo;
import com.sellatia.main.http.main.PracticeExtra;
import com.sellatia.main.http.main.PracticeListResp;
import com.sellatia.main.http.studydata.StudyData;
import com.sellatia.main.view.MainPlanDetailView;
import com.sellatia.routercore.BroadCastConstance;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.widget.EmptyView;
import com.sellatia.widget.LinearLayoutManagerWrapper;
import com.sellatia.widget.MyRefreshHeader;
import com.sellatia.widget.ScrollExpandableListView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StudyMainFragment extends BaseFragment implements MainFragmentContract.View{

    @BindView(R2.id.appbar)
    AppBarLayout appbar;
    @BindView(R2.id.mock_game_tv)
    TextView mockGameTv;
    @BindView(R2.id.practice_memory_layout)
    View practiceMemoryLayout;
    @BindView(R2.id.practice_test_error_layout)
    View practiceErrorLayout;
    @BindView(R2.id.practice_smart_paper_layout)
    View practiceSmartPaperLayout;
    @BindView(R2.id.continue_layout)
    RelativeLayout continueLayout;
    @BindView(R2.id.expandable_list_view)
    ScrollExpandableListView expandableListView;
    @BindView(R2.id.tab_layout)
    CommonTabLayout tabLayout;
    @BindView(R2.id.refresh)
    TwinklingRefreshLayout refresh;
    @BindView(R2.id.continue_name_tv)
    TextView continueNameTv;
    @BindView(R2.id.continue_done_num_tv)
    TextView continueDoneNumTv;
    @BindView(R2.id.empty_view)
    EmptyView emptyView;
    @BindView(R2.id.recommend_layout)
    View recommendLayout;
    @BindView(R2.id.home_recycler)
    RecyclerView homeRecycler;
    @BindView(R2.id.plan_detail_layout)
    LinearLayout planDetailLayout;
    @BindView(R2.id.practice_set_tv)
    View practiceSetTv;
    @BindView(R2.id.mock_layout_1)
    RelativeLayout mockLayout;

    @BindView(R2.id.tab_select_layout)
    LinearLayout topicTypeLayout;
    @BindView(R2.id.tab_select_all_tv)
    TextView topicTypeAllTv;
    @BindView(R2.id.tab_select_true_tv)
    TextView topicTypeTrueTv;
    @BindView(R2.id.tab_select_simulate_tv)
    TextView topicTypeSimulateTv;

    /**
     * Built in initPresenter; every request on this screen goes through it, and its answers arrive
     * in the View callbacks at the end of the class.
     */
    MainFragmentContract.Presenter mPresenter;
    MainPlanDetailView planDetailView;
    PracticeAdapter adapter;
    /**
     * Suppresses the refresh on the first onResume after the view is created, because initView has
     * just loaded the cached list; refreshData also clears it.
     */
    boolean isFirst = true;
    /**
     * Outer index is the volume tab and the inner list holds that volume's top-level Category
     * groups. The same list object is handed to PracticeAdapter, so refreshPracticeList clears and
     * refills it in place instead of replacing it.
     */
    private List<List<Category>> volumeList = new ArrayList<>();
    /**
     * Runs parallel to volumeList: entry i is the title of tab i.
     */
    List<String> tabNameList = new ArrayList<>();
    List<HomeRecommend> recommendList = new ArrayList<>();
    /**
     * Extra data from the last practiceListResult, null until one arrives; generateTab reads it to
     * decide whether the topic type row is shown.
     */
    PracticeExtra practiceExtra;
    HomeRecommendAdapter recommendAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO, "/StudyMainFragment", "method:onCreateView");
        View rootView = inflater.inflate(R.layout.fragment_main_study, container, false);
        // Binding must come before initPresenter, because initView uses the bound views right
        // away.
        ButterKnife.bind(this, rootView);
        // Reset on every view creation, so a recreated view also skips its first onResume refresh.
        isFirst = true;
        initPresenter();
        return rootView;
    }

    /**
     * The filter also matches ACTION_MESSAGE_NUM, but only ACTION_LOGIN_SUCCESS leads to a
     * refresh; any other action is ignored.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BroadCastConstance.ACTION_LOGIN_SUCCESS.equals(intent.getAction())) {
                refreshData();
            }
        }
    };

    private void initPresenter() {
        LogSaveManager.getInstance().record(Log.INFO, "/StudyMainFragment", "method:initPresenter");
        mPresenter = new MainFragmentPresenter(this);
        // The presenter is created and initialised before the views are wired, so later listener
        // callbacks that call mPresenter find it set.
        mPresenter.init();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadCastConstance.ACTION_MESSAGE_NUM);
        intentFilter.addAction(BroadCastConstance.ACTION_LOGIN_SUCCESS);
        // Paired with unregisterReceiver in onDestroyView.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, intentFilter);

        initView();
    }

    private void initView() {
        LogSaveManager.getInstance().record(Log.INFO, "/StudyMainFragment", "method:initView");
        refresh.setHeaderView(new MyRefreshHeader(getActivity()));
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                refreshData();
            }
        });
        refresh.setEnableLoadmore(false);
        // Pull-to-refresh is enabled only while the app bar is fully expanded (offset 0). Any
        // negative offset, e.g. -120 when partly collapsed, disables it, so a drag cannot start a
        // refresh mid-scroll. Overscroll stays off in both cases.
        appbar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            LogSaveManager.getInstance().record(Log.INFO, "/StudyMainFragment", "method:lambda$initView$0");
            if (verticalOffset >= 0) {
                refresh.setEnableRefresh(true);
                refresh.setEnableOverScroll(false);
            } else {
                refresh.setEnableRefresh(false);
                refresh.setEnableOverScroll(false);
            }
        });

        // The detail view is inflated against planDetailLayout and then attached to it explicitly;
        // refreshData calls its refresh().
        planDetailView = MainPlanDetailView.createView((BaseActivity) getActivity(), planDetailLayout, 1);
        planDetailLayout.addView(planDetailView.getRootView());

        homeRecycler.setLayoutManager(new LinearLayoutManagerWrapper(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Nested scrolling is turned off for the horizontal strip, so its swipes are not passed on
        // to the enclosing scrolling parent.
        homeRecycler.setNestedScrollingEnabled(false);
        // The adapter starts with the shared recommendList; later data arrives through refreshData
        // in recommendResult.
        recommendAdapter = new HomeRecommendAdapter(getContext(), recommendList, 2);
        recommendAdapter.setViewFrom("学习专区");
        homeRecycler.setAdapter(recommendAdapter);
        recommendAdapter.setActivity((BaseActivity) getActivity());

        mockLayout.setOnClickListener(v -> {
            LogSaveManager.getInstance().record(Log.INFO, "/StudyMainFragment", "method:lambda$initView$1");
            ARouter.getInstance().build("/MOCK/MOCK_ACT_MAP")
                    .withInt("defaultTabPosition", 0)
                    .navigation();
        });

        practiceSetTv.setOnClickListener(v -> {
            LogSaveManager.getInstance().record(Log.INFO, "/StudyMainFragment", "method:lambda$initView$2");
            ARouter.getInstance().build("/SETTING/GLOBAL_SET_ACT_MAP").navigation();
        });

        // The practice adapter must exist before refreshPracticeList runs: that method only pushes
        // data into it when it is non-null, and the tab listener built in generateTab calls it.
        initPracticeView();

        // Passing null makes refreshPracticeList read the cached list from MainKv instead of
        // waiting for the network.
        refreshPracticeList(null);
    }

    private void initPracticeView() {
        LogSaveManager.getInstance().record(Log.INFO, "/StudyMainFragment", "method:initPracticeView");
        //记忆回顾
        practiceMemoryLayout.setOnClickListener(v -> {
            LogSaveManager.getInstance().record(Log.INFO, "/StudyMainFragment", "method:lambda$initPracticeView$3");
            // The three entry points differ only in the page code passed to practiceToPage (1, 2
            // or 3).
            AppRouterService.practiceToPage(getActivity(), 1);
        });

        //智能组卷
        practiceSmartPaperLayout.setOnClickListener(v -> {
            LogSaveManager.getInstance().record(Log.INFO, "/StudyMainFragment", "method:lambda$initPracticeView$4");
            AppRouterService.practiceToPage(getActivity(), 2);
        });

        //试错练习
        practiceErrorLayout.setOnClickListener(v -> {
            LogSaveManager.getInstance().record(Log.INFO, "/StudyMainFragment", "method:lambda$initPracticeView$5");
            AppRouterService.practiceToPage(getActivity(), 3);
        });

        expandableListView.setEmptyView(emptyView);
        expandableListView.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
            LogSaveManager.getInstance().record(Log.INFO, "/StudyMainFragment", "method:lambda$initPracticeView$6");
            // Resolves the tapped category as volumeList[current volume][group].children[child].
            // This relies on the adapter's current volume index and volumeList staying in sync.
            // The category is sent to the router as JSON, and returning true marks the click
            // handled.
            Category category = volumeList.get(adapter.getCurVolume()).get(groupPosition).getChildren().get(childPosition);
            AppRouterService.getTopicFor(getActivity(), GsonUtils.toJson(category));
            return true;
        });
        // Removes the default expand arrow.
        expandableListView.setGroupIndicator(null);
        // Expansion is toggled by hand and the listener returns true, so the default handling does
        // not toggle the group a second time.
        expandableListView.setOnGroupClickListener((parent, v, groupPosition, id) -> {
            LogSaveManager.getInstance().record(Log.INFO, "/StudyMainFragment", "method:lambda$initPracticeView$7");
            if (expandableListView.isGroupExpanded(groupPosition)) {
                expandableListView.collapseGroup(groupPosition);
            } else {
                expandableListView.expandGroup(groupPosition);
            }
            return true;
        });

        adapter = new PracticeAdapter(getActivity(), volumeList, expandableListView);
        // Starts on the first volume with an empty label; the tab listener later supplies real
        // titles.
        adapter.setCurVolume(0, "");
        expandableListView.setAdapter(adapter);
    }

    private void generateTab() {
        LogSaveManager.getInstance().record(Log.INFO, "/StudyMainFragment", "method:generateTab");
        // When no names were loaded, two default titles are added. volumeList stays empty, so
        // these tabs show no groups.
        if (tabNameList == null || tabNameList.size() == 0) {
            tabNameList.add("卷一");
            tabNameList.add("卷二");
        }
        // The selected index is captured before the tabs are rebuilt so it can be restored
        // afterwards.
        int curTab = tabLayout.getCurrentTab();
        ArrayList<CustomTabEntity> customTabEntityList = new ArrayList<>();
        for (int i = 0; i < tabNameList.size(); i++) {
            final int finalI = i;
            customTabEntityList.add(new CustomTabEntity() {
                @Override
                public String getTabTitle() {
                    // The title is read from tabNameList when the tab asks for it, by the captured
                    // index, not copied at build time.
                    return tabNameList.get(finalI);
                }

                @Override
                public int getTabSelectedIcon() {
                    return 0;
                }

                @Override
                public int getTabUnselectedIcon() {
                    return 0;
                }
            });
        }
        tabLayout.setTabData(customTabEntityList);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Restyles the titles, then switches the adapter to the chosen volume, passing
                // that tab's title as the label.
                updateTabView(position);
                String label = customTabEntityList.get(position).getTabTitle();
                adapter.setCurVolume(position, label);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        // The old selection is restored only if it still exists. For example, tab 1 selected
        // before a reload that returns one volume is not restored.
        if(curTab >= 0 && curTab < tabLayout.getTabCount()) {
            tabLayout.setCurrentTab(curTab);
        }

        // The type filter row appears only when the last response's extra asks for it. Each chip
        // stores its type globally, restyles the chips and refetches the list, but only when that
        // type is not already active, so tapping the active chip does nothing.
        if(practiceExtra != null && practiceExtra.isTabShowMock1()) {
            topicTypeLayout.setVisibility(View.VISIBLE);
            topicTypeAllTv.setOnClickListener(v -> {
                LogSaveManager.getInstance().record(Log.INFO, "/StudyMainFragment", "method:lambda$generateTab$8");
                if(AppRouterService.getTopicType() != 0) {
                    AppRouterService.updateTopicType(0);
                    updateTabTypeView(0);
                    getPracticeList();
                }
            });
            topicTypeTrueTv.setOnClickListener(v -> {
                LogSaveManager.getInstance().record(Log.INFO, "/StudyMainFragment", "method:lambda$generateTab$9");
                if(AppRouterService.getTopicType() != 1) {
                    AppRouterService.updateTopicType(1);
                    updateTabTypeView(1);
                    getPracticeList();
                }
            });
            topicTypeSimulateTv.setOnClickListener(v -> {
                LogSaveManager.getInstance().record(Log.INFO, "/StudyMainFragment", "method:lambda$generateTab$10");
                if(AppRouterService.getTopicType() != 2) {
                    AppRouterService.updateTopicType(2);
                    updateTabTypeView(2);
                    getPracticeList();
                }
            });
        } else {
            topicTypeLayout.setVisibility(View.GONE);
        }
        // Uses the index from before the rebuild. If it is not among the new tabs, no tab matches
        // and every title gets the unselected style.
        updateTabView(curTab);
        // Chip styling follows the stored topic type even when the row is hidden.
        updateTabTypeView(AppRouterService.getTopicType());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        LogSaveManager.getInstance().record(Log.INFO, "/StudyMainFragment", "method:onHiddenChanged");
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        LogSaveManager.getInstance().record(Log.INFO, "/StudyMainFragment", "method:onPause");
        super.onPause();
    }

    @Override
    public void onResume() {
        LogSaveManager.getInstance().record(Log.INFO, "/StudyMainFragment", "method:onResume");
        super.onResume();
        // The first resume after view creation only clears the flag, since initView already showed
        // the cached list; every later resume reloads. Because refreshData also clears the flag, a
        // refresh before the first resume makes that resume reload too.
        if (!isFirst) {
            refreshData();
        } else {
            isFirst = false;
        }
    }

    private void refreshData() {
        LogSaveManager.getInstance().record(Log.INFO, "/StudyMainFragment", "method:refreshData");
        if (planDetailView != null) {
            planDetailView.refresh();
        }
        // Recommendation type 0; the result lands in recommendResult.
        mPresenter.getHomeRecommend(0);

        refreshPracticeView();

        // The mock badge is checked one second later on the thread that created the Handler. It is
        // visible only while isMockIng reports true for mode 1.
        new Handler().postDelayed(() -> {
            LogSaveManager.getInstance().record(Log.INFO, "/StudyMainFragment", "method:lambda$refreshData$11");
            mockGameTv.setVisibility(AppRouterService.isMockIng(getActivity(), 1) ? View.VISIBLE : View.GONE);
        }, 1000);

        isFirst = false;
    }

    private void refreshPracticeView() {
        LogSaveManager.getInstance().record(Log.INFO, "/StudyMainFragment", "method:refreshPracticeView");
        // Starts the list request, then checks for a session to continue using whatever volumeList
        // holds at this point, not the answer to that request.
        getPracticeList();
        //继续练习
        HashMap<String, Object> maps = AppRouterService.checkPracticeContinue((BaseActivity) getActivity(), GsonUtils.toJson(volumeList));
        // The router returns a map where localDrawTopic, category and ids are JSON strings. Each
        // is parsed only when non-empty; otherwise it stays null.
        String localDrawTopicJson = (String) maps.get("localDrawTopic");
        LocalDrawTopic localDrawTopic = null;
        if(!TextUtils.isEmpty(localDrawTopicJson)) {
            localDrawTopic = GsonUtils.fromJson(localDrawTopicJson, LocalDrawTopic.class);
        }
        String categoryJson = (String) maps.get("category");
        Category category = null;
        if(!TextUtils.isEmpty(categoryJson)) {
            category = GsonUtils.fromJson(categoryJson, Category.class);
        }
        List<Integer> ids = null;
        String idsJson = (String) maps.get("ids");
        if(!TextUtils.isEmpty(idsJson)) {
            ids = GsonUtils.fromJson(idsJson, new TypeToken<List<Integer>>(){}.getType());
        }

        // paperId may be absent, in which case null is passed along unchanged when continuing.
        Integer paperId = (Integer) maps.get("paperId");

        // The banner shows only when a draw record, a category and at least one id are all
        // present; any missing piece hides it.
        if(localDrawTopic != null && category != null && ids != null && ids.size() != 0){
            continueLayout.setVisibility(View.VISIBLE);

            // App type 2, or any stored smart practice, shows just the category name. Otherwise
            // the volume label is appended: volume 1 gives "卷一" and any other value, e.g. 2 or 3,
            // gives "卷二".
            if(AppRouterService.getCurAppType() == 2
                    ||  AppRouterService.getSmartPracticeSize(getActivity()) > 0) {
                continueNameTv.setText(category.getName());
            } else {
                continueNameTv.setText(String.format("%s  %s", category.getName(), category.getVolume() == 1 ? "卷一" : "卷二"));
            }

            // Progress reads "done/goals", e.g. "12/50". When goals is 0 or less the text view is
            // left as it was.
            if(localDrawTopic.getGoals() > 0)
                continueDoneNumTv.setText(String.format("%s/%s", AppRouterService.getTopicMapSize(getActivity(), localDrawTopicJson), localDrawTopic.getGoals()));

            // An effectively final copy so the click lambda can capture it.
            LocalDrawTopic finalLocalDrawTopic = localDrawTopic;
            continueLayout.setOnClickListener(v -> {
                LogSaveManager.getInstance().record(Log.INFO, "/StudyMainFragment", "method:lambda$refreshPracticeView$12");
                AppRouterService.practiceTopicContinue(getActivity(), categoryJson, idsJson, finalLocalDrawTopic.getExamId(), paperId);
            });
        } else {
            continueLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the user id only when logged in and the topic type only when above 0. Type 0 ("all")
     * becomes null, so no type filter is sent.
     */
    private void getPracticeList() {
        LogSaveManager.getInstance().record(Log.INFO, "/StudyMainFragment", "method:getPracticeList");
        int topicType = AppRouterService.getTopicType();
        mPresenter.listTreeCategoryAndTopicNum(false, UserRouterService.isUserLogin() ? UserRouterService.getUserId() : null
                , topicType > 0 ? topicType : null);
    }

    private void refreshPracticeList(List<PracticeListResp> list) {
        LogSaveManager.getInstance().record(Log.INFO, "/StudyMainFragment", "method:refreshPracticeList");
        // Both lists are cleared in place because the adapter holds the same volumeList object.
        volumeList.clear();
        tabNameList.clear();
        if (list == null) {
            // A null argument falls back to the cached JSON. If that also parses to null or empty,
            // both lists stay empty and generateTab supplies default titles.
            list = GsonUtils.fromJson(MainKv.getPracticeList(), new TypeToken<List<PracticeListResp>>() {
            }.getType());
        }
        if (list != null && list.size() > 0) {
            for (PracticeListResp practiceListResp : list) {
                // One response item adds exactly one volume and one tab name, which keeps the two
                // lists index-aligned.
                volumeList.add(practiceListResp.getContentArray());
                tabNameList.add(practiceListResp.getName());
            }
        }
        // Tabs are rebuilt before the adapter is notified, so the tab bar and the groups reflect
        // the same data.
        generateTab();

        emptyView.setEmpty();
        if (adapter != null) {
            adapter.setVolumeList(volumeList);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The selected title is widened to 50dp with 18dp text and the others use 36dp with 14dp.
     * Sizes are converted to pixels first, hence COMPLEX_UNIT_PX.
     */
    private void updateTabView(int position) {
        LogSaveManager.getInstance().record(Log.INFO, "/StudyMainFragment", "method:updateTabView");
        int childCount = tabLayout.getTabCount();

        for (int i = 0; i < childCount; i++) {
            TextView tab = tabLayout.getTitleView(i);
            if (i == position) {
                tab.setWidth(ConvertUtils.dp2px(50));
                tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConvertUtils.dp2px(18));
            } else {
                tab.setWidth(ConvertUtils.dp2px(36));
                tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConvertUtils.dp2px(14));
            }
        }
    }

    /**
     * Highlights the chip for the given type in blue and resets the other two to white with dark
     * text. A type outside 0 to 2 leaves all three unchanged.
     */
    private void updateTabTypeView(int type) {
        LogSaveManager.getInstance().record(Log.INFO, "/StudyMainFragment", "method:updateTabTypeView");
        if(type == 0) {
            topicTypeAllTv.setTextColor(getActivity().getResources().getColor(R.color.text_blue));
            topicTypeAllTv.setBackgroundResource(R.drawable.shape_round14_bluefe_border_blue);

            topicTypeTrueTv.setTextColor(getActivity().getResources().getColor(R.color.text_black_262937));
            topicTypeTrueTv.setBackgroundResource(R.drawable.shape_round14_white);

            topicTypeSimulateTv.setTextColor(getActivity().getResources().getColor(R.color.text_black_262937));
            topicTypeSimulateTv.setBackgroundResource(R.drawable.shape_round14_white);
        } else if(type == 1) {
            topicTypeTrueTv.setTextColor(getActivity().getResources().getColor(R.color.text_blue));
            topicTypeTrueTv.setBackgroundResource(R.drawable.shape_round14_bluefe_border_blue);

            topicTypeAllTv.setTextColor(getActivity().getResources().getColor(R.color.text_black_262937));
            topicTypeAllTv.setBackgroundResource(R.drawable.shape_round14_white);

            topicTypeSimulateTv.setTextColor(getActivity().getResources().getColor(R.color.text_black_262937));
            topicTypeSimulateTv.setBackgroundResource(R.drawable.shape_round14_white);
        } else if(type == 2) {
            topicTypeSimulateTv.setTextColor(getActivity().getResources().getColor(R.color.text_blue));
            topicTypeSimulateTv.setBackgroundResource(R.drawable.shape_round14_bluefe_border_blue);

            topicTypeTrueTv.setTextColor(getActivity().getResources().getColor(R.color.text_black_262937));
            topicTypeTrueTv.setBackgroundResource(R.drawable.shape_round14_white);

            topicTypeAllTv.setTextColor(getActivity().getResources().getColor(R.color.text_black_262937));
            topicTypeAllTv.setBackgroundResource(R.drawable.shape_round14_white);
        }
    }

    @Override
    public void onDestroyView() {
        // Removes the receiver registered in initPresenter, so a destroyed view no longer reacts
        // to login broadcasts.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        LogSaveManager.getInstance().record(Log.INFO, "/StudyMainFragment", "method:onDestroy");
        // Unregistering again is harmless: if the receiver is no longer registered,
        // LocalBroadcastManager finds nothing to remove and returns.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * Only records the call; this screen shows no study data.
     */
    @Override
    public void updateStudyData(int type, StudyData studyData) {
        LogSaveManager.getInstance().record(Log.INFO, "/StudyMainFragment", "method:updateStudyData");

    }

    @Override
    public void homePlan(int type, HomePlan plan) {
        LogSaveManager.getInstance().record(Log.INFO, "/StudyMainFragment", "method:homePlan");
    }

    @Override
    public void homeOtherPlan(int type, HomePlan plan) {
        LogSaveManager.getInstance().record(Log.INFO, "/StudyMainFragment", "method:homeOtherPlan");

    }

    @Override
    public void homeCountTime(int type, List<HomeCountTime> countTimeList) {
        LogSaveManager.getInstance().record(Log.INFO, "/StudyMainFragment", "method:homeCountTime");

        if(countTimeList == null || countTimeList.size() <= 0) {

        }
    }

    @Override
    public void openClassInfo(int type, OpenClassInfo openClassInfo) {
        LogSaveManager.getInstance().record(Log.INFO, "/StudyMainFragment", "method:openClassInfo");

    }

    @Override
    public void practiceListResult(List<PracticeListResp> list, PracticeExtra extra) {
        LogSaveManager.getInstance().record(Log.INFO, "/StudyMainFragment", "method:practiceListResult");
        // The extra must be stored before refreshPracticeList, because generateTab reads it to
        // decide whether the type filter row is visible.
        this.practiceExtra = extra;
        refreshPracticeList(list);
    }

    @Override
    public void recommendResult(int type, List<HomeRecommend> list) {
        LogSaveManager.getInstance().record(Log.INFO, "/StudyMainFragment", "method:recommendResult");

        // The strip shows only for a non-empty list; null or empty results hide it.
        if(recommendAdapter !=  null && list != null && list.size() > 0) {
            recommendLayout.setVisibility(View.VISIBLE);
            recommendAdapter.refreshData(list);
        } else {
            recommendLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showCurLoading(int type) {
        LogSaveManager.getInstance().record(Log.INFO, "/StudyMainFragment", "method:showCurLoading");

    }

    @Override
    public void disCurLoading(int type) {
        LogSaveManager.getInstance().record(Log.INFO, "/StudyMainFragment", "method:disCurLoading");
        // Ends the pull-to-refresh animation started by the refresh layout.
        refresh.finishRefreshing();
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T data) {
        LogSaveManager.getInstance().record(Log.INFO, "/StudyMainFragment", "method:getSelfLifeCycle");
        // Ties each request to this fragment's DESTROY event. data only lets T be inferred and its
        // value is not read.
        return bindUntilEvent(FragmentEvent.DESTROY);
    }
}
