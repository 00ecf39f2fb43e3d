/*
 * Sends one complaint-detail request with the signed-in user's id and hands the returned list to
 * another module's route. A dialog covers the screen while the request runs. HTTP failures and
 * envelope errors go to ResponseDeal, and an empty list or a network failure ends in a toast.
 */
package com.sellatia.fakao.net;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.RemindDialog;
import com.sellatia.routercore.moduleservice.UserRouterService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Feedback (complaint) requests of the app module: loads one complaint with its replies and opens
 * the help module's detail screen with them.
 */
public class FaqTools {

    private final Context context;
    private final RemindDialog remindDialog;

    public FaqTools(Context context) {
        this.context = context;
        remindDialog = new RemindDialog(context);
    }

    /**
     * The detail screen takes the complaint and its replies as a JSON array, the complaint first.
     */
    public void getComplainDetail(int feedBackId) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("feedBackId", feedBackId);
        // Shown before enqueue and dismissed first in both callbacks, so no early return below
        // leaves it on screen.
        remindDialog.show();
        // Runs asynchronously, and RestClient posts the callbacks to the main looper, so the
        // dialog, toast and navigation calls in them run on the UI thread.
        RestClient.getFaqApi().getComplainDetail(RequestTool.buildBody(jsonObject)).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                BaseResponse baseResponse = response.body();
                // Retrofit leaves body() null for a non-2xx status, so both cases report the
                // status code, for example 500, under this request's name.
                if (!response.isSuccessful() || baseResponse == null) {
                    ResponseDeal.dealHttpResponse("getComplainDetail", response.code());
                    return;
                }
                // Only code 0 counts as success; any other, such as 1, passes the whole envelope
                // to ResponseDeal.
                if (baseResponse.getCode() != 0) {
                    ResponseDeal.dealResponse(baseResponse);
                    return;
                }
                JSONArray list = JSONArray.parseArray(baseResponse.getData());
                // Null or "[]" data stops here with a toast, so the route never opens without
                // content.
                if (list == null || list.isEmpty()) {
                    MyApplication.getMyApplication().toast("未找到反馈内容", Toast.LENGTH_SHORT);
                    return;
                }
                ARouter.getInstance().build("/HELP/COMPLAIN_DETAIL_ACT_MAP")
                        .withString("data", list.toJSONString())
                        .navigation(context);
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                remindDialog.dismiss();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }
}
