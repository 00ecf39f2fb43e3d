/*
 * Shows the history of one study plan: a horizontal strip of calendar day views and, for the
 * selected day, a list of task rows, each with its own nested child list. onCreate reads the
 * extras and binds the views, then initialize → initPresenter → initData parses the TaskInfo JSON,
 * builds the row adapter and asks the presenter for calendar info. When taskInfo() receives that
 * info, refreshCalenderView rebuilds the day strip and reselects currDayPosition, and
 * selDateChange requests that day's tasks, which arrive in dayDetailList() and are redrawn by
 * refreshTaskListView. Clicks on child items open course, card, mock or paper screens and set
 * isToMock, so onResume reloads the selected day when the user returns.
 */
package com.sellatia.plan.taskhistorydetail;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellatia.base.BaseActivity;
import com.sellatia.base.CommonActions;
import com.sellatia.bean.Card;
import com.sellatia.bean.CoursePackageDetailResp;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.plan.R;
import com.sellatia.plan.R2;
import com.sellatia.plan.http.PlanHttp;
import com.sellatia.fakao.entry.MokaoBean;
import com.sellatia.plan.http.task.PaperExam;
import com.sellatia.plan.http.task.TaskDayBean;
import com.sellatia.plan.http.task.TaskInfo;
import com.sellatia.plan.http.task.TaskRangeInfo;
import com.sellatia.plan.task.TaskContract;
import com.sellatia.plan.task.TaskPresenter;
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
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

/**
 * Implements the view side of TaskContract; the presenter is handed this activity as its view and
 * reports loading, task info and day lists back through the overridden callbacks below.
 */
public class TaskHistoryDetailActivity extends BaseActivity implements TaskContract.View {

    @BindView(R2.id.title_view)
    TitleView titleView;

    /**
     * JSON of a TaskInfo; ARouter injects it, then onCreate overwrites it from the intent extra.
     * If it is empty, initData stops after setting up the title, so no presenter request is made
     * and no adapter is built.
     */
    @Autowired(name = "taskInfo")
    String taskInfoStr = "";
    /**
     * Passed to taskInfoNew as the first argument; 0 when the extra is absent.
     */
    @Autowired(name = "vipId")
    int vipId = 0;

    @BindView(R2.id.task_detail_layout)
    LinearLayout calendarLayout;
    @BindView(R2.id.year_month_tv)
    TextView yearMonthTv;
    @BindView(R2.id.task_detail_recycler)
    RecyclerView taskDetailRecycler; // 任务列表
    @BindView(R2.id.task_detail_empty_layout)
    LinearLayout taskDetailEmptyLayout; // 空白布局
    @BindView(R2.id.task_calendar_scroll)
    HorizontalScrollView taskCalendarScroll; // 日历view

    /**
     * Backing list of mTaskDetailAdapter; it is the same list object for the activity's whole life
     * and is only cleared and refilled in dayDetailList().
     */
    List<TaskDayBean> dayDetailList = new ArrayList<>();
    // Type-3 rows whose intro entry has already been added to their child list.
    Set<TaskDayBean> introAddedDays = Collections.newSetFromMap(new IdentityHashMap<>());
    /**
     * Stays null when initData returns early, which is why refreshTaskListView checks it before
     * notifying.
     */
    BaseQuickAdapter mTaskDetailAdapter;
    /**
     * Reassigned on every bind of a non-type-1 row, so it only ever refers to the adapter of the
     * most recently bound such row.
     */
    BaseQuickAdapter childAdapter = null;

    /**
     * Set from the taskInfo() callback together with the task info.
     */
    long currTime = 0;

    /**
     * First parsed from the intent extra, then replaced by the object delivered to taskInfo(); its
     * ids feed every presenter call and navigation below.
     */
    TaskInfo taskInfo;

    /**
     * Created in initPresenter before initData runs, because initData calls taskInfoNew on it
     * straight away.
     */
    TaskContract.Presenter mPresenter;

    /**
     * Set whenever a click leaves for another screen; onResume uses it to re-request the selected
     * day's tasks and then resets it.
     */
    boolean isToMock = false;

    /**
     * Shared buffer that handleCourseCard clears and refills on every call, so a caller that needs
     * to keep the result must copy it.
     */
    List<TaskDayBean.MapperVos> courseChapterList = new ArrayList<>();
    /**
     * Wraps courseChapterList, so its contents change whenever handleCourseCard runs.
     */
    TaskDayCourseAdapter taskDayCourseAdapter;

    /**
     * 日历view
     */
    List<TaskCalenderView> calenderViewList = new ArrayList<>();
    // 当前选择的日期下标
    int currDayPosition = 0;

    /**
     * 按章节分组，每个章节只插入一次标题项
     */
    final List<TaskDayBean.MapperVos> handleCourseCard(List<TaskDayBean.MapperVos> mapperVos) {
        // Inserts a header entry (viewType 0, carrying chapter and chapterId) before the first
        // card of each chapterId and marks every input card viewType 1, keeping input order. For
        // chapters c1, c1, c2 the result is [h1, a, b, h2, c]; for c1, c2, c1 it is [h1, a, h2, b,
        // c], because the second c1 card gets no new header.
        LogSaveManager.getInstance().record(Log.INFO,"/TaskHistoryDetailActivity","method:handleCourseCard");
        // The returned list is this same field, so the next call wipes the previous result.
        courseChapterList.clear();
        // A null input gives an empty list, not null.
        if (mapperVos == null) {
            return courseChapterList;
        }
        // Tracks chapterIds already given a header; a null chapterId counts as one group, since
        // HashSet accepts a null element.
        Set<Integer> record = new HashSet<>();
        for (TaskDayBean.MapperVos v : mapperVos) {
            Integer chapterId = v.getChapterId();
            if (record.add(chapterId)) {
                TaskDayBean.MapperVos mapperVos1 = new TaskDayBean.MapperVos();
                mapperVos1.setChapter(v.getChapter());
                mapperVos1.setChapterId(v.getChapterId());
                mapperVos1.setViewType(0);
                courseChapterList.add(mapperVos1);
            }
            // Mutates the caller's card object in place rather than copying it.
            v.setViewType(1);
            courseChapterList.add(v);
        }
        return courseChapterList;
    }

    private void initData() {
        LogSaveManager.getInstance().record(Log.INFO,"/TaskHistoryDetailActivity","method:initData");
        // The title and back button are set before the early returns, so the screen stays
        // navigable even when the extra is missing or cannot be parsed.
        titleView.setTitle("任务记录");
        titleView.setBackListener(R.mipmap.ic_back_black, v ->{
            LogSaveManager.getInstance().record(Log.INFO,"/TaskHistoryDetailActivity","method:lambda$initData$0");
            onBackPressed();
        });
        if (TextUtils.isEmpty(taskInfoStr)) return;

        // If parsing yields null, the method stops here and nothing is requested or built.
        taskInfo = GsonUtils.fromJson(taskInfoStr, TaskInfo.class);
        if (taskInfo == null) return;
        // 获取日历时间
        mPresenter.taskInfoNew(vipId, taskInfo.getVersionId());

        // Built over the shared courseChapterList; the per-row adapters below use their own copies
        // instead.
        taskDayCourseAdapter = new TaskDayCourseAdapter(this, courseChapterList);

        // convert runs on every bind, including rebinds after scrolling and notifyDataSetChanged,
        // so each step below must tolerate running many times for the same row.
        mTaskDetailAdapter = new BaseQuickAdapter<TaskDayBean, BaseViewHolder>(R.layout.item_task_day_detail, dayDetailList) {
            @Override
            protected void convert(BaseViewHolder helper, TaskDayBean item) {

                // A type-3 row gets its intro text appended once as an extra child entry; the
                // identity set keeps rebinds from appending it again. Two equal but distinct row
                // objects each still get their own entry, and the set is emptied when a new day's
                // rows arrive.
                if (item.getType() == 3 && introAddedDays.add(item)) {
                    TaskDayBean.MapperVos mapperVos = new TaskDayBean.MapperVos();
                    mapperVos.setName(item.getIntro());
                    item.getMapperVos().add(mapperVos);
                }

                // Rows whose getMapperVos() is null get no child adapter set in this bind.
                if (item.getMapperVos() != null) {
                    // 课程任务
                    if (item.getType() == 1) {
                        // Each type-1 row gets its own adapter and its own copy of that row's
                        // grouped cards.
                        RecyclerView childRecyclerView = helper.getView(R.id.child_recycler_view);
                        childRecyclerView.setLayoutManager(new LinearLayoutManager(TaskHistoryDetailActivity.this));
                        // The copy matters because the next type-1 row's bind clears
                        // courseChapterList, which would otherwise change this row's list under
                        // its adapter.
                        List<TaskDayBean.MapperVos> rowCards = new ArrayList<>(handleCourseCard(item.getMapperVos()));
                        TaskDayCourseAdapter rowCourseAdapter = new TaskDayCourseAdapter(TaskHistoryDetailActivity.this, rowCards);
                        childRecyclerView.setAdapter(rowCourseAdapter);

                        // Only card entries (viewType 1) react; chapter headers are ignored. Card
                        // type 1 opens the course detail screen, type 2 first fetches the card.
                        rowCourseAdapter.setOnItemClickListener((adapter, view, position) -> {
                            TaskDayBean.MapperVos det = rowCards.get(position);
                            if (det.getViewType() == 1) {
                                if (det.getType() == 1) {  // 节课
                                    // Calls saveSubCourse with the plan's course and sub-course
                                    // ids before routing to the course detail screen at the
                                    // clicked card.
                                    mPresenter.saveSubCourse(taskInfo.getCourseId(), taskInfo.getSubCourseId());
                                    ARouter.getInstance().build("/COURSE/DETAIL_ACT_MAP")
                                            .withInt("planId", taskInfo.getPlanId())
                                            .withInt("coursePkgId", taskInfo.getPackageId())
                                            .withString("coursePkgName", taskInfo.getPackageName())
                                            .withInt("courseId", taskInfo.getCourseId())
                                            .withInt("cardId", det.getId()).navigation(TaskHistoryDetailActivity.this);
                                    // Set so that returning from the course screen reloads this
                                    // day's tasks in onResume.
                                    isToMock = true;
                                } else if (det.getType() == 2) { // 小节
                                    // The transformer from getSelfLifeCycle ends the request when
                                    // the activity is destroyed.
                                    PlanHttp.getCardInfo(getSelfLifeCycle(new Card()), UserRouterService.getUserId(), det.getId())
                                            .subscribe(new ApiObserver<BaseResponse<Card>>() {
                                                @Override
                                                public void apiSuc(BaseResponse<Card> response) {
                                                    // An empty body shows a toast and leaves isToMock
                                                    // unchanged.
                                                    if (response.getData() == null) {
                                                        ToastUtils.showShort("获取小节卡片内容为空");
                                                        return;
                                                    }
                                                    // Copies the card's fields into a SmallCourse, which
                                                    // is sent as JSON together with the card type.
                                                    CoursePackageDetailResp.SmallCourse subCourseBean = new CoursePackageDetailResp.SmallCourse();
                                                    subCourseBean.setSubCourseId(response.getData().getSubCourseId());
                                                    subCourseBean.setId(response.getData().getCardId());
                                                    subCourseBean.setSubName(response.getData().getName());
                                                    subCourseBean.setSubType(response.getData().getCardType());
                                                    subCourseBean.setPackageId(response.getData().getPackageId());
                                                    subCourseBean.setCourseId(response.getData().getCourseId());
                                                    subCourseBean.setLiveUrl(response.getData().getVideoMeta());

                                                    AppRouterService.goToOtherCardDetailFormHybrid(TaskHistoryDetailActivity.this,
                                                            "",
                                                            response.getData().getCardType(),
                                                            GsonUtils.toJson(subCourseBean),
                                                            0, false);
                                                    // isToMock is set only after a successful fetch, so
                                                    // a failed fetch does not trigger a reload.
                                                    isToMock = true;
                                                }
                                            });
                                }
                            }
                        });
                    } else {
                        // Non-course rows share one child layout; the child convert binds nothing,
                        // and clicks are handled according to the parent row's type.
                        RecyclerView childRecyclerView = helper.getView(R.id.child_recycler_view);
                        childRecyclerView.setLayoutManager(new LinearLayoutManager(TaskHistoryDetailActivity.this));
                        childAdapter = new BaseQuickAdapter(R.layout.item_task_day_detail_child, item.getMapperVos()) {
                            @Override
                            protected void convert(BaseViewHolder helper, Object item) {

                            }
                        };
                        childAdapter.setOnItemClickListener((adapter, view, position) -> {
                            // scoreVos is read for every type before the switch, though only case
                            // 2 uses it.
                            List<TaskDayBean.ScoreVosBean> scoreVos = item.getMapperVos().get(position).getScoreVos();

                            // Only types 2 and 4 have click handling; any other type falls through
                            // the switch without effect.
                            switch (item.getType()) {
                                case 2: // 模考任务
                                    // A mock task with no score entries has no paper to choose, so
                                    // a toast is shown instead.
                                    if (scoreVos == null || scoreVos.size() == 0) {
                                        ToastUtils.showShort("试卷不可用，请联系班主任");
                                        return;
                                    }
                                    MokaoBean mokaoBean = new MokaoBean();
                                    mokaoBean.setContent(item.getMapperVos().get(position).getName());
                                    mokaoBean.setId(item.getMapperVos().get(position).getId());
                                    List<MokaoBean.Paper> papers = new ArrayList<>();
                                    for (TaskDayBean.ScoreVosBean scoreVo : scoreVos) {
                                        MokaoBean.Paper paper = new MokaoBean.Paper();
                                        paper.setPaperId(scoreVo.getPaperId());
                                        // A null examId becomes 0 so the paper can hold it.
                                        paper.setExamId(scoreVo.getExamId() == null ? 0 : scoreVo.getExamId());
                                        paper.setExamStatus(scoreVo.getStatus());
                                        paper.setTime(scoreVo.getTime());
                                        paper.setNumber(scoreVo.getNumber());
                                        paper.setTotalCore(scoreVo.getTotalScore());
                                        paper.setPaperType(scoreVo.getPaperType());
                                        papers.add(paper);
                                    }
                                    mokaoBean.setPapers(papers);
                                    // When getPapers() is non-null the case returns here;
                                    // otherwise Java falls through into the case 4 code below.
                                    if (mokaoBean.getPapers() != null) {
                                        // The paper chosen in this dialog comes back through the
                                        // MOCK_PAPER_CHOOSE_DIALOG_ACTION handlers further down.
                                        AppRouterService.showMockPaperChooseDialog(TaskHistoryDetailActivity.this
                                                , "MOCK_PAPER_CHOOSE_DIALOG_ACTION"
                                                , false, GsonUtils.toJson(mokaoBean));
                                        return;
                                    }
                                case 4: // 课后任务
                                    // Guards against a missing child entry before its id is read.
                                    if (item.getMapperVos() == null || item.getMapperVos().get(position) == null) {
                                        ToastUtils.showShort("试卷不可用，请联系班主任");
                                        return;
                                    }
                                    List<Integer> examTypes = new ArrayList<>();
                                    // Asks for the most recent exam of type 13 only, the same
                                    // sub-type that is set on the SmallCourse below.
                                    examTypes.add(new Integer(13));
                                    PlanHttp.getRecentlyExam(item.getMapperVos().get(position).getId(),
                                            UserRouterService.getUserId(), examTypes).compose(TaskHistoryDetailActivity.this.<PaperExam>getSelfLifeCycle(null)).subscribe(new ApiObserver<BaseResponse<PaperExam>>() {
                                        @Override
                                        public void apiSuc(BaseResponse<PaperExam> response) {
                                            // No previous attempt (no data or no id) means the
                                            // paper opens directly.
                                            if (response.getData() == null || response.getData().getId() == null) {
                                                // The paper is described by the child's id and name,
                                                // the plan's packageId and the fixed value 3, then
                                                // serialized as JSON.
                                                CoursePackageDetailResp.SmallCourse smallCourse = new CoursePackageDetailResp.SmallCourse(item.getMapperVos().get(position).getId(), null, taskInfo.getPackageId(), 3, item.getMapperVos().get(position).getName());
                                                smallCourse.setSubType(13);
                                                AppRouterService.goCoursePaper(TaskHistoryDetailActivity.this, GsonUtils.toJson(smallCourse));
                                                isToMock = true;
                                                return;
                                            }
                                            // A previous attempt whose record status is 1 only
                                            // shows a toast saying it is still being graded;
                                            // nothing opens.
                                            if (item.getMapperVos() != null && item.getMapperVos().size() > 0 && item.getMapperVos().get(position) != null && item.getMapperVos().get(position).getTopicCardRecordDto() != null && item.getMapperVos().get(position).getTopicCardRecordDto().getStatus() == 1) {
                                                ToastUtils.showShort("正在批改中");
                                                return;
                                            }
                                            // Otherwise the user picks between redoing the paper
                                            // (same SmallCourse as above) and viewing the last
                                            // result by its exam id; both choices set isToMock.
                                            DialogHint.showDialog(TaskHistoryDetailActivity.this, "提示", "你已作答过该题目，你可以选再做一次或者查看上次记录", "再做一次", "查看上次结果"
                                                    , () -> {
                                                        CoursePackageDetailResp.SmallCourse smallCourse = new CoursePackageDetailResp.SmallCourse(item.getMapperVos().get(position).getId(), null, taskInfo.getPackageId(), 3, item.getMapperVos().get(position).getName());
                                                        smallCourse.setSubType(13);
                                                        AppRouterService.goCoursePaper(TaskHistoryDetailActivity.this, GsonUtils.toJson(smallCourse));
                                                        isToMock = true;
                                                    }, () -> {
                                                        AppRouterService.getHybridRecord(TaskHistoryDetailActivity.this, "", response.getData().getId(), false);
                                                        isToMock = true;
                                                    });
                                        }

                                        // On a failed request the paper opens anyway, and
                                        // returning from it reloads the day.
                                        @Override
                                        public void apiError(BaseResponse<Object> response) {
                                            CoursePackageDetailResp.SmallCourse smallCourse = new CoursePackageDetailResp.SmallCourse(item.getMapperVos().get(position).getId(), null, taskInfo.getPackageId(), 3, item.getMapperVos().get(position).getName());
                                            smallCourse.setSubType(13);
                                            AppRouterService.goCoursePaper(TaskHistoryDetailActivity.this, GsonUtils.toJson(smallCourse));
                                            isToMock = true;
                                        }
                                    });
                                    // The break here keeps the case 4 request from running more
                                    // than once.
                                    break;
                            }
                        });
                        // The adapter is attached to the row's recycler only after its click
                        // listener is set.
                        childRecyclerView.setAdapter(childAdapter);
                    }
                }

                // msg_tv shows the intro and is made visible on every bind, because a recycled
                // holder may still have it hidden from a type-3 row.
                helper.setText(R.id.msg_tv, item.getIntro());
                helper.getView(R.id.msg_tv).setVisibility(View.VISIBLE);
                // Types outside 1–4 leave type_tv and tips_tv as the recycled holder last had
                // them.
                switch (item.getType()) {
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
                        // Type 3 hides msg_tv because its intro already appears as a child entry,
                        // added near the top of convert.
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

        // A click on a whole row only logs and reads the row; it triggers no action.
        mTaskDetailAdapter.setOnItemClickListener((adapter, view, position) -> {
            LogSaveManager.getInstance().record(Log.INFO,"/TaskHistoryDetailActivity","method:lambda$initData$1");

            TaskDayBean dayDetailListBean = dayDetailList.get(position);
        });
        // The adapter is attached last, after its listener is set.
        taskDetailRecycler.setLayoutManager(new LinearLayoutManager(TaskHistoryDetailActivity.this));
        taskDetailRecycler.setAdapter(mTaskDetailAdapter);
    }

    private void initPresenter() {
        LogSaveManager.getInstance().record(Log.INFO,"/TaskHistoryDetailActivity","method:initPresenter");
        // The presenter must exist and be initialized before initData, which calls it.
        mPresenter = new TaskPresenter(TaskHistoryDetailActivity.this);
        mPresenter.init();
        initData();
    }

    private void initialize() {
        LogSaveManager.getInstance().record(Log.INFO,"/TaskHistoryDetailActivity","method:initialize");
        // Its only job is to call initPresenter.
        initPresenter();
    }

    private void refreshCalenderView() {
        LogSaveManager.getInstance().record(Log.INFO,"/TaskHistoryDetailActivity","method:refreshCalenderView");
        // Old day views are dropped first, so rebuilding after a second taskInfo() does not
        // duplicate the strip.
        calenderViewList.clear();
        calendarLayout.removeAllViews();
        // Ends as the index of the day where the last new month starts, each time isSameMonth
        // reports a change of month. For days Jan 30, Jan 31, Feb 1, Feb 2 it ends at 2.
        int todayPosition = 0;
        // With no days the strip is left empty and the year-month label keeps its old text.
        if (taskInfo == null || taskInfo.getRuserDetails() == null || taskInfo.getRuserDetails().size() == 0)
            return;
        String currMonth = "";
        for (int i = 0; i < taskInfo.getRuserDetails().size(); i++) {
            TaskInfo.RuserDetails ruserDetails = taskInfo.getRuserDetails().get(i);
            if (!DateUtil.isSameMonth(ruserDetails.getDay(), currMonth)) {
                currMonth = ruserDetails.getDay();
                todayPosition = i;
            }
            // Each view is given its index i, which comes back as pos in the click listener and is
            // passed to selDateChange.
            TaskCalenderView calenderView = new TaskCalenderView(TaskHistoryDetailActivity.this, ruserDetails, i, false);
            calenderView.setViewClickListener((pos) -> {
                LogSaveManager.getInstance().record(Log.INFO,"/TaskHistoryDetailActivity","method:lambda$refreshCalenderView$2");

                selDateChange(pos);
            });

            calendarLayout.addView(calenderView);
            calenderViewList.add(calenderView);
        }

        // Each day view is treated as 52dp wide, so the label is shifted to sit above the first
        // day of the last month; in the example above the padding is 2 × 52dp in pixels.
        int calWidth = ConvertUtils.dp2px(52);
        yearMonthTv.setPadding(calWidth * todayPosition, 0, 0, 0);

        // 设置年月显示
        Date date = DateUtil.String2Date(currMonth);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, hence the +1.
        int month = calendar.get(Calendar.MONTH) + 1;
        yearMonthTv.setText(String.format("%s年%s月", year, month));

        // Reselects the previously chosen day so a refresh keeps the selection; an index past the
        // new list is skipped instead of throwing.
        if (taskInfo.getRuserDetails().size() > 0 && currDayPosition < taskInfo.getRuserDetails().size()
        && calenderViewList.size() > 0 && currDayPosition < calenderViewList.size()) {
            selDateChange(currDayPosition);
        }
    }

    private void refreshTaskListView() {
        LogSaveManager.getInstance().record(Log.INFO,"/TaskHistoryDetailActivity","method:refreshTaskListView");
        // The empty layout shows only when dayDetailList holds nothing. dayDetailList() clears
        // it for empty replies, so a day without tasks shows the empty layout.
        if (dayDetailList.size() > 0) {
            // The list and the empty layout are switched together, so exactly one of them is
            // visible.
            taskDetailRecycler.setVisibility(View.VISIBLE);
            taskDetailEmptyLayout.setVisibility(View.GONE);
        } else {
            taskDetailRecycler.setVisibility(View.GONE);
            taskDetailEmptyLayout.setVisibility(View.VISIBLE);
        }

        // notify is skipped when initData never built the adapter.
        if (mTaskDetailAdapter != null) {
            mTaskDetailAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 选择某天的任务
     */
    private void selDateChange(int position) {
        LogSaveManager.getInstance().record(Log.INFO,"/TaskHistoryDetailActivity","method:selDateChange");

        // Requests the tasks for the day at this position using its dayPosition; the reply arrives
        // in dayDetailList().
        mPresenter.selectTaskDayInfo(taskInfo.getVersionId(), taskInfo.getCourseId(), UserRouterService.getUserId()
                , taskInfo.getRuserDetails().get(position).getDayPosition(), taskInfo.getSubCourseId());

        // The previous day is unselected before the new one is selected; both indexes must be
        // valid in calenderViewList, which the callers check for currDayPosition. On the first
        // call both refer to index 0 when position is 0.
        calenderViewList.get(currDayPosition).setUnSel();
        calenderViewList.get(position).setSel();
        currDayPosition = position;
    }

    /**
     * Both this handler and chooseMockPaper are registered for the same action and call
     * saveMockExam with the same arguments; only chooseMockPaper sets isToMock.
     */
    @CommonActions(actions = "MOCK_PAPER_CHOOSE_DIALOG_ACTION")
    public HashMap<String, Object> goMockPaper(String action, HashMap<String, Object> data) {
        LogSaveManager.getInstance().record(Log.INFO,"/TaskHistoryDetailActivity","method:goMockPaper");

        if (action.equals("MOCK_PAPER_CHOOSE_DIALOG_ACTION")) {
            // The data map must hold a String under the action key and a non-null Integer under
            // "position"; the int cast unboxes and throws if the value is null.
            AppRouterService.saveMockExam(TaskHistoryDetailActivity.this, "", (String) data.get(action), (int) data.get("position"), false);
        }
        return null;
    }

    @CommonActions(actions = "MOCK_PAPER_CHOOSE_DIALOG_ACTION")
    public HashMap<String, Object> chooseMockPaper(String action, HashMap<String, Object> data) {
        LogSaveManager.getInstance().record(Log.INFO,"/TaskHistoryDetailActivity","method:chooseMockPaper");

        if (action.equals("MOCK_PAPER_CHOOSE_DIALOG_ACTION")) {
            // Unlike goMockPaper, this also sets isToMock so the day reloads on return.
            AppRouterService.saveMockExam(TaskHistoryDetailActivity.this, "", (String) data.get(action), (int) data.get("position"), false);
            isToMock = true;
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO,"/TaskHistoryDetailActivity","method:onCreate");

        // The order matters: the layout must be set before ButterKnife binds, and the extras are
        // read after ARouter injection so they overwrite the injected values.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_task_history_detail);
        ARouter.getInstance().inject(this);
        // A missing extra gives null, which TextUtils.isEmpty in initData treats as empty.
        taskInfoStr = getIntent().getStringExtra("taskInfo");
        vipId = getIntent().getIntExtra("vipId", 0);
        ButterKnife.bind(this);

        // Runs only after binding, because initData uses titleView and the recycler.
        initialize();
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(Log.INFO,"/TaskHistoryDetailActivity","method:onDestroy");

        super.onDestroy();
        if (mPresenter != null) {
            // The presenter is null only if onCreate failed before initPresenter ran.
            mPresenter.destroy();
        }
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T data) {
        LogSaveManager.getInstance().record(Log.INFO,"/TaskHistoryDetailActivity","method:getSelfLifeCycle");

        // Ignores data; every request using this transformer ends on ACTIVITY DESTROY.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO,"/TaskHistoryDetailActivity","method:showCurLoading");

        // No loading view is added or removed once the activity is finishing.
        if (!isFinishing()) {
            addLoading();
        }
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO,"/TaskHistoryDetailActivity","method:disCurLoading");

        if (!isFinishing()) {
            removeLoading();
        }
    }

    @Override
    public void taskInfo(TaskInfo taskInfo, long currTime) {
        LogSaveManager.getInstance().record(Log.INFO,"/TaskHistoryDetailActivity","method:taskInfo");

        // A null result keeps the previously held taskInfo and calendar.
        if (taskInfo == null) {
            ToastUtils.showShort("获取任务详情异常");
            return;
        }
        // Replaces the info parsed from the intent extra with the presenter's result.
        this.taskInfo = taskInfo;
        this.currTime = currTime;
        refreshCalenderView();
    }

    @Override
    public void completeTask(Integer result, long currTime) {
        // Only logs; the history screen takes no action here.
        LogSaveManager.getInstance().record(Log.INFO,"/TaskHistoryDetailActivity","method:completeTask");

    }

    @Override
    public void rangeStudyInfo(TaskRangeInfo rangeInfo) {
        // Only logs.
        LogSaveManager.getInstance().record(Log.INFO,"/TaskHistoryDetailActivity","method:rangeStudyInfo");

    }

    @Override
    public void dayDetailList(List<TaskDayBean> dayDetailListBeans) {
        LogSaveManager.getInstance().record(Log.INFO,"/TaskHistoryDetailActivity","method:dayDetailList");

        // A null or empty reply clears the previous day's tasks so the empty layout shows.
        dayDetailList.clear();
        // New row objects arrive, so the identity set is emptied; each type-3 row then gets its
        // intro entry once more when first bound.
        introAddedDays.clear();
        if (dayDetailListBeans != null) {
            // A null reply leaves the list empty, so refreshTaskListView shows the empty layout.
            dayDetailList.addAll(dayDetailListBeans);
        }
        refreshTaskListView();
    }

    @Override
    public void saveSubCourse() {
        // Only logs.
        LogSaveManager.getInstance().record(Log.INFO,"/TaskHistoryDetailActivity","method:saveSubCourse");

    }

    @Override
    protected void onResume() {
        LogSaveManager.getInstance().record(Log.INFO,"/TaskHistoryDetailActivity","method:onResume");

        super.onResume();
        // The flag is reset only when the reload actually runs; with no calendar days it stays set
        // for the next resume.
        if (isToMock) {
            if (currDayPosition >= 0 && calenderViewList != null && calenderViewList.size() > 0 && currDayPosition < calenderViewList.size()) {
                selDateChange(currDayPosition);
                isToMock = false;
            }
        }
    }
}
