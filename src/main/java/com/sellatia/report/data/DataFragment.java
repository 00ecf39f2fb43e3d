/*
 * Fragment for a study-report screen with four blocks: a forecast score with a level icon and line
 * chart, practice-topic totals, mock-exam totals, and a monthly column chart per category.
 * onCreate turns the "mCurType" argument into an integer mock type, and onCreateView binds the
 * views and asks the presenter for all four data sets. The presenter comes from getActPresenter()
 * and answers through the public update methods. Each update method drops a reply whose type
 * differs from mMockType or that arrives while mIsVisible is false. Category replies build
 * clickable labels, and choosing one requests month data, which returns through updateMonthInfo
 * and is drawn by refreshColumn.
 */
package com.sellatia.report.data;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ConvertUtils;
import com.sellatia.base.BaseFragment;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.report.R;
import com.sellatia.report.http.ForcecastInfo;
import com.sellatia.report.http.MockInfo;
import com.sellatia.report.http.MothInfo;
import com.sellatia.report.http.TopicInfo;
import com.sellatia.report.http.category.CategoryInfo;
import com.sellatia.report.http.category.MonthTopInfo;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.utils.TextViewUtil;
import com.sellatia.widget.MyColumnChart;
import com.sellatia.widget.ShareBottomView;
import com.sellatia.widget.hellocharts.gesture.ContainerScrollType;
import com.sellatia.widget.hellocharts.listener.LineChartOnValueSelectListener;
import com.sellatia.widget.hellocharts.model.Axis;
import com.sellatia.widget.hellocharts.model.AxisValue;
import com.sellatia.widget.hellocharts.model.Line;
import com.sellatia.widget.hellocharts.model.LineChartData;
import com.sellatia.widget.hellocharts.model.PointValue;
import com.sellatia.widget.hellocharts.model.Viewport;
import com.sellatia.widget.hellocharts.view.LineChartView;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the bound views plus the selection state (mCurCategoryId, mCategoryMonthType) that decides
 * which presenter replies are shown and how the column chart is drawn.
 */
public class DataFragment extends BaseFragment {

    private static final String TAG = "/DataFragment";

    @BindView(2506)
    TextView mCategoryCountBtn;
    @BindView(2511)
    TextView mCategoryRateBtn;
    @BindView(2505)
    TextView mCategoryCount;
    @BindView(2510)
    TextView mCategoryRate;
    @BindView(2508)
    TextView mCategoryMonthTipTv;
    @BindView(2518)
    LineChartView mChartView;
    @BindView(2543)
    LinearLayout mContent;
    @BindView(2837)
    View mPreScoreLayout;
    @BindView(2519)
    LinearLayout mChartLayout;
    @BindView(2932)
    View mShareView;
    @BindView(2904)
    ImageView mScoreIv;
    @BindView(3078)
    TextView mUpTv;
    @BindView(2553)
    TextView mCurrentScoreTv;
    @BindView(2907)
    TextView mScoreTv;
    @BindView(2895)
    TextView mSafeLineTv;
    @BindView(3047)
    TextView mTopicNumTv;
    @BindView(3043)
    TextView mTopicDayTv;
    @BindView(3049)
    TextView mTopicRateTv;
    @BindView(3045)
    TextView mTopicMaxTv;
    @BindView(2734)
    TextView mMockNumTv;
    @BindView(2737)
    TextView mMockTimeTv;
    @BindView(2732)
    TextView mMockMinScoreTv;
    @BindView(2729)
    TextView mMockMaxScoreTv;
    @BindView(2507)
    LinearLayout mCategoryLayout;
    @BindView(2539)
    MyColumnChart mColumnChart;
    @BindView(2509)
    LinearLayout mCategoryNameLayout;
    /**
     * Filled by updateCategoryInfo with one label per entry of mCategoryList, in the same order,
     * so a label's index is also its category index; it stays null until category data has
     * arrived.
     */
    protected List<TextView> mCategoryNames;
    @BindView(2521)
    FrameLayout mChartParentFrame;
    @BindView(2834)
    LinearLayout mPopScoreLayout;

    private Typeface mTypeface;

    /**
     * Only a default; onCreate replaces it with the argument stored by createFragment.
     */
    private String mCurType = "fakao_objective";
    /**
     * Sent with every presenter request and compared with the type of every reply: 1 for
     * "fakao_objective", 3 for "fakao_subjective", 2 for any other type string.
     */
    private int mMockType = 0;
    //分类统计,默认就是以统计形式显示
    protected int mCategoryMonthType = 0;//0是统计，1是按照正确率展示
    /**
     * Replaced by each accepted category reply; setCategory reads the selected entry by index.
     */
    private List<CategoryInfo> mCategoryList = new ArrayList<>(0);
    /**
     * Replaced by updateMonthInfo and read by refreshColumn.
     */
    private MonthTopInfo mMonthTopInfo = new MonthTopInfo();
    /**
     * Id of the selected category; updateMonthInfo discards month data for any other id, so a late
     * reply for a category chosen earlier is not drawn.
     */
    private int mCurCategoryId = 0;


    //Presenter
    private DataContract.Presenter mPresenter;


    /**
     * The type is stored under "mCurType", the same key onCreate reads, so it survives the system
     * recreating the fragment from its arguments.
     */
    public static DataFragment createFragment(String type) {
        LogSaveManager.getInstance().record(Log.INFO, TAG, "method:createFragment");
        DataFragment fragment = new DataFragment();
        Bundle bundle = new Bundle();
        bundle.putString("mCurType", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Fetched once and cached; later calls return the same presenter.
     */
    private DataContract.Presenter getPresenter() {
        LogSaveManager.getInstance().record(Log.INFO, TAG, "method:getPresenter");
        if (mPresenter == null) {
            mPresenter = (DataContract.Presenter) getActPresenter();
        }
        return mPresenter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO, TAG, "method:onCreate");
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();

        // Example: createFragment("fakao_subjective") gives mMockType 3, while an unknown string
        // such as "x" falls through to 2.
        mCurType = bundle.getString("mCurType");
        if (mCurType.equals("fakao_objective")) {
            mMockType = 1;
        } else if (mCurType.equals("fakao_subjective")) {
            mMockType = 3;
        } else {
            mMockType = 2;
        }
        // Loaded once per fragment and applied to the numeric text fields in initViews.
        mTypeface = Typeface.createFromAsset(getContext().getAssets(), "font/DINAlternate-Bold.ttf");
    }

    /**
     * True from the end of onCreateView until onDestroyView, so replies arriving with no live
     * views change nothing.
     */
    private boolean mIsVisible = false;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO, TAG, "method:onCreateView");
        View view = inflater.inflate(R.layout.fragment_report_data, container, false);
        // Binding has to come first, because initViews and every update method use the bound
        // fields.
        ButterKnife.bind(this, view);
        initViews();
        // The four requests are only started here; nothing waits for them, and each result is
        // shown when the matching update method is called.
        getPresenter().loadPreForceCast(mMockType);
        getPresenter().loadMockData(mMockType);
        getPresenter().loadTopicData(mMockType);
        getPresenter().loadCategoryData(mMockType);
        // Set after the requests, so a reply delivered inside one of the load calls would still
        // see false and be dropped.
        mIsVisible = true;

        // App type 1 shows the forecast block and its tip text; any other app type hides that
        // block and shows the per-subject monthly tip.
        if (AppRouterService.getCurAppType() == 1) {
            mPreScoreLayout.setVisibility(View.VISIBLE);
            mCategoryMonthTipTv.setText("分科统计分主客观统计，统计的是每月的数据");

        } else {
            mPreScoreLayout.setVisibility(View.GONE);
            mCategoryMonthTipTv.setText("按月统计各个科目的学习数据");
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        LogSaveManager.getInstance().record(Log.INFO, TAG, "method:onDestroyView");
        mIsVisible = false;
        super.onDestroyView();
    }

    /**
     * The click ids are raw numbers, but the body branches on R.id.category_count_btn and
     * R.id.category_rate_btn; those constants must equal 2506 and 2511 for a click to switch the
     * mode.
     */
    @OnClick({
            2506,
            2511,
    })
    public void onViewClicked(View view) {
        LogSaveManager.getInstance().record(Log.INFO, TAG, "method:onViewClicked");
        int i = view.getId();
        if (i == R.id.category_count_btn) {
            mCategoryMonthType = 0;
            refreshColumn();
        } else if (i == R.id.category_rate_btn) {
            mCategoryMonthType = 1;
            refreshColumn();
        }
    }

    /**
     * Gives the numeric fields the font loaded in onCreate; it must run after binding.
     */
    private void initViews() {
        LogSaveManager.getInstance().record(Log.INFO, TAG, "method:initViews");
        mScoreTv.setTypeface(mTypeface);
        mTopicNumTv.setTypeface(mTypeface);
        mTopicDayTv.setTypeface(mTypeface);
        mTopicRateTv.setTypeface(mTypeface);
        mTopicMaxTv.setTypeface(mTypeface);
        mMockNumTv.setTypeface(mTypeface);
        mMockTimeTv.setTypeface(mTypeface);
        mMockMinScoreTv.setTypeface(mTypeface);
        mMockMaxScoreTv.setTypeface(mTypeface);
    }

    /**
     * Draws the share view and a QR footer into one bitmap. The QR image depends on the app type.
     * The height is the share view's height plus the footer's height, so 1200 px plus 300 px gives
     * 1500 px. It needs the share view to be laid out, because a width or height of 0 makes
     * Bitmap.createBitmap throw IllegalArgumentException.
     */
    public Bitmap createContentImage() {
        LogSaveManager.getInstance().record(Log.INFO, TAG, "method:createContentImage");
        int qrImage = R.mipmap.fashuo_app_ercode;
        if (AppRouterService.getCurAppType() == 1) {
            qrImage = R.mipmap.fakao_app_ercode;
        }
        ShareBottomView shareBottomView = new ShareBottomView(getContext(), qrImage);
        Bitmap bottomImage = shareBottomView.createViewImage();
        Bitmap bitmap = Bitmap.createBitmap(mShareView.getWidth(), mShareView.getHeight() + bottomImage.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(getResources().getColor(R.color.bg_gray));
        mShareView.draw(canvas);
        // The footer starts exactly where the share view ends, at y equal to the share view's
        // height.
        canvas.drawBitmap(bottomImage, 0, mShareView.getHeight(), null);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight());
    }

    public void updateTopicInfo(int type, TopicInfo topicInfo) {
        LogSaveManager.getInstance().record(Log.INFO, TAG, "method:updateTopicInfo");
        // Drops replies for another mock type or arriving after the view is destroyed; the same
        // guard opens every update method.
        if (type != mMockType || !mIsVisible) {
            return;
        }
        mTopicNumTv.setText(String.format("%s", topicInfo.getDone()));
        mTopicRateTv.setText(TextViewUtil.getPercentString(topicInfo.getCorrectRate().floatValue(), 0, 0));
        mTopicMaxTv.setText(String.format("%s", topicInfo.getMaxDone()));
        mTopicDayTv.setText(String.format("%s", topicInfo.getDayCount()));
    }

    public void updateMockInfo(int type, MockInfo mockInfo) {
        LogSaveManager.getInstance().record(Log.INFO, TAG, "method:updateMockInfo");
        if (type != mMockType || !mIsVisible) {
            return;
        }
        mMockNumTv.setText(String.format("%s", mockInfo.getMockCount()));
        // The average time is rounded while the scores are cut by the int cast, so 59.8 shows as
        // 60 for time but 59 for a score.
        mMockTimeTv.setText(Math.round(mockInfo.getMockAvgTime()) + "");
        mMockMaxScoreTv.setText(((int) mockInfo.getMaxMockScore()) + "");
        mMockMinScoreTv.setText(((int) mockInfo.getMinMockScore()) + "");
    }

    public void updateForceCastInfo(int type, ForcecastInfo info) {
        LogSaveManager.getInstance().record(Log.INFO, TAG, "method:updateForceCastInfo");
        if (type != mMockType || !mIsVisible) {
            return;
        }
        // The fraction is scaled and truncated before comparing: 0.849 becomes 84, which is below
        // 85 but at least 70, so level icon 4 is shown.
        int percentSize = (int) (info.getForecastPercent() * 100);
        if (percentSize >= 85) {
            mScoreIv.setImageResource(R.mipmap.ic_report_data_study_5);
        } else if (percentSize >= 70) {
            mScoreIv.setImageResource(R.mipmap.ic_report_data_study_4);
        } else if (percentSize >= 55) {
            mScoreIv.setImageResource(R.mipmap.ic_report_data_study_3);
        } else if (percentSize >= 40) {
            mScoreIv.setImageResource(R.mipmap.ic_report_data_study_2);
        } else {
            mScoreIv.setImageResource(R.mipmap.ic_report_data_study_1);
        }
        // With at least one forecast the latest score is shown at 34 dip; an empty list shows a
        // placeholder at 14 dip and a hint that too few questions were answered.
        if (info.getAllForeCast().size() > 0) {
            mScoreTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 34);
            mScoreTv.setText(String.valueOf((int) info.getRecentForeCast()));
            // Only app type 1 shows last year's reference line, choosing the objective or
            // subjective hint from mCurType; other app types hide it. The empty-list branch makes
            // it visible again.
            if (AppRouterService.getCurAppType() == 1) {
                if (mCurType.equals("fakao_objective")) {
                    mSafeLineTv.setText("去年" + info.getLastYearHint());
                } else {
                    mSafeLineTv.setText("去年" + info.getLastSubjectiveYearHint());
                }
            } else {
                mSafeLineTv.setVisibility(View.GONE);
            }
        } else {
            mScoreTv.setText("暂无预估\n成绩");
            mScoreTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            mSafeLineTv.setVisibility(View.VISIBLE);
            mSafeLineTv.setText("您的答题量还不够，无法预估成绩");

        }
        // Runs in both branches; initChart itself hides the chart when fewer than two forecasts
        // exist.
        initChart(info);
    }

    public void updateMonthInfo(int type, int id, MonthTopInfo info) {
        LogSaveManager.getInstance().record(Log.INFO, TAG, "method:updateMonthInfo");
        // A month reply is drawn only if it matches the mock type and the selected category id,
        // and the view is live.
        if (type != mMockType || mCurCategoryId < 0 || mCurCategoryId != id || !mIsVisible) {
            return;
        }
        mMonthTopInfo = info;
        refreshColumn();
    }

    /**
     * Called on a mode click and on each accepted month reply. It styles the two mode buttons
     * (bold dark for the active one, normal gray for the other), then builds one column per month
     * from mMonthTopInfo, and finally fills the two summary numbers.
     */
    public void refreshColumn() {
        LogSaveManager.getInstance().record(Log.INFO, TAG, "method:refreshColumn");
        if (mCategoryMonthType == 0) {//显示当前的统计状况，以及按月的统计状况
            mCategoryCountBtn.setTextColor(getResources().getColor(R.color.text_dark));
            mCategoryRateBtn.setTextColor(getResources().getColor(R.color.gray999999));
            mCategoryCountBtn.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            mCategoryRateBtn.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else {
            mCategoryRateBtn.setTextColor(getResources().getColor(R.color.text_dark));
            mCategoryCountBtn.setTextColor(getResources().getColor(R.color.gray999999));
            mCategoryRateBtn.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            mCategoryCountBtn.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }

        List<MyColumnChart.ColumnData> columnDataList = new ArrayList<>();
        MyColumnChart.ColumnData columnData;
        // Count mode, month 3 with 120 done: label "3月", text "120", height 120. Rate mode with
        // rate 0.756: 75.6 rounds to 76, giving text "76%" and height 76.
        for (MothInfo mothInfo : mMonthTopInfo.getUrcDtoList()) {
            if (mCategoryMonthType == 0) {
                columnData = new MyColumnChart.ColumnData(mothInfo.getMonth() + "月", "" + mothInfo.getDone(),
                        mothInfo.getDone().intValue());
                //显示当前的统计状况，以及按月的统计状况
                mCategoryCountBtn.setTextColor(getResources().getColor(R.color.text_dark));
                mCategoryRateBtn.setTextColor(getResources().getColor(R.color.gray999999));
                mCategoryCountBtn.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                mCategoryRateBtn.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            } else {
                columnData = new MyColumnChart.ColumnData(mothInfo.getMonth() + "月",
                        Math.round(mothInfo.getCorrectRate().floatValue() * 100.0F) + "%", Math.round(mothInfo.getCorrectRate().floatValue() * 100.0F));
                mCategoryRateBtn.setTextColor(getResources().getColor(R.color.text_dark));
                mCategoryCountBtn.setTextColor(getResources().getColor(R.color.gray999999));
                mCategoryRateBtn.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                mCategoryCountBtn.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
            columnDataList.add(columnData);
        }
        mColumnChart.setData(columnDataList);
        //同时设置上面的数字
        mCategoryCount.setText(String.valueOf(mMonthTopInfo.getDone()));
        // The percent sign is removed from the formatted rate, so only the number is shown.
        mCategoryRate.setText(TextViewUtil.getPercentString(mMonthTopInfo.getCorrectRate(), 0, 0).replace("%", ""));
    }

    public void updateCategoryInfo(int type, List<CategoryInfo> infoList) {
        LogSaveManager.getInstance().record(Log.INFO, TAG, "method:updateCategoryInfo");
        if (type != mMockType || !mIsVisible) {
            return;
        }
        // Stored before the empty check, so an empty or null reply still replaces the previous
        // list.
        mCategoryList = infoList;
        if (null == infoList || infoList.size() <= 0) {//如果没有数据，则隐藏分类栏
            mCategoryNameLayout.setVisibility(View.GONE);
            return;
        }

        // Builds one label per category with 14 dp side padding and 7 dp top and bottom padding.
        // Each click listener captures its own index through finalI.
        mCategoryNames = new ArrayList<>();
        for (int i = 0; i < infoList.size(); i++) {
            CategoryInfo categoryInfo = infoList.get(i);
            TextView tv = new TextView(getContext());
            int padding7 = ConvertUtils.dp2px(7);
            tv.setPadding(2 * padding7, padding7, 2 * padding7, padding7);
            tv.setText(categoryInfo.getContent());
            final int finalI = i;
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setCategory(finalI);
                }
            });
            mCategoryNames.add(tv);
            // Labels are appended to the existing children of the layout.
            mCategoryNameLayout.addView(tv);
        }
        // Selecting the first category right away starts its month request, so the column chart is
        // filled without a click.
        setCategory(0);  //默认选中第一个分类
    }


    /**
     * Clears the columns, records the chosen category id, requests that category's month data,
     * then highlights the chosen label and resets all the others. It expects mCategoryList and
     * mCategoryNames to be filled and index to be in range.
     */
    public void setCategory(int index) {
        LogSaveManager.getInstance().record(Log.INFO, TAG, "method:setCategory");
        mColumnChart.clearColumn();
        // The id must be recorded before the request, or updateMonthInfo would reject the matching
        // reply.
        mCurCategoryId = mCategoryList.get(index).getId();
        getPresenter().loadMonthData(mMockType, mCurCategoryId);
        for (int i = 0; i < mCategoryNames.size(); i++) {
            TextView textView = mCategoryNames.get(i);
            if (index == i) {
                textView.setBackgroundResource(R.drawable.shape_round100_1a8ff6);
                textView.setTextColor(getResources().getColor(R.color.white));
            } else { //恢复正常的样式
                textView.setBackground(null);
                textView.setTextColor(getResources().getColor(R.color.gray999999));
            }
        }
    }

    /**
     * The presenter fills result with the y minimum and maximum, xValues with the left and right x
     * extents, and axisValues with the x labels, and it returns the points.
     */
    public void updateLineCharView(ForcecastInfo info) {
        LogSaveManager.getInstance().record(Log.INFO, TAG, "method:updateLineCharView");
        int[] result = new int[2];
        float[] xValues = new float[2];
        ArrayList<AxisValue> axisValues = new ArrayList<>(0);
        // Uses the field directly; onCreateView has already filled it through getPresenter().
        List<PointValue> values = mPresenter.getLineCharValue(info, result, xValues, axisValues);

        Axis axis = new Axis();
        axis.setValues(axisValues);

        Line line = new Line(values).setColor(Color.parseColor("#FF53B0FD"))
                .setPointColor(Color.parseColor("#FF27E2FE"))
                .setCubic(true)
                .setFilled(true)
                .setHasGradientToTransparent(true)
                .setPointRadius(ConvertUtils.px2dp(8))
                .setStrokeWidth(ConvertUtils.px2dp(4))
                .setAreaTransparency(50)
                .setHasLabels(false);
        List<Line> lines = new ArrayList<>();
        lines.add(line);

        LineChartData data = new LineChartData();
        data.setAxisXBottom(axis);
        data.setLines(lines);
        mChartView.setLineChartData(data);

        //设置坐标显示的范围，
        Viewport tempViewport = mChartView.getMaximumViewport();
        tempViewport.bottom = result[0];//纵坐标的最小值
        tempViewport.top = result[1];//纵坐标的的最大值
        // The left edge is the negated first extent: xValues {0.5, 4.5} gives a range from -0.5 to
        // 4.5 around the points.
        tempViewport.left = -xValues[0];
        tempViewport.right = xValues[1];
        mChartView.setCurrentViewport(tempViewport);
        // The maximum viewport equals the current one, so the chart cannot be scrolled past the
        // data.
        mChartView.setMaximumViewport(tempViewport);
        // Any earlier popup belongs to the old data and is hidden until a point is selected.
        mPopScoreLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Sets touch behaviour (no zoom, vertical scrolling left to the container). Fewer than two
     * forecasts, or a null list, hides both the chart and the popup. Otherwise it installs the
     * selection listener and draws the line.
     */
    private void initChart(ForcecastInfo detail) {
        LogSaveManager.getInstance().record(Log.INFO, TAG, "method:initChart");
        mChartView.setInteractive(true);
        mChartView.setZoomEnabled(false);
        mChartView.setContainerScrollEnabled(true, ContainerScrollType.VERTICAL);
        List<ForcecastInfo.PreForceCast> forceCastList = detail.getAllForeCast();
        if (null == forceCastList || forceCastList.size() < 2) {
            mChartLayout.setVisibility(View.GONE);
            mPopScoreLayout.setVisibility(View.GONE);
            return;
        }

        mChartView.setValueSelectionEnabled(true);
        //为折线图添加监听
        LineChartOnValueSelectListener listener = new LineChartOnValueSelectListener() {
            @Override
            public void onValueSelected(int lineIndex, int pointIndex, PointValue value) {
                //点击位置在屏幕上的坐标
                float realX = mChartView.getChartComputator().computeRawX(value.getX());
                float realY = mChartView.getChartComputator().computeRawY(value.getY());
                // The point's x value is used as its index in detail's forecast list.
                int index = (int) value.getX();
                // The first point has no earlier score, so no change is shown.
                if (index == 0) {
                    mUpTv.setVisibility(View.GONE);
                } else {
                    mUpTv.setVisibility(View.VISIBLE);
                    // Both scores are truncated before subtracting: 312.7 and 298.2 give 312 − 298
                    // = 14, shown as "14↑" in blue. A negative change shows "↓" in red, and 0
                    // counts as a rise.
                    int up = (int) detail.getAllForeCast().get(index).getForecastCore() - (int) detail.getAllForeCast().get(index - 1).getForecastCore();
                    mUpTv.setText(String.format("%s%s", up, up >= 0 ? "↑" : "↓"));//相对上一次测试的分数的情况
                    mUpTv.setTextColor(ContextCompat.getColor(getContext(), up >= 0 ? R.color.text_blue : R.color.red3c));
                }
                mCurrentScoreTv.setText(String.format("%s分", (int) detail.getAllForeCast().get(index).getForecastCore()));
                // Posting delays the positioning until the popup has been measured. It is centred
                // on the point and placed 10 dp above it.
                mPopScoreLayout.post(() -> {
                    mPopScoreLayout.setTranslationX(realX - mPopScoreLayout.getWidth() / 2);
                    mPopScoreLayout.setTranslationY(Math.abs(realY) - (float) mPopScoreLayout.getHeight() - ConvertUtils.dp2px(10));
                    mPopScoreLayout.setVisibility(View.VISIBLE);
                });
            }

            @Override
            public void onValueDeselected() {
                mPopScoreLayout.setVisibility(View.INVISIBLE);
            }
        };
        //增加点击事件，在这里处理，view的定位，和View的内容设置，以及消失等操作
        mChartView.setOnValueTouchListener(listener);
        // Data is set only after the listener is installed, and only when at least two forecasts
        // exist.
        updateLineCharView(detail);
    }


}
