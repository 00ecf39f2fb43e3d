/*
 * Fetches the chat history around a given message, for either a one-to-one or a group
 * conversation. When the server returns at least one record, it opens ImHistoryActivity with the
 * raw JSON array, the keyword, the title and the original message. Both requests share one Call
 * field, so starting either cancels whichever history request is still pending, and cancel() stops
 * it.
 */
package com.sellatia.fakao.net;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.activity.im.ImHistoryActivity;
import com.sellatia.fakao.entry.RecordMessage;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.RemindDialog;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ImTools {
    RemindDialog remindDialog;
    Activity activity;
    /**
     * Shared by both history requests, so at most one of them is pending at a time.
     */
    Call<BaseResponse> getRecordByTime;
    public void cancel(){
        if (getRecordByTime!=null){
            getRecordByTime.cancel();
        }
    }
    public ImTools(Activity activity){
        remindDialog=new RemindDialog(activity);
        this.activity = activity;
    }

    /**
     * Builds the one-to-one request from the message's timestamp, tId, fuId and st; title and
     * keyWord are only forwarded to the history screen.
     */
    public void getFriendHistoryByTime(final RecordMessage recordMessage, final String title, final String keyWord){

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("time", recordMessage.getTimestamp());
        jsonObject.put("tId", recordMessage.getTId());
        jsonObject.put("fuId", recordMessage.getFuId());
        jsonObject.put("st", recordMessage.getSt());

        RequestBody body=RequestBody.create(MediaType.parse("application/json; charset=utf-8"),jsonObject.toJSONString());
        // Cancelling the pending call first means only the most recent request can open a history
        // screen; the cancelled one exits quietly in onFailure.
        if (getRecordByTime!=null)getRecordByTime.cancel();
        getRecordByTime=RestClient.getImApiInterface().getFriendRecordByTime(body);
        getRecordByTime.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()){
                    BaseResponse baseResponse=response.body();
                    if (baseResponse!=null){
                        if (baseResponse.getCode()!=0){
                            ResponseDeal.dealResponse(baseResponse);
                        }else {
                            // The array is parsed only to check that it is non-empty; the screen
                            // receives the original data string, not the parsed copy.
                            JSONArray data = JSON.parseArray(baseResponse.getData());
                            if (data != null && data.size() > 0) {
                                // The response arrives asynchronously, so the launch is skipped if
                                // the activity is finishing or already destroyed by then.
                                if (!activity.isFinishing() && !activity.isDestroyed()) {
                                    ImHistoryActivity.startInstanceActivity(activity, baseResponse.getData(), keyWord, title,recordMessage);
                                }
                            }
                        }
                    }
                }else {
                    ResponseDeal.dealHttpResponse("getRecord", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable e) {
                // Cancelled calls show no network-failure toast, since cancelling is the expected
                // result of cancel() or of a newer request.
                if (call.isCanceled()) {
                    return;
                }
                e.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });

    }

    /**
     * Same flow as the one-to-one request, but the message's tId is sent as groupId, no fuId is
     * sent, and the group endpoint is called.
     */
    public void getGroupHistoryTime(final RecordMessage recordMessage, final String title, final String keyWord){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("time", recordMessage.getTimestamp());
        jsonObject.put("groupId", recordMessage.getTId());
        jsonObject.put("st", recordMessage.getSt());

        RequestBody body=RequestBody.create(MediaType.parse("application/json; charset=utf-8"),jsonObject.toJSONString());
        if (getRecordByTime!=null)getRecordByTime.cancel();
        getRecordByTime=RestClient.getImApiInterface().getGroupRecordByTime(body);
        getRecordByTime.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()){
                    BaseResponse baseResponse=response.body();
                    if (baseResponse!=null){
                        if (baseResponse.getCode()!=0){
                            ResponseDeal.dealResponse(baseResponse);
                        }else {
                            JSONArray data = JSON.parseArray(baseResponse.getData());
                            // An empty or missing array ends silently, with no screen and no
                            // toast.
                            if (data != null && data.size() > 0) {
                                if (!activity.isFinishing() && !activity.isDestroyed()) {
                                    ImHistoryActivity.startInstanceActivity(activity, baseResponse.getData(), keyWord, title,recordMessage);
                                }
                            }
                        }
                    }
                }else {
                    ResponseDeal.dealHttpResponse("getRecord", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable e) {
                if (call.isCanceled()) {
                    return;
                }
                e.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }
}
