/*
 * Shows one exam type's study statistics: today's progress against targets, totals since a chosen
 * start day, a weekly calendar with a per-day column chart, and an honor list. A pull-to-refresh,
 * started automatically when the view is built, fires the network loads. Each load raises mLoadNum
 * through showCurLoading and lowers it in disCurLoading, and the refresh indicator stops when the
 * count reaches zero. Per-day calendar results are merged into the static mHashMap, keyed by type
 * code and then by zero-padded yyyy-MM-dd day, and the chart, the tip and getCalenderInfo all read
 * from that cache. The static mCurMockType marks which type is current, and only the fragment
 * whose mCurType matches it loads targets through refreshTarget; the chosen start day is saved per
 * type in MMKV.
 */
package com.sellatia.main.studydata;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.blankj.utilcode.util.GsonUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.sellatia.base.BaseFragment;
import com.sellatia.bean.UserInfoResp;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.image.ImageLoad;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.main.R;
import com.sellatia.main.R2;
import com.sellatia.main.http.MainHttp;
import com.sellatia.main.http.studydata.AllInfo;
import com.sellatia.main.http.studydata.HonerInfo;
import com.sellatia.main.http.studydata.StudyCalenderInfo;
import com.sellatia.main.http.studydata.TargetData;
import com.sellatia.main.http.studydata.TargetForSetInfo;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.DateUtil;
import com.sellatia.widget.MyRefreshHeader;
import com.sellatia.widget.MyTimePickerBuilder;
import com.sellatia.widget.RoundProgressBar;
import com.sellatia.widget.dialog.BaseHintDialog;
import com.sellatia.widget.hellocharts.formatter.SimpleColumnChartValueFormatter;
import com.sellatia.widget.hellocharts.model.Column;
import com.sellatia.widget.hellocharts.model.ColumnChartData;
import com.sellatia.widget.hellocharts.model.SubcolumnValue;
import com.sellatia.widget.hellocharts.view.ColumnChartView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.tencent.mmkv.MMKV;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

// StudyFragment：学习页面数据Fragment，展示每日学习数据，学习统计，学习时长、题量、得分率
// StudyFragment：继承BaseFragment
public class StudyFragment extends BaseFragment {
    /**
     * Type codes are sent as the mock type in requests, compared with each batch's mock type in
     * the stored user info, and used as the keys of mHashMap.
     */
    public static final int TYPE_OBJECTIVE = 1;  // 客观题
    public static final int TYPE_FASHUO = 2; // 法硕
    public static final int TYPE_SUBJECTIVE = 3; // 主观题

    /**
     * Selects which per-day value updateColumeChart plots and which tab updateSelectTypeState
     * highlights; TYPE_COLUME_RATE is reached through the final else branch in both methods.
     */
    public static final int TYPE_COLUME_TIME = 1;  // 类型 柱形图：时长
    public static final int TYPE_COLUME_RATE = 2;  // 类型 柱形图：得分率
    public static final int TYPE_COLUME_TOPIC = 3;  // 类型 柱形图：题量

    /**
     * Overwritten from the "mCurType" argument in onCreateView, so this default only applies
     * before the view exists, for example while the constructor runs.
     */
    private int mCurType = TYPE_OBJECTIVE; // 当前页面类型，题目类型
    /**
     * Static and shared by every instance: refreshTarget, updateShow, editTarget,
     * showEditTargetDialog and getCalenderInfo all read it, and nothing in this class assigns it.
     */
    public static int mCurMockType;   // 当前考试类型
    private int mColumeType = TYPE_COLUME_TIME; // 柱形图类型，默认学习时长
    private boolean mIsShowCur = false;     // 是否展示当前页面，默认否
    /**
     * Batch taken from the "mBatch" argument and used when loading and saving targets; editTarget
     * sends a value of 0 as null.
     */
    private int mBatch = 0;

    /**
     * Static cache shared by all instances, mapping type code to a map from day string to that
     * day's data. Every constructor call clears it, so creating one fragment drops the days cached
     * by the others.
     */
    public static HashMap<Integer, HashMap<String, StudyCalenderInfo>> mHashMap = new HashMap<>(0);

    /**
     * The arguments are only read back in onCreateView, so both values take effect when the view
     * is built, not at construction.
     */
    public static StudyFragment createFragment(int curType, int batch) {
        LogSaveManager.getInstance().record(Log.INFO,"/StudyFragment","method:createFragment");
        StudyFragment fragment = new StudyFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("mCurType", curType);
        bundle.putInt("mBatch", batch);
        fragment.setArguments(bundle);
        return fragment;
    }

    // region 公共属性--刷新布局,荣誉列表,时间选择开关,周几布局,时间数据,柱形图,学习数据设置
    @BindView(R2.id.refresh)
    TwinklingRefreshLayout mRefresh;        // 刷新布局
    @BindView(R2.id.honer_recycler_view)
    RecyclerView mHonerRecyclerView;    // 荣誉列表
    @BindView(R2.id.all_select_time_tv)
    TextView mAllSelectTimeTv;          // 时间选择开关
    @BindView(R2.id.calendar_layout)
    CalendarLayout mCalendarLayout;     // 周几布局
    @BindView(R2.id.calendar_view)
    CalendarView mCalendarView;         // 时间数据
    @BindView(R2.id.current_data_tv)
    TextView mCurrentDataTv;            // 当前时间选择开关
    @BindView(R2.id.chart_study_time_tv)
    TextView mChartStudyTimeTv;         // 柱形图：时长
    @BindView(R2.id.chart_study_rate_tv)
    TextView mChartStudyRateTv;         // 柱形图：得分率
    @BindView(R2.id.chart_topic_num_tv)
    TextView mChartTopicNumTv;          // 柱形图：题量
    @BindView(R2.id.target_days_tv)
    TextView mTargetDaysTv;             // 设置学习数据
    @BindView(R2.id.target_see_all_tv)
    TextView mTargetSeeAllTv;           // 查看全部学习数据
    @BindView(R2.id.honer_empty_tv)
    TextView mHonerEmptyTv;             // 荣誉列表为空提示

    // 学习目标数据：时长,题量,得分率
    @BindView(R2.id.time_iv)
    ImageView mTimeIv;
    @BindView(R2.id.time_pb)
    RoundProgressBar mTimeProgress;
    @BindView(R2.id.time_tv)
    TextView mTimeTv;
    @BindView(R2.id.time_unit_tv)
    TextView mTimeUnitTv;
    @BindView(R2.id.topic_iv)
    ImageView mTopicIv;
    @BindView(R2.id.topic_pb)
    RoundProgressBar mTopicProgress;
    @BindView(R2.id.topic_tv)
    TextView mTopicTv;
    @BindView(R2.id.topic_unit_tv)
    TextView mTopicUnitTv;

    @BindView(R2.id.rate_iv)
    ImageView mRateIv;
    @BindView(R2.id.rate_pb)
    RoundProgressBar mRateProgress;
    @BindView(R2.id.rate_tv)
    TextView mRateTv;
    @BindView(R2.id.rate_unit_tv)
    TextView mRateUnitTv;

    @BindView(R2.id.total_time_tv)
    TextView mTotalTimeTv;  // 学习总时长
    @BindView(R2.id.total_num_tv)
    TextView mTotalNumTv;   // 学习总题量
    @BindView(R2.id.total_rate_tv)
    TextView mTotalRateTv;  // 学习总得分率

    @BindView(R2.id.calendar_tip_tv)
    TextView mCalendarTipTv; //日历tip

    @BindView(R2.id.chart)
    ColumnChartView mColumnChart;   // 柱形图
    // endregion

    // region 私有变量
    private String mAllStartDay;    // 学习时间起止日期；格式"yyyy.MM.dd"
    private String mAllEndDay;
    /**
     * First and last day of the displayed week in yyyy-MM-dd form, set by preLoadCalenderInfo just
     * before each calendar request.
     */
    private String mCalenderStartDay;   // 当前周日历起止日期
    private String mCalenderEndDay;

    /**
     * Applied in onCreateView to the number views and to the start-day text.
     */
    private Typeface mTypeface; // 数字字体

    /**
     * Number of requests started but not yet answered; the pull-to-refresh is finished only when
     * this returns to zero.
     */
    private int mLoadNum = 0; // 进行中的数据请求数

    /**
     * Kept so that opening a new target dialog can first dismiss one that is still showing.
     */
    private StudyDataSettingDialog mSettingDialog;  // 学习数据设置 弹窗
    // endregion

    public StudyFragment() {
        // Clearing and then re-adding three empty maps means updateCalenderTip and
        // updateColumeChart can call map.get without a null check for these three type codes.
        mHashMap.clear();
        mHashMap.put(TYPE_OBJECTIVE, new HashMap<String, StudyCalenderInfo>(0));
        mHashMap.put(TYPE_FASHUO, new HashMap<String, StudyCalenderInfo>(0));
        mHashMap.put(TYPE_SUBJECTIVE, new HashMap<String, StudyCalenderInfo>(0));

        // mCurType still holds its default here, so this reads the storage key for TYPE_OBJECTIVE;
        // onCreateView computes it again after reading the arguments.
        mAllStartDay = getAllStartDay();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO,"/StudyFragment","method:onCreate");
        // The typeface is created from an asset under font/ here, in onCreate, which runs before
        // onCreateView applies it to the views.
        super.onCreate(savedInstanceState);
        // 设置数据字体
        mTypeface = Typeface.createFromAsset(getContext().getAssets(), "font/DINAlternate-Bold.ttf");
    }

    // 构建Fragemnt
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO,"/StudyFragment","method:onCreateView");
        // Type and batch come from createFragment's arguments; getAllStartDay is called again
        // afterwards because its storage key depends on mCurType.
        mCurType = getArguments().getInt("mCurType");
        mBatch = getArguments().getInt("mBatch");
        mAllStartDay = getAllStartDay();

        // 设置布局
        View view = inflater.inflate(R.layout.fragment_main_study_viewpager_data, container ,false);
        // Binding must happen before any use of the @BindView fields; the response handlers later
        // test mAllSelectTimeTv for null to tell whether the views are still bound.
        ButterKnife.bind(this, view);

        // 下拉刷新
        mRefresh.setHeaderView(new MyRefreshHeader(getContext()));  // 配置下拉头
        // The listener is installed before startRefresh at the end of this method, so that first
        // refresh runs every load.
        mRefresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Four of these requests are counted in mLoadNum. refreshTarget only sends a
                // request when this fragment's type is the current mock type, and that request is
                // counted too.
                super.onRefresh(refreshLayout);
                loadStudyInfo();
                loadAllInfo(mAllStartDay, mAllEndDay);
                preLoadCalenderInfo();
                laodHonerInfo();
                refreshTarget();
            }
        });

        // 配置荣誉布局
        mHonerRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // The adapter is a field set up at construction, so it already exists here; the grid shows
        // three honors per row.
        mHonerRecyclerView.setAdapter(mHonerAdapter);

        // 配置日历
        mCalendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(Calendar calendar) {
            }

            // 选中日历
            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {
                // The library's month is shown as is, the same way getSelectDay builds its key;
                // the chart and tip are then redrawn from the cache without any request.
                mCurrentDataTv.setText(String.format("%s年%s月", calendar.getYear(), calendar.getMonth()));
                updateColumeChart();
                updateCalenderTip();
            }
        });
        mCalendarView.setOnWeekChangeListener(new CalendarView.OnWeekChangeListener() {
            @Override
            public void onWeekChange(List<Calendar> weekCalendars) {
                // Each change of the displayed week fetches that week's data and moves
                // mCalenderStartDay and mCalenderEndDay to the new week.
                preLoadCalenderInfo();
            }
        });

        // Highlights the tab of the default chart type before any data arrives.
        updateSelectTypeState();

        mAllSelectTimeTv.setText(mAllStartDay);

        mTimeTv.setTypeface(mTypeface);
        mTopicTv.setTypeface(mTypeface);
        mRateTv.setTypeface(mTypeface);
        mAllSelectTimeTv.setTypeface(mTypeface);
        mTotalTimeTv.setTypeface(mTypeface);
        mTotalNumTv.setTypeface(mTypeface);
        mTotalRateTv.setTypeface(mTypeface);

        // 设置年/月时间
        mCurrentDataTv.setText(DateUtil.getDateString(System.currentTimeMillis(), "yyyy年M月"));

        // Triggers the refresh listener above, which starts all loads; the view is returned while
        // those requests are still in flight.
        mRefresh.startRefresh();

        return view;
    }

    public void refreshAll() {
        LogSaveManager.getInstance().record(Log.INFO,"/StudyFragment","method:refreshAll");
        // Guards calls made before onCreateView has bound the views, when mRefresh is still null.
        if (mRefresh != null) {
            mRefresh.startRefresh();
        }
    }

    // region 获取数据
    // 加载学习数据资料--时长,题量,得分率
    private void loadStudyInfo() {
        LogSaveManager.getInstance().record(Log.INFO,"/StudyFragment","method:loadStudyInfo");
        // Stays 0 when no user info is stored or no batch matches; when several batches share the
        // mock type, the last one in the list wins.
        Integer batch = 0;
        if (!TextUtils.isEmpty(UserRouterService.getUserInfo())) {
            UserInfoResp userInfoResp = GsonUtils.fromJson(UserRouterService.getUserInfo(), UserInfoResp.class);
            if (userInfoResp != null) {
                for (UserInfoResp.Batch item : userInfoResp.getBatchList()) {
                    if (item.getMockType() == mCurType) {
                        batch = item.getBatch();
                    }
                }
            }
        }

        // Counted before the request is sent; each callback undoes it with disCurLoading so the
        // refresh indicator can stop.
        showCurLoading();
        // bindUntilEvent ties the request to the view's lifecycle, ending the stream at
        // DESTROY_VIEW.
        MainHttp.userBatchTarget(bindUntilEvent(FragmentEvent.DESTROY_VIEW), mCurType, com.sellatia.routercore.moduleservice.UserRouterService.getUserId(), batch).subscribe(new ApiObserver<BaseResponse<TargetData>>() {
            @Override
            public void apiSuc(BaseResponse<TargetData> response) {
                // disCurLoading runs before the null check, so the count drops even when the view
                // is gone and the result is dropped.
                disCurLoading();
                if (mAllSelectTimeTv == null) {
                    return;
                }

                updateStudyInfo(response.getData());
            }
            @Override
            public void apiError(BaseResponse<Object> response) {
                disCurLoading();
                ResponseCodeDeal.dealHttpResponse(response);
            }
        });
    }
    // 加载目标数据；isForce：是否强制弹出目标设置弹窗
    private void loadTheDayTargetForSet(final boolean isForce) {
        LogSaveManager.getInstance().record(Log.INFO,"/StudyFragment","method:loadTheDayTargetForSet");
        showCurLoading();
        // Uses mBatch from the arguments, not the batch looked up from the stored user info as the
        // other loads do.
        MainHttp.selectTheDayTargetForSet(bindUntilEvent(FragmentEvent.DESTROY_VIEW), com.sellatia.routercore.moduleservice.UserRouterService.getUserId(), mCurType, mBatch).subscribe(new ApiObserver<BaseResponse<TargetForSetInfo>>() {
            @Override
            public void apiSuc(BaseResponse<TargetForSetInfo> response) {
                disCurLoading();
                if (mAllSelectTimeTv == null) {
                    return;
                }

                // isForce is carried into the callback; showEditTargetDialog decides whether the
                // dialog actually opens.
                showEditTargetDialog(response.getData(), isForce);
            }

            @Override
            public void apiError(BaseResponse<Object> response) {
                disCurLoading();
                ResponseCodeDeal.dealHttpResponse(response);
            }
        });
    }
    // 加载起始日期以来的学习总数据
    private void loadAllInfo(String beginDate, String endDate) {
        LogSaveManager.getInstance().record(Log.INFO,"/StudyFragment","method:loadAllInfo");
        // Unlike loadStudyInfo, the batch defaults to null here, and null is what is sent when no
        // batch matches.
        Integer batch = null;
        if (!TextUtils.isEmpty(UserRouterService.getUserInfo())) {
            UserInfoResp userInfoResp = GsonUtils.fromJson(UserRouterService.getUserInfo(), UserInfoResp.class);
            if (userInfoResp != null) {
                for (UserInfoResp.Batch item : userInfoResp.getBatchList()) {
                    if (item.getMockType() == mCurType) {
                        batch = item.getBatch();
                    }
                }
            }
        }

        // The start day is stored with dots while the request uses dashes. The dot is escaped
        // because replaceAll takes a regular expression, and a bare dot would turn every character
        // into a dash. Null or empty values skip the replacement and are sent unchanged.
        if (!TextUtils.isEmpty(beginDate)) {
            beginDate = beginDate.replaceAll("\\.", "-");
        }
        if (!TextUtils.isEmpty(endDate)) {
            endDate = endDate.replaceAll("\\.", "-");
        }
        showCurLoading();
        MainHttp.loadStudyDataAllInfo(bindUntilEvent(FragmentEvent.DESTROY_VIEW), beginDate, endDate, com.sellatia.routercore.moduleservice.UserRouterService.getUserId(), mCurType, batch).subscribe(new ApiObserver<BaseResponse<AllInfo>>() {
            @Override
            public void apiSuc(BaseResponse<AllInfo> response) {
                disCurLoading();
                if (mAllSelectTimeTv == null) {
                    return;
                }

                updateAllInfo(response.getData());
            }
            @Override
            public void apiError(BaseResponse<Object> response) {
                disCurLoading();
                ResponseCodeDeal.dealHttpResponse(response);
            }
        });
    }
    // 加载学习数据，荣誉
    private void laodHonerInfo() {
        LogSaveManager.getInstance().record(Log.INFO,"/StudyFragment","method:laodHonerInfo");
        showCurLoading();
        // The request carries the current app type rather than mCurType, so the honors are not
        // chosen by this fragment's type.
        MainHttp.honorInfo(bindUntilEvent(FragmentEvent.DESTROY_VIEW), com.sellatia.routercore.moduleservice.UserRouterService.getUserId(), AppRouterService.getCurAppType(), 3).subscribe(new ApiObserver<BaseResponse<List<HonerInfo>>>() {
            @Override
            public void apiSuc(BaseResponse<List<HonerInfo>> response) {
                disCurLoading();
                if (mAllSelectTimeTv == null) {
                    return;
                }

                updateHonerInfo(response.getData());
            }
            @Override
            public void apiError(BaseResponse<Object> response) {
                disCurLoading();
                ResponseCodeDeal.dealHttpResponse(response);
            }
        });
    }
    // 加载学习数据日历，beginDate：开始时间;endDate:结束时间，这一周
    private void loadCalenderInfo(String beginDate, String endDate) {
        LogSaveManager.getInstance().record(Log.INFO,"/StudyFragment","method:loadCalenderInfo");
        Integer batch = null;
        if (!TextUtils.isEmpty(UserRouterService.getUserInfo())) {
            UserInfoResp userInfoResp = GsonUtils.fromJson(UserRouterService.getUserInfo(), UserInfoResp.class);
            if (userInfoResp != null) {
                for (UserInfoResp.Batch item : userInfoResp.getBatchList()) {
                    if (item.getMockType() == mCurType) {
                        batch = item.getBatch();
                    }
                }
            }
        }

        if (!TextUtils.isEmpty(beginDate)) {
            beginDate = beginDate.replaceAll("\\.", "-");
        }
        if (!TextUtils.isEmpty(endDate)) {
            endDate = endDate.replaceAll("\\.", "-");
        }

        showCurLoading();
        // Arguments here go dates, batch, type, user id, an order different from
        // loadStudyDataAllInfo; keep it when editing either call.
        MainHttp.loadStudyDataByCalender(bindUntilEvent(FragmentEvent.DESTROY_VIEW), beginDate, endDate, batch, mCurType, com.sellatia.routercore.moduleservice.UserRouterService.getUserId()).subscribe(new ApiObserver<BaseResponse<List<StudyCalenderInfo>>>() {
            @Override
            public void apiSuc(BaseResponse<List<StudyCalenderInfo>> response) {
                disCurLoading();
                if (mAllSelectTimeTv == null) {
                    return;
                }

                // The cache is merged first so the chart and tip that follow read the days just
                // loaded.
                updateCalenderInfo(response.getData());
                updateColumeChart();
                updateCalenderTip();
            }
            @Override
            public void apiError(BaseResponse<Object> response) {
                disCurLoading();
                ResponseCodeDeal.dealHttpResponse(response);
            }
        });
    }

    // 设置学习数据，保存
    private void editTarget(TargetForSetInfo data) {
        LogSaveManager.getInstance().record(Log.INFO,"/StudyFragment","method:editTarget");
        // Saves under the static mCurMockType, not this fragment's mCurType; the score rate is
        // passed through getFloatString with 2, and a zero mBatch is sent as null.
        MainHttp.setTarget(
                bindUntilEvent(FragmentEvent.DESTROY_VIEW),
                com.sellatia.routercore.moduleservice.UserRouterService.getUserId(),
                data.getUseTime(),
                data.getTopicNum(),
                StudyDataSettingDialog.getFloatString(data.getScoreRate(), 2),
                mCurMockType,
                mBatch == 0 ? null : mBatch,
                null, null)
                .subscribe(new ApiObserver<BaseResponse<Object>>() {
                    @Override
                    public void apiSuc(BaseResponse<Object> response) {
                        disCurLoading();
                        // Reloading the study info shows the new targets in the rings and unit
                        // texts.
                        loadStudyInfo();
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        disCurLoading();
                        ResponseCodeDeal.dealHttpResponse(response);
                    }
                });
    }
    // endregion

    // region UI更新
    // 更新学习数据资料--时长,题量,得分率
    public void updateStudyInfo(TargetData targetData) {
        LogSaveManager.getInstance().record(Log.INFO,"/StudyFragment","method:updateStudyInfo");
        // Minutes and question counts are shown as integers. Rates are fractions turned into whole
        // percents: a score rate of 0.856 becomes Math.round(85.6) = 86 and is shown as "86%".
        mTimeTv.setText(String.valueOf(targetData.getUseTime()));
        mTimeUnitTv.setText("/" + String.valueOf(targetData.getStandard().getUseTime()) + "分钟");
        mTopicTv.setText(String.valueOf(targetData.getTopicNum()));
        mTopicUnitTv.setText("/" + String.valueOf(targetData.getStandard().getTopicNum()) + "道题");
        mRateTv.setText(String.valueOf(Math.round(targetData.getScoreRate() * 100)) + "%");
        mRateUnitTv.setText("/" + String.valueOf(Math.round(targetData.getStandard().getScoreRate() * 100)) + "%");

        // An icon switches to its active image only for a positive value; the rate check uses the
        // rounded percent, so a rate of 0.004 rounds to 0 and keeps the inactive icon.
        mTimeIv.setImageResource(targetData.getUseTime() > 0 ? R.mipmap.ic_main_time_tip : R.mipmap.diary_ic_time_n);
        mTopicIv.setImageResource(targetData.getTopicNum() > 0 ? R.mipmap.ic_main_topic_tip : R.mipmap.diary_ic_num_n);
        mRateIv.setImageResource(Math.round(targetData.getScoreRate() * 100) > 0 ? R.mipmap.ic_main_rate_tip : R.mipmap.diary_ic_percent_n);

        // Each ring's maximum is the standard and its progress the actual value, with the rate
        // ring in whole percents; for example a standard of 0.8 and an actual 0.6 give max 80 and
        // progress 60.
        mTimeProgress.setMax(targetData.getStandard().getUseTime());
        mTimeProgress.setProgress(targetData.getUseTime());
        mTopicProgress.setMax(targetData.getStandard().getTopicNum());
        mTopicProgress.setProgress(targetData.getTopicNum());
        mRateProgress.setMax(Math.round(targetData.getStandard().getScoreRate() * 100));
        mRateProgress.setProgress(Math.round(targetData.getScoreRate() * 100));
    }
    // 更新学习总数据
    public void updateAllInfo(AllInfo allInfo) {
        LogSaveManager.getInstance().record(Log.INFO,"/StudyFragment","method:updateAllInfo");
        // The total rate is shown as a whole percent number with no "%" appended, so 0.5 is shown
        // as "50".
        mTotalTimeTv.setText(allInfo.getStudyTime() + "");
        mTotalNumTv.setText(allInfo.getTopicNum() + "");
        mTotalRateTv.setText(Math.round(allInfo.getScoreRate() * 100) + "");
    }
    // 更新学习数据日历
    public void updateCalenderInfo(List<StudyCalenderInfo> studyCalenderInfos) {
        LogSaveManager.getInstance().record(Log.INFO,"/StudyFragment","method:updateCalenderInfo");
        // Entries are merged by day, so days from weeks loaded earlier stay cached, a reload of
        // the same week overwrites its days, and a day missing from the response keeps its old
        // entry.
        HashMap<String, StudyCalenderInfo> typeMap = mHashMap.get(mCurType);
        if (typeMap == null) {
            typeMap = new HashMap<>(0);
        }

        for (StudyCalenderInfo item : studyCalenderInfos) {
            // Lookups use the zero-padded yyyy-MM-dd strings built by getSelectDay and
            // getShowStartDay, so a day string in any other format is never found.
            typeMap.put(item.getDay(), item);
        }
        mHashMap.put(mCurType, typeMap);

        // Redraws the calendar cells after the cache has changed.
        mCalendarView.update();
    }
    // 更新荣誉数据
    public void updateHonerInfo(List<HonerInfo> honerInfos) {
        LogSaveManager.getInstance().record(Log.INFO,"/StudyFragment","method:updateHonerInfo");
        // Null is treated as an empty list, which shows the empty tip and hides the list.
        if (honerInfos == null) {
            honerInfos = new ArrayList<>(0);
        }
        if (honerInfos.isEmpty()) {
            mHonerEmptyTv.setVisibility(View.VISIBLE);
            mHonerRecyclerView.setVisibility(View.GONE);
        } else {
            mHonerEmptyTv.setVisibility(View.GONE);
            mHonerRecyclerView.setVisibility(View.VISIBLE);
        }

        mHonerAdapter.setNewData(honerInfos);
    }
    // 更新当前页面数据
    public void updateShow() {
        LogSaveManager.getInstance().record(Log.INFO,"/StudyFragment","method:updateShow");
        // Only sends a request when this fragment's type is the current mock type and its view
        // exists.
        refreshTarget();
        // A non-null mHonerRecyclerView is the test that the views are bound. With an empty cache
        // for this type the week is fetched; otherwise the calendar, tip and chart are redrawn
        // from the cache without a request.
        if(mCurType==mCurMockType && mHonerRecyclerView!=null){
            if(mHashMap == null
                    || mHashMap.get(mCurType)==null
                    || mHashMap.get(mCurType).isEmpty()){
                preLoadCalenderInfo();
            }else{
                mCalendarView.update();
                updateCalenderTip();
                updateColumeChart();
            }
        }
    }
    // 加载学习数据日历，这一周
    private void preLoadCalenderInfo() {
        LogSaveManager.getInstance().record(Log.INFO,"/StudyFragment","method:preLoadCalenderInfo");
        // Start and end are the first and last days of the displayed week, already in dashed form,
        // so the dot replacement in loadCalenderInfo changes nothing.
        List<String> days = getShowStartDay();
        mCalenderStartDay = days.get(0);
        mCalenderEndDay = days.get(days.size() - 1);
        loadCalenderInfo(mCalenderStartDay, mCalenderEndDay);
    }
    // 更新日历提示
    public void updateCalenderTip() {
        LogSaveManager.getInstance().record(Log.INFO,"/StudyFragment","method:updateCalenderTip");
        // The map for mCurType exists because the constructor put all three type codes.
        String curSelect = getSelectDay();
        HashMap<String, StudyCalenderInfo> map = mHashMap.get(mCurType);
        StudyCalenderInfo info = map.get(curSelect);

        // Hidden when the selected day has no entry or every field is zero or empty; a day with
        // only a first study time is still shown.
        if (info == null || (info.getStudyTime() == 0 && info.getTopicNum() == 0 && info.getScoreRate()==0 && TextUtils.isEmpty(info.getFirstTime()) && TextUtils.isEmpty(info.getLastTime()))) {
            mCalendarTipTv.setVisibility(View.GONE);
        } else {
            mCalendarTipTv.setVisibility(View.VISIBLE);
        }
        // The text is set whenever an entry exists, even while the tip is hidden; the rate is a
        // rounded whole percent.
        if (info != null) {
            mCalendarTipTv.setText("学习时长:" + info.getStudyTime() + "分钟  做题量:" + info.getTopicNum() + "道  得分率:" + Math.round(info.getScoreRate() * 100) + "%\n- 今天" + info.getFirstTime() + "开始学习,最晚学习到" + info.getLastTime() + " -");
        }
    }
    // 更新柱形图，按类型
    public void updateColumeChart() {
        LogSaveManager.getInstance().record(Log.INFO,"/StudyFragment","method:updateColumeChart");
        // One Column per displayed day, each holding a single bar; the selected day gets the
        // text_ee634e color and every other day text_eeeeee.
        List<Column> columns = new ArrayList<>();
        List<SubcolumnValue> values;

        String curSelect = getSelectDay();
        HashMap<String, StudyCalenderInfo> map = mHashMap.get(mCurType);
        List<String> days = getShowStartDay();
        for (String day : days) {
            values = new ArrayList<>();
            StudyCalenderInfo info = map.get(day);
            // A day with no cached entry still gets a zero-height bar, so the chart has one column
            // for each day returned by the calendar.
            if (info == null) {
                values.add(new SubcolumnValue(0, getContext().getResources().getColor(day.equals(curSelect) ? R.color.text_ee634e : R.color.text_eeeeee)));
            } else {
                if (mColumeType == TYPE_COLUME_TIME) {
                    values.add(new SubcolumnValue(info.getStudyTime(), getContext().getResources().getColor(day.equals(curSelect) ? R.color.text_ee634e : R.color.text_eeeeee)));
                } else if (mColumeType == TYPE_COLUME_TOPIC) {
                    values.add(new SubcolumnValue(info.getTopicNum(), getContext().getResources().getColor(day.equals(curSelect) ? R.color.text_ee634e : R.color.text_eeeeee)));
                } else {
                    // Reached for TYPE_COLUME_RATE; the rate is plotted as a whole percent, so
                    // 0.734 becomes 73.
                    values.add(new SubcolumnValue(Math.round(info.getScoreRate() * 100), getContext().getResources().getColor(day.equals(curSelect) ? R.color.text_ee634e : R.color.text_eeeeee)));
                }
            }

            Column column = new Column(values);
            column.setFormatter(new SimpleColumnChartValueFormatter(0));
            column.setHasLabels(true);  //是否显示顶部数值
            column.setHasLabelsOnlyForSelected(false);  // 是否点击后才显示顶部数值
            columns.add(column);
        }

        ColumnChartData data = new ColumnChartData(columns);
        data.setValueLabelTextSize(8);
        data.setValueLabelsTextColor(Color.parseColor("#131916"));
        data.setValueLabelBackgroundColor(Color.parseColor("#00000000"));
        data.setValueLabelTypeface(Typeface.DEFAULT);
        data.setValueLabelBackgroundEnabled(true);
        data.setValueLabelBackgroundAuto(false);
        // Touch is turned off; every column's label shows without selection because
        // hasLabelsOnlyForSelected is false.
        mColumnChart.setInteractive(false);
        mColumnChart.setColumnChartData(data);
    }
    // 更新柱形图选中状态,同类同一时间只允许选中一个
    public void updateSelectTypeState() {
        LogSaveManager.getInstance().record(Log.INFO,"/StudyFragment","method:updateSelectTypeState");
        // Exactly one tab gets white text on shape_round0_1a8ff6 and the other two get text_a1a4b3
        // on shape_round0_eeeeee; the rate tab is the else branch.
        if (mColumeType == TYPE_COLUME_TIME) {
            mChartStudyTimeTv.setTextColor(getContext().getResources().getColor(R.color.white));
            mChartStudyTimeTv.setBackgroundResource(R.drawable.shape_round0_1a8ff6);
            mChartTopicNumTv.setTextColor(getContext().getResources().getColor(R.color.text_a1a4b3));
            mChartTopicNumTv.setBackgroundResource(R.drawable.shape_round0_eeeeee);
            mChartStudyRateTv.setTextColor(getContext().getResources().getColor(R.color.text_a1a4b3));
            mChartStudyRateTv.setBackgroundResource(R.drawable.shape_round0_eeeeee);
        } else if (mColumeType == TYPE_COLUME_TOPIC) {
            mChartStudyTimeTv.setTextColor(getContext().getResources().getColor(R.color.text_a1a4b3));
            mChartStudyTimeTv.setBackgroundResource(R.drawable.shape_round0_eeeeee);
            mChartTopicNumTv.setTextColor(getContext().getResources().getColor(R.color.white));
            mChartTopicNumTv.setBackgroundResource(R.drawable.shape_round0_1a8ff6);
            mChartStudyRateTv.setTextColor(getContext().getResources().getColor(R.color.text_a1a4b3));
            mChartStudyRateTv.setBackgroundResource(R.drawable.shape_round0_eeeeee);
        } else {
            mChartStudyTimeTv.setTextColor(getContext().getResources().getColor(R.color.text_a1a4b3));
            mChartStudyTimeTv.setBackgroundResource(R.drawable.shape_round0_eeeeee);
            mChartTopicNumTv.setTextColor(getContext().getResources().getColor(R.color.text_a1a4b3));
            mChartTopicNumTv.setBackgroundResource(R.drawable.shape_round0_eeeeee);
            mChartStudyRateTv.setTextColor(getContext().getResources().getColor(R.color.white));
            mChartStudyRateTv.setBackgroundResource(R.drawable.shape_round0_1a8ff6);
        }
    }

    // 刷新目标数据
    private void refreshTarget() {
        LogSaveManager.getInstance().record(Log.INFO,"/StudyFragment","method:refreshTarget");
        // Both must hold: the static mock type equals this fragment's type, and the views are
        // bound, tested through mHonerRecyclerView.
        if (mCurType == mCurMockType && mHonerRecyclerView!=null) {
            loadTheDayTargetForSet(false);
        }
    }
    // 弹出目标设置弹窗
    public void showEditTargetDialog(TargetForSetInfo targetForSetInfo, boolean isForce) {
        LogSaveManager.getInstance().record(Log.INFO,"/StudyFragment","method:showEditTargetDialog");
        // Sets the flag to 2 for TYPE_OBJECTIVE and 1 for TYPE_SUBJECTIVE; for TYPE_FASHUO the
        // value from the server is left as is.
        if (mCurMockType == TYPE_OBJECTIVE) {
            targetForSetInfo.setIsSubjective(2);
        } else if (mCurMockType == TYPE_SUBJECTIVE) {
            targetForSetInfo.setIsSubjective(1);
        }

        // A forced open always shows the dialog; otherwise it opens only when getIsSetStandard()
        // returns 2. A dialog still showing is dismissed first so two never stack, and the new one
        // receives !isForce.
        if(isForce || targetForSetInfo.getIsSetStandard() == 2){
            if (mSettingDialog != null && mSettingDialog.isShowing()) {
                mSettingDialog.dismiss();
            }
            mSettingDialog = new StudyDataSettingDialog(getContext(), targetForSetInfo, mBatch, !isForce, new StudyDataSettingDialog.OnOkClickListener() {
                @Override
                public void onOkClick(TargetForSetInfo targetForSetInfo) {
                    // Saving goes through editTarget, which reloads the study info on success.
                    editTarget(targetForSetInfo);
                }
            });
            mSettingDialog.show();
        }
    }
    // endregion

    // region 其他
    // 荣誉列表适配器
    private BaseQuickAdapter<HonerInfo, BaseViewHolder> mHonerAdapter = new BaseQuickAdapter<HonerInfo, BaseViewHolder>(R.layout.item_main_studydata_honer, new ArrayList<HonerInfo>(0)) {
        @Override
        protected void convert(BaseViewHolder helper, HonerInfo item) {
            helper.setText(R.id.honer_name_tv, item.getName());
            ImageLoad.load(getContext(), item.getImg(), (ImageView) helper.getView(R.id.honer_iv));
        }
    };
    @OnClick({R2.id.target_days_tv, R2.id.target_see_all_tv, R2.id.all_select_time_tv, R2.id.up_week_iv, R2.id.down_week_iv, R2.id.honer_see_all_tv, R2.id.chart_study_time_tv, R2.id.chart_topic_num_tv, R2.id.chart_study_rate_tv, R2.id.target_tip_tv, R2.id.target_tip_iv})
    public void onViewClicked(View view) {
        LogSaveManager.getInstance().record(Log.INFO,"/StudyFragment","method:onViewClicked");
        // Every click, including the tip dialog, first requires a logged-in user; otherwise the
        // login page opens and nothing else happens.
        if (!UserRouterService.isUserLogin()) {
            UserRouterService.goLoginPage(getContext());
            return;
        }

        int id = view.getId();
        if (id == R.id.target_days_tv) {  // 创建学习数据弹窗
            // Forces the dialog, so it opens even when getIsSetStandard() does not return 2.
            loadTheDayTargetForSet(true);
        } else if (id == R.id.target_see_all_tv) {    // 创建数据详情页面
            ARouter.getInstance()
                    .build("/REPORT/DATA_ACT_MAP")
                    .withInt("mockType", mCurMockType)
                    .navigation();
        } else if (id == R.id.all_select_time_tv) {   // 创建日期选择弹窗 MyTimePickerBuilder，开始日期
            // The picker range runs from January 1 two years before the current year up to now.
            GregorianCalendar endGreCal = new GregorianCalendar();

            GregorianCalendar beginGreCal = new GregorianCalendar();
            beginGreCal.set(java.util.Calendar.YEAR, beginGreCal.get(java.util.Calendar.YEAR) - 2);
            beginGreCal.set(java.util.Calendar.MONTH, 0);
            beginGreCal.set(java.util.Calendar.DAY_OF_MONTH, 1);

            GregorianCalendar selectGreCal = new GregorianCalendar();
            // mAllStartDay is in yyyy.MM.dd form; the month is lowered by one because
            // java.util.Calendar months start at 0.
            String[] items = mAllStartDay.split("\\.");
            selectGreCal.set(java.util.Calendar.YEAR, Integer.parseInt(items[0]));
            selectGreCal.set(java.util.Calendar.MONTH, Integer.parseInt(items[1]) - 1);
            selectGreCal.set(java.util.Calendar.DAY_OF_MONTH, Integer.parseInt(items[2]));

            // 时间选择器
            MyTimePickerBuilder pvCustomTime = new MyTimePickerBuilder(getContext(), new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    // 选中时间后处理逻辑
                    mAllStartDay = DateUtil.getDateString(date.getTime(), "yyyy.MM.dd");
                    // The picked day is shown, saved under this type's key and used to reload the
                    // totals.
                    mAllSelectTimeTv.setText(mAllStartDay);

                    // getAllStartDay later moves a stored year older than last year to January 1
                    // of last year, so a day picked from two years back is read back as that day
                    // when the view is built again.
                    setAllStartDay(mAllStartDay);
                    loadAllInfo(mAllStartDay, mAllEndDay);
                }
            });
            //年月日时分秒 的显示与否，这里只显示年月日
            pvCustomTime.setType(new boolean[]{true, true, true, false, false, false})
                    .setLabel("年", "月", "日", "", "", "")
                    .isCenterLabel(false)
                    .isCyclic(false)// 是否循环滚动
                    .setBgColor(Color.TRANSPARENT)
                    .setDividerColor(Color.TRANSPARENT)
                    .setContentTextSize(15)
                    .setLineSpacingMultiplier(2.5f)
                    .setTextColorCenter(getResources().getColor(R.color.text_blue))
                    .setTextColorOut(getResources().getColor(R.color.text_dark))
                    .setDate(selectGreCal)
                    .setRangDate(beginGreCal, endGreCal)
                    .build()
                    .show();
        } else if (id == R.id.up_week_iv) {   // 上一周点击切换
            // Moves the week pager one page with animation; once the calendar reports the week
            // change, the listener set in onCreateView loads the new week.
            mCalendarView.getWeekViewPager().setCurrentItem(mCalendarView.getWeekViewPager().getCurrentItem() - 1, true);
        } else if (id == R.id.down_week_iv) {   // 下一周点击切换
            mCalendarView.getWeekViewPager().setCurrentItem(mCalendarView.getWeekViewPager().getCurrentItem() + 1, true);
        } else if (id == R.id.honer_see_all_tv) {   // 创建历史荣耀页面
            ARouter.getInstance()
                    .build("/APP/HONOR_ACT_MAP")
                    .navigation();
        } else if (id == R.id.chart_study_time_tv) {  // 更改[柱形图类型]为时长,更新[点选状态].更新[柱形图展示]
            // Each chart tab sets mColumeType, updates the tab highlight and rebuilds the chart
            // from the cache without any request.
            mColumeType = TYPE_COLUME_TIME;
            updateSelectTypeState();
            updateColumeChart();
        } else if (id == R.id.chart_topic_num_tv) {   // 更改[柱形图类型]为题量,更新[点选状态].更新[柱形图展示]
            mColumeType = TYPE_COLUME_TOPIC;
            updateSelectTypeState();
            updateColumeChart();
        } else if (id == R.id.chart_study_rate_tv) {  // 更改[柱形图类型]为得分率,更新[点选状态].更新[柱形图展示]
            mColumeType = TYPE_COLUME_RATE;
            updateSelectTypeState();
            updateColumeChart();
        } else if (id == R.id.target_tip_tv || id == R.id.target_tip_iv) {    // 展示数据统计规则弹窗
            this.showTargetTipDialog("学习数据说明", "1.数据统计规则\n学习时长=听课时长+做题时长\n做题量=答题后提交了答案的题目数量，没答的不算。\n得分率=做过的题目的总得分÷做过的题目的总分", "知道了");
        }
    }
    private void showTargetTipDialog(String title, String msg, String yesStr) {
        LogSaveManager.getInstance().record(Log.INFO,"/StudyFragment","method:showTargetTipDialog");
        // Final so the listeners below can dismiss it; the No button is hidden, and both listeners
        // only dismiss the dialog.
        final BaseHintDialog dialog = new BaseHintDialog(getContext());
        dialog.setTitle(title);
        dialog.setMessage(msg);
        dialog.setMsgGravity(Gravity.CENTER_VERTICAL);
        dialog.setHideNoButton(true);
        dialog.setNoOnclickListener("", new BaseHintDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                dialog.dismiss();
            }
        });
        dialog.setYesOnclickListener(yesStr, new BaseHintDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    public void showCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO,"/StudyFragment","method:showCurLoading");
        // Every showCurLoading call must be paired with one disCurLoading in each callback of the
        // request it covers.
        mLoadNum++;
    }
    public void disCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO,"/StudyFragment","method:disCurLoading");
        mLoadNum--;
        // Clamped at zero because editTarget calls disCurLoading without
        // a matching showCurLoading. Without the clamp the count could go negative and stay
        // nonzero after a later refresh finishes.
        if (mLoadNum < 0) {
            mLoadNum = 0;
        }
        // The refresh indicator stops only when the count reaches zero, that is after the last
        // outstanding request of a refresh has answered.
        if (mLoadNum == 0) {
            mRefresh.finishRefreshing();
        }
    }

    /**
     * 历史数据相关
     */
    // [MMKV]:设置开始时间 key：type_mCurType; value:"yyyy.MM.dd"
    private void setAllStartDay(String day) {
        LogSaveManager.getInstance().record(Log.INFO,"/StudyFragment","method:setAllStartDay");
        // Each type has its own key in the "study_data_file" MMKV instance, for example "type_3"
        // for TYPE_SUBJECTIVE.
        MMKV.mmkvWithID("study_data_file").putString("type_" + mCurType, day);
    }
    // [MMKV]:获取开始时间 key：type_mCurType; value:"yyyy.MM.dd"
    // 未保存时取今年1月1日；保存的年份早于去年时取去年1月1日
    private String getAllStartDay() {
        LogSaveManager.getInstance().record(Log.INFO,"/StudyFragment","method:getAllStartDay");
        // The dot split below assumes the saved value is in yyyy.MM.dd form.
        String spDay = MMKV.mmkvWithID("study_data_file").getString("type_" + mCurType, "");
        String nowDay = DateUtil.getDateString(System.currentTimeMillis(),"yyyy.MM.dd");

        if(!TextUtils.isEmpty(spDay)){
            String[] spItems = spDay.split("\\.");
            String[] nowItems = nowDay.split("\\.");

            // With current year Y, a saved year of Y-3 is older than Y-1, so the result becomes
            // "(Y-1).01.01"; a saved year of Y-1 or Y is kept with its month and day. %02d leaves
            // a four-digit year unchanged.
            if(Integer.parseInt(spItems[0])<Integer.parseInt(nowItems[0]) - 1){
                spDay = String.format("%02d.01.01", Integer.parseInt(nowItems[0])-1);
            }
        }else{
            String[] nowItems = nowDay.split("\\.");
            // Nothing saved yet, so the start is January 1 of the current year.
            spDay = String.format("%02d.01.01", Integer.parseInt(nowItems[0]));
        }
        return spDay;
    }
    // 当前选择日期的显示格式为： yyyy-MM-dd
    private String getSelectDay() {
        LogSaveManager.getInstance().record(Log.INFO,"/StudyFragment","method:getSelectDay");
        // Month and day are zero-padded so the string matches the cache keys; the library month is
        // used without adjustment.
        Calendar selectCalendar = mCalendarView.getSelectedCalendar();
        return selectCalendar.getYear() + "-" + String.format("%02d", selectCalendar.getMonth()) + "-" + String.format("%02d", selectCalendar.getDay());
    }
    // 获取当前周显示的日期列表,格式为： yyyy-MM-dd
    private List<String> getShowStartDay() {
        LogSaveManager.getInstance().record(Log.INFO,"/StudyFragment","method:getShowStartDay");
        List<Calendar> calendars = mCalendarView.getCurrentWeekCalendars();
        // The capacity of 7 is only a hint; the list has one entry for each day the calendar
        // returns.
        List<String> days = new ArrayList<>(7);
        for (Calendar calendarItem : calendars) {
            days.add(calendarItem.getYear() + "-" + String.format("%02d", calendarItem.getMonth()) + "-" + String.format("%02d", calendarItem.getDay()));
        }
        return days;
    }
    // 获取日历信息
    public static StudyCalenderInfo getCalenderInfo(String day) {
        LogSaveManager.getInstance().record(Log.INFO,"/StudyFragment","method:getCalenderInfo");
        // Static, so it reads the map of the current mock type rather than any fragment's own
        // type; it returns null when that type or day has no entry.
        HashMap<String, StudyCalenderInfo> typeMap = mHashMap.get(mCurMockType);
        if (typeMap != null) {
            return typeMap.get(day);
        }
        return null;
    }
    // endregion
}
