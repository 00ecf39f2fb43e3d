/*
 * Shows the day tasks for the batch and vip ids passed in the launching Intent, and lets the user
 * preview or claim one version of a task. onCreate binds the views, creates the presenter and asks
 * it to load tasks; the presenter answers through updateDayTaskResult with the tasks and a current
 * time. That method filters and flags the tasks, then builds a list in which each task row holds a
 * three-column grid of its versions. Picking a version enables the row's buttons: claiming
 * confirms in a dialog and calls the presenter, previewing opens another route for a result.
 * Either chooseTaskSuc or a RESULT_OK preview result closes this screen.
 */
package com.sellatia.plan.daytask;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.constant.TimeConstants;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellatia.base.BaseActivity;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.plan.R;
import com.sellatia.plan.R2;
import com.sellatia.plan.http.daytask.DayTaskItem;
import com.sellatia.plan.http.daytask.DayVersionItem;
import com.sellatia.widget.EmptyRecyclerView;
import com.sellatia.widget.ScrollRecyclerView;
import com.sellatia.widget.TitleView;
import com.sellatia.widget.dialog.DialogHint;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class DayTaskListActivity extends BaseActivity implements DayTaskListContract.View {
    private DayTaskListContract.Presenter mPresenter;

    @BindView(R2.id.title_view)
    TitleView mTitleView;
    @BindView(R2.id.recycler_view)
    EmptyRecyclerView mRecyclerView;
    @BindView(R2.id.empty_view)
    RelativeLayout mEmptyView;
    /**
     * Replaced on every updateDayTaskResult call; the version-grid click handler notifies this
     * field, so it must point at the adapter currently attached to mRecyclerView.
     */
    private BaseQuickAdapter<DayTaskItem, BaseViewHolder> mAdapter;

    /**
     * Read from the "batchId" and "vipId" Intent extras in onCreate, defaulting to 0 when an extra
     * is absent; vipId is sent again with every claim and preview.
     */
    int mIntentBatchId;
    int mIntentVipId;

    /**
     * Times in milliseconds of the last accepted claim tap and preview tap; separate fields so one
     * kind of tap does not block the other for the next second.
     */
    long preChooseTime = 0;
    long preTime = 0;

    // 初始化 Presenter
    private void initPresenter() {LogSaveManager.getInstance().record(Log.INFO,"/DayTaskListActivity", "method:initPresenter");
        // The presenter gets this activity as its view and must exist before onCreate calls
        // loadDayTask.
        mPresenter = new DayTaskListPresenter(this);
        mPresenter.init();
    }

    private void initialize(){LogSaveManager.getInstance().record(Log.INFO,"/DayTaskListActivity", "method:initialize");
        // 初始化 Presenter
        initPresenter();
    }

    @Override
    public void chooseTaskSuc() {LogSaveManager.getInstance().record(Log.INFO,"/DayTaskListActivity", "method:chooseTaskSuc");
        finish();
    }

    @Override
    public void disCurLoading() {LogSaveManager.getInstance().record(Log.INFO,"/DayTaskListActivity", "method:disCurLoading");
        // Skips the loading indicator once the activity is finishing, as the presenter may call
        // back after chooseTaskSuc or a preview result has already called finish.
        if(!isFinishing()) {
            removeLoading();
        }
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t) {LogSaveManager.getInstance().record(Log.INFO,"/DayTaskListActivity", "method:getSelfLifeCycle");
        // Streams bound here stop at the activity's DESTROY event, so no response is delivered to
        // a destroyed screen; the argument t only fixes the generic type.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {LogSaveManager.getInstance().record(Log.INFO,"/DayTaskListActivity", "method:onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 is the one preVersion uses, so a successful return from the preview
        // screen also closes this list.
        if (resultCode == RESULT_OK && requestCode == 100) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {LogSaveManager.getInstance().record(Log.INFO,"/DayTaskListActivity", "method:onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_daytask);

        ARouter.getInstance().inject(this);
        // Extras are read straight from the Intent after ARouter injection, and a missing extra
        // becomes 0.
        mIntentBatchId = getIntent().getIntExtra("batchId", 0);
        mIntentVipId = getIntent().getIntExtra("vipId", 0);
        // Views must be bound before the lines below use mTitleView, mRecyclerView and mEmptyView,
        // and before the presenter can call updateDayTaskResult.
        ButterKnife.bind(this);

        initialize();

        mTitleView.setTitle("领取任务");
        mTitleView.setBackListener(R.mipmap.ic_back_black, view -> {LogSaveManager.getInstance().record(Log.INFO,"/DayTaskListActivity", "method:lambda$onCreate$0");onBackPressed();
        });

        mRecyclerView.setEmptyView(mEmptyView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The empty view is registered with the recycler view but starts hidden while the first
        // load runs.
        mEmptyView.setVisibility(View.GONE);

        mPresenter.loadDayTask(mIntentBatchId, mIntentVipId);
    }

    @Override
    protected void onDestroy() {LogSaveManager.getInstance().record(Log.INFO,"/DayTaskListActivity", "method:onDestroy");
        super.onDestroy();
        if (null != mPresenter) {
            mPresenter.destroy();
        }
    }

    @Override
    public void preChooseVersion(DayVersionItem dayVersionItem, DayTaskItem item) {LogSaveManager.getInstance().record(Log.INFO,"/DayTaskListActivity", "method:preChooseVersion");
        // A null version means no version of this task is selected, so there is nothing to claim.
        if(dayVersionItem == null){
            ToastUtils.showShort("请选择领取的版本");
            return;
        }
        // Taps within one second of the last accepted tap are ignored; the stamp moves only on
        // accepted taps, so taps at 5000, 5600 and 6100 ms give 0 ms, ignored (600 < 1000), then
        // accepted (1100).
        if(System.currentTimeMillis() - preChooseTime < 1000){
            return;
        }
        preChooseTime = System.currentTimeMillis();
        // Only the confirm button acts: it sends the vip id, the task id, the selected version id
        // and the task's package id. Success comes back through chooseTaskSuc.
        DialogHint.showDialog(this, "确认领取", "请根据学习时间领取任务包，时间少的请选择时间少的版本。任务领取后第二天开始进行。", "取消", "确认", null, () -> {LogSaveManager.getInstance().record(Log.INFO,"/DayTaskListActivity", "method:lambda$preChooseVersion$1");
            mPresenter.chooseAddVersionTask(mIntentVipId, item.getId(), dayVersionItem.getId(), item.getPackageId());
        });
    }

    @Override
    public void preVersion(DayVersionItem dayVersionItem, DayTaskItem item) {LogSaveManager.getInstance().record(Log.INFO,"/DayTaskListActivity", "method:preVersion");
        if(dayVersionItem == null){
            ToastUtils.showShort("请选择预览的版本");
            return;
        }
        if(System.currentTimeMillis() - preTime < 1000){
            return;
        }
        preTime = System.currentTimeMillis();
        // Opens the task view as a preview (viewType 1) for the selected version, with request
        // code 100 so onActivityResult can react to it.
        ARouter.getInstance().build("/PLAN/PLAN_VIEW_TASK_ACT_MAP")
                .withInt("vipId", mIntentVipId)
                .withInt("baseId", item.getId())
                .withInt("viewType", 1)
                .withInt("versionId", dayVersionItem.getId())
                .withInt("courseId", item.getPackageId())
                .navigation(this, 100);
    }

    @Override
    public void showCurLoading() {LogSaveManager.getInstance().record(Log.INFO,"/DayTaskListActivity", "method:showCurLoading");
        if(!isFinishing()) {
            addLoading();
        }
    }

    @Override
    public void updateDayTaskResult(List<DayTaskItem> tasks, long curTime) {LogSaveManager.getInstance().record(Log.INFO,"/DayTaskListActivity", "method:updateDayTaskResult");
        // A null result becomes an empty list; a non-null list is changed in place by the removals
        // below.
        List<DayTaskItem> dataTasks = tasks == null ? new ArrayList<>(0) : tasks;
        for (int i = 0; i < dataTasks.size(); i++) {
            DayTaskItem item = dataTasks.get(i);
            // Tasks with no versions are dropped, and i steps back so the element that moved into
            // slot i is still checked: for [A without versions, B], A is removed at i = 0, i
            // becomes -1, then 0, and B is examined.
            if(item.getVersionList() == null || item.getVersionList().isEmpty()){
                dataTasks.remove(i);
                i--;
                continue;
            }
            // 任一版本已完成即视为任务已完成
            boolean over = false;
            for (DayVersionItem dayVersionItem : item.getVersionList()) {
                if(dayVersionItem.getVersionStatus() == 2){
                    over = true;
                    break;
                }
            }
            // A task with any version in status 2 counts as done and starts collapsed.
            if(over) {
                item.setAllOver(true);
                item.setClosed(true);
            }
        }

        // The row binder captures curTime, so whether a task can be claimed is judged against the
        // time passed with this result, not the device clock.
        mAdapter = new BaseQuickAdapter<DayTaskItem, BaseViewHolder>(R.layout.item_plan_day_task, dataTasks) {
            @Override
            protected void convert(BaseViewHolder helper, DayTaskItem item) {
                // Only done tasks show the collapse toggle; when collapsed, the version grid and
                // buttons are hidden and the course line reads as already completed.
                if(item.isAllOver()){
                    helper.setGone(R.id.day_task_close_iv, false);
                    if(item.isClosed()){
                        helper.setGone(R.id.day_task_recycler_view, true);
                        helper.setGone(R.id.control_layout, true);

                        helper.setText(R.id.day_task_course_tv, "该任务你已经完成过");
                        helper.setImageResource(R.id.day_task_close_iv, R.mipmap.ic_teacher_pull_down);
                    }else{
                        helper.setGone(R.id.day_task_recycler_view, false);
                        helper.setGone(R.id.control_layout, false);

                        // The course line adds "-subCourseName" only after a version has been
                        // picked, because the version click handler copies that version's
                        // sub-course name into the task.
                        if(TextUtils.isEmpty(item.getSubCourseName())){
                            helper.setText(R.id.day_task_course_tv, "任务课程：" + item.getCourseName());
                        }else {
                            helper.setText(R.id.day_task_course_tv, "任务课程：" + item.getCourseName() + "-" + item.getSubCourseName());
                        }
                        helper.setImageResource(R.id.day_task_close_iv, R.mipmap.ic_teacher_pull_up);
                    }
                }else{
                    // Tasks not yet done have no toggle and are always shown expanded.
                    helper.setGone(R.id.day_task_close_iv, true);
                    helper.setGone(R.id.day_task_recycler_view, false);
                    helper.setGone(R.id.control_layout, false);

                    if(TextUtils.isEmpty(item.getSubCourseName())){
                        helper.setText(R.id.day_task_course_tv, "任务课程：" + item.getCourseName());
                    }else {
                        helper.setText(R.id.day_task_course_tv, "任务课程：" + item.getCourseName() + "-" + item.getSubCourseName());
                    }
                }

                helper.setText(R.id.day_task_title_tv, item.getName());

                // startTime is in milliseconds (it is formatted below with TimeConstants.MSEC), so
                // curTime is compared in the same unit.
                if(curTime >= item.getStartTime()){
                    helper.setText(R.id.day_task_choose_tv, "领取任务");
                    helper.setTextColor(R.id.day_task_choose_tv, Color.parseColor("#ffffff"));
                    helper.setBackgroundResource(R.id.day_task_choose_tv, R.drawable.shape_round8_1a8ff6);
                    helper.setEnabled(R.id.day_task_choose_tv, true);

                    helper.setGone(R.id.day_task_pre_tv, false);

                    // Within a task that has started, claim and preview are enabled only once one
                    // of its versions is selected; otherwise both are greyed and disabled.
                    boolean canChoose = false;
                    for (DayVersionItem dayVersionItem : item.getVersionList()) {
                        if(dayVersionItem.isSelected()){
                            canChoose = true;
                            break;
                        }
                    }
                    if(canChoose){
                        helper.setTextColor(R.id.day_task_choose_tv, Color.parseColor("#ffffff"));
                        helper.setBackgroundResource(R.id.day_task_choose_tv, R.drawable.shape_round8_1a8ff6);
                        helper.setEnabled(R.id.day_task_choose_tv, true);

                        helper.setTextColor(R.id.day_task_pre_tv, Color.parseColor("#ffffff"));
                        helper.setBackgroundResource(R.id.day_task_pre_tv, R.drawable.shape_round8_1a8ff6);
                        helper.setEnabled(R.id.day_task_pre_tv, true);
                    }else {
                        helper.setTextColor(R.id.day_task_choose_tv, Color.parseColor("#a1a4b3"));
                        helper.setBackgroundResource(R.id.day_task_choose_tv, R.drawable.shape_round8_f5f5f5);
                        helper.setEnabled(R.id.day_task_choose_tv, false);

                        helper.setTextColor(R.id.day_task_pre_tv, Color.parseColor("#a1a4b3"));
                        helper.setBackgroundResource(R.id.day_task_pre_tv, R.drawable.shape_round8_f5f5f5);
                        helper.setEnabled(R.id.day_task_pre_tv, false);
                    }
                }else{
                    // With an offset of 0, TimeUtils formats startTime itself, and the claim
                    // button shows that date followed by a "can claim" suffix.
                    String noticeTime = TimeUtils.getString(item.getStartTime(), new SimpleDateFormat("yyyy.MM.dd日"), 0, TimeConstants.MSEC);
                    helper.setText(R.id.day_task_choose_tv, noticeTime + "可领");
                    helper.setTextColor(R.id.day_task_choose_tv, Color.parseColor("#a1a4b3"));
                    helper.setBackgroundResource(R.id.day_task_choose_tv, R.drawable.shape_round8_f5f5f5);
                    helper.setEnabled(R.id.day_task_choose_tv, false);

                    helper.setGone(R.id.day_task_pre_tv, true);
                }
                // A new version adapter is built on every bind over the task's own version list,
                // so selection flags set through it persist on the data items.
                BaseQuickAdapter<DayVersionItem, BaseViewHolder> itemAdapter = new BaseQuickAdapter<DayVersionItem, BaseViewHolder>(R.layout.item_plan_day_task_version, item.getVersionList()) {
                    @Override
                    protected void convert(BaseViewHolder helper, DayVersionItem item) {
                        helper.setText(R.id.day_task_version_day_tv, item.getDayCount() + "天");
                        helper.setText(R.id.day_task_title_tv, item.getName());
                        // 版本状态：2已完成，3可领取
                        if(item.getVersionStatus() != 3){
                            helper.setTextColor(R.id.day_task_version_day_tv, getResources().getColor(R.color.text_a1a4b3));
                            helper.setTextColor(R.id.day_task_title_tv, getResources().getColor(R.color.text_a1a4b3));
                            helper.itemView.setEnabled(false);
                            helper.setGone(R.id.day_task_over_iv, false);
                            helper.setBackgroundResource(R.id.day_task_version_layout,R.drawable.shape_round8_f5f5f5);
                            if(item.getVersionStatus() == 2) {
                                helper.setImageResource(R.id.day_task_over_iv, R.mipmap.ic_plan_day_task_over);
                            }else{
                                helper.setImageResource(R.id.day_task_over_iv, R.mipmap.ic_plan_day_task_ing);
                            }
                        }else{
                            helper.setTextColor(R.id.day_task_version_day_tv, getResources().getColor(R.color.text_1a8ff6));
                            helper.setTextColor(R.id.day_task_title_tv, getResources().getColor(R.color.text_262937));
                            helper.itemView.setEnabled(true);
                            helper.setGone(R.id.day_task_over_iv, true);
                            if(item.isSelected()) {
                                helper.setBackgroundResource(R.id.day_task_version_layout, R.drawable.shape_line_round8_1a8ff6);
                            }else {
                                helper.setBackgroundResource(R.id.day_task_version_layout, R.drawable.shape_line_round8_f5f6fa);
                            }
                        }
                    }
                };
                // Marks exactly the tapped version as selected: tapping position 1 of [v0, v1, v2]
                // leaves only v1 selected and copies v1's sub-course name to the task. Then all
                // outer rows are rebound so the borders and buttons update.
                itemAdapter.setOnItemClickListener((adapter, view, position) -> {
                    for (int i = 0; i < item.getVersionList().size(); i++) {
                        item.getVersionList().get(i).setSelected(i == position);
                        if(item.getVersionList().get(i).isSelected()){
                            item.setSubCourseName(item.getVersionList().get(i).getSubCourseName());
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                });
                ScrollRecyclerView recyclerView = helper.getView(R.id.day_task_recycler_view);
                // The grid is given a new three-column layout manager and adapter on each bind,
                // because row views are reused across tasks.
                recyclerView.setLayoutManager(new GridLayoutManager(DayTaskListActivity.this, 3));
                recyclerView.setAdapter(itemAdapter);
                helper.getView(R.id.day_task_choose_tv).setOnClickListener(v -> {
                    if(itemAdapter == null){
                        return;
                    }
                    // Finds the first selected version, or leaves null, which preChooseVersion
                    // reports with a toast.
                    DayVersionItem dayVersionItem = null;
                    for (int i = 0; i < item.getVersionList().size(); i++) {
                        if (item.getVersionList().get(i).isSelected()) {
                            dayVersionItem = item.getVersionList().get(i);
                            break;
                        }
                    }
                    preChooseVersion(dayVersionItem, item);
                });
                helper.getView(R.id.day_task_pre_tv).setOnClickListener(v -> {
                    if(itemAdapter == null){
                        return;
                    }
                    // Same lookup as for the claim button; a null result makes preVersion show its
                    // own toast.
                    DayVersionItem dayVersionItem = null;
                    for (int i = 0; i < item.getVersionList().size(); i++) {
                        if (item.getVersionList().get(i).isSelected()) {
                            dayVersionItem = item.getVersionList().get(i);
                            break;
                        }
                    }
                    preVersion(dayVersionItem, item);
                });
                helper.getView(R.id.day_task_close_iv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flips the collapsed state of a done task and rebinds through this
                        // adapter's own notifyDataSetChanged; the toggle is hidden for tasks that
                        // are not done.
                        item.setClosed(!item.isClosed());
                        notifyDataSetChanged();
                    }
                });
            }
        };
        mRecyclerView.setAdapter(mAdapter);
    }


}
