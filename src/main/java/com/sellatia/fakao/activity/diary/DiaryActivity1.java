/*
 * Shows a study diary screen. It covers daily targets, cumulative totals, one selected day's
 * progress against its targets, line charts of recent days, a month calendar, and badges and
 * honors. It can also compose shareable images from all of these. onCreate reads the day's targets
 * from the launching intent, and initView binds views and starts the target check and the main
 * data request. The main response fills the shared fields (recent lists, day info, badges, honors,
 * month list), which initChart, initReciteChart, initChooseDay, refreshGlory and initTotal then
 * render. Calendar taps, range labels and target edits refetch only their own slice and redraw it.
 * Share runs createContentImage three times on a worker thread and opens a preview once three
 * image paths exist.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.sellatia.fakao.dialog.TargetSettingDialog;
import com.sellatia.fakao.entry.Address;
import com.sellatia.fakao.entry.AllGlory;
import com.sellatia.fakao.entry.DiaryData;
import com.sellatia.fakao.entry.HomeData;
import com.sellatia.fakao.entry.TargetForSet;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.Config;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.FileUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.ShareUtil;
import com.sellatia.fakao.widget.CustomListView;
import com.sellatia.fakao.widget.RoundProgressBar;
import com.sellatia.fakao.widget.ShareBottomView;
import com.sellatia.fakao.widget.ShareTopUserHeaderView;
import com.sellatia.fakao.widget.ShareTotalDataView;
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

public class DiaryActivity1 extends BaseActivity {
  /**
   * Daily goals received from the launching intent. Every target label, progress maximum, reach
   * icon and dashed chart line reads it, and a successful setTarget overwrites its fields.
   */
  HomeData.DayTarget dayTarget;
  /**
   * Data for the day currently selected, from the main response or getChooseDayData. initChooseDay
   * returns without drawing while it is null, and a diary result from onActivityResult writes into
   * it.
   */
  DiaryData.DayInfoBean dayInfoBean;
  /**
   * Last target settings fetched by getTargetForSt, handed to the setting dialog.
   */
  TargetForSet targetForSet;
  /**
   * Whole main response. initTotal and createRecordViewImage read its totals, and initTotal does
   * nothing until it is set.
   */
  DiaryData diaryData;
  List<DiaryData.RecentDataBean> recentDataBeanList;
  /**
   * Static so it can be reached without an instance of this activity. Both diaryMainData and
   * getChooseMonthData replace it and then call calendarView.update() to redraw the month.
   */
  public static List<DiaryData.MonthDataBean.MonthListBean> monthListBeanList;
  List<DiaryData.BadgeInfoBean> badgeInfoBeanList;
  List<DiaryData.HonorInfo> honorInfoList;
  List<DiaryData.RecitationRecentDataBean> recentReciteDataBeanList;
  ImageView arrow;
  CalendarLayout calendarLayout;
  CalendarView calendarView;
  TextView currentDate;
  ImageView foreMonth;
  ImageView nextMonth;
  View titleLayout;
  TextView titleBg;
  TextView targetTime;
  TextView targetNum;
  TextView targetPercent;
  View reciteTargetView;
  TextView reciteTargetTime;
  TextView reciteTargetNum;
  LinearLayout reciteStudyDataView;
  LinearLayout recite_study_data_view;
  LineChartView chartView;
  LineChartView reciteChartView;
  TextView chartTime;
  TextView chartNum;
  TextView chartPercent;
  TextView day7;
  TextView day30;
  TextView day60;
  TextView day90;

  View reciteLayout;
  TextView reciteChartTime;
  TextView reciteChartNum;
  TextView reciteDay7;
  TextView reciteDay30;
  TextView reciteDay60;
  TextView reciteDay90;
  TextView chooseDate;
  ImageView todayTimeIc;
  ImageView todayNumIc;
  ImageView todayPercentIc;
  ImageView todayReciteTimeIc;
  ImageView todayReciteNumIc;
  TextView earliestTime;
  TextView todayTotalTime;
  TextView todayCourse;
  TextView emptyDiary;
  TextView writeDiary;
  TextView diaryContent;
  TextView checkAll;
  ImageView timeImg;
  ImageView numImg;
  ImageView percentImg;
  ImageView reciteTimeImg;
  ImageView reciteNumImg;
  TextView todayTime;
  TextView todayNum;
  TextView todayPercent;
  TextView todayReciteTime;
  TextView todayReciteNum;
  TextView reciteCategory;
  RoundProgressBar timeProgress;
  RoundProgressBar numProgress;
  RoundProgressBar percentProgress;
  RoundProgressBar reciteTimeProgress;
  RoundProgressBar reciteNumProgress;
  View todayCourseLayout;
  View diaryContentLayout;
  View emptyDiaryLayout;
  View chooseDayLayout;
  View badge1Layout, badge2Layout;
  ImageView badge1Img, badge2Img;
  TextView badge1Hint, badge2Hint;
  CustomListView listView;
  View emptyImg, emptyStringLayout;
  View scrollContent;
  View targetLayout;
  View shareView;
  View ll_share_calendar;
  View fl_record;
  LinearLayout study_layout_0;
  LinearLayout study_layout_1;
  LinearLayout study_layout_2;
  LinearLayout study_layout_3;
  LinearLayout study_layout_4;
  LinearLayout study_layout_5;
  LinearLayout studyDataView;
  NestedScrollView scrollview;

  /**
   * Worker that builds the share images. The share tap is ignored while it is still alive.
   */
  Thread createShareThread;
  /**
   * Each request handle is kept so that a new request of the same kind cancels the previous one,
   * and onDestroy cancels all of them.
   */
  Call<BaseResponse> getMainData, getTarget, setTarget;
  Call<BaseResponse> getDayData, getMonthData, getBadgeData;
  Call<BaseResponse> getRecentData;
  Call<BaseResponse> getRecentReciteData;
  HonorAdapter adapter;
  /**
   * True while the calendar is collapsed. It flips on each arrow tap and decides both the negative
   * top margin in refreshTodayLayoutMargin and the height cut in createCalendarViewImage.
   */
  boolean isColls;
  /**
   * Date the screen is showing. It starts as now, follows every calendar selection, and is used by
   * setTarget to refetch that day and month.
   */
  Calendar today;
  /**
   * Type the study chart draws, set only by its own labels.
   */
  int currentChartType = 1; //1：时长 2：题量 3：正确率
  /**
   * Type the recite chart draws, set only by its own labels.
   */
  int currentReciteChartType = 1; //1：时长 2：题量
  /**
   * Read when request code 1012 returns: it is shared only when set and its filePath is non-empty.
   */
  ShareBean shareBean;

  /**
   * Packs dayTarget as a serializable extra under "dayTarget", which onCreate reads back.
   * initTarget dereferences it straight away, so callers must pass a non-null target.
   */
  public static void startInstanceActivity(Context context, HomeData.DayTarget dayTarget){
    Intent intent = new Intent(context, DiaryActivity1.class);
    intent.putExtra("dayTarget", dayTarget);
    context.startActivity(intent);
  }

  /**
   * setContentView must run before initView, because initView looks up every view in that layout.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_diary_1);
    dayTarget = (HomeData.DayTarget)getIntent().getSerializableExtra("dayTarget");
    initView();
  }


  /**
   * Binds all views, shows the recitation target and chart only for the Fashuo app type, and sets
   * up the calendar, the status bar and the fading title. Afterwards it draws the targets, checks
   * whether targets must be set, requests the main data and registers the prize receiver.
   */
  private void initView(){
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
    reciteTargetView = findViewById(R.id.recite_target_layout);
    reciteTargetTime = findViewById(R.id.recite_target_time);
    reciteTargetNum = findViewById(R.id.recite_target_num);
    // Recitation goals exist only in the Fashuo app type. initTarget, initChooseDay and setTarget
    // check the same condition.
    if (Config.getCurrentAppType() == Config.typeFashuo){
      reciteTargetView.setVisibility(View.VISIBLE);
    }else {
      reciteTargetView.setVisibility(View.GONE);
    }
    //===学习专项
    recite_study_data_view = findViewById(R.id.recite_study_data_view);
    study_layout_0 = findViewById(R.id.study_layout);
    study_layout_1 = findViewById(R.id.study_layout_1);
    study_layout_2 = findViewById(R.id.study_layout_2);
    study_layout_3 = findViewById(R.id.study_layout_3);
    study_layout_4 = findViewById(R.id.study_layout_4);
    study_layout_5 = findViewById(R.id.study_layout_5);
    studyDataView = findViewById(R.id.study_data_view);
    reciteStudyDataView = findViewById(R.id.recite_study_data_view);
    chartView = findViewById(R.id.chart);
    chartTime = findViewById(R.id.chart_time);
    chartNum = findViewById(R.id.chart_num);
    chartPercent = findViewById(R.id.chart_percent);
    day7 = findViewById(R.id.day7);
    day30 = findViewById(R.id.day30);
    day60 = findViewById(R.id.day60);
    day90 = findViewById(R.id.day90);

    //===背题专项
    reciteLayout = findViewById(R.id.recite_layout);
    if (Config.getCurrentAppType() == Config.typeFashuo){
      reciteLayout.setVisibility(View.VISIBLE);
    }else {
      reciteLayout.setVisibility(View.GONE);
    }
    reciteChartView = findViewById(R.id.recite_chart);
    reciteChartTime = findViewById(R.id.recite_chart_time);
    reciteChartNum = findViewById(R.id.recite_chart_num);
    reciteDay7 = findViewById(R.id.recite_day7);
    reciteDay30 = findViewById(R.id.recite_day30);
    reciteDay60 = findViewById(R.id.recite_day60);
    reciteDay90 = findViewById(R.id.recite_day90);
    chooseDate = findViewById(R.id.choose_date);
    todayTimeIc = findViewById(R.id.today_time_ic);
    todayNumIc = findViewById(R.id.today_num_ic);
    todayPercentIc = findViewById(R.id.today_percent_ic);
    todayReciteTimeIc = findViewById(R.id.today_recite_time_ic);
    todayReciteNumIc = findViewById(R.id.today_recite_num_ic);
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
    reciteTimeImg = findViewById(R.id.big_recite_time_img);
    reciteNumImg = findViewById(R.id.big_recite_num_img);
    todayTime = findViewById(R.id.my_time);
    todayNum = findViewById(R.id.my_num);
    todayPercent = findViewById(R.id.my_percent);
    todayReciteTime = findViewById(R.id.my_recite_time);
    todayReciteNum = findViewById(R.id.my_recite_num);
    reciteCategory = findViewById(R.id.recite_category_tv);
    timeProgress = findViewById(R.id.time_progress);
    numProgress = findViewById(R.id.num_progress);
    percentProgress = findViewById(R.id.percent_progress);
    reciteTimeProgress = findViewById(R.id.recite_time_progress);
    reciteNumProgress = findViewById(R.id.recite_num_progress);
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
    // Calendar months are zero-based, hence the +1. The allowed range runs from 2020-02-01 to the
    // last day of the current month, so later months cannot be reached.
    calendarView.setRange(2020, 2, 1, today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.getActualMaximum(Calendar.DATE));
    currentDate.setText(DateUtil.getDateString(today.getTimeInMillis(),"yyyy年M月"));
    calendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
      @Override
      public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendar) {

      }

      // A selection updates the month header, then refetches that day's data and that month's
      // marks. It recomputes the margin, shows the chosen date and finally moves today to the
      // selection so later target edits refetch the same day.
      @Override
      public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {
        currentDate.setText(String.format("%s年%s月", calendar.getYear(), calendar.getMonth()));
        DiaryActivity1.this.getChooseDayData(DateUtil.getDateString(calendar.getTimeInMillis(), "yyyy-MM-dd"));
        refreshTodayLayoutMargin();
        DiaryActivity1.this.getChooseMonthData(DateUtil.getDateString(calendar.getTimeInMillis(), "yyyy-MM"));
        chooseDate.setText(DateUtil.getDateString(calendar.getTimeInMillis(), "yyyy年M月d日"));
        // clear() drops every field before the new time is set, so nothing from the previous date
        // remains.
        today.clear();
        today.setTimeInMillis(calendar.getTimeInMillis());
      }
    });
    // From Android M the status bar is made transparent and content draws under it. The title and
    // target areas get top padding equal to its height, and the title background grows by the same
    // amount.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
      setStatusBarFullTransparent(true);
      titleLayout.setPadding(0, DeviceUtil.getStatusHeight(this), 0, 0);
      targetLayout.setPadding(0, DeviceUtil.getStatusHeight(this), 0, 0);
      ViewGroup.LayoutParams layoutParams = titleBg.getLayoutParams();
      layoutParams.height = DeviceUtil.getStatusHeight(this) + getResources().getDimensionPixelOffset(R.dimen.title_height);
      titleBg.setLayoutParams(layoutParams);
      // Title height including the status bar on M and later, otherwise only the title dimension.
      titleHeight = getResources().getDimensionPixelSize(R.dimen.title_height) + DeviceUtil.getStatusHeight(this);
    }else {
      titleHeight = getResources().getDimensionPixelSize(R.dimen.title_height);
    }
    // Fades the title background in over the first 48dp of scroll. At density 3 the limit is
    // 144px, so scrollY 72 gives alpha 0.5, 0 gives 0, and 144 or more gives 1.
    scrollview.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
      @Override
      public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        int maxHeight = DeviceUtil.dp2px(DiaryActivity1.this, 48);
        if (Math.abs(scrollY) <= 0){
          titleBg.setAlpha(0);
        }else if (Math.abs(scrollY) < maxHeight){
          titleBg.setAlpha(Math.abs(scrollY)/(float)maxHeight);
        }else {
          titleBg.setAlpha(1);
        }
      }
    });

    // Starts collapsed. refreshTodayLayoutMargin below relies on this value to set the matching
    // margin.
    isColls = true;
    chooseDate.setText(DateUtil.getDateString(Calendar.getInstance().getTimeInMillis(), "yyyy年M月d日"));
    // Draws the intent's targets at once. getTargetForSt(false) opens the setting dialog only if
    // the server reports isSetStandard == 2.
    initTarget();
    getTargetForSt(false);
    diaryMainData();
    // Listens for prize-done broadcasts. The matching unregister is in onDestroy.
    IntentFilter filter = new IntentFilter(Constant.ACTION_GET_PRIZE_DONE);
    LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    refreshTodayLayoutMargin();
    // Header view used as the top of every share image. It must exist before createContentImage
    // runs.
    shareTopView = new ShareTopUserHeaderView(this);
  }

  /**
   * On a prize-done broadcast, finds the honor whose id equals honorId (0 if the extra is absent).
   * It stores the address as province + city + district + detail plus name and phone, refreshes
   * the list, and stops at the first match. Nothing happens before the honor list has loaded.
   */
  BroadcastReceiver receiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (Constant.ACTION_GET_PRIZE_DONE.equals(intent.getAction())){
        Address address = (Address) intent.getSerializableExtra("address");
        int honorId = intent.getIntExtra("honorId", 0);
        if (honorInfoList != null){
          for (DiaryData.HonorInfo honorInfo : honorInfoList){
            if (honorInfo.getId() == honorId){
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
   * Cancelling each request makes its onFailure see isCanceled() and return, so a closed screen is
   * not touched by late callbacks.
   */
  @Override
  protected void onDestroy() {
    LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    if (getMainData != null){
      getMainData.cancel();
    }
    if (getTarget != null){
      getTarget.cancel();
    }
    if (setTarget != null){
      setTarget.cancel();
    }
    if (getDayData != null){
      getDayData.cancel();
    }
    if (getMonthData != null){
      getMonthData.cancel();
    }
    if (getBadgeData != null){
      getBadgeData.cancel();
    }
    if (getRecentData != null){
      getRecentData.cancel();
    }
    if (getRecentReciteData != null){
      getRecentReciteData.cancel();
    }
    super.onDestroy();
  }

  /**
   * Click handler for views that name it in the layout, dispatched by view id. Range labels
   * highlight themselves and reload one chart's data. Chart-type labels set the type, redraw the
   * chart and restyle the labels.
   */
  public void onDiaryClick(View view){
    switch (view.getId()){
      case R.id.back:
        onBackPressed();
        break;
      case R.id.fore_month:
        calendarView.scrollToPre(true);
        break;
      case R.id.next_month:
        calendarView.scrollToNext(true);
        break;
      case R.id.arrow:
        // Expand when collapsed, shrink when expanded. Then the flag flips and the arrow icon and
        // hidden-margin follow the new state.
        if (isColls){
          calendarLayout.expand();
        }else {
          calendarLayout.shrink();
        }
        isColls = !isColls;
        arrow.setImageResource(isColls ? R.drawable.arrow_down : R.drawable.arrow_up);
        refreshTodayLayoutMargin();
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
      case R.id.recite_day7:
        reCheckReciteDay(reciteDay7);
        getRecentReciteData(7);
        break;
      case R.id.recite_day30:
        reCheckReciteDay(reciteDay30);
        getRecentReciteData(30);
        break;
      case R.id.recite_day60:
        reCheckReciteDay(reciteDay60);
        getRecentReciteData(60);
        break;
      case R.id.recite_day90:
        reCheckReciteDay(reciteDay90);
        getRecentReciteData(90);
        break;
      // The type must be set before initChart, which reads it to pick the plotted value and the
      // target line.
      case R.id.chart_time:
        currentChartType = 1;
        initChart();
        resetChartType();
        break;
      case R.id.recite_chart_time:
        currentReciteChartType = 1;
        initReciteChart();
        resetReciteChartType();
        break;
      case R.id.chart_num:
        currentChartType = 2;
        initChart();
        resetChartType();
        break;
      case R.id.recite_chart_num:
        currentReciteChartType = 2;
        initReciteChart();
        resetReciteChartType();
        break;
      case R.id.chart_percent:
        currentChartType = 3;
        initChart();
        resetChartType();
        break;
      case R.id.target_setting:
        getTargetForSt(true);
        break;
      // Both entries open the diary editor with the current targets, the selected day's data and
      // the displayed date text.
      case R.id.check_all:
      case R.id.write_diary:
        WriteDiaryActivity.startInstanceActivity(this, dayTarget, dayInfoBean, chooseDate.getText().toString());
        break;
      case R.id.check_glory:
      case R.id.check_glory2:
        HonorActivity.startInstanceActivity(this);
        break;
      // Image building runs off the main thread. If a previous build thread is still running, the
      // tap is dropped so two builds never share filePaths.
      case R.id.share:
        if (createShareThread != null && createShareThread.isAlive()){
          break;
        }
        createShareThread = new Thread(new Runnable() {
          @Override
          public void run() {
            createShare();
          }
        });
        createShareThread.start();
        break;
    }
  }

  /**
   * Runs on the worker thread, so dialog calls are posted to the UI thread. It builds three images
   * in a fixed order: study plus recite, study only, then recite only. The preview opens only if
   * all three paths were added, and then the loading dialog is dismissed first.
   */
  private void createShare(){
    DiaryActivity1.this.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (!remindDialog.isShowing()){
          remindDialog.show();
        }
      }
    });
    // Cleared first so the count check below sees only this run's three images.
    filePaths.clear();
    createContentImage(true, true);
    createContentImage(true, false);
    createContentImage(false, true);
    if (filePaths.size() == 3){
      DiaryActivity1.this.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          if (DiaryActivity1.this.remindDialog.isShowing()){
            DiaryActivity1.this.remindDialog.dismiss();
          }
        }
      });
      ShareDiaryPreviewActivity.startInstanceActivity(this, filePaths);
    }
  }

  /**
   * Handles three request codes. 1043 stores a returned diary text on the selected day and redraws
   * it, 1036 passes a JSON address to the honor adapter, and 1012 shares shareBean's image to the
   * returned id.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == Activity.RESULT_OK){
      if (requestCode == 1043){
        // Ignored when no day is loaded, since there is nowhere to keep the text.
        String diary = data.getStringExtra("diary");
        if (dayInfoBean != null){
          dayInfoBean.setDiary(diary);
          initChooseDay();
        }
      }
      if (requestCode == 1036){
        String addressString = data.getStringExtra("address");
        // The address comes back as a JSON string and is parsed with GsonUtils, unlike the
        // fastjson parsing used for responses.
        Address address = GsonUtils.fromJson(addressString, Address.class);
        if (adapter != null){
          adapter.setAddress(address);
        }
      }
      if (requestCode == 1012){
        String cid = data.getStringExtra("id");
        if (shareBean != null){
          if (!TextUtils.isEmpty(shareBean.filePath)){
            ShareUtil.shareImg2Group(DiaryActivity1.this, cid, shareBean);
          }
        }else {
          MyApplication.getMyApplication().toast("分享异常，请重试", Toast.LENGTH_SHORT);
        }
      }
    }
  }

  /**
   * Pulls the day section up under the calendar by the height of its hidden rows, with rows taken
   * as 50dp. Collapsed hides six rows and expanded one, so at density 3 the margin is -900px or
   * -150px. The delayed post redraws the content a second later and logs its measured height.
   */
  private void refreshTodayLayoutMargin(){
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)chooseDayLayout.getLayoutParams();
    if (isColls){
      layoutParams.topMargin = -DeviceUtil.dp2px(this, 50) * 6;
    }else{
      layoutParams.topMargin = -DeviceUtil.dp2px(this, 50);
    }
    chooseDayLayout.setLayoutParams(layoutParams);

    scrollContent.postDelayed(new Runnable() {
      @Override
      public void run() {
        scrollContent.postInvalidate();
        MyLog.d("kdr", "scrollContent height=" + scrollContent.getMeasuredHeight());

      }
    }, 1000);
  }

  /**
   * Resets all four study range labels to gray with no background and then highlights only the
   * target, so exactly one looks chosen.
   */
  private void reCheckDay(TextView target){
    day7.setTextColor(getResources().getColor(R.color.gray999999));
    day30.setTextColor(getResources().getColor(R.color.gray999999));
    day60.setTextColor(getResources().getColor(R.color.gray999999));
    day90.setTextColor(getResources().getColor(R.color.gray999999));
    day7.setBackground(null);
    day30.setBackground(null);
    day60.setBackground(null);
    day90.setBackground(null);
    target.setTextColor(getResources().getColor(R.color.text_blue));
    target.setBackgroundResource(R.drawable.shape_round22_border_text_blue);
  }

  /**
   * Same single-choice highlight as reCheckDay, for the recitation range labels.
   */
  private void reCheckReciteDay(TextView target){
    reciteDay7.setTextColor(getResources().getColor(R.color.gray999999));
    reciteDay30.setTextColor(getResources().getColor(R.color.gray999999));
    reciteDay60.setTextColor(getResources().getColor(R.color.gray999999));
    reciteDay90.setTextColor(getResources().getColor(R.color.gray999999));
    reciteDay7.setBackground(null);
    reciteDay30.setBackground(null);
    reciteDay60.setBackground(null);
    reciteDay90.setBackground(null);
    target.setTextColor(getResources().getColor(R.color.text_blue));
    target.setBackgroundResource(R.drawable.shape_round22_border_text_blue);
  }

  /**
   * Each label gets its pressed icon, dark bold text when it matches currentChartType, and the
   * grey normal look otherwise.
   */
  private void resetChartType(){
     /*时长*/
    Drawable timeDrawable = getResources().getDrawable(currentChartType == 1 ? R.drawable.diary_time_p : R.drawable.diary_time_n);
    chartTime.setTextColor(getResources().getColor(currentChartType == 1 ? R.color.text_dark : R.color.grayc9));
    chartTime.setTypeface(Typeface.defaultFromStyle(currentChartType == 1 ? Typeface.BOLD : Typeface.NORMAL));
    // setCompoundDrawables uses the drawable's own bounds, so they are set to its minimum size
    // first or the icon would draw with no size.
    timeDrawable.setBounds(0, 0, timeDrawable.getMinimumWidth(), timeDrawable.getMinimumHeight());
    chartTime.setCompoundDrawables(timeDrawable, null, null , null );
      /*题量*/
    Drawable numDrawable = getResources().getDrawable(currentChartType == 2 ? R.drawable.diary_done_num_p : R.drawable.diary_done_num_n);
    chartNum.setTextColor(getResources().getColor(currentChartType == 2 ? R.color.text_dark : R.color.grayc9));
    chartNum.setTypeface(Typeface.defaultFromStyle(currentChartType == 2 ? Typeface.BOLD : Typeface.NORMAL));
    numDrawable.setBounds(0, 0, numDrawable.getMinimumWidth(), numDrawable.getMinimumHeight());
    chartNum.setCompoundDrawables(numDrawable, null, null , null );
      /*正确率*/
    Drawable percentDrawable = getResources().getDrawable(currentChartType == 3 ? R.drawable.diary_percent_p : R.drawable.diary_percent_n);
    chartPercent.setTextColor(getResources().getColor(currentChartType == 3 ? R.color.text_dark : R.color.grayc9));
    chartPercent.setTypeface(Typeface.defaultFromStyle(currentChartType == 3 ? Typeface.BOLD : Typeface.NORMAL));
    percentDrawable.setBounds(0, 0, percentDrawable.getMinimumWidth(), percentDrawable.getMinimumHeight());
    chartPercent.setCompoundDrawables(percentDrawable, null, null , null );
  }

  /**
   * Same styling as resetChartType for the two recitation labels, keyed on currentReciteChartType.
   */
  private void resetReciteChartType(){
    /*时长*/
    Drawable timeDrawable = getResources().getDrawable(currentReciteChartType == 1 ? R.drawable.diary_time_p : R.drawable.diary_time_n);
    reciteChartTime.setTextColor(getResources().getColor(currentReciteChartType == 1 ? R.color.text_dark : R.color.grayc9));
    reciteChartTime.setTypeface(Typeface.defaultFromStyle(currentReciteChartType == 1 ? Typeface.BOLD : Typeface.NORMAL));
    timeDrawable.setBounds(0, 0, timeDrawable.getMinimumWidth(), timeDrawable.getMinimumHeight());
    reciteChartTime.setCompoundDrawables(timeDrawable, null, null , null );
      /*题量*/
    Drawable numDrawable = getResources().getDrawable(currentReciteChartType == 2 ? R.drawable.diary_done_num_p : R.drawable.diary_done_num_n);
    reciteChartNum.setTextColor(getResources().getColor(currentReciteChartType == 2 ? R.color.text_dark : R.color.grayc9));
    reciteChartNum.setTypeface(Typeface.defaultFromStyle(currentReciteChartType == 2 ? Typeface.BOLD : Typeface.NORMAL));
    numDrawable.setBounds(0, 0, numDrawable.getMinimumWidth(), numDrawable.getMinimumHeight());
    reciteChartNum.setCompoundDrawables(numDrawable, null, null , null );
  }

  /**
   * Writes the goals into the header labels. The score rate is a fraction shown as a whole
   * percent, so 0.85 becomes "85%" and the doubled % prints one literal sign.
   */
  private void initTarget(){
    targetTime.setText(String.format("学习时长：%s分钟" , dayTarget.getTargetUseTime()));
    targetNum.setText(String.format("做题：%s道", dayTarget.getTargetTopicNum()));
    targetPercent.setText(String.format("做题得分率：%s%%", DeviceUtil.getFloatString(dayTarget.getTargetScoreRate() * 100, 0)));
    if (Config.getCurrentAppType() == Config.typeFashuo){
      reciteTargetTime.setText(String.format("背诵时长：%s分钟" , dayTarget.getRecitationLearnTime()));
      reciteTargetNum.setText(String.format("背题：%s道", dayTarget.getRecitationTopicNum()));
    }
  }

  /**
   * Fills the cumulative-total cells and returns at once while totals are missing. The (false,
   * false) mode inflates a new cell into each of study_layout_0 to 5. The study-only and
   * recite-only modes only rewrite the first child of the first three or two containers, so they
   * need that mode to have run first. (true, true) matches no branch and only makes the block
   * visible.
   */
  private void initTotal(boolean isStudyOnly, boolean isReciteOnly){
    if (diaryData == null || diaryData.getTotalInfo() == null){
      return;
    }
    recite_study_data_view.setVisibility(View.VISIBLE);
    if (!isStudyOnly && !isReciteOnly){
      for (int i = 0; i < 6; i ++){
      View view;
        switch (i) {
          case 0:
            view = LayoutInflater.from(getContext()).inflate(R.layout.layout_diary_study_data, study_layout_0, false);
            TextView tv0_count = view.findViewById(R.id.count_tv);
            TextView tv0_unit = view.findViewById(R.id.unit_tv);
            TextView tv0_type = view.findViewById(R.id.type_tv);
            // The first cell is the sum of study time and recitation time, for example 120 + 30 =
            // 150 minutes.
            tv0_count.setText(String.valueOf(diaryData.getTotalInfo().getTotalUseTime() + diaryData.getTotalInfo().getRecitationTotStudyTime()));
            tv0_unit.setText("分钟");
            tv0_type.setText("总学习时长");
            study_layout_0.addView(view);
            study_layout_0.setVisibility(View.VISIBLE);
            break;
          case 1:
            view = LayoutInflater.from(getContext()).inflate(R.layout.layout_diary_study_data, study_layout_1, false);
            TextView tv1_count = view.findViewById(R.id.count_tv);
            TextView tv1_unit = view.findViewById(R.id.unit_tv);
            TextView tv1_type = view.findViewById(R.id.type_tv);
            tv1_count.setText(String.valueOf(diaryData.getTotalInfo().getTotalUseTime()));
            tv1_unit.setText("分钟");
            tv1_type.setText("学习时长");
            study_layout_1.addView(view);
            study_layout_1.setVisibility(View.VISIBLE);
            break;
          case 2:
            view = LayoutInflater.from(getContext()).inflate(R.layout.layout_diary_study_data, study_layout_2, false);
            TextView tv2_count = view.findViewById(R.id.count_tv);
            TextView tv2_unit = view.findViewById(R.id.unit_tv);
            TextView tv2_type = view.findViewById(R.id.type_tv);
            tv2_count.setText(String.valueOf(diaryData.getTotalInfo().getRecitationTotStudyTime()));
            tv2_unit.setText("分钟");
            tv2_type.setText("背诵时长");
            study_layout_2.addView(view);
            study_layout_2.setVisibility(View.VISIBLE);
            break;
          case 3:
            view = LayoutInflater.from(getContext()).inflate(R.layout.layout_diary_study_data, study_layout_3, false);
            TextView tv3_count = view.findViewById(R.id.count_tv);
            TextView tv3_unit = view.findViewById(R.id.unit_tv);
            TextView tv3_type = view.findViewById(R.id.type_tv);
            tv3_count.setText(String.valueOf(diaryData.getTotalInfo().getTotalTopicNum()));
            tv3_unit.setText("道");
            tv3_type.setText("做题");
            study_layout_3.addView(view);
            study_layout_3.setVisibility(View.VISIBLE);
            break;
          case 4:
            view = LayoutInflater.from(getContext()).inflate(R.layout.layout_diary_study_data, study_layout_4, false);
            TextView tv4_count = view.findViewById(R.id.count_tv);
            TextView tv4_unit = view.findViewById(R.id.unit_tv);
            TextView tv4_type = view.findViewById(R.id.type_tv);
            // The rate is a fraction cast after ×100, so 0.876 shows as 87, truncated rather than
            // rounded.
            tv4_count.setText(String.valueOf((int)(diaryData.getTotalInfo().getTotalScoreRate() * 100)));
            tv4_unit.setText("%");
            tv4_type.setText("做题得分率");
            study_layout_4.addView(view);
            study_layout_4.setVisibility(View.VISIBLE);
            break;
          case 5:
            view = LayoutInflater.from(getContext()).inflate(R.layout.layout_diary_study_data, study_layout_5, false);
            TextView tv5_count = view.findViewById(R.id.count_tv);
            TextView tv5_unit = view.findViewById(R.id.unit_tv);
            TextView tv5_type = view.findViewById(R.id.type_tv);
            tv5_count.setText(String.valueOf(diaryData.getTotalInfo().getRecitationTotTopicNum()));
            tv5_unit.setText("道");
            tv5_type.setText("背题");
            study_layout_5.addView(view);
            study_layout_5.setVisibility(View.VISIBLE);
            break;
          default:
            break;
          }
        }
    }else if (isStudyOnly && !isReciteOnly){
      for (int i = 0; i < 3; i ++){
        TextView tv_count;
        TextView tv_type;
        TextView tv_unit;
        View viewGroup = null;
        switch (i) {
          case 0:
            viewGroup = study_layout_0.getChildAt(0);
            tv_count = viewGroup.findViewById(R.id.count_tv);
            tv_unit = viewGroup.findViewById(R.id.unit_tv);
            tv_type = viewGroup.findViewById(R.id.type_tv);
            tv_count.setText(String.valueOf(diaryData.getTotalInfo().getTotalUseTime()));
            tv_unit.setText("分钟");
            tv_type.setText("学习时长");
            study_layout_0.setVisibility(View.VISIBLE);
            break;
          case 1:
            viewGroup = study_layout_1.getChildAt(0);
            tv_count = viewGroup.findViewById(R.id.count_tv);
            tv_unit = viewGroup.findViewById(R.id.unit_tv);
            tv_type = viewGroup.findViewById(R.id.type_tv);
            tv_count.setText(String.valueOf(diaryData.getTotalInfo().getTotalTopicNum()));
            tv_unit.setText("道");
            tv_type.setText("题量");
            study_layout_1.setVisibility(View.VISIBLE);
            break;
          case 2:
            viewGroup = study_layout_2.getChildAt(0);
            tv_count = viewGroup.findViewById(R.id.count_tv);
            tv_unit = viewGroup.findViewById(R.id.unit_tv);
            tv_type = viewGroup.findViewById(R.id.type_tv);
            tv_count.setText(String.valueOf((int)(diaryData.getTotalInfo().getTotalScoreRate() * 100)));
            tv_unit.setText("%");
            tv_type.setText("做题得分率");
            study_layout_2.setVisibility(View.VISIBLE);
            break;
        }
      }
    }else if (!isStudyOnly && isReciteOnly){
      for (int i = 0; i < 2; i ++){
        TextView tv_count;
        TextView tv_type;
        TextView tv_unit;
        View viewGroup = null;
        switch (i) {
          case 0:
            viewGroup = study_layout_0.getChildAt(0);
            tv_count = viewGroup.findViewById(R.id.count_tv);
            tv_unit = viewGroup.findViewById(R.id.unit_tv);
            tv_type = viewGroup.findViewById(R.id.type_tv);
            tv_count.setText(String.valueOf(diaryData.getTotalInfo().getRecitationTotStudyTime()));
            tv_unit.setText("分钟");
            tv_type.setText("背诵时长");
            study_layout_0.setVisibility(View.VISIBLE);
            break;
          case 1:
            viewGroup = study_layout_1.getChildAt(0);
            tv_count = viewGroup.findViewById(R.id.count_tv);
            tv_unit = viewGroup.findViewById(R.id.unit_tv);
            tv_type = viewGroup.findViewById(R.id.type_tv);
            tv_count.setText(String.valueOf(diaryData.getTotalInfo().getRecitationTotTopicNum()));
            tv_unit.setText("道");
            tv_type.setText("背题");
            study_layout_1.setVisibility(View.VISIBLE);
            break;
        }
      }
    }
    fl_record.invalidate();
  }

  /**
   * Draws the selected day against dayTarget and returns while no day is loaded. Each goal shows
   * its reached icons when the day's value is at least the target, so a value equal to the target
   * counts as reached.
   */
  private void initChooseDay(){
    if (dayInfoBean == null){
      return;
    }
    todayTimeIc.setVisibility(dayInfoBean.getUseTime() >= dayTarget.getTargetUseTime() ? View.VISIBLE : View.GONE);
    timeImg.setVisibility(dayInfoBean.getUseTime() >= dayTarget.getTargetUseTime() ? View.VISIBLE : View.GONE);
    todayNumIc.setVisibility(dayInfoBean.getTopicNum() >= dayTarget.getTargetTopicNum() ? View.VISIBLE : View.GONE);
    numImg.setVisibility(dayInfoBean.getTopicNum() >= dayTarget.getTargetTopicNum() ? View.VISIBLE : View.GONE);
    todayPercentIc.setVisibility(dayInfoBean.getScoreRate() >= dayTarget.getTargetScoreRate() ? View.VISIBLE : View.GONE);
    percentImg.setVisibility(dayInfoBean.getScoreRate() >= dayTarget.getTargetScoreRate() ? View.VISIBLE : View.GONE);
    if (Config.getCurrentAppType() == Config.typeFashuo) {
      todayReciteTimeIc.setVisibility(dayInfoBean.getRecitationStudyTime() >= dayTarget.getRecitationLearnTime() ? View.VISIBLE : View.GONE);
      reciteTimeImg.setVisibility(dayInfoBean.getRecitationStudyTime() >= dayTarget.getRecitationLearnTime() ? View.VISIBLE : View.GONE);
      todayReciteNumIc.setVisibility(dayInfoBean.getRecitationStudyTopicNum() >= dayTarget.getRecitationTopicNum() ? View.VISIBLE : View.GONE);
      reciteNumImg.setVisibility(dayInfoBean.getRecitationStudyTopicNum() >= dayTarget.getRecitationTopicNum() ? View.VISIBLE : View.GONE);
    }
    StringBuilder totalTimeString2 = new StringBuilder();
    // The first and last study times appear only when firstTime is positive; otherwise the line is
    // hidden.
    if (dayInfoBean.getFirstTime() > 0){
      totalTimeString2.append("最早学习时间：").append(DateUtil.getDateString(dayInfoBean.getFirstTime(), "HH:mm")).append("\n最晚学习时间：").append(DateUtil.getDateString(dayInfoBean.getLastTime(), "HH:mm"));
      earliestTime.setVisibility(View.VISIBLE);
      earliestTime.setText(totalTimeString2);
    }else {
      earliestTime.setVisibility(View.GONE);
    }
    // Topic time is shown only when positive and only for users whose subjective VIP flag is 1.
    if (dayInfoBean.getTopicTime() > 0 && UserRouterService.getIsSubjectiveVip() == 1){
      StringBuilder topicTimeString = new StringBuilder();
      topicTimeString.append("当日做题时长：").append(DateUtil.min2String((int) dayInfoBean.getTopicTime()));
      todayTotalTime.setVisibility(View.VISIBLE);
      todayTotalTime.setText(topicTimeString);
    }else {
      todayTotalTime.setVisibility(View.GONE);
    }
    // Progress maxima are the targets. Rates are scaled by 100 and truncated, so target 0.8 and
    // day 0.65 give max 80 and progress 65.
    timeProgress.setMax(dayTarget.getTargetUseTime());
    timeProgress.setProgress(dayInfoBean.getUseTime());
    numProgress.setMax(dayTarget.getTargetTopicNum());
    numProgress.setProgress(dayInfoBean.getTopicNum());
    percentProgress.setMax((int)(dayTarget.getTargetScoreRate() * 100));
    percentProgress.setProgress((int)(dayInfoBean.getScoreRate() * 100));
    View reciteDataView = findViewById(R.id.recite_day_data_view);
    View reciteCategoryView = findViewById(R.id.recite_category_view);
    if (Config.getCurrentAppType() == Config.typeFashuo){
      reciteDataView.setVisibility(View.VISIBLE);
      reciteTimeProgress.setMax(dayTarget.getRecitationLearnTime());
      reciteTimeProgress.setProgress(dayInfoBean.getRecitationStudyTime());
      reciteNumProgress.setMax(dayTarget.getRecitationTopicNum());
      reciteNumProgress.setProgress(dayInfoBean.getRecitationStudyTopicNum());
      todayReciteTime.setText(String.valueOf(dayInfoBean.getRecitationStudyTime()));
      todayReciteNum.setText(String.valueOf(dayInfoBean.getRecitationStudyTopicNum()));
      if (!TextUtils.isEmpty(dayInfoBean.getRecitationStudyCourse())){
        reciteCategoryView.setVisibility(View.VISIBLE);
        reciteCategory.setText("     主要背诵了" + dayInfoBean.getRecitationStudyCourse());
      }else {
        reciteCategoryView.setVisibility(View.GONE);
      }
    }else {
      reciteDataView.setVisibility(View.GONE);
    }
    todayTime.setText(String.valueOf(dayInfoBean.getUseTime()));
    todayNum.setText(String.valueOf(dayInfoBean.getTopicNum()));
    todayPercent.setText(String.valueOf((int)(dayInfoBean.getScoreRate() * 100)));
    // With no diary text, an encouragement is shown instead. The first message is used only when
    // both study time and topic count are zero or less.
    if (TextUtils.isEmpty(dayInfoBean.getDiary())){
      emptyDiaryLayout.setVisibility(View.VISIBLE);
      diaryContentLayout.setVisibility(View.GONE);
      String emptyString;
      if (dayInfoBean.getUseTime() <= 0 && dayInfoBean.getTopicNum() <= 0){
        emptyString = "又是碌碌无为的一天，但是我相信坚持才能成功！";
      }else {
        emptyString = "坚持学习，你辛苦了~写点什么记录一下吧！";
      }
      emptyDiary.setText(emptyString);
    }else {
      emptyDiaryLayout.setVisibility(View.GONE);
      diaryContentLayout.setVisibility(View.VISIBLE);
      diaryContent.setText(dayInfoBean.getDiary());
    }
    // Joins course names with "、" and ends with "。", so ["A", "B"] reads "A、B。". The line is
    // hidden when the list is null or empty.
    if (dayInfoBean.getCourseSubject() != null && dayInfoBean.getCourseSubject().size() > 0){
      todayCourseLayout.setVisibility(View.VISIBLE);
      StringBuilder todayCourseString = new StringBuilder();
      todayCourseString.append("     课程：一共学习了");
      todayCourseString.append(dayInfoBean.getUseTime());
      todayCourseString.append("分钟，主要学习了");
      for (int i = 0;i < dayInfoBean.getCourseSubject().size(); i++){
        todayCourseString.append(dayInfoBean.getCourseSubject().get(i).getContent());
        if (i < dayInfoBean.getCourseSubject().size() - 1){
          todayCourseString.append("、");
        }else {
          todayCourseString.append("。");
        }
      }
      todayCourse.setText(todayCourseString);
    }else {
      todayCourseLayout.setVisibility(View.GONE);
    }
  }

  /**
   * Hides both badge slots and the honor list first, then shows only what the current data holds.
   * The empty placeholder appears only when both badges and honors are null or empty.
   */
  private void refreshGlory(){
    badge1Layout.setVisibility(View.GONE);
    badge2Layout.setVisibility(View.GONE);
    listView.setVisibility(View.GONE);
    if (badgeInfoBeanList == null || badgeInfoBeanList.size() == 0){
      if (honorInfoList == null || honorInfoList.size() == 0){
        emptyImg.setVisibility(View.VISIBLE);
        emptyStringLayout.setVisibility(View.VISIBLE);
      }else {
        emptyImg.setVisibility(View.GONE);
        emptyStringLayout.setVisibility(View.GONE);
      }
    }else {
      emptyImg.setVisibility(View.GONE);
      emptyStringLayout.setVisibility(View.GONE);
    }
    if (badgeInfoBeanList != null && badgeInfoBeanList.size() > 0){
      for (DiaryData.BadgeInfoBean badgeInfoBean : badgeInfoBeanList){
        // Type 1 badges go to the first slot and type 2 to the second. If several share a type,
        // the last one wins its slot and its click listener.
        if (badgeInfoBean.getType() == 1){
          badge1Layout.setVisibility(View.VISIBLE);
          Glide.with(this)
                  .load(badgeInfoBean.getImg())
                  .into(badge1Img);
          badge1Hint.setText(badgeInfoBean.getName());
          badge1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              getGloryData(badgeInfoBean);
            }
          });
        }else if (badgeInfoBean.getType() == 2){
          badge2Layout.setVisibility(View.VISIBLE);
          Glide.with(this)
                  .load(badgeInfoBean.getImg())
                  .into(badge2Img);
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
    // A new adapter is built on each call. The receiver and onActivityResult later update this
    // same adapter.
    if (honorInfoList != null && honorInfoList.size() > 0){
      listView.setVisibility(View.VISIBLE);
      adapter = new HonorAdapter(honorInfoList, this);
      listView.setAdapter(adapter);
    }
  }

  /**
   * Requests the whole diary for the current user. On success it stores each part in its field,
   * redraws both charts, moves the calendar to the server's current day, and draws the day, badges
   * and totals.
   */
  public void diaryMainData(){
    if (!remindDialog.isShowing()){
      remindDialog.show();
    }
    // Cancelling the previous call means its onFailure sees isCanceled() and returns without
    // dismissing the dialog or showing a toast.
    if (getMainData != null){
      getMainData.cancel();
    }
    JSONObject jsonObject = new JSONObject();
    jsonObject.put("ruserId", UserRouterService.getUserId());
    RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
    getMainData = RestClient.getNewStudyApi().getDiaryMainData(body);
    getMainData.enqueue(new Callback<BaseResponse>() {
      @Override
      public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
        remindDialog.dismiss();
        if (response.isSuccessful()){
          BaseResponse baseResponse = response.body();
          if (baseResponse == null){
            return;
          }
          // A non-zero code is a server-side error handed to ResponseDeal, and the screen keeps
          // its old data.
          if (baseResponse.getCode() != 0){
            ResponseDeal.dealResponse(baseResponse);
            return;
          }
          diaryData = JSON.parseObject(baseResponse.getData(), DiaryData.class);
          if (diaryData != null){
            recentDataBeanList = diaryData.getRecentData();
            recentReciteDataBeanList = diaryData.getRecitationRecentData();
            dayInfoBean = diaryData.getDayInfo();
            badgeInfoBeanList = diaryData.getBadgeInfo();
            honorInfoList = diaryData.getHonorInfo();
            // Month marks are replaced only when present, followed by update() so the calendar
            // redraws with them.
            if (diaryData.getMonthData() != null){
              monthListBeanList = diaryData.getMonthData().getMonthList();
              calendarView.update();
            }
            initChart();
            initReciteChart();
            Date date = DateUtil.String2Date(diaryData.getCurDay());
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            int year = calendar.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based and scrollToCalendar takes a 1-based month, so March
            // (2) becomes 3.
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            LogUtils.dTag("Tobin", ""+year+month+day);
            calendarView.scrollToCalendar(year, month, day);
            initChooseDay();
            refreshGlory();
          }
          // Called even when parsing gave null, in which case initTotal returns at once. This is
          // the only call, and it inflates the six total cells.
          initTotal(false, false);
        }else {
          ResponseDeal.dealHttpResponse("memoryCheckIn", response.code());
        }
      }

      @Override
      public void onFailure(Call<BaseResponse> call, Throwable t) {
        if (call.isCanceled()){
          return;
        }
        remindDialog.dismiss();
        t.printStackTrace();
        MyApplication.getMyApplication().toastNetFailure();
      }
    });
  }

  /**
   * Fetches the target settings and may open the dialog. With jump true (the settings tap) it
   * opens without a tip. With jump false it opens with the tip only when isSetStandard is 2, and
   * otherwise nothing is shown.
   */
  public void getTargetForSt(boolean jump){
    if (!remindDialog.isShowing()){
      remindDialog.show();
    }
    if (getTarget != null){
      getTarget.cancel();
    }
    JSONObject jsonObject = new JSONObject();
    jsonObject.put("ruserId", UserRouterService.getUserId());
    RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
    getTarget = RestClient.getNewStudyApi().getTargetForSet(body);
    getTarget.enqueue(new Callback<BaseResponse>() {
      @Override
      public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
        remindDialog.dismiss();
        if (response.isSuccessful()){
          BaseResponse baseResponse = response.body();
          if (baseResponse == null){
            return;
          }
          if (baseResponse.getCode() != 0){
            ResponseDeal.dealResponse(baseResponse);
            return;
          }
          targetForSet = JSON.parseObject(baseResponse.getData(), TargetForSet.class);
          if (targetForSet != null){
            if (targetForSet.getIsSetStandard() == 2 || jump){
              boolean showTip = false;
              if (targetForSet.getIsSetStandard() == 2 && !jump){
                showTip = true;
              }
              // Confirming the dialog sends the chosen settings through setTarget.
              new TargetSettingDialog(DiaryActivity1.this, showTip, targetForSet, new TargetSettingDialog.OnOkClickListener() {
                @Override
                public void onOkClick(TargetForSet targetForSet) {
                  setTarget(targetForSet);
                }
              }).show();
            }
          }
        }else {
          ResponseDeal.dealHttpResponse("memoryCheckIn", response.code());
        }
      }

      @Override
      public void onFailure(Call<BaseResponse> call, Throwable t) {
        if (call.isCanceled()){
          return;
        }
        remindDialog.dismiss();
        t.printStackTrace();
        MyApplication.getMyApplication().toastNetFailure();
      }
    });
  }

  /**
   * Posts the new goals; scoreRate goes as a string with two decimals and recitation goals only
   * for the Fashuo app type. On success the same values are copied into dayTarget, the selected
   * day and month are refetched, and the target labels and both charts are redrawn.
   */
  public void setTarget(TargetForSet targetForSet){
    if (!remindDialog.isShowing()){
      remindDialog.show();
    }
    if (setTarget != null){
      setTarget.cancel();
    }
    JSONObject jsonObject = new JSONObject();
    jsonObject.put("ruserId", UserRouterService.getUserId());
    jsonObject.put("useTime", targetForSet.getUseTime());
    jsonObject.put("topicNum", targetForSet.getTopicNum());
    jsonObject.put("scoreRate", DeviceUtil.getFloatString(targetForSet.getScoreRate(), 2));
    jsonObject.put("isSubjective", targetForSet.getIsSubjective());
    if (Config.getCurrentAppType() == Config.typeFashuo){
      jsonObject.put("recitationLearnTime", targetForSet.getRecitationLearnTime());
      jsonObject.put("recitationTopicNum", targetForSet.getRecitationTopicNum());
    }
    RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
    setTarget = RestClient.getNewStudyApi().setTarget(body);
    setTarget.enqueue(new Callback<BaseResponse>() {
      @Override
      public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
        remindDialog.dismiss();
        if (response.isSuccessful()){
          BaseResponse baseResponse = response.body();
          if (baseResponse == null){
            return;
          }
          if (baseResponse.getCode() != 0){
            ResponseDeal.dealResponse(baseResponse);
            return;
          }
          // Here targetForSet is the method argument, which hides the field, so the values sent
          // are the ones stored.
          dayTarget.setTargetScoreRate(targetForSet.getScoreRate());
          dayTarget.setTargetUseTime(targetForSet.getUseTime());
          dayTarget.setTargetTopicNum(targetForSet.getTopicNum());
          dayTarget.setRecitationLearnTime(targetForSet.getRecitationLearnTime());
          dayTarget.setRecitationTopicNum(targetForSet.getRecitationTopicNum());
          DiaryActivity1.this.getChooseDayData(DateUtil.getDateString(today.getTimeInMillis(), "yyyy-MM-dd"));
          DiaryActivity1.this.getChooseMonthData(DateUtil.getDateString(today.getTimeInMillis(),"yyyy-MM"));
          initTarget();
          initChart();
          initReciteChart();
        }else {
          ResponseDeal.dealHttpResponse("memoryCheckIn", response.code());
        }
      }

      @Override
      public void onFailure(Call<BaseResponse> call, Throwable t) {
        if (call.isCanceled()){
          return;
        }
        remindDialog.dismiss();
        t.printStackTrace();
        MyApplication.getMyApplication().toastNetFailure();
      }
    });
  }
  /**
   * Loads study data for the last dayCount days (7, 30, 60 or 90 from the labels) and redraws the
   * study chart with it.
   */
  public void getRecentData(int dayCount){
    if (!remindDialog.isShowing()){
      remindDialog.show();
    }
    if (getRecentData != null){
      getRecentData.cancel();
    }
    JSONObject jsonObject = new JSONObject();
    jsonObject.put("ruserId", UserRouterService.getUserId());
    jsonObject.put("dayCount", dayCount);
    RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
    getRecentData = RestClient.getNewStudyApi().getRecentData(body);
    getRecentData.enqueue(new Callback<BaseResponse>() {
      @Override
      public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
        remindDialog.dismiss();
        if (response.isSuccessful()){
          BaseResponse baseResponse = response.body();
          if (baseResponse == null){
            return;
          }
          if (baseResponse.getCode() != 0){
            ResponseDeal.dealResponse(baseResponse);
            return;
          }
          recentDataBeanList = JSON.parseArray(baseResponse.getData(), DiaryData.RecentDataBean.class);
          initChart();
        }else {
          ResponseDeal.dealHttpResponse("memoryCheckIn", response.code());
        }
      }

      @Override
      public void onFailure(Call<BaseResponse> call, Throwable t) {
        if (call.isCanceled()){
          return;
        }
        remindDialog.dismiss();
        t.printStackTrace();
        MyApplication.getMyApplication().toastNetFailure();
      }
    });
  }

  /**
   * Same as getRecentData for the recitation chart. Day count and user id go as call arguments
   * rather than a JSON body.
   */
  public void getRecentReciteData(int dayCount){
    if (!remindDialog.isShowing()){
      remindDialog.show();
    }
    if (getRecentReciteData != null){
      getRecentReciteData.cancel();
    }
    getRecentReciteData = RestClient.getNewStudyApi().getRecentReciteData(dayCount, UserRouterService.getUserId());
    getRecentReciteData.enqueue(new Callback<BaseResponse>() {
      @Override
      public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
        remindDialog.dismiss();
        if (response.isSuccessful()){
          BaseResponse baseResponse = response.body();
          if (baseResponse == null){
            return;
          }
          if (baseResponse.getCode() != 0){
            ResponseDeal.dealResponse(baseResponse);
            return;
          }
          recentReciteDataBeanList = JSON.parseArray(baseResponse.getData(), DiaryData.RecitationRecentDataBean.class);
          initReciteChart();
        }else {
          ResponseDeal.dealHttpResponse("memoryCheckIn", response.code());
        }
      }

      @Override
      public void onFailure(Call<BaseResponse> call, Throwable t) {
        if (call.isCanceled()){
          return;
        }
        remindDialog.dismiss();
        t.printStackTrace();
        MyApplication.getMyApplication().toastNetFailure();
      }
    });
  }

  /**
   * Loads one day, given as yyyy-MM-dd, into dayInfoBean and redraws the day section.
   */
  public void getChooseDayData(String day){
    if (!remindDialog.isShowing()){
      remindDialog.show();
    }
    if (getDayData != null){
      getDayData.cancel();
    }
    JSONObject jsonObject = new JSONObject();
    jsonObject.put("ruserId", UserRouterService.getUserId());
    jsonObject.put("day", day);
    RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
    getDayData = RestClient.getNewStudyApi().getChooseDayData(body);
    getDayData.enqueue(new Callback<BaseResponse>() {
      @Override
      public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
        remindDialog.dismiss();
        if (response.isSuccessful()){
          BaseResponse baseResponse = response.body();
          if (baseResponse == null){
            return;
          }
          if (baseResponse.getCode() != 0){
            ResponseDeal.dealResponse(baseResponse);
            return;
          }
          dayInfoBean = JSON.parseObject(baseResponse.getData(), DiaryData.DayInfoBean.class);
          initChooseDay();
        }else {
          ResponseDeal.dealHttpResponse("memoryCheckIn", response.code());
        }
      }

      @Override
      public void onFailure(Call<BaseResponse> call, Throwable t) {
        if (call.isCanceled()){
          return;
        }
        remindDialog.dismiss();
        t.printStackTrace();
        MyApplication.getMyApplication().toastNetFailure();
      }
    });
  }

  /**
   * Loads the marks for one yyyy-MM month. No loading dialog is shown, so neither callback
   * dismisses one.
   */
  public void getChooseMonthData(String month){
    if (getMonthData != null){
      getMonthData.cancel();
    }
    JSONObject jsonObject = new JSONObject();
    jsonObject.put("ruserId", UserRouterService.getUserId());
    jsonObject.put("month", month);
    RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
    getMonthData = RestClient.getNewStudyApi().getChooseMonthData(body);
    getMonthData.enqueue(new Callback<BaseResponse>() {
      @Override
      public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
        if (response.isSuccessful()){
          BaseResponse baseResponse = response.body();
          if (baseResponse == null){
            return;
          }
          if (baseResponse.getCode() != 0){
            ResponseDeal.dealResponse(baseResponse);
            return;
          }
          DiaryData.MonthDataBean monthDataBean = JSON.parseObject(baseResponse.getData(), DiaryData.MonthDataBean.class);
          if (monthDataBean != null){
            monthListBeanList = monthDataBean.getMonthList();
            calendarView.update();
          }
        }else {
          ResponseDeal.dealHttpResponse("memoryCheckIn", response.code());
        }
      }

      @Override
      public void onFailure(Call<BaseResponse> call, Throwable t) {
        if (call.isCanceled()){
          return;
        }
        t.printStackTrace();
        MyApplication.getMyApplication().toastNetFailure();
      }
    });
  }

  /**
   * Fetches every badge group, then opens the detail screen on the group matching the tapped
   * badge. Both callbacks return early once the activity is finishing.
   */
  public void getGloryData(DiaryData.BadgeInfoBean badgeInfoBean){
    if (!remindDialog.isShowing()){
      remindDialog.show();
    }
    if (getBadgeData != null){
      getBadgeData.cancel();
    }
    JSONObject jsonObject = new JSONObject();
    jsonObject.put("ruserId", UserRouterService.getUserId());
    RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
    getBadgeData = RestClient.getNewStudyApi().getAllGlory(body);
    getBadgeData.enqueue(new Callback<BaseResponse>() {
      @Override
      public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
        if (isFinishing()){
          return;
        }
        remindDialog.dismiss();
        if (response.isSuccessful()){
          BaseResponse baseResponse = response.body();
          if (baseResponse == null){
            return;
          }
          if (baseResponse.getCode() != 0){
            ResponseDeal.dealResponse(baseResponse);
            return;
          }
          AllGlory allGlory = JSON.parseObject(baseResponse.getData(), AllGlory.class);
          if (allGlory == null){
            return;
          }
          if (badgeInfoBean.getType() == 2){
            // Rank is 1-based and the detail screen takes an index, so rank 1 opens position 0.
            // Type 2 uses topic badges and any other type uses learn badges.
            BadgeDetailActivity.startInstanceActivity(DiaryActivity1.this, JSON.toJSONString(allGlory.getTopicBadge()), badgeInfoBean.getRank() - 1);
          }else {
            BadgeDetailActivity.startInstanceActivity(DiaryActivity1.this, JSON.toJSONString(allGlory.getLearnBadge()), badgeInfoBean.getRank() - 1);
          }
        }else {
          ResponseDeal.dealHttpResponse("memoryCheckIn", response.code());
        }
      }

      @Override
      public void onFailure(Call<BaseResponse> call, Throwable t) {
        if (isFinishing()){
          return;
        }
        if (call.isCanceled()){
          return;
        }
        remindDialog.dismiss();
        t.printStackTrace();
        MyApplication.getMyApplication().toastNetFailure();
      }
    });
  }

  /**
   * 初始化图表
   */
  private void initChart(){
    // Draws the study chart: a filled cubic line for the chosen measure and a dashed line at the
    // matching target. Data is cleared first, so with fewer than two days the chart stays empty.
    chartView.setInteractive(true);
    chartView.setZoomEnabled(false);
    chartView.setContainerScrollEnabled(true, ContainerScrollType.VERTICAL);
    List<PointValue> pointValues = new ArrayList<>();
    List<PointValue> pointTargetValues = new ArrayList<>();
    chartView.setLineChartData(null);
    if (recentDataBeanList == null || recentDataBeanList.size() < 2){
      return;
    }
    int maxScore = 0;
    // 9990 starts the minimum high so the first value replaces it. Target values count toward both
    // bounds so the dashed line stays in view.
    int minScore = 9990;
    List<AxisValue> axisValues = new ArrayList<>();
    for (int i = 0;i < recentDataBeanList.size(); i++){
      DiaryData.RecentDataBean recentDataBean = recentDataBeanList.get(i);
      AxisValue axisValue = new AxisValue(i).setLabel(DateUtil.getDateString(recentDataBean.getDay(), "yyyy-M-d", "M/d"));
      axisValues.add(axisValue);
      int y = 0;
      int targetY = 0;
      if (currentChartType == 1){ //时长
        y = recentDataBean.getUseTime();
        targetY = dayTarget.getTargetUseTime();
      }else if (currentChartType == 2){ //题量
        y = recentDataBean.getTopicNum();
        targetY = dayTarget.getTargetTopicNum();
      }else { //正确率
        // Rates are plotted as whole percents, so 0.72 plots as 72.
        y = (int)(recentDataBean.getScoreRate() * 100);
        targetY = (int)(dayTarget.getTargetScoreRate() * 100);
      }
      PointValue pointValue = new PointValue(i, y);
      pointValues.add(pointValue);
      PointValue pointTargetValue = new PointValue(i, targetY);
      pointTargetValues.add(pointTargetValue);
      maxScore = Math.max(y, maxScore);
      minScore = Math.min(y, minScore);
      maxScore = Math.max(targetY, maxScore);
      minScore = Math.min(targetY, minScore);
    }
    MyLog.d("kdr", "minScore=" + minScore + "  maxScore=" + maxScore);
    // Adds 20% of the spread above and below. Values 30 and 60 with target 45 give diffY 6 and a
    // range of 24 to 66. With no spread the range starts at 0 and tops at 1.5 × max, so 40 gives 0
    // to 60 and all zeros give 0 to 1.
    int diffY = (int)((maxScore - minScore) * 0.2);//y坐标上下预留
    int min = 0;
    int max = 0;
    if (diffY > 0){
      min = minScore - diffY;
      max = maxScore + diffY;
    }else {
      min = 0;
      if (maxScore == 0){
        max = 1;
      }else {
        max = (int)(maxScore * 1.5);
      }
    }
    Axis axisX = new Axis();
    axisX.setValues(axisValues);
    axisX.setHasSeparationLine(false);
    Line line = new Line(pointValues).setColor(Color.parseColor("#1A8FF6")).setCubic(true).setFilled(true)
            .setHasGradientToTransparent(true).setHasPoints(false).setStrokeWidth(DeviceUtil.px2dp(this, 4)).setAreaTransparency(50).setHasLabels(false);
    Line targetLine = new Line(pointTargetValues).setColor(getResources().getColor(R.color.orange2e)).setHasLabels(false)
            .setHasPoints(false).setStrokeWidth(DeviceUtil.px2dp(this, 1));
    // Dashes of 5 on and 5 off mark the target line.
    DashPathEffect dashEffect = new DashPathEffect(new float[]{5, 5}, 0);
    targetLine.setPathEffect(dashEffect);
    List<Line> lines = new ArrayList<>();
    lines.add(line);
    lines.add(targetLine);
    LineChartData lineChartData = new LineChartData();
    lineChartData.setAxisXBottom(axisX);
    lineChartData.setLines(lines);
    chartView.setLineChartData(lineChartData);
    // Side margin in x units, so the first and last points are not at the edge. At density 3 with
    // seven days, 87px × 6 = 522 over a width just under 1080 gives about 0.49 per side.
    float diffX = ((float)DeviceUtil.dp2px(this, 29) * (recentDataBeanList.size() - 1)) / (DeviceUtil.getScreenWidth(this) - DeviceUtil.px2dp(this, 20)) ;
    Viewport viewport = chartView.getMaximumViewport();
    viewport.bottom = min;
    viewport.top = max;
    //diffX偏移
    viewport.left = - diffX;
    viewport.right = recentDataBeanList.size() - 1 + diffX;
    MyLog.d("kdr", "min=" + min + " max=" + max);
    // The same viewport is set as current and maximum, so the view shows exactly this range and
    // cannot pan past it.
    chartView.setCurrentViewport(viewport);
    chartView.setMaximumViewport(viewport);
  }

  /**
  * description 背题 折线图
  */
  private void initReciteChart(){
    // Same construction as initChart for recitation data, using learn time or topic count and the
    // recitation targets. It needs at least two days to draw.
    reciteChartView.setInteractive(true);
    reciteChartView.setZoomEnabled(false);
    reciteChartView.setContainerScrollEnabled(true, ContainerScrollType.VERTICAL);
    List<PointValue> pointValues = new ArrayList<>();
    List<PointValue> pointTargetValues = new ArrayList<>();
    reciteChartView.setLineChartData(null);
    if (recentReciteDataBeanList == null || recentReciteDataBeanList.size() < 2){
      return;
    }
    int maxScore = 0;
    int minScore = 9990;
    List<AxisValue> axisValues = new ArrayList<>();
    for (int i = 0;i < recentReciteDataBeanList.size(); i++){
      DiaryData.RecitationRecentDataBean recentDataBean = recentReciteDataBeanList.get(i);
      AxisValue axisValue = new AxisValue(i).setLabel(DateUtil.getDateString(recentDataBean.getRecordDay(), "yyyy-M-d", "M/d"));
      axisValues.add(axisValue);
      int y = 0;
      int targetY = 0;
      // currentReciteChartType is set only by the recite labels, so it is always 1 or 2 here.
      if (currentReciteChartType == 1){ //时长
        y = recentDataBean.getLearnTime();
        targetY = dayTarget.getRecitationLearnTime();
      }else if (currentReciteChartType == 2){ //题量
        y = recentDataBean.getTopicCount();
        targetY = dayTarget.getRecitationTopicNum();
      }
      PointValue pointValue = new PointValue(i, y);
      pointValues.add(pointValue);
      PointValue pointTargetValue = new PointValue(i, targetY);
      pointTargetValues.add(pointTargetValue);
      maxScore = Math.max(y, maxScore);
      minScore = Math.min(y, minScore);
      maxScore = Math.max(targetY, maxScore);
      minScore = Math.min(targetY, minScore);
    }
    // Same 20% padding and zero-spread rule as in initChart.
    int diffY = (int)((maxScore - minScore) * 0.2);//y坐标上下预留
    int min = 0;
    int max = 0;
    if (diffY > 0){
      min = minScore - diffY;
      max = maxScore + diffY;
    }else {
      min = 0;
      if (maxScore == 0){
        max = 1;
      }else {
        max = (int)(maxScore * 1.5);
      }
    }
    Axis axisX = new Axis();
    axisX.setValues(axisValues);
    axisX.setHasSeparationLine(false);
    Line line = new Line(pointValues).setColor(Color.parseColor("#1A8FF6")).setCubic(true).setFilled(true)
            .setHasGradientToTransparent(true).setHasPoints(false).setStrokeWidth(DeviceUtil.px2dp(this, 4)).setAreaTransparency(50).setHasLabels(false);
    Line targetLine = new Line(pointTargetValues).setColor(getResources().getColor(R.color.orange2e)).setHasLabels(false)
            .setHasPoints(false).setStrokeWidth(DeviceUtil.px2dp(this, 1));
    DashPathEffect dashEffect = new DashPathEffect(new float[]{5, 5}, 0);
    targetLine.setPathEffect(dashEffect);
    List<Line> lines = new ArrayList<>();
    lines.add(line);
    lines.add(targetLine);
    LineChartData lineChartData = new LineChartData();
    lineChartData.setAxisXBottom(axisX);
    lineChartData.setLines(lines);
    reciteChartView.setLineChartData(lineChartData);
    // Same side margin as initChart, based on the recitation day count.
    float diffX = ((float)DeviceUtil.dp2px(this, 29) * (recentReciteDataBeanList.size() - 1)) / (DeviceUtil.getScreenWidth(this) - DeviceUtil.px2dp(this, 20)) ;
    Viewport viewport;
    viewport = reciteChartView.getMaximumViewport();
    viewport.bottom = min;
    viewport.top = max;
    //diffX偏移
    viewport.left = - diffX;
    viewport.right = recentReciteDataBeanList.size() - 1 + diffX;
    MyLog.d("kdr", "min=" + min + " max=" + max);
    reciteChartView.setCurrentViewport(viewport);
    reciteChartView.setMaximumViewport(viewport);
  }

  boolean isFirst = true;
  /**
   * Saved image paths from the current share run. createShare clears it and checks for three
   * entries.
   */
  ArrayList<String> filePaths = new ArrayList<>();
  ShareTopUserHeaderView shareTopView;
  int titleHeight;
  /**
   * Stacks share sections into one bitmap: header, record cards, optional study and recitation
   * sections, calendar, footer. It saves the image and appends its path. If reciteLayout has no
   * measured size, no recitation image is made and the flag is cleared, so that section adds
   * neither height nor drawing.
   */
  public void createContentImage(boolean isAddStudyData, boolean isAddReciteData) {
    Bitmap headerViewImage = shareTopView.createViewImage();

    /*
    累计学习数据
     */
    Bitmap recordBitmap = createRecordViewImage(isAddStudyData, isAddReciteData);

    /*
    学习专题
     */
    Bitmap studyViewImage = createShareViewImage();

    /*
    背题专题
     */
    Bitmap reciteViewImage = reciteLayout.getMeasuredWidth() > 0 && reciteLayout.getMeasuredHeight() > 0 ? createReciteShareViewImage() : null;
    isAddReciteData = isAddReciteData && reciteViewImage != null;

    /*
    底部提示
     */
    Bitmap bottomViewImage = new ShareBottomView(this).createViewImage();

    // The record cards are drawn 80dp up into the header's lower part, so the total height
    // subtracts that overlap once.
    int padding = DeviceUtil.dp2px(this, 80);
    Bitmap calendarViewImage = createCalendarViewImage();
    int allHeight = headerViewImage.getHeight() + recordBitmap.getHeight() + calendarViewImage.getHeight() + bottomViewImage.getHeight() - padding;
    if (isAddStudyData){
      allHeight += shareView.getHeight();
    }
    if (isAddReciteData){
      allHeight += reciteLayout.getHeight();
    }
    int startHeight = 0;
    Bitmap bitmap = Bitmap.createBitmap(shareView.getWidth(), allHeight, Bitmap.Config.ARGB_4444);
    Canvas canvas = new Canvas(bitmap);
    canvas.drawColor(ContextCompat.getColor(this, R.color.background_gray2));
    startHeight += headerViewImage.getHeight();
    canvas.drawBitmap(headerViewImage, 0, 0, null);
    // Drawn at header height minus the overlap. The running offset then advances by the record
    // height less the same overlap, so the next section starts right below the cards.
    canvas.drawBitmap(recordBitmap, 0, startHeight - padding, null);
    startHeight += recordBitmap.getHeight() - padding;
    if (isAddStudyData && isAddReciteData){
      canvas.drawBitmap(studyViewImage, 0, startHeight, null);
      startHeight += studyViewImage.getHeight();
      canvas.drawBitmap(reciteViewImage, 0, startHeight, null);
      startHeight += reciteViewImage.getHeight();
    }else if (isAddStudyData && !isAddReciteData){
      canvas.drawBitmap(studyViewImage, 0, startHeight, null);
      startHeight += studyViewImage.getHeight();
    }else if (!isAddStudyData && isAddReciteData){
      canvas.drawBitmap(reciteViewImage, 0, startHeight, null);
      startHeight += reciteViewImage.getHeight();
    }
    canvas.drawBitmap(calendarViewImage, 0, startHeight, null);
    startHeight += calendarViewImage.getHeight();
    canvas.drawBitmap(bottomViewImage, 0, startHeight, null);
    // The composed bitmap is copied and the copy is saved to storage, then the copy is recycled.
    // The path is added even when only header, record, calendar and footer remain.
    Bitmap imageBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight());
    String path = FileUtil.saveBitmapToSDCard(this, imageBitmap);
    imageBitmap.recycle();
    filePaths.add(path);
  }

  /**
   * Captures the calendar block but cuts its height by the rows hidden behind the negative margin
   * (six 50dp rows collapsed, one expanded). This matches what refreshTodayLayoutMargin hides.
   */
  public Bitmap createCalendarViewImage(){
    int viewHeight = ll_share_calendar.getMeasuredHeight() - (isColls ? DeviceUtil.dp2px(this, 50) * 6 : DeviceUtil.dp2px(this, 50));
    Bitmap bitmap = Bitmap.createBitmap(ll_share_calendar.getMeasuredWidth(), viewHeight, Bitmap.Config.ARGB_4444);
    Canvas canvas = new Canvas(bitmap);
    ll_share_calendar.draw(canvas);
    return bitmap;
  }

  /**
   * Builds the record cards in the same order and values as initTotal's modes: six cards for both
   * sections, three for study only and two for recitation only. With both flags false the list is
   * empty. Totals must already be loaded.
   */
  public Bitmap createRecordViewImage(boolean isAddStudyData, boolean isAddReciteData){
    List<ShareTotalDataView.Data> datas = new ArrayList<>();
    if (isAddStudyData && isAddReciteData){
      ShareTotalDataView.Data data1 = new ShareTotalDataView.Data();
      data1.setName("总学习时长");
      data1.setUnit("分钟");
      data1.setCount(diaryData.getTotalInfo().getTotalUseTime() + diaryData.getTotalInfo().getRecitationTotStudyTime());
      datas.add(data1);
      ShareTotalDataView.Data data2 = new ShareTotalDataView.Data();
      data2.setName("学习时长");
      data2.setUnit("分钟");
      data2.setCount(diaryData.getTotalInfo().getTotalUseTime());
      datas.add(data2);
      ShareTotalDataView.Data data3 = new ShareTotalDataView.Data();
      data3.setName("背诵时长");
      data3.setUnit("分钟");
      data3.setCount(diaryData.getTotalInfo().getRecitationTotStudyTime());
      datas.add(data3);
      ShareTotalDataView.Data data4 = new ShareTotalDataView.Data();
      data4.setName("做题");
      data4.setUnit("道");
      data4.setCount(diaryData.getTotalInfo().getTotalTopicNum());
      datas.add(data4);
      ShareTotalDataView.Data data5 = new ShareTotalDataView.Data();
      data5.setName("做题得分率");
      data5.setUnit("%");
      data5.setCount((int)(diaryData.getTotalInfo().getTotalScoreRate() * 100));
      datas.add(data5);
      ShareTotalDataView.Data data6 = new ShareTotalDataView.Data();
      data6.setName("背题");
      data6.setUnit("道");
      data6.setCount(diaryData.getTotalInfo().getRecitationTotTopicNum());
      datas.add(data6);
    }else if (isAddStudyData && !isAddReciteData){
      ShareTotalDataView.Data data1 = new ShareTotalDataView.Data();
      data1.setName("学习时长");
      data1.setUnit("分钟");
      data1.setCount(diaryData.getTotalInfo().getTotalUseTime());
      datas.add(data1);
      ShareTotalDataView.Data data2 = new ShareTotalDataView.Data();
      data2.setName("做题");
      data2.setUnit("道");
      data2.setCount(diaryData.getTotalInfo().getTotalTopicNum());
      datas.add(data2);
      ShareTotalDataView.Data data3 = new ShareTotalDataView.Data();
      data3.setName("做题得分率");
      data3.setUnit("%");
      data3.setCount((int)(diaryData.getTotalInfo().getTotalScoreRate() * 100));
      datas.add(data3);
    }else if (!isAddStudyData && isAddReciteData){
      ShareTotalDataView.Data data1 = new ShareTotalDataView.Data();
      data1.setName("背诵时长");
      data1.setUnit("分钟");
      data1.setCount(diaryData.getTotalInfo().getRecitationTotStudyTime());
      datas.add(data1);
      ShareTotalDataView.Data data2 = new ShareTotalDataView.Data();
      data2.setName("背题");
      data2.setUnit("道");
      data2.setCount(diaryData.getTotalInfo().getRecitationTotTopicNum());
      datas.add(data2);
    }
    ShareTotalDataView shareTotalDataView = new ShareTotalDataView(getContext(), datas);
    return shareTotalDataView.createViewImage();
  }

  //学习专题部分
  public Bitmap createShareViewImage() {
    // Draws the study section at its measured size onto a new bitmap. The view must already be
    // laid out, because a zero size cannot make a bitmap.
    Bitmap bitmap = null;
    int h = 0;
    int w = shareView.getMeasuredWidth();
    h = shareView.getMeasuredHeight();
    bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
    Canvas canvas = new Canvas(bitmap);
    shareView.draw(canvas);
    return bitmap;
  }

  //背题专题部分
  public Bitmap createReciteShareViewImage() {
    // Same capture as createShareViewImage for the recitation section. createContentImage calls it
    // only after checking that both measured sizes are positive.
    Bitmap bitmap = null;
    int h = 0;
    int w = reciteLayout.getMeasuredWidth();
    h = reciteLayout.getMeasuredHeight();
    bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
    Canvas canvas = new Canvas(bitmap);
    reciteLayout.draw(canvas);
    return bitmap;
  }

}
