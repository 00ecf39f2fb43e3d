/*
 * Shows the report for one round of a recitation course: a heading built from the turn number,
 * then counts fetched from getReciteReport. The caller starts this screen for a result with
 * codeReciteReport. onCreate sets RESULT_OK before any request is made, so both back and the
 * confirm button finish with RESULT_OK whether or not the report loaded.
 */
package com.sellatia.fakao.activity.recite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.DateUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 一轮背诵结束后的报告：本轮背过的题数、卡片数、用时和坚持天数。看过的报告服务端不再提示；
 * 返回时结果为 RESULT_OK，背诵主页据此刷新进度。
 */
public class ReciteReportActivity extends BaseActivity {

    /**
     * Request code passed to startActivityForResult; the caller's onActivityResult must match
     * against it.
     */
    public static final int codeReciteReport = 1061;

    TitleView titleView;
    TextView turnTv, topicCountTv, cardCountTv, learnTimeTv, studyDayTv, confirmTv;
    String reciteId;
    /**
     * Round number from the caller, defaulting to 1 when the extra is missing. Values of 100 and
     * above are shown as a self-review count of turn - 100.
     */
    int turn;

    private Call<BaseResponse> getReciteReport;

    public static void startInstanceActivity(Activity activity, String reciteId, int turn) {
        Intent intent = new Intent(activity, ReciteReportActivity.class);
        intent.putExtra("reciteId", reciteId);
        intent.putExtra("turn", turn);
        activity.startActivityForResult(intent, codeReciteReport);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recite_report);
        reciteId = getIntent().getStringExtra("reciteId");
        turn = getIntent().getIntExtra("turn", 1);
        titleView = findViewById(R.id.title_view);
        titleView.setTitle("背诵报告");
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        turnTv = findViewById(R.id.turn_tv);
        topicCountTv = findViewById(R.id.topic_count_tv);
        cardCountTv = findViewById(R.id.card_count_tv);
        learnTimeTv = findViewById(R.id.learn_time_tv);
        studyDayTv = findViewById(R.id.study_day_tv);
        confirmTv = findViewById(R.id.confirm_tv);
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm does the same as back, since the result is already set.
                onBackPressed();
            }
        });
        // Example: turn 103 gives the heading for the 3rd self-review (103 - 100, printed in
        // digits). Turn 2 goes through DeviceUtil.numToChinese to give a round heading in Chinese
        // numerals.
        turnTv.setText(turn >= 100 ? String.format("第%s次自主复习报告", turn - 100) : String.format("第%s轮背诵报告", DeviceUtil.numToChinese(turn)));
        // Set here rather than in the response, so the caller sees RESULT_OK even when the request
        // fails or the user leaves early.
        setResult(RESULT_OK);
        getReciteReport();
    }

    private void getReciteReport() {
        // When the user is not logged in, the heading still shows but the count views keep their
        // layout text.
        if (!MyApplication.getMyApplication().checkIsLogin()) {
            return;
        }
        remindDialog.show();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("recitationCourseId", reciteId);
        // The turn is sent unchanged, including values of 100 and above.
        jsonObject.put("turn", turn);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getReciteReport = RestClient.getNewStudyApi().getReciteReport(body);
        getReciteReport.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (!response.isSuccessful()) {
                    ResponseDeal.dealHttpResponse("getReciteReport", response.code());
                    return;
                }
                BaseResponse baseResponse = response.body();
                if (baseResponse == null) {
                    return;
                }
                if (baseResponse.getCode() != 0) {
                    ResponseDeal.dealResponse(baseResponse);
                    return;
                }
                // fastjson's getIntValue returns 0 for a missing key, so an absent field shows as
                // 0 instead of failing.
                JSONObject report = JSON.parseObject(baseResponse.getData());
                if (report == null) {
                    return;
                }
                topicCountTv.setText(String.format("背诵题目：%s/%s题", report.getIntValue("studyTopicCount"), report.getIntValue("topicCount")));
                cardCountTv.setText(String.format("记忆卡片：%s张", report.getIntValue("cardCount")));
                // The learnTime value is formatted by DateUtil.sec2HMString before it is shown.
                learnTimeTv.setText(String.format("学习用时：%s", DateUtil.sec2HMString(report.getIntValue("learnTime"))));
                studyDayTv.setText(String.format("坚持学习：%s天", report.getIntValue("studyDay")));
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A cancel from onDestroy lands here; the screen is closing, so no toast is shown.
                if (call.isCanceled()) {
                    return;
                }
                remindDialog.dismiss();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (getReciteReport != null) {
            getReciteReport.cancel();
        }
        super.onDestroy();
    }
}
