/*
 * An Android screen that shows one class: a two-column grid of students, today's study figures
 * against a standard, the daily task, the forecast score and rank, and yesterday's PK result.
 * onCreate injects the route arguments, binds the views, builds the presenter and the student
 * adapter, and picks layouts by app type and by whether the class is the user's own. Each onResume
 * starts a refresh, whose listener calls refreshData and so the presenter's loadData. The
 * presenter then calls the update methods, and each of them sets its own arrival flag. Once PK
 * data, students, and score or rank data have all arrived, doShowDialog chooses between a rank
 * dialog and a PK dialog.
 */
package com.sellatia.classroom.detail;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.sellatia.base.BaseActivity;
import com.sellatia.classroom.R;
import com.sellatia.classroom.R2;
import com.sellatia.classroom.detail.dialog.FashuoRankDialog;
import com.sellatia.classroom.detail.dialog.PkDialog;
import com.sellatia.classroom.detail.dialog.RankDialog;
import com.sellatia.classroom.detail.dialog.TagDialog;
import com.sellatia.classroom.http.detail.ListStudentInfo;
import com.sellatia.classroom.http.detail.ScoreInfo;
import com.sellatia.classroom.http.detail.TargetData;
import com.sellatia.classroom.http.fashuo.TodayRankInfo;
import com.sellatia.classroom.http.goodClass.ClassInfo;
import com.sellatia.classroom.http.pk.PkDay;
import com.sellatia.classroom.http.pk.PkInfo;
import com.sellatia.classroom.http.plan.HomePlan;
import com.sellatia.classroom.view.OilAnimImageView;
import com.sellatia.http.BaseResponse;
import com.sellatia.image.ImageLoad;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.DateUtil;
import com.sellatia.widget.EmptyView;
import com.sellatia.widget.MyRefreshHeader;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.tencent.mmkv.MMKV;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DetailActivity extends BaseActivity implements DetailContract.View {

    @BindView(R2.id.content_layout)
    LinearLayout mContentLayout;
    @BindView(R2.id.empty_view)
    EmptyView mEmptyView;
    @BindView(R2.id.status_layout)
    RelativeLayout mStatusLayout;
    @BindView(R2.id.student_recycler)
    RecyclerView mStudentRecycler;
    @BindView(R2.id.class_tip_tv)
    TextView mClassTipTv;
    @BindView(R2.id.excellent_class_iv)
    ImageView mExcellentClassIv;
    @BindView(R2.id.step_class_iv)
    ImageView mStepClassIv;
    @BindView(R2.id.file_down_tv)
    TextView mFileDownTv;
    @BindView(R2.id.task_name_tv)
    TextView mTaskNameTv;
    @BindView(R2.id.task_layout)
    LinearLayout mTaskLayout;
    @BindView(R2.id.study_time_tv)
    TextView mStudyTimeTv;
    @BindView(R2.id.study_topic_tv)
    TextView mStudyTopicTv;
    @BindView(R2.id.study_rate_tv)
    TextView mStudyRateTv;
    @BindView(R2.id.rank_tv)
    TextView mRankTv;
    @BindView(R2.id.score_tv)
    TextView mScoreTv;
    @BindView(R2.id.score_iv)
    ImageView mScoreIv;
    @BindView(R2.id.pk_status_layout)
    LinearLayout mPkStatusLayout;
    @BindView(R2.id.pk_no_layout)
    RelativeLayout mPkNoLayout;
    @BindView(R2.id.refresh)
    TwinklingRefreshLayout mRefresh;
    @BindView(R2.id.class_name_iv)
    ImageView mClassNameIv;
    @BindView(R2.id.class_name_tv)
    TextView mClassNameTv;
    /**
     * This layout and its task partner are used for app type 1; the fashuo layouts further down
     * take their place for the other app type.
     */
    @BindView(R2.id.data_today_layout)
    RelativeLayout mDataTodayLayout;
    @BindView(R2.id.fashuo_target_time_iv)
    ImageView mFashuoTargetTimeIv;
    @BindView(R2.id.fashuo_target_topic_iv)
    ImageView mFashuoTargetTopicIv;
    @BindView(R2.id.fashuo_target_rate_iv)
    ImageView mFashuoTargetRateIv;
    @BindView(R2.id.fashuo_data_today_layout)
    RelativeLayout mFashuoDataTodayLayout;
    @BindView(R2.id.fashuo_task_tv)
    TextView mFashuoTaskTv;
    @BindView(R2.id.fashuo_task_layout)
    LinearLayout mFashuoTaskLayout;
    @BindView(R2.id.pk_status_iv)
    ImageView mPkStatusIv;

    //地址参数
    @Autowired
    int mIntentClassId;
    /**
     * Passed unchanged to loadData and to the class-switch screen.
     */
    @Autowired
    int mIntentTeacherId;
    /**
     * Plan type drives the mockType sent to the rank screens: mockType is planType * 2 - 1 for
     * every app type except 2.
     */
    @Autowired
    int mIntentPlanType;
    /**
     * Shown as the title text in onCreate.
     */
    @Autowired
    String mIntentClassName;

    //是否是红榜和最快班级
    @Autowired
    boolean mIntentIsOtherRad = false;

    /**
     * Read only in the branch of onCreate that does not use mIntentSpecialMap, which is when the
     * class is not the user's own or no special map was passed.
     */
    @Autowired
    boolean mIntentIsOtherFirst = false;

    /**
     * Only containsKey is used on this map: a class counts as the user's own when its id is a key
     * here.
     */
    @Autowired(name = "classIdMap")
    HashMap<Integer, Integer> mIntentClassIdMap = new HashMap<>();

    /**
     * onCreate compares the ids stored under the keys "rad" and "first" with mIntentClassId to
     * decide which class badges to show.
     */
    @Autowired(name = "specailClassMap")
    HashMap<String, Integer> mIntentSpecialMap = new HashMap<>();

    /**
     * Raw JSON text. onCreate parses it into mIntentBatchClassList, and the class-switch
     * navigation forwards the unparsed string.
     */
    @Autowired(name = "myBatchClassList")
    String mIntentBatchClassListGson;

    //班级集合
    private List<ClassInfo> mIntentBatchClassList = new ArrayList<>(0);

    //逻辑数据

    //是否是自己的班级
    boolean mIntentIsMyClass = true;

    //我的分数
    private int mMyScore = 0;
    //班级平均分
    private float mClassScore = 0;
    /**
     * The latest responses of each kind are kept here so that whichever update arrives last can
     * pass all of them to doShowDialog.
     */
    private PkInfo pkInfo;
    private ScoreInfo scoreInfo;
    private List<ListStudentInfo> mStudentList;
    private TodayRankInfo mTodayRankInfo;
    //控制数据展示
    private boolean mPkYes = false;
    /**
     * Each flag is set by its update method and cleared by refreshData, so the dialog check waits
     * for the current load and not an earlier one.
     */
    private boolean mScoreYes = false;
    private boolean mStudentYes = false;
    private boolean mTodayRankInfoYes = false;


    /**
     * Row binding lives in the anonymous subclass built in onCreate; the data list is swapped in
     * updateStudentInfo.
     */
    private BaseQuickAdapter<ListStudentInfo, BaseViewHolder> mAdapter;
    /**
     * Created in initPresenter and destroyed in onDestroy; refreshData needs it to exist before
     * the first refresh.
     */
    private DetailContract.Presenter mPresenter;

    /**
     * Called from onCreate after the route arguments are parsed and before the refresh listener
     * exists, so the presenter is ready before any refresh can reach refreshData.
     */
    private void initialize() {
        LogSaveManager.getInstance().record(Log.INFO,"/DetailActivity","method:initialize");
        initPresenter();
    }

    /**
     * The presenter is handed this activity as its view, and init runs once here before any
     * loadData call.
     */
    private void initPresenter() {
        LogSaveManager.getInstance().record(Log.INFO,"/DetailActivity","method:initPresenter");
        mPresenter = new DetailPresenter(this);
        mPresenter.init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO,"/DetailActivity","method:onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classroom_detail);
        // Injection must run before the fields are read below; ButterKnife.bind follows it and
        // must come before any view is used.
        ARouter.getInstance().inject(this);
        ButterKnife.bind(this);
        mTypeface = Typeface.createFromAsset(getAssets(), "font/DINAlternate-Bold.ttf");
        // These lines overwrite the injected maps with the raw intent extras. When an extra is
        // absent, getSerializableExtra returns null and replaces the empty default, which is why
        // later code checks these maps for null.
        mIntentClassIdMap = (HashMap<Integer, Integer>) getIntent().getSerializableExtra("classIdMap");
        mIntentSpecialMap = (HashMap<String, Integer>) getIntent().getSerializableExtra("specailClassMap");

        // The list is parsed only when JSON was passed; otherwise it stays the empty list it was
        // created as.
        if (!TextUtils.isEmpty(mIntentBatchClassListGson)) {
            mIntentBatchClassList = GsonUtils.fromJson(mIntentBatchClassListGson, new TypeToken<List<ClassInfo>>() {
            }.getType());
        }

        initialize();
        //状态栏颜色
        setStatusBar(getResources().getColor(R.color.bg_gray));
        // With no class-id map, mIntentIsMyClass keeps its default of true.
        if (mIntentClassIdMap != null) {
            mIntentIsMyClass = mIntentClassIdMap.containsKey(mIntentClassId);
        }
        //设置加油的图片
        mOilOkDrawable = getResources().getDrawable(R.mipmap.ic_classroom_detail_oil_ok);
        // setCompoundDrawables draws a drawable using the bounds it already has, so the bounds are
        // fixed here once to the drawable's intrinsic minimum size before setDrawableLeft uses it.
        mOilOkDrawable.setBounds(0, 0, mOilOkDrawable.getMinimumWidth(), mOilOkDrawable.getMinimumHeight());
        mOilNoDrawable = getResources().getDrawable(R.mipmap.ic_classroom_detail_oil_no);
        mOilNoDrawable.setBounds(0, 0, mOilNoDrawable.getMinimumWidth(), mOilNoDrawable.getMinimumHeight());

        mEmptyView.setEmpty(R.mipmap.empty_ic, "这里好像什么都没有");
        mRefresh.setHeaderView(new MyRefreshHeader(this));
        // A pull gesture, or the startRefresh call in onResume, reaches refreshData through this
        // listener.
        mRefresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                refreshData();
            }
        });

        // Students fill a vertical grid two cards wide.
        mStudentRecycler.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));
        // Cards are recycled, so each branch below sets the drawable, the text and the enabled
        // state together; otherwise a reused card could keep an earlier student's cheer state.
        mAdapter = new BaseQuickAdapter<ListStudentInfo, BaseViewHolder>(R.layout.item_classroom_student, new ArrayList<>(0)) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, ListStudentInfo listStudentInfo) {
                //学习状态
                if (listStudentInfo.getUserState().contains("休息")) {
                    baseViewHolder.setImageResource(R.id.bg_iv, R.mipmap.ic_classroom_detail_list_default_free);
                } else {
                    ImageLoad.load(DetailActivity.this, listStudentInfo.getIbThumbUrl(), baseViewHolder.getView(R.id.bg_iv), R.mipmap.ic_classroom_detail_list_default_studying);
                }
                //头像
                ImageLoad.loadCircle(DetailActivity.this, listStudentInfo.getAvatar(), baseViewHolder.getView(R.id.head_iv), R.drawable.default_user_ic);
                //用户名
                baseViewHolder.setText(R.id.name_tv, listStudentInfo.getName());
                //加油
                if (listStudentInfo.getRuserId() == UserRouterService.getUserId()) {
                    setDrawableLeft(true, (TextView) baseViewHolder.getView(R.id.oil_tv));
                    baseViewHolder.setText(R.id.oil_tv, listStudentInfo.getFightNum() + "");
                    baseViewHolder.setEnabled(R.id.oil_tv, false);
                } else {
                    if (listStudentInfo.getHasFight()) {
                        setDrawableLeft(true, (TextView) baseViewHolder.getView(R.id.oil_tv));
                        baseViewHolder.setText(R.id.oil_tv, "");
                        baseViewHolder.setEnabled(R.id.oil_tv, false);
                    } else {
                        setDrawableLeft(false, (TextView) baseViewHolder.getView(R.id.oil_tv));
                        baseViewHolder.setText(R.id.oil_tv, "加油 ");
                        baseViewHolder.setEnabled(R.id.oil_tv, true);
                    }
                }
                //学习数据
                baseViewHolder.setText(R.id.time_tv, "今日学习：" + listStudentInfo.getUseTime() + "分钟");
                baseViewHolder.setText(R.id.status_tv, listStudentInfo.getUserState());

                //标签展示
                baseViewHolder.setGone(R.id.excellent_iv, !listStudentInfo.getHasFirst());
                baseViewHolder.setGone(R.id.step_iv, !listStudentInfo.getHasRad());
                baseViewHolder.setGone(R.id.best_iv, listStudentInfo.getRank() == 1 ? false : true);

                // The listener is set again on every bind so that it captures the student now
                // shown on this card.
                baseViewHolder.getView(R.id.oil_tv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((OilAnimImageView) baseViewHolder.getView(R.id.oil_img)).startAnim();
                        mPresenter.oil(listStudentInfo.getRuserId());
                        listStudentInfo.setHasFight(true);
                        setDrawableLeft(true, (TextView) baseViewHolder.getView(R.id.oil_tv));
                        baseViewHolder.setText(R.id.oil_tv, "");
                        baseViewHolder.setEnabled(R.id.oil_tv, false);
                    }
                });

                // All three badges open the same tag dialog.
                baseViewHolder.getView(R.id.best_iv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showStudentTagDialog();
                    }
                });
                baseViewHolder.getView(R.id.excellent_iv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showStudentTagDialog();
                    }
                });
                baseViewHolder.getView(R.id.step_iv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showStudentTagDialog();
                    }
                });
            }
        };
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int i) {
                // Tapping anywhere else on a card opens that student's page, keyed by the
                // student's user id.
                ListStudentInfo info = mAdapter.getItem(i);
                ARouter.getInstance()
                        .build("/CLASSROOM/STUDENT_ACT_MAP")
                        .withInt("studentId", info.getRuserId()).navigation();
            }
        });
        mStudentRecycler.setAdapter(mAdapter);
        mClassNameTv.setText(mIntentClassName);

        // For the user's own class, badges come from the class ids stored in the special map. For
        // other classes, they come from the boolean flags in the route.
        if (mIntentSpecialMap != null && mIntentIsMyClass) {
            // The Integer from the map is unboxed for this comparison; containsKey is checked
            // first, so get never returns null here.
            if (mIntentSpecialMap.containsKey("rad") && mIntentSpecialMap.get("rad") == mIntentClassId) {
                mExcellentClassIv.setVisibility(View.VISIBLE);
            } else {
                mExcellentClassIv.setVisibility(View.GONE);
            }

            if (mIntentSpecialMap.containsKey("first") && mIntentSpecialMap.get("first") == mIntentClassId) {
                mStepClassIv.setVisibility(View.VISIBLE);
            } else {
                mStepClassIv.setVisibility(View.GONE);
            }
        } else {
            if (mIntentIsOtherRad) {
                mExcellentClassIv.setVisibility(View.VISIBLE);
            } else {
                mExcellentClassIv.setVisibility(View.GONE);
            }

            if (mIntentIsOtherFirst) {
                mStepClassIv.setVisibility(View.VISIBLE);
            } else {
                mStepClassIv.setVisibility(View.GONE);
            }
        }


        // Only the user's own class gets the file entry and the down arrow that hints at class
        // switching.
        if (mIntentIsMyClass) {
            //状态栏 下拉箭头
            mFileDownTv.setVisibility(View.VISIBLE);
            mClassNameIv.setImageResource(R.mipmap.ic_classroom_detail_down);
        } else {
            mFileDownTv.setVisibility(View.GONE);
            mClassNameIv.setImageResource(R.mipmap.arrow_right_dark_small);
        }

        mStudyTimeTv.setTypeface(mTypeface);
        mStudyTopicTv.setTypeface(mTypeface);
        mStudyRateTv.setTypeface(mTypeface);


        // App type 1 shows the plain study layouts. The inner branch then hides the tip, the
        // status layout, the task layout and the arrow for another user's class, overriding the
        // VISIBLE calls just above it. Any other app type shows the fashuo layouts instead.
        if (AppRouterService.getCurAppType() == 1) {
            mFashuoDataTodayLayout.setVisibility(View.GONE);
            mFashuoTaskLayout.setVisibility(View.GONE);

            mDataTodayLayout.setVisibility(View.VISIBLE);
            mTaskLayout.setVisibility(View.VISIBLE);
            mClassNameIv.setVisibility(View.VISIBLE);
            //是自己班级才进行展示
            if (mIntentIsMyClass) {
                mClassTipTv.setVisibility(View.VISIBLE);
                mStatusLayout.setVisibility(View.VISIBLE);
                mTaskLayout.setVisibility(View.VISIBLE);
                mClassNameIv.setVisibility(View.VISIBLE);
            } else {
                mClassTipTv.setVisibility(View.GONE);
                mStatusLayout.setVisibility(View.GONE);
                mTaskLayout.setVisibility(View.GONE);
                mClassNameIv.setVisibility(View.GONE);
            }
        } else {
            mFashuoDataTodayLayout.setVisibility(View.VISIBLE);
            mFashuoTaskLayout.setVisibility(View.VISIBLE);
            mDataTodayLayout.setVisibility(View.GONE);
            mTaskLayout.setVisibility(View.GONE);
            mClassNameIv.setVisibility(View.GONE);
        }
    }

    /**
     * Hours since the epoch, shifted by 8 and reduced modulo 24, give the hour of day at UTC+8.
     * Example: 23 hours past a UTC midnight gives (23 + 8) % 24 = 7.
     */
    private int curHour() {
        LogSaveManager.getInstance().record(Log.INFO,"/DetailActivity","method:curHour");
        return (int) (((System.currentTimeMillis() / 1000 / 60 / 60) + 8) % 24);
    }


    //今日学习数据
    private Typeface mTypeface;
    //加油是否成功
    private Drawable mOilOkDrawable, mOilNoDrawable;

    /**
     * A reference to each dialog is held so that opening a new one can first dismiss the one
     * already showing.
     */
    private RankDialog mRankDialog;
    private PkDialog mPkDialog;
    private FashuoRankDialog mFashuoRankDialog;
    private TagDialog mTagDialog;

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(Log.INFO,"/DetailActivity","method:onDestroy");
        super.onDestroy();
        // The null check covers the case where onCreate did not reach initPresenter.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }

    @Override
    protected void onResume() {
        LogSaveManager.getInstance().record(Log.INFO,"/DetailActivity","method:onResume");
        super.onResume();
        // A refresh starts on every return to the foreground, not only on first launch.
        mRefresh.startRefresh();
    }


    /**
     * One handler serves all these ids and branches on the clicked view's id.
     */
    @OnClick({R2.id.back_iv, R2.id.file_down_tv, R2.id.data_today_layout, R2.id.pk_yesterday_layout, R2.id.day_task_layout,
            R2.id.score_layout, R2.id.class_name_tv, R2.id.class_name_linear, R2.id.class_name_iv, R2.id.fashuo_task_layout, R2.id.fashuo_data_today_layout})
    public void onViewClicked(View view) {
        LogSaveManager.getInstance().record(Log.INFO,"/DetailActivity","method:onViewClicked");
        int i = view.getId();
        if (i == R.id.back_iv) {
            onBackPressed();

        } else if (i == R.id.file_down_tv) {
            ARouter.getInstance()
                    .build("/CLASSROOM/FILE_ACT_MAP")
                    .withInt("classId", mIntentClassId)
                    .navigation();
        } else if (i == R.id.data_today_layout || i == R.id.fashuo_data_today_layout) {
            //班级目标
            int mockType;
            if (AppRouterService.getCurAppType() == 2) {
                mockType = 2;
            } else {
                mockType = (mIntentPlanType * 2 - 1);
            }

            ARouter.getInstance()
                    .build("/CLASSROOM/RANK_TARGET_ACT_MAP")
                    .withInt("classId", mIntentClassId)
                    .withInt("mockType", mockType)
                    .navigation();
        } else if (i == R.id.pk_yesterday_layout) {
            //PK
            ARouter.getInstance()
                    .build("/CLASSROOM/PK_ACT_MAP")
                    .withInt("type", 0)
                    .navigation();
        } else if (i == R.id.day_task_layout || i == R.id.fashuo_task_layout) {
            //每日任务
            ARouter.getInstance()
                    .build("/PLAN/TASK_ACT_MAP")
                    .withInt("planId", UserRouterService.getVipPlanId(UserRouterService.getVipDefaultPosition()))
                    .navigation();
        } else if (i == R.id.score_layout) {
            //排名
            int mockType;
            if (AppRouterService.getCurAppType() == 2) {
                mockType = 2;
            } else {
                mockType = (mIntentPlanType * 2 - 1);
            }

            ARouter.getInstance()
                    .build("/CLASSROOM/RANK_SCORE_ACT_MAP")
                    .withInt("classId", mIntentClassId)
                    .withInt("myScore", mMyScore)
                    .withInt("mockType", mockType)
                    .withFloat("classScore", mClassScore)
                    .navigation();
        } else if (i == R.id.class_name_tv || i == R.id.class_name_linear || i == R.id.class_name_iv) {
            //打开其他班级
            if (mIntentIsMyClass && AppRouterService.getCurAppType() == 1) {
                ARouter.getInstance()
                        .build("/CLASSROOM/CLASSES_ACT_MAP")
                        .withInt("curClassId", mIntentClassId)
                        .withInt("teacherId", mIntentTeacherId)
                        .withInt("planType", mIntentPlanType)
                        .withSerializable("specailClassMap", mIntentSpecialMap)
                        .withSerializable("classIdMap", mIntentClassIdMap)
                        .withString("myBatchClassList", mIntentBatchClassListGson).navigation();
            }

        }
    }


    @Override
    public void emptyStatus(boolean show) {
        LogSaveManager.getInstance().record(Log.INFO,"/DetailActivity","method:emptyStatus");
        mEmptyView.setVisibility(show ? View.VISIBLE : View.GONE);
        // INVISIBLE rather than GONE keeps the content's place in the layout while the empty view
        // is shown.
        mContentLayout.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO,"/DetailActivity","method:showCurLoading");
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO,"/DetailActivity","method:disCurLoading");
        // finishRefreshing is skipped once the activity is finishing, because a load can complete
        // after the user has left.
        if (!isFinishing()) {
            mRefresh.finishRefreshing();
        }
    }

    @Override
    public void updateFashuoRankInfo(TodayRankInfo info) {
        LogSaveManager.getInstance().record(Log.INFO,"/DetailActivity","method:updateFashuoRankInfo");
        mTodayRankInfoYes = true;
        mTodayRankInfo = info;
        // A rank of 0 is treated as having no rank. Example: last 5 and now 3 gives 2, a rise.
        // Last 0 and now 4 gives 4, also counted as a rise. Last 6 and now 0 gives -6, a fall.
        int timeChange;
        //用时
        if (info.getLastUseTimeRank() == 0) {
            timeChange = info.getUseTimeRank();
        } else if (info.getUseTimeRank() == 0) {
            timeChange = -info.getLastUseTimeRank();
        } else {
            timeChange = info.getLastUseTimeRank() - info.getUseTimeRank();
        }

        int topicChange;
        if (info.getLastTopicNumRank() == 0) {
            topicChange = info.getTopicNumRank();
        } else if (info.getTopicNumRank() == 0) {
            topicChange = -info.getLastTopicNumRank();
        } else {
            topicChange = info.getLastTopicNumRank() - info.getTopicNumRank();
        }

        int rateChange;
        if (info.getLastScoreRateRank() == 0) {
            rateChange = info.getScoreRateRank();
        } else if (info.getScoreRateRank() == 0) {
            rateChange = -info.getLastScoreRateRank();
        } else {
            rateChange = info.getLastScoreRateRank() - info.getScoreRateRank();
        }

        // Each arrow shows up for a positive change, down for a negative one and the flat image
        // for zero.
        mFashuoTargetTimeIv.setImageResource(timeChange > 0 ? R.mipmap.ic_classroom_detail_fashuo_target_up :
                (timeChange < 0 ? R.mipmap.ic_classroom_detail_fashuo_taget_down : R.mipmap.ic_classroom_detail_fashuo_target_draw));

        mFashuoTargetTopicIv.setImageResource(topicChange > 0 ? R.mipmap.ic_classroom_detail_fashuo_target_up :
                (topicChange < 0 ? R.mipmap.ic_classroom_detail_fashuo_taget_down : R.mipmap.ic_classroom_detail_fashuo_target_draw));

        mFashuoTargetRateIv.setImageResource(rateChange > 0 ? R.mipmap.ic_classroom_detail_fashuo_target_up :
                (rateChange < 0 ? R.mipmap.ic_classroom_detail_fashuo_taget_down : R.mipmap.ic_classroom_detail_fashuo_target_draw));

        //数据都获取成功了 弹框要基于数据才判断
        if (mPkYes && (mScoreYes || mTodayRankInfoYes) && mStudentYes) {
            doShowDialog(scoreInfo, pkInfo, mStudentList, mTodayRankInfo);
        }
    }

    @Override
    public void updatePkInfo(PkInfo info) {
        LogSaveManager.getInstance().record(Log.INFO,"/DetailActivity","method:updatePkInfo");
        mPkYes = true;
        // A null info is still stored and still counts as arrived; the else branch below shows the
        // no-PK layout for it.
        pkInfo = info;
        if (info != null && info.getId() > 0) {
            // TimeUtils formats the given millis plus 0 times the unit, which is just yesterday as
            // a yyyy-MM-dd string. One day is 86,400,000 ms, which fits in an int, so this
            // multiplication does not overflow.
            String day = TimeUtils.getString(System.currentTimeMillis() - 24 * 60 * 60 * 1000, new SimpleDateFormat("yyyy-MM-dd"), 0, 1);
            int result = 0;
            // getPkDayVos must be non-null here. The result stays 0 when no entry matches
            // yesterday.
            for (PkDay pk : info.getPkDayVos()) {
                if (pk.getPkDay().equals(day)) {
                    result = pk.getPkResult();
                    break;
                }
            }
            // 0 shows the no-PK layout. 1 and 2 pick the win and fail images, and any other
            // non-zero value picks the draw image.
            if (result == 0) {
                mPkNoLayout.setVisibility(View.VISIBLE);
                mPkStatusLayout.setVisibility(View.GONE);
                mPkStatusIv.setVisibility(View.GONE);
            } else {
                mPkStatusLayout.setVisibility(View.VISIBLE);
                mPkNoLayout.setVisibility(View.GONE);
                mPkStatusIv.setVisibility(View.VISIBLE);
                if (result == 1) {
                    mPkStatusIv.setImageResource(R.mipmap.ic_classroom_detail_pk_win);
                } else if (result == 2) {
                    mPkStatusIv.setImageResource(R.mipmap.ic_classroom_detail_pk_fail);
                } else {
                    mPkStatusIv.setImageResource(R.mipmap.ic_classroom_detail_pk_draw);
                }
            }

        } else {
            mPkStatusLayout.setVisibility(View.GONE);
            mPkNoLayout.setVisibility(View.VISIBLE);
        }

        //数据都获取成功了 弹框要基于数据才判断
        if (mPkYes && (mScoreYes || mTodayRankInfoYes) && mStudentYes) {
            doShowDialog(scoreInfo, pkInfo, mStudentList, mTodayRankInfo);
        }
    }

    @Override
    public void updateScoreInfo(ScoreInfo info) {
        LogSaveManager.getInstance().record(Log.INFO,"/DetailActivity","method:updateScoreInfo");
        mScoreYes = true;
        scoreInfo = info;
        if (info != null) {
            // A forecast of 0 or below shows the no-forecast text; a rank of 0 or below shows the
            // no-rank text inside the same visible view.
            if (info.getForecastCore() > 0) {
                mScoreTv.setText("预估分    " + info.getForecastCore());
            } else {
                mScoreTv.setText("暂无预估分");
            }
            if (info.getRank() > 0) {
                mRankTv.setVisibility(View.VISIBLE);
                mRankTv.setText(Html.fromHtml("班级排第<font color=#f04230>" + info.getRank() + "</font>名"));
            } else {
                mRankTv.setVisibility(View.VISIBLE);
                mRankTv.setText(Html.fromHtml("暂无排名"));
            }
            // The image level comes from the user's stored forecast percent, not from info.
            // Example: 0.849 times 100 is 84.9, cast to 84, which falls in the >= 70 band and
            // picks study_4.
            int status = (int) (UserRouterService.getUserForecastPercent() * 100);
            if (status >= 85) {
                mScoreIv.setImageResource(R.mipmap.ic_report_data_study_5);
            } else if (status >= 70) {
                mScoreIv.setImageResource(R.mipmap.ic_report_data_study_4);
            } else if (status >= 55) {
                mScoreIv.setImageResource(R.mipmap.ic_report_data_study_3);
            } else if (status >= 40) {
                mScoreIv.setImageResource(R.mipmap.ic_report_data_study_2);
            } else {
                mScoreIv.setImageResource(R.mipmap.ic_report_data_study_1);
            }

            //记录自己的分数 和 班级平均分
            mMyScore = info.getForecastCore();
            mClassScore = info.getAvgForecastCore();
        }

        //数据都获取成功了 弹框要基于数据才判断
        if (mPkYes && (mScoreYes || mTodayRankInfoYes) && mStudentYes) {
            doShowDialog(scoreInfo, pkInfo, mStudentList, mTodayRankInfo);
        }
    }

    @Override
    public void updateStudentInfo(List<ListStudentInfo> infos) {
        LogSaveManager.getInstance().record(Log.INFO,"/DetailActivity","method:updateStudentInfo");
        mStudentYes = true;
        // A null list becomes an empty one, so the loop below and the size() call in doShowDialog
        // always have a list.
        if (infos == null) {
            infos = new ArrayList<>(0);
        }
        mStudentList = infos;
        mAdapter.setNewData(infos);
        //学习人数
        int num = 0;
        // The count includes every student whose state is not exactly this text; the card's image
        // check uses contains instead.
        for (ListStudentInfo studentInfo : mStudentList) {
            if (!studentInfo.getUserState().equals("休息中")) {
                num++;
            }
        }

        //不同的时间 展示不同的文案
        int curHour = curHour();
        if (AppRouterService.getCurAppType() == 1) {
            if (curHour >= 3 && curHour < 7) {
                mClassTipTv.setText("早起的鸟儿有虫吃，有" + num + "位同学正在学习");
            } else if (curHour >= 7 && curHour < 12) {
                mClassTipTv.setText("一天之计在于晨，有" + num + "位同学正在学习");
            } else if (curHour >= 12 && curHour < 17) {
                mClassTipTv.setText("已到下午了，还有" + num + "位同学正在学习");
            } else if (curHour >= 17 && curHour < 20) {
                mClassTipTv.setText("日已西斜，还有" + num + "位同学正在奋斗");
            } else {
                mClassTipTv.setText("夜深了，有" + num + "位同学陪着你一起奋斗");
            }

        } else {
            if (curHour >= 3 && curHour < 7) {
                mClassTipTv.setText("早起的鸟儿有虫吃，已有" + num + "位同学开始了学习");
            } else if (curHour >= 7 && curHour < 12) {
                mClassTipTv.setText("一天之计在于晨，有" + num + "位同学在法硕的路上奔跑");
            } else if (curHour >= 12 && curHour < 17) {
                mClassTipTv.setText("已到下午了，还有" + num + "位同学还在坚持学习");
            } else if (curHour >= 17 && curHour < 20) {
                mClassTipTv.setText("日已西斜，还有" + num + "位同学还在专心致志的学习");
            } else {
                mClassTipTv.setText("夜深了，有" + num + "位同学陪着你一起奋斗");
            }
        }

        //数据都获取成功了 弹框要基于数据才判断
        if (mPkYes && (mScoreYes || mTodayRankInfoYes) && mStudentYes) {
            doShowDialog(scoreInfo, pkInfo, mStudentList, mTodayRankInfo);
        }
    }

    @Override
    public void updateDayTaskInfo(HomePlan info) {
        LogSaveManager.getInstance().record(Log.INFO,"/DetailActivity","method:updateDayTaskInfo");
        // Both task labels are filled whichever layout is visible, so switching app types needs no
        // further update.
        if (info == null || TextUtils.isEmpty(info.getTaskName())) {
            mTaskNameTv.setText("快去领取新任务吧~");
            mFashuoTaskTv.setText("快去领取新任务吧");
        } else {
            mTaskNameTv.setText(info.getTaskName());
            mFashuoTaskTv.setText(info.getTaskName());
        }
    }

    @Override
    public void updateStudyInfo(TargetData info) {
        LogSaveManager.getInstance().record(Log.INFO,"/DetailActivity","method:updateStudyInfo");
        // getStandard is read without a check, so a non-null info must carry a non-null standard.
        if (info != null) {
            //用时
            mStudyTimeTv.setText(info.getUseTime() + "/" + info.getStandard().getUseTime());
            mStudyTopicTv.setText(info.getTopicNum() + "/" + info.getStandard().getTopicNum());

            // Rates are fractions shown as rounded percents. Example: 0.756 and a standard of 0.8
            // give "76%/80%".
            mStudyRateTv.setText(Math.round(info.getScoreRate() * 100) + "%/" + Math.round(info.getStandard().getScoreRate() * 100) + "%");
        }
    }

    @Override
    public void oilSuc(int ruserId) {
        LogSaveManager.getInstance().record(Log.INFO,"/DetailActivity","method:oilSuc");
    }

    /**
     * 班级排名变化（由于变化来弹框）
     */
    @Override
    public boolean showRankDialog(int change, String msgId, boolean hasRead) {
        // The return value tells doShowDialog whether a dialog was opened. It is false for another
        // user's class, a change of 0, or an already-read message, and a false result leaves room
        // for the PK dialog.
        LogSaveManager.getInstance().record(Log.INFO,"/DetailActivity","method:showRankDialog");
        if (mIntentIsMyClass) {
            if (change == 0 || hasRead) {
                return false;
            }
            if (mRankDialog != null && mRankDialog.isShowing()) {
                mRankDialog.dismiss();
            }
            mRankDialog = new RankDialog(this, mIntentClassId, mMyScore, mClassScore, change, msgId);
            mRankDialog.show();

            return true;
        }

        return false;
    }

    /**
     * pk结果
     */
    @Override
    public void showPkDialog(int day, int win, int fail, int tie, String className, int pkResult) {
        // Only the user's own class gets a PK dialog. Any PK dialog still showing is dismissed
        // before the new one opens.
        LogSaveManager.getInstance().record(Log.INFO,"/DetailActivity","method:showPkDialog");
        if (mIntentIsMyClass) {
            if (mPkDialog != null && mPkDialog.isShowing()) {
                mPkDialog.dismiss();
            }
            mPkDialog = new PkDialog(this, day, win, fail, tie, className, pkResult);
            mPkDialog.show();
        }
    }

    /**
     * 法硕练习结果
     */
    @Override
    public boolean showFashuoRankDialog(int classNum, String beforYesDay, String yesDay, int beforeTimeRank, int timeRank, int beforeTopicRank, int topicRank, int beforeActionRank, int actionRank, boolean hasRead, String msgId) {
        // Returns true only when the dialog is actually opened, which needs the user's own class
        // and an unread message.
        LogSaveManager.getInstance().record(Log.INFO,"/DetailActivity","method:showFashuoRankDialog");
        if (mIntentIsMyClass && !hasRead) {
            if (mFashuoRankDialog != null && mFashuoRankDialog.isShowing()) {
                mFashuoRankDialog.dismiss();
            }
            mFashuoRankDialog = new FashuoRankDialog(this, classNum, beforYesDay, yesDay, beforeTimeRank, timeRank, beforeTopicRank, topicRank, beforeActionRank, actionRank, msgId);
            mFashuoRankDialog.show();

            return true;
        }

        return false;
    }

    @Override
    public void setDrawableLeft(boolean suc, TextView tv) {
        // The two drawables must already have their bounds, which onCreate sets before any card
        // can be bound.
        LogSaveManager.getInstance().record(Log.INFO,"/DetailActivity","method:setDrawableLeft");
        if (suc) {
            tv.setCompoundDrawables(mOilOkDrawable, null, null, null);
        } else {
            tv.setCompoundDrawables(mOilNoDrawable, null, null, null);
        }
    }

    /**
     * 先判断排名变化弹框，没有弹出时再判断pk结果弹框
     */
    private void doShowDialog(ScoreInfo scoreInfo, PkInfo pkInfo, List<ListStudentInfo> studentDoodleDtoList, TodayRankInfo todayRankInfo) {
        // Callers reach this only when the arrival check passes. showRate records whether a rank
        // dialog covered this load; if not, the PK dialog is considered.
        LogSaveManager.getInstance().record(Log.INFO,"/DetailActivity","method:doShowDialog");
        //标识位 保证弹框展示顺序
        boolean showRate = false;
        if (AppRouterService.getCurAppType() == 1) {
            // For app type 1, a dialog is considered only when a score exists with a rank above 0.
            if (scoreInfo != null && studentDoodleDtoList != null) {
                //排名
                if (scoreInfo.getRank() > 0) {
                    int change;
                    if (scoreInfo.getLastRank() > 0) {
                        change = scoreInfo.getLastRank() - scoreInfo.getRank();
                    } else {
                        // With no earlier rank, the change is measured from the bottom of the
                        // class list. Example: 30 students and rank 5 give a change of 25.
                        change = studentDoodleDtoList.size() - scoreInfo.getRank();
                    }
                    //change 正代表上升
                    showRate = showRankDialog(change, scoreInfo.getMsgId(), scoreInfo.getHasRead());
                }
            }
        } else {
            //法硕逻辑：pk进行中时，只有用时、题数、正确率排名全部上升或全部下降才弹框
            int classNum = studentDoodleDtoList.size();

            String yesterday = DateUtil.getDateString(System.currentTimeMillis() - 24 * 60 * 60 * 1000, "yyyy.MM.dd");
            // Two days is 172,800,000 ms, still inside the int range, so this product does not
            // overflow.
            String beforYesterday = DateUtil.getDateString(System.currentTimeMillis() - 24 * 60 * 60 * 1000 * 2, "yyyy.MM.dd");

            // These use the same zero-means-unranked rule as updateFashuoRankInfo, where a
            // positive value is a rise.
            int timeRank;
            if (todayRankInfo.getLastUseTimeRank() == 0) {
                timeRank = todayRankInfo.getUseTimeRank();
            } else if (todayRankInfo.getUseTimeRank() == 0) {
                timeRank = -todayRankInfo.getLastUseTimeRank();
            } else {
                timeRank = (todayRankInfo.getLastUseTimeRank() - todayRankInfo.getUseTimeRank());
            }
            int topicRank;
            if (todayRankInfo.getLastTopicNumRank() == 0) {
                topicRank = todayRankInfo.getTopicNumRank();
            } else if (todayRankInfo.getTopicNumRank() == 0) {
                topicRank = -todayRankInfo.getLastTopicNumRank();
            } else {
                topicRank = (todayRankInfo.getLastTopicNumRank() - todayRankInfo.getTopicNumRank());
            }
            int actionRank;
            if (todayRankInfo.getLastScoreRateRank() == 0) {
                actionRank = todayRankInfo.getScoreRateRank();
            } else if (todayRankInfo.getScoreRateRank() == 0) {
                actionRank = -todayRankInfo.getLastScoreRateRank();
            } else {
                actionRank = (todayRankInfo.getLastScoreRateRank() - todayRankInfo.getScoreRateRank());
            }

            // The sum of the three signs runs from -3 to 3. Only 3 or -3 means all three ranks
            // moved the same way. Example: up, up, flat gives 2.
            int result = (timeRank > 0 ? 1 : (timeRank < 0 ? -1 : 0)) + (topicRank > 0 ? 1 : (topicRank < 0 ? -1 : 0)) + (actionRank > 0 ? 1 : (actionRank < 0 ? -1 : 0));
            // With no PK or a pkStatus other than 1, the rank dialog's own result decides
            // showRate. Otherwise it opens only on a uniform move, and showRate is then set true
            // even if the dialog declined, so no PK dialog follows.
            if (pkInfo == null || pkInfo.getPkStatus() != 1) {
                showRate = showFashuoRankDialog(classNum, beforYesterday, yesterday, todayRankInfo.getLastUseTimeRank(), todayRankInfo.getUseTimeRank(),
                        todayRankInfo.getLastTopicNumRank(), todayRankInfo.getTopicNumRank(),
                        todayRankInfo.getLastScoreRateRank(), todayRankInfo.getScoreRateRank(), todayRankInfo.getHasRead(), todayRankInfo.getMsgId());
            } else if (result == 3 || result == -3) {
                showFashuoRankDialog(classNum, beforYesterday, yesterday, todayRankInfo.getLastUseTimeRank(), todayRankInfo.getUseTimeRank(),
                        todayRankInfo.getLastTopicNumRank(), todayRankInfo.getTopicNumRank(),
                        todayRankInfo.getLastScoreRateRank(), todayRankInfo.getScoreRateRank(), todayRankInfo.getHasRead(), todayRankInfo.getMsgId());
                showRate = true;
            }
        }

        //排名弹框没有弹出 则参考其他弹框
        if (!showRate && pkInfo != null && !pkInfo.getPkDayVos().isEmpty()) {
            int result = pkInfo.getPkDayVos().get(pkInfo.getPkDayVos().size() - 1).getPkResult();
            if (pkInfo.getPkStatus() != 2) {
                //进行中
                if (isShowPkDialog("" + pkInfo.getId(), pkInfo.getPkDayVos().get(pkInfo.getPkDayVos().size() - 1).getPkDay())) {
                    //只记录最后一天
                    setShowPkDialog("" + pkInfo.getId(), pkInfo.getPkDayVos().get(pkInfo.getPkDayVos().size() - 1).getPkDay());
                    showPkDialog(1, pkInfo.getVictoryCount(), pkInfo.getLostCount(), pkInfo.getTieCount(), pkInfo.getPkUserInfo().getName(), result);
                }
            } else {
                //已结束，只记录id
                if (isShowPkDialog("" + pkInfo.getId(), null)) {
                    setShowPkDialog("" + pkInfo.getId(), null);
                    // An ended PK passes its number of days, while one still running passes 1.
                    showPkDialog(pkInfo.getPkDayVos().size(), pkInfo.getVictoryCount(), pkInfo.getLostCount(), pkInfo.getTieCount(), pkInfo.getPkUserInfo().getName(), result);
                }
            }
        }
    }


    /**
     * 判断该pk的这一天（已结束则为"end"）是否还未弹过框
     */
    private boolean isShowPkDialog(String id, String pkDay) {
        LogSaveManager.getInstance().record(Log.INFO,"/DetailActivity","method:isShowPkDialog");
        // A null or empty day becomes "end", matching setShowPkDialog, so both methods agree on
        // the stored key.
        if (TextUtils.isEmpty(pkDay)) {
            pkDay = "end";
        }
        MMKV mmkv = MMKV.mmkvWithID("classroom_dialog_show_file");
        // An id with nothing stored returns "", which never equals "end" or a non-empty day, so a
        // first sight of any PK returns true.
        return !mmkv.getString(id, "").equals(pkDay);
    }

    private void setShowPkDialog(String id, String pkDay) {
        LogSaveManager.getInstance().record(Log.INFO,"/DetailActivity","method:setShowPkDialog");
        if (TextUtils.isEmpty(pkDay)) {
            pkDay = "end";
        }
        MMKV mmkv = MMKV.mmkvWithID("classroom_dialog_show_file");
        // Clearing everything before the put means only one PK is remembered. Example: once id 13
        // is stored, id 12's entry is gone, and id 12 would count as unseen again.
        mmkv.clearAll();
        mmkv.putString(id, pkDay);
    }

    /**
     * 学生标签
     */
    @Override
    public void showStudentTagDialog() {
        LogSaveManager.getInstance().record(Log.INFO,"/DetailActivity","method:showStudentTagDialog");
        // Any earlier tag dialog is dismissed without checking isShowing, then a new one opens.
        if (mTagDialog != null) {
            mTagDialog.dismiss();
        }
        mTagDialog = new TagDialog(this);
        mTagDialog.show();
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t) {
        LogSaveManager.getInstance().record(Log.INFO,"/DetailActivity","method:getSelfLifeCycle");
        // Requests bound with this transformer stop when the activity is destroyed. The argument
        // only fixes T.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public void refreshData() {
        LogSaveManager.getInstance().record(Log.INFO,"/DetailActivity","method:refreshData");
        // All four arrival flags are cleared before loading, so the dialog check waits for this
        // load's responses. The stored responses themselves keep their old values until replaced.
        mPkYes = false;
        mScoreYes = false;
        mStudentYes = false;
        mTodayRankInfoYes = false;
        mPresenter.loadData(mIntentClassId, mIntentTeacherId, mIntentPlanType);
    }

}
