/*
 * Shows the versions available for one day task and lets the user preview one or switch the plan
 * to it. onCreate reads the ids and task name from the launching Intent, builds the presenter and
 * asks it to load versions. The presenter answers through updateDayTaskResult, which fills a
 * three-column grid. Tapping an enabled cell stores it in mChooseVersionItem, which both bottom
 * buttons read. Switching goes through a confirm dialog to the presenter and closes on
 * switchTaskSuc; previewing opens another screen with request code 100 and closes this one when
 * that screen returns RESULT_OK.
 */
package com.sellatia.plan.daytaskversion;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellatia.base.BaseActivity;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.plan.R;
import com.sellatia.plan.R2;
import com.sellatia.plan.http.version.VersionItem;
import com.sellatia.widget.EmptyRecyclerView;
import com.sellatia.widget.TitleView;
import com.sellatia.widget.dialog.DialogHint;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

public class DayTaskVersionActivity extends BaseActivity implements DayTaskVersionContract.View{

    //外部装载页面传递值

    int mIntentBaseId;
    /**
     * Like the other Intent fields, filled in onCreate before any view or presenter work, with 0
     * as the fallback for missing int extras.
     */
    int mIntentVipId;
    String mIntentTaskName;
    /**
     * The initial 0 is overwritten in onCreate, again with 0 when the extra is absent.
     */
    int mIntentCourseId = 0;

    //组件中各view
    @BindView(R2.id.title_view)
    TitleView mTitleView;
    @BindView(R2.id.empty_view)
    RelativeLayout mEmptyView;
    @BindView(R2.id.day_task_title_tv)
    TextView mDayTaskTitleTv;
    @BindView(R2.id.day_task_course_tv)
    TextView mDayTaskCourseTv;
    @BindView(R2.id.day_task_recycler_view)
    EmptyRecyclerView mDayTaskRecyclerView;
    @BindView(R2.id.day_task_choose_tv)
    TextView mDayTaskChooseTv;
    @BindView(R2.id.day_task_pre_tv)
    TextView mDayTaskPreTv;

    //外部网络请求处理类
    private DayTaskVersionContract.Presenter mPresenter;

    //////////////////////////////////////////////////////////
    //内建view 赋值
    //////////////////////////////////////////////////////////
    private BaseQuickAdapter<VersionItem, BaseViewHolder> mAdapter;
    /**
     * Stays null until an enabled cell is tapped; convert matches it by reference, so only that
     * exact list instance gets the highlighted border.
     */
    private VersionItem mChooseVersionItem = null;  //当前选中切版本

    //////////////////////////////////////////////////////////
    //初始化
    //////////////////////////////////////////////////////////

    private void initPresenter() {
        LogSaveManager.getInstance().record(Log.INFO,"/DayTaskVersionActivity","method:initPresenter");
        // Must run before onCreate reaches loadDayTask and before any click, since both use
        // mPresenter without a null check.
        mPresenter = new DayTaskVersionPresenter(this);
        mPresenter.init();
    }

    private void initialize() {
        LogSaveManager.getInstance().record(Log.INFO,"/DayTaskVersionActivity","method:initialize");
        initPresenter();
    }

    //////////////////////////////////////////////////////////
    //内建方法
    //////////////////////////////////////////////////////////

    private void updateBtnState() {
        LogSaveManager.getInstance().record(Log.INFO,"/DayTaskVersionActivity","method:updateBtnState");
        // Only changes looks; the buttons still receive clicks with nothing chosen, and the null
        // case is caught in preChooseVersion and preVersion with a toast.
        if(mChooseVersionItem == null) {
            //不可点击
            mDayTaskChooseTv.setTextColor(Color.parseColor("#a1a4b3"));
            mDayTaskChooseTv.setBackgroundResource(R.drawable.shape_round8_f5f5f5);

            mDayTaskPreTv.setTextColor(Color.parseColor("#a1a4b3"));
            mDayTaskPreTv.setBackgroundResource(R.drawable.shape_round8_f5f5f5);
        } else {
            //可点击
            mDayTaskChooseTv.setTextColor(Color.parseColor("#ffffff"));
            mDayTaskChooseTv.setBackgroundResource(R.drawable.shape_round8_1a8ff6);

            mDayTaskPreTv.setTextColor(Color.parseColor("#ffffff"));
            mDayTaskPreTv.setBackgroundResource(R.drawable.shape_round8_1a8ff6);
        }
    }

    //////////////////////////////////////////////////////////
    //系统重写方法
    //////////////////////////////////////////////////////////
    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO,"/DayTaskVersionActivity","method:disCurLoading");
        // Skips the loading overlay once the activity is finishing, so a late presenter callback
        // does not touch a closing window.
        if(!isFinishing()) {
            removeLoading();
        }
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T o) {
        LogSaveManager.getInstance().record(Log.INFO,"/DayTaskVersionActivity","method:getSelfLifeCycle");
        // The argument only fixes the type parameter and is not read; every stream the presenter
        // composes with this is cut when the activity is destroyed.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogSaveManager.getInstance().record(Log.INFO,"/DayTaskVersionActivity","method:onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        // 100 matches the request code used in preVersion; any other result leaves this screen
        // open with its current selection.
        if (resultCode == RESULT_OK && requestCode == 100) {
            //修改任务生效
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO,"/DayTaskVersionActivity","method:onCreate");
        super.onCreate(savedInstanceState);
        // The fields are then read straight from the Intent, so they hold the Intent values
        // whatever the injection did.
        ARouter.getInstance().inject(this);
        mIntentBaseId = getIntent().getIntExtra("baseId", 0);
        mIntentVipId = getIntent().getIntExtra("vipId", 0);
        mIntentTaskName = getIntent().getStringExtra("taskName");
        mIntentCourseId = getIntent().getIntExtra("courseId", 0);
        setContentView(R.layout.activity_plan_daytaskversion);
        // Must follow setContentView, because each bound view is looked up in that layout and a
        // missing one throws.
        ButterKnife.bind(this);
        /////////////////////////构造方法///////////////////////////
        initialize();

        mTitleView.setTitle("切换版本");
        mTitleView.setBackListener(R.mipmap.ic_back_black, v -> {
            LogSaveManager.getInstance().record(Log.INFO,"/DayTaskVersionActivity","method:lambda$onCreate$0");
            onBackPressed();
        });

        mDayTaskTitleTv.setText(mIntentTaskName);
        // The empty view starts hidden here; showing it later is left to EmptyRecyclerView, which
        // receives it on this line.
        mDayTaskRecyclerView.setEmptyView(mEmptyView);
        mDayTaskRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mEmptyView.setVisibility(View.GONE);

        // With nothing chosen yet, this gives both buttons the inactive style.
        updateBtnState();

        mPresenter.loadDayTask(mIntentBaseId, mIntentVipId);
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(Log.INFO,"/DayTaskVersionActivity","method:onDestroy");
        super.onDestroy();
        if(mPresenter != null) {
            mPresenter.destroy();
        }
    }

    @OnClick({R2.id.day_task_choose_tv, R2.id.day_task_pre_tv})
    public void onViewClicked(View view) {
        LogSaveManager.getInstance().record(Log.INFO,"/DayTaskVersionActivity","method:onViewClicked");
        int i = view.getId();
        // Both buttons pass the current selection, which may be null; the called method handles
        // that.
        if (i == R.id.day_task_choose_tv) {  //覆盖当前计划
            preChooseVersion(mChooseVersionItem);
        } else if (i == R.id.day_task_pre_tv) { //预览版本
            preVersion(mChooseVersionItem);
        }
    }

    @Override
    public void preChooseVersion(VersionItem item) {
        LogSaveManager.getInstance().record(Log.INFO,"/DayTaskVersionActivity","method:preChooseVersion");
        if(item == null) {
            ToastUtils.showShort("请选择切换的版本");
            return;
        }

        // The presenter is called only on confirm, with vipId before baseId; item is captured, so
        // tapping another cell while the dialog is open does not change what gets switched.
        DialogHint.showDialog(this, "确认切换", "是否确认切换版本，切换后原版本将进入历史任务，无法在往回切换版本", "取消", "确认", null, () -> {
            LogSaveManager.getInstance().record(Log.INFO,"/DayTaskVersionActivity","method:lambda$preChooseVersion$1");
            mPresenter.chooseAddVersionTask(mIntentVipId, mIntentBaseId, item.getId(), mIntentCourseId);
        });
    }

    @Override
    public void preVersion(VersionItem item) {
        LogSaveManager.getInstance().record(Log.INFO,"/DayTaskVersionActivity","method:preVersion");
        if(item == null) {
            ToastUtils.showShort("请选择预览的版本");
            return;
        }

        // Sends the same ids plus the chosen version id; request code 100 ties the returned result
        // to onActivityResult.
        ARouter.getInstance().build("/PLAN/PLAN_VIEW_TASK_ACT_MAP")
                .withInt("vipId", mIntentVipId)
                .withInt("baseId", mIntentBaseId)
                .withInt("viewType", 2)
                .withInt("versionId", item.getId())
                .withInt("courseId", mIntentCourseId)
                .navigation(this, 100);
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO,"/DayTaskVersionActivity","method:showCurLoading");
        if(!isFinishing()) {
            addLoading();
        }
    }

    @Override
    public void switchTaskSuc() {
        LogSaveManager.getInstance().record(Log.INFO,"/DayTaskVersionActivity","method:switchTaskSuc");
        // Closes without setting a result for the caller.
        finish();
    }

    @Override
    public void updateDayTaskResult(List<VersionItem> versionItemList) {
        LogSaveManager.getInstance().record(Log.INFO,"/DayTaskVersionActivity","method:updateDayTaskResult");
        // A null list becomes an empty one, so the adapter always has a list and the grid simply
        // shows no cells.
        List<VersionItem> showList = versionItemList == null ? new ArrayList<>(0) : versionItemList;
        // A new adapter and click listener replace any earlier ones on each result, so mAdapter
        // always refers to the grid being shown.
        mAdapter = new BaseQuickAdapter<VersionItem, BaseViewHolder>(R.layout.item_plan_day_task_version, showList) {
            @Override
            protected void convert(BaseViewHolder helper, VersionItem item) {
                helper.setText(R.id.day_task_version_day_tv, item.getDayCount() + "天");
                helper.setText(R.id.day_task_title_tv, item.getVersionName());

                //判断状态
                if(item.getVersionStatus() != 3) { //不可点击,未开启
                    //文字
                    helper.setTextColor(R.id.day_task_version_day_tv, getResources().getColor(R.color.text_a1a4b3));
                    helper.setTextColor(R.id.day_task_title_tv, getResources().getColor(R.color.text_a1a4b3));
                    //不可点击
                    helper.itemView.setEnabled(false);
                    // With setGone, false keeps the icon visible; the selectable branch passes
                    // true to hide it.
                    helper.setGone(R.id.day_task_over_iv, false);
                    //背景
                    helper.setBackgroundResource(R.id.day_task_version_layout, R.drawable.shape_round8_f5f5f5);
                    //设置图片
                    if(item.getVersionStatus() == 2) {
                        helper.setImageResource(R.id.day_task_over_iv, R.mipmap.ic_plan_day_task_over);
                    } else {
                        helper.setImageResource(R.id.day_task_over_iv, R.mipmap.ic_plan_day_task_ing);
                    }
                } else {    //可点击,已开启
                    //文字
                    helper.setTextColor(R.id.day_task_version_day_tv, getResources().getColor(R.color.text_1a8ff6));
                    helper.setTextColor(R.id.day_task_title_tv, getResources().getColor(R.color.text_262937));
                    //可点击
                    helper.itemView.setEnabled(true);
                    helper.setGone(R.id.day_task_over_iv, true);
                    //背景
                    if(mChooseVersionItem == item) {
                        helper.setBackgroundResource(R.id.day_task_version_layout, R.drawable.shape_line_round8_1a8ff6);
                    } else {
                        helper.setBackgroundResource(R.id.day_task_version_layout, R.drawable.shape_line_round8_f5f6fa);
                    }
                }
            }
        };
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            LogSaveManager.getInstance().record(Log.INFO,"/DayTaskVersionActivity","method:lambda$updateDayTaskResult$2");
            // The item at the tapped position becomes the selection; notifyDataSetChanged then
            // rebinds every cell so the old highlight clears, and updateBtnState activates the
            // buttons.
            mChooseVersionItem = mAdapter.getItem(position);
            mAdapter.notifyDataSetChanged();
            updateBtnState();
        });
        mDayTaskRecyclerView.setAdapter(mAdapter);
    }
}
