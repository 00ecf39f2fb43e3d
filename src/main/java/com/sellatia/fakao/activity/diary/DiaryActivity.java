/*
 * Shows a study diary screen: a month calendar with a collapsible row, the daily targets passed in
 * by the caller, lifetime totals, a trend chart over a chosen number of recent days, the selected
 * day's figures and diary text, and earned badges and honors. diaryMainData loads everything in
 * one request; after that, user actions refetch only the day, month, recent range, target or badge
 * data they affect, each through its own Retrofit call field. Each call field is cancelled before
 * reuse and again in onDestroy. Responses are parsed with fastjson into shared fields, and the
 * init and refresh methods redraw views from those fields, so a fetch must store its field before
 * calling its renderer. The share button stitches bitmaps of several views into one image, saves
 * it to storage and hands it to a share dialog.
 */
package com.sellatia.fakao.activity.diary;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.sellatia.Constant;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.adapter.HonorAdapter;
import com.sellatia.fakao.dialog.ShareDialog;
import com.sellatia.fakao.dialog.TargetSettingDialog;
import com.sellatia.fakao.entry.Address;
import com.sellatia.fakao.entry.AllGlory;
import com.sellatia.fakao.entry.DiaryData;
import com.sellatia.fakao.entry.HomeData;
import com.sellatia.fakao.entry.TargetForSet;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.FileUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.ShareUtil;
import com.sellatia.fakao.widget.CustomListView;
import com.sellatia.fakao.widget.RoundProgressBar;
import com.sellatia.fakao.widget.ShareBottomView;
import com.sellatia.fakao.widget.ShareTopUserHeaderView;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.DateUtil;
import com.sellatia.widget.ShareBean;
import com.sellatia.widget.hellocharts.gesture.ContainerScrollType;
import com.sellatia.widget.hellocharts.model.Axis;
import com.sellatia.widget.hellocharts.model.AxisValue;
import com.sellatia.widget.hellocharts.model.Line;
import com.sellatia.widget.hellocharts.model.LineChartData;
import com.sellatia.widget.hellocharts.model.PointValue;
import com.sellatia.widget.hellocharts.model.Viewport;
import com.sellatia.widget.hellocharts.view.LineChartView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DiaryActivity extends BaseActivity {
    View fl_record;
    View shareView;
    View ll_share_calendar;
    ImageView arrow;

    ImageView foreMonth;
    ImageView nextMonth;
    NestedScrollView scrollview;

    TextView titleBg;

    TextView targetTime;
    TextView targetNum;
    TextView targetPercent;

    TextView totalTime;
    TextView totalNum;
    TextView totalPercent;
    LineChartView chartView;

    TextView chartTime;
    TextView chartNum;
    TextView chartPercent;

    TextView day7;
    TextView day30;
    TextView day60;
    TextView day90;

    TextView chooseDate;

    ImageView todayTimeIc;
    ImageView todayNumIc;
    ImageView todayPercentIc;
    TextView earliestTime;
    TextView todayTotalTime;
    TextView todayCourse;

    View todayCourseLayout;

    TextView emptyDiary;
    View emptyDiaryLayout;

    TextView writeDiary;
    TextView diaryContent;
    View diaryContentLayout;

    TextView checkAll;

    ImageView timeImg;
    ImageView numImg;
    ImageView percentImg;

    TextView todayTime;
    TextView todayNum;
    TextView todayPercent;

    RoundProgressBar timeProgress;
    RoundProgressBar numProgress;
    RoundProgressBar percentProgress;

    View chooseDayLayout;

    View badge1Layout;
    View badge2Layout;
    ImageView badge1Img;
    ImageView badge2Img;
    TextView badge1Hint;
    TextView badge2Hint;

    View emptyImg;
    View emptyStringLayout;

    CustomListView listView;

    View scrollContent;
    View targetLayout;

    CalendarView calendarView;
    TextView currentDate;
    CalendarLayout calendarLayout;

    View titleLayout;

    int titleHeight;

    /**
     * Public and static, so it outlives this activity instance and is reachable from other
     * classes. Both diaryMainData and getChooseMonthData reassign it, and each assignment is
     * followed by calendarView.update().
     */
    public static List<DiaryData.MonthDataBean.MonthListBean> monthListBeanList;
    /**
     * Daily targets from the launching intent. initTarget, initChooseDay and initChart read it
     * without a null check, so the activity must be started with the dayTarget extra, as
     * startInstanceActivity does. setTarget overwrites its three values in place after the server
     * accepts new ones.
     */
    HomeData.DayTarget dayTarget;

    /**
     * Points for the trend chart. diaryMainData fills it and getRecentData replaces it whole;
     * initChart draws nothing unless it holds at least two entries.
     */
    List<DiaryData.RecentDataBean> recentDataBeanList;
    DiaryData diaryData;

    /**
     * One field per request kind. Each fetch method cancels the previous call of its kind before
     * issuing a new one, so only the latest response of a kind lands, and onDestroy cancels
     * whichever are still set.
     */
    Call<BaseResponse> getMainData;
    Call<BaseResponse> getTarget;
    Call<BaseResponse> setTarget;
    Call<BaseResponse> getDayData;
    Call<BaseResponse> getMonthData;
    Call<BaseResponse> getBadgeData;
    Call<BaseResponse> getRecentData;
    TargetForSet targetForSet;

    /**
     * The selected day's figures. getChooseDayData and diaryMainData replace it, onActivityResult
     * patches new diary text into it, and it is passed on to WriteDiaryActivity.
     */
    DiaryData.DayInfoBean dayInfoBean;
    List<DiaryData.BadgeInfoBean> badgeInfoBeanList;
    ShareTopUserHeaderView shareTopView;

    /**
     * Rebuilt by refreshGlory whenever honors are shown; onActivityResult and the prize broadcast
     * receiver update whichever instance is current.
     */
    HonorAdapter adapter;
    /**
     * True while the calendar is collapsed, which is how it starts. refreshTodayLayoutMargin and
     * createCalendarViewImage both branch on it, offsetting six 50dp rows when true and one row
     * when false.
     */
    boolean isColls;

    List<DiaryData.HonorInfo> honorInfoList;

    ShareDialog mShareDialog;
    /**
     * Built by createContentImage and read in onActivityResult for request code 1012; it stays
     * null until the first share.
     */
    ShareBean shareBean;
    /**
     * Starts as the current time, then is overwritten with each date the calendar reports as
     * selected. As a result, setTarget refetches the selected day and month, not necessarily the
     * real current day.
     */
    Calendar today;

    /**
     * Puts the targets under the "dayTarget" key, which onCreate reads back as a Serializable.
     */
    public static void startInstanceActivity(Context context, HomeData.DayTarget dayTarget) {
        Intent intent = new Intent(context, DiaryActivity.class);
        intent.putExtra("dayTarget", dayTarget);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diary);
        dayTarget = (HomeData.DayTarget) getIntent().getSerializableExtra("dayTarget");

        arrow = findViewById(R.id.arrow);
        calendarLayout = findViewById(R.id.calendar_layout);
        calendarView = findViewById(R.id.calendar_view);
        foreMonth = findViewById(R.id.fore_month);
        nextMonth = findViewById(R.id.next_month);
        currentDate = findViewById(R.id.current_date);
        titleLayout = findViewById(R.id.title_layout);

        fl_record = findViewById(R.id.fl_record);

        scrollview = findViewById(R.id.scroll);
        titleBg = findViewById(R.id.title_bg);

        targetTime = findViewById(R.id.target_time);
        targetNum = findViewById(R.id.target_num);
        targetPercent = findViewById(R.id.target_percent);

        totalTime = findViewById(R.id.total_time);
        totalNum = findViewById(R.id.total_num);
        totalPercent = findViewById(R.id.total_percent);
        chartView = findViewById(R.id.chart);

        chartTime = findViewById(R.id.chart_time);
        chartNum = findViewById(R.id.chart_num);
        chartPercent = findViewById(R.id.chart_percent);

        day7 = findViewById(R.id.day7);
        day30 = findViewById(R.id.day30);
        day60 = findViewById(R.id.day60);
        day90 = findViewById(R.id.day90);

        chooseDate = findViewById(R.id.choose_date);

        todayTimeIc = findViewById(R.id.today_time_ic);
        todayNumIc = findViewById(R.id.today_num_ic);
        todayPercentIc = findViewById(R.id.today_percent_ic);
        earliestTime = findViewById(R.id.today_earliest_time);
        todayTotalTime = findViewById(R.id.today_total_time);
        todayCourse = findViewById(R.id.today_course);
        todayCourseLayout = findViewById(R.id.today_course_layout);

        emptyDiary = findViewById(R.id.empty_diary_content);
        emptyDiaryLayout = findViewById(R.id.empty_diary_layout);
        writeDiary = findViewById(R.id.write_diary);
        diaryContent = findViewById(R.id.diary_content);
        diaryContentLayout = findViewById(R.id.diary_layout);
        checkAll = findViewById(R.id.check_all);

        timeImg = findViewById(R.id.big_time_img);
        numImg = findViewById(R.id.big_num_img);
        percentImg = findViewById(R.id.big_percent_img);

        todayTime = findViewById(R.id.my_time);
        todayNum = findViewById(R.id.my_num);
        todayPercent = findViewById(R.id.my_percent);

        timeProgress = findViewById(R.id.time_progress);
        numProgress = findViewById(R.id.num_progress);
        percentProgress = findViewById(R.id.percent_progress);

        chooseDayLayout = findViewById(R.id.choose_day_layout);

        badge1Layout = findViewById(R.id.badge1layout);
        badge2Layout = findViewById(R.id.badge2layout);

        badge1Img = findViewById(R.id.badge1img);
        badge2Img = findViewById(R.id.badge2img);
        badge1Hint = findViewById(R.id.badge1hint);
        badge2Hint = findViewById(R.id.badge2hint);

        emptyImg = findViewById(R.id.empty_img);
        emptyStringLayout = findViewById(R.id.empty_string_layout);
        listView = findViewById(R.id.list_view);

        scrollContent = findViewById(R.id.scroll_content);
        targetLayout = findViewById(R.id.target_layout);

        shareView = findViewById(R.id.share_view);
        ll_share_calendar = findViewById(R.id.ll_share_calendar);

        today = Calendar.getInstance();
        // The range ends on the last day of the current month. Calendar.MONTH is zero-based, hence
        // the + 1 for the widget's 1-based month, and getActualMaximum gives that month's day
        // count (28 to 31).
        calendarView.setRange(2020, 2, 1, today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.getActualMaximum(Calendar.DAY_OF_MONTH));

        // The header shows the current year and month until the calendar reports a selection.
        currentDate.setText(DateUtil.getDateString(today.getTimeInMillis(), "yyyy年M月"));

        calendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendar) {

            }

            @Override
            public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {
                currentDate.setText(String.format("%s年%s月", calendar.getYear(), calendar.getMonth()));
                getChooseDayData(DateUtil.getDateString(calendar.getTimeInMillis(), "yyyy-MM-dd"));
                refreshTodayLayoutMargin();
                getChooseMonthData(DateUtil.getDateString(calendar.getTimeInMillis(), "yyyy-MM"));
                chooseDate.setText(DateUtil.getDateString(calendar.getTimeInMillis(), "yyyy年M月d日"));

                today.clear();
                today.setTimeInMillis(calendar.getTimeInMillis());
            }
        });

        // From API 23 the layout draws under a transparent status bar. The title and target
        // layouts therefore get top padding equal to the status-bar height, and the title
        // background and titleHeight grow by the same amount; below API 23 only the plain title
        // height is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setStatusBarFullTransparent(true);
            titleLayout.setPadding(0, DeviceUtil.getStatusHeight(this), 0, 0);
            targetLayout.setPadding(0, DeviceUtil.getStatusHeight(this), 0, 0);

            ViewGroup.LayoutParams params = titleBg.getLayoutParams();
            params.height = DeviceUtil.getStatusHeight(this) + getResources().getDimensionPixelOffset(R.dimen.title_height);
            titleBg.setLayoutParams(params);
            titleHeight = getResources().getDimensionPixelSize(R.dimen.title_height) + DeviceUtil.getStatusHeight(this);
        } else {
            titleHeight = getResources().getDimensionPixelSize(R.dimen.title_height);
        }

        scrollview.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Fades the title background in over the first 48dp of scroll using alpha =
                // scrollY / height. At a density of 2 (height 96px), a scrollY of 48 gives 0.5,
                // and anything at or past 96 stays fully opaque.
                int height = DeviceUtil.dp2px(DiaryActivity.this, 48);
                if (Math.abs(scrollY) <= 0) {
                    titleBg.setAlpha(0f);
                } else if (Math.abs(scrollY) < height) {
                    float f = (float) Math.abs(scrollY);
                    titleBg.setAlpha(f / height);
                } else {
                    titleBg.setAlpha(1f);
                }
            }
        });

        // Must be set before refreshTodayLayoutMargin below reads it.
        isColls = true;

        // The selected-day label starts at the current date; onCalendarSelect updates it, and the
        // write-diary screen receives its text.
        chooseDate.setText(DateUtil.getDateString(Calendar.getInstance().getTimeInMillis(), "yyyy年M月d日"));

        // Targets render first, from the intent alone. The target and main-data requests then run
        // in parallel and share the one remindDialog: each shows it if hidden and each response
        // dismisses it, so it can close before the slower response arrives.
        initTarget();
        getTargetForSt(false);
        diaryMainData();

        // Registered here and unregistered first thing in onDestroy; the receiver updates honor
        // entries in place.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constant.ACTION_GET_PRIZE_DONE);
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);


        refreshTodayLayoutMargin();
        // Header view used only when building the share image.
        shareTopView = new ShareTopUserHeaderView(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops broadcasts from touching honorInfoList during teardown.
        // Cancelling every live call routes it to onFailure, whose isCanceled check returns before
        // the dialog or a toast is touched.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        if (getMainData != null) {
            getMainData.cancel();
        }

        if (getTarget != null) {
            getTarget.cancel();
        }

        if (setTarget != null) {
            setTarget.cancel();
        }

        if (getDayData != null) {
            getDayData.cancel();
        }

        if (getMonthData != null) {
            getMonthData.cancel();
        }

        if (getBadgeData != null) {
            getBadgeData.cancel();
        }

        if (getRecentData != null) {
            getRecentData.cancel();
        }

        super.onDestroy();
    }


    /**
     * Single click dispatcher keyed on view id. Range buttons restyle the chosen button, then
     * refetch recent data. Chart tabs set currentChartType, redraw the chart from data already
     * held without a request, and restyle the tabs.
     */
    public void onDiaryClick(View v) {
        switch (v.getId()) {
            case R.id.share:
                createContentImage();
                break;
            case R.id.arrow:
                // Toggles expansion and flips isColls to match. It then swaps the arrow icon (down
                // while collapsed) and re-applies the overlap margin for the new state.
                if (isColls) {
                    calendarLayout.expand();
                } else {
                    calendarLayout.shrink();
                }
                isColls = !isColls;
                arrow.setImageResource(isColls ? R.drawable.arrow_down : R.drawable.arrow_up);

                refreshTodayLayoutMargin();
                break;
            case R.id.fore_month:
                calendarView.scrollToPre(true);

                break;
            case R.id.next_month:
                calendarView.scrollToNext(true);
                break;
            case R.id.back:
                onBackPressed();
                break;
            case R.id.target_setting:
                getTargetForSt(true);
                break;
            case R.id.day7:
                reCheckDay(day7);
                getRecentData(7);
                break;
            case R.id.day30:
                reCheckDay(day30);
                getRecentData(30);
                break;
            case R.id.day60:
                reCheckDay(day60);
                getRecentData(60);
                break;
            case R.id.day90:
                reCheckDay(day90);
                getRecentData(90);
                break;
            case R.id.chart_time:
                currentChartType = 1;
                initChart();
                resetChartType();
                break;
            case R.id.chart_num:
                currentChartType = 2;
                initChart();
                resetChartType();
                break;
            case R.id.chart_percent:
                currentChartType = 3;
                initChart();
                resetChartType();
                break;
            case R.id.check_glory:
            case R.id.check_glory2:
                HonorActivity.startInstanceActivity(this);
                break;
            case R.id.write_diary:
            case R.id.check_all:
                // Passes the targets, the current day object (still null before the first load)
                // and the displayed date label.
                WriteDiaryActivity.startInstanceActivity(this, dayTarget, dayInfoBean, chooseDate.getText().toString());
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled, and the three request codes are tested
        // independently. For 1043, the returned "diary" text is written into the held day object
        // and the day section is redrawn; nothing happens if no day has loaded yet.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1043) {
                String diary = data.getStringExtra("diary");
                if (dayInfoBean != null) {
                    dayInfoBean.setDiary(diary);
                    initChooseDay();
                }
            }
            // For 1036, the "address" extra is a JSON string parsed with Gson and handed to the
            // current honor adapter, if one exists.
            if (requestCode == 1036) {
                String s = data.getStringExtra("address");
                Address address = GsonUtils.fromJson(s, Address.class);
                if (adapter != null) {
                    adapter.setAddress(address);
                }
            }
            // For 1012, the "id" extra is passed with the last built shareBean to ShareUtil. A
            // missing shareBean shows an error toast, while a bean with an empty filePath is
            // skipped silently.
            if (requestCode == 1012) {
                String shareData = data.getStringExtra("id");
                if (shareBean != null) {
                    if (!TextUtils.isEmpty(shareBean.filePath)) {
                        ShareUtil.shareImg2Group(this, shareData, shareBean);
                    }
                } else {
                    MyApplication.getMyApplication().toast("分享异常，请重试", Toast.LENGTH_SHORT);
                }
            }
        }
    }

    /**
     * Pulls the selected-day layout upward over the calendar with a negative top margin: six 50dp
     * rows while collapsed, one row while expanded. At a density of 3 that is -900px or -150px.
     * createCalendarViewImage subtracts the same amount, so the two must change together.
     */
    private void refreshTodayLayoutMargin() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) chooseDayLayout.getLayoutParams();
        if (isColls) {
            layoutParams.topMargin = -DeviceUtil.dp2px(this, 50) * 6;
        } else {
            layoutParams.topMargin = -DeviceUtil.dp2px(this, 50);
        }
        chooseDayLayout.setLayoutParams(layoutParams);
        // The invalidate and height log run one second later, after the new margin has had a
        // chance to be laid out.
        scrollContent.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollContent.postInvalidate();
                MyLog.d("DiaryChart", "scrollContent height=" + scrollContent.getMeasuredHeight());
            }
        }, 1000);
    }

    /**
     * Radio-style highlight: all four range buttons are reset to gray text with no background,
     * then only the given one gets blue text and the rounded border.
     */
    private void reCheckDay(TextView textView) {
        day7.setTextColor(getResources().getColor(R.color.gray999999));
        day30.setTextColor(getResources().getColor(R.color.gray999999));
        day60.setTextColor(getResources().getColor(R.color.gray999999));
        day90.setTextColor(getResources().getColor(R.color.gray999999));
        day7.setBackground(null);
        day30.setBackground(null);
        day60.setBackground(null);
        day90.setBackground(null);
        textView.setTextColor(getResources().getColor(R.color.text_blue));
        textView.setBackgroundResource(R.drawable.shape_round22_border_text_blue);
    }

    /**
     * Which metric the chart plots: 1 is study minutes, 2 is topics done, and any other value is
     * the score rate as a percentage. initChart and resetChartType read it, and it survives range
     * changes, so a new range keeps the chosen metric.
     */
    int currentChartType = 1;

    /**
     * Styles the three metric tabs from currentChartType. The active tab gets the pressed icon and
     * dark bold text; the others get the normal icon and light regular text. setBounds is required
     * because setCompoundDrawables, unlike its WithIntrinsicBounds variant, expects drawables that
     * already have bounds.
     */
    private void resetChartType() {
        Drawable timeDrawable = getResources().getDrawable(currentChartType == 1 ? R.drawable.diary_time_p : R.drawable.diary_time_n);
        chartTime.setTextColor(getResources().getColor(currentChartType == 1 ? R.color.text_dark : R.color.grayc9));
        chartTime.setTypeface(Typeface.defaultFromStyle(currentChartType == 1 ? Typeface.BOLD : Typeface.NORMAL));
        timeDrawable.setBounds(0, 0, timeDrawable.getMinimumWidth(), timeDrawable.getMinimumHeight());
        chartTime.setCompoundDrawables(timeDrawable, null, null, null);

        Drawable numDrawable = getResources().getDrawable(currentChartType == 2 ? R.drawable.diary_done_num_p : R.drawable.diary_done_num_n);
        chartNum.setTextColor(getResources().getColor(currentChartType == 2 ? R.color.text_dark : R.color.grayc9));
        chartNum.setTypeface(Typeface.defaultFromStyle(currentChartType == 2 ? Typeface.BOLD : Typeface.NORMAL));
        numDrawable.setBounds(0, 0, numDrawable.getMinimumWidth(), numDrawable.getMinimumHeight());
        chartNum.setCompoundDrawables(numDrawable, null, null, null);

        Drawable percentDrawable = getResources().getDrawable(currentChartType == 3 ? R.drawable.diary_percent_p : R.drawable.diary_percent_n);
        chartPercent.setTextColor(getResources().getColor(currentChartType == 3 ? R.color.text_dark : R.color.grayc9));
        chartPercent.setTypeface(Typeface.defaultFromStyle(currentChartType == 3 ? Typeface.BOLD : Typeface.NORMAL));
        percentDrawable.setBounds(0, 0, percentDrawable.getMinimumWidth(), percentDrawable.getMinimumHeight());
        chartPercent.setCompoundDrawables(percentDrawable, null, null, null);
    }

    private void initTarget() {
        targetTime.setText(String.format("学习：%s分钟", dayTarget.getTargetUseTime()));
        targetNum.setText(String.format("做题：%s道", dayTarget.getTargetTopicNum()));
        // The score rate is a fraction, so it is multiplied by 100 and formatted with zero
        // decimals; %% prints a literal percent sign. A rate of 0.85 shows as 85%.
        targetPercent.setText(String.format("做题得分率：%s%%", DeviceUtil.getFloatString(dayTarget.getTargetScoreRate() * 100, 0)));
    }

    private void initTotal() {
        // Skipped entirely when the main data or its total block is missing, which leaves the
        // previous texts. The rate is truncated by the int cast, so 0.876 shows as 87.
        if (diaryData != null && diaryData.getTotalInfo() != null) {
            totalTime.setText(String.valueOf(diaryData.getTotalInfo().getTotalUseTime()));
            totalNum.setText(String.valueOf(diaryData.getTotalInfo().getTotalTopicNum()));
            totalPercent.setText(String.valueOf((int) (diaryData.getTotalInfo().getTotalScoreRate() * 100)));
        }
    }

    /**
     * Draws the selected day from dayInfoBean against dayTarget, returning early while no day is
     * loaded. Each check icon shows when the day's value meets or exceeds its target, so a zero
     * target always shows it.
     */
    private void initChooseDay() {
        if (dayInfoBean == null) {
            return;
        }
        todayTimeIc.setVisibility(dayInfoBean.getUseTime() >= dayTarget.getTargetUseTime() ? View.VISIBLE : View.GONE);
        todayNumIc.setVisibility(dayInfoBean.getTopicNum() >= dayTarget.getTargetTopicNum() ? View.VISIBLE : View.GONE);
        todayPercentIc.setVisibility(dayInfoBean.getScoreRate() >= dayTarget.getTargetScoreRate() ? View.VISIBLE : View.GONE);

        // First and last study times appear only when firstTime is positive; DateUtil formats both
        // as hour and minute.
        if (dayInfoBean.getFirstTime() > 0) {
            StringBuilder sb = new StringBuilder();
            sb.append("最早学习时间：").append(DateUtil.getDateString(dayInfoBean.getFirstTime(), "HH:mm")).append("   最晚学习时间：").append(DateUtil.getDateString(dayInfoBean.getLastTime(), "HH:mm"));
            earliestTime.setVisibility(View.VISIBLE);
            earliestTime.setText(sb);
        } else {
            earliestTime.setVisibility(View.GONE);
        }
        //有权限才显示
        if (dayInfoBean.getTopicTime() > 0 && !UserRouterService.getUserIsDoubleAndBeforeMock() && UserRouterService.getIsSubjectiveVip() == 1) {
            StringBuilder sb = new StringBuilder();
            sb.append("当日做题时长：").append(DateUtil.min2String((int) dayInfoBean.getTopicTime()));
            todayTotalTime.setVisibility(View.VISIBLE);
            todayTotalTime.setText(sb);
        } else {
            todayTotalTime.setVisibility(View.GONE);
        }

        // Progress bars use the target as the maximum and the day's value as the progress. Rates
        // use whole percents, so a 0.8 target and a 0.72 actual become max 80 and progress 72.
        timeProgress.setMax(dayTarget.getTargetUseTime());
        timeProgress.setProgress(dayInfoBean.getUseTime());

        numProgress.setMax(dayTarget.getTargetTopicNum());
        numProgress.setProgress(dayInfoBean.getTopicNum());

        percentProgress.setMax((int) (dayTarget.getTargetScoreRate() * 100));
        percentProgress.setProgress((int) (dayInfoBean.getScoreRate() * 100));

        todayTime.setText(String.valueOf(dayInfoBean.getUseTime()));
        todayNum.setText(String.valueOf(dayInfoBean.getTopicNum()));
        todayPercent.setText(String.valueOf((int) (dayInfoBean.getScoreRate() * 100)));

        // An empty or null diary swaps in the placeholder layout. The first message is chosen when
        // both study time and topic count are zero or below; otherwise the second is used.
        if (TextUtils.isEmpty(dayInfoBean.getDiary())) {
            emptyDiaryLayout.setVisibility(View.VISIBLE);
            diaryContentLayout.setVisibility(View.GONE);

            String content;
            if (dayInfoBean.getUseTime() <= 0 && dayInfoBean.getTopicNum() <= 0) {
                content = "又是碌碌无为的一天，但是我相信坚持才能成功！";
            } else {
                content = "坚持学习，你辛苦了~写点什么记录一下吧！";
            }
            emptyDiary.setText(content);
        } else {
            emptyDiaryLayout.setVisibility(View.GONE);
            diaryContentLayout.setVisibility(View.VISIBLE);

            diaryContent.setText(dayInfoBean.getDiary());
        }

        // Subject names are joined with an ideographic comma and closed with a full stop, so
        // subjects A and B yield "A、B。" after the minutes sentence. A null or empty list hides the
        // course line.
        if (dayInfoBean.getCourseSubject() != null && dayInfoBean.getCourseSubject().size() > 0) {
            todayCourseLayout.setVisibility(View.VISIBLE);
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("     课程：一共学习了").append(dayInfoBean.getUseTime()).append("分钟，主要学习了");
            for (int i = 0; i < dayInfoBean.getCourseSubject().size(); i++) {
                stringBuilder.append(dayInfoBean.getCourseSubject().get(i).getContent());
                if (i < dayInfoBean.getCourseSubject().size() - 1) {
                    stringBuilder.append("、");
                } else {
                    stringBuilder.append("。");
                }
            }
            todayCourse.setText(stringBuilder);
        } else {
            todayCourseLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the honors section from badgeInfoBeanList and honorInfoList. Everything starts
     * hidden, and the empty placeholder appears only when both lists are null or empty.
     */
    private void refreshGlory() {
        badge1Layout.setVisibility(View.GONE);
        badge2Layout.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);

        if (badgeInfoBeanList == null || badgeInfoBeanList.size() == 0) {
            if (honorInfoList == null || honorInfoList.size() == 0) {
                emptyImg.setVisibility(View.VISIBLE);
                emptyStringLayout.setVisibility(View.VISIBLE);
            } else {
                emptyImg.setVisibility(View.GONE);
                emptyStringLayout.setVisibility(View.GONE);
            }
        } else {
            emptyImg.setVisibility(View.GONE);
            emptyStringLayout.setVisibility(View.GONE);
        }

        if (badgeInfoBeanList != null && badgeInfoBeanList.size() > 0) {
            // Type 1 fills the first badge slot and type 2 the second; other types are ignored,
            // and a later badge of the same type overwrites the earlier one's slot. Each click
            // handler captures its own badge, so getGloryData knows which list and rank to open.
            for (DiaryData.BadgeInfoBean badgeInfoBean : badgeInfoBeanList) {
                if (badgeInfoBean.getType() == 1) {
                    badge1Layout.setVisibility(View.VISIBLE);
                    Glide.with(this).load(badgeInfoBean.getImg()).into(badge1Img);
                    badge1Hint.setText(badgeInfoBean.getName());
                    badge1Layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getGloryData(badgeInfoBean);
                        }
                    });
                } else if (badgeInfoBean.getType() == 2) {
                    badge2Layout.setVisibility(View.VISIBLE);
                    Glide.with(this).load(badgeInfoBean.getImg()).into(badge2Img);
                    badge2Hint.setText(badgeInfoBean.getName());
                    badge2Layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getGloryData(badgeInfoBean);
                        }
                    });
                }
            }
        }

        // A fresh adapter is created on each refresh and kept in the field that onActivityResult
        // and the receiver use.
        if (honorInfoList != null && honorInfoList.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            adapter = new HonorAdapter(honorInfoList, this);
            listView.setAdapter(adapter);
        }
    }

    /**
     * Loads the whole screen in one request keyed by the user id. On code 0 it stores the recent,
     * day, badge and honor data, updates the month list, scrolls the calendar to the server's
     * current day, then redraws the chart, the day and the honors. initTotal runs even when
     * parsing yields null, where its own guard skips it.
     */
    public void diaryMainData() {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        if (getMainData != null) {
            getMainData.cancel();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getMainData = RestClient.getNewStudyApi().getDiaryMainData(requestBody);
        getMainData.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            diaryData = JSON.parseObject(baseResponse.getData(), DiaryData.class);
                            if (diaryData != null) {
                                recentDataBeanList = diaryData.getRecentData();
                                dayInfoBean = diaryData.getDayInfo();
                                badgeInfoBeanList = diaryData.getBadgeInfo();
                                honorInfoList = diaryData.getHonorInfo();

                                if (diaryData.getMonthData() != null) {
                                    monthListBeanList = diaryData.getMonthData().getMonthList();
                                    calendarView.update();
                                }

                                // curDay is parsed by DateUtil. Calendar.MONTH is zero-based, so +
                                // 1 gives the widget's 1-based month, matching the range set in
                                // onCreate.
                                Date date = DateUtil.String2Date(diaryData.getCurDay());
                                Calendar ca = Calendar.getInstance();
                                ca.setTime(date);
                                int year = ca.get(Calendar.YEAR);
                                int month = ca.get(Calendar.MONTH) + 1;
                                int day = ca.get(Calendar.DAY_OF_MONTH);
                                LogUtils.dTag("DiaryCalendar", "" + year + month + day);
                                calendarView.scrollToCalendar(year, month, day);

                                initChart();
                                initChooseDay();
                                refreshGlory();
                            }
                            initTotal();
                        } else {
                            // A non-zero code inside a successful body goes to dealResponse, and a
                            // non-2xx HTTP status goes to dealHttpResponse; every request in this
                            // class passes the same tag string.
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("memoryCheckIn", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A cancelled call also ends here. Returning first keeps cancellations from
                // onDestroy, or from a newer request of the same kind, off the dialog and silent.
                if (call.isCanceled()) return;
                remindDialog.dismiss();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Fetches the target settings. The dialog opens when the server reports isSetStandard == 2, or
     * whenever needShow is true: onCreate passes false, so only that server state prompts, while
     * the settings button passes true. The dialog receives !needShow, and its OK result goes to
     * setTarget.
     */
    public void getTargetForSt(final boolean needShow) {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        if (getTarget != null) {
            getTarget.cancel();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getTarget = RestClient.getNewStudyApi().getTargetForSet(requestBody);
        getTarget.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            targetForSet = JSON.parseObject(baseResponse.getData(), TargetForSet.class);

                            if (targetForSet != null) {
                                if (targetForSet.getIsSetStandard() == 2 || needShow) {
                                    new TargetSettingDialog(DiaryActivity.this, !needShow, targetForSet, new TargetSettingDialog.OnOkClickListener() {
                                        @Override
                                        public void onOkClick(final TargetForSet result) {
                                            setTarget(result);
                                        }
                                    }).show();
                                }
                            }

                        } else {
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("memoryCheckIn", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) return;
                remindDialog.dismiss();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Saves new targets, sending the score rate as a string with two decimals. The local dayTarget
     * values are replaced only after code 0. The day and month for the stored selected date are
     * then refetched and the target text and chart redrawn; the day section itself redraws when
     * getChooseDayData returns.
     */
    public void setTarget(final TargetForSet result) {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        if (setTarget != null) {
            setTarget.cancel();
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("useTime", result.getUseTime());
        jsonObject.put("topicNum", result.getTopicNum());
        jsonObject.put("scoreRate", DeviceUtil.getFloatString(result.getScoreRate(), 2));
        jsonObject.put("isSubjective", result.getIsSubjective());

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        setTarget = RestClient.getNewStudyApi().setTarget(requestBody);
        setTarget.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {

                            dayTarget.setTargetScoreRate(result.getScoreRate());
                            dayTarget.setTargetUseTime(result.getUseTime());
                            dayTarget.setTargetTopicNum(result.getTopicNum());

                            getChooseDayData(DateUtil.getDateString(today.getTimeInMillis(), "yyyy-MM-dd"));
                            getChooseMonthData(DateUtil.getDateString(today.getTimeInMillis(), "yyyy-MM"));
                            initTarget();
                            initChart();
                        } else {
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("memoryCheckIn", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) return;
                remindDialog.dismiss();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Replaces the chart data with the last dayCount days (7, 30, 60 or 90 from the buttons) and
     * redraws it in the current metric.
     */
    public void getRecentData(int dayCount) {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        if (getRecentData != null) {
            getRecentData.cancel();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("dayCount", dayCount);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getRecentData = RestClient.getNewStudyApi().getRecentData(requestBody);
        getRecentData.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            recentDataBeanList = JSON.parseArray(baseResponse.getData(), DiaryData.RecentDataBean.class);
                            initChart();
                        } else {
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("memoryCheckIn", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) return;
                remindDialog.dismiss();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Fetches one day by a yyyy-MM-dd string. A null parse result makes initChooseDay return
     * early, leaving the previous views in place.
     */
    public void getChooseDayData(String date) {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        if (getDayData != null) {
            getDayData.cancel();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("day", date);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getDayData = RestClient.getNewStudyApi().getChooseDayData(requestBody);
        getDayData.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            dayInfoBean = JSON.parseObject(baseResponse.getData(), DiaryData.DayInfoBean.class);
                            initChooseDay();
                        } else {
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("memoryCheckIn", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) return;
                remindDialog.dismiss();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Fetches one month by a yyyy-MM string without the loading dialog, so its callbacks never
     * dismiss it. It runs alongside getChooseDayData, which owns the dialog.
     */
    public void getChooseMonthData(String date) {
        if (getMonthData != null) {
            getMonthData.cancel();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("month", date);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getMonthData = RestClient.getNewStudyApi().getChooseMonthData(requestBody);
        getMonthData.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            DiaryData.MonthDataBean monthDataBean = JSON.parseObject(baseResponse.getData(), DiaryData.MonthDataBean.class);
                            if (monthDataBean != null) {
                                monthListBeanList = monthDataBean.getMonthList();
                                calendarView.update();
                            }
                        } else {
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("memoryCheckIn", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) return;
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * The request carries only the user id, so the server returns every badge list. The tapped
     * badge's type picks which list is serialized to JSON for BadgeDetailActivity: type 2 takes
     * the topic list, anything else the learn list. rank - 1 turns the 1-based rank into an index,
     * so rank 1 opens position 0.
     */
    public void getGloryData(DiaryData.BadgeInfoBean badgeInfoBean) {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        if (getBadgeData != null) {
            getBadgeData.cancel();
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getBadgeData = RestClient.getNewStudyApi().getAllGlory(requestBody);
        getBadgeData.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // Returns before touching the dialog or starting an activity if the screen is
                // already finishing.
                if (isFinishing()) {
                    return;
                }
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            AllGlory allGlory = JSON.parseObject(baseResponse.getData(), AllGlory.class);
                            if (allGlory == null) {
                                return;
                            }
                            if (badgeInfoBean.getType() == 2) {
                                BadgeDetailActivity.startInstanceActivity(DiaryActivity.this, JSON.toJSONString(allGlory.getTopicBadge()), badgeInfoBean.getRank() - 1);
                            } else {
                                BadgeDetailActivity.startInstanceActivity(DiaryActivity.this, JSON.toJSONString(allGlory.getLearnBadge()), badgeInfoBean.getRank() - 1);
                            }
                        } else {
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("memoryCheckIn", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (isFinishing()) {
                    return;
                }
                if (call.isCanceled()) return;
                remindDialog.dismiss();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }


    /**
     * On a prize broadcast, finds the honor whose id matches the "honorId" extra (0 when absent).
     * It fills in that honor's address by concatenating province, city, district and detail with
     * no separator, sets the name and phone, and refreshes the list, stopping at the first match.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Constant.ACTION_GET_PRIZE_DONE.equals(intent.getAction())) {
                Address address = (Address) intent.getSerializableExtra("address");
                int honorId = intent.getIntExtra("honorId", 0);
                if (honorInfoList != null) {
                    for (DiaryData.HonorInfo honorInfo : honorInfoList) {
                        if (honorInfo.getId() == honorId) {
                            honorInfo.setAddress(address.getProvince() + address.getCity() + address.getDistrict() + address.getDetail());
                            honorInfo.setUsername(address.getUsername());
                            honorInfo.setPhone(address.getPhone());
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
        }
    };

    /**
     * Redraws the trend chart from recentDataBeanList, dayTarget and currentChartType. The data is
     * cleared first, so with fewer than two entries the chart is left empty. Point i is entry i;
     * the solid filled line is the actual value and the dashed line is the flat target.
     */
    private void initChart() {
        chartView.setInteractive(true);
        chartView.setZoomEnabled(false);
        // Zoom is off and container scrolling is set to vertical, so the chart cooperates with the
        // enclosing NestedScrollView.
        chartView.setContainerScrollEnabled(true, ContainerScrollType.VERTICAL);

        List<PointValue> pointValues = new ArrayList<>();
        List<PointValue> target = new ArrayList<>();

        chartView.setLineChartData(null);
        if (recentDataBeanList != null && recentDataBeanList.size() >= 2) {
            // minScore starts high enough to be replaced by the first value. Both extremes include
            // the target, so the dashed line stays in view.
            int minScore = 9990;
            int maxScore = 0;

            List<AxisValue> axisValues = new ArrayList<>();

            for (int i = 0; i < recentDataBeanList.size(); i++) {
                DiaryData.RecentDataBean recentDataBean = recentDataBeanList.get(i);

                // Each x label reformats the day string from the yyyy-M-d pattern to month/day.
                axisValues.add(new AxisValue(i).setLabel(DateUtil.getDateString(recentDataBean.getDay(), "yyyy-M-d", "M/d")));
                int score;
                int t;
                if (currentChartType == 1) {
                    score = recentDataBean.getUseTime();
                    t = dayTarget.getTargetUseTime();
                } else if (currentChartType == 2) {
                    score = recentDataBean.getTopicNum();
                    t = dayTarget.getTargetTopicNum();
                } else {
                    // Rates are fractions, so they are scaled to whole percents and truncated;
                    // 0.756 plots as 75.
                    score = (int) (recentDataBean.getScoreRate() * 100);
                    t = (int) (dayTarget.getTargetScoreRate() * 100);
                }
                pointValues.add(new PointValue(i, score));
                target.add(new PointValue(i, t));
                maxScore = Math.max(maxScore, Math.max(score, t));
                minScore = Math.min(minScore, Math.min(score, t));
            }


            MyLog.d("DiaryChart", "minScore=" + minScore + "  maxScore=" + maxScore);
            // When the spread between the extremes is 5 or more, the padding is at least 1 and
            // both ends are padded by 20% of the spread. Otherwise the axis runs from 0 to 1.5
            // times the maximum, or from 0 to 1 when everything is zero. Values from 20 to 120
            // give padding 20 and a range of 0 to 140; a flat 60 gives 0 to 90.
            int range = maxScore - minScore;

            int min = 0;
            int max = maxScore != 0 ? (int) (maxScore * 1.5) : 1;
            int paddingY = (int) (range * 0.2);
            if (paddingY > 0) {
                min = minScore - paddingY;
                max = maxScore + paddingY;
            }

            Axis axisXBottom = new Axis();
            axisXBottom.setValues(axisValues);
            axisXBottom.setHasSeparationLine(false);

            Line line = new Line(pointValues)
                    .setColor(Color.parseColor("#1A8FF6"))
                    .setCubic(true)
                    .setFilled(true)
                    .setHasGradientToTransparent(true)
                    .setHasPoints(false)
                    .setStrokeWidth(DeviceUtil.px2dp(this, 4))
                    .setAreaTransparency(50)
                    .setHasLabels(false);

            Line line2 = new Line(target)
                    .setColor(getResources().getColor(R.color.orange2e))
                    .setHasLabels(false)
                    .setHasPoints(false)
                    .setStrokeWidth(DeviceUtil.px2dp(this, 1));
            line2.setPathEffect(new DashPathEffect(new float[]{5, 5}, 0));

            List<Line> lines = new ArrayList<>();
            lines.add(line);
            lines.add(line2);

            LineChartData data = new LineChartData();
            data.setAxisXBottom(axisXBottom);
            data.setLines(lines);
            chartView.setLineChartData(data);

            // Horizontal margin in x units, so the first and last points are not drawn on the
            // edges. It is 29dp per step times the number of steps, divided by the screen width
            // less px2dp(20). With 7 points on a 1080px screen at density 3, that is 87 * 6 /
            // about 1073, roughly 0.49, so x runs from about -0.49 to 6.49.
            float left = (float) DeviceUtil.dp2px(this, 29) * (recentDataBeanList.size() - 1) / (DeviceUtil.getScreenWidth(this) - DeviceUtil.px2dp(this, 20));
            Viewport baseViewport = chartView.getMaximumViewport();
            baseViewport.bottom = min;
            baseViewport.top = max;
            baseViewport.left = -left;
            baseViewport.right = recentDataBeanList.size() - 1 + left;

            MyLog.d("DiaryChart", "min=" + min + " max=" + max);
            // The same viewport is set as both current and maximum, so the visible window equals
            // the allowed one.
            chartView.setCurrentViewport(baseViewport);
            chartView.setMaximumViewport(baseViewport);
        }
    }

    /**
     * Builds the share image by drawing five bitmaps top to bottom on one canvas: user header,
     * record view, share view, calendar, then bottom banner. Each piece starts where the previous
     * one ends, except the record view, so the total height is the sum less transHeight. The views
     * must already be laid out, since a zero width or height makes Bitmap.createBitmap throw.
     * Returns at once if a share dialog is showing.
     */
    public void createContentImage() {
        if (mShareDialog != null && mShareDialog.isShowing()) {
            return;
        }
        ShareBottomView shareBottomView = new ShareBottomView(this);
        Bitmap topViewBitmap = shareTopView.createViewImage();
        Bitmap bottomViewBitmap = createRecordViewImage();
        Bitmap shareViewBitmap = createShareViewImage();
        Bitmap shareBottomViewBitmap = shareBottomView.createViewImage();
        // the record view overlaps the header by 80dp
        int transHeight = DeviceUtil.dp2px(this, 80);
        Bitmap calendarViewBitmap = createCalendarViewImage();
        Bitmap resultBitmap = Bitmap.createBitmap(shareView.getWidth(), shareView.getHeight() + shareBottomViewBitmap.getHeight() + calendarViewBitmap.getHeight() + topViewBitmap.getHeight() + bottomViewBitmap.getHeight() - transHeight, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(resultBitmap);
        // ARGB_4444 uses two bytes per pixel; the background colour fills any area the pieces
        // leave uncovered.
        canvas.drawColor(ContextCompat.getColor(this, R.color.background_gray2));
        canvas.drawBitmap(topViewBitmap, 0, 0, null);
        canvas.drawBitmap(bottomViewBitmap, 0, topViewBitmap.getHeight() - transHeight, null);
        canvas.drawBitmap(shareViewBitmap, 0, topViewBitmap.getHeight() - transHeight + bottomViewBitmap.getHeight(), null);
        canvas.drawBitmap(calendarViewBitmap, 0, topViewBitmap.getHeight() - transHeight + bottomViewBitmap.getHeight() + shareViewBitmap.getHeight(), null);
        canvas.drawBitmap(shareBottomViewBitmap, 0, topViewBitmap.getHeight() - transHeight + bottomViewBitmap.getHeight() + shareViewBitmap.getHeight() + calendarViewBitmap.getHeight(), null);
        resultBitmap = Bitmap.createBitmap(resultBitmap, 0, 0, resultBitmap.getWidth(), resultBitmap.getHeight());
        // The combined bitmap is saved to storage and recycled once written. Only its path goes
        // into the ShareBean, which onActivityResult reuses for request code 1012.
        String localPath = FileUtil.saveBitmapToSDCard(this, resultBitmap);
        resultBitmap.recycle();
        shareBean = new ShareBean(ShareDialog.typeImg);
        shareBean.filePath = localPath;
        mShareDialog = new ShareDialog(this, shareBean);
        mShareDialog.show();
    }

    /**
     * Draws the calendar container at its measured width, cropped to a height reduced by the rows
     * that refreshTodayLayoutMargin covers. Because draw starts at the top, the bottom rows are
     * cut off: a 1200px container collapsed at density 3 becomes 300px.
     */
    public Bitmap createCalendarViewImage() {
        int contentHeight = ll_share_calendar.getMeasuredHeight();
        // leave out the calendar rows hidden behind the day layout
        contentHeight -= isColls ? DeviceUtil.dp2px(this, 50) * 6 : DeviceUtil.dp2px(this, 50);
        Bitmap bitmap = Bitmap.createBitmap(ll_share_calendar.getMeasuredWidth(), contentHeight, Bitmap.Config.ARGB_4444);
        android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
        ll_share_calendar.draw(canvas);
        return bitmap;
    }

    /**
     * Draws the record view at its measured size; createContentImage places the result 80dp up
     * into the header.
     */
    public Bitmap createRecordViewImage() {
        int contentHeight = fl_record.getMeasuredHeight();
        Bitmap bitmap = Bitmap.createBitmap(fl_record.getMeasuredWidth(), contentHeight, Bitmap.Config.ARGB_4444);
        android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
        fl_record.draw(canvas);
        return bitmap;
    }

    /**
     * Draws shareView at its measured size for the middle of the share image.
     */
    public Bitmap createShareViewImage() {
        int contentHeight = shareView.getMeasuredHeight();
        Bitmap bitmap = Bitmap.createBitmap(shareView.getMeasuredWidth(), contentHeight, Bitmap.Config.ARGB_4444);
        android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
        shareView.draw(canvas);
        return bitmap;
    }
}
