/*
 * Runs one screen in three modes chosen by the "type" extra: 1 registers a phone account, 2 binds
 * a phone number using a JSON object passed in the "phone" extra, and 3 resets a password. The
 * phone field requests an SMS code first, which starts a 60-second countdown on the code button.
 * The submit button validates the fields, MD5-hashes the password and posts JSON through
 * RestClient. Each Retrofit call is kept in a field so onDestroy can cancel it. A local broadcast
 * receiver closes the screen when ACTION_WECHAT_LOGIN_SUCCESS arrives.
 */
package com.sellatia.fakao.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.Constant;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.DialogUtil;
import com.sellatia.fakao.util.MD5Util;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.widget.dialog.BaseHintDialog;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@Deprecated
public class RegisterActivity extends BaseActivity implements View.OnClickListener{
    public static final String TAG = "RegisterActivity";
    /**
     * Request code used by startInstanceActivity, so the caller's onActivityResult can match this
     * screen's result, which carries the phone and password.
     */
    public static int codeRegister=1001;
    private TextView title;
    /**
     * Request payload. In mode 2 it starts as the parsed intent JSON, so the server gets those
     * fields plus phone, password and code. It survives between submits, and each retry overwrites
     * the same three keys.
     */
    private JSONObject object;
    private TextView mmsCode;
    private TextView register;
    private EditText phoneEdit;
    private EditText passwordEdit;
    private EditText mmsCodeEdit;
    private ImageView checkPwd;
    private ImageView topImg;

    private Call<BaseResponse> getRegisteCode;
    private Call<BaseResponse> addRealUser;
    private Call<BaseResponse> updatePassword;
    private Handler handler;
    /**
     * count holds the seconds left in the SMS countdown. type holds the screen mode (1, 2 or 3).
     */
    private int count,type;
    private TitleView titleView;

    /**
     * Starts the screen with request code codeRegister. In modes 1 and 3, data is the phone number
     * to prefill; in mode 2 it must be a JSON string.
     */
    public static void startInstanceActivity(Activity context,String data,int type){
        Intent intent = new Intent();
        intent.setClass(context,RegisterActivity.class);
        intent.putExtra("phone",data);
        intent.putExtra("type",type);
        context.startActivityForResult(intent,codeRegister);
    }

    /**
     * Same as startInstanceActivity, but uses request code 0, so callers must check for 0 instead
     * of codeRegister.
     */
    public static void startInstanceActivityForResult(Activity context,String data,int type){
        Intent intent = new Intent();
        intent.setClass(context,RegisterActivity.class);
        intent.putExtra("phone",data);
        intent.putExtra("type",type);
        context.startActivityForResult(intent,0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        // The fallback is the field's initial 0, so a missing extra leaves no mode set, and none
        // of the title or button branches below apply.
        type = getIntent().getIntExtra("type",type);
        handler = new Handler();

        title = findViewById(R.id.title);
        titleView = findViewById(R.id.title_view);
        titleView.setBackListener(this);

        phoneEdit = findViewById(R.id.phone_et);
        checkPwd = findViewById(R.id.check_pwd);
        topImg = findViewById(R.id.top_img);

        if (type == 1||type ==3){
            phoneEdit.setText(getIntent().getStringExtra("phone"));
        }else if (type == 2){
            // In bind mode the "phone" extra is parsed as JSON, not shown as text, and becomes the
            // base of the request payload.
            object = JSON.parseObject(getIntent().getStringExtra("phone"));
        }
        passwordEdit = findViewById(R.id.password_et);
        mmsCodeEdit = findViewById(R.id.mms_code_et);
        mmsCode = findViewById(R.id.mms_code);

        register = findViewById(R.id.register);
        mmsCode.setOnClickListener(this);
        register.setOnClickListener(this);
        checkPwd.setOnClickListener(this);
        if (type ==1){
            register.setText("注册");
            title.setText("注册");
        }else if (type == 2) {
            register.setText("绑定手机号");
            title.setText("绑定");
        }else if (type == 3){
            register.setText("重置");
            title.setText("重置密码");
            topImg.setImageResource(R.drawable.reset_pwd);
        }

        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constant.ACTION_WECHAT_LOGIN_SUCCESS);
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver,filter);

    }

    //倒计时
    private Runnable runnable=new Runnable() {
        @Override
        public void run() {
            count--;
            mmsCode.setText(count+"s");
            if (count<1){
                mmsCode.setTextColor(getResources().getColor(R.color.text_dark));
                mmsCode.setText("获取验证码");
                mmsCode.setEnabled(true);
                handler.removeCallbacks(runnable);
            }else {
                mmsCode.setEnabled(false);
                handler.postDelayed(runnable,1000);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (getRegisteCode!=null)
            getRegisteCode.cancel();
        if (addRealUser!=null)
            addRealUser.cancel();
        if (updatePassword!=null)
            updatePassword.cancel();
        // Passing null drops every pending countdown tick, so the runnable cannot touch views
        // after destroy.
        handler.removeCallbacksAndMessages(null);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver(){

        @Override
        public void onReceive(Context context, Intent intent) {
            if (Constant.ACTION_WECHAT_LOGIN_SUCCESS.equals(intent.getAction())){
                finish();
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_:
                onBackPressed();
                break;
            case R.id.mms_code:
                requestCode();

                break;
            case R.id.check_pwd:
                // Toggles between hidden and visible password by comparing the exact input-type
                // flags. Any other combination falls to the else branch and becomes hidden.
                if (passwordEdit.getInputType() ==(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD)){
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    checkPwd.setImageResource(R.drawable.zhengyan);
                }else {
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    checkPwd.setImageResource(R.drawable.biyan);
                }

                // Changing the input type can move the cursor, so it is put back at the end of the
                // text.
                passwordEdit.setSelection(passwordEdit.getText().length());
                break;
            case R.id.register:
               // Mode 3 posts a password reset; every other mode goes through register().
               if (type == 3){
                   modifyPassword();
               }else {
                   register();
               }
                break;
        }

    }

    //手机注册
    public void register(){
        // Only minimum lengths are checked: at least 11 phone characters, 6 password characters
        // and 4 code characters. Longer input passes through unchanged.
        if (phoneEdit.getText().length()<11){
            MyApplication.getMyApplication().toast("输入手机号码不符合",Toast.LENGTH_SHORT);
            return;
        }
        if (passwordEdit.getText().length()<6){
            MyApplication.getMyApplication().toast("输入密码过短",Toast.LENGTH_SHORT);
            return;
        }
        if (DeviceUtil.containsEmoji(passwordEdit.getText().toString().trim())){
            MyApplication.getMyApplication().toast("密码不能包含表情字符",Toast.LENGTH_SHORT);
            return;
        }
        if (mmsCodeEdit.getText().length()<4){
            MyApplication.getMyApplication().toast("请输入正确的验证码",Toast.LENGTH_SHORT);
            return;
        }
        if (phoneEdit.getText().length()<11){
            MyApplication.getMyApplication().toast("输入手机号码不符合",Toast.LENGTH_SHORT);
            return;
        }

        if (!remindDialog.isShowing()){
            remindDialog.show();
        }
        // Mode 1 builds a fresh payload. Mode 2 keeps the object parsed in onCreate, so its
        // existing fields are sent as well.
        if (type == 1){
            object = new JSONObject();
        }


        object.put("phone",phoneEdit.getText().toString());
        object.put("password", MD5Util.encrypt(passwordEdit.getText().toString()));
        object.put("code",mmsCodeEdit.getText().toString());
        // The plain password is kept for the result intent, while only the MD5 hash goes into the
        // request body.
        final String phone = phoneEdit.getText().toString();
        final String pwd = passwordEdit.getText().toString();

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),object.toJSONString());
         addRealUser = RestClient.getStudyApiInterface().addRealUser(body);
         addRealUser.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()){
                    BaseResponse result =response.body();
                    if (result!=null){
                        if (result.getCode() == 0 ){
                            MyLog.d(TAG,"response = "+ JSON.toJSONString(result));
                            // On success, mode 2 hands the payload to the authorization flow by
                            // local broadcast and leaves this screen open. The receiver finishes
                            // it on ACTION_WECHAT_LOGIN_SUCCESS. Other modes return phone and
                            // plain password to the caller with RESULT_OK.
                            if (type == 2){
                                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent(Constant.ACTION_WECHAT_AUTH).putExtra("we_chat",object.toString()));
                            }else {
                                Intent intent = new Intent();
                                intent.putExtra("phone", phone);
                                intent.putExtra("pwd", pwd);
                                setResult(Activity.RESULT_OK, intent);
                                finish();
                            }
                            // Returning here skips the dismiss at the end of onResponse. Only the
                            // error paths reach that line.
                            return;
                        }else {
                            ResponseDeal.dealResponse(result);

                        }
                    }else {
                        MyLog.d(TAG,"addRealUser result == null");
                    }

                }else {
                    ResponseDeal.dealHttpResponse("addRealUser",response.code());
                }
                remindDialog.dismiss();
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Calls cancelled in onDestroy still report a failure. Returning early avoids
                // touching the dialog or showing a network toast for a closed screen.
                if (call.isCanceled()) {
                    return;
                }
                remindDialog.dismiss();
                MyLog.e(TAG,"onFailure");
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    //请求短信验证码
    public void requestCode(){
        if (phoneEdit.getText().length()<11){
            MyApplication.getMyApplication().toast("输入手机号码不符合",Toast.LENGTH_SHORT);
            return;
        }

        if (!remindDialog.isShowing()){
            remindDialog.show();
        }

        // A local payload holding only the phone number, separate from the field used for register
        // and reset.
        JSONObject object = new JSONObject();
        object.put("phone",phoneEdit.getText().toString());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),object.toJSONString());
        // The reset mode asks the server for a change-password code; the other modes ask for a
        // registration code.
        if (type == 3) {
            getRegisteCode = RestClient.getStudyApiInterface().getChangePasswordCode(body);
        }else {
            getRegisteCode = RestClient.getStudyApiInterface().getRegisteCode(body);
        }
        getRegisteCode.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // Unlike register(), the dialog is dismissed first, so every response path closes
                // it.
                remindDialog.dismiss();
                if (response.isSuccessful()){
                    BaseResponse result =response.body();
                    if (result!=null){
                        if (result.getCode() == 0 ){
                            MyLog.d(TAG,"response = "+ JSON.toJSONString(result));
                            // Starts the countdown only after the server accepts the request. A
                            // failed request leaves the button enabled for another try.
                            count = 60;
                            handler.post(runnable);
                            mmsCode.setTextColor(getResources().getColor(R.color.gray999999));
                            MyApplication.getMyApplication().toast("验证码已发送，请在十分钟内使用",Toast.LENGTH_SHORT);

                        }else {
                            ResponseDeal.dealResponse(result);


                        }
                    }else {
                        MyLog.d(TAG,"getRegisteCode result == null");
                    }

                }else {
                    ResponseDeal.dealHttpResponse("getRegisteCode",response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                remindDialog.dismiss();
                MyLog.e(TAG,"onFailure");
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // In bind mode, backing out needs confirmation. On confirm, ACTION_WECHAT_AUTH is
        // broadcast without the "we_chat" extra, which tells it apart from a successful bind.
        if (type ==2){
            DialogUtil.showNoBindDialog(getContext(), new BaseHintDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent(Constant.ACTION_WECHAT_AUTH));
                    finish();
                }
            });
        }else {
            super.onBackPressed();
        }
    }

    //修改密码
    public void modifyPassword(){
        // Same validation as register(): minimum phone, password and code lengths plus an emoji
        // check on the trimmed password.
        if (phoneEdit.getText().length()<11){
            MyApplication.getMyApplication().toast("输入手机号码不符合",Toast.LENGTH_SHORT);
            return;
        }
        if (passwordEdit.getText().length()<6){
            MyApplication.getMyApplication().toast("输入密码过短",Toast.LENGTH_SHORT);
            return;
        }
        if (DeviceUtil.containsEmoji(passwordEdit.getText().toString().trim())){
            MyApplication.getMyApplication().toast("密码不能包含表情字符",Toast.LENGTH_SHORT);
            return;
        }
        if (mmsCodeEdit.getText().length()<4){
            MyApplication.getMyApplication().toast("请输入正确的验证码",Toast.LENGTH_SHORT);
            return;
        }
        if (phoneEdit.getText().length()<11){
            MyApplication.getMyApplication().toast("输入手机号码不符合",Toast.LENGTH_SHORT);
            return;
        }

        if (!remindDialog.isShowing()){
            remindDialog.show();
        }
        // In reset mode nothing was parsed in onCreate, so the first submit creates the payload.
        // Later submits reuse it and overwrite its keys.
        if (object == null){
            object = new JSONObject();
        }


        object.put("phone",phoneEdit.getText().toString());
        object.put("password",MD5Util.encrypt(passwordEdit.getText().toString()));
        object.put("code",mmsCodeEdit.getText().toString());

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),object.toJSONString());
        updatePassword = RestClient.getStudyApiInterface().updatePassword(body);
        updatePassword.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()){
                    BaseResponse result =response.body();
                    if (result!=null){
                        if (result.getCode() == 0 ){
                            MyLog.d(TAG,"response = "+ JSON.toJSONString(result));
                            MyApplication.getMyApplication().toast("重置密码成功",Toast.LENGTH_SHORT);
                            // A successful reset closes the screen without setting a result, so
                            // the caller gets the default cancelled result.
                            finish();
                        }else {
                            ResponseDeal.dealResponse(result);

                        }
                    }else {
                        MyLog.d(TAG,"addRealUser result == null");
                    }

                }else {
                    ResponseDeal.dealHttpResponse("addRealUser",response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                remindDialog.dismiss();
                MyLog.e(TAG,"onFailure");
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });

    
    }
}
