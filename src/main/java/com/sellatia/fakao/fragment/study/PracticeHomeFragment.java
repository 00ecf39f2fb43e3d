/*
 * Builds the practice home screen: a row of volume tabs over an expandable list of chapters,
 * shortcut tiles, a topic-type filter bar and a "continue" bar for the last practice.
 * getDataFromNet posts a JSON request for the category tree. On success it caches the array
 * through DBManager; on any error it reads the cached copy back. It then hands the array to
 * listCategoryTree, which fills volumeList, rebuilds the tabs in generateTab and recomputes the
 * continue bar in updateView. Tapping a chapter starts an objective practice through
 * AutoCreateNet, or a subjective list through getSubjectiveList and getSecTabList. The Retrofit
 * calls are kept in fields so they can be cancelled before being re-issued and again in onDestroy.
 */
package com.sellatia.fakao.fragment.study;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.reflect.TypeToken;
import com.sellatia.Constant;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.CollectionActivity;
import com.sellatia.fakao.activity.MainActivity;
import com.sellatia.fakao.activity.memory.MemoryMainActivity;
import com.sellatia.fakao.activity.study.LawMemoryActivity;
import com.sellatia.fakao.activity.study.PracticeResultActivity;
import com.sellatia.fakao.activity.subjective.SubjectiveListActivity;
import com.sellatia.fakao.activity.subjective.SubjectiveResultActivity;
import com.sellatia.fakao.activity.subjective.SubjectiveResultActivity1;
import com.sellatia.fakao.adapter.PracticeAdapter;
import com.sellatia.fakao.entry.Category;
import com.sellatia.fakao.entry.LocalDrawTopic;
import com.sellatia.fakao.entry.SubCategoryBean;
import com.sellatia.fakao.entry.SubCategorySecendBean;
import com.sellatia.fakao.entry.UserHonerEntity;
import com.sellatia.fakao.fragment.BaseFragment;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.AutoCreateNet;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.provider.DBManager;
import com.sellatia.fakao.util.Config;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.DialogUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.routercore.SellaTiaCollect;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.SearchRouterService;
import com.sellatia.routercore.moduleservice.SettingRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.widget.EmptyView;
import com.sellatia.widget.MyRefreshHeader;
import com.sellatia.widget.dialog.BaseHintDialog;
import com.sellatia.widget.dialog.DialogHint;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PracticeHomeFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Log tag passed to MyLog in every network callback of this fragment.
     */
    public static final String TAG = "PracticeFragment";
    /**
     * Rebuilt by generateTab on each load; the tab-select listener looks titles up here by
     * position, so its order must match volumeList.
     */
    ArrayList<CustomTabEntity> customTabEntityList;
    private ExpandableListView expandableListView;
    private PracticeAdapter adapter;
    /**
     * One list of top-level categories per tab, in the same order as the tab titles;
     * listCategoryTree fills it, and the child-click handler indexes it with
     * adapter.getCurVolume().
     */
    private List<List<Category>> volumeList = new ArrayList<>();
    CommonTabLayout tabLayout;
    EmptyView emptyView;
    View continueLayout;
    View toSubjectiveLayout;
    TextView name;
    TextView doneNum;
    private TitleView titleView;
    View fakaoMenu;
    /**
     * Set true when getDataFromNet issues a request and false again in either of its callbacks.
     */
    private boolean isRefreshing = false;

    TwinklingRefreshLayout refresh;

    LinearLayout mockLl;
    LinearLayout memoryLl;
    LinearLayout guidLayout;
    ImageView mockIngIv;
    View subSprintIv;

    AppBarLayout appBarLayout;

    /**
     * True from onCreate until the first onCreateView has built the view and requested home data.
     */
    private boolean mIsFirst = true;

    /**
     * Server switch read from the extraData of the category-tree response; updateTopicShow shows
     * the topic-type bar only when this and the tab check both hold.
     */
    private boolean mIsShowTopicType = false;

    private LinearLayout mTopicTypeLayout;
    private TextView mTopicTypeAllTv;
    private TextView mTopicTypeTrueTv;
    private TextView mTopicTypeSimulateTv;

    /**
     * Titles of the tabs on which the topic-type bar may appear; the 3 is only the initial
     * capacity.
     */
    private List<String> mShowTopicTypeList = new ArrayList<>(3);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // App type 1 allows the bar on two volume tabs; any other app type allows it on one tab
        // only.
        if (AppRouterService.getCurAppType() == 1) {
            mShowTopicTypeList.add("卷一");
            mShowTopicTypeList.add("卷二");
        } else {
            mShowTopicTypeList.add("客观题");
        }
        mIsFirst = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView already starts the category-tree request, so only the user data is requested
        // here.
        View view = inflater.inflate(R.layout.fragment_practice_home, container, false);

        initView(view);
        getHomeData();
        mIsFirst = false;
        // The listener is never removed, so showOrNotGuid runs after every layout pass.
        // showOrNotGuid clears its MMKV flag before it shows the guide, so the guide appears once.
        titleView.rightText1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                showOrNotGuid();
            }
        });

        // Registered here and unregistered in onDestroyView, so the receiver lives exactly as long
        // as the view it updates.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constant.ACTION_MESSAGE_NUM);
        intentFilter.addAction(Constant.ACTION_LOGIN_SUCCESS);

        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, intentFilter);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
    }

    /**
     * A message-count broadcast updates the title badge from the "num" extra, which defaults to 0.
     * A login-success broadcast re-fetches the user data that controls mockIngIv.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Constant.ACTION_MESSAGE_NUM.equals(intent.getAction())) {
                int num = intent.getIntExtra("num", 0);

                PracticeHomeFragment.this.titleView.setMsgCount(num);
            } else if (Constant.ACTION_LOGIN_SUCCESS.equals(intent.getAction())) {
                getHomeData();
            }
        }
    };

    /**
     * Looks up the views, wires every click and list listener, creates the adapter and starts the
     * first category-tree load. Everything the network callbacks touch (emptyView, adapter,
     * refresh) must exist before getDataFromNet at the end runs.
     */
    private void initView(View view) {
        guidLayout = view.findViewById(R.id.guid_set_view);
        // Both counters start from the topic count stored in SharedPreferencesUtil.
        topicNum = temTopicNum = SharedPreferencesUtil.getTopicNum(getActivity());
        titleView = view.findViewById(R.id.title_view);
        tabLayout = view.findViewById(R.id.tab_layout);
        emptyView = view.findViewById(R.id.empty_view);
        continueLayout = view.findViewById(R.id.continue_layout);
        toSubjectiveLayout = view.findViewById(R.id.to_subjective_layout);
        name = view.findViewById(R.id.name);
        doneNum = view.findViewById(R.id.done_num);
        fakaoMenu = view.findViewById(R.id.fakao_menu);
        refresh = view.findViewById(R.id.refresh);
        subSprintIv = view.findViewById(R.id.sub_sprint_iv);
        appBarLayout = view.findViewById(R.id.appbar);

        // On API 23 and above the title view gets top padding equal to the status-bar height, so
        // its content starts below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            titleView.setPadding(0, DeviceUtil.getStatusHeight(getActivity()), 0, 0);
        }

        // The entry that opens the subjective area is shown only for app type 1; the click
        // listener is attached in both cases.
        if (AppRouterService.getCurAppType() == 1) {
            toSubjectiveLayout.setVisibility(View.VISIBLE);
        } else {
            toSubjectiveLayout.setVisibility(View.GONE);
        }
        toSubjectiveLayout.setOnClickListener(this);
        titleView.leftText.setText("\u7ec3\u4e60");
        titleView.leftText.setVisibility(View.VISIBLE);

        // rightText2 opens search; its id is the only one onClick lets through when the user is
        // not logged in.
        titleView.rightText2.setText("搜题");
        titleView.rightText2.setTextColor(getResources().getColor(R.color.text_dark));
        titleView.rightText2.setTextSize(13);
        titleView.rightText2.setGravity(Gravity.CENTER);
        // setCompoundDrawables draws with the drawable's current bounds, unlike the
        // WithIntrinsicBounds variant, so the bounds must be set first or the icon would not show.
        Drawable drawable = getResources().getDrawable(R.drawable.ic_search_black);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        titleView.rightText2.setCompoundDrawables(drawable, null, null, null);
        titleView.rightText2.setCompoundDrawablePadding(DeviceUtil.dp2px(getActivity(), 5));
        titleView.rightText2.setOnClickListener(this);
        titleView.rightText2.setVisibility(View.VISIBLE);

        // rightText1 opens global settings; showGuidLayout also copies its position and size for
        // the guide overlay.
        titleView.rightText1.setText("设置");
        titleView.rightText1.setTextColor(getResources().getColor(R.color.text_dark));
        titleView.rightText1.setTextSize(13);

        titleView.rightText1.setGravity(Gravity.CENTER);
        drawable = getResources().getDrawable(R.mipmap.ic_main_practice_set);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        titleView.rightText1.setCompoundDrawables(drawable, null, null, null);
        titleView.rightText1.setCompoundDrawablePadding(DeviceUtil.dp2px(getActivity(), 5));
        titleView.rightText1.setOnClickListener(this);
        titleView.rightText1.setVisibility(View.VISIBLE);

        // Shows or hides the law-mode label in rightText3 for the mode stored by
        // UserRouterService.
        setRightLaw(UserRouterService.getModeIsLaw());

        mockLl = view.findViewById(R.id.mock_layout);
        memoryLl = view.findViewById(R.id.memory_layout);
        smartPaperLl = view.findViewById(R.id.smart_paper_layout);
        errorPaperLl = view.findViewById(R.id.practice_error_layout);
        mockIngIv = view.findViewById(R.id.mock_ing_iv);
        mockLl.setOnClickListener(this);
        memoryLl.setOnClickListener(this);
        view.findViewById(R.id.law_memory).setOnClickListener(this);
        smartPaperLl.setOnClickListener(this);
        errorPaperLl.setOnClickListener(this);

        mTopicTypeLayout = view.findViewById(R.id.topic_type_layout);
        mTopicTypeAllTv = view.findViewById(R.id.topic_type_all_tv);
        mTopicTypeTrueTv = view.findViewById(R.id.topic_type_true_tv);
        mTopicTypeSimulateTv = view.findViewById(R.id.topic_type_simulate_tv);
        mTopicTypeAllTv.setOnClickListener(this);
        mTopicTypeTrueTv.setOnClickListener(this);
        mTopicTypeSimulateTv.setOnClickListener(this);

        // Highlights the button that matches the stored topic type before any data arrives.
        updateTopicItem(AppRouterService.getTopicType());

        expandableListView = view.findViewById(R.id.expandable_list_view);
        refresh.setHeaderView(new MyRefreshHeader(getActivity()));
        // A pull (or a startRefresh call elsewhere in this fragment) reloads the whole category
        // tree.
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {

            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                getDataFromNet();
            }
        });

        expandableListView.setEmptyView(emptyView);
        // On an objective tab, the clicked child category is practiced through getTopicFor.
        // Otherwise the child index picks one SubjectiveMType of the group's category. Passing -1
        // for both ids leaves "type" and "categoryId" out of the request and allows the
        // category-list step in getSubjectiveList. For app type 1, listCategoryTree skips the
        // "主观题" volume, so only other app types reach the subjective branch.
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                if (!"主观题".equalsIgnoreCase(adapter.getTitle())) {
                    getTopicFor(volumeList.get(adapter.getCurVolume()).get(groupPosition).getChildren().get(childPosition));
                } else {
                    Category category = volumeList.get(adapter.getCurVolume()).get(groupPosition);
                    getSubjectiveList(-1, -1, category, category.getSubjectiveMTypeList().get(childPosition), null);
                }
                return true;
            }
        });
        expandableListView.setGroupIndicator(null);
        // Expanding and collapsing are done by hand; returning true stops the list from also
        // running its default toggle.
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                if (expandableListView.isGroupExpanded(groupPosition)) {
                    expandableListView.collapseGroup(groupPosition);
                } else {
                    expandableListView.expandGroup(groupPosition);
                }
                return true;
            }
        });

        // The adapter is given the same volumeList instance that listCategoryTree clears and
        // refills. setCurVolume(0, "") starts on the first tab with an empty title.
        adapter = new PracticeAdapter(getActivity(), volumeList, expandableListView);
        adapter.setCurVolume(0, "");
        expandableListView.setAdapter(adapter);
        getDataFromNet();
        // The retry button in the empty or error state re-runs the full category-tree request.
        emptyView.setListener(new EmptyView.OnRefreshClickListener() {
            @Override
            public void onClick() {
                getDataFromNet();
            }
        });
    }

    /**
     * Both counters are seeded in initView from SharedPreferencesUtil.getTopicNum.
     */
    int temTopicNum;
    int topicNum;

    /**
     * Replaces the tab data with one entry per title and re-attaches the select listener, then
     * restores a selection. A pending MainActivity.childType wins and is cleared to -1 once
     * applied. Otherwise the tab that was current before the rebuild is kept if it still exists.
     * Example: tab 2 was current and the new data has 2 tabs; index 2 is out of range, so no
     * selection call is made.
     */
    private void generateTab(List<String> _title) {

        // The sprint badge shows only in the Fakao app while subjectiveDay is between 0 and 30
        // inclusive. For example 30 shows it, while 31 or -1 hides it.
        if (Config.getCurrentAppType() == Config.typeFakao && (MainActivity.subjectiveDay <= 30 && MainActivity.subjectiveDay >= 0)) {
            subSprintIv.setVisibility(View.VISIBLE);
        } else {
            subSprintIv.setVisibility(View.GONE);
        }

        // Read before setTabData replaces the tabs, so the old position can be restored
        // afterwards.
        final int index = tabLayout.getCurrentTab();
        customTabEntityList = new ArrayList<>();
        customTabEntityList.clear();
        for (int i = 0; i < _title.size(); i++) {
            final int finalI = i;
            // Zero icons make each tab text-only; the title is looked up in _title by the captured
            // index.
            CustomTabEntity customTabEntity = new CustomTabEntity() {
                @Override
                public String getTabTitle() {
                    return _title.get(finalI);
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
            customTabEntityList.add(customTabEntity);
        }

        // With no titles, the old tab data and listener stay as they were.
        if (customTabEntityList.size() > 0) {
            tabLayout.setTabData(customTabEntityList);
            tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
                @Override
                public void onTabSelect(int position) {
                    String tabTitle = customTabEntityList.get(position).getTabTitle();
                    // The topic-type bar follows whether the selected tab's title is one of
                    // mShowTopicTypeList.
                    updateTopicShow(mShowTopicTypeList.contains(tabTitle));

                    adapter.setCurVolume(position, tabTitle);
                }

                @Override
                public void onTabReselect(int position) {

                }
            });
            // childType is a one-shot request for a tab. If it is not below the tab count it is
            // left set and is not applied.
            if (MainActivity.childType != -1) {
                if (tabLayout.getTabCount() > 0) {
                    if (MainActivity.childType < tabLayout.getTabCount()) {
                        String tabTitle = customTabEntityList.get(MainActivity.childType).getTabTitle();
                        adapter.setCurVolume(MainActivity.childType, tabTitle);
                        tabLayout.setCurrentTab(MainActivity.childType);
                        updateTopicShow(mShowTopicTypeList.contains(tabTitle));
                        MainActivity.setChildType(-1);
                    }
                }
            } else {
                // This path restores only the tab strip and the topic bar; the adapter keeps the
                // volume it already had.
                if (index >= 0 && index < tabLayout.getTabCount()) {
                    tabLayout.setCurrentTab(index);
                    String tabTitle = customTabEntityList.get(index).getTabTitle();
                    updateTopicShow(mShowTopicTypeList.contains(tabTitle));
                }
            }
        }
    }

    /**
     * isFirst makes the first onResume skip a reload, because onCreateView already started one.
     */
    boolean isFirst = true;
    /**
     * The law mode last applied by refreshListView or setLaw; refreshListView compares against it
     * to skip repeated refreshes.
     */
    int type = 0;
    /**
     * The option picked in the law-mode dialog, stored as list position + 1.
     */
    int ctype = 0;

    @Override
    public void onResume() {
        super.onResume();
        if (!isFirst) {
            getDataFromNet();
            updateView();
        }
        isFirst = false;
        if (MainActivity.childType != -1) {
            if (isFirst) {
                if (tabLayout.getTabCount() > 0) {
                    if (MainActivity.childType < tabLayout.getTabCount()) {
                        String tabTitle = customTabEntityList.get(MainActivity.childType).getTabTitle();
                        adapter.setCurVolume(MainActivity.childType, tabTitle);
                        tabLayout.setCurrentTab(MainActivity.childType);
                        MainActivity activity = (MainActivity) getActivity();
                        MainActivity.setChildType(-1);
                    }
                }
            }
        }

        // Example: on the first resume type is 0. If the stored mode is 1, refreshListView sets
        // type to 1 and refreshes. If the stored mode is 0, it returns at once.
        refreshListView(UserRouterService.getModeIsLaw());
    }

    /**
     * Cancels every held call so that no callback runs against a destroyed fragment; AutoCreateNet
     * is cancelled the same way.
     */
    @Override
    public void onDestroy() {
        if (listTreeCategoryAndTopicNum != null) {
            listTreeCategoryAndTopicNum.cancel();
        }
        if (autoCreateNet != null) {
            autoCreateNet.cancel();
        }
        if (getSubjectiveList != null) {
            getSubjectiveList.cancel();
        }
        if (getSubjectiveSecTabList != null) {
            getSubjectiveSecTabList.cancel();
        }
        if (report != null) {
            report.cancel();
        }
        if (getHomeData != null) {
            getHomeData.cancel();
        }
        super.onDestroy();
    }

    private Call<BaseResponse> listTreeCategoryAndTopicNum;
    private Call<BaseResponse> report;

    /**
     * Builds the request body. needSubjectTree=false is sent only for app type 1, ruserId only
     * when logged in, and isVariant only when the topic type is above 0, so "all" (0) sends no
     * filter. Any earlier request is cancelled first; its onFailure sees isCanceled and returns,
     * so only the newest response updates the screen.
     */
    public void getDataFromNet() {
        emptyView.setLoading();
        isRefreshing = true;
        if (listTreeCategoryAndTopicNum != null) {
            listTreeCategoryAndTopicNum.cancel();
        }

        JSONObject jsonObject = new JSONObject();
        if (AppRouterService.getCurAppType() == 1) {
            jsonObject.put("needSubjectTree", false);
        }
        if (MyApplication.getMyApplication().checkIsLogin()) {
            jsonObject.put("ruserId", UserRouterService.getUserId());
        }
        int type = AppRouterService.getTopicType();
        if (type > 0) {
            jsonObject.put("isVariant", type);
        }

        MyLog.d(TAG, "listTreeCategoryAndTopicNum:" + jsonObject.toString());
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        listTreeCategoryAndTopicNum = RestClient.getTopicApi().listTreeCategoryAndTopicNum(requestBody);
        listTreeCategoryAndTopicNum.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                emptyView.setEmpty();
                isRefreshing = false;
                if (refresh != null) {
                    refresh.finishRefreshing();
                }
                MyLog.d(TAG, "Status Code = " + response.code());
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() == 0) {
                            MyLog.d(TAG, "response = " + JSON.toJSONString(result));
                            JSONArray jsonArray = JSONArray.parseArray(response.body().getData());
                            DBManager.getInstance().saveCategoryArray(getActivity(), jsonArray);
                            // Which key is read depends on the app type. A missing key keeps the
                            // previous mIsShowTopicType, and malformed JSON is ignored. This runs
                            // before listCategoryTree, so the tab rebuild already sees the new
                            // value.
                            if (!TextUtils.isEmpty(result.getExtraData())) {
                                try {
                                    org.json.JSONObject jsonObject = new org.json.JSONObject(result.getExtraData());
                                    if (AppRouterService.getCurAppType() == 1) {
                                        if (jsonObject.has("tabShowMock1")) {
                                            mIsShowTopicType = jsonObject.getBoolean("tabShowMock1");
                                        }
                                    } else if (AppRouterService.getCurAppType() == 2) {
                                        if (jsonObject.has("tabShowMock2")) {
                                            mIsShowTopicType = jsonObject.getBoolean("tabShowMock2");
                                        }
                                    }
                                } catch (JSONException e) {
                                }
                            }

                            listCategoryTree(jsonArray);
                        } else {
                            ResponseDeal.dealResponse(result);
                            JSONArray jsonArray = DBManager.getInstance().getCategoryArray(getActivity());
                            listCategoryTree(jsonArray);
                        }
                    } else {
                        MyLog.d(TAG, "listTreeCategory result == null");
                        JSONArray jsonArray = DBManager.getInstance().getCategoryArray(getActivity());
                        listCategoryTree(jsonArray);
                    }
                } else {
                    ResponseDeal.dealHttpResponse("listTreeCategory", response.code());
                    JSONArray jsonArray = DBManager.getInstance().getCategoryArray(getActivity());
                    listCategoryTree(jsonArray);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A cancelled call means a newer request or onDestroy took over, so the UI is left
                // alone.
                if (call.isCanceled()) {
                    return;
                }
                // A real failure shows the cached tree, switches the empty view to its
                // network-problem state and ends the pull animation.
                JSONArray jsonArray = DBManager.getInstance().getCategoryArray(getActivity());
                listCategoryTree(jsonArray);
                emptyView.setNetProblem();
                isRefreshing = false;
                if (refresh != null) {
                    refresh.finishRefreshing();
                }
                MyLog.e(TAG, "onFailure");
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    private Call<BaseResponse> getHomeData;

    /**
     * Fetches the user's data for the current app type. mockIngIv is shown when the server's
     * current value lies in [showBeginDay, showEndDay). Example: with begin 10 and end 20, a
     * current value of 10 shows it and 20 hides it. Any response with code 0 has its raw data
     * saved to SharedPreferencesUtil, even if the UI update was skipped.
     */
    public void getHomeData() {
        if (getHomeData != null) {
            getHomeData.cancel();
        }
        getHomeData = RestClient.getUserApi().getUserHoner(UserRouterService.getUserId(), AppRouterService.getCurAppType());

        getHomeData.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() == 0) {
                            if (!TextUtils.isEmpty(result.getData())) {
                                UserHonerEntity userHonerEntity = JSON.parseObject(result.getData(), UserHonerEntity.class);
                                // The callback can arrive after the fragment has left its activity
                                // or the user has logged out; in those cases the view is not
                                // changed.
                                if (userHonerEntity != null && getActivity() != null && !isDetached() && MyApplication.getMyApplication().checkIsLogin()) {

                                    if (userHonerEntity != null && userHonerEntity.getGameShow() != null
                                            && (result.getCurrent() >= userHonerEntity.getGameShow().getShowBeginDay() && result.getCurrent() < userHonerEntity.getGameShow().getShowEndDay())) {
                                        mockIngIv.setVisibility(View.VISIBLE);
                                    } else {
                                        mockIngIv.setVisibility(View.GONE);
                                    }

                                }

                            }
                            SharedPreferencesUtil.saveHomeData(getActivity(), result.getData());
                        } else {
                            ResponseDeal.dealResponse(result);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("listCourseGroupByTag", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }


    /**
     * Decides whether the continue bar is shown and what it opens. It combines the last-drawn
     * category id and its LocalDrawTopic from DBManager, the matching Category found in
     * volumeList, and the stored id lists for "practice", "smart_practice" and "error". If the
     * draw topic, the category or the id list is missing, or the list is empty, the bar is hidden.
     * It finishes by passing volumeList to the adapter.
     */
    public void updateView() {
        int lastDrawCategoryId = DBManager.getInstance().queryLastDrawCategoryId(getActivity());
        LocalDrawTopic localDrawTopic = null;
        if (lastDrawCategoryId > 0) {
            localDrawTopic = DBManager.getInstance().queryExamIdByCategory(getActivity(), lastDrawCategoryId);
        }

        Category category = null;
        // A top-level match stops the inner loop. A child match does not, so a later match in the
        // same volume replaces it. The outer loop stops after the first volume that gave a match.
        for (List<Category> categories : volumeList) {
            for (Category category1 : categories) {
                if (category1.getId() == lastDrawCategoryId) {
                    category = category1;
                    break;
                }
                if (category1.getChildren() != null) {
                    for (Category category2 : category1.getChildren()) {
                        if (category2.getId() == lastDrawCategoryId) {
                            category = category2;
                        }
                    }
                }
            }
            if (category != null) {
                break;
            }
        }

        List<Integer> idList = SharedPreferencesUtil.getLastDrawListId(getActivity(), "practice");
        List<Integer> smartIdList = SharedPreferencesUtil.getLastDrawListId(getActivity(), "smart_practice");
        List<Integer> errorIdList = SharedPreferencesUtil.getLastDrawListId(getActivity(), "error");
        int paperId = 0;
        // A non-empty error list marks the continued paper as the error category; otherwise
        // paperId stays 0.
        if (errorIdList != null && errorIdList.size() > 0) {
            paperId = Category.categoryError;
        }

        // A non-empty smart list replaces whatever category was found with a synthetic smart
        // category, the same one the smart tile builds in onClick.
        if (smartIdList != null && smartIdList.size() > 0) {
            localDrawTopic = DBManager.getInstance().queryExamIdByCategory(getActivity(), lastDrawCategoryId);
            category = new Category();
            category.setId(Category.categoryIdSmart);
            category.setName("智能出题");
        }

        LocalDrawTopic finalLocalDrawTopic = localDrawTopic;
        Category finalCategory = category;

        // fall back to the smart list, then to the error list
        if (idList == null) {
            idList = smartIdList != null ? smartIdList : errorIdList;
        }

        final List<Integer> finalIdList = idList;
        int finalPaperId = paperId;
        if (finalLocalDrawTopic == null || finalCategory == null || finalIdList == null || finalIdList.size() == 0) {
            continueLayout.setVisibility(View.GONE);
        } else {
            continueLayout.setVisibility(View.VISIBLE);
            // The plain name is used for the Fashuo app or a smart session; otherwise the volume
            // label is added, "卷一" for volume 1 and "卷二" for any other value.
            if (Config.getCurrentAppType() == Config.typeFashuo || (smartIdList != null && smartIdList.size() > 0)) {
                name.setText(finalCategory.getName());
            } else {
                name.setText(String
                        .format("%s  %s", finalCategory.getName(), finalCategory.getVolume() == 1 ? "卷一" : "卷二"));
            }

            // The progress shows the number of entries stored for this exam against its goal.
            // Example: 12 stored and a goal of 50 give "12/50". A goal of 0 leaves the previous
            // text.
            Map<Integer, LocalDrawTopic> finalLocalDrawTopicMap = DBManager.getInstance().queryLocalDrawTopicMapByExamId(getActivity(), finalLocalDrawTopic.getExamId());

            if (finalLocalDrawTopic.getGoals() > 0) {
                doneNum.setText(String.format("%s/%s", finalLocalDrawTopicMap.size(), finalLocalDrawTopic.getGoals()));
            }

            // The listener captures the values from this run of updateView. One AutoCreateNet is
            // reused and cancelled before each new request.
            continueLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (autoCreateNet == null) {
                        autoCreateNet = new AutoCreateNet(null);
                    }
                    autoCreateNet.cancel();
                    autoCreateNet.getPracticeTopicContinue(getActivity(), finalCategory, finalIdList, finalLocalDrawTopic.getExamId(), finalPaperId);
                }
            });
        }

        adapter.setVolumeList(volumeList);
    }

    /**
     * Each array element with a non-empty "name" and a "contentArray" becomes one tab, and its
     * content becomes that tab's category list. Both lists are appended in the same place, so they
     * stay equal in length and order. For app type 1 the "主观题" element is skipped. volumeList is
     * cleared first, so repeated loads replace the list instead of adding to it.
     */
    public void listCategoryTree(JSONArray jsonArray) {

        volumeList.clear();
        List<String> titleList = new ArrayList<>();

        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject object = jsonArray.getJSONObject(i);
            String title = object.getString("name");
            JSONArray contentArray = object.getJSONArray("contentArray");
            if (AppRouterService.getCurAppType() == 1) {
                if ("主观题".equals(title)) {
                    continue;
                }
            }

            if (!TextUtils.isEmpty(title) && contentArray != null) {
                List<Category> tempList = JSON.parseArray(contentArray.toString(), Category.class);
                volumeList.add(tempList);
                titleList.add(title);
            }
        }
        generateTab(titleList);
        updateView();
    }

    private Call<BaseResponse> getSubjectiveList;

    /**
     * Requires login and a chapter with a non-zero topic count; a null count counts as zero.
     * PracticeResultActivity.countEnter is reset to 1 before the practice is requested.
     */
    public void getTopicFor(final Category category) {
        if (!MyApplication.getMyApplication().checkIsLogin()) {
            DialogUtil.showNoLoginDialog(getActivity());
            return;
        }
        if (category.getTopicNum() == null || category.getTopicNum() == 0) {
            MyApplication.getMyApplication().toast("当前章节下题目数量为0", Toast.LENGTH_SHORT);
            return;
        }
        // Cancels the previous practice request if one exists, or creates the shared AutoCreateNet
        // on first use.
        if (autoCreateNet != null) {
            autoCreateNet.cancel();
        } else {
            autoCreateNet = new AutoCreateNet(null);
        }
        PracticeResultActivity.countEnter = 1;
        autoCreateNet.getPracticeTopic(getActivity(), category);
    }

    /**
     * Requests page 1 (20 rows) of subjective questions for a category and mtype; "type" and
     * "categoryId" are sent only when id or typeId is above 0. The Fashuo app and the other apps
     * use different endpoints. On the first pass (id < 0), if the first entry in extraData has
     * isShowCate set, the request is handed to getSecTabList with that entry's id instead of
     * opening the list.
     */
    private void getSubjectiveList(int id, int typeId, Category category, Category.SubjectiveMType type, String subjectiveCateList) {
        LogUtils.d("mType = " + GsonUtils.toJson(type));
        if (!MyApplication.getMyApplication().checkIsLogin()) {
            DialogUtil.showNoLoginDialog(getActivity());
            return;
        }

        // Every callback path below calls removeLoading, including a cancelled onFailure.
        addLoading();

        if (getSubjectiveList != null) {
            getSubjectiveList.cancel();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("subject", category.getId());
        jsonObject.put("pageRow", 20);
        jsonObject.put("mtype", type.getMtype());
        jsonObject.put("pageNum", 1);
        jsonObject.put("needType", true);
        if (id > 0) {
            jsonObject.put("type", id);
        }
        if (typeId > 0) {
            jsonObject.put("categoryId", typeId);
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        if (Config.getCurrentAppType() == Config.typeFashuo) {
            getSubjectiveList = RestClient.getNewStudyApi().getSubjectiveByCategory(requestBody);
        } else {
            getSubjectiveList = RestClient.getNewStudyApi().getSubjectListByCategoryId(requestBody);
        }
        getSubjectiveList.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(TAG, "Status Code = " + response.code());
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() == 0) {
                            if (!TextUtils.isEmpty(result.getExtraData())) {
                                List<SubCategoryBean> mCategoryAllList = JSON.parseArray(result.getExtraData(), SubCategoryBean.class);
                                if (mCategoryAllList != null && !mCategoryAllList.isEmpty() && mCategoryAllList.get(0).isShowCate() && id < 0) {
                                    getSecTabList(category, type, mCategoryAllList.get(0).getId(), true, result.getExtraData());
                                    removeLoading();
                                    return;
                                }
                            }
                            removeLoading();
                            if (!TextUtils.isEmpty(result.getData())) {
                                JSONObject jsonObject = JSON.parseObject(result.getData());
                                JSONArray jsonArray = jsonObject.getJSONArray("list");
                                // A missing list always ends in the empty toast. An empty list
                                // does so only when id <= 0, so a filtered second pass with no
                                // rows still opens the list screen.
                                if (jsonArray == null || (jsonArray.size() <= 0 && id <= 0)) {
                                    MyApplication.getMyApplication().toast("当前章节下题目数量为0", Toast.LENGTH_SHORT);
                                } else {

                                    // Fashuo responses that carry extraData open the list with the
                                    // category data and reset SubjectiveResultActivity.countEnter.
                                    // Others reset SubjectiveResultActivity1.countEnter instead.
                                    // In both cases the page size 20 matches the request.
                                    if (Config.getCurrentAppType() == Config.typeFashuo && !TextUtils.isEmpty(result.getExtraData())) {
                                        SubjectiveResultActivity.countEnter = 1;
                                        SubjectiveListActivity.startInstanceActivity(getActivity(), jsonArray.toString(), result.getExtraData(), JSON.toJSONString(category), 20, type.getMtype(), SubjectiveListActivity.typePractice);
                                    } else {
                                        SubjectiveResultActivity1.countEnter = 1;
                                        SubjectiveListActivity.startInstanceActivity(getActivity(), jsonArray.toString(), JSON.toJSONString(category), 20, type.getMtype(), SubjectiveListActivity.typePractice);
                                    }
                                }
                            } else {
                                MyApplication.getMyApplication().toast("当前章节下题目数量为0", Toast.LENGTH_SHORT);
                            }
                        } else {
                            ResponseDeal.dealResponse(result);
                            removeLoading();
                        }
                    } else {
                        removeLoading();
                        MyLog.d(TAG, "getSubjectiveList result == null");
                    }
                } else {
                    removeLoading();
                    ResponseDeal.dealHttpResponse("getSubjectiveList", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                MyLog.e(TAG, "getSubjectiveList onFailure");
                t.printStackTrace();
                removeLoading();
                if (call.isCanceled()) {
                    return;
                }
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    private Call<BaseResponse> getSubjectiveSecTabList;

    /**
     * Second-level tabs for a subjective type are cached in the static
     * SubjectiveListActivity.mSecTabBeanMap, keyed by id. When a fetch is required and nothing is
     * cached, getSubjectiveCategoryNum is called and its result stored first. Both routes then
     * re-enter getSubjectiveList with this id and the typeId from getUpdateSecTabStr(id). If that
     * id is not negative, the follow-up call skips the category step.
     */
    private void getSecTabList(Category category, Category.SubjectiveMType type, int id, boolean subjectiveCateList, String extra) {

        ArrayList<SubCategorySecendBean> mSecTabAllList = SubjectiveListActivity.mSecTabBeanMap.get(id);
        if (subjectiveCateList && (mSecTabAllList == null || mSecTabAllList.isEmpty())) {
            addLoading();
            if (getSubjectiveSecTabList != null) {
                getSubjectiveSecTabList.cancel();
            }

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ruserId", UserRouterService.getUserId());
            jsonObject.put("subject", category.getId());
            jsonObject.put("pageRow", 20);
            jsonObject.put("mtype", type.getMtype());
            jsonObject.put("type", id);
            jsonObject.put("pageNum", 1);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
            getSubjectiveSecTabList = RestClient.getNewStudyApi().getSubjectiveCategoryNum(requestBody);
            getSubjectiveSecTabList.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    if (response.isSuccessful()) {
                        BaseResponse result = response.body();
                        if (result != null) {
                            if (result.getCode() == 0) {
                                // A successful response with empty data stores nothing and opens
                                // no list; only the loading indicator is removed.
                                if (!TextUtils.isEmpty(result.getData())) {
                                    ArrayList<SubCategorySecendBean> categorySecendBeanArrayList = GsonUtils.fromJson(result.getData(), new TypeToken<List<SubCategorySecendBean>>() {
                                    }.getType());
                                    SubjectiveListActivity.mSecTabBeanMap.put(id, categorySecendBeanArrayList);
                                    getSubjectiveList(id, SubjectiveListActivity.getUpdateSecTabStr(id), category, type, extra);
                                }
                                removeLoading();
                            } else {
                                ResponseDeal.dealResponse(result);
                                removeLoading();
                            }
                        } else {
                            removeLoading();
                        }
                    } else {
                        removeLoading();
                        ResponseDeal.dealHttpResponse("getSubjectiveList", response.code());
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    t.printStackTrace();
                    removeLoading();
                    if (call.isCanceled()) {
                        return;
                    }
                    MyApplication.getMyApplication().toastNetFailure();
                }
            });
        } else {
            getSubjectiveList(id, SubjectiveListActivity.getUpdateSecTabStr(id), category, type, extra);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // When the fragment is shown again, showOrNotGuid checks whether the guide still needs to
        // be shown.
        super.onHiddenChanged(hidden);
        if (!hidden) {
            showOrNotGuid();
        }
    }

    LinearLayout smartPaperLl;
    LinearLayout errorPaperLl;
    private AutoCreateNet autoCreateNet;

    /**
     * Every tap except search requires login and otherwise shows the login dialog. The memory tile
     * also sends the "A0305" event and the mock tile the "A0304" event through SellaTiaCollect
     * before navigating.
     */
    @Override
    public void onClick(View v) {
        if (!MyApplication.getMyApplication().checkIsLogin() && v.getId() != R.id.right_text2_) {
            DialogUtil.showNoLoginDialog(getActivity());
            return;
        }
        switch (v.getId()) {
            case R.id.law_memory:
                LawMemoryActivity.startInstanceActivity(getActivity());
                break;
            case R.id.memory_layout:
                if (MyApplication.getMyApplication().checkIsLogin()) {
                    SellaTiaCollect.$click(getContext(), "A0305");
                    MemoryMainActivity.startInstanceActivity(getActivity());
                } else {
                    DialogUtil.showNoLoginDialog(getActivity());
                }

                break;
            case R.id.mock_layout:
                SellaTiaCollect.$click(getContext(), "A0304");

                ARouter.getInstance().build("/MOCK/MOCK_ACT_MAP").navigation();
                break;
            case R.id.smart_paper_layout:
                if (autoCreateNet != null) {
                    autoCreateNet.cancel();
                } else {
                    autoCreateNet = new AutoCreateNet(null);
                }
                // The smart tile builds a synthetic category with categoryIdSmart and the "智能出题"
                // name; updateView uses the same values for its continue bar.
                Category category = new Category();
                category.setId(Category.categoryIdSmart);
                category.setName("智能出题");
                autoCreateNet.getPracticeTopic(getActivity(), category);
                break;
            case R.id.practice_error_layout:
                CollectionActivity.startInstanceActivity(getActivity(), 3);
                break;
            case R.id.right_text1_:
                ARouter.getInstance().build("/SETTING/GLOBAL_SET_ACT_MAP").navigation();
                break;
            case R.id.right_text2_:
                ARouter.getInstance().build("/SEARCH/SEARCH_ACT_MAP").withInt("type", SearchRouterService.getTypeNormal()).withInt("defaultSearchType", 1).navigation(getActivity(), 1021);
                break;
            case R.id.right_text3_:
                setLaw();
                break;
            case R.id.to_subjective_layout:
                AppRouterService.openMain(getContext(), 0, 1);
                break;
            case R.id.topic_type_all_tv:
                // Each topic-type button acts only when the stored type changes: it stores the new
                // type, highlights the button and reloads the tree, whose request then carries the
                // new isVariant filter.
                if (AppRouterService.getTopicType() != 0) {
                    AppRouterService.updateTopicType(0);
                    updateTopicItem(0);
                    refresh.startRefresh();
                }
                break;
            case R.id.topic_type_true_tv:
                if (AppRouterService.getTopicType() != 1) {
                    AppRouterService.updateTopicType(1);
                    updateTopicItem(1);
                    refresh.startRefresh();
                }
                break;
            case R.id.topic_type_simulate_tv:
                if (AppRouterService.getTopicType() != 2) {
                    AppRouterService.updateTopicType(2);
                    updateTopicItem(2);
                    refresh.startRefresh();
                }
                break;
            default:
                break;
        }
    }

    /**
     * A negative type skips the early return and leaves this.type unchanged, so the current mode
     * is written back and the list is refreshed anyway. Example: with this.type 2,
     * refreshListView(2) returns at once, while refreshListView(-1) writes 2 and refreshes. A
     * positive new value is stored, written through UserRouterService and refreshed.
     */
    public void refreshListView(int type) {
        if (type >= 0 && this.type == type) {
            return;
        }
        if (type > 0) {
            this.type = type;
        }
        if (this.type > 0) {
            UserRouterService.updateModdeIsLaw(this.type);
        }
        setRightLaw(UserRouterService.getModeIsLaw());
        refresh.startRefresh();
    }

    /**
     * Only app type 2 shows the label: mode 1 and any value above 2 show "法学", mode 2 shows "非法学".
     * A mode of 0 or below hides the label; a positive mode under another app type leaves it as it
     * was.
     */
    private void setRightLaw(int type) {
        if (type > 0) {
            if (AppRouterService.getCurAppType() == 2) {
                if (type == 1) {
                    titleView.rightText3.setText("法学");
                } else if (type == 2) {
                    titleView.rightText3.setText("非法学");
                } else {
                    titleView.rightText3.setText("法学");
                }
                titleView.rightText3.setTextColor(getResources().getColor(R.color.text_1A8FF6));
                titleView.rightText3.setTextSize(13);
                titleView.rightText3.setGravity(Gravity.CENTER);
                Drawable drawable = getResources().getDrawable(R.mipmap.ic_app_practice_fashuo_law);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                titleView.rightText3.setCompoundDrawables(drawable, null, null, null);
                titleView.rightText3.setCompoundDrawablePadding(DeviceUtil.dp2px(getActivity(), 5));
                titleView.rightText3.setOnClickListener(this);
                titleView.rightText3.setVisibility(View.VISIBLE);
            }
        } else {
            titleView.rightText3.setVisibility(View.GONE);
        }
    }

    /**
     * Opens a two-option dialog, preselecting the stored mode minus one. A tap stores the choice
     * as position + 1 (0 becomes 1, 1 becomes 2). Confirming posts modeIsLaw through
     * SettingRouterService with ACTION_APP_PRACTICE_POST_GLOBAL_LAW and records the choice in
     * type. The cast requires the host activity to be a BaseActivity.
     */
    private void setLaw() {
        List<String> mActionList = new ArrayList<>(3);
        mActionList.add("法学");
        mActionList.add("非法学");
        ctype = UserRouterService.getModeIsLaw();
        DialogHint.showListDialog(getContext(), "设置出题范围", "我们针对性的区分了法学和非法学的题目， 请根据需要选择出题范围。", "出题范围影响：练习-智能出题、客观题、主观题", mActionList, ctype - 1, null, "确定", null, new BaseHintDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                HashMap<String, Object> params = new HashMap<>(1);
                params.put("modeIsLaw", ctype);
                SettingRouterService.setGlobal((BaseActivity) getActivity(), PracticeHomeFragment.ACTION_APP_PRACTICE_POST_GLOBAL_LAW, UserRouterService.getUserId(), params);
                type = ctype;
            }
        }, new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                ctype = position + 1;
            }
        });
    }

    /**
     * Action tag passed to SettingRouterService.setGlobal with the law-mode post.
     */
    public static final String ACTION_APP_PRACTICE_POST_GLOBAL_LAW = "ACTION_APP_PRACTICE_POST_GLOBAL_LAW";

    /**
     * Starts the pull-to-refresh from code; its listener then calls getDataFromNet.
     */
    private void refresh() {
        refresh.startRefresh();
    }

    /**
     * The bar is visible only when the server allows it and the current tab title is in
     * mShowTopicTypeList.
     */
    private void updateTopicShow(boolean isShowTopicType) {
        mTopicTypeLayout.setVisibility(mIsShowTopicType && isShowTopicType ? View.VISIBLE : View.GONE);
    }

    /**
     * Gives the chosen button (0 all, 1 true, 2 simulate) the filled blue style and the other two
     * the white style; any other value leaves the styling unchanged.
     */
    private void updateTopicItem(int type) {
        if (type == 0) {
            mTopicTypeAllTv.setTextColor(Color.parseColor("#ffffff"));
            mTopicTypeAllTv.setBackgroundResource(R.drawable.shape_round5_1a8ff6);
            mTopicTypeTrueTv.setTextColor(Color.parseColor("#333333"));
            mTopicTypeTrueTv.setBackgroundResource(R.drawable.shape_round5_ffffff);
            mTopicTypeSimulateTv.setTextColor(Color.parseColor("#333333"));
            mTopicTypeSimulateTv.setBackgroundResource(R.drawable.shape_round5_ffffff);
        } else if (type == 1) {
            mTopicTypeAllTv.setTextColor(Color.parseColor("#333333"));
            mTopicTypeAllTv.setBackgroundResource(R.drawable.shape_round5_ffffff);
            mTopicTypeTrueTv.setTextColor(Color.parseColor("#ffffff"));
            mTopicTypeTrueTv.setBackgroundResource(R.drawable.shape_round5_1a8ff6);
            mTopicTypeSimulateTv.setTextColor(Color.parseColor("#333333"));
            mTopicTypeSimulateTv.setBackgroundResource(R.drawable.shape_round5_ffffff);
        } else if (type == 2) {
            mTopicTypeAllTv.setTextColor(Color.parseColor("#333333"));
            mTopicTypeAllTv.setBackgroundResource(R.drawable.shape_round5_ffffff);
            mTopicTypeTrueTv.setTextColor(Color.parseColor("#333333"));
            mTopicTypeTrueTv.setBackgroundResource(R.drawable.shape_round5_ffffff);
            mTopicTypeSimulateTv.setTextColor(Color.parseColor("#ffffff"));
            mTopicTypeSimulateTv.setBackgroundResource(R.drawable.shape_round5_1a8ff6);
        }
    }

    /**
     * The title view is null until initView has run. The guide is shown only while the MMKV flag
     * is still true (its default) and guidLayout has fewer than two children. The flag is cleared
     * before anything is shown, so a later layout pass cannot show it again. App type 1 first
     * shows a notice dialog and builds the overlay only after the user confirms it.
     */
    private void showOrNotGuid() {
        if (titleView == null) {
            return;
        }

        MMKV mmkv = MMKV.defaultMMKV();
        boolean showGuid = mmkv.getBoolean("main_practice_set_show_guid", true);
        if (guidLayout.getChildCount() < 2 && showGuid) {
            mmkv.putBoolean("main_practice_set_show_guid", false);
            if (AppRouterService.getCurAppType() == 1) {
                String msg = "学员你好，为了让大家能够更加便利的学习和练习。我们现在把主观题相关的题库和练习功能都整合到了主观题专区中。如果有主观题的练习需求，请在学习页面上方切换到 主观题专区进行练习。感谢大家对星河学堂的支持。";
                DialogHint.showDialog(getContext(), "温馨提示", msg, null, "知道了", null, new BaseHintDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        showGuidLayout();
                    }
                });
            } else {
                showGuidLayout();
            }
        }
    }

    /**
     * Builds a copy of the settings button at the same size and window position as rightText1,
     * puts it first in guidLayout and shows the overlay; a tap anywhere on the overlay hides it.
     */
    private void showGuidLayout() {
        TextView textView = new TextView(getContext());
        textView.setText("设置");
        textView.setTextColor(getResources().getColor(R.color.text_dark));
        textView.setTextSize(13);
        textView.setGravity(Gravity.CENTER);
        Drawable drawable = getResources().getDrawable(R.mipmap.ic_main_practice_set);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(drawable, null, null, null);
        textView.setCompoundDrawablePadding(DeviceUtil.dp2px(getActivity(), 5));
        textView.setVisibility(View.VISIBLE);
        textView.setBackgroundResource(R.drawable.shape_round15_white);
        textView.setPadding(ConvertUtils.dp2px(12), 0, ConvertUtils.dp2px(12), 0);

        // getLocationInWindow gives real coordinates only after layout, which is why this runs
        // from the layout listener or the dialog callback. The margins line up with the real
        // button only while guidLayout's origin sits at the window origin.
        final int[] location = new int[2];
        titleView.rightText1.getLocationInWindow(location);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(titleView.rightText1.getWidth(), titleView.rightText1.getHeight());
        lp.leftMargin = location[0];
        lp.topMargin = location[1];
        textView.setLayoutParams(lp);
        guidLayout.addView(textView, 0);
        guidLayout.setVisibility(View.VISIBLE);
        guidLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guidLayout.setVisibility(View.GONE);
            }
        });
    }

}
