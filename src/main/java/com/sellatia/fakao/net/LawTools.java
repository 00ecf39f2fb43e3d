/*
 * Loads the result of a law practice exam from the topic API and routes it two ways.
 * getPracticeResult opens the result screen, while getPracticeResultResolve reopens practice with
 * all topics or only the wrong ones. Both send the user id and exam id and share the getResult
 * Call, so a new request cancels the pending one, and cancel() also dismisses the dialog. In
 * practice mode (typePractice), any outcome that cannot show a result falls back to getResultFail,
 * which shows a toast and finishes the calling Activity.
 */
package com.sellatia.fakao.net;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.activity.study.LawMemoryPracticeActivity;
import com.sellatia.fakao.activity.study.LawPracticeResultActivity;
import com.sellatia.fakao.entry.Category;
import com.sellatia.fakao.entry.ExamDetail;
import com.sellatia.fakao.entry.LawTopicTimeAndRate;
import com.sellatia.fakao.entry.Topic;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.RemindDialog;
import com.sellatia.routercore.moduleservice.UserRouterService;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LawTools {
    RemindDialog remindDialog;
    Context context;
    /**
     * Shared by both request methods; a new request cancels whichever one is still pending.
     */
    Call<BaseResponse> getResult;

    public LawTools(Context context) {
        this.context = context;
        remindDialog = new RemindDialog(context);
    }

    /**
     * Reuses the caller's dialog, so cancel() and every response dismiss a dialog the caller also
     * controls.
     */
    public LawTools(Context context, RemindDialog remindDialog) {
        this.context = context;
        this.remindDialog = remindDialog;
    }

    public void cancel() {
        if (getResult != null) {
            getResult.cancel();
        }
        if (remindDialog != null) {
            remindDialog.dismiss();
        }
    }


    /**
     * The type value is forwarded to the result screen, and it decides whether failures close the
     * current screen.
     */
    public void getPracticeResult(final Category category, int id, final int type) {

        JSONObject jsonObject=new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("examId", id);

        // Shown only if not already up, since a dialog passed in by the caller may already be
        // visible.
        if (!remindDialog.isShowing()) remindDialog.show();
        if (getResult != null) getResult.cancel();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getResult = RestClient.getTopicApi().getPracticeResult(body);
        getResult.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() != 0) {
                            // In practice mode a server error takes the submitted-result fallback;
                            // other modes get the standard error handling. The return skips the
                            // fallback further down.
                            if (type == LawPracticeResultActivity.typePractice) {
                                getResultFail(context);
                            } else {
                                ResponseDeal.dealResponse(baseResponse);
                            }
                            return;
                        } else {
                            // Expects an object holding a topicDetail array plus
                            // lawTopicTimeAndRate and examDetail objects, which are passed to the
                            // result screen.
                            JSONObject data = JSON.parseObject(baseResponse.getData());
                            if (data != null) {
                                JSONArray topicDetail = data.getJSONArray("topicDetail");
                                LawTopicTimeAndRate lawTopicTimeAndRate = JSON.toJavaObject(data.getJSONObject("lawTopicTimeAndRate"), LawTopicTimeAndRate.class);
                                ExamDetail examDetail = JSON.toJavaObject(data.getJSONObject("examDetail"), ExamDetail.class);
                                // The result screen opens only when topicDetail has at least one
                                // topic; the return then skips the fallback below.
                                if (topicDetail != null && topicDetail.size() > 0) {
                                    LawPracticeResultActivity.startInstanceActivity(context, category, lawTopicTimeAndRate, examDetail, topicDetail.toString(), type);
                                    // In practice mode the calling Activity finishes after
                                    // launching the result, so the practice screen leaves the
                                    // stack; a plain Context is not finished.
                                    if (type == LawPracticeResultActivity.typePractice && context instanceof Activity) {
                                        ((Activity) context).finish();
                                    }
                                    return;
                                }
                            }
                        }
                    }
                    // Reached when the body is null, data is null, or topicDetail is missing or
                    // empty; only practice mode reacts.
                    if (type == LawPracticeResultActivity.typePractice) {
                        getResultFail(context);
                    }
                } else {
                    // An HTTP error is not reported through ResponseDeal here; outside practice
                    // mode it ends with just the dialog dismissal.
                    if (type == LawPracticeResultActivity.typePractice) {
                        getResultFail(context);
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable e) {
                if (call.isCanceled()) {
                    return;
                }
                // In practice mode a network failure both shows the submitted-result fallback and
                // shows the network-failure toast.
                if (type == LawPracticeResultActivity.typePractice) {
                    getResultFail(context);
                }
                remindDialog.dismiss();
                e.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });

    }

    /**
     * Fetches the same practice result, then restarts memory practice; error chooses between only
     * the wrong topics and all of them.
     */
    public void getPracticeResultResolve(final Category category, int id, final boolean error) {

        JSONObject jsonObject=new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("examId", id);

        if (!remindDialog.isShowing()) remindDialog.show();
        if (getResult != null) getResult.cancel();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getResult = RestClient.getTopicApi().getPracticeResult(body);
        getResult.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                        } else {
                            JSONObject data = JSON.parseObject(baseResponse.getData());
                            if (data != null) {
                                JSONArray topicDetail = data.getJSONArray("topicDetail");

                                if (topicDetail != null && topicDetail.size() > 0) {
                                    if (error){
                                        List<Topic> topics = JSON.parseArray(topicDetail.toString(), Topic.class);

                                        // 如果需要错题就重做错题，否则就可以全量做题
                                        List<Topic> errorTopics = new ArrayList<>();
                                        for (Topic topic : topics){
                                            // A topic is kept only if isCorrect equals 2 and
                                            // LawMemoryPracticeActivity.isAllAnsweredResolve
                                            // accepts its user answer against the correct answer.
                                            if (topic.isCorrect == 2 && LawMemoryPracticeActivity.isAllAnsweredResolve(topic.userAnswer, topic.correctAnswer)){
                                                errorTopics.add(topic);
                                            }
                                        }
                                        // If no topic passes the filter, a toast is shown instead
                                        // of opening the practice screen.
                                        if (errorTopics.size() > 0){
                                            LawMemoryPracticeActivity.startInstanceActivity(context,category, JSON.toJSONString(errorTopics));
                                        }else {
                                            MyApplication.getMyApplication().toast("暂无错题", Toast.LENGTH_SHORT);
                                        }
                                    }else {
                                        // Without the error flag, the unparsed topicDetail array
                                        // is passed on as is.
                                        LawMemoryPracticeActivity.startInstanceActivity(context,category, topicDetail.toString());
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Only HTTP errors are reported; a code-0 response with an empty topicDetail
                    // ends silently.
                    ResponseDeal.dealHttpResponse("getTopic", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable e) {
                if (call.isCanceled()) {
                    return;
                }
                remindDialog.dismiss();
                e.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });

    }

    /**
     * Shows a toast telling the user the answers were submitted and to check the practice record,
     * then finishes the screen when the Context is an Activity; a plain Context gets only the
     * toast.
     */
    private void getResultFail(Context context) {
        MyApplication.getMyApplication().toast("提交成功,请到做题记录查看结果", Toast.LENGTH_SHORT);
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
