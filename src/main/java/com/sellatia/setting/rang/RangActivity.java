/*
 * Screen where the user picks one of three scope options and saves it as a global setting.
 * onCreate binds views, creates RangPresenter, sets up the title bar with a back handler and a
 * right-side save text, then asks the presenter to load the current value. The choice is held in
 * mType (1, 2 or 3) and mirrored by updateSelect in the three TextViews. Tapping an option changes
 * it locally, and only the save text sends it. Server answers come back through the two
 * @CommonActions methods, matched by the action strings the presenter passes along.
 */
package com.sellatia.setting.rang;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sellatia.base.BaseActivity;
import com.sellatia.base.CommonActions;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.setting.R;
import com.sellatia.setting.R2;
import com.sellatia.widget.TitleView;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;

public class RangActivity extends BaseActivity implements RangContract.View {

    @BindView(R2.id.title_view)
    TitleView mTitleView;
    @BindView(R2.id.law_tv)
    TextView  mLawTv;
    @BindView(R2.id.notlaw_tv)
    TextView  mNotlawTv;
    @BindView(R2.id.all_tv)
    TextView  mAllTv;

    private RangContract.Presenter mPresenter;

    /**
     * Starts at 1, so saving before the load answer arrives posts the first option.
     */
    private int mType = 1;

    /**
     * RangPresenter.init does nothing, so this step only wires the presenter to this view; it must
     * run before loadUserLaw and the save listener use mPresenter.
     */
    private void initPresenter() {
        LogSaveManager.getInstance().record(Log.INFO, "/RangActivity",
                "method:initPresenter");
        mPresenter = new RangPresenter(this);
        mPresenter.init();
    }

    private void initialize() {
        LogSaveManager.getInstance().record(Log.INFO, "/RangActivity",
                "method:initialize");

        initPresenter();
    }

    /**
     * Handles the action string that loadUserLaw sends, where params maps that action to the int
     * scope. The value is recorded in UserRouterService and repainted: a loaded 2 highlights the
     * middle option and sets mType to 2. A null params leaves the default selection in place.
     */
    @CommonActions(actions = "ACTION_SETTING_GET_GLOBAL_SET")
    public HashMap<String, Object> commonGetGloble(String action, HashMap<String, Object> params) {
        LogSaveManager.getInstance().record(Log.INFO, "/RangActivity",
                "method:commonGetGloble");
        if ("ACTION_SETTING_GET_GLOBAL_SET".equals(action)) {
            if (params != null) {
                int modeIsLaw = (int) params.get(action);
                UserRouterService.updateModdeIsLaw(modeIsLaw);
                updateSelect(modeIsLaw);
            }
        }
        return null;
    }

    /**
     * Runs after a successful save, when CompontSettingHttp passes a non-null {action: true} map,
     * and closes the screen; its error path never calls commonAction, so the screen stays open
     * after a failure.
     */
    @CommonActions(actions = "ACTION_SETTING_POST_GLOBAL_SET")
    public HashMap<String, Object> commonSetGloble(String action, HashMap<String, Object> params) {
        LogSaveManager.getInstance().record(Log.INFO, "/RangActivity",
                "method:commonSetGloble");
        if ("ACTION_SETTING_POST_GLOBAL_SET".equals(action)) {
            if (params != null) {
                onBackPressed();
            }
        }
        return null;
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO, "/RangActivity",
                "method:disCurLoading");
        // Skips the overlay change once the activity is finishing.
        if (!isFinishing()) {
            removeLoading();
        }
    }

    @Override
    public BaseActivity getSelf() {
        LogSaveManager.getInstance().record(Log.INFO, "/RangActivity",
                "method:getSelf");
        return this;
    }

    /**
     * The data argument only fixes the type parameter; the returned transformer ends requests at
     * DESTROY.
     */
    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T data) {
        LogSaveManager.getInstance().record(Log.INFO, "/RangActivity",
                "method:getSelfLifeCycle");
        return this.bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO, "/RangActivity",
                "method:onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_rang);
        // Must follow setContentView so the @BindView fields exist before mTitleView is used
        // below.
        ButterKnife.bind(this);

        // Creates the presenter before the save listener and loadUserLaw reference it.
        initialize();
        //设置状态栏颜色
        setStatusBar(getResources().getColor(R.color.bg_fafafa));
        mTitleView.setTitle("出题范围");
        mTitleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mTitleView.rightText1.setText("保存");
        mTitleView.rightText1.setTextColor(getResources().getColor(R.color.text_1a8ff6));
        mTitleView.rightText1.setVisibility(View.VISIBLE);
        // Sends the current mType, not the loaded value, so saving without a tap re-posts whatever
        // was loaded or the default 1.
        mTitleView.rightText1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.postSetUserLaw(mType);
            }
        });
        mPresenter.loadUserLaw();
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(Log.INFO, "/RangActivity",
                "method:onDestroy");
        super.onDestroy();
        // mPresenter is assigned only in initPresenter, so the check covers a destroy that happens
        // before that ran.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }


    /**
     * Maps each option view to its scope code: law_tv to 1, notlaw_tv to 2, all_tv to 3.
     */
    @OnClick({R2.id.law_tv, R2.id.notlaw_tv, R2.id.all_tv})
    public void onViewClicked(View view) {
        LogSaveManager.getInstance().record(Log.INFO, "/RangActivity",
                "method:onViewClicked");
        int id = view.getId();
        if (id == R.id.law_tv) {
            updateSelect(1);
        } else if (id == R.id.notlaw_tv) {
            updateSelect(2);
        } else if (id == R.id.all_tv) {
            updateSelect(3);
        }
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO, "/RangActivity",
                "method:showCurLoading");
        if (!isFinishing()) {
            addLoading();
        }
    }

    /**
     * Highlights exactly one option with white text on the rounded blue background and resets the
     * other two to dark text on white. Any type other than 1, 2 or 3 changes neither mType nor the
     * views.
     */
    @Override
    public void updateSelect(int type) {
        LogSaveManager.getInstance().record(Log.INFO, "/RangActivity",
                "method:updateSelect");
        if (type == 1) {
            mType = type;
            mLawTv.setTextColor(getResources().getColor(R.color.white));
            mLawTv.setBackgroundResource(R.drawable.shape_round5_1a8ff6);
            mNotlawTv.setTextColor(getResources().getColor(R.color.text_333333));
            mNotlawTv.setBackgroundResource(R.drawable.shape_round5_ffffff);
            mAllTv.setTextColor(getResources().getColor(R.color.text_333333));
            mAllTv.setBackgroundResource(R.drawable.shape_round5_ffffff);
        } else if (type == 2) {
            mType = type;
            mLawTv.setTextColor(getResources().getColor(R.color.text_333333));
            mLawTv.setBackgroundResource(R.drawable.shape_round5_ffffff);
            mNotlawTv.setTextColor(getResources().getColor(R.color.white));
            mNotlawTv.setBackgroundResource(R.drawable.shape_round5_1a8ff6);
            mAllTv.setTextColor(getResources().getColor(R.color.text_333333));
            mAllTv.setBackgroundResource(R.drawable.shape_round5_ffffff);
        } else if (type == 3) {
            mType = type;
            mLawTv.setTextColor(getResources().getColor(R.color.text_333333));
            mLawTv.setBackgroundResource(R.drawable.shape_round5_ffffff);
            mNotlawTv.setTextColor(getResources().getColor(R.color.text_333333));
            mNotlawTv.setBackgroundResource(R.drawable.shape_round5_ffffff);
            mAllTv.setTextColor(getResources().getColor(R.color.white));
            mAllTv.setBackgroundResource(R.drawable.shape_round5_1a8ff6);
        }
    }
}
