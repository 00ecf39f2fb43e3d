/*
 * Shows one mock-exam game: its poster, plus an action button whose label, background and tip line
 * depend on the game's numeric status, and taps on that button lead to sign-up, exam, grading or
 * result screens. onCreate parses the game JSON from the intent and creates the presenter. Each
 * onResume asks the presenter for the game by id, and dealMockSuc stores the answer in mMokaoBean
 * and redraws through initData. mMokaoBean is the state that every handler reads, so it must be
 * set before the first onResume. A main-thread Handler counts down to the exam start, and sharing
 * runs from getMockShare to dealMockShare and then onActivityResult for group shares.
 */
package com.sellatia.mock.mockdesc;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.sellatia.base.BaseActivity;
import com.sellatia.base.CommonActions;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.mock.R;
import com.sellatia.mock.R2;
import com.sellatia.mock.http.MockShare;
import com.sellatia.fakao.entry.MokaoBean;
import com.sellatia.routercore.Config;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.utils.DateUtil;
import com.sellatia.utils.TextViewUtil;
import com.sellatia.widget.ShareBean;
import com.sellatia.widget.SingleChooseDialog;
import com.sellatia.widget.dialog.NormalDialog;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.io.File;
import java.util.HashMap;

/**
 * View side of MockDescContract; initPresenter hands this activity to the presenter, and the
 * presenter's results come back through the overridden contract methods below.
 */
public class MockDescActivity extends BaseActivity implements MockDescContract.View {
    private MockDescContract.Presenter mPresenter;

    /**
     * Current game; set from the intent in onCreate, replaced by each non-null fetch result, and
     * given a new status locally by signSuc.
     */
    private MokaoBean mMokaoBean;

    @BindView(R2.id.img)
    SubsamplingScaleImageView mImg;

    @BindView(R2.id.progress)
    ProgressBar mProgress;

    @BindView(R2.id.tips_tv)
    TextView mTipsTv;

    @BindView(R2.id.status_tv)
    TextView mStatusTv;

    /**
     * The returned transformer ends bound streams at DESTROY, so responses that arrive after the
     * activity is destroyed do not reach its views; the value argument only fixes the payload type
     * T.
     */
    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T value) {
        LogSaveManager.getInstance().record(Log.INFO, "/MockDescActivity", "method:getSelfLifeCycle");
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    /**
     * Must run before onResume, which calls mPresenter.getMockGame.
     */
    private void initPresenter() {
        LogSaveManager.getInstance().record(Log.INFO, "/MockDescActivity", "method:initPresenter");
        mPresenter = new MockDescPresenter(this);
        mPresenter.init();
    }

    private void initialize() {
        LogSaveManager.getInstance().record(Log.INFO, "/MockDescActivity", "method:initialize");
        initPresenter();
    }

    @Override
    public void dealMockSuc(MokaoBean mokaoBean) {
        LogSaveManager.getInstance().record(Log.INFO, "/MockDescActivity", "method:dealMockSuc");

        // On a null result the previous mMokaoBean and screen stay as they were, and only a toast
        // is shown.
        if (mokaoBean != null) {
            mMokaoBean = mokaoBean;
            initData();
        } else {
            ToastUtils.showShort("获取数据异常，请稍后重试");
        }
    }

    @Override
    public void signSuc(int status) {
        LogSaveManager.getInstance().record(Log.INFO, "/MockDescActivity", "method:signSuc");

        // Applies the status passed in locally instead of refetching, then redraws the button; the
        // share dialog gets the exam begin and end days, each formatted yyyy.MM.dd and joined by
        // "~".
        mMokaoBean.setGameStatus(status);

        refreshStatus();

        // 报名成功弹出分享弹窗
        AppRouterService.showMockGameShareDialog(this, "MOCK_GAME_SHARE_DIALOG_ACTION", DateUtil.getDateString(mMokaoBean.getExamBeginDay(), "yyyy.MM.dd") + "~"+DateUtil.getDateString(mMokaoBean.getExamEndDay(), "yyyy.MM.dd"));
    }

    @Override
    public void refreshStatus() {
        LogSaveManager.getInstance().record(Log.INFO, "/MockDescActivity", "method:refreshStatus");
        // Statuses 1 to 7 each set the button text and background, and some set the tip line; any
        // other value leaves the views as they were. dealStatus only acts on 1, 4, 5 and 6, and
        // the blue background marks exactly those that open something (1, 4 and 6).
        switch (mMokaoBean.getGameStatus()) {
            case 1:
                mTipsTv.setVisibility(View.VISIBLE);
                mTipsTv.setTextColor(getResources().getColor(R.color.gray666));
                mTipsTv.setText(String.format("报名人数：%s 人", mMokaoBean.getReportUser()));
                mStatusTv.setBackground(getResources().getDrawable(R.drawable.shape_round_bluef5_bluef6));
                mStatusTv.setText("立即报名");
                break;
            case 2:
                mTipsTv.setVisibility(View.GONE);
                mStatusTv.setBackground(getResources().getDrawable(R.drawable.shape_round_grayddd));
                mStatusTv.setText("报名结束");
                break;
            case 3:
                // Milliseconds left before the exam begins; the runnable takes 1000 off per tick
                // and shows the rest through sec2HMS.
                mTimeLeft = mMokaoBean.getExamBeginDay() - mMokaoBean.getCurrentTime();
                if (mTimeLeft > 0) {
                    mTipsTv.setVisibility(View.VISIBLE);
                    mTipsTv.setTextColor(getResources().getColor(R.color.red3c));
                    if (mHandler != null) {
                        // Removing pending posts first keeps a single countdown chain.
                        // refreshStatus runs again after every fetch, and a second chain would
                        // take 2000 off mTimeLeft each second.
                        mHandler.removeCallbacks(mTimeRunnable);
                    }
                    mHandler.post(mTimeRunnable);
                } else {
                    // Start time already reached: no countdown, and the tip is hidden.
                    mTipsTv.setVisibility(View.GONE);
                }

                mStatusTv.setBackground(getResources().getDrawable(R.drawable.shape_round_grayddd));
                mStatusTv.setText("参加考试");
                break;
            case 4:
                mTipsTv.setVisibility(View.GONE);
                mStatusTv.setBackground(getResources().getDrawable(R.drawable.shape_round_bluef5_bluef6));
                mStatusTv.setText("参加考试");
                break;
            case 5:
                mTipsTv.setVisibility(View.VISIBLE);
                mTipsTv.setTextColor(getResources().getColor(R.color.text_blue));
                mTipsTv.setText("试卷批改完成后即可查看解析");
                mStatusTv.setBackground(getResources().getDrawable(R.drawable.shape_round_grayddd));
                mStatusTv.setText("查看解析");
                break;
            case 6:
                mTipsTv.setVisibility(View.GONE);
                mStatusTv.setBackground(getResources().getDrawable(R.drawable.shape_round_bluef5_bluef6));
                mStatusTv.setText("查看解析");
                break;
            case 7:
                mTipsTv.setVisibility(View.GONE);
                mStatusTv.setBackground(getResources().getDrawable(R.drawable.shape_round_grayddd));
                mStatusTv.setText("考试结束");
                break;
        }
    }

    /**
     * Written by refreshStatus and decremented by mTimeRunnable; both run on the main thread, so
     * there is no concurrent access.
     */
    long mTimeLeft = 0;
    /**
     * Created while the activity is constructed on the main thread, so its posts run on the main
     * looper, where views may be updated.
     */
    Handler mHandler = new Handler();
    Runnable mTimeRunnable = new Runnable() {
        @Override
        public void run() {
            // Stops the chain once the activity is finishing; onDestroy also removes any pending
            // post.
            if (isDestroyed() || isFinishing()) {
                return;
            }

            // Example: with 5000 left, ticks show sec2HMS of 5000, 4000, 3000, 2000, 1000 and 0.
            // After the 0 tick the value becomes -1000, so the next tick fails this check, does
            // not repost, and the last text stays on screen.
            if (mTimeLeft >= 0) {
                mTipsTv.setText("距考试开始：" + mPresenter.sec2HMS(mTimeLeft));
                mTimeLeft = mTimeLeft - 1000;

                mHandler.postDelayed(mTimeRunnable, 1000);
            }
        }
    };

    @Override
    public void initData() {
        LogSaveManager.getInstance().record(Log.INFO, "/MockDescActivity", "method:initData");
        // Runs after every successful fetch, so the poster is requested again on each resume as
        // well as the status being redrawn.
        loadImg();
        refreshStatus();
    }

    @Override
    public void loadImg() {
        LogSaveManager.getInstance().record(Log.INFO, "/MockDescActivity", "method:loadImg");
        // Either listener callback hides the spinner, and both return false so Glide still
        // delivers a success to the target below.
        mProgress.setVisibility(View.VISIBLE);
        // Loads the poster as a downloaded file rather than a bitmap, because
        // SubsamplingScaleImageView decodes the image itself from a file path.
        Glide.with(this)
                .asFile()
                .load(mMokaoBean.getPoster())
                .listener(new RequestListener<File>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                        mProgress.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                        mProgress.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(File resource, Transition<? super File> transition) {
                        ImageSource imageSource = ImageSource.uri(resource.getAbsolutePath());
                        mImg.setImage(imageSource);
                    }
                });
    }

    /**
     * Read in onCreate from the route's "mokaoBean" extra. It must hold the bean JSON, because
     * onResume reads mMokaoBean.getId().
     */
    String mIntentMockJson;

    /**
     * Taken once from the intent's bean in onCreate, so beans fetched later never change it;
     * onBackPressed reads it.
     */
    private boolean mHomeEnterDesc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO, "/MockDescActivity", "method:onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mock_mockdesc);
        ARouter.getInstance().inject(this);
        mIntentMockJson = getIntent().getStringExtra("mokaoBean");
        // Views are bound before initialize, so presenter init already runs with the view fields
        // set.
        ButterKnife.bind(this);
        initialize();
        if (!TextUtils.isEmpty(mIntentMockJson)) {
            // GsonUtils.fromJson returns a fresh object, so later changes to mMokaoBean do not
            // touch the intent extra.
            mMokaoBean = GsonUtils.fromJson(mIntentMockJson, MokaoBean.class);

            mHomeEnterDesc = mMokaoBean.isHomeEnterDesc();
        }
        setStatusBar(getResources().getColor(R.color.background_gray2));
    }

    @Override
    protected void onResume() {
        LogSaveManager.getInstance().record(Log.INFO, "/MockDescActivity", "method:onResume");
        super.onResume();
        // Fetching here rather than in onCreate reloads the game each time the user comes back to
        // this screen, for example after an exam.
        mPresenter.getMockGame(mMokaoBean.getId());
    }

    @OnClick({R2.id.back, R2.id.share_tv, R2.id.img, R2.id.status_tv})
    public void onViewClicked(View view) {
        LogSaveManager.getInstance().record(Log.INFO, "/MockDescActivity", "method:onViewClicked");
        int i = view.getId();
        if (i == R.id.back) {
            onBackPressed();
        } else if (i == R.id.share_tv) {
            mPresenter.getMockShare(mMokaoBean.getId());
        } else if (i == R.id.img) {
        } else if (i == R.id.status_tv) {
            dealStatus();
        }
    }

    @Override
    public void onBackPressed() {
        LogSaveManager.getInstance().record(Log.INFO, "/MockDescActivity", "method:onBackPressed");
        // When the screen was entered from home, this first opens the game map route with the
        // current (possibly refreshed) bean as JSON, then finishes normally.
        if (mMokaoBean != null) {
            if (mHomeEnterDesc) {
                ARouter.getInstance().build("/MOCK/MOCK_GAME_ACT_MAP").withString("mokaoBean", GsonUtils.toJson(mMokaoBean)).navigation();
            }
        }

        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(Log.INFO, "/MockDescActivity", "method:onDestroy");
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.destroy();
        }

        // Drops any pending countdown tick so it is not run after destruction.
        if (mHandler != null) {
            mHandler.removeCallbacks(mTimeRunnable);
        }
    }

    @Override
    public void dealStatus() {
        LogSaveManager.getInstance().record(Log.INFO, "/MockDescActivity", "method:dealStatus");
        // Statuses 2, 3 and 7 and unknown values do nothing on tap; 1 signs up, and the result
        // arrives in signSuc.
        switch (mMokaoBean.getGameStatus()) {
            case 1:
                mPresenter.sign(mMokaoBean.getId());
                break;
            case 3:
                break;
            case 4:
                // Status 4 with exactly one paper starts it at index 0 directly. With several
                // papers a chooser opens, and its pick arrives in mockPaperChooseDialogSuc. An
                // empty or null list only shows a toast.
                if (mMokaoBean.getPapers() != null && mMokaoBean.getPapers().size() > 0) {
                    if (mMokaoBean.getPapers().size() == 1) {
                        AppRouterService.saveMockExam(this, "", GsonUtils.toJson(mMokaoBean), 0, false);
                    } else {
                        AppRouterService.showMockPaperChooseDialog(this, "MOCK_PAPER_CHOOSE_DIALOG_ACTION", true, GsonUtils.toJson(mMokaoBean));
                    }
                } else {
                    ToastUtils.showShort("拉取试卷异常");
                }
                break;
            case 5:
                NormalDialog normalDialog = new NormalDialog.Builder(this)
                        .setContent("正在批改中，请稍候查看")
                        .setOkText("知道了")
                        .setOkColor(getResources().getColor(R.color.text_blue))
                        .build();
                normalDialog.show();
                break;
            case 6:
                // Status 6 with one paper goes straight to getDetail. Several papers get a
                // single-choice list labelled with numToChinese of the 1-based index; for example,
                // the third entry uses numToChinese(3). An empty or null list does nothing.
                if (mMokaoBean.getPapers() != null && mMokaoBean.getPapers().size() > 0) {
                    if (mMokaoBean.getPapers().size() == 1) {
                        getDetail(mMokaoBean, mMokaoBean.getPapers().get(0));
                    } else {
                        int size = mMokaoBean.getPapers().size();
                        String[] choices = new String[size];
                        for (int i = 0; i < size; i++) {
                            choices[i] = "查看卷" + TextViewUtil.numToChinese(i + 1);
                        }

                        SingleChooseDialog singleChooseDialog = new SingleChooseDialog(this, choices, new SingleChooseDialog.OnOKClickListener() {
                            @Override
                            public boolean onClick(int pos) {
                                // Passes back getDetail's result, which is true only when the
                                // result page was opened.
                                return getDetail(mMokaoBean, mMokaoBean.getPapers().get(pos));
                            }
                        });
                        singleChooseDialog.showCheck(false, getResources().getColor(R.color.text_blue));
                        singleChooseDialog.show();
                    }
                }
                break;
            case 2:
            case 7:
            default:
                break;
        }
    }

    @Override
    public boolean getDetail(MokaoBean mokaoBean, MokaoBean.Paper paper) {
        LogSaveManager.getInstance().record(Log.INFO, "/MockDescActivity", "method:getDetail");
        if (paper.getExamStatus() <= 1) {
            NormalDialog normalDialog = new NormalDialog.Builder(this)
                    .setContent("您还没有做过这张试卷，前往考试")
                    .setOkText("前往考试")
                    .setCancelText("取消")
                    .setOkColor(getResources().getColor(R.color.text_blue))
                    .setCancelColor(getResources().getColor(R.color.gray999999))
                    .setOkClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // This overload takes the bean's content, the paper and game ids,
                            // paperTime multiplied by 60 (for example 90 becomes 5400), and the
                            // fixed 2 and true arguments.
                            AppRouterService.saveMockExam(MockDescActivity.this, "", mokaoBean.getContent(), paper.getPaperId(), mokaoBean.getGameId(), paper.getPaperTime() * 60, 2, true);
                        }
                    })
                    .build();
            normalDialog.show();
            return false;
        } else if (paper.getExamStatus() == 2) {
            NormalDialog normalDialog = new NormalDialog.Builder(this)
                    .setContent("当前试卷正在批改中，请稍候查看")
                    .setOkText("知道了")
                    .setOkColor(getResources().getColor(R.color.text_blue))
                    .build();
            normalDialog.show();
            return false;
        } else {
            AppRouterService.getHybridRecord(this, "", paper.getExamId(), false);
            return true;
        }
    }

    @CommonActions(actions = "MOCK_PAPER_CHOOSE_DIALOG_ACTION")
    public HashMap<String, Object> mockPaperChooseDialogSuc(String key, HashMap<String, Object> data) {
        LogSaveManager.getInstance().record(Log.INFO, "/MockDescActivity", "method:mockPaperChooseDialogSuc");
        if (key.equals("MOCK_PAPER_CHOOSE_DIALOG_ACTION")) {
            int pos = (int) data.get("position");
            // Status 2 shows the grading notice, 3 opens that paper's record, and anything else
            // starts the exam at that index.
            switch (mMokaoBean.getPapers().get(pos).getExamStatus()) {
                case 2:
                    NormalDialog normalDialog = new NormalDialog.Builder(this)
                            .setContent("正在批改中，请稍候查看")
                            .setOkText("知道了")
                            .setOkColor(getResources().getColor(R.color.text_blue))
                            .build();
                    normalDialog.show();
                    break;
                case 3:
                    AppRouterService.getHybridRecord(this, "", mMokaoBean.getPapers().get(pos).getExamId(), false);
                    break;

                default:
                    AppRouterService.saveMockExam(this, "", GsonUtils.toJson(mMokaoBean), pos, false);
                    break;
            }
        }
        return null;
    }

    @CommonActions(actions = "MOCK_GAME_SHARE_DIALOG_ACTION")
    public HashMap<String, Object> mockGameShareDialogSuc(String key, HashMap<String, Object> data) {
        LogSaveManager.getInstance().record(Log.INFO, "/MockDescActivity", "method:mockGameShareDialogSuc");
        if (key.equals("MOCK_GAME_SHARE_DIALOG_ACTION")) {
            mPresenter.getMockShare(mMokaoBean.getId());
        }
        return null;
    }

    /**
     * Built by dealMockShare and kept so that onActivityResult can forward the same content to a
     * group share.
     */
    private ShareBean mShareBean;

    @Override
    public void dealMockShare(MockShare mockShare) {
        LogSaveManager.getInstance().record(Log.INFO, "/MockDescActivity", "method:dealMockShare");
        if (mockShare != null) {
            int type;
            // The channel code is 1 when the current app type is 1, otherwise 101; it ends up in
            // the channelType query parameter.
            if (AppRouterService.getCurAppType() == 1) {
                type = 1;
            } else {
                type = 101;
            }
            mShareBean = new ShareBean(AppRouterService.getShareTypeNormal());
            // Empty titles and subtitles fall back to the same default text; a missing channel
            // image becomes an empty filePath.
            mShareBean.title = TextUtils.isEmpty(mockShare.getTitle()) ? "觉晓模考大赛" : mockShare.getTitle();
            mShareBean.des = !TextUtils.isEmpty(mockShare.getSubTitle()) ? mockShare.getSubTitle() : "觉晓模考大赛";
            // Example: a game id of 42 in the other app type gives shareBaseUrl() +
            // "/mg/?gameId=42&channelType=101".
            mShareBean.url = Config.shareBaseUrl() + "/mg/?gameId=" + mMokaoBean.getId() + "&channelType=" + type;
            mShareBean.filePath = TextUtils.isEmpty(mockShare.getChannelImg()) ? "" : mockShare.getChannelImg();
            AppRouterService.showShareByShareBean(this, mShareBean);
        } else {
            ToastUtils.showShort("未获取分享数据，请稍候重试");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogSaveManager.getInstance().record(Log.INFO, "/MockDescActivity", "method:onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        // Result 1012 carries the chosen group's "id". The image path is used only when a file
        // path exists and the bean's type is the pray or image type; otherwise a web share is sent
        // with "&share=1" added to the stored url.
        if (requestCode == 1012 && resultCode == RESULT_OK) {
            //分享推送
            String id = data.getStringExtra("id");
            if (mShareBean != null) {
                if (!TextUtils.isEmpty(mShareBean.filePath)
                        && (mShareBean.type == AppRouterService.getShareTypePray() || mShareBean.type == AppRouterService.getShareTypeImg())) {
                    AppRouterService.shareImg2GroupByShareBean(this, id, mShareBean);
                } else {
                    mShareBean.url = mShareBean.url + "&share=1";
                    AppRouterService.shareWeb2GroupBygidAndSharebean(this, id, mShareBean);
                }
            } else {
                ToastUtils.showShort("分享异常，请重试");
            }
        }
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO, "/MockDescActivity", "method:showCurLoading");
        // Skips loading changes once the activity is finishing, so presenter callbacks that arrive
        // late do not add or remove overlays on a closing screen.
        if (!isFinishing()) {
            addLoading();
        }
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO, "/MockDescActivity", "method:disCurLoading");
        if (!isFinishing()) {
            removeLoading();
        }
    }
}
