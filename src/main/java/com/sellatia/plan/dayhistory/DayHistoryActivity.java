/*
 * Lists a member's past tasks for one batch and opens a detail screen for a tapped task. onCreate
 * reads batchId and vipId, binds the views, creates DayHistoryPresenter and asks it to load
 * history. The presenter reports back through DayHistoryContract.View: showCurLoading and
 * disCurLoading toggle the loading view, and updateHistoryResult delivers the rows. Requests bound
 * through getSelfLifeCycle end at DESTROY, and the presenter is destroyed in onDestroy. Every
 * method records its entry through LogSaveManager.
 */
package com.sellatia.plan.dayhistory;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellatia.base.BaseActivity;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.plan.R;
import com.sellatia.plan.R2;
import com.sellatia.plan.http.task.TaskHistoryInfo;
import com.sellatia.widget.EmptyRecyclerView;
import com.sellatia.widget.EmptyView;
import com.sellatia.widget.TitleView;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class DayHistoryActivity extends BaseActivity implements DayHistoryContract.View {
    @BindView(R2.id.title_view)
    TitleView mTitleView;
    @BindView(R2.id.recycler_view)
    EmptyRecyclerView mRecyclerView;
    @BindView(R2.id.empty_view)
    EmptyView mEmptyView;

    private DayHistoryContract.Presenter mPresenter;

    /**
     * These fields are filled by ARouter injection, but onCreate then sets them again from the
     * "batchId" and "vipId" extras.
     */
    @Autowired
    int mIntentBatchId;
    @Autowired
    int mIntentVipId;
    private BaseQuickAdapter<TaskHistoryInfo, BaseViewHolder> mAdapter;
    /**
     * The click handler indexes this copy by position, so it must hold the same rows, in the same
     * order, as the adapter.
     */
    List<TaskHistoryInfo> list = new ArrayList<>();

    /**
     * The presenter gets this activity as its view. init() runs here, before onCreate calls
     * loadHistory.
     */
    private void initPresenter(){
        LogSaveManager.getInstance().record(Log.INFO, "/DayHistoryActivity", "method:initPresenter");
        mPresenter = new DayHistoryPresenter(this);
        mPresenter.init();
    }

    private void initialize(){
        LogSaveManager.getInstance().record(Log.INFO, "/DayHistoryActivity", "method:initialize");
        initPresenter();
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO, "/DayHistoryActivity", "method:disCurLoading");
        // Leaves the UI alone once the activity is closing.
        if (!isFinishing()) {
            removeLoading();
        }
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T tag) {
        LogSaveManager.getInstance().record(Log.INFO, "/DayHistoryActivity", "method:getSelfLifeCycle");
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO, "/DayHistoryActivity", "method:onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_dayhistory);
        ARouter.getInstance().inject(this);
        // A missing extra gives 0 for either id.
        mIntentBatchId = getIntent().getIntExtra("batchId", 0);
        mIntentVipId = getIntent().getIntExtra("vipId", 0);
        // Binding must happen before the views are touched below, or mTitleView and the other
        // fields would still be null.
        ButterKnife.bind(this);
        initialize();

        mTitleView.setTitle("历史任务");
        mTitleView.setBackListener(R.mipmap.ic_back_black, v -> {
            LogSaveManager.getInstance().record(Log.INFO, "/DayHistoryActivity", "method:lambda$onCreate$0");
            onBackPressed();
        });

        mEmptyView.setEmpty(R.mipmap.empty_ic, "这里好像什么都没有");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRecyclerView.setEmptyView(mEmptyView);
        // The empty view starts hidden until a result is delivered.
        mEmptyView.setVisibility(View.GONE);

        // Called last, so the views and the presenter are ready before any callback arrives.
        mPresenter.loadHistory(mIntentBatchId, mIntentVipId);
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(Log.INFO, "/DayHistoryActivity", "method:onDestroy");
        super.onDestroy();
        // The check guards against onDestroy running when the presenter was never created.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO, "/DayHistoryActivity", "method:showCurLoading");
        if (!isFinishing()) {
            addLoading();
        }
    }

    @Override
    public void updateHistoryResult(List<TaskHistoryInfo> taskHistoryInfoList) {
        LogSaveManager.getInstance().record(Log.INFO, "/DayHistoryActivity", "method:updateHistoryResult");
        // A null result becomes an empty list. The list and the new adapter then end up empty, and
        // no null reaches them.
        if (taskHistoryInfoList == null) {
            taskHistoryInfoList = new ArrayList<>(0);
        }

        list.clear();
        list.addAll(taskHistoryInfoList);
        // A new adapter replaces the old one on every result. It gets taskHistoryInfoList itself,
        // while list keeps a separate copy.
        mAdapter = new BaseQuickAdapter<TaskHistoryInfo, BaseViewHolder>(R.layout.item_plan_day_history, taskHistoryInfoList) {

            @Override
            protected void convert(BaseViewHolder helper, TaskHistoryInfo item) {

                helper.setText(R.id.day_history_title_tv, item.getName());
                helper.setText(R.id.day_history_course_tv, "任务课程：" + item.getCourseName() + "-" + item.getVersionName());
                // startTime is read as epoch milliseconds and shown as a year.month.day string.
                helper.setText(R.id.day_history_start_time_tv, "开始时间：" + TimeUtils.millis2String(item.getStartTime(), new SimpleDateFormat("yyyy.MM.dd")));
                // For example, a dayCount of 7 and a version name "A" give "7天A".
                helper.setText(R.id.day_history_edition_tv, item.getDayCount() + "天" + item.getVersionName());

            }
        };

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            LogSaveManager.getInstance().record(Log.INFO, "/DayHistoryActivity", "method:lambda$updateHistoryResult$1");
            // The tapped row is sent to the detail route as a JSON string under "taskInfo",
            // together with vipId.
            ARouter.getInstance().build("/PLAN/TASK_HISTORY_DETAIL_ACT_MAP").withString("taskInfo", GsonUtils.toJson(list.get(position)))
                    .withInt("vipId", mIntentVipId).navigation();
        });

        mRecyclerView.setAdapter(mAdapter);
    }
}
