/*
 * Shows a plan's daily tasks: a header for the current task, a horizontal calendar with one cell
 * per task day, the selected day's task list, and a status button for checking a day in. initData
 * picks a batch and vip id from the stored user info and asks TaskPresenter for task info. The
 * presenter answers through taskInfo, which rebuilds the header and calendar; selecting a day asks
 * for that day's items, which come back through dayDetailList. A check-in goes from
 * refreshStatusButton to the presenter and returns through completeTask, which may lead on to
 * rangeStudyInfo and another full reload. The flags isToGetTask and isToMock record where the user
 * went, so onResume can reload either the whole plan or just the selected day.
 */
package com.sellatia.plan.task;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.material.appbar.AppBarLayout;
import com.sellatia.base.BaseActivity;
import com.sellatia.base.CommonActions;
import com.sellatia.bean.Card;
import com.sellatia.bean.CoursePackageDetailResp;
import com.sellatia.bean.UserInfoResp;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.plan.R;
import com.sellatia.plan.R2;
import com.sellatia.plan.dialog.TaskAddClockSucDialog;
import com.sellatia.plan.dialog.TaskAllCompleteDialog;
import com.sellatia.plan.dialog.TaskCompleteDialog;
import com.sellatia.plan.dialog.TaskStudyInfoDialog;
import com.sellatia.plan.http.PlanHttp;
import com.sellatia.fakao.entry.MokaoBean;
import com.sellatia.plan.http.task.PaperExam;
import com.sellatia.plan.http.task.TaskDayBean;
import com.sellatia.plan.http.task.TaskInfo;
import com.sellatia.plan.http.task.TaskRangeInfo;
import com.sellatia.plan.task.adapter.TaskDayCourseAdapter;
import com.sellatia.plan.widget.TaskCalenderView;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.DateUtil;
import com.sellatia.widget.TitleView;
import com.sellatia.widget.dialog.DialogHint;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

/**
 * Implements TaskContract.View so the presenter can call back with task info, day items, check-in
 * results and range study info. The bound views are only usable after ButterKnife.bind in
 * onCreate.
 */
public class TaskActivity extends BaseActivity implements TaskContract.View {
    @BindView(R2.id.type_layout)
    FrameLayout typeLayout;
    @BindView(R2.id.type_1)
    TextView type1;
    @BindView(R2.id.type_2)
    TextView type2;
    @BindView(R2.id.type_tv)
    TextView typeTv;
    @BindView(R2.id.check_plan_tv)
    TextView checkPlanTv;
    @BindView(R2.id.topLayout)
    LinearLayout topLayout;
    @BindView(R2.id.task_name_tv)
    TextView taskNameTv;
    @BindView(R2.id.task_version_name_tv)
    TextView taskVersionNameTv;
    @BindView(R2.id.task_days_tv)
    TextView taskDaysTv;
    @BindView(R2.id.task_start_date_tv)
    TextView taskStartDateTv;
    @BindView(R2.id.task_info_layout)
    View taskInfoLayout;
    @BindView(R2.id.no_task_layout)
    View noTaskLayout;
    /**
     * The batch and vip id currently shown. vipId is sent with every task-info reload and
     * check-in, and both ids go to the task list and history screens. They stay 0 until initData
     * finds a matching batch.
     */
    int batchId = 0;
    int vipId = 0;
    /**
     * Holds the mockType 1 batch, shown as "客观题". If several batches share that type, the last one
     * in the list wins.
     */
    int batchId_ke = 0;
    int vipId_ke = 0;
    /**
     * Holds the mockType 3 batch, shown as "主观题". The two pairs let the switcher swap batchId and
     * vipId without reading the user info again.
     */
    int batchId_zhu = 0;
    int vipId_zhu = 0;
    @BindView(R2.id.get_task_tv)
    TextView getTaskTv;
    @BindView(R2.id.task_history_tv)
    TextView taskHistoryTv;
    @BindView(R2.id.titleLayout)
    RelativeLayout titleLayout;
    @BindView(R2.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R2.id.status_tv)
    TextView statusTv;
    @BindView(R2.id.task_calender_scroll)
    HorizontalScrollView taskCalendarScroll;
    @BindView(R2.id.calendar_layout)
    LinearLayout calendarLayout;
    @BindView(R2.id.task_detail_recycler)
    RecyclerView taskDetailRecycler;
    @BindView(R2.id.task_detail_empty_layout)
    LinearLayout taskDetailEmptyLayout;
    @BindView(R2.id.calendar_container_layout)
    LinearLayout calendarContainerLayout;
    @BindView(R2.id.appbar)
    AppBarLayout appbar;
    /**
     * Created in initPresenter, which runs before initView, because initData calls taskInfoNew on
     * it straight away.
     */
    TaskContract.Presenter mPresenter;
    @BindView(R2.id.curr_task_title_tv)
    TextView currTaskTitleTv;
    @BindView(R2.id.title_view)
    TitleView titleView;
    @BindView(R2.id.appbar_scroll_layout)
    LinearLayout appbarScrollLayout;
    /**
     * The detail adapter is built over this exact list instance, so updates clear and refill it
     * and never assign a new list.
     */
    List<TaskDayBean> dayDetailList = new ArrayList<>();
    BaseQuickAdapter mTaskDetailAdapter;
    /**
     * Reassigned on every bind of a non-course row, so it refers only to the adapter of the row
     * bound most recently.
     */
    BaseQuickAdapter childAdapter = null;
    /**
     * Set before opening a screen that can change the task being held: the task list, the version
     * picker, or the study-info dialog's action. onResume then reloads all task info, clears the
     * flag, and skips the single-day refresh.
     */
    boolean isToGetTask = false;
    /**
     * Lets the task-notice dialog appear at most once per batch selection. Both type switchers
     * reset it, so the notice can appear again for the other batch.
     */
    boolean isShowJumpDialog = false;
    /**
     * Set when leaving for a course, card, paper or mock exam. onResume uses it to ask again for
     * the selected day's items so that finished items show their new state.
     */
    boolean isToMock = false;
    TaskDayCourseAdapter taskDayCourseAdapter;//任务卡片adapter
    long currTime = 0;//获取当前时间
    @BindView(R2.id.change_task_version_tv)
    TextView changeTaskVersionTv;

    /**
     * 10,800,000 ms is three hours. It is subtracted from every server time received, so a time
     * early in a day is compared as if it fell late on the previous day.
     */
    private final long offsetTime = 10800000L;

    /**
     * Picks which batch to load, then requests its task info. When both a mockType 1 and a
     * mockType 3 batch exist, it also wires the type switcher.
     */
    private void initData() {
        LogSaveManager.getInstance().record(Log.INFO, "/TaskActivity", "method:initData");
        // The user info arrives as JSON. Without at least one batch there is nothing to request,
        // so the screen shows a toast and closes.
        UserInfoResp userInfoResp = GsonUtils.fromJson(UserRouterService.getUserInfo(), UserInfoResp.class);
        typeTv.setVisibility(View.GONE);
        if (userInfoResp == null || userInfoResp.getBatchList() == null || userInfoResp.getBatchList().size() <= 0) {
            ToastUtils.showShort("未检测到您的批次信息，重新登录试一试");
            finish();
            return;
        }
        // Outside app type 1, only the first batch with mockType 2 is used, and the switcher stays
        // hidden.
        if (AppRouterService.getCurAppType() != 1) {
            for (UserInfoResp.Batch batch : userInfoResp.getBatchList()) {
                if (batch.getMockType() == 2) {
                    batchId = batch.getBatch();
                    vipId = batch.getVipId();
                    break;
                }
            }
        } else {
            // The flags record which of the two batch types were seen, because each pair of id
            // fields keeps its 0 default when its type is absent.
            boolean hasKe = false;
            boolean hasZhu = false;
            for (UserInfoResp.Batch batch : userInfoResp.getBatchList()) {
                if (batch.getMockType() == 1) {
                    batchId_ke = batch.getBatch();
                    vipId_ke = batch.getVipId();
                    hasKe = true;
                } else if (batch.getMockType() == 3) {
                    batchId_zhu = batch.getBatch();
                    vipId_zhu = batch.getVipId();
                    hasZhu = true;
                }
            }

            // With both types present, typeTv becomes a dropdown toggle over typeLayout, and type1
            // and type2 pick an entry.
            if (hasKe && hasZhu) {
                typeTv.setVisibility(View.VISIBLE);
                typeTv.setOnClickListener(v -> {
                    LogSaveManager.getInstance().record(Log.INFO, "/TaskActivity", "method:lambda$initData$0");
                    if (typeLayout.getVisibility() == View.VISIBLE) {
                        typeLayout.setVisibility(View.GONE);
                    } else {
                        typeLayout.setVisibility(View.VISIBLE);
                    }
                });
                type1.setOnClickListener(v -> {
                    LogSaveManager.getInstance().record(Log.INFO, "/TaskActivity", "method:lambda$initData$1");
                    // Picking the type already shown only closes the dropdown. Otherwise it swaps
                    // planId (vip plan position 0), batchId and vipId, resets the notice flag, and
                    // reloads task info for the new vip id.
                    if (!typeTv.getText().toString().trim().equals("客观题")) {
                        planId = UserRouterService.getVipPlanId(0);
                        batchId = batchId_ke;
                        vipId = vipId_ke;
                        typeTv.setText("客观题");
                        isShowJumpDialog = false;
                        mPresenter.taskInfoNew(vipId);
                    }
                    typeLayout.setVisibility(View.GONE);
                });
                type2.setOnClickListener(v -> {
                    LogSaveManager.getInstance().record(Log.INFO, "/TaskActivity", "method:lambda$initData$2");
                    // Same switch for the other type; here the plan id comes from vip plan
                    // position 1.
                    if (!typeTv.getText().toString().trim().equals("主观题")) {
                        planId = UserRouterService.getVipPlanId(1);
                        batchId = batchId_zhu;
                        vipId = vipId_zhu;
                        isShowJumpDialog = false;
                        typeTv.setText("主观题");
                        mPresenter.taskInfoNew(vipId);
                    }
                    typeLayout.setVisibility(View.GONE);
                });
                // The default is the mockType 1 pair. The check below moves to the mockType 3 pair
                // when the user info says isDoubleAndBeforeMock is false, or when the stored
                // default position is 1.
                batchId = batchId_ke;
                vipId = vipId_ke;
                typeTv.setText("客观题");

                //默认选中默认展示的批次类型
                if (!userInfoResp.isDoubleAndBeforeMock() || UserRouterService.getVipDefaultPosition() == 1) {
                    batchId = batchId_zhu;
                    vipId = vipId_zhu;
                    typeTv.setText("主观题");
                }
            } else {
                // With exactly one type present, that pair is used and the switcher stays hidden.
                // With neither, batchId and vipId keep their earlier values, which are 0 on first
                // start.
                if (!hasZhu && hasKe) {
                    batchId = batchId_ke;
                    vipId = vipId_ke;
                    typeTv.setText("客观题");
                }
                if (hasZhu && !hasKe) {
                    batchId = batchId_zhu;
                    vipId = vipId_zhu;
                    typeTv.setText("主观题");
                }
                typeTv.setVisibility(View.GONE);
                typeTv.setOnClickListener(v -> LogSaveManager.getInstance().record(Log.INFO, "/TaskActivity", "method:lambda$initData$3"));
            }
        }
        // Reached on every path that did not finish the activity; the reply arrives in taskInfo.
        mPresenter.taskInfoNew(vipId);
    }

    private void initPresenter() {
        LogSaveManager.getInstance().record(Log.INFO, "/TaskActivity", "method:initPresenter");
        mPresenter = new TaskPresenter(this);
        mPresenter.init();
    }

    int scrollBarLayoutHeight = 0;
    int planId = 0;

    /**
     * Sets up the header, scroll effects, navigation buttons and the task-detail adapter, then
     * hands over to initData. It must run after ButterKnife.bind.
     */
    private void initView() {
        LogSaveManager.getInstance().record(Log.INFO, "/TaskActivity", "method:initView");
        //获取默认的计划ID
        planId = UserRouterService.getVipPlanId(UserRouterService.getVipDefaultPosition());
        // The screen is made full-transparent under the status bar, so the title and the type
        // toggle are padded down by the status bar height.
        titleView.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0);
        typeTv.setPadding(0, BarUtils.getStatusBarHeight() + ConvertUtils.dp2px(16), 0, 0);
        titleView.setBackListener(R.drawable.ic_back_white_arrow, v -> {
            LogSaveManager.getInstance().record(Log.INFO, "/TaskActivity", "method:lambda$initView$4");
            TaskActivity.this.onBackPressed();
        });
        titleView.setTitle("每日任务");
        titleView.title.setTextColor(Color.WHITE);
        titleView.setBackgroundColor(getResources().getColor(R.color.theme_blue));
        // The title background starts fully transparent; the appbar offset listener fades it in as
        // the header collapses.
        titleView.getBackground().setAlpha(0);
        //listen scroll view scroll
        appbar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            LogSaveManager.getInstance().record(Log.INFO, "/TaskActivity", "method:lambda$initView$5");
            // Fade progress is the collapsed distance divided by the header height minus 134dp,
            // clamped to 0..1. For example, a 400px header with 134dp = 268px gives 132; an offset
            // of -66 gives 0.5 and alpha 127.
            int total = topLayout.getHeight() - ConvertUtils.dp2px(134);
            float percent = ((verticalOffset * 1.0f) * (-1)) / total;
            LogUtils.e("获取滚动大小----", verticalOffset + "-----", scrollBarLayoutHeight);
            if (percent > 1) {
                percent = 1;
            }
            if (percent < 0) {
                percent = 0;
            }
            titleView.getBackground().setAlpha((int) (percent * 255));

            // Once the collapse passes scrollBarLayoutHeight, the calendar container is padded by
            // the excess so the calendar stays in view; below that threshold the padding is
            // removed.
            int offset = -1 * verticalOffset;
            if (offset > scrollBarLayoutHeight) {
                calendarContainerLayout.setPadding(0, offset - scrollBarLayoutHeight, 0, 0);
            } else {
                calendarContainerLayout.setPadding(0, 0, 0, 0);
            }
        });
        // Empty state shown until the first taskInfo reply arrives.
        taskInfoLayout.setVisibility(View.GONE);
        noTaskLayout.setVisibility(View.VISIBLE);
        calendarLayout.removeAllViews();
        taskDetailRecycler.setVisibility(View.GONE);
        taskDetailEmptyLayout.setVisibility(View.VISIBLE);
        statusTv.setVisibility(View.GONE);
        //最近任务点击
        getTaskTv.setOnClickListener(v -> {
            LogSaveManager.getInstance().record(Log.INFO, "/TaskActivity", "method:lambda$initView$6");
            // Flagged so that on return onResume reloads the task, because a task may have been
            // taken on the list screen.
            isToGetTask = true;
            ARouter.getInstance().build("/PLAN/DAY_TASK_LIST_ACT_MAP")
                    .withInt("batchId", batchId)
                    .withInt("vipId", vipId)
                    .navigation();
        });
        //切换任务版本
        changeTaskVersionTv.setOnClickListener(v -> {
            LogSaveManager.getInstance().record(Log.INFO, "/TaskActivity", "method:lambda$initView$7");
            isToGetTask = true;
            // taskInfo is still null before the first reply, so the version screen then gets 0 ids
            // and a generic name.
            ARouter.getInstance().build("/PLAN/DAY_TASK_VERSION_ACT_MAP")
                    .withInt("baseId", taskInfo == null ? 0 : taskInfo.getBaseId())
                    .withInt("vipId", vipId)
                    .withInt("courseId", taskInfo == null ? 0 : taskInfo.getPackageId())
                    .withString("taskName", taskInfo == null ? "任务版本" : taskInfo.getBaseName())
                    .navigation();
        });
        //查看计划
        if (planId > 0) {
            // The label and whether there is a listener are decided once here, from the default
            // planId. The listener reads planId when clicked, so it follows later type switches.
            checkPlanTv.setText("查看计划");
            checkPlanTv.setOnClickListener(v -> {
                LogSaveManager.getInstance().record(Log.INFO, "/TaskActivity", "method:lambda$initView$8");
                ARouter.getInstance().build("/PLAN/DETAIL_ACT_MAP")
                        .withInt("planId", planId)
                        .withInt("rangType", batchId == batchId_ke ? 1 : 2)//rangType 1客观 2主观
                        .withString("view_from", "每日任务")
                        .navigation();
            });
        } else {
            checkPlanTv.setText("计划定制中");
            checkPlanTv.setOnClickListener(null);
        }
        //查看任务历史
        taskHistoryTv.setOnClickListener(v -> {
            LogSaveManager.getInstance().record(Log.INFO, "/TaskActivity", "method:lambda$initView$9");
            // History is keyed by the current batch and vip ids, read at click time.
            ARouter.getInstance().build("/PLAN/DAY_HISTORY_ACT_MAP")
                    .withInt("batchId", batchId)
                    .withInt("vipId", vipId)
                    .navigation();
        });
        // Built over the shared courseChapterList; the course rows in the detail list each create
        // their own adapter instead.
        taskDayCourseAdapter = new TaskDayCourseAdapter(this, courseChapterList);
        mTaskDetailAdapter = new BaseQuickAdapter<TaskDayBean, BaseViewHolder>(R.layout.item_task_day_detail, dayDetailList) {
            // An identity set, so the intro is appended once per bean object even if two beans
            // compare equal. Without it, rebinding the same row would add another copy each time.
            // A fresh list from the presenter brings new objects, so they get their intro again.
            private final Set<TaskDayBean> introAdded = Collections.newSetFromMap(new IdentityHashMap<>());

            // Binds one task group: its child list depends on the type, and a label, intro and tip
            // are set from the same type.
            @Override
            protected void convert(BaseViewHolder helper, TaskDayBean item) {   //1课程任务，2检测任务，3附加任务，4课后任务
                // A type 3 task shows its intro as one extra child row. Its msg_tv is hidden
                // further down, so the intro does not appear twice.
                if (item.getType() == 3 && introAdded.add(item)) {
                    TaskDayBean.MapperVos mapperVos = new TaskDayBean.MapperVos();
                    mapperVos.setName(item.getIntro());
                    item.getMapperVos().add(mapperVos);
                }
                if (item.getMapperVos() != null) {
                    if (item.getType() == 1) {  //课程
                        // The holder may be recycled from another row, so the layout manager and
                        // adapter are set again on every bind.
                        RecyclerView recyclerView = helper.getView(R.id.child_recycler_view);
                        recyclerView.setLayoutManager(new LinearLayoutManager(TaskActivity.this));
                        // Each course row gets its own adapter over its own copy of its cards.
                        List<TaskDayBean.MapperVos> rowCards = new ArrayList<>(handleCourseCard(item.getMapperVos()));
                        // The copy is needed because handleCourseCard clears and refills the
                        // shared courseChapterList on each call; without it, every course row
                        // would end up showing the last row's cards.
                        TaskDayCourseAdapter rowCourseAdapter = new TaskDayCourseAdapter(TaskActivity.this, rowCards);
                        recyclerView.setAdapter(rowCourseAdapter);
                        rowCourseAdapter.setOnItemClickListener((adapter, view, position) -> {
                            // position indexes rowCards, which also holds the chapter headers;
                            // those have viewType 0 and fall through without action.
                            TaskDayBean.MapperVos cardDetailBean = rowCards.get(position);
                            // 卡片直接跳转播放页，并调用接口
                            if (cardDetailBean.getViewType() == 1) {
                                // type = 1 视频   type = 2 文字(文字只有去记录页面)
                                if (cardDetailBean.getType() == 1) {
                                    // For a video card, the current subcourse is recorded first,
                                    // then the course player opens with the task's plan, package
                                    // and course plus this card's id.
                                    mPresenter.saveSubCourse(taskInfo.getCourseId(), taskInfo.getSubCourseId());
                                    //跳转播放页面
                                    ARouter.getInstance().build("/COURSE/DETAIL_ACT_MAP")
                                            .withInt("planId", taskInfo.getPlanId())
                                            .withInt("coursePkgId", taskInfo.getPackageId())
                                            .withString("coursePkgName", taskInfo.getPackageName())
                                            .withInt("courseId", taskInfo.getCourseId())
                                            .withInt("cardId", cardDetailBean.getId())
                                            .navigation(TaskActivity.this);
                                    isToMock = true;
                                } else if (cardDetailBean.getType() == 2) {
                                    // For a text card, the card is fetched first. The record page
                                    // opens with its last flag true only when the card is vip and
                                    // not bought; a null card does nothing.
                                    PlanHttp.getCardInfo(getSelfLifeCycle(new Card()), UserRouterService.getUserId(), cardDetailBean.getId()).subscribe(new ApiObserver<BaseResponse<Card>>() {
                                        @Override
                                        public void apiSuc(BaseResponse<Card> response) {
                                            Card card = response.getData();
                                            if (card == null) {
                                                return;
                                            }
                                            AppRouterService.getHybridRecord(TaskActivity.this, "", card.getId(), card.isVip() && !card.isBought());
                                            isToMock = true;
                                        }

                                        @Override
                                        public void apiError(BaseResponse<Object> response) {
                                            ResponseCodeDeal.dealHttpResponse(response);
                                        }
                                    });
                                }
                            }
                        });
                    } else {
                        // Check and after-class tasks list only item names; what a click does
                        // depends on the parent task's type.
                        RecyclerView childRecycler = helper.getView(R.id.child_recycler_view);
                        childRecycler.setLayoutManager(new LinearLayoutManager(TaskActivity.this));
                        childAdapter = new BaseQuickAdapter<TaskDayBean.MapperVos, BaseViewHolder>(R.layout.item_task_day_detail_child, item.getMapperVos()) {
                            @Override
                            protected void convert(BaseViewHolder helper, TaskDayBean.MapperVos item) {
                                helper.setText(R.id.task_name_tv, item.getName());
                            }
                        };

                        childAdapter.setOnItemClickListener((TaskAdapter, view, position) -> {
                            // For a check task, the score entries describe the papers that can be
                            // taken for the clicked item.
                            List<TaskDayBean.ScoreVosBean> scoreVosBeans = item.getMapperVos().get(position).getScoreVos();
                            switch (item.getType()) {   //2检测任务，4课后任务
                                case 2://检测任务
                                    // Without papers there is nothing to open, so a toast is shown
                                    // and the click stops.
                                    if (scoreVosBeans == null || scoreVosBeans.size() == 0) {
                                        ToastUtils.showShort("试卷不可用，请联系班主任");
                                        return;
                                    }
                                    // Each score entry becomes a MokaoBean.Paper. A null examId is
                                    // stored as 0 because the paper field takes a primitive.
                                    MokaoBean mokaoBean = new MokaoBean();
                                    mokaoBean.setContent(item.getMapperVos().get(position).getName());
                                    mokaoBean.setId(item.getMapperVos().get(position).getId());

                                    List<MokaoBean.Paper> papers = new ArrayList<>();
                                    for (TaskDayBean.ScoreVosBean scoreVos : scoreVosBeans) {
                                        MokaoBean.Paper paper = new MokaoBean.Paper();
                                        paper.setPaperId(scoreVos.getPaperId());
                                        paper.setExamId(scoreVos.getExamId() == null ? 0 : scoreVos.getExamId());
                                        paper.setExamStatus(scoreVos.getStatus());
                                        paper.setTime(scoreVos.getTime());
                                        paper.setNumber(scoreVos.getNumber());
                                        paper.setTotalCore(scoreVos.getTotalScore());
                                        paper.setPaperType(scoreVos.getPaperType());
                                        papers.add(paper);
                                    }
                                    mokaoBean.setPapers(papers);
                                    if (mokaoBean.getPapers() != null) {
                                        // The paper choice comes back through the
                                        // MOCK_PAPER_CHOOSE_DIALOG_ACTION action, which
                                        // chooseMockPaper handles.
                                        AppRouterService.showMockPaperChooseDialog(TaskActivity.this, "MOCK_PAPER_CHOOSE_DIALOG_ACTION", false, GsonUtils.toJson(mokaoBean));
                                    }
                                    break;
                                case 4://课后任务
                                    // For an after-class task, the item is checked first; the
                                    // request below looks up the user's latest record for it.
                                    if (item.getMapperVos() == null || item.getMapperVos().get(position) == null) {
                                        ToastUtils.showShort("试卷不可用，请联系班主任");
                                        return;
                                    }
                                    List<Integer> paperStatusList = new ArrayList<>();
                                    paperStatusList.add(new Integer(13));//只查询类型 13 的考试记录
                                    PlanHttp.getRecentlyExam(item.getMapperVos().get(position).getId(), UserRouterService.getUserId(), paperStatusList)
                                            .compose(getSelfLifeCycle((PaperExam) null))
                                            .subscribe(new ApiObserver<BaseResponse<PaperExam>>() {
                                                @Override
                                                public void apiSuc(BaseResponse<PaperExam> response) {
                                                    // A record with a non-null id means the item was
                                                    // answered before. If its topic card status is 1, it
                                                    // is still being marked and only a toast is shown;
                                                    // otherwise the user picks between redoing it and
                                                    // viewing the last result.
                                                    if (response.getData() != null && response.getData().getId() != null) {
                                                        if (item.getMapperVos() != null && item.getMapperVos().size() > 0
                                                                && item.getMapperVos().get(position) != null
                                                                && item.getMapperVos().get(position).getTopicCardRecordDto() != null
                                                                && item.getMapperVos().get(position).getTopicCardRecordDto().getStatus() == 1) { // 批改中
                                                            ToastUtils.showShort("正在批改中");
                                                        } else {
                                                            // Redo builds a SmallCourse for this item and
                                                            // package with subtype 13 and opens the paper.
                                                            // "查看上次结果" opens the record page for the returned
                                                            // exam id.
                                                            DialogHint.showDialog(TaskActivity.this, "提示", "你已作答过该题目，你可以选再做一次或者查看上次记录", "再做一次", "查看上次结果", () -> {
                                                                CoursePackageDetailResp.SmallCourse smallCourse = new CoursePackageDetailResp.SmallCourse(item.getMapperVos().get(position).getId(), null, taskInfo.getPackageId(),
                                                                        3, item.getMapperVos().get(position).getName());
                                                                smallCourse.setSubType(13);
                                                                AppRouterService.goCoursePaper(TaskActivity.this, GsonUtils.toJson(smallCourse));
                                                                isToMock = true;
                                                            }, () -> {
                                                                AppRouterService.getHybridRecord(TaskActivity.this, "", response.getData().getId(), false);
                                                                isToMock = true;
                                                            });
                                                        }
                                                    } else {
                                                        // No earlier record, so the paper opens directly.
                                                        CoursePackageDetailResp.SmallCourse smallCourse = new CoursePackageDetailResp.SmallCourse(item.getMapperVos().get(position).getId(), null, taskInfo.getPackageId(),
                                                                3, item.getMapperVos().get(position).getName());
                                                        smallCourse.setSubType(13);
                                                        AppRouterService.goCoursePaper(TaskActivity.this, GsonUtils.toJson(smallCourse));
                                                        isToMock = true;
                                                    }
                                                }

                                                @Override
                                                public void apiError(BaseResponse<Object> response) {
                                                    // A failed lookup also opens the paper directly, so
                                                    // a lookup error does not keep the user from the
                                                    // task.
                                                    CoursePackageDetailResp.SmallCourse smallCourse = new CoursePackageDetailResp.SmallCourse(item.getMapperVos().get(position).getId(), null, taskInfo.getPackageId(),
                                                            3, item.getMapperVos().get(position).getName());
                                                    smallCourse.setSubType(13);
                                                    AppRouterService.goCoursePaper(TaskActivity.this, GsonUtils.toJson(smallCourse));
                                                    isToMock = true;
                                                }
                                            });
                            }
                        });
                        childRecycler.setAdapter(childAdapter);
                    }
                }
                // The intro is shown by default; only type 3 hides it, because there it is already
                // a child row.
                helper.setText(R.id.msg_tv, item.getIntro());
                helper.getView(R.id.msg_tv).setVisibility(View.VISIBLE);
                // Sets the type label. Types 2 and 4 also show a tip saying where their records
                // can be found; an unknown type keeps whatever label the recycled holder had.
                switch (item.getType()) {   //1课程任务，2检测任务，3附加任务，4课后任务
                    case 1:
                        helper.setText(R.id.type_tv, "课程任务");
                        helper.setVisible(R.id.tips_tv, false);
                        break;
                    case 2:
                        helper.setText(R.id.type_tv, "检测任务");
                        helper.setVisible(R.id.tips_tv, true);
                        helper.setText(R.id.tips_tv, "模考记录处查看检测任务记录");
                        break;
                    case 3:
                        helper.setText(R.id.type_tv, "附加任务");
                        helper.setVisible(R.id.tips_tv, false);
                        helper.getView(R.id.msg_tv).setVisibility(View.GONE);
                        break;
                    case 4:
                        helper.setText(R.id.type_tv, "课后任务");
                        helper.setVisible(R.id.tips_tv, true);
                        helper.setText(R.id.tips_tv, "个人中心处查看课后任务记录");
                        break;
                }
            }
        };
        mTaskDetailAdapter.setOnItemClickListener((adapter, view, position) -> {
            LogSaveManager.getInstance().record(Log.INFO, "/TaskActivity", "method:lambda$initView$10");
            TaskDayBean taskDayBean = dayDetailList.get(position);
        });
        // The detail list scrolls inside the appbar-coordinated layout with a plain vertical
        // manager.
        taskDetailRecycler.setLayoutManager(new LinearLayoutManager(this));
        taskDetailRecycler.setAdapter(mTaskDetailAdapter);
        // The status bar is made transparent before initData, which may finish the activity when
        // no batch exists.
        setStatusBarFullTransparent(true);
        initData();
    }

    /**
     * The presenter must exist before initView, because initView ends in initData, which calls the
     * presenter.
     */
    private void initialize() {
        LogSaveManager.getInstance().record(Log.INFO, "/TaskActivity", "method:initialize");
        initPresenter();
        initView();
    }

    /**
     * Invoked for the action raised by the mock paper choose dialog. params holds the chosen
     * paper's data under the action key and its index under "position"; these go to saveMockExam,
     * and isToMock makes onResume refresh the day. It returns null, so it hands nothing back.
     */
    @CommonActions(actions = "MOCK_PAPER_CHOOSE_DIALOG_ACTION")
    public HashMap<String, Object> chooseMockPaper(String action, HashMap<String, Object> params) {
        LogSaveManager.getInstance().record(Log.INFO, "/TaskActivity", "method:chooseMockPaper");
        if (action.equals("MOCK_PAPER_CHOOSE_DIALOG_ACTION")) {
            AppRouterService.saveMockExam(this, "", (String) params.get(action), (Integer) params.get("position"), false);
            isToMock = true;
        }
        return null;
    }

    /**
     * Loading overlays are skipped while the activity is finishing, so no view is added to or
     * removed from a closing window.
     */
    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO, "/TaskActivity", "method:showCurLoading");
        if (!isFinishing()) {
            addLoading();
        }
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO, "/TaskActivity", "method:disCurLoading");
        if (!isFinishing()) {
            removeLoading();
        }
    }

    /**
     * The argument only fixes the type T for the caller. Every request bound with this is disposed
     * when the activity reaches DESTROY.
     */
    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t) {
        LogSaveManager.getInstance().record(Log.INFO, "/TaskActivity", "method:getSelfLifeCycle");
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    /**
     * The task info last received. It is null until the first reply; after that, taskInfo replaces
     * a null reply with an empty TaskInfo.
     */
    TaskInfo taskInfo;

    /**
     * A null reply becomes an empty TaskInfo so the refresh methods can call getters without null
     * checks. The header is refreshed before the calendar, and the calendar selects a day and so
     * requests its items.
     */
    @Override
    public void taskInfo(TaskInfo taskInfo, long dataTime) {
        LogSaveManager.getInstance().record(Log.INFO, "/TaskActivity", "method:taskInfo");
        this.taskInfo = taskInfo == null ? new TaskInfo() : taskInfo;
        this.currTime = dataTime - offsetTime; //延迟3个小时
        refreshView();
    }

    /**
     * Called after a subcourse has been recorded; the screen has nothing to update.
     */
    @Override
    public void saveSubCourse() {
        LogSaveManager.getInstance().record(Log.INFO, "/TaskActivity", "method:saveSubCourse");
    }

    /**
     * The layout is set before ButterKnife.bind so the bound views exist, and binding comes before
     * initialize because initView uses them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO, "/TaskActivity", "method:onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_task);
        ARouter.getInstance().inject(this);
        ButterKnife.bind(this);
        // Cleared so the first onResume does not request task info again, since initialize already
        // did.
        isToGetTask = false;
        initialize();
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(Log.INFO, "/TaskActivity", "method:onDestroy");
        super.onDestroy();
        // Lets the presenter release its own resources when the screen goes away.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }

    @Override
    protected void onResume() {
        LogSaveManager.getInstance().record(Log.INFO, "/TaskActivity", "method:onResume");
        super.onResume();
        // After returning from a course, paper or mock exam, the selected day is selected again to
        // re-request its items. This is skipped when a full reload is pending or the index is
        // outside the current calendar.
        if (!isToGetTask && isToMock && currDayPosition >= 0) {
            if (calenderViewList != null && calenderViewList.size() > 0 && currDayPosition < calenderViewList.size()) {
                selDateChange(currDayPosition);
                isToMock = false;
            }
        }
        // A pending full reload: the task may have changed on the screen just left.
        if (isToGetTask) {
            mPresenter.taskInfoNew(vipId);
            isToGetTask = false;
        }
    }

    private void refreshView() {
        LogSaveManager.getInstance().record(Log.INFO, "/TaskActivity", "method:refreshView");
        // The header goes first; the calendar rebuild then picks a day and requests its items.
        refreshTaskDetailView();
        refreshCalenderView();
    }


    /**
     * Fills the header, or shows the no-task state when baseId is null or 0.
     */
    private void refreshTaskDetailView() {
        LogSaveManager.getInstance().record(Log.INFO, "/TaskActivity", "method:refreshTaskDetailView");
        statusTv.setVisibility(View.GONE);
        if (taskInfo.getBaseId() == null || taskInfo.getBaseId() == 0) {
            taskInfoLayout.setVisibility(View.GONE);
            noTaskLayout.setVisibility(View.VISIBLE);
            // With no task held, a server letter may invite the user to take one. It is shown at
            // most once per batch selection.
            if (taskInfo.getLetter() != null && !isShowJumpDialog) {
                //接口关联获取到得消息，弹出消息 **【未领任务】**点击【立即领取】，进入【每日任务】列表页,【已领任务】不受弹窗影响
                DialogHint.showDialog(this, "任务通知", taskInfo.getLetter().getTitle(), "", "立即领取", null, () -> {
                    LogSaveManager.getInstance().record(Log.INFO, "/TaskActivity", "method:lambda$refreshTaskDetailView$11");
                    // Flagged so the task reloads when the user comes back from the task list.
                    isToGetTask = true;
                    ARouter.getInstance().build("/PLAN/DAY_TASK_LIST_ACT_MAP")
                            .withInt("batchId", batchId)
                            .withInt("vipId", vipId)
                            .navigation();
                });
                isShowJumpDialog = true;
                // Marks the letter as read. Success needs no handling; errors go to
                // ResponseCodeDeal.
                PlanHttp.updateStationMsg(UserRouterService.getUserId(), taskInfo.getLetter().getLetterId()).subscribe(new ApiObserver<BaseResponse<Object>>() {
                    @Override
                    public void apiSuc(BaseResponse<Object> response) {
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        ResponseCodeDeal.dealHttpResponse(response);
                    }
                });
            }
        } else {
            taskInfoLayout.setVisibility(View.VISIBLE);
            noTaskLayout.setVisibility(View.GONE);
            taskNameTv.setText(taskInfo.getBaseName());
            taskVersionNameTv.setText(taskInfo.getVersionName());
            taskDaysTv.setText(String.valueOf(taskInfo.getDayCount()));
            // A missing begin time leaves the start date blank.
            if (taskInfo.getBeginTime() == null) {
                taskStartDateTv.setText("");
            } else {
                taskStartDateTv.setText(DateUtil.getDateString(taskInfo.getBeginTime(), "yyyy.MM.dd"));
            }
        }
        // The threshold that the appbar listener compares against, taken from the scroll layout's
        // measured height minus 32dp.
        scrollBarLayoutHeight = appbarScrollLayout.getMeasuredHeight() - ConvertUtils.dp2px(32);
    }

    /**
     * Switches between the list and the empty view according to dayDetailList, then redraws the
     * rows.
     */
    private void refreshTaskListView() {
        LogSaveManager.getInstance().record(Log.INFO, "/TaskActivity", "method:refreshTaskListView");
        if (dayDetailList.size() > 0) {
            taskDetailRecycler.setVisibility(View.VISIBLE);
            taskDetailEmptyLayout.setVisibility(View.GONE);
        } else {
            taskDetailRecycler.setVisibility(View.GONE);
            taskDetailEmptyLayout.setVisibility(View.VISIBLE);
        }
        if (mTaskDetailAdapter != null) {
            mTaskDetailAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The count from the last check-in reply, shown by the all-complete dialog.
     */
    int completeCount = 0;
    /**
     * Index of the day whose check-in was submitted. The status button listener sets it; it is -1
     * before any submission.
     */
    private int completePosition = -1;

    /**
     * Handles the check-in reply: it marks the day on time or late, updates its calendar cell and
     * the button, then shows either the study summary or a success dialog.
     */
    @Override
    public void completeTask(Integer count, long currTime) {
        LogSaveManager.getInstance().record(Log.INFO, "/TaskActivity", "method:completeTask");
        this.currTime = currTime - offsetTime;//延迟三个小时
        // Uses the day whose check-in was submitted, and expects it to be a
        // valid index into both the day list and calenderViewList.
        TaskInfo.RuserDetails ruserDetails = taskInfo.getRuserDetails().get(completePosition);
        List<TaskInfo.RuserDetails> ruserDetailsList = taskInfo.getRuserDetails();
        // A day is on time when the parsed day time plus 24 hours is at or after the shifted
        // currTime. Taking the parsed time as T, a server time of T+26h shifts to T+23h, which is
        // on time; T+28h shifts to T+25h, which is late.
        if (DateUtil.String2Date(ruserDetails.getDay()).getTime() + 86400000L >= this.currTime) {
            ruserDetails.setCompleteType(1);
            calenderViewList.get(completePosition).setComplete(1);
        } else {
            // Late days are remembered here and marked with completeType 2.
            abnormalDayList.add(ruserDetails.getDay());
            ruserDetails.setCompleteType(2);
            calenderViewList.get(completePosition).setComplete(2);
        }
        // Refreshes the button for the day that is selected now, so its label and click state
        // follow the new completion.
        refreshStatusButton(currDayPosition);
        this.completeCount = count;
        // A positive count leads to a study summary for the range that starts on the first task
        // day; the reply comes in rangeStudyInfo. Otherwise the same 24-hour test picks the
        // make-up dialog or the normal success dialog.
        if (count > 0) {
            //查询任务期间的学习信息
            mPresenter.rangeStudyInfo(ruserDetailsList.get(0).getDay());
        } else {
            if (DateUtil.String2Date(ruserDetails.getDay()).getTime() + 86400000L < this.currTime) {
                new TaskAddClockSucDialog(this).show();//补打卡成功
            } else {
                new TaskCompleteDialog(this).show();//打卡成功
            }
        }
    }

    /**
     * Replaces the contents of the list the adapter holds, then refreshes the visible state. A
     * null list leaves the list empty.
     */
    @Override
    public void dayDetailList(List<TaskDayBean> dayDetailList) {
        LogSaveManager.getInstance().record(Log.INFO, "/TaskActivity", "method:dayDetailList");
        this.dayDetailList.clear();
        if (dayDetailList != null && dayDetailList.size() >= 0) {
            this.dayDetailList.addAll(dayDetailList);
        }
        refreshTaskListView();
    }

    TaskAllCompleteDialog taskAllCompleteDialog;

    /**
     * Shows the all-complete dialog, then the study-info dialog once it is dismissed, and in both
     * branches reloads task info at once.
     */
    @Override
    public void rangeStudyInfo(TaskRangeInfo taskRangeInfo) {
        LogSaveManager.getInstance().record(Log.INFO, "/TaskActivity", "method:rangeStudyInfo");
        // With no summary, only the task info is reloaded.
        if (taskRangeInfo == null) {
            mPresenter.taskInfoNew(vipId);
            return;
        }
        // The first form applies when the last task day's time is no more than 24 hours before the
        // shifted currTime, and shows the completed count with mode 0. Otherwise the dialog shows
        // the study days with mode 1. For example, a last day at T with currTime at T+20h takes
        // the first form; at T+30h it takes the second.
        if (DateUtil.String2Date(taskInfo.getRuserDetails().get(taskInfo.getRuserDetails().size() - 1).getDay()).getTime() >= this.currTime - 86400000L) {
            taskAllCompleteDialog = new TaskAllCompleteDialog(this, completeCount + "个", 0);
            taskAllCompleteDialog.setOnDismissListener(dialog -> {
                LogSaveManager.getInstance().record(Log.INFO, "/TaskActivity", "method:lambda$rangeStudyInfo$16");
                new TaskStudyInfoDialog(this, taskRangeInfo, type -> {
                    LogSaveManager.getInstance().record(Log.INFO, "/TaskActivity", "method:lambda$null$15");
                    if (type == 1) {
                        // Action type 1 opens the task list, flagged so the task reloads on
                        // return.
                        isToGetTask = true;
                        ARouter.getInstance().build("/PLAN/DAY_TASK_LIST_ACT_MAP").withInt("batchId", batchId).withInt("vipId", vipId).navigation();
                    }
                }).show();
            });
            taskAllCompleteDialog.show();
        } else {
            taskAllCompleteDialog = new TaskAllCompleteDialog(this, taskRangeInfo.getStudyDay() + "天", 1);
            taskAllCompleteDialog.setOnDismissListener(dialog -> {
                LogSaveManager.getInstance().record(Log.INFO, "/TaskActivity", "method:lambda$rangeStudyInfo$18");
                new TaskStudyInfoDialog(this, taskRangeInfo, type -> {
                    LogSaveManager.getInstance().record(Log.INFO, "/TaskActivity", "method:lambda$null$17");
                    if (type == 1) {
                        isToGetTask = true;
                        ARouter.getInstance().build("/PLAN/DAY_TASK_LIST_ACT_MAP").withInt("batchId", batchId).withInt("vipId", vipId).navigation();
                    }
                }).show();
            });
            taskAllCompleteDialog.show();
        }
        // The reload runs while the dialogs are open, so the calendar behind them shows the new
        // states.
        mPresenter.taskInfoNew(vipId);
    }

    /**
     * Days checked in late during this screen's life, added in completeTask.
     */
    List<String> abnormalDayList = new ArrayList<>();//补打卡的日期

    /**
     * Shared output buffer of handleCourseCard. Its contents change on every call, so callers must
     * copy what they keep.
     */
    List<TaskDayBean.MapperVos> courseChapterList = new ArrayList<>();//章节下的课程卡片

    /**
     * Groups cards by chapter: a header with viewType 0 is added the first time a chapterId
     * appears, and each card gets viewType 1 in its original order. For example, cards A, C, B in
     * chapters 5, 7, 5 give [header 5, A, header 7, C, B].
     */
    List<TaskDayBean.MapperVos> handleCourseCard(List<TaskDayBean.MapperVos> cardDetailBeans) {
        LogSaveManager.getInstance().record(Log.INFO, "/TaskActivity", "method:handleCourseCard");
        // Clearing first means the result holds only this call's cards; null input returns the
        // empty list.
        courseChapterList.clear();
        if (cardDetailBeans == null) {
            return courseChapterList;
        }
        Set<Integer> set = new HashSet();
        for (TaskDayBean.MapperVos cardDetailBean : cardDetailBeans) {
            if (set.add(cardDetailBean.getChapterId())) {
                TaskDayBean.MapperVos chapter = new TaskDayBean.MapperVos();
                chapter.setChapter(cardDetailBean.getChapter());
                chapter.setChapterId(cardDetailBean.getChapterId());
                chapter.setViewType(0);
                courseChapterList.add(chapter);
            }
            // The viewType is written onto the caller's own beans, not onto copies.
            cardDetailBean.setViewType(1);
            courseChapterList.add(cardDetailBean);
        }

        return courseChapterList;
    }

    // 日历相关逻辑
    List<TaskCalenderView> calenderViewList = new ArrayList<>();
    /**
     * calenderViewList is index-aligned with taskInfo's ruserDetails. currDayPosition is the
     * selected cell, todayPosition the cell for the shifted current day, and both are -1 when
     * there is none.
     */
    int currDayPosition = -1;
    int todayPosition = -1;
    int originPosition = -1;//当天所在位置，用于区分打卡和补打卡
    /**
     * Rebuilds the calendar from taskInfo and selects one day, which in turn requests that day's
     * items.
     */
    private void refreshCalenderView() {
        LogSaveManager.getInstance().record(Log.INFO, "/TaskActivity", "method:refreshCalenderView");
        // The old day's items are cleared and the empty view shown, so stale rows do not remain
        // while the new selection loads.
        dayDetailList.clear();
        if (mTaskDetailAdapter != null) {
            mTaskDetailAdapter.notifyDataSetChanged();
            taskDetailRecycler.setVisibility(View.GONE);
            taskDetailEmptyLayout.setVisibility(View.VISIBLE);
        }
        calenderViewList.clear();
        calendarLayout.removeAllViews();
        if (taskInfo == null || taskInfo.getRuserDetails() == null || taskInfo.getRuserDetails().size() == 0) {
            return;
        }
        currDayPosition = -1;
        todayPosition = -1;
        originPosition = -1;
        // Today takes priority for the selection; otherwise the first day with completeType 0 is
        // chosen. For days 0..4 with day 1 unfinished and day 3 today, the selection ends at 3;
        // with no today and every day finished, it stays -1 and nothing is selected.
        for (int i = 0; i < taskInfo.getRuserDetails().size(); i++) {
            TaskInfo.RuserDetails ruserDetail = taskInfo.getRuserDetails().get(i);
            if (DateUtil.isToday(ruserDetail.getDay(), this.currTime)) {
                currDayPosition = i;
                todayPosition = i;
            } else {
                if (ruserDetail.getCompleteType() == 0 && currDayPosition < 0) {
                    currDayPosition = i;
                }
            }
            // Only the cell at today's index is created with the today flag, because todayPosition
            // is set just before that cell is made.
            TaskCalenderView taskCalenderView = new TaskCalenderView(this, ruserDetail, i, todayPosition >= 0 && todayPosition == i);
            taskCalenderView.setViewClickListener(position -> {
                LogSaveManager.getInstance().record(Log.INFO, "/TaskActivity", "method:lambda$refreshCalenderView$12");
                selDateChange(position);
            });
            calendarLayout.addView(taskCalenderView);
            calenderViewList.add(taskCalenderView);
        }
        String dateOneDate = taskInfo.getRuserDetails().get(0).getDay();
        String dateListEndDate = taskInfo.getRuserDetails().get(taskInfo.getRuserDetails().size() - 1).getDay();
        // Selection and originPosition are only set when the chosen index fits both lists.
        if (taskInfo.getRuserDetails().size() > 0 && currDayPosition >= 0 && currDayPosition < taskInfo.getRuserDetails().size() && calenderViewList.size() > 0 && currDayPosition < calenderViewList.size()) {
            // originPosition splits normal from make-up check-ins. Past the last day it is the
            // last index; before the first day it is -1, so no day counts as past; otherwise it is
            // the selected day.
            if (DateUtil.String2Date(dateListEndDate).getTime() < currTime) {
                //已过最后一天
                originPosition = taskInfo.getRuserDetails().size() - 1;
            } else if (DateUtil.String2Date(dateOneDate).getTime() > currTime) {
                //尚未开始
                originPosition = -1;
            } else {
                originPosition = currDayPosition;
            }
            selDateChange(currDayPosition);
        }

        // From the sixth cell on, the calendar is scrolled after a 200 ms delay so the cells are
        // laid out first. At 52dp per cell and density 3, index 7 scrolls to 1092px.
        if (currDayPosition >= 5) {
            new Handler().postDelayed(() -> {
                LogSaveManager.getInstance().record(Log.INFO, "/TaskActivity", "method:lambda$refreshCalenderView$13");
                int itemWidth = ConvertUtils.dp2px(52);
                taskCalendarScroll.smoothScrollTo(currDayPosition * itemWidth, 0);
            }, 200);
        }
    }

    /**
     * When currDayPosition holds a valid index, the old cell is deselected before the field is
     * overwritten.
     */
    private void selDateChange(int position) {
        LogSaveManager.getInstance().record(Log.INFO, "/TaskActivity", "method:selDateChange");
        // In refreshCalenderView the old and new index are the same, so the cell is unselected and
        // then selected again.
        if (currDayPosition >= 0) {
            calenderViewList.get(currDayPosition).setUnSel();
        }
        currDayPosition = position;
        // 请求所选日期的任务详情
        mPresenter.selectTaskDayInfo(taskInfo.getVersionId(), taskInfo.getCourseId(), UserRouterService.getUserId(), taskInfo.getRuserDetails().get(position).getDayPosition(), taskInfo.getSubCourseId());
        // The new cell is highlighted and the status button is rebuilt for it.
        calenderViewList.get(position).setSel();
        refreshStatusButton(position);
    }

    /**
     * Sets the status button text and click state for one day. A day with completeType 0 is
     * clickable in blue; finished days show their state in the light colour with no listener.
     */
    private void refreshStatusButton(int position) {
        LogSaveManager.getInstance().record(Log.INFO, "/TaskActivity", "method:refreshStatusButton");
        if (taskInfo == null || taskInfo.getRuserDetails() == null || taskInfo.getRuserDetails().size() == 0) {
            statusTv.setVisibility(View.GONE);
            return;
        }
        TaskInfo.RuserDetails ruserDetails = taskInfo.getRuserDetails().get(position);
        boolean hasToday = false;
        statusTv.setVisibility(View.VISIBLE);
        // The last task day always uses the complete-task wording instead of the check-in wording.
        if (position == taskInfo.getRuserDetails().size() - 1) {//点击最后一天
            if (ruserDetails.getCompleteType() != 0) {
                statusTv.setText("已完成任务");
            } else {
                statusTv.setText("完成任务");
                hasToday = true;
            }

        } else {
            // Days at or after originPosition use normal check-in labels, earlier days use make-up
            // labels. With originPosition at 3, an unfinished day 1 shows "补打卡" and an unfinished
            // day 4 shows "打卡"; with -1, every unfinished day except the last shows "打卡".
            if (position >= originPosition) {//当天以后
                if (ruserDetails.getCompleteType() != 0) {
                    if (ruserDetails.getCompleteType() == 1) {
                        statusTv.setText("已打卡");
                    } else {
                        statusTv.setText("已补打卡");
                    }
                } else {
                    statusTv.setText("打卡");
                    hasToday = true;
                }
            } else {//当天之前
                if (ruserDetails.getCompleteType() != 0) {
                    if (ruserDetails.getCompleteType() == 2) {
                        statusTv.setText("已补打卡");
                    } else {
                        statusTv.setText("已打卡");
                    }
                } else {
                    statusTv.setText("补打卡");
                    hasToday = true;
                }
            }
        }
        // hasToday means the day is unfinished and can be submitted.
        if (hasToday) {
            statusTv.setBackgroundResource(R.drawable.shape_round8_blue);
            // The index is stored before submitting, because completeTask reads completePosition
            // to find the day that was checked in.
            statusTv.setOnClickListener(v -> {
                LogSaveManager.getInstance().record(Log.INFO, "/TaskActivity", "method:lambda$refreshStatusButton$14");
                // 提交打卡
                completePosition = position;
                mPresenter.completeTask(vipId, taskInfo.getBaseId(), taskInfo.getVersionId(), taskInfo.getRuserDetails().get(position).getDay());
            });
        } else {
            // Finished days get the lighter background, and their listener is removed so a reused
            // button cannot submit again.
            statusTv.setBackgroundResource(R.drawable.shape_round8_blue98cfff);
            statusTv.setOnClickListener(null);
        }
    }
}
