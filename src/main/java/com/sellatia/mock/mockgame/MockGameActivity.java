/*
 * Shows one mock contest: the contest either arrives as JSON in the launch intent or is fetched by
 * id through the presenter, which hands it back via dealLoadMokao. initData fills the name,
 * sign-up and exam date ranges, then refreshStatus turns gameStatus (1 to 7) into a label and a
 * tappable status text, and dealStatus decides what tapping that text does. mMokaoBean is the
 * shared state read by nearly every method, so it must be loaded before views are tapped. For
 * status 3 a Handler runnable counts mTimeLeft down by 1000 per second and refetches once it goes
 * negative. After the first resume, every onResume refetches.
 */
package com.sellatia.mock.mockgame;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.base.BaseActivity;
import com.sellatia.base.CommonActions;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.mock.R;
import com.sellatia.mock.R2;
import com.sellatia.fakao.entry.MokaoBean;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.DateUtil;
import com.sellatia.utils.TextViewUtil;
import com.sellatia.widget.SingleChooseDialog;
import com.sellatia.widget.TitleView;
import com.sellatia.widget.dialog.NormalDialog;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;

/**
 * description: 模考大赛主页面
 */
public class MockGameActivity extends BaseActivity implements MockGameContract.View {

    /**
     * Views are bound by ButterKnife.bind in onCreate and stay null before that call.
     */
    @BindView(R2.id.title_view)
    TitleView mTitleView;
    @BindView(R2.id.mock_name_tv)
    TextView mMockNameTv;
    @BindView(R2.id.exam_date_layout)
    LinearLayout mExamDateLl;
    @BindView(R2.id.status_label_tv)
    TextView mStatusLabelTv;
    @BindView(R2.id.status_tv)
    TextView mStatusTv;
    @BindView(R2.id.exam_desc_layout)
    RelativeLayout mExamDescLl;
    @BindView(R2.id.my_score_layout)
    RelativeLayout mMyScoreRl;
    @BindView(R2.id.score_rank_layout)
    RelativeLayout mScoreRankRl;
    @BindView(R2.id.mock_analyze_layout)
    RelativeLayout mMockAnalyzeRl;
    @BindView(R2.id.mock_record_layout)
    RelativeLayout mMockRecordRl;
    @BindView(R2.id.register_time_tv)
    TextView mRegisterTimeTv;
    @BindView(R2.id.exam_time_tv)
    TextView mExamTimeTv;

    /**
     * onCreate already loads the contest, so the first onResume must not fetch again; later
     * resumes always refetch.
     */
    private boolean mIsFirstEnter = true;

    //模考大赛数据
    private MokaoBean mMokaoBean;

    /**
     * Created in initPresenter; preGetMock and the countdown runnable both dereference it.
     */
    private MockGameContract.Presenter mPresenter;

    /**
     * ARouter injects this, onCreate re-reads the same extra with the injected value as default,
     * and a URI "mockId" parameter overrides both. initData then replaces it with the loaded
     * bean's id, so later refetches use the contest actually shown.
     */
    @Autowired(name = "mockId")
    int mIntentMockId;

    /**
     * When this is non-empty, onCreate parses it and draws the screen without a network fetch.
     */
    @Autowired(name = "mokaoBean")
    String mIntentMokaoJson;

    /**
     * Must run before preGetMock, because that method calls mPresenter without a null check.
     */
    private void initPresenter() {
        LogSaveManager.getInstance().record(Log.INFO, "/MockGameActivity", "method:initPresenter");
        mPresenter = new MockGamePresenter(this);
        mPresenter.init();
    }

    private void initialize() {
        LogSaveManager.getInstance().record(Log.INFO, "/MockGameActivity", "method:initialize");
        //初始化presenter
        initPresenter();
    }

    /**
     * Presenter callback: replaces the whole bean and redraws every view from it.
     */
    @Override
    public void dealLoadMokao(MokaoBean mokaoBean) {
        LogSaveManager.getInstance().record(Log.INFO, "/MockGameActivity", "method:dealLoadMokao");
        mMokaoBean = mokaoBean;
        initData();
    }

    /**
     * Runs when status_tv is tapped and mirrors the cases in refreshStatus; statuses 2, 3 and 7
     * deliberately do nothing.
     */
    @Override
    public void dealStatus() {
        LogSaveManager.getInstance().record(Log.INFO, "/MockGameActivity", "method:dealStatus");
        switch (mMokaoBean.getGameStatus()) {
            case 1:
                //未报名
                ARouter.getInstance().build("/MOCK/MOCK_DESC_ACT_MAP").
                        withString("mokaoBean", GsonUtils.toJson(mMokaoBean)).
                        navigation();
                break;
            case 2:
                //报名结束
                break;
            case 3:
                //离考试还有
                break;
            case 4:
                //已报名成功
                if (mMokaoBean.getPapers() != null && mMokaoBean.getPapers().size() > 0) {
                    // With exactly one paper the exam starts directly at index 0; with several, a
                    // chooser opens and its result comes back through mockPaperChooseDialogSuc.
                    if (mMokaoBean.getPapers().size() == 1) {
                        //如果只有1张试卷
                        AppRouterService.saveMockExam(this, "", GsonUtils.toJson(mMokaoBean), 0, false);
                        break;
                    } else {
                        // This action name must equal the one in the @CommonActions annotation
                        // below, or the choice is never delivered.
                        AppRouterService.showMockPaperChooseDialog(this, "MOCK_PAPER_CHOOSE_DIALOG_ACTION", true, GsonUtils.toJson(mMokaoBean));
                    }
                } else {
                    // Reached when papers is null or empty.
                    ToastUtils.showShort("拉取试卷异常");
                }
                break;
            case 5:
                //批改中
                new NormalDialog.Builder(this).
                        setContent("正在批改中，请稍候查看").
                        setOkText("知道了").
                        setOkColor(getResources().getColor(R.color.text_blue)).
                        build().show();
                break;
            // If there are no papers this case falls through to break without any message.
            case 6:
                //查看解析
                if (mMokaoBean.getPapers() != null && mMokaoBean.getPapers().size() > 0) {
                    if (mMokaoBean.getPapers().size() == 1) {
                        //如果只有1张试卷
                        getDetail(mMokaoBean, mMokaoBean.getPapers().get(0));
                        break;
                    } else {
                        //弹框选择查看哪张卷子
                        int count = mMokaoBean.getPapers().size();
                        String[] string = new String[count];
                        for (int i = 0; i < count; i++) {
                            string[i] = "查看卷" + TextViewUtil.numToChinese(i + 1);
                        }
                        SingleChooseDialog dialog = new SingleChooseDialog(this, string, new SingleChooseDialog.OnOKClickListener() {
                            @Override
                            public boolean onClick(int position) {
                                // The dialog gets getDetail's result back, which is true only when
                                // the graded record page was opened.
                                return getDetail(mMokaoBean, mMokaoBean.getPapers().get(position));
                            }
                        });
                        dialog.showCheck(false, getResources().getColor(R.color.text_blue));
                        dialog.show();
                    }
                }
                break;
            case 7:
                //结束
                break;
            default:
                break;

        }
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO, "/MockGameActivity", "method:disCurLoading");
        if (!isFinishing()) {
            removeLoading();
        }
    }

    @Override
    public boolean getDetail(MokaoBean mokaoBean, MokaoBean.Paper paper) {
        LogSaveManager.getInstance().record(Log.INFO, "/MockGameActivity", "method:getDetail");
        //试卷完成提示开始解析
        if (paper.getExamStatus() <= 1) {
            //未做
            new NormalDialog.Builder(this).
                    setContent("您还没有做过这张试卷，前往考试").
                    setOkText("前往考试").
                    setCancelText("取消").
                    setOkColor(getResources().getColor(R.color.text_blue)).
                    setCancelColor(getResources().getColor(R.color.gray999999)).
                    setOkClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // paperTime is multiplied by 60 before being passed; for example, 90
                            // becomes 5400.
                            AppRouterService.saveMockExam(MockGameActivity.this, "", mokaoBean.getContent(), paper.getPaperId(), mokaoBean.getGameId(), paper.getPaperTime() * 60, 2, true);
                        }
                    }).
                    build().show();
            return false;
        } else if (paper.getExamStatus() == 2) {
            //批改中
            new NormalDialog.Builder(this).
                    setContent("当前试卷正在批改中，请稍候查看").
                    setOkText("知道了").
                    setOkColor(getResources().getColor(R.color.text_blue)).
                    build().show();
            return false;
        } else {
            //批改完
            AppRouterService.getHybridRecord(this, "", paper.getExamId(), false);
            return true;
        }
    }

    @Override

    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T object) {
        LogSaveManager.getInstance().record(Log.INFO, "/MockGameActivity", "method:getSelfLifeCycle");
        return this.bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public void initData() {
        LogSaveManager.getInstance().record(Log.INFO, "/MockGameActivity", "method:initData");
        mExamDateLl.setVisibility(View.VISIBLE);
        mIntentMockId = mMokaoBean.getId();
        mMockNameTv.setText(mMokaoBean.getContent());

        mRegisterTimeTv.setText(DateUtil.getDateString(mMokaoBean.getSignBeginDay(), "yyyy.MM.dd") + "~" +
                DateUtil.getDateString(mMokaoBean.getSignEndDay(), "yyyy.MM.dd"));
        mExamTimeTv.setText(DateUtil.getDateString(mMokaoBean.getExamBeginDay(), "yyyy.MM.dd") + "~" +
                DateUtil.getDateString(mMokaoBean.getExamEndDay(), "yyyy.MM.dd"));

        if (mMokaoBean.getCurrentTime() >= mMokaoBean.getSignBeginDay() && mMokaoBean.getCurrentTime() <= mMokaoBean.getSignEndDay()) {
            mRegisterTimeTv.setTextColor(getResources().getColor(R.color.orange2e));
        } else {
            mRegisterTimeTv.setTextColor(getResources().getColor(R.color.text_dark111));
        }
        if (mMokaoBean.getCurrentTime() >= mMokaoBean.getExamBeginDay() && mMokaoBean.getCurrentTime() <= mMokaoBean.getExamEndDay()) {
            mExamTimeTv.setTextColor(getResources().getColor(R.color.orange2e));
        } else {
            mExamTimeTv.setTextColor(getResources().getColor(R.color.text_dark111));
        }
        // Runs last so the status row always matches the bean just drawn.
        refreshStatus();
    }

    @CommonActions(actions = "MOCK_PAPER_CHOOSE_DIALOG_ACTION")
    public HashMap<String, Object> mockPaperChooseDialogSuc(String actionName, HashMap<String, Object> params) {
        LogSaveManager.getInstance().record(Log.INFO, "/MockGameActivity", "method:mockPaperChooseDialogSuc");
        if (actionName.equals("MOCK_PAPER_CHOOSE_DIALOG_ACTION")) {
            int position = (int) params.get("position");
            switch (mMokaoBean.getPapers().get(position).getExamStatus()) {
                case 2:
                    new NormalDialog.Builder(this).
                            setContent("正在批改中，请稍候查看").
                            setOkText("知道了").
                            setOkColor(getResources().getColor(R.color.text_blue)).
                            build().show();
                    break;
                case 3:
                    AppRouterService.getHybridRecord(this, "", mMokaoBean.getPapers().get(position).getExamId(), false);
                    break;
                default:
                    AppRouterService.saveMockExam(this, "", GsonUtils.toJson(mMokaoBean), position, false);
                    break;
            }
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO, "/MockGameActivity", "method:onCreate");
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks up the views in it.
        setContentView(R.layout.activity_mock_mockgame);
        ARouter.getInstance().inject(this);
        mIntentMokaoJson = getIntent().getStringExtra("mokaoBean");
        // The injected value is the default, so a missing extra keeps whatever ARouter set.
        mIntentMockId = getIntent().getIntExtra("mockId", mIntentMockId);

        // Binding precedes initData, which writes into these views.
        ButterKnife.bind(this);

        //初始化
        initialize();

        //获取数据
        if (!TextUtils.isEmpty(mIntentMokaoJson)) {
            mMokaoBean = GsonUtils.fromJson(mIntentMokaoJson, MokaoBean.class);
        }

        Uri uri = getIntent().getData();
        if (uri != null) {
            //通过链接进来时,获取id
            try {
                String mockId = uri.getQueryParameter("mockId");
                mIntentMockId = Integer.valueOf(mockId.trim());
            } catch (Exception e) {

            }
        }
        //设置标题栏
        mTitleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //返回
                onBackPressed();
            }
        });
        mTitleView.setTitle("模考大赛");

        // When both JSON and an id are given, the JSON bean wins, since initData overwrites
        // mIntentMockId with its id.
        if (mMokaoBean == null) {
            //跳转过来,获取数据
            preGetMock();
        } else {
            initData();
        }
        setStatusBar(getResources().getColor(R.color.background_gray2));
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(Log.INFO, "/MockGameActivity", "method:onDestroy");
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        if (handler != null) {
            handler.removeCallbacks(timeRunnable);
        }
    }


    @Override
    protected void onResume() {
        LogSaveManager.getInstance().record(Log.INFO, "/MockGameActivity", "method:onResume");
        super.onResume();
        if (!mIsFirstEnter) {
            preGetMock();
        }
        mIsFirstEnter = false;
    }

    @OnClick({R2.id.exam_date_layout, R2.id.exam_desc_layout, R2.id.my_score_layout, R2.id.score_rank_layout, R2.id.mock_analyze_layout, R2.id.mock_record_layout, R2.id.status_tv})
    public void onViewClicked(View view) {
        LogSaveManager.getInstance().record(Log.INFO, "/MockGameActivity", "method:onViewClicked");
        if (!UserRouterService.isUserLogin()) {
            AppRouterService.showNoLoginDialog(this);
            return;
        }
        int id = view.getId();
        if (id == R.id.exam_date_layout) {
            return;
        } else if (id == R.id.exam_desc_layout) {
            ARouter.getInstance().build("/MOCK/MOCK_DESC_ACT_MAP").
                    withString("mokaoBean", GsonUtils.toJson(mMokaoBean)).
                    navigation();
        } else if (id == R.id.my_score_layout) {
            ARouter.getInstance().build("/MOCK/MOCK_SCORE_ACT_MAP").
                    withString("mokaoBean", GsonUtils.toJson(mMokaoBean)).
                    navigation();
        } else if (id == R.id.score_rank_layout) {
            ARouter.getInstance().build("/MOCK/MOCK_RANK_ACT_MAP").
                    withString("mokaoBean", GsonUtils.toJson(mMokaoBean)).
                    navigation();
        } else if (id == R.id.mock_analyze_layout) {
            if (mMokaoBean.getCurrentTime() >= mMokaoBean.getShowEndDay()) {
                ToastUtils.showShort("模考大赛已经结束");
            } else {
                ARouter.getInstance().build("/MOCK/MOCK_ANALYZE_ACT_MAP")
                        .withString("mokaoBean", GsonUtils.toJson(mMokaoBean))
                        .withBoolean("isMainEnter", true)
                        .navigation();
            }
        } else if (id == R.id.mock_record_layout) {
            ARouter.getInstance().build("/MOCK/MOCK_RECORD_ACT_MAP")
                    .withBoolean("mainEnter", true)
                    .withBoolean("hasMockGame", mMokaoBean.getCurrentTime() < mMokaoBean.getShowEndDay())
                    .navigation();
        } else if (id == R.id.status_tv) {
            dealStatus();
        }
    }

    @Override
    public void preGetMock() {
        LogSaveManager.getInstance().record(Log.INFO, "/MockGameActivity", "method:preGetMock");
        if (!UserRouterService.isUserLogin()) {
            AppRouterService.showNoLoginDialog(this);
            return;
        }
        //从接口拉取模考大赛
        mPresenter.getMockGame(mIntentMockId);
    }

    @Override
    public void refreshStatus() {
        LogSaveManager.getInstance().record(Log.INFO, "/MockGameActivity", "method:refreshStatus");
        mStatusTv.setTextColor(getResources().getColor(R.color.text_blue));
        switch (mMokaoBean.getGameStatus()) {
            case 1:
                //未报名
                mStatusLabelTv.setText("您尚未报名，请前往");
                mStatusTv.setText("报名");
                break;
            case 2:
                //报名结束
                mStatusLabelTv.setText("报名结束");
                mStatusTv.setText("");
                break;
            case 3:
                //离考试还有
                mStatusTv.setTextColor(getResources().getColor(R.color.red3c));

                mStatusLabelTv.setText("距考试开始还有");
                // Placeholder text, replaced at once by the first tick because post runs the
                // runnable without delay.
                mStatusTv.setText("xx小时xx分xx秒");
                // The countdown is examBeginDay minus currentTime, in the bean's own time units.
                // For example, 5000 shows six ticks (5000 down to 0), and the seventh run sees
                // -1000 and refetches.
                mTimeLeft = mMokaoBean.getExamBeginDay() - mMokaoBean.getCurrentTime();
                if (handler != null) {
                    // Clearing queued ticks before posting keeps repeated refreshes from running
                    // several countdown chains at double speed.
                    handler.removeCallbacks(timeRunnable);
                    handler.post(timeRunnable);
                }
                break;
            case 4:
                //已报名成功
                mStatusLabelTv.setText("您已报名成功，请及时");
                mStatusTv.setText("参加考试");
                break;
            case 5:
                //批改中
                mStatusTv.setTextColor(getResources().getColor(R.color.orange2e));
                mStatusLabelTv.setText("您已完成考试，");
                mStatusTv.setText("正在批改中");
                break;
            case 6:
                //查看解析
                mStatusLabelTv.setText("您已完成考试，请及时");
                mStatusTv.setText("查看解析");
                break;
            case 7:
                //结束

                mStatusLabelTv.setText("考试已经结束");
                mStatusTv.setText("");
                break;
            default:
                break;

        }
    }

    /**
     * Written by refreshStatus and decremented only by timeRunnable.
     */
    long mTimeLeft = 0;

    /**
     * Built with the no-arg constructor during activity construction, so ticks run on that
     * thread's looper and may touch views.
     */
    Handler handler = new Handler();
    Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            // When the activity is gone, no further tick is posted, which ends the chain.
            if (!isDestroyed() && !isFinishing()) {
                if (mTimeLeft >= 0) {
                    mStatusTv.setText(mPresenter.sec2HMS(mTimeLeft));
                    mTimeLeft = mTimeLeft - 1000;
                    handler.postDelayed(timeRunnable, 1000);
                } else {
                    //自动刷新
                    preGetMock();
                }
            }
        }
    };

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO, "/MockGameActivity", "method:showCurLoading");
        if (!isFinishing()) {
            addLoading();
        }
    }


}
