/*
 * Collects a leave request, made of a reason text and a begin/end date range picked in a dialog,
 * and posts it to the server as JSON. Clicks route through onAddOffWorkClick: choose_time fills
 * begin and end, and submit validates the form before calling addOffWork. The call in flight is
 * held in insertOffWork so that a new submit or onDestroy can cancel it. On a server code of 0 the
 * screen sets RESULT_OK and finishes, so the caller that used startInstantActivity can react under
 * request code 1000.
 */
package com.sellatia.fakao.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.dialog.BeginEndChooseDialog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.DateUtil;

import java.util.Calendar;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@Deprecated
public class AddOffWorkActivity extends BaseActivity {

    TitleView titleView;
    TextView time;
    TextView count;
    TextView clear;
    EditText editContent;

    /**
     * Both dates stay null until the dialog's OK callback assigns them; submit validation and
     * addOffWork depend on that.
     */
    Calendar begin;
    Calendar end;

    /**
     * The request in flight, kept so a resubmit or onDestroy can cancel it.
     */
    Call<BaseResponse> insertOffWork;

    /**
     * Starts the screen for a result with request code 1000; RESULT_OK is set only after a
     * successful submit.
     */
    public static void startInstantActivity(Activity activity) {
        Intent intent = new Intent(activity, AddOffWorkActivity.class);
        activity.startActivityForResult(intent, 1000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_off_work);

        titleView = findViewById(R.id.title_view);
        time = findViewById(R.id.time);
        editContent = findViewById(R.id.edit_content);
        count = findViewById(R.id.count);
        clear = findViewById(R.id.clear);

        titleView.setTitle("请假申请");
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Updates the counter as "length/300" after each edit, so 12 characters show "12/300"; the
        // 300 is display text here.
        editContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                count.setText(String.format("%s/300", s.length()));
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling keeps the callback from touching a destroyed screen; onFailure returns early
        // for cancelled calls.
        if (insertOffWork != null) {
            insertOffWork.cancel();
        }
        super.onDestroy();
    }

    /**
     * Chooses the action by view id among clear, choose_time and submit; any other id falls
     * through and does nothing.
     */
    public void onAddOffWorkClick(View view) {
        switch (view.getId()) {
            case R.id.clear:
                editContent.setText("");
                break;
            case R.id.choose_time:
                BeginEndChooseDialog chooseDialog = new BeginEndChooseDialog(this, new BeginEndChooseDialog.OnOKClickListener() {
                    @Override
                    public void onClick(Calendar chosenBegin, Calendar chosenEnd) {
                        begin = chosenBegin;
                        end = chosenEnd;
                        // The range label drops the end year when both dates share a year
                        // ("yyyy.MM.dd - MM.dd") and shows it in full otherwise.
                        time.setText(DateUtil.getDateString(begin.getTimeInMillis(), "yyyy.MM.dd - "));
                        if (begin.get(Calendar.YEAR) == end.get(Calendar.YEAR)) {
                            time.append(DateUtil.getDateString(end.getTimeInMillis(), "MM.dd"));
                        } else {
                            time.append(DateUtil.getDateString(end.getTimeInMillis(), "yyyy.MM.dd"));
                        }
                    }
                });
                chooseDialog.show();
                break;
            case R.id.submit:
                // The reason must have at least 10 characters after trimming.
                if (editContent.getText().toString().trim().length() < 10) {
                    MyApplication.getMyApplication().toast("请输入10字及以上请假原因", Toast.LENGTH_SHORT);
                    return;
                }
                if (DeviceUtil.containsEmoji(editContent.getText().toString().trim())) {
                    MyApplication.getMyApplication().toast("内容不能包含表情字符", Toast.LENGTH_SHORT);
                    return;
                }
                // Only day-of-year is compared with today, so a date on today's day-of-year, in
                // any year, is rejected the same way as a missing one.
                if (begin == null || begin.get(Calendar.DAY_OF_YEAR) == Calendar.getInstance().get(Calendar.DAY_OF_YEAR)) {
                    MyApplication.getMyApplication().toast("请选择开始和结束日期", Toast.LENGTH_SHORT);
                    return;
                }
                if (end == null || end.get(Calendar.DAY_OF_YEAR) == Calendar.getInstance().get(Calendar.DAY_OF_YEAR)) {
                    MyApplication.getMyApplication().toast("请选择开始和结束日期", Toast.LENGTH_SHORT);
                    return;
                }
                // Hides the keyboard before the request and its progress dialog.
                DeviceUtil.hideSoftKeyboard(this, editContent);
                addOffWork();
                break;
        }
    }

    /**
     * Expects begin and end to be non-null, which the submit checks ensure; it is public, so any
     * other caller must meet that too.
     */
    public void addOffWork() {
        // remindDialog comes from BaseActivity; the check avoids calling show twice.
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }

        JSONObject params = new JSONObject();
        params.put("ruserId", UserRouterService.getUserId());
        params.put("reason", editContent.getText().toString().trim());
        // Dates go to the server as "yyyy-MM-dd", so the end day is sent with its full year.
        params.put("beginDay", DateUtil.getDateString(begin.getTimeInMillis(), "yyyy-MM-dd"));
        params.put("endDay", DateUtil.getDateString(end.getTimeInMillis(), "yyyy-MM-dd"));
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                params.toJSONString());

        // Any earlier request is cancelled first, so only the latest submit can finish the screen.
        if (insertOffWork != null) {
            insertOffWork.cancel();
        }
        insertOffWork = RestClient.getStudyApiInterface().insertOffWork(requestBody);
        insertOffWork.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // The progress dialog is dismissed on every response; a successful response with a
                // null body does nothing more.
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse body = response.body();
                    if (body != null) {
                        // Code 0 means success; other codes are handed to ResponseDeal.
                        if (body.getCode() == 0) {
                            MyApplication.getMyApplication().toast("添加成功", Toast.LENGTH_SHORT);
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            ResponseDeal.dealResponse(body);
                        }
                    }
                } else {
                    // A non-2xx status goes to ResponseDeal with a fixed tag string and the HTTP
                    // code.
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A cancelled call returns without dismissing the dialog, because cancellation
                // comes from a resubmit, whose own request still owns the dialog, or from
                // onDestroy.
                if (call.isCanceled()) {
                    return;
                }
                remindDialog.dismiss();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }
}
