/*
 * Shows a read-only preview of one task plan version, which the user can then claim or switch to.
 * onCreate reads viewType, vipId, baseId, versionId and courseId from the intent, binds the views,
 * creates the presenter and builds the UI, and ends by calling viewTask. The presenter answers
 * through taskInfo, which fills the header and builds one calendar cell per day, then selects
 * currDayPosition. That selection calls selectTaskDayInfo, and its result arrives in
 * dayDetailList, which fills the nested task list. The bottom button confirms through a dialog and
 * calls addTask; addTaskSuc returns RESULT_OK and finishes.
 */
package com.sellatia.plan.viewtask;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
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
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.material.appbar.AppBarLayout;
import com.sellatia.base.BaseActivity;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.plan.R;
import com.sellatia.plan.R2;
import com.sellatia.plan.http.task.TaskDayBean;
import com.sellatia.plan.http.task.TaskInfo;
import com.sellatia.plan.task.adapter.TaskDayCourseAdapter;
import com.sellatia.plan.widget.TaskCalenderView;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.DateUtil;
import com.sellatia.widget.TitleView;
import com.sellatia.widget.dialog.DialogHint;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Acts as the View side of ViewTaskContract: the presenter pushes data back through taskInfo,
 * dayDetailList, the loading callbacks and addTaskSuc.
 */
public class ViewTaskActivity extends BaseActivity implements ViewTaskContract.View {

    @BindView(R2.id.top_layout)
    LinearLayout topLayout;
    @BindView(R2.id.scroll_view)
    NestedScrollView scrollView;
    @BindView(R2.id.title_view)
    TitleView titleView;
    @BindView(R2.id.curr_task_title_tv)
    TextView currTaskTitleTv;
    @BindView(R2.id.task_name_tv)
    TextView taskNameTv;
    @BindView(R2.id.calendar_layout)
    LinearLayout calendarLayout;
    @BindView(R2.id.task_detail_recycler)
    RecyclerView taskDetailRecycler;
    @BindView(R2.id.task_info_layout)
    View taskInfoLayout;
    @BindView(R2.id.no_task_layout)
    View noTaskLayout;
    @BindView(R2.id.status_tv)
    TextView statusTv;
    @BindView(R2.id.task_detail_empty_layout)
    LinearLayout taskDetailEmptyLayout;
    @BindView(R2.id.task_version_name_tv)
    TextView taskVersionNameTv;
    @BindView(R2.id.task_days_tv)
    TextView taskDaysTv;
    @BindView(R2.id.task_start_date_tv)
    TextView taskStartDateTv;
    @BindView(R2.id.task_calendar_scroll)
    HorizontalScrollView taskCalendarScroll;
    @BindView(R2.id.title_layout)
    RelativeLayout titleLayout;
    @BindView(R2.id.appbar)
    AppBarLayout appbar;
    @BindView(R2.id.appbar_scroll_layout)
    LinearLayout appbarScrollLayout;
    @BindView(R2.id.calendar_container_layout)
    LinearLayout calendarContainerLayout;
    /**
     * Created in initPresenter, which initialize runs before initView, because initView's last
     * step and the dialog callback both use it.
     */
    private ViewTaskContract.Presenter mPresenter;
    /**
     * The same list instance is handed to mTaskDetailAdapter, so it is only cleared and refilled
     * in place, never reassigned.
     */
    List<TaskDayBean> dayDetailList = new ArrayList<>();
    /**
     * Stays null until the first taskInfo callback, which swaps a null response for an empty
     * TaskInfo so that the refresh methods can dereference it.
     */
    TaskInfo taskInfo;
    BaseQuickAdapter mTaskDetailAdapter;
    /**
     * Overwritten on every bind of a row whose type is not 1, so it only holds the adapter of the
     * most recently bound row.
     */
    BaseQuickAdapter childAdapter = null;
    /**
     * Collapse distance, in px, after which the calendar container gets top padding; recomputed in
     * refreshTaskDetailView as the measured app-bar scroll layout height minus 32dp.
     */
    int scrollBarLayoutHeight = 0;

    /**
     * Intent extra that defaults to 0. A value of 1 picks the claim wording; any other value picks
     * the switch wording. addTaskSuc shows a toast only for 1 and 2.
     */
    int viewType = 0;
    int vipId = 0;
    int baseId = 0;
    int versionId = 0;
    int courseId = 0;

    /**
     * Kept index-aligned with the children of calendarLayout and with taskInfo's RuserDetails, so
     * one position addresses all three.
     */
    List<TaskCalenderView> calenderViewList = new ArrayList<>();
    /**
     * Index of the selected calendar cell; it survives refreshCalenderView, which re-selects it if
     * it is still in range.
     */
    int currDayPosition = 0;
    TaskDayCourseAdapter taskDayCourseAdapter;
    /**
     * Shared buffer that handleCourseCard rewrites on every call, so a caller must copy the
     * returned list before the next call.
     */
    List<TaskDayBean.MapperVos> courseChapterList = new ArrayList<>();

    // Inserts a chapter header item before the first entry of each chapter.
    private List<TaskDayBean.MapperVos> handleCourseCard(List<TaskDayBean.MapperVos> list) {
        // Walks the input once and keeps a HashSet of chapter ids seen so far. The first item of a
        // new id first appends a header (viewType 0), then every item is marked viewType 1 and
        // appended. Chapters A,A,B give [hdrA, a1, a2, hdrB, b1]; A,B,A give [hdrA, a1, hdrB, b1,
        // a2], because items are not regrouped. The input beans are changed in place.
        LogSaveManager.getInstance().record(Log.INFO, "/ViewTaskActivity", "method:handleCourseCard");
        // Clearing here empties any list returned by an earlier call, because all calls return
        // this one shared instance.
        courseChapterList.clear();
        if (list == null) return courseChapterList;
        Set<Object> chapterIdSet = new HashSet<>();
        for(TaskDayBean.MapperVos bean: list) {
            if (chapterIdSet.add(bean.getChapterId())) {
                TaskDayBean.MapperVos chapterVos = new TaskDayBean.MapperVos();
                chapterVos.setChapter(bean.getChapter());
                chapterVos.setChapterId(bean.getChapterId());
                chapterVos.setViewType(0);
                courseChapterList.add(chapterVos);
            }
            bean.setViewType(1);
            courseChapterList.add(bean);
        }
        return courseChapterList;
    }

    private void initPresenter() {
        LogSaveManager.getInstance().record(Log.INFO, "/ViewTaskActivity", "method:initPresenter");
        mPresenter = new ViewTaskPresenter(this);
        mPresenter.init();
    }

    private void initView() {
        LogSaveManager.getInstance().record(Log.INFO, "/ViewTaskActivity", "method:initView");
        // The status bar is made fully transparent at the end of initView, so the title bar is
        // padded by the bar height to keep it below the system icons.
        titleView.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0);
        titleView.setBackListener(R.drawable.ic_back_white_arrow, view -> {
            LogSaveManager.getInstance().record(Log.INFO, "/ViewTaskActivity", "method:lambda$initView$0");
            onBackPressed();
        });
        titleView.setTitle("预览任务");
        titleView.title.setTextColor(Color.WHITE);
        titleView.setBackgroundColor(getResources().getColor(R.color.theme_blue));
        // The title background starts fully transparent; the offset listener below raises its
        // alpha as the app bar collapses.
        titleView.getBackground().setAlpha(0);
        final int totalScroll = ConvertUtils.dp2px(134);
        appbar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, offset) -> {
            LogSaveManager.getInstance().record(Log.INFO, "/ViewTaskActivity", "method:lambda$initView$1");
            // The fade runs across topLayout height minus 134dp. With a 600px topLayout and 134dp
            // = 402px, maxHeight is 198, so offset -99 gives 0.5 and alpha 127. The clamps pin the
            // value to 0..1 when the offset goes past that range.
            final int maxHeight = topLayout.getHeight() - totalScroll;
            float currScroll = (offset * 1.0f) * -1.0f / maxHeight;
            if (currScroll > 1.0f) {
                currScroll = 1.0f;
            }
            if (currScroll < 0.0f) {
                currScroll = 0.0f;
            }
            titleView.getBackground().setAlpha((int)(255.0f * currScroll));
            // currPos is the collapsed distance in px. Past scrollBarLayoutHeight, the excess
            // becomes top padding so the calendar stays in view. For example, with height 300 and
            // offset -350 the padding is 50.
            int currPos = offset * -1;
            if (currPos > scrollBarLayoutHeight) {
                calendarContainerLayout.setPadding(0, currPos - scrollBarLayoutHeight, 0, 0);
            } else {
                calendarContainerLayout.setPadding(0, 0, 0, 0);
            }
        });

        // Starts in the no-task, empty-list state; the presenter callbacks switch the views once
        // data arrives.
        taskInfoLayout.setVisibility(View.GONE);
        noTaskLayout.setVisibility(View.VISIBLE);

        calendarLayout.removeAllViews();
        taskDetailRecycler.setVisibility(View.GONE);
        taskDetailEmptyLayout.setVisibility(View.VISIBLE);

        statusTv.setText(viewType == 1? "领取此任务" : "切换此版本");
        statusTv.setVisibility(View.VISIBLE);
        statusTv.setOnClickListener(view -> {
            LogSaveManager.getInstance().record(Log.INFO, "/ViewTaskActivity", "method:lambda$initView$3");
            // Confirming passes the intent extras to addTask. On success the presenter calls
            // addTaskSuc, which closes the screen.
            DialogHint.showDialog(ViewTaskActivity.this, viewType == 1? "确定领取" : "确认切换",
                    viewType == 1? "是否确认领取此版本任务？" : "是否确认切换此版本任务？",
                    "取消", "确认",
                    null, () -> {
                        LogSaveManager.getInstance().record(Log.INFO, "/ViewTaskActivity", "method:lambda$null$2");
                        mPresenter.addTask(vipId, baseId, versionId, viewType, courseId);
                    });
        });

        taskDayCourseAdapter = new TaskDayCourseAdapter(this, courseChapterList);
        taskDayCourseAdapter.setViewTyp(1);
        // Outer list with one row per TaskDayBean of the selected day. Each bind builds a fresh
        // child RecyclerView adapter from that bean's mapperVos.
        mTaskDetailAdapter = new BaseQuickAdapter<TaskDayBean, BaseViewHolder>(R.layout.item_task_day_detail, dayDetailList) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, TaskDayBean bean) {
                List<TaskDayBean.MapperVos> childList = bean.getMapperVos();
                // For type 3 the list is copied before the intro is appended as an extra child
                // row, so the bean's own list is left unchanged. msg_tv is hidden for type 3
                // below, so the intro shows only as that child row.
                if (bean.getType() == 3) {
                    childList = childList == null ? new ArrayList<>() : new ArrayList<>(childList);
                    TaskDayBean.MapperVos vos = new TaskDayBean.MapperVos();
                    vos.setName(bean.getIntro());
                    childList.add(vos);
                }
                if (childList != null) {
                    if (bean.getType() == 1) {
                        RecyclerView childRecyclerView = baseViewHolder.getView(R.id.child_recycler_view);
                        childRecyclerView.setLayoutManager(new LinearLayoutManager(ViewTaskActivity.this));
                        // Each type-1 row gets its own adapter holding a copy of this day's
                        // chapter list.
                        TaskDayCourseAdapter dayCourseAdapter = new TaskDayCourseAdapter(ViewTaskActivity.this,
                                new ArrayList<>(handleCourseCard(bean.getMapperVos())));
                        dayCourseAdapter.setViewTyp(1);
                        childRecyclerView.setAdapter(dayCourseAdapter);
                    } else {
                        // Types other than 1 list the child names as plain rows. Types 2 and 4
                        // also hide the func and status views in each child row.
                        RecyclerView childRecyclerView = baseViewHolder.getView(R.id.child_recycler_view);
                        childRecyclerView.setLayoutManager(new LinearLayoutManager(ViewTaskActivity.this));
                        childAdapter = new BaseQuickAdapter<TaskDayBean.MapperVos, BaseViewHolder>(R.layout.item_task_day_detail_child, childList) {
                            @Override
                            protected void convert(BaseViewHolder baseViewHolder, TaskDayBean.MapperVos locationPublicBean) {
                                baseViewHolder.setText(R.id.name_tv, locationPublicBean.getName());
                                int type = bean.getType();
                                if (type == 2 || type == 4) {
                                    baseViewHolder.setGone(R.id.func_tv, true);
                                    baseViewHolder.setGone(R.id.status_tv, true);
                                }
                            }
                        };
                        childRecyclerView.setAdapter(childAdapter);
                    }
                }
                // The intro is set and shown on every bind; case 3 below hides it again.
                baseViewHolder.setText(R.id.msg_tv, bean.getIntro());
                baseViewHolder.getView(R.id.msg_tv).setVisibility(View.VISIBLE);
                // Maps types 1–4 to their label. The tips line is shown only for types 2 and 4.
                switch (bean.getType()) {
                    case 1:
                        baseViewHolder.setText(R.id.type_tv, "课程任务");
                        baseViewHolder.setVisible(R.id.tips_tv, false);
                        break;
                    case 2:
                        baseViewHolder.setText(R.id.type_tv, "检测任务");
                        baseViewHolder.setVisible(R.id.tips_tv, true);
                        baseViewHolder.setText(R.id.tips_tv, "模考记录处查看检测任务记录");
                        break;
                    case 3:
                        baseViewHolder.setText(R.id.type_tv, "附加任务");
                        baseViewHolder.setVisible(R.id.tips_tv, false);
                        baseViewHolder.getView(R.id.msg_tv).setVisibility(View.GONE);
                        break;
                    case 4:
                        baseViewHolder.setText(R.id.type_tv, "课后任务");
                        baseViewHolder.setVisible(R.id.tips_tv, true);
                        baseViewHolder.setText(R.id.tips_tv, "个人中心处查看课后任务记录");
                        break;
                }
            }
        };
        taskDetailRecycler.setLayoutManager(new LinearLayoutManager(this));
        taskDetailRecycler.setAdapter(mTaskDetailAdapter);

        setStatusBarFullTransparent(true);

        // Starts the load. Results come back asynchronously through taskInfo and then
        // dayDetailList.
        mPresenter.viewTask(viewType, versionId);
    }

    private void initialize() {
        LogSaveManager.getInstance().record(Log.INFO, "/ViewTaskActivity", "method:initialize");
        // The order matters: initView uses mPresenter both at its end and in the dialog callback.
        initPresenter();
        initView();
    }

    private void refreshCalenderView() {
        LogSaveManager.getInstance().record(Log.INFO, "/ViewTaskActivity", "method:refreshCalenderView");
        // The list and the layout are cleared together so that their indices stay aligned with
        // RuserDetails.
        calenderViewList.clear();
        calendarLayout.removeAllViews();
        if (taskInfo != null) {
            if (taskInfo.getRuserDetails() != null && taskInfo.getRuserDetails().size() != 0) {
                String currYearMonth = "";
                for (int i = 0; i < taskInfo.getRuserDetails().size(); i++) {
                    TaskInfo.RuserDetails bean = taskInfo.getRuserDetails().get(i);
                    if (!DateUtil.isSameMonth(bean.getDay(), currYearMonth)) {
                        currYearMonth = bean.getDay();
                    }
                    // Each cell gets its index i and reports it back on click, and selDateChange
                    // uses that index to look up the day.
                    TaskCalenderView calenderView = new TaskCalenderView(ViewTaskActivity.this, bean, i, false);
                    calenderView.setViewClickListener(position -> {
                        LogSaveManager.getInstance().record(Log.INFO, "/ViewTaskActivity", "method:lambda$refreshCalenderView$4");
                        selDateChange(position);
                    });
                    calendarLayout.addView(calenderView);
                    calenderViewList.add(calenderView);
                }

                // Re-selects the remembered day if it still exists. On first load currDayPosition
                // is 0, so the first day is selected and its details are requested.
                if (taskInfo.getRuserDetails().size() > 0 && currDayPosition < taskInfo.getRuserDetails().size()) {
                    if (calenderViewList.size() > 0 && currDayPosition < calenderViewList.size()) {
                        selDateChange(currDayPosition);
                    }
                }
            }
        }
    }

    private void refreshTaskDetailView() {
        LogSaveManager.getInstance().record(Log.INFO, "/ViewTaskActivity", "method:refreshTaskDetailView");
        // A null or zero baseId counts as no task, which includes the empty TaskInfo that taskInfo
        // substitutes for a null response.
        if (taskInfo.getBaseId()==null || taskInfo.getBaseId() == 0) {
            taskInfoLayout.setVisibility(View.GONE);
            noTaskLayout.setVisibility(View.VISIBLE);
        } else {
            taskInfoLayout.setVisibility(View.VISIBLE);
            noTaskLayout.setVisibility(View.GONE);
            taskNameTv.setText(taskInfo.getBaseName());
            taskVersionNameTv.setText(taskInfo.getVersionName());
            taskDaysTv.setText(String.valueOf(taskInfo.getDayCount()));
            if (taskInfo.getBeginTime() == null) {
                taskStartDateTv.setText("");
            } else {
                taskStartDateTv.setText(DateUtil.getDateString(taskInfo.getBeginTime(), "yyyy.MM.dd"));
            }
        }
        // Uses the height from the last layout pass; until the layout has been measured,
        // getMeasuredHeight returns 0.
        scrollBarLayoutHeight = appbarScrollLayout.getMeasuredHeight() - ConvertUtils.dp2px(32);
    }

    private void refreshTaskListView() {
        LogSaveManager.getInstance().record(Log.INFO, "/ViewTaskActivity", "method:refreshTaskListView");
        // Toggles between the list and the empty placeholder, then refreshes the adapter that
        // shares dayDetailList.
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

    private void refreshView() {
        LogSaveManager.getInstance().record(Log.INFO, "/ViewTaskActivity", "method:refreshView");
        refreshTaskDetailView();
        refreshCalenderView();
    }

    private void selDateChange(int position) {
        LogSaveManager.getInstance().record(Log.INFO, "/ViewTaskActivity", "method:selDateChange");
        // The request uses the day's own dayPosition from RuserDetails, not the cell index. The
        // answer arrives in dayDetailList.
        mPresenter.selectTaskDayInfo(taskInfo.getVersionId(), taskInfo.getCourseId(), UserRouterService.getUserId(),
                taskInfo.getRuserDetails().get(position).getDayPosition(), taskInfo.getSubCourseId());
        // Unselecting before selecting means that clicking the cell that is already selected
        // leaves it selected.
        calenderViewList.get(currDayPosition).setUnSel();
        calenderViewList.get(position).setSel();
        currDayPosition = position;
    }

    @Override
    public void addTaskSuc() {
        LogSaveManager.getInstance().record(Log.INFO, "/ViewTaskActivity", "method:addTaskSuc");
        // setResult(RESULT_OK) runs for every viewType, so the caller sees success even when no
        // toast was shown.
        if (viewType == 1) {
            ToastUtils.showShort("领取成功");
        } else if (viewType == 2) {
            ToastUtils.showShort("切换成功");
        }
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void dayDetailList(List<TaskDayBean> list) {
        LogSaveManager.getInstance().record(Log.INFO, "/ViewTaskActivity", "method:dayDetailList");
        // Refilled in place because the adapter holds this list instance. Only a null list is
        // skipped; an empty list leaves the rows empty and shows the placeholder.
        dayDetailList.clear();
        if (list != null && list.size() >= 0) {
            dayDetailList.addAll(list);
        }
        refreshTaskListView();
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO, "/ViewTaskActivity", "method:disCurLoading");
        // Skipped while finishing so that the loading view is not touched on a closing screen.
        if (!isFinishing()) {
            removeLoading();
        }
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T data) {
        LogSaveManager.getInstance().record(Log.INFO, "/ViewTaskActivity", "method:getSelfLifeCycle");
        // Ties presenter streams to this activity's DESTROY event, so they end when the screen is
        // destroyed. The data argument only fixes T.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO, "/ViewTaskActivity", "method:onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_view_task);
        // The ids are read straight from the intent extras below, with 0 as the default when an
        // extra is missing.
        ARouter.getInstance().inject(this);
        viewType = getIntent().getIntExtra("viewType", 0);
        vipId = getIntent().getIntExtra("vipId", 0);
        baseId = getIntent().getIntExtra("baseId", 0);
        versionId = getIntent().getIntExtra("versionId", 0);
        courseId = getIntent().getIntExtra("courseId", 0);
        // Binding must come after setContentView and before initialize, because initView uses the
        // bound views at once.
        ButterKnife.bind(this);
        initialize();
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(Log.INFO, "/ViewTaskActivity", "method:onDestroy");
        super.onDestroy();
        // Guarded in case onCreate did not reach initPresenter.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO, "/ViewTaskActivity", "method:showCurLoading");
        if (!isFinishing()) {
            addLoading();
        }
    }

    @Override
    public void taskInfo(TaskInfo bean, long lastUpdateTime) {
        LogSaveManager.getInstance().record(Log.INFO, "/ViewTaskActivity", "method:taskInfo");
        // A null response is replaced so that the refresh methods never see a null taskInfo. An
        // empty TaskInfo then shows the no-task layout.
        if (bean == null) {
            bean = new TaskInfo();
        }
        taskInfo = bean;
        refreshView();
    }
}
