/*
 * Runs the study-screen card requests. getNextCardInfo and getStudyReport go through a shared
 * request method. It first cancels the instance's previous call and dialog, then remembers the new
 * call and the optional dialog, and reports each finished request to the caller's CallBack.
 * saveCardRecord is static and stands apart: it sends its record without waiting, so cancel()
 * never stops it.
 */
package com.sellatia.fakao.net;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.entry.Card;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.RemindDialog;
import com.sellatia.routercore.moduleservice.UserRouterService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Card requests of the study screens: the next card's details, the study report after a course,
 * and the study record of a card. One request at a time per instance; cancel() drops it.
 */
public class CardInfoGet {

    /**
     * When a request is answered, or fails without being canceled, exactly one method runs:
     * callBack with the parsed data, otherwise failed.
     */
    public interface CallBack {
        void callBack(JSONObject data);

        void failed();
    }

    private Call<BaseResponse> call;
    /**
     * Dialog of the current request, possibly null. Each request replaces it, so cancel() only
     * reaches the latest one.
     */
    private RemindDialog remindDialog;

    /**
     * Sends how long a card was studied (minutes), where the media stopped, its duration and the
     * furthest point reached (seconds). Nothing waits for the answer.
     */
    public static void saveCardRecord(int courseId, int cardId, int recordTime, int learnTime, int duration, int maxLearnTime) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("courseId", courseId);
        jsonObject.put("cardId", cardId);
        jsonObject.put("recordTime", recordTime);
        jsonObject.put("learnTime", learnTime);
        jsonObject.put("duration", duration);
        jsonObject.put("maxLearnTime", maxLearnTime);
        RestClient.getCourseApi().saveCardRecord(RequestTool.buildBody(jsonObject)).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // The only reaction to any outcome: the answer is ignored and a failure is just
                // printed.
                t.printStackTrace();
            }
        });
    }

    /**
     * Fetches nextCard's details (card is the one being left). The dialog, when given, shows while
     * the request runs.
     */
    public void getNextCardInfo(Card card, Card nextCard, RemindDialog dialog, CallBack callBack) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("cardId", nextCard.getId());
        jsonObject.put("courseId", nextCard.getCourseId());
        // A null card leaves lastCardId out of the body.
        if (card != null) {
            jsonObject.put("lastCardId", card.getId());
        }
        request(RestClient.getCourseApi().cardInfo(RequestTool.buildBody(jsonObject)), dialog, callBack);
    }

    /**
     * Fetches the user's study report.
     */
    public void getStudyReport(RemindDialog dialog, CallBack callBack) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        request(RestClient.getCourseApi().studyReport(RequestTool.buildBody(jsonObject)), dialog, callBack);
    }

    public void cancel() {
        if (call != null) {
            call.cancel();
        }
        if (remindDialog != null) {
            remindDialog.dismiss();
        }
    }

    private void request(Call<BaseResponse> newCall, RemindDialog dialog, final CallBack callBack) {
        // cancel() runs before the fields change, so the old call is dropped and the old dialog
        // closed, even when the new request brings a different dialog or none.
        cancel();
        call = newCall;
        remindDialog = dialog;
        if (remindDialog != null) {
            remindDialog.show();
        }
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // The callbacks read the field, not the argument, so they close whichever dialog
                // is stored when the answer arrives.
                if (remindDialog != null) {
                    remindDialog.dismiss();
                }
                BaseResponse baseResponse = response.body();
                if (!response.isSuccessful() || baseResponse == null) {
                    // Both requests report HTTP errors under the cardInfo tag.
                    ResponseDeal.dealHttpResponse("cardInfo", response.code());
                    callBack.failed();
                    return;
                }
                if (baseResponse.getCode() != 0) {
                    ResponseDeal.dealResponse(baseResponse);
                    callBack.failed();
                    return;
                }
                JSONObject data = JSON.parseObject(baseResponse.getData());
                // Unlike the camp requests, data that parses to null counts as a failure, so the
                // caller is told.
                if (data == null) {
                    callBack.failed();
                } else {
                    callBack.callBack(data);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A call canceled by cancel() ends here without calling back.
                if (call.isCanceled()) {
                    return;
                }
                if (remindDialog != null) {
                    remindDialog.dismiss();
                }
                // Network failures always toast; there is no silent mode here.
                MyApplication.getMyApplication().toastNetFailure();
                callBack.failed();
            }
        });
    }
}
