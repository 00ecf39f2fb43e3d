/*
 * Runs the training camp requests that open screens. Each public method builds a JSON body holding
 * the current user id and posts it through ShopApi. When the answer has a zero code and a parsed
 * data object, a callback gets that object and starts the practice or certificate activity. All
 * four go through one private request method, which cancels the previous call, keeps the new one
 * in a shared field and shows the single RemindDialog until the answer arrives. Topics reach the
 * practice screen through TempData, so they are stored there before the activity starts.
 */
package com.sellatia.fakao.net;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.activity.camp.CampCertActivity;
import com.sellatia.fakao.activity.camp.CampPracticeActivity;
import com.sellatia.fakao.entry.CampCard;
import com.sellatia.fakao.entry.CampResult;
import com.sellatia.fakao.entry.LocalDrawTopic;
import com.sellatia.fakao.entry.Topic;
import com.sellatia.fakao.provider.TempData;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.RemindDialog;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.shop.bean.Goods;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Training camp requests shared by the camp screens: a card's answer record (opens the practice
 * screen to review it), a new exam record (opens the practice screen to answer), and the camp's
 * final result (opens the certificate). One request at a time; cancel() drops it.
 */
public class CampTools {

    private final Context context;
    private final RemindDialog remindDialog;
    /**
     * Latest call handed to request. It is canceled before being replaced, so at most one of this
     * instance's calls is live and cancel() reaches it.
     */
    private Call<BaseResponse> call;

    public CampTools(Context context) {
        this.context = context;
        remindDialog = new RemindDialog(context);
    }

    public void cancel() {
        if (call != null) {
            call.cancel();
        }
        // The dialog is closed here because a canceled call's onFailure returns before dismissing
        // it.
        remindDialog.dismiss();
    }

    /**
     * Loads the topics of campCard's record and opens them for review with the local answers
     * (localDrawTopic may be null). commitType tells the server which kind of card was handed in.
     */
    public void getRecord(final Goods camp, final CampCard campCard, final Map<Integer, LocalDrawTopic> localDrawTopic, int commitType) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("recordId", campCard.getRecordId());
        jsonObject.put("paperId", campCard.getPaperId());
        jsonObject.put("missionId", campCard.getMissionId());
        jsonObject.put("commitType", commitType);
        request("getCampRecord", RestClient.getShopApi().getCampRecord(RequestTool.buildBody(jsonObject)), new OnData() {
            @Override
            public void onData(JSONObject data) {
                // A missing or empty topicList stops here with a toast and the screen stays
                // closed. A null localDrawTopic becomes an empty map, so the screen always gets
                // one.
                if (openTopics(data)) {
                    CampPracticeActivity.startInstanceActivity(context, camp, campCard, CampPracticeActivity.typeAll,
                            localDrawTopic == null ? new HashMap<Integer, LocalDrawTopic>() : localDrawTopic);
                }
            }
        });
    }

    /**
     * Starts a new exam record for campCard (the camp's final exam) and opens its topics to answer.
     */
    public void createRecord(final Goods camp, final CampCard campCard) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("paperId", campCard.getPaperId());
        jsonObject.put("missionId", campCard.getMissionId());
        request("createCampRecord", RestClient.getShopApi().createCampRecord(RequestTool.buildBody(jsonObject)), new OnData() {
            @Override
            public void onData(JSONObject data) {
                // The new recordId is written into the caller's campCard before the screen opens,
                // so the card passed on carries the server's record. Without the key, the card
                // keeps its old id.
                if (data.containsKey("recordId")) {
                    campCard.setRecordId(data.getIntValue("recordId"));
                }
                if (openTopics(data)) {
                    CampPracticeActivity.startInstanceActivity(context, camp, campCard, CampPracticeActivity.typePractice,
                            new HashMap<Integer, LocalDrawTopic>());
                }
            }
        });
    }

    /**
     * Opens the certificate of camp. With silent set, a failure shows nothing.
     */
    public void getCampFinalResult(final Goods camp, final boolean silent) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("goodsId", camp.getId());
        request("getCampFinalResult", RestClient.getShopApi().getCampFinalResult(RequestTool.buildBody(jsonObject)), new OnData() {
            @Override
            public void onData(JSONObject data) {
                // The whole data object is read as the result, while the camp shown is the one
                // passed in, not anything from the answer.
                CampResult campResult = JSON.toJavaObject(data, CampResult.class);
                CampCertActivity.startInstanceActivity(context, campResult, camp);
            }
        }, silent);
    }

    /**
     * Opens the certificate of the camp with goodsId (from a station message); the camp itself
     * comes with the answer.
     */
    public void getCampFinal(int goodsId) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("goodsId", goodsId);
        request("getCampFinalResult", RestClient.getShopApi().getCampFinalResult(RequestTool.buildBody(jsonObject)), new OnData() {
            @Override
            public void onData(JSONObject data) {
                CampResult campResult = JSON.toJavaObject(data, CampResult.class);
                // Only the camp's id is known here, so the camp comes from the answer's goods
                // object; this call runs with silent off.
                Goods camp = JSON.toJavaObject(data.getJSONObject("goods"), Goods.class);
                CampCertActivity.startInstanceActivity(context, campResult, camp);
            }
        });
    }

    /**
     * Stores the answer's topicList for the practice screen; false (with a toast) when it has none.
     */
    private boolean openTopics(JSONObject data) {
        // A null topicList, an empty one and a parse giving null are all treated alike as no
        // topics.
        JSONArray topicArray = data.getJSONArray("topicList");
        List<Topic> topics = topicArray == null ? null : JSON.parseArray(topicArray.toJSONString(), Topic.class);
        if (topics == null || topics.isEmpty()) {
            MyApplication.getMyApplication().toast("未找到题目，请稍后重试", Toast.LENGTH_SHORT);
            return false;
        }
        // Stored under typeCampPractice whichever type the screen is then opened with.
        TempData.setTopicList(CampPracticeActivity.typeCampPractice, topics);
        return true;
    }

    private interface OnData {
        void onData(JSONObject data);
    }

    private void request(String tag, Call<BaseResponse> newCall, OnData onData) {
        request(tag, newCall, onData, false);
    }

    private void request(final String tag, Call<BaseResponse> newCall, final OnData onData, final boolean silent) {
        // Starting getRecord while createRecord is pending drops createRecord's answer: its
        // onFailure sees the cancel and returns, leaving the dialog shown for the new call.
        if (call != null) {
            call.cancel();
        }
        call = newCall;
        remindDialog.show();
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // Closed before any check, so the dialog comes down for a good answer and a bad
                // one alike.
                remindDialog.dismiss();
                BaseResponse baseResponse = response.body();
                // A non-2xx status or an empty body is reported by status code under the request's
                // tag; both final-result methods share one tag.
                if (!response.isSuccessful() || baseResponse == null) {
                    if (!silent) {
                        ResponseDeal.dealHttpResponse(tag, response.code());
                    }
                    return;
                }
                // A nonzero code is an app-level error handed to ResponseDeal; silent suppresses
                // it as it does the HTTP case.
                if (baseResponse.getCode() != 0) {
                    if (!silent) {
                        ResponseDeal.dealResponse(baseResponse);
                    }
                    return;
                }
                JSONObject data = JSON.parseObject(baseResponse.getData());
                // When the data text parses to null nothing happens: no callback and no message,
                // and the dialog is already closed.
                if (data != null) {
                    onData.onData(data);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Returning early on a cancel keeps a newer request's dialog on screen.
                if (call.isCanceled()) {
                    return;
                }
                remindDialog.dismiss();
                // Silent only hides the toast; the dialog is still shown and dismissed as usual.
                if (!silent) {
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }
}
