/*
 * Shows one daily question as a web page and collects the user's written answer to it. On creation
 * it loads the page, then asks the server for any answer already given (getAnswer), then sends a
 * status-change request (changeStatus) whose result is ignored; both are asynchronous. Submitting
 * takes one of two paths, chosen by ppdId: with ppdId 0 the text goes to a chat screen by local
 * broadcast, otherwise postAnswer sends it to the server. The inherited remindDialog is shared by
 * both server calls, and each call field holds the latest request so that a repeat or onDestroy
 * can cancel it.
 */
package com.sellatia.fakao.activity.im;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.Constant;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.fakao.widget.X5WebView;
import com.sellatia.routercore.moduleservice.UserRouterService;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DailyQuestionDetailActivity extends BaseActivity {

    TitleView titleView;
    X5WebView webview;
    EditText editContent;
    TextView submit;
    String url;
    String gid;
    View webContent;
    View bottomSheet;
    TextView myAnswer;
    View answerLayout;

    /**
     * ppdId selects the submit path. The value 0, which is also the default when the extra is
     * missing, sends the text to chat by broadcast; any other value is sent with the answer to the
     * server. type defaults to 1 and is only forwarded by changeStatus.
     */
    int ppdId;
    int type;

    /**
     * Puts every value that onCreate reads back into the extras. gid must hold a decimal integer,
     * because getAnswer and postAnswer pass it to Integer.parseInt, which throws
     * NumberFormatException otherwise.
     */
    public static void startInstanceActivity(Context mContext, String url, String gid, int ppdId, int type) {
        Intent intent = new Intent(mContext, DailyQuestionDetailActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("gid", gid);
        intent.putExtra("type", type);
        intent.putExtra("ppdId", ppdId);
        mContext.startActivity(intent);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_question_detail);
        url = getIntent().getStringExtra("url");
        gid = getIntent().getStringExtra("gid");
        type = getIntent().getIntExtra("type", 1);
        ppdId = getIntent().getIntExtra("ppdId", 0);

        webview = findViewById(R.id.web_view);
        titleView = findViewById(R.id.title_view);
        editContent = findViewById(R.id.edit_content);
        submit = findViewById(R.id.submit);
        bottomSheet = findViewById(R.id.bottom_sheet);
        myAnswer = findViewById(R.id.my_answer);
        answerLayout = findViewById(R.id.answer_layout);

        titleView.setTitle("每日一题");
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        webview.setBackgroundColor(Color.TRANSPARENT);
        // Requesting focus on every touch moves focus from editContent to the web view. Returning
        // false still passes the event on to the web view's normal touch handling.
        webview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                webview.requestFocus();
                return false;
            }
        });
        webview.loadUrl(url);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This empty check does not trim. Whitespace-only text is sent as is on the
                // broadcast path, and on the server path postAnswer rejects it with its own
                // trimmed check.
                if (TextUtils.isEmpty(editContent.getText().toString())) {
                    MyApplication.getMyApplication().toast("请输入内容", Toast.LENGTH_SHORT);
                } else {
                    if (ppdId == 0) {
                        // Type 9 and the raw text go to whatever is registered with
                        // LocalBroadcastManager for this action. sendBroadcast returns true only
                        // when at least one receiver matched, so the screen closes only when a
                        // listener took the message; otherwise it stays open with a hint.
                        Intent intent = new Intent(Constant.ACTION_IM_ADD_NEW_MSG);
                        intent.putExtra("type", 9);
                        intent.putExtra("content", editContent.getText().toString());
                        intent.addFlags(Intent.FLAG_DEBUG_LOG_RESOLUTION);
                        if (LocalBroadcastManager.getInstance(DailyQuestionDetailActivity.this).sendBroadcast(intent)) {

                            if (editContent != null) {
                                DeviceUtil.hideSoftKeyboard(DailyQuestionDetailActivity.this, editContent);
                            }
                            DailyQuestionDetailActivity.this.finish();
                        } else {
                            showToastHint(0, "消息发送失败，请直接在聊天对话框中输入消息");
                        }
                    } else {
                        postAnswer();
                    }
                }
            }
        });

        // getAnswer shows remindDialog; changeStatus, called next, never touches the dialog.
        getAnswer();

        changeStatus();
    }

    /**
     * Posts the user, the group and type as JSON. Here groupId is the raw gid string, while the
     * other requests send it as an int. Both callbacks are empty, so success or failure leaves the
     * screen unchanged.
     */
    private void changeStatus() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("groupId", gid);
        jsonObject.put("type", type);
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, jsonObject.toJSONString());
        RestClient.getImApiInterface().changeDailyQuestionStatus(body).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {

            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {

            }
        });

    }

    /**
     * Latest answer submission, kept so that a new submit or onDestroy can cancel the one still in
     * flight.
     */
    Call<BaseResponse> postAnswer;

    private void postAnswer() {

        if (TextUtils.isEmpty(editContent.getText().toString().trim())) {
            MyApplication.getMyApplication().toast("请输入内容", Toast.LENGTH_SHORT);
            return;
        }
        // The dialog may already be up from getAnswer, so it is shown only when hidden.
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }

        // Cancelling the previous submit sends it to onFailure, whose isCanceled check returns
        // before dismissing the dialog that the new call now relies on.
        if (postAnswer != null) postAnswer.cancel();

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("groupId", Integer.parseInt(gid));
        jsonObject.put("answer", editContent.getText().toString().trim());
        jsonObject.put("ppdId", ppdId);

        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, jsonObject.toJSONString());
        postAnswer = RestClient.getImApiInterface().postDailyQuestionAnswer(body);

        postAnswer.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // The dialog is dismissed before any branch, including a null body or an HTTP
                // error, so every completed response clears it.
                remindDialog.dismiss();

                if (response.isSuccessful()) {
                    BaseResponse res = response.body();
                    if (res != null) {
                        // Code 0 is the success value. Any other code is handed to ResponseDeal
                        // and the screen stays open with the text, so it can be submitted again.
                        if (res.getCode() != 0) {
                            ResponseDeal.dealResponse(res);
                        } else {

                            if (editContent != null) {
                                DeviceUtil.hideSoftKeyboard(DailyQuestionDetailActivity.this, editContent);
                            }
                            MyApplication.getMyApplication().toast("提交成功", Toast.LENGTH_SHORT);
                            DailyQuestionDetailActivity.this.finish();
                        }
                    }
                } else
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A call cancelled by a newer submit or by onDestroy exits here, skipping the
                // dialog and the toast.
                if (call.isCanceled()) return;
                remindDialog.dismiss();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Latest request for a stored answer, cancelled the same way as postAnswer.
     */
    Call<BaseResponse> getAnswer;

    private void getAnswer() {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }

        if (getAnswer != null) getAnswer.cancel();

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("groupId", Integer.parseInt(gid));
        jsonObject.put("ppdId", ppdId);

        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, jsonObject.toJSONString());
        getAnswer = RestClient.getImApiInterface().getDailyQuestionAnswer(body);

        getAnswer.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();

                if (response.isSuccessful()) {
                    BaseResponse res = response.body();
                    if (res != null) {
                        if (res.getCode() != 0) {
                            ResponseDeal.dealResponse(res);
                        } else {
                            // data is parsed as a JSON object. A missing object or an empty answer
                            // string leaves the input layout as it is, so the user can still type
                            // and submit.
                            JSONObject jsonObject = JSON.parseObject(res.getData());
                            if (jsonObject != null) {
                                String str = jsonObject.getString("answer");
                                if (!TextUtils.isEmpty(str)) {

                                    // The cast requires the web view's layout params to be
                                    // CoordinatorLayout params. The bottom margin raises its lower
                                    // edge by 200dp before the bottom sheet is shown.
                                    CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) webview.getLayoutParams();
                                    params.bottomMargin = DeviceUtil.dp2px(DailyQuestionDetailActivity.this, 200);
                                    webview.setLayoutParams(params);

                                    // Hiding answerLayout and showing bottomSheet switches the
                                    // screen from entering an answer to displaying the stored one.
                                    answerLayout.setVisibility(View.GONE);
                                    bottomSheet.setVisibility(View.VISIBLE);
                                    myAnswer.setText(str);
                                }
                            }

                        }
                    }
                } else
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Cancelled calls leave the dialog and the toast to whichever call or teardown
                // replaced them.
                if (call.isCanceled()) return;
                remindDialog.dismiss();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Cancelling both calls routes them to onFailure, whose isCanceled check returns before any
     * dialog or toast work on the finishing activity.
     */
    @Override
    protected void onDestroy() {
        if (postAnswer != null) postAnswer.cancel();
        if (getAnswer != null) getAnswer.cancel();
        super.onDestroy();
    }


}
