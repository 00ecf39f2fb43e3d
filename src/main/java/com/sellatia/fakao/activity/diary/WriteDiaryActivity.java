/*
 * Shows one day's study results against the day's targets and lets the user write and submit a
 * diary entry for that day. onCreate reads the targets, the day's figures and the date label from
 * the intent, binds the views, and then initChooseDay fills the progress rings, check icons and
 * summary texts. Submitting goes through postData. On a server success it returns the sent text to
 * the caller with setResult and finishes. The pending Retrofit call lives in a field, so a new
 * submit or onDestroy can cancel it before it completes.
 */
package com.sellatia.fakao.activity.diary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.entry.DiaryData;
import com.sellatia.fakao.entry.HomeData;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.Config;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.RoundProgressBar;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.DateUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WriteDiaryActivity extends BaseActivity {
    TitleView titleView;
    TextView count;
    TextView chooseDate;

    ImageView todayTimeIc;
    ImageView todayNumIc;
    ImageView todayPercentIc;

    TextView earliestTime;
    View todayCourseLayout;
    TextView todayCourse;
    View reciteDataView;

    TextView todayTime, todayNum, todayPercent;
    TextView todayReciteTime, todayReciteNum;

    RoundProgressBar timeProgress, numProgress, percentProgress;

    RoundProgressBar reciteTimeProgress, reciteNumProgress;


    TextView submit;
    EditText editContent;

    HomeData.DayTarget dayTarget;


    DiaryData.DayInfoBean dayInfoBean;
    String date;


    /**
     * Starts this screen for a result with request code 1043, so the caller must match that code
     * to read the "diary" extra set on success. onCreate reads both objects back with
     * getSerializableExtra and the date with getStringExtra under the same keys.
     */
    public static void startInstanceActivity(Activity activity, HomeData.DayTarget dayTarget, DiaryData.DayInfoBean dayInfoBean, String date) {
        Intent intent = new Intent(activity, WriteDiaryActivity.class);
        intent.putExtra("dayTarget", dayTarget);
        intent.putExtra("dayInfoBean", dayInfoBean);
        intent.putExtra("date", date);
        activity.startActivityForResult(intent, 1043);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dayTarget = (HomeData.DayTarget) getIntent().getSerializableExtra("dayTarget");
        dayInfoBean = (DiaryData.DayInfoBean) getIntent().getSerializableExtra("dayInfoBean");
        date = getIntent().getStringExtra("date");
        setContentView(R.layout.activity_write_diary);
        count = findViewById(R.id.count);
        titleView = findViewById(R.id.title_view);
        chooseDate = findViewById(R.id.choose_date);
        todayTimeIc = findViewById(R.id.today_time_ic);
        todayNumIc = findViewById(R.id.today_num_ic);
        todayPercentIc = findViewById(R.id.today_percent_ic);
        earliestTime = findViewById(R.id.today_earliest_time);
        todayCourse = findViewById(R.id.today_course);
        reciteDataView = findViewById(R.id.recite_day_data_view);

        todayTime = findViewById(R.id.my_time);
        todayNum = findViewById(R.id.my_num);
        todayPercent = findViewById(R.id.my_percent);
        todayReciteTime = findViewById(R.id.my_recite_time);
        todayReciteNum = findViewById(R.id.my_recite_num);

        timeProgress = findViewById(R.id.time_progress);
        numProgress = findViewById(R.id.num_progress);
        percentProgress = findViewById(R.id.percent_progress);

        reciteTimeProgress = findViewById(R.id.recite_time_progress);
        reciteNumProgress = findViewById(R.id.recite_num_progress);

        submit = findViewById(R.id.submit);

        editContent = findViewById(R.id.edit_content);

        todayCourseLayout = findViewById(R.id.today_course_layout);

        titleView.setTitle("写日记");
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleView.rightText1.setVisibility(View.VISIBLE);
        titleView.rightText1.setText("分享");
        titleView.rightText1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the not yet submitted text into the bean before sharing, so the share
                // screen shows what is currently typed. With no bean, sharing goes ahead without
                // the text.
                if (null != dayInfoBean) {
                    dayInfoBean.setDiary(editContent.getText().toString());
                }
                ShareDiaryActivity.startInstanceActivity(WriteDiaryActivity.this, dayTarget, dayInfoBean, date);
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty only checks length, so text made only of spaces or newlines
                // still passes and is posted.
                if (TextUtils.isEmpty(editContent.getText().toString())) {
                    MyApplication.getMyApplication().toast("请输入日记内容", Toast.LENGTH_SHORT);
                } else {
                    postData();
                }
            }
        });

        editContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length over 1000, for example 12 characters gives "12/1000".
                // The 1000 is only displayed; nothing in this code stops longer input.
                count.setText(String.format("%s/1000", s.length()));
            }
        });

        // Runs after the TextWatcher is registered, so the setText of a saved diary in
        // initChooseDay also updates the counter.
        initChooseDay();
    }

    @Override
    protected void onDestroy() {
        // Cancels an unfinished submit so its callback does not act on a destroyed activity; the
        // canceled call's onFailure returns early.
        if (null != postData) {
            postData.cancel();
        }
        super.onDestroy();
    }

    private void initChooseDay() {
        // Without day data, every view keeps its layout default and the date label is not set.
        if (null == dayInfoBean) return;
        editContent.setText(dayInfoBean.getDiary());
        chooseDate.setText(date);
        // A check icon shows when the day's value reaches its target, equality included. For
        // example, 60 minutes used against a 60 minute target shows the icon.
        todayTimeIc.setVisibility(dayInfoBean.getUseTime() >= dayTarget.getTargetUseTime() ? View.VISIBLE : View.GONE);
        todayNumIc.setVisibility(dayInfoBean.getTopicNum() >= dayTarget.getTargetTopicNum() ? View.VISIBLE : View.GONE);
        todayPercentIc.setVisibility(dayInfoBean.getScoreRate() >= dayTarget.getTargetScoreRate() ? View.VISIBLE : View.GONE);

        StringBuilder sb = new StringBuilder();
        // A first study time of 0 or less is treated as no study that day, which hides the
        // earliest and latest line. Otherwise both timestamps are formatted as hours and minutes.
        if (dayInfoBean.getFirstTime() > 0) {
            sb.append("最早学习时间：").append(DateUtil.getDateString(dayInfoBean.getFirstTime(), "HH:mm"))
                    .append("\n").append("最晚学习时间：").append(DateUtil.getDateString(dayInfoBean.getLastTime(), "HH:mm"));

            earliestTime.setVisibility(View.VISIBLE);
            earliestTime.setText(sb);
        } else {
            earliestTime.setVisibility(View.GONE);
        }

        timeProgress.setMax(dayTarget.getTargetUseTime());
        timeProgress.setProgress(dayInfoBean.getUseTime());

        numProgress.setMax(dayTarget.getTargetTopicNum());
        numProgress.setProgress(dayInfoBean.getTopicNum());

        // Score rates are fractions scaled to whole percent and truncated by the int cast. For
        // example, a target of 0.8 gives a maximum of 80, and a rate of 0.857 gives progress 85.
        percentProgress.setMax((int) (dayTarget.getTargetScoreRate() * 100.0));
        percentProgress.setProgress((int) (dayInfoBean.getScoreRate() * 100));

        todayTime.setText(String.valueOf(dayInfoBean.getUseTime()));
        todayNum.setText(String.valueOf(dayInfoBean.getTopicNum()));
        // Uses the same truncation as the ring, so the label and the ring always agree.
        todayPercent.setText(String.valueOf((int) (dayInfoBean.getScoreRate() * 100)));


        if (null != dayInfoBean.getCourseSubject() && dayInfoBean.getCourseSubject().size() > 0) {
            todayCourseLayout.setVisibility(View.VISIBLE);
            StringBuilder stringBuilder = new StringBuilder();
            // The course sentence reuses the day's total study time, the same value shown in the
            // time ring.
            stringBuilder.append("     课程：一共学习了").append(dayInfoBean.getUseTime())
                    .append("分钟，主要学习了");


            DiaryData.CourseSubject courseSubject;
            // Joins subject names with "、" and ends the last one with "。". For example, subjects A
            // and B give "A、B。".
            for (int i = 0; i < dayInfoBean.getCourseSubject().size(); i++) {
                courseSubject = dayInfoBean.getCourseSubject().get(i);

                stringBuilder.append(courseSubject.getContent());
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

        View reciteCategoryView = findViewById(R.id.recite_category_view);
        TextView reciteCategoryTv = findViewById(R.id.recite_category_tv);

        // The recitation section is filled only when the app type is typeFashuo; for every other
        // type it is hidden.
        if (Config.getCurrentAppType() == Config.typeFashuo) {
            reciteDataView.setVisibility(View.VISIBLE);
            reciteTimeProgress.setMax(dayTarget.getRecitationLearnTime());
            reciteTimeProgress.setProgress(dayInfoBean.getRecitationStudyTime());

            reciteNumProgress.setMax(dayTarget.getRecitationTopicNum());
            reciteNumProgress.setProgress(dayInfoBean.getRecitationStudyTopicNum());

            todayReciteTime.setText(String.valueOf(dayInfoBean.getRecitationStudyTime()));
            todayReciteNum.setText(String.valueOf(dayInfoBean.getRecitationStudyTopicNum()));

            // The recitation course line appears only when the course text is non-empty.
            if (!TextUtils.isEmpty(dayInfoBean.getRecitationStudyCourse())) {
                reciteCategoryView.setVisibility(View.VISIBLE);
                reciteCategoryTv.setText("     主要背诵了" + dayInfoBean.getRecitationStudyCourse());
            } else {
                reciteCategoryView.setVisibility(View.GONE);
            }

        } else {
            reciteDataView.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the most recent submit call, so a later submit or onDestroy can cancel it.
     */
    Call<BaseResponse> postData;

    public void postData() {
        // Uses the inherited remindDialog as a busy indicator. Each response path in the callback
        // closes it, except a canceled call.
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }

        // A repeated tap cancels the earlier request, so only the latest one can finish the
        // screen. The canceled call leaves the dialog open for the new call to dismiss.
        if (null != postData) {
            postData.cancel();
        }
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        // Converts the date label from the "yyyy年MM月dd日" form into "yyyy-MM-dd" for the request.
        jsonObject.put("day", DateUtil.getDateString(date, "yyyy年MM月dd日", "yyyy-MM-dd"));
        jsonObject.put("diary", editContent.getText().toString());

        // Sends the fields as a UTF-8 JSON body instead of form parameters.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());

        postData = RestClient.getNewStudyApi().writeDiary(body);

        postData.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (remindDialog.isShowing()) {
                    remindDialog.dismiss();
                }
                // Only an HTTP success whose body code is 0 counts as saved. A non-zero code goes
                // to ResponseDeal.dealResponse. A null body only closes the dialog, and the screen
                // stays open.
                if (response.isSuccessful()) {
                    BaseResponse responseBody = response.body();
                    if (null != responseBody) {
                        if (0 != responseBody.getCode()) {
                            ResponseDeal.dealResponse(responseBody);
                        } else {
                            Intent intent = new Intent();
                            // Returns the text that was actually sent, taken from the request
                            // JSON, rather than the EditText, which may have changed while the
                            // call ran.
                            intent.putExtra("diary", jsonObject.getString("diary"));
                            setResult(RESULT_OK, intent);
                            // Hides the soft keyboard before finish so it does not stay over the
                            // caller's screen.
                            if (editContent != null) {
                                DeviceUtil.hideSoftKeyboard(WriteDiaryActivity.this, editContent);
                            }
                            finish();
                        }
                    }
                } else {
                    // Non-2xx statuses go to ResponseDeal with the tag "memoryCheckIn" and the
                    // HTTP status code.
                    ResponseDeal.dealHttpResponse("memoryCheckIn", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A canceled call returns at once: it does not close the dialog or show the
                // network failure toast, because a newer call or onDestroy is handling the screen.
                if (call.isCanceled()) return;

                if (remindDialog.isShowing()) {
                    remindDialog.dismiss();
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }
}
