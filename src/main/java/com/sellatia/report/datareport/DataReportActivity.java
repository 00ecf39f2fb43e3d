/*
 * Shows the signed-in user's study data report: score forecast, practice and mock totals, a
 * forecast line chart, and per-category monthly columns. onCreate binds the views, creates the
 * presenter, hands it the intent map, then runs initViews, initData and initChart in that order;
 * the last two read mCurDataReport, so the presenter must have set it through updateCurDataReport
 * by then. Choosing a category tab asks the presenter for monthly data, which comes back through
 * getCateSuc into mMonthData and is drawn by refreshColumn in count or rate mode. The export
 * button renders the report into an image file and opens sharing, and a share result later sends
 * that same file to the chosen target.
 */
package com.sellatia.report.datareport;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.base.BaseActivity;
import com.sellatia.http.BaseResponse;
import com.sellatia.image.GlideOption;
import com.sellatia.image.ImageLoad;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.report.DataReport;
import com.sellatia.report.R;
import com.sellatia.report.R2;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.BitmapUtil;
import com.sellatia.utils.DateUtil;
import com.sellatia.utils.TextViewUtil;
import com.sellatia.widget.HoveringScrollview;
import com.sellatia.widget.MyColumnChart;
import com.sellatia.widget.ShareBean;
import com.sellatia.widget.ShareBottomView;
import com.sellatia.widget.TitleView;
import com.sellatia.widget.hellocharts.gesture.ContainerScrollType;
import com.sellatia.widget.hellocharts.listener.LineChartOnValueSelectListener;
import com.sellatia.widget.hellocharts.model.Axis;
import com.sellatia.widget.hellocharts.model.AxisValue;
import com.sellatia.widget.hellocharts.model.Line;
import com.sellatia.widget.hellocharts.model.LineChartData;
import com.sellatia.widget.hellocharts.model.PointValue;
import com.sellatia.widget.hellocharts.model.Viewport;
import com.sellatia.widget.hellocharts.view.LineChartView;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * View side of DataReportContract: the presenter drives the screen by calling these overrides, and
 * this class sends user actions back to the presenter.
 */
public class DataReportActivity extends BaseActivity implements DataReportContract.View {

    @BindView(R2.id.title_view)
    protected TitleView mTitleView;

    @BindView(R2.id.avatar_iv)
    protected ImageView mAvatarIv;

    @BindView(R2.id.name_tv)
    protected TextView mNameTv;

    @BindView(R2.id.share_fl)
    protected FrameLayout mShareFl;

    @BindView(R2.id.scroll_view)
    protected HoveringScrollview mScrollView;

    @BindView(R2.id.title_bg)
    protected TextView mTitleBg;

    @BindView(R2.id.chart_parent_fl)
    protected FrameLayout mChartParentFl;

    /**
     * Report being shown; updateCurDataReport is its only setter, and it is read by initData,
     * initChart, the point listener, setCategory and updateLineCharView.
     */
    protected DataReport mCurDataReport;

    /**
     * Pixel height of the title strip, including the status bar on API 23 and up; set in initViews
     * and cut off the top of the exported image.
     */
    private int mTitleHeight = 0;


    @BindView(R2.id.beyond_tv)
    protected TextView mBeyondTv;
    @BindView(R2.id.paper_num_tv)
    protected TextView mPaperNumTv;
    @BindView(R2.id.paper_rate_tv)
    protected TextView mPaperRateTv;
    @BindView(R2.id.paper_time_tv)
    protected TextView mPaperTimeTv;
    @BindView(R2.id.paper_max_num_tv)
    protected TextView mPaperMaxNumTv;
    @BindView(R2.id.day_tv)
    protected TextView mDayTv;
    @BindView(R2.id.times_tv)
    protected TextView mTimesTv;
    @BindView(R2.id.mock_times_tv)
    protected TextView mMockTimesTv;
    @BindView(R2.id.mock_time_tv)
    protected TextView mMockTimeTv;
    @BindView(R2.id.mock_max_score_tv)
    protected TextView mMockMaxScoreTv;
    @BindView(R2.id.mock_min_score_tv)
    protected TextView mMockMinScoreTv;
    @BindView(R2.id.score_tv)
    protected TextView mScoreTv;
    @BindView(R2.id.chart_lcv)
    protected LineChartView mChartLcv;
    /**
     * Bubble over the selected chart point; it is hidden as INVISIBLE rather than GONE, so it
     * keeps a measured size to place it by.
     */
    @BindView(R2.id.pop_score_ll)
    protected LinearLayout mPopScoreLl;

    @BindView(R2.id.up_tv)
    protected TextView mUpTv;
    @BindView(R2.id.current_score_tv)
    protected TextView mCurrentScoreTv;

    @BindView(R2.id.column_chart_mcc)
    protected MyColumnChart mColumnChartMcc;

    protected DataReportContract.Presenter mPresenter;

    /**
     * 0 draws monthly done counts and any other value draws correct rates; refreshColumn checks
     * only for 0.
     */
    protected int mCategoryMonthType = 0;

    /**
     * Monthly rows for the chosen category from the last getCateSuc; while it is null,
     * refreshColumn sets an empty column list.
     */
    protected List<DataReport.CategoryListBean> mMonthData;

    @BindView(R2.id.category_ll)
    protected LinearLayout mCategoryLl;

    @BindView(R2.id.category_name_ll)
    protected LinearLayout mCategoryNameLl;

    /**
     * Category tabs in the same order as getCategoryList, so tab i stands for category i; it is
     * built only when that list is non-empty.
     */
    protected List<TextView> mCategoryNames;

    @BindView(R2.id.category_count_tv)
    protected TextView mCategoryCountTv;

    @BindView(R2.id.category_rate_tv)
    protected TextView mCategoryRateTv;

    @BindView(R2.id.category_count_btn)
    protected TextView mCategoryCountBtnTv;

    @BindView(R2.id.category_rate_btn)
    protected TextView mCategoryRateBtnTv;

    @BindView(R2.id.score_label_tv)
    protected TextView mScoreLabelTv;

    @BindView(R2.id.hint_tv)
    protected TextView mHintTv;

    @BindView(R2.id.safe_line_tv)
    protected TextView mSafeLineTv;

    @BindView(R2.id.content_ll)
    protected LinearLayout mContentLl;

    @BindView(R2.id.chart_ll)
    protected LinearLayout mChartLl;

    /**
     * Raw map from the "hashdata" extra, passed unchanged to the presenter.
     */
    HashMap<String,String> mIntentMap;

    /**
     * Set by each export and replaced on the next one; onActivityResult needs it to forward the
     * saved image.
     */
    private ShareBean mShareBean;

    @Override
    public void createContentImage() {
        LogSaveManager.getInstance().record(Log.INFO,"/DataReportActivity","method:createContentImage");
        // Default code image for the bottom strip; app type 1 switches it to the other mipmap.
        int appLogo = R.mipmap.fashuo_app_ercode;
        int curAppType = AppRouterService.getCurAppType();
        if (curAppType == 1) {
            appLogo = R.mipmap.fakao_app_ercode;
        }

        ShareBottomView shareBottomView = new ShareBottomView(this,appLogo);

        Bitmap bitmapBottom = shareBottomView.createViewImage();

        // Measures the container with EXACTLY specs at its current on-screen size and lays it out
        // at the origin, so draw renders at that size; the container must already be laid out,
        // because createBitmap rejects a width or height of 0.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(mShareFl.getWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(mShareFl.getHeight(), View.MeasureSpec.EXACTLY);
        mShareFl.measure(widthSpec, heightSpec);
        mShareFl.layout(0,0,mShareFl.getWidth(),mShareFl.getHeight());

        // The canvas is the container height plus the bottom strip, e.g. a 1080x2000 container
        // with a 300 px strip gives a 1080x2300 bitmap; ARGB_4444 takes 2 bytes per pixel.
        Bitmap bitmap = Bitmap.createBitmap(mShareFl.getWidth(),mShareFl.getHeight()+bitmapBottom.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);

        mShareFl.draw(canvas);
        // Draws the bottom strip from y equal to the container height, right under the snapshot.
        canvas.drawBitmap(bitmapBottom,0,mShareFl.getHeight(),null);

        // Drops the top mTitleHeight rows, e.g. 2300 rows with a 200 px title keep 2100 rows
        // starting at y 200.
        Bitmap bm = Bitmap.createBitmap(bitmap,0,mTitleHeight,bitmap.getWidth(),bitmap.getHeight()-mTitleHeight);

        String path = BitmapUtil.saveBitmapToSDCard(this, bm);
        // Only the cropped copy is recycled after saving; sharing from here on uses the file path.
        bm.recycle();
        // A new share bean per export; its filePath is what onActivityResult later sends to a
        // group.
        mShareBean = new ShareBean(AppRouterService.getShareTypeImg());
        mShareBean.filePath = path;
        AppRouterService.showShareByShareBean(this, mShareBean);
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO,"/DataReportActivity","method:disCurLoading");
        // Skips removing the loading view once the activity is finishing.
        if(!isFinishing()) {
            removeLoading();
        }
    }

    @Override
    public void getCateSuc(List<DataReport.CategoryListBean> monthData) {
        LogSaveManager.getInstance().record(Log.INFO,"/DataReportActivity","method:getCateSuc");
        // Presenter callback for setCategory's request; it resets to count mode, so each newly
        // loaded category opens on counts.
        mMonthData = monthData;
        mCategoryMonthType = 0;
        refreshColumn();
    }

    @Override
    public int getLayoutId() {
        LogSaveManager.getInstance().record(Log.INFO,"/DataReportActivity","method:getLayoutId");
        return R.layout.activity_report_datareport;
    }

    @Override
    public int getMockType() {
        LogSaveManager.getInstance().record(Log.INFO,"/DataReportActivity","method:getMockType");
        // Constant passed as the first argument of getCategoryData in setCategory.
        return 2;
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t) {
        LogSaveManager.getInstance().record(Log.INFO,"/DataReportActivity","method:getSelfLifeCycle");
        // The argument is ignored; requests are bound to DESTROY, so their streams end when the
        // activity is destroyed.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public void initChart() {
        LogSaveManager.getInstance().record(Log.INFO,"/DataReportActivity","method:initChart");
        mChartLcv.setInteractive(true);
        mChartLcv.setZoomEnabled(false);
        // Zoom is off and container scrolling is vertical, so the chart can take touches inside
        // the vertical scroll view.
        mChartLcv.setContainerScrollEnabled(true, ContainerScrollType.VERTICAL);

        List<DataReport.AllForeCastBean> allForeCast = mCurDataReport.getAllForeCast();
        // A line needs at least two forecasts; with fewer, the chart and bubble are hidden and no
        // selection listener is set.
        if(allForeCast == null || allForeCast.size()<2){
            mChartLl.setVisibility(View.GONE);
            mPopScoreLl.setVisibility(View.GONE);
            return;
        }

        mChartLcv.setValueSelectionEnabled(true);

        LineChartOnValueSelectListener onValueTouchListener = new LineChartOnValueSelectListener() {
            @Override
            public void onValueSelected(int lineIndex, int pointIndex, PointValue value) {

                // Turns the point's chart coordinates into pixel positions inside the chart view,
                // used to place the bubble.
                float x = mChartLcv.getChartComputator().computeRawX(value.getX());
                float y = mChartLcv.getChartComputator().computeRawY(value.getY());

                // The point's x, cast to int, is used as an index into allForeCast, so the
                // presenter's points must have x equal to their forecast position.
                int index = (int)value.getX();
                if(index == 0){
                    mUpTv.setVisibility(View.GONE);
                }else{
                    mUpTv.setVisibility(View.VISIBLE);
                    // Change from the previous forecast, e.g. 320 then 335 gives 15 with an up
                    // arrow in blue, and 335 then 320 gives -15 with a down arrow in red; 0 counts
                    // as up.
                    int result = mCurDataReport.getAllForeCast().get(index).getForecastCore() - mCurDataReport.getAllForeCast().get(index-1).getForecastCore();
                    mUpTv.setText(String.format("%s%s",result,result >=0?"\u2191":"\u2193"));
                    mUpTv.setTextColor(ContextCompat.getColor(DataReportActivity.this,result >=0?R.color.text_blue:R.color.red3c));
                }
                mCurrentScoreTv.setText(String.format("%s分",mCurDataReport.getAllForeCast().get(index).getForecastCore()));
                // Posted so the bubble is placed after the new text has been laid out and its
                // width and height are current.
                mPopScoreLl.post(new Runnable() {
                    @Override
                    public void run() {
                        // Centers the bubble on the point, e.g. x 400 and width 120 give
                        // translationX 340; its bottom sits 10 dp above the point.
                        mPopScoreLl.setTranslationX(x- mPopScoreLl.getWidth()/2);
                        mPopScoreLl.setTranslationY(Math.abs(y)-mPopScoreLl.getHeight()- ConvertUtils.dp2px(10));

                        mPopScoreLl.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void onValueDeselected() {
                // INVISIBLE rather than GONE, so the next selection still has a measured size.
                mPopScoreLl.setVisibility(View.INVISIBLE);
            }
        };

        mChartLcv.setOnValueTouchListener(onValueTouchListener);

        updateLineCharView();
    }

    @Override
    public void initData() {
        LogSaveManager.getInstance().record(Log.INFO,"/DataReportActivity","method:initData");
        ImageLoad.load(this, UserRouterService.getUserAvatar(), mAvatarIv, GlideOption.getAvatarOpt());
        mNameTv.setText(UserRouterService.getUserShowName());

        // With forecasts, the latest one is shown; app type 1 picks subjective or objective text
        // and line by the VIP flag, and other app types hide the safe line.
        if(mCurDataReport.getAllForeCast()!= null && mCurDataReport.getAllForeCast().size()>0){
            mScoreTv.setText(String.valueOf(mCurDataReport.getRecentForeCast()));
            if(AppRouterService.getCurAppType() == 1){
                if (UserRouterService.getIsSubjectiveVip() == 1) {
                    mHintTv.setText("今年法考主观题预估成绩");
                    mSafeLineTv.setText(mCurDataReport.getLastSubjectiveYearHint());
                } else {
                    mHintTv.setText("今年法考客观题预估成绩");
                    mSafeLineTv.setText(mCurDataReport.getLastYearHint());
                }
            }else{
                mHintTv.setText("专业课预估成绩");
                mSafeLineTv.setVisibility(View.GONE);
            }
        }else{
            // With no forecasts, the score and safe line are hidden and only the
            // not-enough-answers text is shown.
            mScoreLabelTv.setText("暂无预估成绩");
            mHintTv.setText("您的答题量还不够，无法预估成绩");
            mScoreTv.setVisibility(View.GONE);
            mSafeLineTv.setVisibility(View.GONE);
        }

        mBeyondTv.setText(String.format("你已经超越了同期%s的同学",TextViewUtil.getPercentString(mCurDataReport.getRankPercent(),0,0)));

        mPaperNumTv.setText(String.format("%s题",mCurDataReport.getDone()));
        mPaperRateTv.setText(TextViewUtil.getPercentString(mCurDataReport.getCorrectRate(),0,0));
        mPaperTimeTv.setText(DateUtil.min2Hm(mCurDataReport.getCosTime()));
        mPaperMaxNumTv.setText(String.format("%s题",mCurDataReport.getMaxDone()));
        mDayTv.setText(String.format("%s",mCurDataReport.getDayCount()));
        mTimesTv.setText(String.format("%s",mCurDataReport.getTimes()));
        mMockTimesTv.setText(String.format("%s次",mCurDataReport.getMockCount()));
        mMockTimeTv.setText(String.format("%s分",mCurDataReport.getMockAvgTime()));
        mMockMaxScoreTv.setText(String.format("%s分",mCurDataReport.getMaxMockScore()));
        mMockMinScoreTv.setText(String.format("%s分",mCurDataReport.getMinMockScore()));

        // Builds one padded clickable tab per category (14 dp sideways, 7 dp up and down); each
        // tab calls setCategory with its own index.
        if(mCurDataReport.getCategoryList() != null && mCurDataReport.getCategoryList().size()>0){
            mCategoryNames = new ArrayList<>();


            for (int i = 0; i < mCurDataReport.getCategoryList().size(); i++) {
                DataReport.CategoryListBean bean = mCurDataReport.getCategoryList().get(i);

                TextView textView = new TextView(this);
                int padding = ConvertUtils.dp2px(7);
                textView.setPadding(padding*2,padding,padding*2,padding);
                textView.setText(bean.getContent());
                // The loop counter changes on each pass, so a final copy is what the anonymous
                // listener captures.
                final int finalI = i;
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setCategory(finalI);
                    }
                });
                mCategoryNames.add(textView);

                mCategoryNameLl.addView(textView);
            }

            // Runs after every tab is in mCategoryNames, since setCategory styles all of them, and
            // it starts the first category fetch.
            setCategory(0);
        }else{
            mCategoryLl.setVisibility(View.GONE);
        }

        // The title background fades in over the first 48 dp of scroll: alpha 0 at the top, then
        // linear, then 1, e.g. with 48 dp at 144 px a scroll of 72 gives 0.5.
        mScrollView.setOnScrollListener(new HoveringScrollview.OnCustomserScrollListener() {
            @Override
            public void onMyScroll(int l) {
                // 标题栏背景随滚动距离渐显
                int mDistance = ConvertUtils.dp2px(48);
                if (Math.abs(l) <= 0) {
                    mTitleBg.setAlpha(0);
                } else if (Math.abs(l) < mDistance) {
                    mTitleBg.setAlpha(Math.abs(l) / (float) mDistance);
                } else {
                    mTitleBg.setAlpha(1);

                }
            }
        });
    }

    /**
     * Must run before initBundleData in onCreate, which uses mPresenter.
     */
    protected void initPresenter() {
        LogSaveManager.getInstance().record(Log.INFO,"/DataReportActivity","method:initPresenter");
        mPresenter = new DataReportPresenter(this);
        mPresenter.init();
    }

    /**
     * On API 23 and up the status bar is transparent; the title is padded by its height, the
     * content is pushed down by title plus status bar, and the title background is given that same
     * height so it covers the strip.
     */
    @Override
    public void initViews() {
        LogSaveManager.getInstance().record(Log.INFO,"/DataReportActivity","method:initViews");
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setStatusBarFullTransparent(true);
            mTitleView.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0);
            mTitleHeight = getResources().getDimensionPixelSize(R.dimen.title_height)+ BarUtils.getStatusBarHeight();

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)mContentLl.getLayoutParams();
            layoutParams.topMargin = mTitleHeight;
            mContentLl.setLayoutParams(layoutParams);

            mTitleBg.setHeight(layoutParams.topMargin);
        }else{
            mTitleHeight = getResources().getDimensionPixelSize(R.dimen.title_height);
        }

        // Starts hidden but keeps its layout size, ready for the first point selection.
        mPopScoreLl.setVisibility(View.INVISIBLE);

        mTitleView.setTitle("数据报告");
        mTitleView.title.setTextColor(getResources().getColor(R.color.white));
        mTitleView.setBackListener(R.mipmap.ic_back_white, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The export button builds and shares the report image.
        mTitleView.setRight1(R.mipmap.data_report_export, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createContentImage();
            }
        });

    }

    protected void initialize() {
        LogSaveManager.getInstance().record(Log.INFO,"/DataReportActivity","method:initialize");
        initPresenter();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogSaveManager.getInstance().record(Log.INFO,"/DataReportActivity","method:onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1012:// 分享回调
                String targetId = data.getStringExtra("id");
                if (mShareBean != null) {
                    if (!TextUtils.isEmpty(mShareBean.filePath)) {
                        AppRouterService.shareImg2GroupByShareBean(this, targetId, mShareBean);
                    }
                } else {
                    ToastUtils.showShort("分享异常，请重试");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO,"/DataReportActivity","method:onCreate");
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);//绑定黄油刀注解
        initialize();

        // Unchecked cast of the serializable extra; if the extra is absent, null is passed on to
        // the presenter.
        mIntentMap = (HashMap<String,String>)getIntent().getSerializableExtra("hashdata");
        mPresenter.initBundleData(mIntentMap);

        initViews();
        initData();
        initChart();
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(Log.INFO,"/DataReportActivity","method:onDestroy");
        super.onDestroy();
        // Releases the presenter once the activity is destroyed; the null check covers a presenter
        // that was never created.
        if(mPresenter!= null){
            mPresenter.destroy();
        }
    }

    @OnClick({R2.id.category_count_btn, R2.id.category_rate_btn})
    public void onViewClicked(View view) {
        LogSaveManager.getInstance().record(Log.INFO,"/DataReportActivity","method:onViewClicked");
        int i = view.getId();
        if (i == R.id.category_count_btn) {
            mCategoryMonthType = 0;
            refreshColumn();
        } else if (i == R.id.category_rate_btn) {
            mCategoryMonthType = 1;
            refreshColumn();
        }
    }

    @Override
    public void refreshColumn() {
        LogSaveManager.getInstance().record(Log.INFO,"/DataReportActivity","method:refreshColumn");
        if(mCategoryMonthType == 0){
            mCategoryCountBtnTv.setTextColor(getResources().getColor(R.color.text_dark));
            mCategoryRateBtnTv.setTextColor(getResources().getColor(R.color.gray999999));
            mCategoryCountBtnTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            mCategoryRateBtnTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }else{
            mCategoryRateBtnTv.setTextColor(getResources().getColor(R.color.text_dark));
            mCategoryCountBtnTv.setTextColor(getResources().getColor(R.color.gray999999));
            mCategoryRateBtnTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            mCategoryCountBtnTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        List<MyColumnChart.ColumnData> list = new ArrayList<>();

        if(mMonthData != null){
            for (DataReport.CategoryListBean bean : mMonthData) {
                MyColumnChart.ColumnData data;
                if(mCategoryMonthType == 0){
                    data = new MyColumnChart.ColumnData(bean.getMonth()+"月",""+bean.getDone(),bean.getDone());
                    mCategoryCountBtnTv.setTextColor(getResources().getColor(R.color.text_dark));
                    mCategoryRateBtnTv.setTextColor(getResources().getColor(R.color.gray999999));
                    mCategoryCountBtnTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    mCategoryRateBtnTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }else{
                    // Rate mode truncates to a whole percent, e.g. 0.876 gives height 87 and label
                    // "87%"; count mode uses done for both label and height.
                    data = new MyColumnChart.ColumnData(bean.getMonth()+"月",(int)(bean.getCorrectRate()*100)+"%",(int)(bean.getCorrectRate()*100));
                    mCategoryRateBtnTv.setTextColor(getResources().getColor(R.color.text_dark));
                    mCategoryCountBtnTv.setTextColor(getResources().getColor(R.color.gray999999));
                    mCategoryRateBtnTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    mCategoryCountBtnTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
                list.add(data);
            }
        }
        // Replaces the chart data even when the list is empty.
        mColumnChartMcc.setData(list);
    }

    @Override
    public void setCategory(int position) {
        LogSaveManager.getInstance().record(Log.INFO,"/DataReportActivity","method:setCategory");
        // Clears the old columns first, so the previous category is not shown while the new data
        // loads through getCateSuc.
        mColumnChartMcc.clearColumn();

        mPresenter.getCategoryData(getMockType(),mCurDataReport.getCategoryList().get(position).getId());

        DataReport.CategoryListBean bean = mCurDataReport.getCategoryList().get(position);
        for (int i = 0; i < mCategoryNames.size(); i++) {
            TextView textView = mCategoryNames.get(i);

            if(position == i){
                textView.setBackgroundResource(R.drawable.shape_round2_text_blue);
                textView.setTextColor(getResources().getColor(R.color.white));
            }else{
                textView.setBackground(null);
                textView.setTextColor(getResources().getColor(R.color.gray999999));
            }
        }

        mCategoryCountTv.setText(String.valueOf(bean.getDone()));
        // The correct rate is shown without its percent sign.
        mCategoryRateTv.setText(TextViewUtil.getPercentString(bean.getCorrectRate(),0,0).replace("%",""));
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO,"/DataReportActivity","method:showCurLoading");
        // Skips adding the loading view once the activity is finishing.
        if(!isFinishing()) {
            addLoading();
        }
    }

    @Override
    public void updateCurDataReport(DataReport curDataReport) {
        LogSaveManager.getInstance().record(Log.INFO,"/DataReportActivity","method:updateCurDataReport");
        mCurDataReport = curDataReport;
    }

    @Override
    public void updateLineCharView() {
        LogSaveManager.getInstance().record(Log.INFO,"/DataReportActivity","method:updateLineCharView");
        int[] hf = new int[2];
        float[] xArea = new float[2];
        ArrayList<AxisValue> mAxisValues = new ArrayList<>(0);
        //代表所有圆点的数据集合
        List<PointValue> mPointValues = mPresenter.getLineCharValue(mCurDataReport,hf,xArea,mAxisValues);

        Axis axisX = new Axis();

        axisX.setValues(mAxisValues);//将X轴的刻度设置成自己的样式

        Line line = new Line(mPointValues)
                .setColor(Color.parseColor("#FF53B0FD"))  //折线的颜色
                .setPointColor(Color.parseColor("#FF27E2FE"))//点的颜色
                .setCubic(true)  //曲线平滑
                .setFilled(true)//是否填充曲线的面积
                .setHasGradientToTransparent(true)//填充区域渐变为透明
                .setPointRadius(ConvertUtils.px2dp(8))//点的半径
                .setStrokeWidth(ConvertUtils.px2dp(4))
                .setAreaTransparency(50)
                .setHasLabels(false);//不显示每个点的坐标

        List<Line> lines = new ArrayList<>();
        lines.add(line);
        LineChartData LineChartData = new LineChartData();

        LineChartData.setAxisXBottom(axisX);      //将X轴添加到视图中
        LineChartData.setLines(lines);     //将拆线添加到视图中

        mChartLcv.setLineChartData(LineChartData);   //将视图添加到View中

        Viewport v = mChartLcv.getMaximumViewport();   //获取折线图的最大区域

        v.bottom = hf[0];
        v.top = hf[1];
        // The left bound is the negated first extent, e.g. xArea {0.5, 5.5} gives a viewport from
        // -0.5 to 5.5.
        v.left = -xArea[0];
        v.right = xArea[1];

        // Current and maximum viewport are set to the same bounds, so the chart cannot pan past
        // the data.
        mChartLcv.setCurrentViewport(v);      //设置当前可视区域
        mChartLcv.setMaximumViewport(v);      //设置最大的区域

        // Any earlier bubble position is stale after new data, so it is hidden.
        mPopScoreLl.setVisibility(View.INVISIBLE);
    }
}
