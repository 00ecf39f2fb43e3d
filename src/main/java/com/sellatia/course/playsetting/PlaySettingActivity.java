/*
 * Shows and edits four per-user playback preferences: whether video or audio is the default, auto
 * play on entry, auto play of the next item, and continued play on exit. Each preference is stored
 * in CourseKV under a key that ends in the current user id. refreshView reads all four back and
 * repaints the chips and switches. onClick saves the changed value, sends it to the server through
 * setGlobalSetting, and then calls refreshView. Views must be bound in onCreate before initialize
 * runs, because initView attaches listeners to them and ends with the first refreshView.
 */
package com.sellatia.course.playsetting;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sellatia.baidunetdisk.play.CoursePlayManager;
import com.sellatia.base.BaseActivity;
import com.sellatia.course.CourseKV;
import com.sellatia.course.R;
import com.sellatia.course.R2;
import com.sellatia.course.global.GlobalSettingRequest;
import com.sellatia.course.http.CourseHttp;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.widget.TitleView;

public class PlaySettingActivity extends BaseActivity implements PlaySettingContract.View, View.OnClickListener {

    @BindView(R2.id.auto_play_next_iv)
    ImageView autoPlayNextIv;
    @BindView(R2.id.exit_play_continue_iv)
    ImageView exitPlayContinueIv;
    @BindView(R2.id.default_play_audio_tv)
    TextView defaultPlayAudioTv;
    @BindView(R2.id.default_play_video_tv)
    TextView defaultPlayVideoTv;
    @BindView(R2.id.title_view)
    TitleView titleView;
    @BindView(R2.id.enter_auto_play_iv)
    ImageView enterAutoPlayIv;

    /**
     * These defaults last only until the first refreshView, which overwrites all four with the
     * stored values before any click can be handled.
     */
    boolean defaultPlayVideo = true;
    boolean enterAutoPlay = true;
    boolean autoPlayNext = true;
    boolean exitPlayContinue = true;

    private PlaySettingContract.Presenter mPresenter;

    private void initPresenter() {
        LogSaveManager.getInstance().record(Log.INFO, "/PlaySettingActivity", "method:initPresenter");
        // The presenter is created and initialised before initView runs, and it is released again
        // in onDestroy.
        mPresenter = new PlaySettingPresenter(this);
        mPresenter.init();
    }

    private void initView() {
        LogSaveManager.getInstance().record(Log.INFO, "/PlaySettingActivity", "method:initView");
        titleView.setTitle("播放设置");
        titleView.setBackListener(R.mipmap.ic_back_black, view -> {
            LogSaveManager.getInstance().record(Log.INFO, "/PlaySettingActivity", "method:lambda$initView$0");
            onBackPressed();
        });

        // All five controls share this activity as their listener, and onClick tells them apart by
        // view id.
        enterAutoPlayIv.setOnClickListener(this);
        autoPlayNextIv.setOnClickListener(this);
        exitPlayContinueIv.setOnClickListener(this);
        defaultPlayAudioTv.setOnClickListener(this);
        defaultPlayVideoTv.setOnClickListener(this);

        refreshView();
    }

    private void initialize() {
        LogSaveManager.getInstance().record(Log.INFO, "/PlaySettingActivity", "method:initialize");
        initPresenter();
        initView();
    }

    private void refreshView() {
        LogSaveManager.getInstance().record(Log.INFO, "/PlaySettingActivity", "method:refreshView");
        // Each key is a fixed prefix plus UserRouterService.getUserId(), so each user id has its
        // own settings. onClick writes to the same four keys.
        defaultPlayVideo = CourseKV.getSwitchStatus("default_play_video_" + UserRouterService.getUserId());
        enterAutoPlay = CourseKV.getSwitchStatus("enter_auto_play_" + UserRouterService.getUserId());
        autoPlayNext = CourseKV.getSwitchStatus("auto_play_next_" + UserRouterService.getUserId());
        exitPlayContinue = CourseKV.getSwitchStatus("exit_play_continue_" + UserRouterService.getUserId());

        // Only one of the two chips gets the blue text and border: video when defaultPlayVideo is
        // true, otherwise audio.
        if (defaultPlayVideo) {
            defaultPlayAudioTv.setTextColor(getResources().getColor(R.color.text_dark));
            defaultPlayAudioTv.setBackground(getResources().getDrawable(R.drawable.shape_round16_border_graybbb));
            defaultPlayVideoTv.setTextColor(getResources().getColor(R.color.text_blue));
            defaultPlayVideoTv.setBackground(getResources().getDrawable(R.drawable.shape_round16_border_blue));
        } else {
            defaultPlayVideoTv.setTextColor(getResources().getColor(R.color.text_dark));
            defaultPlayVideoTv.setBackground(getResources().getDrawable(R.drawable.shape_round16_border_graybbb));
            defaultPlayAudioTv.setTextColor(getResources().getColor(R.color.text_blue));
            defaultPlayAudioTv.setBackground(getResources().getDrawable(R.drawable.shape_round16_border_blue));
        }

        enterAutoPlayIv.setImageResource(enterAutoPlay ? R.drawable.switcher_on : R.drawable.switcher_off);
        autoPlayNextIv.setImageResource(autoPlayNext ? R.drawable.switcher_on : R.drawable.switcher_off);
        exitPlayContinueIv.setImageResource(exitPlayContinue ? R.drawable.switcher_on : R.drawable.switcher_off);
    }

    /**
     * Sends a single changed preference to the server. type 0 sets modePlanWay, 1 sets
     * modeAutoPlay, 2 sets modeAutoPlayNext and 3 sets modeCancelWithWindow, and value is the 1 or
     * 2 code chosen by onClick. Only that one field is assigned, and any other type leaves all
     * four at the request's defaults.
     */
    private void setGlobalSetting(int type, int value) {
        LogSaveManager.getInstance().record(Log.INFO, "/PlaySettingActivity", "method:setGlobalSetting");
        GlobalSettingRequest req = new GlobalSettingRequest(UserRouterService.getUserId());
        switch (type) {
            case 0:
                req.modePlanWay = value;
                break;
            case 1:
                req.modeAutoPlay = value;
                break;
            case 2:
                req.modeAutoPlayNext = value;
                break;
            case 3:
                req.modeCancelWithWindow = value;
                break;

        }
        // A server error is handed to ResponseCodeDeal, and the value already saved locally is not
        // reverted. Success needs no further work.
        CourseHttp.setGlobalSetting(req)
                .subscribe(new ApiObserver<BaseResponse<Object>>() {
                    @Override
                    public void apiError(BaseResponse<Object> objectBaseResponse) {
                        ResponseCodeDeal.dealHttpResponse(objectBaseResponse);
                    }

                    @Override
                    public void apiSuc(BaseResponse<Object> objectBaseResponse) {

                    }
                });
    }

    @Override
    public void onClick(View view) {
        LogSaveManager.getInstance().record(Log.INFO, "/PlaySettingActivity", "method:onClick");
        // Both chip branches reread the stored value and act only when the selection really
        // changes, so tapping the chip that is already selected neither saves nor sends anything.
        // Audio is sent as value 1 and video as value 2.
        if (view.getId() == R.id.default_play_audio_tv) {
            defaultPlayVideo = CourseKV.getSwitchStatus("default_play_video_" + UserRouterService.getUserId());
            if (defaultPlayVideo) {
                defaultPlayVideo = false;
                CourseKV.saveSwitchStatus("default_play_video_" + UserRouterService.getUserId(), defaultPlayVideo);
                setGlobalSetting(0, 1);
            }
        } else if (view.getId() == R.id.default_play_video_tv) {
            defaultPlayVideo = CourseKV.getSwitchStatus("default_play_video_" + UserRouterService.getUserId());
            if (!defaultPlayVideo) {
                defaultPlayVideo = true;
                CourseKV.saveSwitchStatus("default_play_video_" + UserRouterService.getUserId(), defaultPlayVideo);
                setGlobalSetting(0, 2);
            }
        } else if (view.getId() == R.id.enter_auto_play_iv) {
            // Each of the three switches flips the in-memory flag that refreshView last loaded
            // from storage, saves it, and sends 1 for on or 2 for off. For example, turning auto
            // play off saves false and calls setGlobalSetting(1, 2).
            enterAutoPlay = !enterAutoPlay;
            CourseKV.saveSwitchStatus("enter_auto_play_" + UserRouterService.getUserId(), enterAutoPlay);
            setGlobalSetting(1, enterAutoPlay ? 1 : 2);
        } else if (view.getId() == R.id.auto_play_next_iv) {
            autoPlayNext = !autoPlayNext;
            CourseKV.saveSwitchStatus("auto_play_next_" + UserRouterService.getUserId(), autoPlayNext);
            // Only this switch is also applied to CoursePlayManager at once, in addition to being
            // saved and sent.
            CoursePlayManager.getInstance().setAutoPlayNext(autoPlayNext);
            setGlobalSetting(2, autoPlayNext ? 1 : 2);
        } else if (view.getId() == R.id.exit_play_continue_iv) {
            exitPlayContinue = !exitPlayContinue;
            CourseKV.saveSwitchStatus("exit_play_continue_" + UserRouterService.getUserId(), exitPlayContinue);
            setGlobalSetting(3, exitPlayContinue ? 1 : 2);
        }

        // Repaints from storage after every click, including clicks on ids that matched no branch.
        refreshView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO, "/PlaySettingActivity", "method:onCreate");
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks the views up in it. Binding
        // must come before initialize, because initView uses the bound views.
        setContentView(R.layout.activity_course_play_setting);
        ButterKnife.bind(this);
        ARouter.getInstance().inject(this);
        initialize();
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(Log.INFO, "/PlaySettingActivity", "method:onDestroy");
        super.onDestroy();
        if (mPresenter != null) {
            // The presenter is released after the base class's onDestroy. The null check covers an
            // activity that never reached initPresenter.
            mPresenter.destroy();
        }
    }

    /**
     * 播放中时，在父类 onStart 执行期间暂时清除应用的播放标记，之后再恢复
     */
    @Override
    protected void onStart() {
        LogSaveManager.getInstance().record(Log.INFO, "/PlaySettingActivity", "method:onStart");
        if (CoursePlayManager.getInstance().isPlaying()) {
            AppRouterService.getRouterApplication().setPlaying(false);
        }
        super.onStart();
        // isPlaying is checked again after super.onStart, so the flag is restored only if playback
        // is still running at that point.
        if (CoursePlayManager.getInstance().isPlaying()) {
            AppRouterService.getRouterApplication().setPlaying(true);
        }
    }
}
