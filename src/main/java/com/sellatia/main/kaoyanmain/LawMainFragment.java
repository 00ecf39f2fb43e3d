/*
 * Builds one home-screen page for a single type value (mType), with a plan card, a last-study
 * card, a target view, an open-class banner and a two-column recommendation grid. A
 * pull-to-refresh runs refreshData, which asks the parent MainFragment's presenter for each
 * section; the answers arrive through the public callbacks, and each callback first drops calls
 * whose type differs from mType. homePlan and homeOtherPlan install click handlers that check
 * course-package access over MainHttp and hand the answer to coursePkgAuthResult, which opens the
 * course through toPlanStudy or toCourseStudy. updatePlanCardView restyles the plan card for six
 * card states, and each of the fragment's own methods other than the constructors logs its name
 * through LogSaveManager.
 */
package com.sellatia.main.kaoyanmain;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.base.BaseActivity;
import com.sellatia.base.BaseFragment;
import com.sellatia.bean.UserInfoResp;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.main.R;
import com.sellatia.main.R2;
import com.sellatia.main.bean.CoursePkgAuth;
import com.sellatia.main.bean.HomePlan;
import com.sellatia.main.bean.HomeRecommend;
import com.sellatia.main.bean.OpenClassInfo;
import com.sellatia.main.http.MainHttp;
import com.sellatia.main.http.studydata.StudyData;
import com.sellatia.main.main.HomeRecommendAdapter;
import com.sellatia.main.main.MainFragment;
import com.sellatia.main.main.MainFragmentContract;
import com.sellatia.main.view.ClassInfo;
import com.sellatia.routercore.SellaTiaCollect;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.widget.MyRefreshHeader;
import com.sellatia.widget.dialog.NormalDialog;
import com.sellatia.widget.flowplay.FloatingView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Several instances can live under the same parent, one per type value, all sharing the parent's
 * presenter. That is why every result callback takes the type or index it belongs to and compares
 * it with mType before touching any view.
 */
public class LawMainFragment extends BaseFragment {

    /**
     * Filled lazily by getPresenter from the parent fragment rather than created here, so every
     * request from this page goes through the parent's presenter.
     */
    MainFragmentContract.Presenter mPresenter;

    /**
     * Defaults to 1 when no "type" argument was supplied; onCreateView overwrites it from the
     * arguments before any request is made, so the filters in the callbacks see the final value.
     */
    private int mType = 1;

    /**
     * Fields bound by ButterKnife in onCreateView; they are null until ButterKnife.bind has run,
     * so any callback reaching them earlier would fail.
     */
    @BindView(R2.id.home_recycler)
    RecyclerView homeRecycler;
    @BindView(R2.id.refresh)
    TwinklingRefreshLayout refresh;
    @BindView(R2.id.scrollView)
    NestedScrollView scrollView;

    @BindView(R2.id.plan_empty_tip_tv)
    TextView planEmptyTipTv;
    @BindView(R2.id.plan_name_tv)
    TextView planNameTv;
    @BindView(R2.id.plan_course_name_tv)
    TextView planCourseNameTv;
    @BindView(R2.id.plan_status_iv)
    ImageView planStatusIv;
    @BindView(R2.id.plan_count_tv)
    TextView planCountTv;
    @BindView(R2.id.plan_vip_logo_iv)
    ImageView planVipLogoIv;
    @BindView(R2.id.plan_record_layout)
    ConstraintLayout planRecordLayout;

    @BindView(R2.id.plan_classroom_layout)
    ConstraintLayout planClassroomLayout;
    @BindView(R2.id.class_name_tv)
    TextView classNameTv;
    @BindView(R2.id.course_continue_tv)
    TextView courseContinueTv;
    @BindView(R2.id.course_buy_tv)
    TextView courseBuyTv;
    @BindView(R2.id.course_title_tv)
    TextView courseTitleTv;
    @BindView(R2.id.course_tag_tv)
    TextView courseTagTv;
    @BindView(R2.id.course_record_layout)
    View courseRecordLayout;

    /**
     * Shows the rates, counts and day total pushed by updateStudyData, or its reset state when no
     * data is available.
     */
    @BindView(R2.id.mTargetView)
    TargetView mTargetView;

    @BindView(R2.id.open_class_bg_view)
    View mOpenClassBgView;
    @BindView(R2.id.open_class_tip_tv)
    TextView mOpenClassTipTv;
    @BindView(R2.id.open_class_name_iv)
    ImageView mOpenClassNameIv;
    @BindView(R2.id.open_class_go_tv)
    TextView mOpenClassGoTv;
    @BindView(R2.id.open_class_name_tv)
    TextView mOpenClassNameTv;
    @BindView(R2.id.open_class_layout)
    RelativeLayout mOpenClassLayout;
    @BindView(R2.id.home_recommend_tv)
    TextView mHomeRecommendTv;


    /**
     * Created in initView over recommendList and fed by recommendResult; recommendResult reads its
     * item count to decide whether the section title is shown.
     */
    HomeRecommendAdapter recommendAdapter;
    /**
     * Starts empty and is handed to the adapter at construction, so the grid shows nothing until
     * the first recommendation result arrives.
     */
    List<HomeRecommend> recommendList = new ArrayList<>();
    /**
     * Lets onResume skip its reload on the first resume, because initView has already started a
     * refresh for the initial load; every later resume reloads all sections.
     */
    boolean isFirst = true;

    /**
     * No-argument constructor for framework recreation; the type saved by the other constructor
     * comes back through the restored arguments, and without arguments mType stays at 1.
     */
    public LawMainFragment() {

    }

    /**
     * Puts the type into the arguments Bundle instead of a field, so it survives the fragment
     * being destroyed and recreated; onCreateView reads it back under the key "type".
     */
    public LawMainFragment(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        setArguments(bundle);
    }

    /**
     * Only logs and defers to the base class; all view work waits for onCreateView.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO, "/LawMainFragment", "method:onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO, "/LawMainFragment", "method:onCreateView");
        // Inflates without attaching to the container (last argument false) and returns the root,
        // leaving the attach step to the fragment framework.
        View rootView = inflater.inflate(R.layout.fragment_main_kaoyan_law, container, false);
        // Binding must come before initView, which uses the bound refresh layout and recycler
        // straight away.
        ButterKnife.bind(this, rootView);

        // mType is read before initView because initView starts the first refresh, and refreshData
        // sends mType with every request.
        if (getArguments() != null) {
            mType = getArguments().getInt("type");
        }

        initView();

        return rootView;
    }

    /**
     * Sets up pull-to-refresh and the recommendation grid, then starts a refresh so the page loads
     * its data as soon as the view exists.
     */
    private void initView() {
        LogSaveManager.getInstance().record(Log.INFO, "/LawMainFragment", "method:initView");
        refresh.setHeaderView(new MyRefreshHeader(getActivity()));
        // Each pull-down gesture, and the startRefresh call at the end of this method, comes
        // through this listener and reloads every section with refreshData; disCurLoading later
        // stops the spinner.
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                refreshData();
            }
        });
        // Two columns, so the recommendation items fill the grid two per row.
        homeRecycler.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recommendAdapter = new HomeRecommendAdapter(getContext(), recommendList, 0);
        homeRecycler.setAdapter(recommendAdapter);
        // The cast requires the hosting activity to be a BaseActivity; the adapter receives it for
        // its own use.
        recommendAdapter.setActivity((BaseActivity) getActivity());

        // Starts the first load programmatically; onResume relies on this and skips its own reload
        // the first time through isFirst.
        refresh.startRefresh();
    }

    @Override
    public void onDestroyView() {
        LogSaveManager.getInstance().record(Log.INFO, "/LawMainFragment", "method:onDestroyView");
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        LogSaveManager.getInstance().record(Log.INFO, "/LawMainFragment", "method:onDestroy");
        super.onDestroy();
    }

    /**
     * When the fragment becomes visible again (hidden is false) it returns to the top; hiding it
     * changes nothing.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        LogSaveManager.getInstance().record(Log.INFO, "/LawMainFragment", "method:onHiddenChanged");
        super.onHiddenChanged(hidden);
        if (!hidden) {
            backTop();
        }
    }

    /**
     * Posts the scroll to the UI thread through the activity, so it needs getActivity() to return
     * an attached activity when called.
     */
    private void backTop() {
        LogSaveManager.getInstance().record(Log.INFO, "/LawMainFragment", "method:backTop");
        getActivity().runOnUiThread(() -> {
            LogSaveManager.getInstance().record(Log.INFO, "/LawMainFragment", "method:lambda$backTop$11");
            // The scroll is skipped if the bound scroll view is not set, for example before
            // binding.
            if (scrollView != null) {
                scrollView.scrollTo(0, 0);
            }
        });
    }

    /**
     * Applies study statistics for one type; a null studyData resets the target view, otherwise
     * the three progress values, three value/standard text pairs and the day count are pushed.
     */
    public void updateStudyData(int index, StudyData studyData) {
        LogSaveManager.getInstance().record(Log.INFO, "/LawMainFragment", "method:updateStudyData");
        if (mType != index) {
            return;
        }
        if (mTargetView != null) {
            // Null means no statistics for this type, so the view is cleared instead of keeping
            // figures left from an earlier load.
            if (studyData == null) {
                mTargetView.reset();
            } else {
                mTargetView.updateRateProgress(studyData.getScoreRateRate());
                mTargetView.updateTopicProgress(studyData.getTopicNumRate());
                mTargetView.updateTimeProgress(studyData.getUseTimeRate());

                // Each label pairs the user's value with the standard's value; the rate gets a
                // percent sign, e.g. a score rate of 75 shows as "75%" next to the standard as
                // plain text. getStandard() must be non-null here.
                mTargetView.updateRatePercent(studyData.getScoreRate() + "%", studyData.getStandard().getScoreRate() + "");
                mTargetView.updateTopicNum(studyData.getTopicNum() + "", studyData.getStandard().getTopicNum() + "");
                mTargetView.updateTimeMinute(studyData.getUseTime() + "", studyData.getStandard().getUseTime() + "");
                mTargetView.updateDays(studyData.getStudyDayNum());
            }
        }
    }

    /**
     * Issues every data request for this page's type. Results are delivered asynchronously to the
     * callbacks below, so the order of these calls does not fix the order in which sections
     * update.
     */
    public void refreshData() {
        LogSaveManager.getInstance().record(Log.INFO, "/LawMainFragment", "method:refreshData");
        getPresenter().getHomeCountTime(mType);
        getPresenter().getHomeRecommend(mType, mType, 4);
        // Plan, other-plan and today's-learning requests are only made for a logged-in user; a
        // guest gets no plan requests at all.
        if (UserRouterService.isUserLogin()) {
            getPresenter().getHomePlan(mType);
            getPresenter().getHomeOtherPlan(mType);
            getPresenter().getRuserLearnOfToday(mType);
        } else {
            // For a guest the last-study card is filled locally with a null plan, which shows the
            // buy-package state and a click that opens the main screen.
            homeOtherPlan(mType, null);
        }
        // The open-class banner is requested whether or not a user is logged in.
        getPresenter().getOpenClassInfo(mType);
    }

    /**
     * 刷新
     */
    public void disCurLoading(int index) {
        LogSaveManager.getInstance().record(Log.INFO, "/LawMainFragment", "method:disCurLoading");
        // Stops the refresh spinner only for this page's type, so a load finishing on another page
        // leaves this one spinning until its own result arrives.
        if (mType != index) {
            return;
        }
        refresh.finishRefreshing();
    }

    public void showCurLoading(int index) {
        LogSaveManager.getInstance().record(Log.INFO, "/LawMainFragment", "method:showCurLoading");
        if (mType != index) {
            return;
        }
    }

    /**
     * 推荐课程
     */
    public void recommendResult(int index, List<HomeRecommend> list) {
        // Replaces the grid contents with the new list for this type; a null list keeps whatever
        // was shown before.
        LogSaveManager.getInstance().record(Log.INFO, "/LawMainFragment", "method:recommendResult");
        if (mType != index) {
            return;
        }
        if ((recommendAdapter != null) && (list != null)) {
            recommendAdapter.refreshData(list);
        }

        // The section title follows the adapter's count after the update: with 0 items it is GONE,
        // with any items VISIBLE. With no adapter the count is treated as 0.
        int itemCount = recommendAdapter != null ? recommendAdapter.getItemCount() : 0;
        mHomeRecommendTv.setVisibility(itemCount <= 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * The first resume only clears isFirst; each later resume, such as returning from a course
     * page, reloads all sections through refreshData.
     */
    @Override
    public void onResume() {
        LogSaveManager.getInstance().record(Log.INFO, "/LawMainFragment", "method:onResume");
        super.onResume();

        if (!isFirst) {
            refreshData();
        }

        isFirst = false;
    }

    @OnClick({R2.id.jump_choose_school_tv, R2.id.zexiao_layout, R2.id.open_class_go_tv, R2.id.open_class_name_tv, R2.id.recite_layout})
    public void onViewClicked(View view) {
        LogSaveManager.getInstance().record(Log.INFO, "/LawMainFragment", "method:onViewClicked");
        int i = view.getId();
        if (i == R.id.jump_choose_school_tv || i == R.id.zexiao_layout) {
            UserRouterService.openChooseSchool(getActivity());
        } else if (i == R.id.open_class_go_tv || i == R.id.open_class_name_tv) {
            if (UserRouterService.isUserLogin()) {
                ARouter.getInstance().build("/CLASSES/INTRODUCE_ACT_MAP").navigation();
            } else {
                UserRouterService.goLoginPage(getActivity());
            }
        } else if (i == R.id.recite_layout) {
            getPresenter().checkReciteAuth(mType);
        }
    }

    /**
     * Fills the last-study card. A plan with a non-null id shows the continue button with the
     * plan's name and tag; a null plan or a null id shows the buy button and a fallback title.
     */
    public void homeOtherPlan(int type, HomePlan plan) {
        LogSaveManager.getInstance().record(Log.INFO, "/LawMainFragment", "method:homeOtherPlan");
        if (mType != type) {
            return;
        }

        if ((plan != null) && (plan.getId() != null)) {
            courseBuyTv.setVisibility(View.INVISIBLE);
            courseContinueTv.setVisibility(View.VISIBLE);

            // An empty or null plan name falls back to a fixed title, so the card never shows an
            // empty heading.
            if (!TextUtils.isEmpty(plan.getName())) {
                courseTitleTv.setText(plan.getName());
            } else {
                courseTitleTv.setText("上次学习");
            }

            if (!TextUtils.isEmpty(plan.getTag())) {
                courseTagTv.setVisibility(View.VISIBLE);
                courseTagTv.setText(plan.getTag());
            } else {
                courseTagTv.setVisibility(View.INVISIBLE);
            }

            // The listener keeps the plan captured at this point, so a click always uses the plan
            // from the latest call that reached this branch. Login is checked again at click time,
            // since it can change after the card is drawn.
            courseRecordLayout.setOnClickListener(v -> {
                LogSaveManager.getInstance().record(Log.INFO, "/LawMainFragment", "method:lambda$homeOtherPlan$10");
                if (!UserRouterService.isUserLogin()) {
                    AppRouterService.showNoLoginDialog(getContext());
                    return;
                }
                // Type 3 plans go to the goods page by plan id with an empty first argument; any
                // other type needs a positive course package id and is first checked over the
                // network.
                if (plan.getType() == 3) {
                    AppRouterService.getGoodsToCampByGoodsId((BaseActivity) getContext(), "", plan.getId());
                } else if ((plan.getCoursePackId() != null) && (plan.getCoursePackId() > 0)) {
                    // The access check runs asynchronously; on success its data and the response's
                    // current time go to coursePkgAuthResult with mode 1, which opens the course
                    // through toCourseStudy. On failure the server message is shown as a toast.
                    MainHttp.checkCoursePkgAuth(UserRouterService.getUserId(), plan.getId(), plan.getCoursePackId(), plan.getCourseId())
                            .subscribe(new ApiObserver<BaseResponse<CoursePkgAuth>>()
                            {
                                @Override
                                public void apiError(BaseResponse<Object> errResp) {
                                    ToastUtils.showShort(errResp.getMsg());
                                }

                                @Override
                                public void apiSuc(BaseResponse<CoursePkgAuth> response) {
                                    coursePkgAuthResult(response.getData(), response.getCurrent(), plan, 1);
                                }
                            });
                } else {
                    // Reached when the course package id is null or not positive; the user only
                    // sees a toast asking them to refresh.
                    ToastUtils.showShort("学习包信息异常，请刷新重试");
                }
            });
        } else {
            courseTitleTv.setText("获取学习包");
            courseTagTv.setVisibility(View.INVISIBLE);
            courseBuyTv.setVisibility(View.VISIBLE);
            courseContinueTv.setVisibility(View.INVISIBLE);

            // With no plan the card only offers opening the main screen with argument 1; no login
            // check is made here.
            courseRecordLayout.setOnClickListener(v -> {
                LogSaveManager.getInstance().record(Log.INFO, "/LawMainFragment", "method:lambda$homeOtherPlan$9");
                AppRouterService.openMain(getContext(), 1);
            });
        }

    }

    /**
     * Fills the main plan card. The logged-in inner-class user (getIsVip2() == 1) gets either a
     * classroom card or a daily-task card; other users with a plan get a plan card, and users with
     * no plan get a guest or choose-a-plan card.
     */
    public void homePlan(int index, HomePlan plan) {
        LogSaveManager.getInstance().record(Log.INFO, "/LawMainFragment", "method:homePlan");
        if (mType != index) {
            return;
        }

        // Listeners from an earlier call are cleared first, so a branch that installs no listener
        // leaves the view with no click action rather than one bound to a stale plan.
        planNameTv.setOnClickListener(null);
        planCourseNameTv.setOnClickListener(null);
        planRecordLayout.setOnClickListener(null);

        if ((plan != null) && (plan.getId() != null)) {
            if (UserRouterService.getIsVip2() == 1) {
                // Stores the current plan id through UserRouterService for the inner-class user
                // before the card is built; the no-plan branch stores 0 instead.
                UserRouterService.updatePlanIdF(plan.getId());
                HashMap<Integer, Integer> classIdMap = new HashMap<>();
                HashMap<String, Integer> specailClassMap = new HashMap<>();
                List<ClassInfo> myBatchList = new ArrayList<>(0);
                // The user's batches come from the cached user info JSON; if it fails to parse or
                // has no batches, the maps and list stay empty and classId stays 0, which leads to
                // the task card.
                UserInfoResp userInfoResp = GsonUtils.fromJson(UserRouterService.getUserInfo(), UserInfoResp.class);
                int classId = 0;
                int teacherId = 0;
                String className = "";
                if ((userInfoResp != null) && (userInfoResp.getBatchList() != null) && userInfoResp.getBatchList().size() > 0) {
                    // Each batch adds a ClassInfo to myBatchList and a classId-to-mockType entry
                    // to classIdMap. The "first" and "rad" keys and the chosen classroom keep the
                    // last batch that qualifies: with batches 5 and 8 both at mockType 2 and
                    // status 2, classId ends as 8.
                    for (UserInfoResp.Batch batch : userInfoResp.getBatchList()) {
                        ClassInfo classInfo = new ClassInfo();
                        classInfo.classId = batch.getClassId();
                        classInfo.hasFirst = batch.isHasFirst();
                        classInfo.hasRad = batch.isHasRad();
                        classInfo.nikeName = batch.getClassNikeName();
                        classInfo.umiId = batch.getUmiId();
                        classInfo.mockType = batch.getMockType();
                        myBatchList.add(classInfo);
                        if (batch.isHasFirst()) {
                            specailClassMap.put("first", batch.getClassId());
                        }
                        if (batch.isHasRad()) {
                            specailClassMap.put("rad", batch.getClassId());
                        }
                        if (batch.getMockType() == 2 && batch.getStatus() == 2) {
                            classId = batch.getClassId();
                            className = batch.getClassNikeName();
                            teacherId = batch.getUmiId();
                        }
                        classIdMap.put(batch.getClassId(), batch.getMockType());
                    }
                }
                // A positive classId means a batch qualified, so the classroom layout replaces the
                // record layout and a click opens the classroom page with that class, its teacher,
                // this page's type, both maps and the batch list serialized as JSON.
                if (classId > 0) {
                    // Copies into effectively final locals so the lambda can capture the loop's
                    // results.
                    int finalClassId = classId;
                    String finalClassName = className;
                    int finalTeacherId = teacherId;
                    planClassroomLayout.setOnClickListener(v -> {
                        LogSaveManager.getInstance().record(Log.INFO, "/LawMainFragment", "method:lambda$homePlan$3");
                        ARouter.getInstance().build("/CLASSROOM/DETAIL_ACT_MAP")
                                .withInt("classId", finalClassId)
                                .withString("className", finalClassName)
                                .withInt("teacherId", finalTeacherId)
                                .withInt("planType", mType)
                                .withSerializable("classIdMap", classIdMap)
                                .withSerializable("specailClassMap", specailClassMap)
                                .withString("myBatchClassList", GsonUtils.toJson(myBatchList))
                                .navigation();
                    });
                    // This branch sets the two layouts' visibility itself and never calls
                    // updatePlanCardView, which would hide the classroom layout again.
                    planRecordLayout.setVisibility(View.GONE);
                    planClassroomLayout.setVisibility(View.VISIBLE);
                    classNameTv.setText(className);
                } else {
                    planNameTv.setText("内部班每日任务");
                    // An empty task name gives the task-card state 4 with a prompt; a task name is
                    // shown on the course line with state 5, which adds the task icon.
                    if (TextUtils.isEmpty(plan.getTaskName())) {
                        planCountTv.setText("快去领取新任务吧～");
                        updatePlanCardView(4);
                    } else {
                        planCountTv.setText("当前任务");
                        planCourseNameTv.setText(plan.getTaskName());
                        updatePlanCardView(5);
                    }
                    planRecordLayout.setOnClickListener(v -> {
                        LogSaveManager.getInstance().record(Log.INFO, "/LawMainFragment", "method:lambda$homePlan$4");
                        ARouter.getInstance().build("/PLAN/TASK_ACT_MAP").withInt("planId", plan.getId()).navigation();
                    });
                }
            } else {
                // Shows the join count with the plan's number inserted; a null join number is
                // shown as 0, e.g. 12 gives "12" in front of the fixed text.
                planCountTv.setText(String.format("%s人正在跟学", (plan.getJoinNum() == null) ? 0 : plan.getJoinNum()));
                planNameTv.setText(plan.getName());
                planNameTv.setOnClickListener(v -> {
                    LogSaveManager.getInstance().record(Log.INFO, "/LawMainFragment", "method:lambda$homePlan$5");
                    ARouter.getInstance().build("/PLAN/DETAIL_ACT_MAP").withInt("planId", plan.getId()).withString("view_from", "首页").withInt("rangType", mType).navigation();
                });

                // A plan missing any of card, course package or course id has nothing to resume,
                // so the card gets state 2 and only the plan name is clickable.
                if ((plan.getCardId() == null) || (plan.getCoursePackId() == null) || (plan.getCourseId() == null)) {
                    updatePlanCardView(2);
                } else {
                    planCourseNameTv.setText(plan.getCardName());
                    // Same flow as the last-study card, except the access result is passed with
                    // mode 0, so a granted package opens through toPlanStudy with the plan id
                    // attached.
                    planCourseNameTv.setOnClickListener(v -> {
                        LogSaveManager.getInstance().record(Log.INFO, "/LawMainFragment", "method:lambda$homePlan$6");
                        if (!UserRouterService.isUserLogin()) {
                            AppRouterService.showNoLoginDialog(getContext());
                            return;
                        }
                        if (plan.getType() == 3) {
                            AppRouterService.getGoodsToCampByGoodsId((BaseActivity) getContext(), "", plan.getId());
                        } else if ((plan.getCoursePackId() > 0) && (plan.getCoursePackId() != null) && (plan.getCourseId() != null)) {
                            // A null plan id is sent as 0 in the access check, although this
                            // branch only runs when getId() was non-null at binding time.
                            MainHttp.checkCoursePkgAuth(UserRouterService.getUserId(), (plan.getId() == null) ? 0 : plan.getId(), plan.getCoursePackId(), plan.getCourseId())
                                    .subscribe(new ApiObserver<BaseResponse<CoursePkgAuth>>()
                                    {
                                        @Override
                                        public void apiError(BaseResponse<Object> errResp) {
                                            ToastUtils.showShort(errResp.getMsg());
                                        }

                                        @Override
                                        public void apiSuc(BaseResponse<CoursePkgAuth> response) {
                                            coursePkgAuthResult(response.getData(), response.getCurrent(), plan, 0);
                                        }
                                    });
                        } else {
                            ToastUtils.showShort("学习包信息异常，请刷新重试");
                        }
                    });

                    // Styling is applied after the texts and listener are set; updatePlanCardView
                    // changes visibility and colours only and leaves texts and listeners alone.
                    updatePlanCardView(3);
                }
            }
        } else {
            // Clears any compound drawables left from an earlier plan card before the no-plan
            // states are drawn.
            planNameTv.setCompoundDrawables(null, null, null, null);
            if (!UserRouterService.isUserLogin()) {
                // 未登录
                planNameTv.setText("专属计划定制中…");
                planCountTv.setText("去看看推荐的学习包吧～");

                // State 0 is the guest card, with the empty tip and empty-plan image shown and no
                // click action.
                updatePlanCardView(0);
            } else {
                // Repeats the plan branch's batch scan for an inner-class user without a plan,
                // with the plan id stored as 0 and the task page opened with planId 0.
                if (UserRouterService.getIsVip2() == 1) {
                    UserRouterService.updatePlanIdF(0);
                    HashMap<Integer, Integer> classIdMap = new HashMap<>();
                    HashMap<String, Integer> specailClassMap = new HashMap<>();
                    List<ClassInfo> myBatchList = new ArrayList<>(0);
                    UserInfoResp userInfoResp = GsonUtils.fromJson(UserRouterService.getUserInfo(), UserInfoResp.class);
                    int classId = 0;
                    int teacherId = 0;
                    String className = "";
                    if ((userInfoResp != null) && (userInfoResp.getBatchList() != null) && userInfoResp.getBatchList().size() > 0) {
                        for (UserInfoResp.Batch batch : userInfoResp.getBatchList()) {
                            ClassInfo classInfo = new ClassInfo();
                            classInfo.classId = batch.getClassId();
                            classInfo.hasFirst = batch.isHasFirst();
                            classInfo.hasRad = batch.isHasRad();
                            classInfo.nikeName = batch.getClassNikeName();
                            classInfo.umiId = batch.getUmiId();
                            classInfo.mockType = batch.getMockType();
                            myBatchList.add(classInfo);
                            if (batch.isHasFirst()) {
                                specailClassMap.put("first", batch.getClassId());
                            }
                            if (batch.isHasRad()) {
                                specailClassMap.put("rad", batch.getClassId());
                            }
                            if (batch.getMockType() == 2 && batch.getStatus() == 2) {
                                classId = batch.getClassId();
                                className = batch.getClassNikeName();
                                teacherId = batch.getUmiId();
                            }
                            classIdMap.put(batch.getClassId(), batch.getMockType());
                        }
                    }
                    if (classId > 0) {
                        int finalClassId = classId;
                        String finalClassName = className;
                        int finalTeacherId = teacherId;
                        planClassroomLayout.setOnClickListener(v -> {
                            LogSaveManager.getInstance().record(Log.INFO, "/LawMainFragment", "method:lambda$homePlan$0");
                            ARouter.getInstance().build("/CLASSROOM/DETAIL_ACT_MAP")
                                    .withInt("classId", finalClassId)
                                    .withString("className", finalClassName)
                                    .withInt("teacherId", finalTeacherId)
                                    .withInt("planType", mType)
                                    .withSerializable("classIdMap", classIdMap)
                                    .withSerializable("specailClassMap", specailClassMap)
                                    .withString("myBatchClassList", GsonUtils.toJson(myBatchList))
                                    .navigation();
                        });
                        planRecordLayout.setVisibility(View.GONE);
                        planClassroomLayout.setVisibility(View.VISIBLE);
                        classNameTv.setText(className);
                    } else {
                        planNameTv.setText("内部班每日任务");
                        planCountTv.setText("快去领取新任务吧～");
                        updatePlanCardView(4);
                        planRecordLayout.setOnClickListener(v -> {
                            LogSaveManager.getInstance().record(Log.INFO, "/LawMainFragment", "method:lambda$homePlan$1");
                            ARouter.getInstance().build("/PLAN/TASK_ACT_MAP").withInt("planId", 0).navigation();
                        });
                    }
                } else {
                    // 已登陆  non-vip
                    planCountTv.setText("规划带学，轻松过关");
                    planNameTv.setText("规划师带学");
                    planCourseNameTv.setText("选计划");
                    planCourseNameTv.setOnClickListener(v -> {
                        LogSaveManager.getInstance().record(Log.INFO, "/LawMainFragment", "method:lambda$homePlan$2");
                        // Records a planner page view with the source text before opening the
                        // planner list for this page's type.
                        SellaTiaCollect.planner_page_view(getContext(), "首页");
                        ARouter.getInstance().build("/PLAN/TEACHER_LIST_ACT_MAP").withInt("rangType", mType).navigation();
                    });

                    // State 1 is the logged-in user without a plan: a blue card with the
                    // choose-plan image and a visible course line used as the choose button.
                    updatePlanCardView(1);
                }
            }
        }
    }

    /**
     * 打开课程记录
     */
    final void coursePkgAuthResult(CoursePkgAuth coursePkgAuth, Long dateTime, HomePlan plan, int type) {
        // Acts only when the access data is present and the server time is positive; otherwise it
        // returns without any message.
        LogSaveManager.getInstance().record(Log.INFO, "/LawMainFragment", "method:coursePkgAuthResult");
        if ((coursePkgAuth != null) && (dateTime != null) && (dateTime > 0)) {
            // Status 2 with a plan opens the course: mode 0 comes from the plan card and goes to
            // toPlanStudy, mode 1 comes from the last-study card and goes to toCourseStudy; any
            // other mode does nothing.
            if ((coursePkgAuth.getStatus() == 2) && (plan != null)) {
                if (type == 0) {
                    toPlanStudy(plan);
                } else if (type == 1) {
                    toCourseStudy(plan);
                }
            } else {
                // Otherwise the end time decides the message: an end time of 1000 with a server
                // time of 1500 gives the expired toast, while a null end time or a later one gives
                // the no-permission toast.
                if ((coursePkgAuth.getEndTime() != null) && (coursePkgAuth.getEndTime() <= dateTime)) {
                    ToastUtils.showShort("课程已过有效期");
                } else {
                    ToastUtils.showShort("暂无权限学习此课程");
                }
            }
        }
    }

    /**
     * Opens the plan's current card. Course type 2 goes to the net-disk course page; any other
     * type goes to the course detail page, behind a confirm dialog when something is already
     * playing.
     */
    private void toPlanStudy(HomePlan plan) {
        LogSaveManager.getInstance().record(Log.INFO, "/LawMainFragment", "method:toPlanStudy");

        // Sends the course package to the user's course list with empty handlers; the navigation
        // below does not wait for it, and its outcome is never shown.
        MainHttp.updateMyCourseList(plan.getCoursePackId(), UserRouterService.getUserId())
                .subscribe(new ApiObserver<BaseResponse<Object>>() {
                    @Override
                    public void apiError(BaseResponse<Object> errResp) {
                    }

                    @Override
                    public void apiSuc(BaseResponse<Object> response) {
                    }
                });

        if (plan.getCourseType() != null && plan.getCourseType() == 2) {
            ARouter.getInstance().build("/COURSE/NET_DISK_COURSE_ACT_MAP")
                    .withInt("planId", plan.getId())
                    .withInt("coursePkgId", plan.getCoursePackId())
                    .withInt("courseId", plan.getCourseId())
                    .navigation(getContext());
        } else {
            // When playback is active the user must confirm the switch; "continue playing" just
            // closes the dialog without navigating.
            if (AppRouterService.getRouterApplication().getPlaying()) {
                String flowName = "";
                // The playing item's name is read from the floating view's name TextView when that
                // view exists; otherwise the dialog uses generic wording.
                if (FloatingView.get() != null && FloatingView.get().getView() != null) {
                    flowName = ((TextView) FloatingView.get().getView().findViewById(R.id.name)).getText().toString();
                }
                SpannableStringBuilder builder = new SpannableStringBuilder();
                SpannableString spannableString1 = new SpannableString("你正在播放" + (TextUtils.isEmpty(flowName) ? "其他卡片" : "「" + flowName + "」"));
                // The first line spans its whole text at 16dp and the question at 14dp, so the
                // playing item stands out above the prompt.
                spannableString1.setSpan(new AbsoluteSizeSpan(ConvertUtils.dp2px(16)), 0, spannableString1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                SpannableString spannableString2 = new SpannableString("\n\n是否切换到选中的卡片");
                spannableString2.setSpan(new AbsoluteSizeSpan(ConvertUtils.dp2px(14)), 0, spannableString2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(spannableString1).append(spannableString2);
                new NormalDialog.Builder(getContext())
                        .setContent(builder)
                        .setTitle("提示")
                        .setOkText("确定切换")
                        .setCancelText("继续播放")
                        .setOkColor(getResources().getColor(R.color.text_blue))
                        .setOkClick(v -> {
                            LogSaveManager.getInstance().record(Log.INFO, "/LawMainFragment", "method:lambda$toPlanStudy$7");
                            ARouter.getInstance().build("/COURSE/DETAIL_ACT_MAP")
                                    .withInt("planId", plan.getId())
                                    .withInt("coursePkgId", plan.getCoursePackId())
                                    .withString("coursePkgName", plan.getName())
                                    .withInt("courseId", plan.getCourseId())
                                    .withInt("cardId", plan.getCardId())
                                    .navigation(getContext());
                        })
                        .build()
                        .show();
            } else {
                // No playback, so the course page opens straight away with the same extras as the
                // dialog's confirm action.
                ARouter.getInstance().build("/COURSE/DETAIL_ACT_MAP")
                        .withInt("planId", plan.getId())
                        .withInt("coursePkgId", plan.getCoursePackId())
                        .withString("coursePkgName", plan.getName())
                        .withInt("courseId", plan.getCourseId())
                        .withInt("cardId", plan.getCardId())
                        .navigation(getContext());
            }
        }
    }

    /**
     * Opens a course from the last-study card. Unlike toPlanStudy it sends no plan id, uses the
     * card name as the package name, and refuses to navigate when the course id is null.
     */
    private void toCourseStudy(HomePlan plan) {
        LogSaveManager.getInstance().record(Log.INFO, "/LawMainFragment", "method:toCourseStudy");
        if (plan.getCourseId() == null) {
            ToastUtils.showShort("学习包信息异常，请刷新重试");
            return;
        }
        // Without a card the course page opens at the course's last learned card.
        int cardId = (plan.getCardId() == null) ? 0 : plan.getCardId();
        // The net-disk page gets only the package and course ids; the card id is used only by the
        // detail page below.
        if (plan.getCourseType() != null && plan.getCourseType() == 2) {
            ARouter.getInstance().build("/COURSE/NET_DISK_COURSE_ACT_MAP")
                    .withInt("coursePkgId", plan.getCoursePackId())
                    .withInt("courseId", plan.getCourseId())
                    .navigation(getContext());

        } else {
            // Same confirm-before-switch flow as toPlanStudy when playback is active, ending on
            // the detail page with the defaulted card id.
            if (AppRouterService.getRouterApplication().getPlaying()) {
                String flowName = "";
                if (FloatingView.get() != null && FloatingView.get().getView() != null) {
                    flowName = ((TextView) FloatingView.get().getView().findViewById(R.id.name)).getText().toString();
                }
                SpannableStringBuilder builder = new SpannableStringBuilder();
                SpannableString spannableString1 = new SpannableString("你正在播放" + (TextUtils.isEmpty(flowName) ? "其他卡片" : "「" + flowName + "」"));
                spannableString1.setSpan(new AbsoluteSizeSpan(ConvertUtils.dp2px(16)), 0, spannableString1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                SpannableString spannableString2 = new SpannableString("\n\n是否切换到选中的卡片");
                spannableString2.setSpan(new AbsoluteSizeSpan(ConvertUtils.dp2px(14)), 0, spannableString2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(spannableString1).append(spannableString2);
                new NormalDialog.Builder(getContext())
                        .setContent(builder)
                        .setTitle("提示")
                        .setOkText("确定切换")
                        .setCancelText("继续播放")
                        .setOkColor(getResources().getColor(R.color.text_blue))
                        .setOkClick(v -> {
                            LogSaveManager.getInstance().record(Log.INFO, "/LawMainFragment", "method:lambda$toCourseStudy$8");
                            ARouter.getInstance().build("/COURSE/DETAIL_ACT_MAP")
                                    .withInt("coursePkgId", plan.getCoursePackId())
                                    .withString("coursePkgName", plan.getCardName())
                                    .withInt("courseId", plan.getCourseId())
                                    .withInt("cardId", cardId)
                                    .navigation(getContext());
                        })
                        .build()
                        .show();
            } else {
                ARouter.getInstance().build("/COURSE/DETAIL_ACT_MAP")
                        .withInt("coursePkgId", plan.getCoursePackId())
                        .withString("coursePkgName", plan.getCardName())
                        .withInt("courseId", plan.getCourseId())
                        .withInt("cardId", cardId)
                        .navigation(getContext());
            }
        }
    }

    /**
     * Resets the plan card to a base look, then applies one state: 0 guest, 1 logged in without a
     * plan, 2 plan without a card, 3 plan with a card, 4 task card without a task, 5 task card
     * with a task. Any other value leaves the reset look.
     */
    private void updatePlanCardView(int type) {
        LogSaveManager.getInstance().record(Log.INFO, "/LawMainFragment", "method:updatePlanCardView");
        // Every state shows the record layout and hides the classroom layout, so only the
        // classroom branch of homePlan, which skips this method, shows the classroom layout.
        planRecordLayout.setVisibility(View.VISIBLE);
        planClassroomLayout.setVisibility(View.GONE);

        // Drawables, the course line, the empty tip, the logo and the status image are all cleared
        // first, so each case only turns on what it needs and nothing from the previous state
        // survives.
        planNameTv.setCompoundDrawables(null, null, null, null);
        planCourseNameTv.setCompoundDrawables(null, null, null, null);

        planCourseNameTv.setVisibility(View.GONE);
        planEmptyTipTv.setVisibility(View.GONE);

        planCourseNameTv.setVisibility(View.GONE);
        planVipLogoIv.setVisibility(View.GONE);
        planStatusIv.setVisibility(View.GONE);

        switch (type) {
            case 5:
                planRecordLayout.setBackgroundResource(R.drawable.ic_plan_card_vip_bg);
                planNameTv.setTextColor(Color.parseColor("#6E3406"));
                planCountTv.setTextColor(Color.parseColor("#70330C"));
                planVipLogoIv.setVisibility(View.VISIBLE);

                planCourseNameTv.setVisibility(View.VISIBLE);
                planCourseNameTv.setTextColor(Color.parseColor("#FADFAF"));
                planCourseNameTv.setBackgroundResource(R.drawable.shape_round16_brown0c);

                // The drawable needs explicit bounds because setCompoundDrawables uses the bounds
                // already set on it; here they come from its minimum size.
                Drawable taskImg = getResources().getDrawable(R.drawable.ic_main_plan_card_task);
                taskImg.setBounds(0, 0, taskImg.getMinimumWidth(), taskImg.getMinimumHeight());
                planCourseNameTv.setCompoundDrawables(taskImg, null, null, null);
                break;

            case 4:
                planRecordLayout.setBackgroundResource(R.drawable.ic_plan_card_vip_bg);
                planNameTv.setTextColor(Color.parseColor("#6E3406"));
                planCountTv.setTextColor(Color.parseColor("#70330C"));
                planVipLogoIv.setVisibility(View.VISIBLE);
                planCourseNameTv.setVisibility(View.GONE);
                break;

            // A card with a resumable course: the VIP look (userGetIsVip() == 1) uses the VIP
            // background, logo and play icon, the other look uses the blue background and white
            // text, and both add a right arrow to the plan name.
            case 3:
                planCourseNameTv.setVisibility(View.VISIBLE);
                // UserRouterService.userGetIsVip() 是否是VIP
                if (UserRouterService.userGetIsVip() == 1) {
                    planRecordLayout.setBackgroundResource(R.drawable.ic_plan_card_vip_bg);
                    planNameTv.setTextColor(Color.parseColor("#6E3406"));
                    planCountTv.setTextColor(Color.parseColor("#70330C"));

                    planVipLogoIv.setVisibility(View.VISIBLE);

                    planCourseNameTv.setTextColor(Color.parseColor("#FADFAF"));
                    planCourseNameTv.setBackgroundResource(R.drawable.shape_round16_brown0c);

                    Drawable classImg = getResources().getDrawable(R.drawable.ic_main_plan_card_play_vip);
                    classImg.setBounds(0, 0, classImg.getMinimumWidth(), classImg.getMinimumHeight());
                    planCourseNameTv.setCompoundDrawables(classImg, null, null, null);

                    Drawable rightArrowImg = getResources().getDrawable(R.drawable.ic_arrow_right_brown);
                    rightArrowImg.setBounds(0, 0, rightArrowImg.getMinimumWidth(), rightArrowImg.getMinimumHeight());
                    planNameTv.setCompoundDrawables(null, null, rightArrowImg, null);
                } else {
                    planRecordLayout.setBackgroundResource(R.drawable.shape_round16_blue);
                    planNameTv.setTextColor(Color.WHITE);
                    planCountTv.setTextColor(Color.WHITE);

                    planCourseNameTv.setTextColor(getResources().getColor(R.color.text_blue));
                    planCourseNameTv.setBackgroundResource(R.drawable.shape_round16_white);

                    Drawable rightArrowImg = getResources().getDrawable(R.drawable.arrow_right_white);
                    rightArrowImg.setBounds(0, 0, rightArrowImg.getMinimumWidth(), rightArrowImg.getMinimumHeight());

                    planNameTv.setCompoundDrawables(null, null, rightArrowImg, null);

                    Drawable classImg = getResources().getDrawable(R.drawable.ic_main_plan_card_play);
                    classImg.setBounds(0, 0, classImg.getMinimumWidth(), classImg.getMinimumHeight());
                    planCourseNameTv.setCompoundDrawables(classImg, null, null, null);
                }
                break;

            // A plan without a card shows a not-studied status image instead of the course line,
            // in the VIP or the blue look chosen by the same VIP check as state 3.
            case 2:
                if (UserRouterService.userGetIsVip() == 1) {
                    planRecordLayout.setBackgroundResource(R.drawable.ic_plan_card_vip_bg);
                    planNameTv.setTextColor(Color.parseColor("#6E3406"));
                    planCountTv.setTextColor(Color.parseColor("#70330C"));

                    planStatusIv.setImageResource(R.drawable.ic_plan_not_study_vip);
                    planStatusIv.setVisibility(View.VISIBLE);

                    Drawable rightArrowImg = getResources().getDrawable(R.drawable.ic_arrow_right_brown);
                    rightArrowImg.setBounds(0, 0, rightArrowImg.getMinimumWidth(), rightArrowImg.getMinimumHeight());
                    planNameTv.setCompoundDrawables(null, null, rightArrowImg, null);
                } else {
                    planRecordLayout.setBackgroundResource(R.drawable.shape_round16_blue);
                    planNameTv.setTextColor(Color.WHITE);
                    planCountTv.setTextColor(Color.WHITE);

                    planStatusIv.setImageResource(R.drawable.ic_plan_not_study);
                    planStatusIv.setVisibility(View.VISIBLE);

                    Drawable rightArrowImg = getResources().getDrawable(R.drawable.arrow_right_white);
                    rightArrowImg.setBounds(0, 0, rightArrowImg.getMinimumWidth(), rightArrowImg.getMinimumHeight());
                    planNameTv.setCompoundDrawables(null, null, rightArrowImg, null);
                }
                break;

            case 1:
                planRecordLayout.setBackgroundResource(R.drawable.shape_round16_blue);
                planNameTv.setTextColor(Color.WHITE);
                planCountTv.setTextColor(Color.WHITE);

                planCourseNameTv.setVisibility(View.VISIBLE);
                planCourseNameTv.setTextColor(getResources().getColor(R.color.text_blue));
                planCourseNameTv.setBackgroundResource(R.drawable.shape_round16_white);

                planStatusIv.setVisibility(View.VISIBLE);
                planStatusIv.setImageResource(R.drawable.ic_plan_choose_plan);
                break;

            // The guest state shows the empty tip and empty-plan image on the VIP background; it
            // is the only state that shows planEmptyTipTv.
            case 0:
                planEmptyTipTv.setVisibility(View.VISIBLE);

                planRecordLayout.setBackgroundResource(R.drawable.ic_plan_card_vip_bg);
                planNameTv.setTextColor(Color.parseColor("#6E3406"));
                planCountTv.setTextColor(Color.parseColor("#70330C"));

                planStatusIv.setImageResource(R.drawable.ic_plan_card_empty);
                planStatusIv.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Styles the open-class banner for this type: a missing info object or id gives the white
     * placeholder with a history link, otherwise the coloured banner with the go button and the
     * class name followed by its status name.
     */
    public void openClassInfo(int index, OpenClassInfo openClassInfo) {
        LogSaveManager.getInstance().record(Log.INFO, "/LawMainFragment", "method:openClassInfo");
        if (mType != index) {
            return;
        }

        if ((openClassInfo == null) || (openClassInfo.getId() == null)) {
            mOpenClassBgView.setBackgroundResource(R.drawable.shape_round16_white);
            mOpenClassGoTv.setVisibility(View.INVISIBLE);
            mOpenClassNameTv.setText("查看历史班次");
            mOpenClassNameTv.setTextColor(getContext().getResources().getColor(R.color.text_8798ad));
            mOpenClassTipTv.setTextColor(getContext().getResources().getColor(R.color.text_131936));
            mOpenClassNameIv.setVisibility(View.VISIBLE);
        } else {
            mOpenClassBgView.setBackgroundResource(R.drawable.shape_round16_ee634e);
            mOpenClassGoTv.setVisibility(View.VISIBLE);
            // The text is the class name directly followed by OpenClassInfo.getStatusName of the
            // status, with no separator added here.
            mOpenClassNameTv.setText(openClassInfo.getName() + OpenClassInfo.getStatusName(openClassInfo.getStatus()));
            mOpenClassNameTv.setTextColor(getContext().getResources().getColor(R.color.white));
            mOpenClassTipTv.setTextColor(getContext().getResources().getColor(R.color.white));
            mOpenClassNameIv.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Fetched once and cached; it requires the parent fragment to be a MainFragment, since the
     * cast fails for any other parent and a missing parent makes the call throw.
     */
    public MainFragmentContract.Presenter getPresenter() {
        LogSaveManager.getInstance().record(Log.INFO, "/LawMainFragment", "method:getPresenter");
        if (mPresenter == null) {
            mPresenter = ((MainFragment) getParentFragment()).getPresenter();
        }
        return mPresenter;
    }


}
