/*
 * Binds a new phone number to the current user: the user enters the number, requests an SMS code,
 * types the code and submits. The "type" extra selects the mode, and typeVerifyNew, which is also
 * the default, is the only mode with behaviour here. getCode encodes the number with EncodeKey,
 * sends the code request and starts a 60-second countdown that handler drives one message per
 * second, keeping the button disabled until the count reaches zero. checkSecondCode posts the
 * encoded number, user id and code; on success it stores a masked copy of the number through
 * UserRouterService and finishes.
 */
package com.sellatia.fakao.activity.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.MergeHttp;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.util.EncodeKey;
import com.trello.rxlifecycle2.android.ActivityEvent;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePhoneCallActivity extends BaseActivity {

    /**
     * The mode value for binding a new number; onCreate also falls back to it when the extra is
     * missing.
     */
    public static final int typeVerifyNew = 3;
    /**
     * Seconds left before "get code" can be tapped again; set to 60 after a successful send and
     * decremented by handler.
     */
    int _count;

    TitleView titleView;
    TextView phoneOriginTv;
    View oldLayout;
    TextView oldPhone;
    View editLayout;
    View line;
    EditText phone;
    EditText code;
    TextView label;
    TextView submit;
    TextView getCode;

    int type;
    /**
     * The latest bind request; its onFailure skips all handling when the call was cancelled.
     */
    Call<BaseResponse> normalCall;

    public static void startInstanceActivity(Context context, int type) {
        Intent intent = new Intent(context, ChangePhoneCallActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone_call);

        // The default of 3 equals typeVerifyNew, so a missing extra still shows the edit form.
        type = getIntent().getIntExtra("type", 3);

        titleView = findViewById(R.id.title_view);
        oldLayout = findViewById(R.id.old_layout);
        editLayout = findViewById(R.id.edit_layout);
        line = findViewById(R.id.line);
        phone = findViewById(R.id.phone);
        code = findViewById(R.id.code);
        label = findViewById(R.id.label);
        submit = findViewById(R.id.submit);
        getCode = findViewById(R.id.get_code);
        oldPhone = findViewById(R.id.old_phone);
        phoneOriginTv = findViewById(R.id.phone_origin_tv);

        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // With any other type the layout stays as inflated and both click handlers do nothing.
        if (type == typeVerifyNew) {
            titleView.setTitle("修改手机号");
            editLayout.setVisibility(View.VISIBLE);
            oldLayout.setVisibility(View.GONE);
            // Shows the user's current stored number above the form.
            phoneOriginTv.setText(UserRouterService.getUserNotNullTelephone());
            submit.setText("提交");
        }

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == typeVerifyNew) {
                    // The number must pass DeviceUtil.isPhone and the code must be non-empty
                    // before the bind request is sent.
                    if (!DeviceUtil.isPhone(phone.getText().toString())) {
                        MyApplication.getMyApplication().toast("请输入正确的手机号", Toast.LENGTH_SHORT);
                        return;
                    }
                    if (TextUtils.isEmpty(code.getText().toString())) {
                        MyApplication.getMyApplication().toast("请输入验证码", Toast.LENGTH_SHORT);
                        return;
                    }
                    checkSecondCode();
                }
            }
        });

        getCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == typeVerifyNew) {
                    // The send-code button checks the number the same way before requesting an
                    // SMS.
                    if (!DeviceUtil.isPhone(phone.getText().toString())) {
                        MyApplication.getMyApplication().toast("请输入正确的手机号", Toast.LENGTH_SHORT);
                        return;
                    }
                    getCode();
                }
            }
        });
    }

    private void getCode() {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        // If EncodeKey.encode throws, encodeTel keeps the raw text, so the request carries the
        // unencoded number.
        String encodeTel = phone.getText().toString();
        try {
            encodeTel = EncodeKey.encode(encodeTel, "encryptPhone");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // bindUntilEvent(DESTROY) ties the stream to this activity's lifecycle so it is disposed
        // on destroy; "BINDING_TELEPHONE" tells the server the purpose of the code.
        MergeHttp.sendVerificationCode(bindUntilEvent(ActivityEvent.DESTROY), encodeTel, "BINDING_TELEPHONE")
                .subscribe(new ApiObserver<com.sellatia.http.BaseResponse<Object>>() {
                    @Override
                    public void apiSuc(com.sellatia.http.BaseResponse<Object> objectBaseResponse) {
                        remindDialog.dismiss();
                        // Starts the countdown: the immediate message turns 60 into 59 and shows
                        // "59秒", then each later tick comes 1000 ms after the previous one until
                        // the count reaches 0.
                        _count = 60;
                        handler.sendEmptyMessage(0);
                        ToastUtils.showShort("验证码已发送，请在十分钟内使用");
                    }

                    @Override
                    public void apiError(com.sellatia.http.BaseResponse<Object> objectBaseResponse) {
                        remindDialog.dismiss();
                        ResponseCodeDeal.dealHttpResponse(objectBaseResponse);
                    }
                });
    }

    private void checkSecondCode() {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }

        // The number is encoded the same way as in getCode, with the same raw fallback on failure.
        JSONObject params = new JSONObject();
        String encodeTel = phone.getText().toString();
        try {
            encodeTel = EncodeKey.encode(encodeTel, "encryptPhone");
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("telPhone", encodeTel);
        params.put("ruserId", UserRouterService.getUserId());
        params.put("code", code.getText().toString());
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                params.toJSONString());
        normalCall = RestClient.getUserApi().newBindingTelephone(requestBody);
        normalCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse body = response.body();
                    if (body != null) {
                        if (body.getCode() == 0) {
                            String p = phone.getText().toString();
                            // An 11-character number is stored masked as its first three
                            // characters, "****", and the last three taken from index 8 onward;
                            // any other length is stored unchanged.
                            if (!TextUtils.isEmpty(p) && p.length() == 11) {
                                UserRouterService.setUserTelephone(p.substring(0, 3) + "****" + p.substring(8));
                            } else {
                                UserRouterService.setUserTelephone(p);
                            }
                            // A response can arrive after the user has left, so the toast and
                            // finish run only while the activity is alive.
                            if (!isDestroyed() && !isFinishing()) {
                                MyApplication.getMyApplication().toast("修改成功", Toast.LENGTH_SHORT);
                                finish();
                            }
                        } else {
                            ResponseDeal.dealResponse(body);
                        }
                    }
                } else {
                    // A non-2xx status is passed with a fixed tag string and the HTTP code.
                    ResponseDeal.dealHttpResponse("getPhoneLoginCode", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Cancelled calls return without touching the dialog or showing a toast.
                if (call.isCanceled()) {
                    return;
                }
                remindDialog.dismiss();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Countdown loop: each message reschedules the next one while the count is above zero, and the
     * chain stops once a message does not reschedule.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Stops the loop once the activity is finishing, so no further ticks touch its views.
            if (isFinishing() || isDestroyed()) {
                return false;
            }
            // Removing the listener makes taps do nothing for the whole countdown.
            if (_count > 0) {
                _count--;
                getCode.setText(String.format("%s秒", _count));
                getCode.setOnClickListener(null);
                handler.sendEmptyMessageDelayed(0, 1000);
            } else {
                getCode.setText("重新发送");
                getCode.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (type == typeVerifyNew) {
                            if (!DeviceUtil.isPhone(phone.getText().toString())) {
                                MyApplication.getMyApplication().toast("请输入正确的手机号", Toast.LENGTH_SHORT);
                                return;
                            }
                            getCode();
                        }
                    }
                });
            }
            return false;
        }
    });
}
