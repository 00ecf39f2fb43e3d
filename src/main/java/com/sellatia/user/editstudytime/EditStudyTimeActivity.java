/*
 * Shows a grid of study durations in minutes, lets the user pick one, and saves it through a
 * presenter for one batch id. onCreate binds the views, creates the presenter and builds the
 * adapter seeded with mIntentMin. Only then does it ask the presenter for the durations, which
 * come back through updateDefaultTime. Tapping a cell updates mIntentMin and the highlight. The
 * confirm button posts mIntentMin with mIntentBatchId, and on success postTimeSuc hands both back
 * to the caller as an OK result and stores them in UserRouterService.
 */
package com.sellatia.user.editstudytime;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.base.BaseActivity;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.user.R;
import com.sellatia.user.R2;
import com.sellatia.widget.EmptyView;
import com.sellatia.widget.TitleView;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

public class EditStudyTimeActivity extends BaseActivity implements EditStudyTimeContract.View {
    @BindView(R2.id.title_view)
    TitleView mTitleView;

    @BindView(R2.id.time_grid)
    GridView mTimeGrid;

    @BindView(R2.id.empty_view)
    EmptyView mEmptyView;
    @BindView(R2.id.empty_layout)
    LinearLayout mEmptyLayout;
    @BindView(R2.id.text_tip)
    TextView mTextTip;

    private EditStudyTimeContract.Presenter mPresenter;

    private UserEditTimeAdapter mAdapter;

    /**
     * Selected duration in minutes. It starts at 0, every grid tap replaces it, and the adapter
     * highlights the cell whose value equals it.
     */
    int mIntentMin = 0;
    /**
     * Batch id sent with both the load and the save requests and echoed back in the result Intent.
     */
    int mIntentBatchId = 0;

    private void initPresenter() {
        LogSaveManager.getInstance().record(Log.INFO,"/EditStudyTimeActivity","method:initPresenter");
        mPresenter = new EditStudyTimePresenter(this);
        mPresenter.init();
    }

    private void initialize() {
        LogSaveManager.getInstance().record(Log.INFO,"/EditStudyTimeActivity","method:initialize");
        initPresenter();
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO,"/EditStudyTimeActivity","method:disCurLoading");
        // Loading callbacks can arrive after finishing has begun, so the overlay is only touched
        // while the activity is still alive.
        if (!isFinishing()) {
            removeLoading();
        }
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t) {
        LogSaveManager.getInstance().record(Log.INFO,"/EditStudyTimeActivity","method:getSelfLifeCycle");
        // Requests passed through this transformer are cut off at DESTROY, so responses never
        // reach a destroyed activity's views.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO,"/EditStudyTimeActivity","method:onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_editstudytime);
        ARouter.getInstance().inject(this);
        setStatusBarFullTransparent(true);
        ButterKnife.bind(this);
        // The presenter is created here, before the adapter exists, so nothing may call
        // updateDefaultTime until mAdapter is assigned below.
        initialize();

        // Pushes the title bar down by the status-bar height, because the status bar was made
        // fully transparent above and the title would otherwise draw under it.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTitleView.getLayoutParams();
        layoutParams.setMargins(0, BarUtils.getStatusBarHeight(), 0, 0);
        mTitleView.setLayoutParams(layoutParams);

        mTitleView.setTitle("修改学习时长");

        mTitleView.title.setTextColor(Color.WHITE);

        mTitleView.setBackListener(R.mipmap.ic_back_white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // App type 2 replaces the layout's tip with one saying that classes are assigned from the
        // chosen study time.
        if (AppRouterService.getCurAppType() == 2) {
            mTextTip.setText("各位同学，感谢你选择觉晓教育备考法硕。在带班之前我们会为你分配班级，我们会根据你选择的学习时长来为你分班。");
        }

        // Starts with an empty list and mIntentMin as the highlighted value until the presenter
        // delivers durations.
        mAdapter = new UserEditTimeAdapter(new ArrayList<>(0), this, mIntentMin);
        mTimeGrid.setAdapter(mAdapter);
        mTimeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list holds Integer minutes, so the item is unboxed. For example, tapping a
                // cell holding 120 sets mIntentMin to 120 and repaints the grid so that cell is
                // highlighted.
                mIntentMin = (int) mAdapter.getItem(position);
                mAdapter.updateCurTime(mIntentMin);
            }
        });

        mEmptyView.setEmpty(R.mipmap.empty_ic, "这里好像什么都没有");

        // Issued last so that the adapter and the empty view are ready when the result arrives.
        mPresenter.loadDefaultTime(mIntentBatchId);
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(Log.INFO,"/EditStudyTimeActivity","method:onDestroy");
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }

    @OnClick(R2.id.ok_tv)
    public void onViewClicked() {
        LogSaveManager.getInstance().record(Log.INFO,"/EditStudyTimeActivity","method:onViewClicked");
        // Posts whatever is currently selected, which is 0 if no cell was tapped.
        mPresenter.postTime(mIntentMin, mIntentBatchId);
    }

    @Override
    public void postTimeSuc(int min) {
        LogSaveManager.getInstance().record(Log.INFO,"/EditStudyTimeActivity","method:postTimeSuc");
        ToastUtils.showShort("保存成功");
        // The caller receives the saved minutes under "min" and the batch under "batchId".
        Intent intent = new Intent();
        intent.putExtra("min", min);
        intent.putExtra("batchId", mIntentBatchId);

        UserRouterService.setLearnTimeByBatchId(min, mIntentBatchId);

        // The result has to be set before leaving the screen, or the caller would receive no data.
        setResult(Activity.RESULT_OK, intent);
        onBackPressed();
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO,"/EditStudyTimeActivity","method:showCurLoading");
        if (!isFinishing()) {
            addLoading();
        }
    }

    @Override
    public void updateDefaultTime(List<Integer> times) {
        LogSaveManager.getInstance().record(Log.INFO,"/EditStudyTimeActivity","method:updateDefaultTime");
        // A null or empty list shows the empty layout, and the adapter receives the list in both
        // cases.
        if (times == null || times.isEmpty()) {
            mEmptyLayout.setVisibility(View.VISIBLE);
        } else {
            mEmptyLayout.setVisibility(View.GONE);
        }
        mAdapter.updateData(times);
    }
}
