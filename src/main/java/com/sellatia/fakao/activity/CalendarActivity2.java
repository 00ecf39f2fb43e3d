/*
 * Shows a month or week calendar with a list of the selected day's study plan cards below it, and
 * marks each calendar day with the status of its first plan. The date and an optional card list
 * arrive through the Intent. Picking a day, or paging to another month or week, moves the shared
 * `current` Calendar and `chooseDay`, then refetches the day's cards (`getDayPlan`) and a 50-day
 * window of per-day plans (`getMonthPlan`). Both requests share one `remindDialog`, and the
 * `dayLoading`/`rangeLoading` flags make sure it is dismissed only when neither is pending. The
 * day-plan response fills `planCardList` for `PlanCardAdapter`, and the range response fills
 * `calendarPlanMap`, which `CustomDayView` reads when the calendar is redrawn.
 */
package com.sellatia.fakao.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.CalendarPlan;
import com.sellatia.fakao.entry.PlanCard;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.CalendarDecoration;
import com.sellatia.fakao.widget.LinearLayoutManagerWrapper;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.fakao.widget.calendarv2.Utils;
import com.sellatia.fakao.widget.calendarv2.component.CalendarAttr;
import com.sellatia.fakao.widget.calendarv2.component.CalendarViewAdapter;
import com.sellatia.fakao.widget.calendarv2.component.State;
import com.sellatia.fakao.widget.calendarv2.interf.IDayRenderer;
import com.sellatia.fakao.widget.calendarv2.interf.OnSelectDateListener;
import com.sellatia.fakao.widget.calendarv2.model.CalendarDate;
import com.sellatia.fakao.widget.calendarv2.view.DayView;
import com.sellatia.fakao.widget.calendarv2.view.MonthPager;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.DateUtil;
import com.sellatia.widget.EmptyView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@Deprecated
public class CalendarActivity2 extends BaseActivity {
    String TAG = "CalendarActivity2";
    TitleView titleView;
    EmptyView emptyView;
    CoordinatorLayout content;
    RecyclerView recyclerView;
    PlanCardAdapter planCardAdapter;
    LinearLayoutManagerWrapper linearLayoutManagerWrapper;
    Call<BaseResponse> getCourse;
    Call<BaseResponse> getDayPlan;
    Call<BaseResponse> getPlanByRange;
    private boolean dayLoading;
    private boolean rangeLoading;
    List<PlanCard> planCardList;
    Calendar current;
    CalendarDate chooseDay;
    Map<String, List<CalendarPlan>> calendarPlanMap;

    MonthPager monthPager;
    /**
     * Indexed by Calendar.DAY_OF_WEEK, which runs from 1 (Sunday) to 7 (Saturday), so index 0 is a
     * placeholder that is never read.
     */
    final String[] week = {"", "日", "一", "二", "三", "四", "五", "六"};


    /**
     * The Calendar travels as a Serializable extra and the cards as a fastjson string; onCreate
     * reads both back under the same "date" and "data" keys. A null list makes the new screen
     * fetch the day's cards itself.
     */
    public static void startInstanceActivity(Context context, Calendar date, List<PlanCard> data) {
        Intent intent = new Intent();
        intent.putExtra("date", date);
        intent.putExtra("data", JSON.toJSONString(data));
        intent.setClass(context, CalendarActivity2.class);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar2);
        // When no card list is parsed, the null result sends the code below into the branch that
        // builds an empty list and fetches the day plan.
        planCardList = JSON.parseArray(getIntent().getStringExtra("data"), PlanCard.class);
        current = (Calendar) getIntent().getSerializableExtra("date");
        content = findViewById(R.id.content);
        monthPager = findViewById(R.id.calendar_view);
        titleView = findViewById(R.id.title_view);
        emptyView = findViewById(R.id.empty_view);
        emptyView.setEmpty();
        titleView.title.setTextColor(Color.WHITE);
        titleView.back.setImageResource(R.drawable.ic_back_white);
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CalendarActivity2.this.finish();
            }
        });
        // Sets the calendar's view height to 300dp, converted to pixels for this device.
        monthPager.setViewHeight(Utils.dpi2px(this, 300));
        recyclerView = findViewById(R.id.list);
        recyclerView.setHasFixedSize(true);
        linearLayoutManagerWrapper = new LinearLayoutManagerWrapper(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManagerWrapper);
        recyclerView.addItemDecoration(new CalendarDecoration(this));
        // Must run before the posted Runnable below, which calls calendarAdapter.notifyDataChanged
        // on the adapter created here.
        initCalendarView();
        if (planCardList == null) {
            planCardList = new ArrayList<>();
            // The adapter is created before getDayPlan because that request's callbacks call
            // notifyDataSetChanged on it.
            planCardAdapter = new PlanCardAdapter();
            getDayPlan();
        } else {
            planCardAdapter = new PlanCardAdapter();
        }
        recyclerView.setAdapter(planCardAdapter);
        chooseDay = new CalendarDate(current);
        // Deferred until the pager has been laid out, so that the adapter can mark chooseDay as
        // selected and the title shows the initial date.
        monthPager.post(new Runnable() {
            @Override
            public void run() {
                calendarAdapter.notifyDataChanged(chooseDay);
                changeTitleDate();
            }
        });
        setStatusBar(ContextCompat.getColor(this, R.color.blue7f));

        getMonthPlan();
        // getTop() is only valid after layout, so both offsets are read in posted Runnables rather
        // than directly in onCreate.
        emptyView.post(new Runnable() {
            @Override
            public void run() {
                originTop = emptyView.getTop();
            }
        });
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                blank = recyclerView.getTop();
            }
        });
        // Sets the initial empty state for a list passed in through the Intent; for the fetch path
        // it is updated again when the response arrives.
        if (planCardList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Lets onResume skip the refetch on the first resume, because onCreate has already started the
     * requests. Later resumes, such as returning from another screen, reload both the day and the
     * range.
     */
    boolean isFirst = true;

    @Override
    protected void onResume() {
        canJumpTDetail = true;
        super.onResume();
        if (!isFirst) {
            getDayPlan();
            getMonthPlan();
        }
        isFirst = false;

    }

    @Override
    protected void onDestroy() {
        canJumpTDetail = false;
        // Cancelling the pending calls makes their onFailure return early on isCanceled, so no
        // callback touches views after the activity is destroyed.
        if (getDayPlan != null) {
            getDayPlan.cancel();
        }
        if (getPlanByRange != null) {
            getPlanByRange.cancel();
        }
        super.onDestroy();
    }

    private void changeTitleDate() {
        // The CJK characters in the pattern are not pattern letters, so SimpleDateFormat prints
        // them literally. The weekday character is appended afterwards from `week`.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("M月d日周", Locale.CHINA);
        titleView.title.setText(simpleDateFormat.format(current.getTime()));
        titleView.title.append(week[current.get(Calendar.DAY_OF_WEEK)]);
    }

    /**
     * 初始化日历控件
     */
    private void initCalendarView() {

        initListener();

        DayView dayView = new CustomDayView(this, R.layout.custom_day);
        calendarAdapter = new CalendarViewAdapter(
                this,
                onSelectDateListener,
                CalendarAttr.CalendarType.MONTH,
                CalendarAttr.WeekArrayType.Sunday,
                dayView);
        calendarAdapter.setOnCalendarTypeChangedListener(new CalendarViewAdapter.OnCalendarTypeChanged() {
            @Override
            public void onCalendarTypeChanged(CalendarAttr.CalendarType type) {
                recyclerView.scrollToPosition(0);
            }
        });
        initMonthPager();
    }


    private void initListener() {
        // Handles a direct tap on a day. CalendarDate months are 1-based and Calendar months are
        // 0-based, hence `date.month - 1`.
        onSelectDateListener = new OnSelectDateListener() {
            @Override
            public void onSelectDate(CalendarDate date) {
                chooseDay = date;
                current.set(date.year, date.month - 1, date.day);
                changeTitleDate();
                getDayPlan();
            }
            @Override
            public void onSelectOtherMonth(int offset) {
                // Tapping a day in a neighbouring month has already updated the selection through
                // onSelectDate. autoScroll tells the next onPageSelected not to recompute the day,
                // so it only refetches the range.
                autoScroll = true;
                monthPager.selectOtherMonth(offset);
            }
        };
    }


    private CalendarViewAdapter calendarAdapter;
    private OnSelectDateListener onSelectDateListener;

    private void initMonthPager() {
        monthPager.setAdapter(calendarAdapter);
        monthPager.setCurrentItem(MonthPager.CURRENT_DAY_INDEX);
        monthPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View view, float position) {
                // Alpha falls linearly with distance from the centre, and the square root makes
                // the fade gentler. For example, position 0.5 gives alpha 0.5, and sqrt of that is
                // about 0.71.
                float alpha = 0 + (1 - Math.abs(position));
                view.setAlpha((float) Math.sqrt(alpha));
            }
        });
        monthPager.addOnPageChangeListener(new MonthPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only a page change made by swiping recomputes the selected day; a change from
                // onSelectOtherMonth already has its date set.
                if (!autoScroll) {
                    mCurrentPage = position;
                    currentCalendars = calendarAdapter.getPagers();
                    // Pager views are reused in a ring, so a page position maps to a view by
                    // position modulo the number of pagers.
                    if (currentCalendars.get(position % currentCalendars.size()) != null) {
                        CalendarDate date = currentCalendars.get(position
                                % currentCalendars.size()).getSeedDate();

                        if (calendarAdapter.getCalendarType() == CalendarAttr.CalendarType.MONTH) {
                            // keep the selected day of month, clamped to the new month's length
                            int day = chooseDay.day;
                            // Moves to day 1 first so the lenient Calendar cannot roll over.
                            // Staying on day 31 while switching to a 30-day month would land in
                            // the month after it. For example, chooseDay.day 31 and a maxDay of 30
                            // selects day 30.
                            current.set(date.year, date.month - 1, 1);
                            int maxDay = current.getActualMaximum(Calendar.DAY_OF_MONTH);
                            if (maxDay < day) {
                                day = maxDay;
                            }
                            current.set(Calendar.DAY_OF_MONTH, day);
                        } else {
                            // keep the selected day of week within the new week
                            int currentDayOfWeek = current.get(Calendar.DAY_OF_WEEK);
                            current.setTime(date.getCalendar().getTime());
                            // Shifts from the week's seed day to the previously selected weekday.
                            // If the seed is a Sunday (1) and the old selection was a Thursday
                            // (5), the day moves by -(1 - 5) = +4, which is that week's Thursday.
                            current.set(Calendar.DAY_OF_MONTH, current.get(Calendar.DAY_OF_MONTH) - (date.getCalendar().get(Calendar.DAY_OF_WEEK) - currentDayOfWeek));
                        }
                        chooseDay = new CalendarDate(current);
                        currentCalendars.get(position % currentCalendars.size()).showDate(chooseDay);
                        // Stores the new selection in the adapter's static saved date, so other
                        // pagers render it as selected too.
                        CalendarViewAdapter.saveSelectedDate(chooseDay);
                    }
                    getDayPlan();
                    changeTitleDate();
                }
                // Resets the flag on every page change, so only the single page change that
                // follows onSelectOtherMonth is skipped.
                autoScroll = false;
                getMonthPlan();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private boolean autoScroll;
    private ArrayList<com.sellatia.fakao.widget.calendarv2.view.Calendar> currentCalendars = new ArrayList<>();
    private int mCurrentPage = MonthPager.CURRENT_DAY_INDEX;
    private boolean canJumpTDetail = true;


    /**
     * Day cell renderer for the calendar: it shows "today" specially and sets the background from
     * the selection state and from calendarPlanMap.
     */
    class CustomDayView extends DayView {

        private TextView dateTv;
        private TextView name;
        private final CalendarDate today;
        private View selectedBackground;


        public CustomDayView(Context context, int layoutResource) {
            super(context, layoutResource);
            today = new CalendarDate();
            dateTv = findViewById(R.id.date);
            name = findViewById(R.id.name);
            selectedBackground = findViewById(R.id.bg);


        }

        @Override
        public void refreshContent() {
            // Order matters: renderToday clears the background and then sets the plan-status
            // drawable, and renderSelect runs afterwards so that the selection drawable overrides
            // it.
            renderToday(day.getDate());
            renderSelect(day.getState());
            super.refreshContent();
        }


        private void renderSelect(State state) {
            if (state == State.SELECT) {
                selectedBackground.setBackgroundResource(R.drawable.calendar_current);
            }
            // Days of the current month and the selected day are drawn in white; days from
            // adjacent months use the muted colours.
            if (state == State.CURRENT_MONTH || state == State.SELECT) {
                dateTv.setTextColor(Color.WHITE);
                name.setTextColor(Color.WHITE);
            } else {
                dateTv.setTextColor(ContextCompat.getColor(getContext(), R.color.bluebb));
                name.setTextColor(ContextCompat.getColor(getContext(), R.color.text_gray2_input));
            }
        }

        private void renderToday(CalendarDate date) {
            if (date != null) {
                if (date.equals(today)) {
                    dateTv.setText("今");
                } else {
                    dateTv.setText(String.valueOf(date.day));
                }
            }
            // Cells are reused, so the background and name are reset before the new day's plan is
            // applied.
            selectedBackground.setBackground(null);
            name.setText("");
            if (calendarPlanMap != null && calendarPlanMap.size() > 0) {
                // Builds a key of the form year-MM-dd with zero-padded month and day, for example
                // year-03-07. It has to match the day keys of the range response, and only the
                // first plan found for that day decides the drawable.
                String path = date.year + "-" + (date.month > 9 ? "" : "0") + date.month + "-" + (date.day > 9 ? "" : "0") + date.day;
                List<CalendarPlan> listCalenderPlan = calendarPlanMap.get(path);
                if (listCalenderPlan != null && listCalenderPlan.size() > 0) {
                    CalendarPlan calendarPlan = listCalenderPlan.get(0);
                    name.setText(calendarPlan.getName());
                    if (calendarPlan.getStatus() == 1) {
                        selectedBackground.setBackgroundResource(R.drawable.calendar_weiwancheng);
                    } else if (calendarPlan.getStatus() == 2) {
                        selectedBackground.setBackgroundResource(R.drawable.calendar_qianzhai);
                    } else if (calendarPlan.getStatus() == 3) {
                        selectedBackground.setBackgroundResource(R.drawable.calendar_yiwancheng);
                    }
                }
            }

            // The plan name is filled in above but the label is always hidden, so only the
            // background drawable is visible.
            name.setVisibility(View.GONE);


        }

        @Override
        public IDayRenderer copy() {
            // Returns a new instance with the same layout, so whoever calls copy gets its own set
            // of views instead of sharing this cell's views.
            return new CustomDayView(context, layoutResource);
        }
    }

    /**
     * Used only to format the requested range for the debug log in getMonthPlan.
     */
    final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    int originTop = 0;

    class ViewHolder extends RecyclerView.ViewHolder {
        View root;
        TextView name;
        TextView time;
        TextView time2;
        ImageView rightIc;
        View courseNameLayout;
        TextView courseName;

        public ViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.root);
            name = itemView.findViewById(R.id.name);
            time = itemView.findViewById(R.id.time);
            time2 = itemView.findViewById(R.id.time2);

            rightIc = itemView.findViewById(R.id.right_icon);

            courseNameLayout = itemView.findViewById(R.id.course_name_layout);
            courseName = itemView.findViewById(R.id.course_name);
        }
    }


    int blank = 0;

    class PlanCardAdapter extends RecyclerView.Adapter<ViewHolder> {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(CalendarActivity2.this).inflate(R.layout.item_plan_card_with_title, parent, false));
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            if (planCardList != null && position < planCardList.size()) {
                holder.itemView.setVisibility(View.VISIBLE);
                final PlanCard planCard = planCardList.get(position);
                holder.name.setText(planCard.getName());
                holder.name.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                // Appends ":00" to the study time, for example a value of 9 shows as "9:00". The
                // two views hold the same text and are switched by status below.
                holder.time.setText(String.format("%s:00", planCard.getStudyTime()));
                holder.time2.setText(String.format("%s:00", planCard.getStudyTime()));
                holder.courseName.setText(planCard.getCourseName());
                // The course header is shown on the first card and wherever the course id changes
                // from the previous card. This relies on sortDayPlan having grouped the cards by
                // course.
                if (position == 0) {
                    holder.courseNameLayout.setVisibility(View.VISIBLE);
                } else {
                    PlanCard preChild = planCardList.get(position - 1);
                    holder.courseNameLayout.setVisibility(preChild.getCourseId() == planCard.getCourseId() ? View.GONE : View.VISIBLE);
                }


                if (planCard.getStatus() == 1) {//未完成
                    holder.time.setVisibility(View.GONE);
                    holder.time2.setVisibility(View.VISIBLE);
                    holder.rightIc.setImageResource(R.drawable.card_time_ic);
                    holder.name.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                } else if (planCard.getStatus() == 3) {//完成了
                    holder.time.setVisibility(View.VISIBLE);
                    holder.time2.setVisibility(View.GONE);
                    holder.rightIc.setImageResource(R.drawable.yiwancheng_ic);
                } else if (planCard.getStatus() == 2) {//没完成
                    holder.time.setVisibility(View.VISIBLE);
                    holder.time2.setVisibility(View.GONE);
                    holder.rightIc.setImageResource(R.drawable.buwan_ic);
                } else if (planCard.getStatus() == 4) {//超出完成
                    holder.time.setVisibility(View.VISIBLE);
                    holder.time2.setVisibility(View.GONE);
                    holder.rightIc.setImageResource(R.drawable.chaochu_ic);
                }

                // Tapping a card cancels any pending getCourse call and shows remindDialog if it
                // is not already visible.
                holder.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getCourse != null) {
                            getCourse.cancel();
                        }
                        if (remindDialog != null && !remindDialog.isShowing()) {
                            remindDialog.show();
                        }
                    }
                });
            } else {
                // Reached for the single placeholder row that getItemCount reports when the list
                // is empty, so that row is hidden.
                holder.itemView.setVisibility(View.GONE);
            }

        }

        @Override
        public int getItemCount() {
            // Always reports at least one row; when there are no cards, the one row binds to the
            // hidden branch above.
            return planCardList.size() == 0 ? 1 : planCardList.size();
        }
    }


    /**
     * 跟新获取日计划
     */
    public void getDayPlan() {
        // Only the latest day request may deliver results; an earlier call is cancelled, and its
        // onFailure exits on isCanceled.
        if (getDayPlan != null) {
            getDayPlan.cancel();
        }
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        JSONObject jsonObject = new JSONObject();
        // Integer.valueOf throws NumberFormatException if the stored user id is not numeric.
        jsonObject.put("ruserId", Integer.valueOf(UserRouterService.getUserId()));
        jsonObject.put("useTime", UserRouterService.getUserLearnTime());
        // The day is taken from `current`, so callers must move `current` before calling this.
        jsonObject.put("day", DateUtil.getDateString(current.getTimeInMillis(), "yyyy-MM-dd"));

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        // This flag and rangeLoading let whichever of the two requests finishes last dismiss the
        // shared dialog.
        dayLoading = true;
        getDayPlan = RestClient.getStudyApiInterface().getPlanByDay(body);
        getDayPlan.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(TAG, "Status Code = " + response.code());
                // The list is cleared before the response is checked, so an HTTP error or a null
                // body leaves an empty list and shows the empty view.
                planCardList.clear();
                dayLoading = false;
                if (!rangeLoading) {
                    remindDialog.dismiss();
                }
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() == 0) {
                            List<PlanCard> planCards = JSON.parseArray(result.getData(), PlanCard.class);
                            sortDayPlan(planCards);
                        } else {
                            // A non-zero code returns early after refreshing the list, and the
                            // empty view's visibility is left as it was.
                            ResponseDeal.dealResponse(result);
                            planCardAdapter.notifyDataSetChanged();
                            return;
                        }
                    } else {
                        MyLog.d(TAG, "getPlanByDay result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getPlan", response.code());
                }
                planCardAdapter.notifyDataSetChanged();
                if (planCardList.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled())
                    return;

                planCardList.clear();
                planCardAdapter.notifyDataSetChanged();
                if (planCardList.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
                MyLog.e(TAG, "getDayPlan onFailure");
                t.printStackTrace();
                dayLoading = false;
                if (!rangeLoading) {
                    remindDialog.dismiss();
                }
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }


    /**
     * 获取日历范围内的计划
     */
    public void getMonthPlan() {
        if (getPlanByRange != null) {
            getPlanByRange.cancel();
        }
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }

        // The window starts 8 days before the first of chooseDay's month and spans 50 days. It
        // covers the leading days of the previous month that the calendar shows and reaches past
        // the month's end. For example, day 1 − 8 rolls back to the 24th of a preceding 31-day
        // month.
        final int startOffset = 8;
        final int rangeLen = 50;
        JSONObject param = new JSONObject();
        param.put("ruserId", Integer.valueOf(UserRouterService.getUserId()));
        param.put("useTime", UserRouterService.getUserLearnTime());
        Calendar calendar1 = Calendar.getInstance();
        calendar1.set(chooseDay.year, chooseDay.month - 1, 1);
        calendar1.set(Calendar.DAY_OF_MONTH, calendar1.get(Calendar.DAY_OF_MONTH) - startOffset);
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(calendar1.getTime());
        calendar2.set(Calendar.DAY_OF_MONTH, calendar2.get(Calendar.DAY_OF_MONTH) + rangeLen);
        param.put("startTime", calendar1.getTimeInMillis());
        param.put("endTime", calendar2.getTimeInMillis());

        MyLog.d("zch", "seed=" + chooseDay.toString() + "   " + simpleDateFormat.format(calendar1.getTime()) + "~" + simpleDateFormat.format(calendar2.getTime()));

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), param.toJSONString());
        rangeLoading = true;
        getPlanByRange = RestClient.getStudyApiInterface().getPlanByTimeRange(body);
        getPlanByRange.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(TAG, "Status Code = " + response.code());
                rangeLoading = false;
                if (!dayLoading) {
                    remindDialog.dismiss();
                }
                // The map is replaced as a whole rather than merged, so plans outside the latest
                // window disappear from the calendar.
                calendarPlanMap = new HashMap<>();
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() == 0) {

                            // The data is an object keyed by day string. Each value is an object
                            // whose values are plans, collected into that day's list in key order.
                            JSONObject data = JSON.parseObject(result.getData());
                            if (data != null) {
                                try {
                                    for (String key : data.keySet()) {
                                        List<CalendarPlan> list = new ArrayList<>();
                                        JSONObject object = data.getJSONObject(key);
                                        if (object != null) {
                                            for (String key2 : object.keySet()) {
                                                JSONObject plan = object.getJSONObject(key2);
                                                if (plan != null) {
                                                    CalendarPlan calendarPlan = JSON.parseObject(plan.toString(), CalendarPlan.class);
                                                    list.add(calendarPlan);
                                                }
                                            }
                                        }
                                        calendarPlanMap.put(key, list);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            ResponseDeal.dealResponse(result);
                            // Returns before invalidateCurrentCalendar, so the calendar keeps its
                            // current drawing even though the map is now empty.
                            return;
                        }
                    } else {
                        MyLog.d(TAG, "listCourseIdsInDay result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getPlan", response.code());
                }
                calendarAdapter.invalidateCurrentCalendar();
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled())
                    return;

                MyLog.e(TAG, "onFailure");
                t.printStackTrace();
                rangeLoading = false;
                if (!dayLoading) {
                    remindDialog.dismiss();
                }
                MyApplication.getMyApplication().toastNetFailure();
                // On failure the map is reset to empty and the calendar redrawn, which removes all
                // plan markers.
                calendarPlanMap = new HashMap<>();
                calendarAdapter.invalidateCurrentCalendar();
            }
        });
    }


    /**
     * Groups cards by course id while keeping the order in which each course first appears, and
     * the order of cards within a course. For ids A, B, A: A is added, B is appended because no
     * match is found, and the second A is inserted after the last A, giving A, A, B.
     */
    private void sortDayPlan(List<PlanCard> plans) {
        List<PlanCard> planCards = new ArrayList<>();
        if (plans != null) {
            for (PlanCard item : plans) {
                if (planCards.size() == 0) {
                    planCards.add(item);
                } else {
                    boolean insert = false;
                    // group cards of the same course after the last one already added
                    for (int index = planCards.size() - 1; index >= 0; index--) {
                        PlanCard preItem = planCards.get(index);
                        if (preItem.getCourseId() == item.getCourseId()) {
                            planCards.add(index + 1, item);
                            insert = true;
                            break;
                        }
                    }
                    if (!insert) {
                        planCards.add(item);
                    }
                }
            }
        }
        // Replaces the contents in place instead of reassigning the list, so the adapter, which
        // reads the planCardList field, sees the new data.
        this.planCardList.clear();
        this.planCardList.addAll(planCards);
        planCardAdapter.notifyDataSetChanged();
    }
}
