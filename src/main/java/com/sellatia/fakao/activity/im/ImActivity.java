/*
 * Hosts IMFragment in im_frame and passes login requests on to it. getMyInfo calls loginIM(1),
 * posts the current user id to the userExamAndLearn endpoint, stores the returned data through
 * UserRouterService and then calls loginIM(2). A network failure that was not a cancel also leads
 * to loginIM(2). The pending Call is kept in a field so onDestroy can cancel it.
 */
package com.sellatia.fakao.activity.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.fragment.im.IMFragment;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.widget.TitleView;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ImActivity extends BaseActivity {
    private TitleView mTitleView;
    private IMFragment mImFragment;
    private Call<BaseResponse> userExamAndLearn;

    public static void startImActivity(Context context){
        Intent intent = new Intent(context, ImActivity.class);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im);

        // After recreation the fragment manager has already restored the fragment, and reusing it
        // avoids adding a second copy into im_frame.
        if(savedInstanceState != null){
            mImFragment = (IMFragment) getSupportFragmentManager().findFragmentById(R.id.im_frame);
        }
        if(mImFragment == null){
            mImFragment = new IMFragment(true);
            getSupportFragmentManager().beginTransaction().add(R.id.im_frame,mImFragment).commit();
        }
    }

    @Override
    protected void onDestroy() {
        if(userExamAndLearn != null){
            userExamAndLearn.cancel();
        }

        super.onDestroy();
    }

    /**
     * Does nothing when no fragment has been created yet.
     */
    public void loginIM(int type){
        if(mImFragment != null){
            mImFragment.loginIM(type);
        }
    }

    public void getMyInfo(){
        loginIM(1);
        addLoading();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        userExamAndLearn = RestClient.getUserApi().userExamAndLearn(requestBody);
        userExamAndLearn.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading();
                if(response.isSuccessful()){
                    BaseResponse body = response.body();
                    if(body != null){
                        // A non-zero code goes to ResponseDeal, and loginIM(2) is skipped.
                        if(body.getCode() != 0){
                            ResponseDeal.dealResponse(body);
                            return;
                        }
                        UserRouterService.updateUserInfoExceptToken(body.getData());
                        loginIM(2);
                    }
                }else {
                    ResponseDeal.dealHttpResponse("userExamAndLearn",response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                t.printStackTrace();
                // A call cancelled from onDestroy returns here before any UI work, and
                // removeLoading is not called.
                if(call.isCanceled()){
                    return;
                }
                loginIM(2);
                removeLoading();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }
}
