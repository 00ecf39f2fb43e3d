/*
 * Runs the settings screen: it binds its layout, creates a SetPresenter and then receives exam
 * area text, loading state and a lifecycle binding back through the SetContract.View methods. Most
 * rows open another screen by router path. The exam area row opens a city chooser tagged with
 * SET_CITY_CHOOSE_ACTION, and cityChooseAction, which carries the same tag, forwards the chosen
 * data to the presenter. Logout asks for confirmation, stops playback and then hands off to the
 * presenter. Every method declared on the activity writes an INFO record to LogSaveManager when it
 * is entered.
 */
package com.sellatia.setting.set;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.AppUtils;
import com.sellatia.base.BaseActivity;
import com.sellatia.base.CommonActions;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.routercore.moduleservice.AddressRouterService;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.setting.R;
import com.sellatia.setting.R2;
import com.sellatia.widget.TitleView;
import com.sellatia.widget.dialog.DialogHint;
import com.sellatia.widget.dialog.NormalDialog;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;

public class SetActivity extends BaseActivity implements SetContract.View {
    /**
     * ButterKnife fills these fields in onCreate. The annotations use R2 ids because annotation
     * values must be constants, while onViewClicked compares against R ids at runtime.
     */
    @BindView(R2.id.title_view)
    TitleView mTitleTv;
    /**
     * Dot on the info row. It changes only in onResume, and only for app type 2, so other app
     * types keep its layout default.
     */
    @BindView(R2.id.info_spot)
    ImageView mInfoSpotIv;
    @BindView(R2.id.info)
    LinearLayout mInfoLl;
    @BindView(R2.id.exam_area_hint)
    TextView mExamAreaHintTv;
    @BindView(R2.id.exam_area)
    TextView mExamAreaTv;
    @BindView(R2.id.exam_area_layout)
    LinearLayout mExamAreaLl;
    @BindView(R2.id.clear)
    TextView mClearTv;
    @BindView(R2.id.activation)
    TextView mActivationTv;
    @BindView(R2.id.logout)
    TextView mLogoutTv;
    @BindView(R2.id.user_agreement_tv)
    TextView mUserAgreementTv;
    @BindView(R2.id.privacy_agreement_tv)
    TextView mPrivacyAgreementTv;
    @BindView(R2.id.about_us)
    TextView mAboutUs;

    public static final String SET_CITY_CHOOSE_ACTION = "SET_CITY_CHOOSE_ACTION";

    /**
     * Null until onCreate runs initialize, and released through destroy in onDestroy.
     */
    private SetContract.Presenter mPresenter;

    /**
     * Receives the chosen area and hands the raw map to the presenter, which reads it. The map is
     * not inspected here.
     */
    @CommonActions(actions = SET_CITY_CHOOSE_ACTION)
    private HashMap<String, Object> cityChooseAction(String actions, HashMap<String, Object> maps){
        LogSaveManager.getInstance().record(Log.INFO,"/SetActivity","method:cityChooseAction");
        // Only the matching tag is forwarded, so any other action string routed here is ignored.
        if (actions.equals(SET_CITY_CHOOSE_ACTION)){
            mPresenter.dealCityChoose(maps);
        }
        // Always returns null, so the caller gets no reply data.
        return null;
    }

    private void initPresenter(){
            LogSaveManager.getInstance().record(Log.INFO,"/SetActivity","method:initPresenter");
        mPresenter = new SetPresenter(this);
        // init runs straight after construction, so anything it pushes back through the View
        // methods reaches an activity whose views are already bound.
        mPresenter.init();
    }

    private void initialize(){
            LogSaveManager.getInstance().record(Log.INFO,"/SetActivity","method:initialize");
        initPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
            LogSaveManager.getInstance().record(Log.INFO,"/SetActivity","method:onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_set);
        // Binding must happen before initialize, because the presenter may call updateExamAreaTv
        // or updateExamAreaHintTv during init, and those methods use the bound fields.
        ButterKnife.bind(this);

        initialize();

        mTitleTv.setTitle("设置");
        mTitleTv.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The label is built from the installed app name read at runtime, not from a resource
        // string.
        mAboutUs.setText("关于"+AppUtils.getAppName());
    }

    @Override
    protected void onDestroy() {
            LogSaveManager.getInstance().record(Log.INFO,"/SetActivity","method:onDestroy");
        super.onDestroy();
        // Guards the case where onCreate ended before initPresenter assigned the presenter.
        if (mPresenter != null){
            mPresenter.destroy();
        }
    }

    @Override
    protected void onResume() {
            LogSaveManager.getInstance().record(Log.INFO,"/SetActivity","method:onResume");
        super.onResume();
        // The red dot logic runs only for app type 2.
        if (AppRouterService.getCurAppType() == 2){
            // The dot shows only when no mock target school is stored and the first-choice flag is
            // still set. For example, an empty school with the flag true makes it VISIBLE, and a
            // stored school hides it.
            if (TextUtils.isEmpty(UserRouterService.getMockInfoTargetSchool()) &&
                    UserRouterService.isFirstTargetSchoolChoose()){
                mInfoSpotIv.setVisibility(View.VISIBLE);
            }else {
                mInfoSpotIv.setVisibility(View.GONE);
            }
        }
    }

    @OnClick({R2.id.info, R2.id.exam_area_layout, R2.id.clear, R2.id.logout, R2.id.about_us,
        R2.id.activation, R2.id.privacy_agreement_tv, R2.id.user_agreement_tv, R2.id.destroy_user})
    public void onViewClicked(View view) {
        LogSaveManager.getInstance().record(Log.INFO,"/SetActivity","method:onViewClicked");
        // One handler serves all nine bound clicks. It branches on the view id, and a view that
        // matches no branch does nothing.
        if (view.getId() == R.id.about_us){
            ARouter.getInstance().build("/APP/ABOUT_US_ACT_MAP")
                    .navigation();
        }else if (view.getId() == R.id.info){
            ARouter.getInstance().build("/USER/INFO_ACT_MAP")
                    .navigation();
        }else if (view.getId() == R.id.exam_area_layout){
            // Opens the chooser preset to the presenter's current province, city and district. The
            // selection comes back through cityChooseAction.
            AddressRouterService.showCityChooseDialog(this, SET_CITY_CHOOSE_ACTION,
                    mPresenter.getProvinceName(), mPresenter.getCityName(),
                    mPresenter.getDistrictName());
        }else if (view.getId() == R.id.clear){
            // Shows only a fixed notice with a single button label and no callbacks. Nothing is
            // cleared here.
            DialogHint.showDialog(this, null, "学员你好，由于系统升级，清空学习记录的功能" +
                    "暂时无法使用，我们会在此功能恢复的时候通知大家。感谢大家的理解。", null,
                    "知道了", null, null);
        }else if (view.getId() == R.id.logout){
            new NormalDialog.Builder(this)
                    .setTitle("提醒")
                    .setContent("你确定退出当前账号么？")
                    .setContentSize(15)
                    .setOkText("确定")
                    .setCancelText("取消")
                    .setOkColor(getResources().getColor(R.color.text_blue))
                    .setOkClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Playback is stopped before the presenter's logout step, and only
                            // after the user confirms with the OK button.
                            AppRouterService.stopPlay();
                            mPresenter.loginoutSuc();
                        }
                    })
                    .build().show();
        }else if (view.getId() == R.id.activation){
            ARouter.getInstance().build("/SHOP/ACTIVATE_CODE_ACT_MAP")
                    .navigation();
        }else if (view.getId() == R.id.privacy_agreement_tv){
            // The privacy and user agreement rows open the same web route with type 2. Only the
            // webUrl extra differs between them.
            ARouter.getInstance().build("/APP/MESSAGE_WEB_ACT_MAP")
                    .withString("webUrl", "https://img.studyapp.example/app/privacy.html")
                    .withInt("type", 2)
                    .navigation();
        }else if (view.getId() == R.id.user_agreement_tv){
            ARouter.getInstance().build("/APP/MESSAGE_WEB_ACT_MAP")
                    .withString("webUrl", "https://img.studyapp.example/app/user-agreement.html")
                    .withInt("type", 2)
                    .navigation();
        }else if (view.getId() == R.id.destroy_user){
            ARouter.getInstance().build("/USER/DESTROY_ACT_MAP")
                    .navigation();
        }
    }

    @Override
    public void showCurLoading() {
            LogSaveManager.getInstance().record(Log.INFO,"/SetActivity","method:showCurLoading");
        // Skipped while finishing, so no loading overlay is added to a screen that is closing.
        if (!isFinishing()){
            addLoading();
        }
    }

    @Override
    public void disCurLoading() {
            LogSaveManager.getInstance().record(Log.INFO,"/SetActivity","method:disCurLoading");
        if (!isFinishing()){
            removeLoading();
        }
    }

    @Override
    public Context getActContext() {
            LogSaveManager.getInstance().record(Log.INFO,"/SetActivity","method:getActContext");
        return this;
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t) {
            LogSaveManager.getInstance().record(Log.INFO,"/SetActivity","method:getSelfLifeCycle");
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public void updateExamAreaTv(String curExamArea) {
            LogSaveManager.getInstance().record(Log.INFO,"/SetActivity","method:updateExamAreaTv");
        // A late presenter result arriving while the activity finishes is dropped instead of being
        // written to the view.
        if (!isFinishing()){
            mExamAreaTv.setText(curExamArea);
        }
    }

    @Override
    public void updateExamAreaHintTv(String hint) {
            LogSaveManager.getInstance().record(Log.INFO,"/SetActivity","method:updateExamAreaHintTv");
        mExamAreaHintTv.setText(hint);
    }
}
