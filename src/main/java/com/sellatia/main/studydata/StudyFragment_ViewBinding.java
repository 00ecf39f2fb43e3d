/*
 * Connects the study fragment's layout to its fields and click handling, ButterKnife style, and
 * releases them again. The constructor looks up each view by id in the given root, stores it in
 * the fragment and, for clickable views, attaches a listener that forwards to the fragment's
 * single onViewClicked method. Clickable views are also kept in this object's own fields, because
 * unbind must detach their listeners after nulling the fragment's fields. Construction must come
 * before unbind, and unbind may run only once per instance.
 */
package com.sellatia.main.studydata;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.main.R;
import com.sellatia.widget.RoundProgressBar;
import com.sellatia.widget.hellocharts.view.ColumnChartView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class StudyFragment_ViewBinding implements Unbinder {
    /**
     * Held so unbind can clear the fragment's fields; it is set to null on the first unbind, and
     * that is what makes a second unbind fail.
     */
    private StudyFragment target;

    /**
     * Each of the following view fields holds a clickable view only so unbind can remove its
     * listener; the last five have no matching field in the fragment.
     */
    private View targetDaysView;

    private View targetSeeAllView;

    private View allSelectTimeView;

    private View chartStudyTimeView;

    private View chartTopicNumView;

    private View chartStudyRateView;

    private View upWeekView;

    private View downWeekView;

    private View honerSeeAllView;

    private View targetTipTextView;

    private View targetTipImageView;

    /**
     * Every id must exist in source: findRequiredView fails with an error that includes the quoted
     * description when a view is missing, so a layout change that drops an id breaks construction,
     * not a later click.
     */
    public StudyFragment_ViewBinding(final StudyFragment target, View source) {
        this.target = target;

        View view;
        // Views that are both a field and clickable are looked up once and then cast into the
        // field's type, so the field and the listener share one instance.
        view = Utils.findRequiredView(source, R.id.target_days_tv, "field 'mTargetDaysTv' and method 'onViewClicked'");
        target.mTargetDaysTv = Utils.castView(view, R.id.target_days_tv, "field 'mTargetDaysTv'", TextView.class);
        targetDaysView = view;
        // The debouncing listener drops repeated clicks that arrive too close together, so a quick
        // double tap does not run the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every clickable view in this binding calls this same method, so the fragment
                // must tell them apart by v's id.
                target.onViewClicked(v);
            }
        });
        // Views with no click handler are found and cast in one call, and nothing is kept here
        // because unbind only needs to null the fragment's field.
        target.mTimeProgress = Utils.findRequiredViewAsType(source, R.id.time_progress, "field 'mTimeProgress'", RoundProgressBar.class);
        target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'mTimeTv'", TextView.class);
        target.mTimeUnitTv = Utils.findRequiredViewAsType(source, R.id.time_unit_tv, "field 'mTimeUnitTv'", TextView.class);
        target.mTimeIv = Utils.findRequiredViewAsType(source, R.id.time_iv, "field 'mTimeIv'", ImageView.class);
        target.mTopicProgress = Utils.findRequiredViewAsType(source, R.id.topic_progress, "field 'mTopicProgress'", RoundProgressBar.class);
        target.mTopicTv = Utils.findRequiredViewAsType(source, R.id.topic_tv, "field 'mTopicTv'", TextView.class);
        target.mTopicUnitTv = Utils.findRequiredViewAsType(source, R.id.topic_unit_tv, "field 'mTopicUnitTv'", TextView.class);
        target.mTopicIv = Utils.findRequiredViewAsType(source, R.id.topic_iv, "field 'mTopicIv'", ImageView.class);
        target.mRateProgress = Utils.findRequiredViewAsType(source, R.id.rate_progress, "field 'mRateProgress'", RoundProgressBar.class);
        target.mRateTv = Utils.findRequiredViewAsType(source, R.id.rate_tv, "field 'mRateTv'", TextView.class);
        target.mRateUnitTv = Utils.findRequiredViewAsType(source, R.id.rate_unit_tv, "field 'mRateUnitTv'", TextView.class);
        target.mRateIv = Utils.findRequiredViewAsType(source, R.id.rate_iv, "field 'mRateIv'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.target_see_all_tv, "field 'mTargetSeeAllTv' and method 'onViewClicked'");
        target.mTargetSeeAllTv = Utils.castView(view, R.id.target_see_all_tv, "field 'mTargetSeeAllTv'", TextView.class);
        targetSeeAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.all_select_time_tv, "field 'mAllSelectTimeTv' and method 'onViewClicked'");
        target.mAllSelectTimeTv = Utils.castView(view, R.id.all_select_time_tv, "field 'mAllSelectTimeTv'", TextView.class);
        allSelectTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mTotalTimeTv = Utils.findRequiredViewAsType(source, R.id.total_time_tv, "field 'mTotalTimeTv'", TextView.class);
        target.mTotalNumTv = Utils.findRequiredViewAsType(source, R.id.total_num_tv, "field 'mTotalNumTv'", TextView.class);
        target.mTotalRateTv = Utils.findRequiredViewAsType(source, R.id.total_rate_tv, "field 'mTotalRateTv'", TextView.class);
        target.mCurrentDataTv = Utils.findRequiredViewAsType(source, R.id.current_data_tv, "field 'mCurrentDataTv'", TextView.class);
        target.mCalendarView = Utils.findRequiredViewAsType(source, R.id.calendar_view, "field 'mCalendarView'", CalendarView.class);
        target.mCalendarLayout = Utils.findRequiredViewAsType(source, R.id.calendar_layout, "field 'mCalendarLayout'", CalendarLayout.class);
        view = Utils.findRequiredView(source, R.id.chart_study_time_tv, "field 'mChartStudyTimeTv' and method 'onViewClicked'");
        target.mChartStudyTimeTv = Utils.castView(view, R.id.chart_study_time_tv, "field 'mChartStudyTimeTv'", TextView.class);
        chartStudyTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.chart_topic_num_tv, "field 'mChartTopicNumTv' and method 'onViewClicked'");
        target.mChartTopicNumTv = Utils.castView(view, R.id.chart_topic_num_tv, "field 'mChartTopicNumTv'", TextView.class);
        chartTopicNumView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.chart_study_rate_tv, "field 'mChartStudyRateTv' and method 'onViewClicked'");
        target.mChartStudyRateTv = Utils.castView(view, R.id.chart_study_rate_tv, "field 'mChartStudyRateTv'", TextView.class);
        chartStudyRateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mColumnChart = Utils.findRequiredViewAsType(source, R.id.column_chart, "field 'mColumnChart'", ColumnChartView.class);
        target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", TwinklingRefreshLayout.class);
        target.mHonerRecyclerView = Utils.findRequiredViewAsType(source, R.id.honer_recycler_view, "field 'mHonerRecyclerView'", RecyclerView.class);
        target.mHonerEmptyTv = Utils.findRequiredViewAsType(source, R.id.honer_empty_tv, "field 'mHonerEmptyTv'", TextView.class);
        target.mCalendarTipTv = Utils.findRequiredViewAsType(source, R.id.calendar_tip_tv, "field 'mCalendarTipTv'", TextView.class);
        // These views are bound only for their click handler: the fragment has no field for them,
        // so this binding holds the only reference used to detach the listener later.
        view = Utils.findRequiredView(source, R.id.up_week_iv, "method 'onViewClicked'");
        upWeekView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.down_week_iv, "method 'onViewClicked'");
        downWeekView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.honer_see_all_tv, "method 'onViewClicked'");
        honerSeeAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.target_tip_tv, "method 'onViewClicked'");
        targetTipTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.target_tip_iv, "method 'onViewClicked'");
        targetTipImageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        // An INFO entry is recorded each time unbind runs, before the guard, so a failing second
        // call is logged as well.
        LogSaveManager.getInstance().record(Log.INFO, "/StudyFragment_ViewBinding", "method:unbind");
        StudyFragment target = this.target;
        // A second call finds target already null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the field resets so that any later unbind hits the guard above, even
        // though the local copy is still used below.
        this.target = null;

        // Every field the constructor assigned is reset, so the fragment keeps no references to
        // views from a layout that is being discarded.
        target.mTargetDaysTv = null;
        target.mTimeProgress = null;
        target.mTimeTv = null;
        target.mTimeUnitTv = null;
        target.mTimeIv = null;
        target.mTopicProgress = null;
        target.mTopicTv = null;
        target.mTopicUnitTv = null;
        target.mTopicIv = null;
        target.mRateProgress = null;
        target.mRateTv = null;
        target.mRateUnitTv = null;
        target.mRateIv = null;
        target.mTargetSeeAllTv = null;
        target.mAllSelectTimeTv = null;
        target.mTotalTimeTv = null;
        target.mTotalNumTv = null;
        target.mTotalRateTv = null;
        target.mCurrentDataTv = null;
        target.mCalendarView = null;
        target.mCalendarLayout = null;
        target.mChartStudyTimeTv = null;
        target.mChartTopicNumTv = null;
        target.mChartStudyRateTv = null;
        target.mColumnChart = null;
        target.mRefresh = null;
        target.mHonerRecyclerView = null;
        target.mHonerEmptyTv = null;
        target.mCalendarTipTv = null;

        // The anonymous listeners capture the fragment, so they are removed from each view;
        // otherwise any view still alive would keep the fragment reachable.
        targetDaysView.setOnClickListener(null);
        targetDaysView = null;
        targetSeeAllView.setOnClickListener(null);
        targetSeeAllView = null;
        allSelectTimeView.setOnClickListener(null);
        allSelectTimeView = null;
        chartStudyTimeView.setOnClickListener(null);
        chartStudyTimeView = null;
        chartTopicNumView.setOnClickListener(null);
        chartTopicNumView = null;
        chartStudyRateView.setOnClickListener(null);
        chartStudyRateView = null;
        upWeekView.setOnClickListener(null);
        upWeekView = null;
        downWeekView.setOnClickListener(null);
        downWeekView = null;
        honerSeeAllView.setOnClickListener(null);
        honerSeeAllView = null;
        targetTipTextView.setOnClickListener(null);
        targetTipTextView = null;
        targetTipImageView.setOnClickListener(null);
        targetTipImageView = null;
    }
}
