/*
 * Fills the diary share screen with one day's study results, its targets and the current user's
 * identity. createContentView inflates the layout and hands it to initView. initView reads the
 * target, the day's results and a date string from the launching Intent, then binds every view
 * before calling initChooseDay and initUser. initChooseDay compares each result with its target to
 * set the check icons and progress rings. It hides optional sections when their data is absent and
 * shows the recitation block only for one app type.
 */
package com.sellatia.fakao.activity.diary;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.DiaryData;
import com.sellatia.fakao.entry.HomeData;
import com.sellatia.fakao.util.Config;
import com.sellatia.fakao.widget.RoundProgressBar;
import com.sellatia.image.GlideOption;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.DateUtil;

public class ShareDiaryActivity extends BaseShareActivity {
    TextView tvContent;

    TextView chooseDate;
    TextView nick;

    private ImageView ring;
    private ImageView avatar;

    TextView todayCourse;

    TextView todayTime;
    TextView todayNum;
    TextView todayPercent;
    TextView earliestTime; //最早最晚时间
    TextView todayReciteTime;
    TextView todayReciteNum;
    RoundProgressBar timeProgress;
    RoundProgressBar numProgress;
    RoundProgressBar percentProgress;
    RoundProgressBar reciteTimeProgress;
    RoundProgressBar reciteNumProgress;

    ImageView todayTimeIc;
    ImageView todayNumIc;
    ImageView todayPercentIc;
    View reciteDataView;
    View todayCourseLayout;
    View recite_category_view;
    TextView reciteCategory;

    String date;

    HomeData.DayTarget dayTarget;
    DiaryData.DayInfoBean dayInfoBean;

    /**
     * Puts the three values under the keys that initView reads back. The two beans are read with
     * getSerializableExtra, so the key strings here and there must stay identical.
     */
    public static void startInstanceActivity(Activity activity, HomeData.DayTarget dayTarget, DiaryData.DayInfoBean dayInfoBean, String date) {
        Intent intent = new Intent(activity, ShareDiaryActivity.class);
        intent.putExtra("dayTarget", dayTarget);
        intent.putExtra("dayInfoBean", dayInfoBean);
        intent.putExtra("date", date);
        activity.startActivity(intent);
    }


    @Override
    protected View createContentView() {
        // The layout is inflated with no parent. initView must run on this root before it is
        // returned, because every field below is looked up through it.
        View view = View.inflate(this, R.layout.view_share_diary_layout, null);
        initView(view);

        return view;
    }

    private void initView(View root) {
        // The extras are read before initChooseDay runs, since it depends on dayTarget,
        // dayInfoBean and date.
        dayTarget = (HomeData.DayTarget) getIntent().getSerializableExtra("dayTarget");
        dayInfoBean = (DiaryData.DayInfoBean) getIntent().getSerializableExtra("dayInfoBean");
        date = getIntent().getStringExtra("date");

        chooseDate = root.findViewById(R.id.choose_date);
        nick = root.findViewById(R.id.nick);
        ring = root.findViewById(R.id.ring);
        avatar = root.findViewById(R.id.avatar);
        todayTimeIc = root.findViewById(R.id.today_time_ic);
        todayNumIc = root.findViewById(R.id.today_num_ic);
        todayPercentIc = root.findViewById(R.id.today_percent_ic);
        earliestTime = root.findViewById(R.id.today_earliest_time);
        todayCourse = root.findViewById(R.id.today_course);
        reciteDataView = root.findViewById(R.id.recite_day_data_view);

        todayTime = root.findViewById(R.id.my_time);
        todayNum = root.findViewById(R.id.my_num);
        todayPercent = root.findViewById(R.id.my_percent);
        todayReciteTime = root.findViewById(R.id.my_recite_time);
        todayReciteNum = root.findViewById(R.id.my_recite_num);
        timeProgress = root.findViewById(R.id.time_progress);
        numProgress = root.findViewById(R.id.num_progress);
        percentProgress = root.findViewById(R.id.percent_progress);
        reciteTimeProgress = root.findViewById(R.id.recite_time_progress);
        reciteNumProgress = root.findViewById(R.id.recite_num_progress);
        tvContent = root.findViewById(R.id.edit_content);
        todayCourseLayout = root.findViewById(R.id.today_course_layout);
        recite_category_view = root.findViewById(R.id.recite_category_view);
        reciteCategory = root.findViewById(R.id.recite_category_tv);

        // Order matters: initChooseDay needs both the extras and the views found above. initUser
        // comes after it, so user info is still filled when initChooseDay returns early.
        initChooseDay();
        initUser();
    }

    private void initUser() {
        // The avatar gets the shared avatar options from GlideOption, while the badge ring is
        // loaded with Glide defaults.
        Glide.with(this).load(UserRouterService.getUserAvatar()).apply(GlideOption.getAvatarOpt()).into(avatar);
        Glide.with(this).load(UserRouterService.getUserBadgeAvatar()).into(ring);
        nick.setText(UserRouterService.getUserShowName());
    }

    private void initChooseDay() {
        // With no day info, every day-data view keeps its layout default and only the user header
        // is filled. When dayInfoBean is present, dayTarget is read without a check, so the caller
        // must supply both.
        if (dayInfoBean == null) return;

        tvContent.setText(dayInfoBean.getDiary());
        chooseDate.setText(date);

        // Each check icon shows once the result reaches its target, and equality counts as
        // reached. For example, 30 minutes used against a target of 30 shows the icon, and 29
        // hides it.
        todayTimeIc.setVisibility(dayInfoBean.getUseTime() >= dayTarget.getTargetUseTime() ? View.VISIBLE : View.GONE);
        todayNumIc.setVisibility(dayInfoBean.getTopicNum() >= dayTarget.getTargetTopicNum() ? View.VISIBLE : View.GONE);
        todayPercentIc.setVisibility(dayInfoBean.getScoreRate() >= dayTarget.getTargetScoreRate() ? View.VISIBLE : View.GONE);

        StringBuilder stringBuilder = new StringBuilder();
        // A positive first-study time is the only test for showing this block. Both first and last
        // times are then formatted as HH:mm on separate lines.
        if (dayInfoBean.getFirstTime() > 0) {
            stringBuilder.append("最早学习时间：")
                    .append(DateUtil.getDateString(dayInfoBean.getFirstTime(), "HH:mm"))
                    .append("\n")
                    .append("最晚学习时间：")
                    .append(DateUtil.getDateString(dayInfoBean.getLastTime(), "HH:mm"));

                    earliestTime.setVisibility(View.VISIBLE);
                    earliestTime.setText(stringBuilder);

        } else {
            earliestTime.setVisibility(View.GONE);
        }


        // Each ring uses the target as its maximum and the raw result as its progress.
        timeProgress.setMax(dayTarget.getTargetUseTime());
        timeProgress.setProgress(dayInfoBean.getUseTime());
        numProgress.setMax(dayTarget.getTargetTopicNum());
        numProgress.setProgress(dayInfoBean.getTopicNum());
        // Score rates are scaled by 100 and truncated to int, for both the maximum and the
        // progress. A rate of 0.856 becomes 85 and a target of 0.8 becomes 80.
        percentProgress.setMax((int) (dayTarget.getTargetScoreRate() * 100.0));
        percentProgress.setProgress((int) (dayInfoBean.getScoreRate() * 100));

        todayTime.setText(String.valueOf(dayInfoBean.getUseTime()));
        todayNum.setText(String.valueOf(dayInfoBean.getTopicNum()));
        // The label uses the same truncation as the ring, so 0.856 shows as 85.
        todayPercent.setText(String.valueOf((int) (dayInfoBean.getScoreRate() * 100)));

        // The sentence joins the subjects with "、" and ends after the last one with "。". For
        // example, 45 minutes spent on subjects A and B gives "课程：一共学习了45分钟，主要学习了A、B。" after the
        // leading spaces.
        if (dayInfoBean.getCourseSubject() != null && dayInfoBean.getCourseSubject().size() > 0) {
            todayCourseLayout.setVisibility(View.VISIBLE);
            StringBuilder sb = new StringBuilder();

            sb.append("     课程：").append("一共学习了").append(dayInfoBean.getUseTime()).append("分钟").append("，").append("主要学习了");
            for (int i = 0; i < dayInfoBean.getCourseSubject().size(); i++) {
                sb.append(dayInfoBean.getCourseSubject().get(i).getContent());
                if (i < dayInfoBean.getCourseSubject().size() - 1) {
                    sb.append("、");
                } else {
                    sb.append("。");
                }
            }
            todayCourse.setText(sb);
        } else {
            todayCourseLayout.setVisibility(View.GONE);
        }


        // The whole recitation block appears only when the current app type equals
        // Config.typeFashuo. It uses its own targets and results, laid out like the rings above.
        if (Config.getCurrentAppType() == Config.typeFashuo) {
            reciteDataView.setVisibility(View.VISIBLE);
            reciteTimeProgress.setMax(dayTarget.getRecitationLearnTime());
            reciteTimeProgress.setProgress(dayInfoBean.getRecitationStudyTime());
            reciteNumProgress.setMax(dayTarget.getRecitationTopicNum());
            reciteNumProgress.setProgress(dayInfoBean.getRecitationStudyTopicNum());

            todayReciteTime.setText(String.valueOf(dayInfoBean.getRecitationStudyTime()));
            todayReciteNum.setText(String.valueOf(dayInfoBean.getRecitationStudyTopicNum()));
            // The category line shows only when the recited-course string is non-null and
            // non-empty.
            if(!TextUtils.isEmpty(dayInfoBean.getRecitationStudyCourse())){
                recite_category_view.setVisibility(View.VISIBLE);
                reciteCategory.setText("     主要背诵了"+dayInfoBean.getRecitationStudyCourse());
            }else{
                recite_category_view.setVisibility(View.GONE);
            }
        } else {
            reciteDataView.setVisibility(View.GONE);
        }
    }
}
