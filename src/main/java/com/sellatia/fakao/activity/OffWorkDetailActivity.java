/*
 * Shows one leave request that arrives as a JSON string: its date range, creation time, reason,
 * day count and approval status. Only a request with status 1 shows a cancel button, which posts
 * the user id and request id to the study API. A zero response code sets RESULT_OK for the caller,
 * which started this screen with request code 1000, and then closes it. The pending call is kept
 * in a field so that onDestroy can cancel it, and the failure callback ignores cancelled calls.
 */
package com.sellatia.fakao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.OffWork;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.DateUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@Deprecated
public class OffWorkDetailActivity extends BaseActivity {
    OffWork offWork;
    TitleView titleView;
    TextView time, createTime, reason, daysCount, cancel, status;
    /**
     * Holds the in-flight cancel request, which is null until the button is first used, and
     * onDestroy cancels it.
     */
    Call<BaseResponse> delete;

    /**
     * Request code 1000 lets the calling activity recognise the RESULT_OK that is set after a
     * successful cancel.
     */
    public static void startInstanceActivity(Activity activity, String data) {
        Intent intent = new Intent(activity, OffWorkDetailActivity.class);
        intent.putExtra("data", data);
        activity.startActivityForResult(intent, 1000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_off_work_detail);
        // Every view below reads its text from this parsed object.
        offWork = JSON.parseObject(getIntent().getStringExtra("data"), OffWork.class);

        titleView = findViewById(R.id.title_view);
        time = findViewById(R.id.time);
        createTime = findViewById(R.id.create_time);
        reason = findViewById(R.id.reason);
        daysCount = findViewById(R.id.days_count);
        cancel = findViewById(R.id.cancel);
        status = findViewById(R.id.status);

        titleView.setTitle("请假详情");
        titleView.setBackListener(v -> {
            onBackPressed();
        });
        time.setText(String.format("请假时间：%s - %s", offWork.getBeginDay(), offWork.getEndDay()));

        createTime.setText(DateUtil.getDateString(offWork.getCreateTime(), "yyyy.MM.dd HH:mm发起申请"));

        reason.setText(offWork.getReason());
        // Both dates must be in yyyy-MM-dd form, because getDaysCount parses them with that
        // pattern.
        daysCount.setText(getDaysCount(offWork.getBeginDay(), offWork.getEndDay()));
        // The cancel button is offered only while the status is 1, the pending state named in the
        // switch below.
        cancel.setVisibility(offWork.getStatus() == 1 ? View.VISIBLE : View.GONE);
        cancel.setOnClickListener(v -> {
            deleteOffWork(offWork);
        });


        // Any status other than 1, 2 or 3 leaves the status text and colour as the layout sets
        // them.
        switch (offWork.getStatus()) {
            case 1:
                status.setText("待同意");
                status.setTextColor(getResources().getColor(R.color.gray999999));
                break;
            case 2:
                status.setText("已同意");
                status.setTextColor(getResources().getColor(R.color.text_blue));
                break;
            case 3:
                status.setText("未同意");
                status.setTextColor(getResources().getColor(R.color.red3c));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops the response callback from finishing a destroyed activity, and
        // Retrofit then reports the call to onFailure as cancelled.
        if (delete != null) {
            delete.cancel();
        }
        super.onDestroy();
    }

    public void deleteOffWork(OffWork entry) {
        // This guard keeps a repeated tap from calling show on a dialog that is already showing.
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("id", entry.getId());
        // The JSON body carries the current user id under ruserId and the leave request id under
        // id.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        // The call is stored before enqueue so that onDestroy can cancel it while it is still
        // pending.
        delete = RestClient.getStudyApiInterface().deleteOffWork(body);
        delete.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse body = response.body();
                    // A successful HTTP reply with an empty body only dismisses the dialog.
                    if (body != null) {
                        // A non-zero code goes to ResponseDeal and keeps the screen open, while
                        // only code 0 returns RESULT_OK and closes it.
                        if (body.getCode() != 0) {
                            ResponseDeal.dealResponse(body);
                        } else {
                            setResult(Activity.RESULT_OK);
                            finish();
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("selectPersonNoteCourse", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A call cancelled in onDestroy ends up here, and returning early keeps it from
                // touching the dialog or showing a network toast.
                if (call.isCanceled()) return;
                remindDialog.dismiss();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Both end days count, so a request from the 1st to the 3rd of a month is 2 days apart plus 1,
     * giving 3, and the same start and end day gives 1. If either string fails to parse, days
     * stays 0 and the text shows 0 days.
     */
    private String getDaysCount(String day1, String day2) {
        SimpleDateFormat myFmt = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        int days = 0;
        try {
            Date date1 = myFmt.parse(day1);
            Date date2 = myFmt.parse(day2);
            // Uses float division, so round takes a part day to the nearest whole day. For example,
            // a 23-hour or 25-hour gap across a clock change counts as one day.
            days = Math.round((date2.getTime() - date1.getTime()) / 1000f / 60 / 60 / 24) + 1;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return "请假：" + days + "天";
    }
}
