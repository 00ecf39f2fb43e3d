/*
 * Runs the app's practice, mock exam, card and subjective flows over the network. Each public
 * method builds a JSON body with the current user id, enqueues a Retrofit call and, on a zero
 * result code, opens the matching practice, paper, result or resolve screen; non-zero codes and
 * HTTP errors go to ResponseDeal, and most failures show a network toast. One instance keeps the
 * latest call of each kind, a shared loading dialog, a revising dialog and a grading poll, so
 * cancel() and repeat requests can stop earlier work. Mock exams run as a chain: saveMockExam,
 * optionally updateRandomNumber, then continueMock restoring server drafts into the local
 * database, then getMockHybrid loading the paper and starting the countdown service. Submit
 * methods serialize cached answers and clear local caches on success. They then either open the
 * result record at once or poll exam status about every five seconds until an exam reports status
 * 2.
 */
package com.sellatia.fakao.net;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.LogUtils;
import com.sellatia.Constant;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.CardStudyActivity;
import com.sellatia.fakao.activity.fastSub.FastSubResultActivity;
import com.sellatia.fakao.activity.plan.FinishStageActivity;
import com.sellatia.fakao.activity.study.HybridPaperActivity;
import com.sellatia.fakao.activity.study.PracticeActivity;
import com.sellatia.fakao.activity.study.PracticeResultActivity;
import com.sellatia.fakao.activity.study.ResolveActivity;
import com.sellatia.fakao.activity.study.SubPaperActivity;
import com.sellatia.fakao.activity.subjective.SubjectiveListActivity;
import com.sellatia.fakao.activity.subjective.SubjectiveResolveActivity;
import com.sellatia.fakao.activity.subjective.SubjectiveResultActivity;
import com.sellatia.fakao.activity.subjective.SubjectiveResultActivity1;
import com.sellatia.fakao.activity.subjective.SubjectiveTestActivity;
import com.sellatia.fakao.dialog.FinishStageDialog;
import com.sellatia.fakao.dialog.LoadingDialog;
import com.sellatia.fakao.dialog.MockNoticeDialog;
import com.sellatia.fakao.dialog.RevisingDialog;
import com.sellatia.fakao.entry.Card;
import com.sellatia.fakao.entry.Category;
import com.sellatia.fakao.entry.Course;
import com.sellatia.fakao.entry.ExamData;
import com.sellatia.fakao.entry.ExamDetail;
import com.sellatia.fakao.entry.LocalDrawTopic;
import com.sellatia.fakao.entry.PaperInfo;
import com.sellatia.fakao.entry.SmallCourse;
import com.sellatia.fakao.entry.SubRevisingData;
import com.sellatia.fakao.entry.Subjective;
import com.sellatia.fakao.entry.SubjectiveCache;
import com.sellatia.fakao.entry.Topic;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.provider.DBManager;
import com.sellatia.fakao.provider.TempData;
import com.sellatia.fakao.service.MockTimeService;
import com.sellatia.fakao.util.Config;
import com.sellatia.fakao.util.DialogUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.util.floatingMedia.SmallMediaWindow;
import com.sellatia.fakao.widget.RemindDialog;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.DateUtil;
import com.sellatia.widget.dialog.NormalDialog;
import com.lingo.player.widget.MyVideoManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each instance is bound to its caller's screen through the dialogs and the context it keeps. The
 * CallBack given to the constructor serves the topic, collection and note requests, while
 * checkFinishStage takes its own listener as a parameter instead of using the field.
 */
public class AutoCreateNet {
    public static final String TAG = "AutoCreateNet";
    /**
     * Receives the parsed data object from getPracticeTopic and null from collCategoryTopic and
     * noteCategoryTopic. It may be null; each of those three uses checks for null before calling
     * it, so a caller that does not care can pass null.
     */
    private CallBack callBack;

    /**
     * Handles to the latest call of each kind, kept so cancel() or a repeat request can stop them.
     * Each new request overwrites its field, so only the newest call of a kind can be cancelled.
     * listTopicByPaper is shared by both practice loads, autoCreateCategoryTopicPaper by both
     * wrong-topic overloads, getHybridPaper by the small-course, mock and card paper loads,
     * getSubjectiveResolve by the three subjective lookups, and postHybrid by every answer submit.
     */
    private Call<BaseResponse> listTopicByPaper;
    private Call<BaseResponse> autoCreateCategoryTopicPaper;
    private Call<BaseResponse> saveExam;
    private Call<BaseResponse> collCategoryTopic;
    private Call<BaseResponse> noteCategoryTopic;
    private Call<BaseResponse> smartPractice;
    private Call<BaseResponse> getSubjectiveCall;
    private Call<BaseResponse> getHybridPaper;
    private Call<BaseResponse> postHybrid;
    private Call<BaseResponse> getHybridRecord;
    private Call<BaseResponse> examDetail;
    private Call<BaseResponse> commitPracticeResult;
    private Call<BaseResponse> getSubjectiveResolve;
    private Call<BaseResponse> getCard;
    private Call<BaseResponse> checkFinishStage;
    /**
     * Handle to the grading status poll; getSubExamStatus cancels the previous one before sending
     * the next, so at most one status request is in flight per instance.
     */
    private Call<BaseResponse> getSubExamStatus;
    /**
     * Handle to the random-number refresh used when resuming an unfinished mock exam.
     */
    private Call<BaseResponse> updateRandomNumber;
    /**
     * Loading dialog created lazily from the first context handed to any method and then reused,
     * so later calls from another screen still show this same instance. cancel() dismisses it, and
     * most success and failure paths dismiss it too.
     */
    private RemindDialog remindDialog;
    private LoadingDialog loadingDialog;
    /**
     * Shown while answers are submitted. It is created only when null, so a second submit reuses
     * the one already up. Error paths and the direct-to-record path set it back to null so the
     * next submit builds a fresh one; it stays set while the grading poll runs because the poll
     * dismisses it when grading ends.
     */
    RevisingDialog revisingDialog;
    /**
     * Non-null only while the grading poll is active. timerRunnable reschedules itself only while
     * this field is set, so removing callbacks and nulling it is how every path stops the poll.
     */
    Handler timerHandler;
    /**
     * The screen of the latest submit call. getSubExamStatus reads it later, after the submit
     * method has returned, to dismiss the revising dialog and open the record once grading ends.
     */
    Activity context;
    /**
     * Set to true by the 70094 branch of postCardAnswer and never reset in this class.
     * getSubExamStatus passes it as fromTimetable, so once set, each record this instance opens
     * after grading uses the card category instead of the small-course one.
     */
    boolean isAfterClass = false;

    /**
     * Replaces the listener used by the topic, collection and note requests; passing null silences
     * them without other effects.
     */
    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public AutoCreateNet(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Cancels each stored call that has been started and then dismisses the loading dialog if it
     * is up. Retrofit reports a cancelled call to onFailure with isCanceled() true, and most
     * handlers here return at that check, so no failure toast follows. The status poll call, the
     * random-number call and the timer are not in this list, so a grading poll keeps running after
     * this method.
     */
    public void cancel() {
        if (listTopicByPaper != null) listTopicByPaper.cancel();
        if (autoCreateCategoryTopicPaper != null) autoCreateCategoryTopicPaper.cancel();
        if (saveExam != null) saveExam.cancel();
        if (collCategoryTopic != null) collCategoryTopic.cancel();
        if (noteCategoryTopic != null) noteCategoryTopic.cancel();
        if (smartPractice != null) smartPractice.cancel();
        if (getSubjectiveCall != null) getSubjectiveCall.cancel();
        if (getHybridPaper != null) getHybridPaper.cancel();
        if (postHybrid != null) postHybrid.cancel();
        if (getHybridRecord != null) getHybridRecord.cancel();
        if (examDetail != null) examDetail.cancel();
        if (commitPracticeResult != null) commitPracticeResult.cancel();
        if (getSubjectiveResolve != null) getSubjectiveResolve.cancel();
        if (getCard != null) getCard.cancel();
        if (checkFinishStage != null) checkFinishStage.cancel();
        // Done last so the dialog closes even when no call was in flight, which lets continueMock
        // rely on this to clear the loading dialog.
        if (remindDialog != null && remindDialog.isShowing()) remindDialog.dismiss();

    }

    /**
     * Loads a practice set for a category and opens PracticeActivity with the raw topic JSON. A
     * positive category id asks for that category's topics; an id of zero or less asks for a
     * generated smart paper instead. The context must be an Activity because of the cast in the
     * dialog check.
     */
    public void getPracticeTopic(Context context, Category category) {
        if (remindDialog == null) remindDialog = new RemindDialog(context);
        // The dialog is shown only if it is not already up and the caller is still alive, so
        // repeated taps do not stack dialogs.
        if (!remindDialog.isShowing() && context != null && !((Activity) context).isFinishing())
            remindDialog.show();
        JSONObject object = new JSONObject();
        object.put("ruserId", UserRouterService.getUserId());
        // The question count comes from the user's saved setting. isVariant is added only when the
        // router reports a positive topic type, so a type of 0 leaves the key out of the body
        // entirely.
        object.put("topicNum", SharedPreferencesUtil.getTopicNum(context));
        int type = AppRouterService.getTopicType();
        if (type > 0) {
            object.put("isVariant", type);
        }
        RequestBody body;

        // The two branches differ in endpoint and in whether categoryId is sent; both store their
        // call in listTopicByPaper so cancel() reaches either one.
        if (category.getId() > 0) {
            object.put("categoryId", category.getId());
            body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toJSONString());
            listTopicByPaper = RestClient.getNewStudyApi().getPracticeTopic(body);
        } else {
            body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toJSONString());
            listTopicByPaper = RestClient.getNewStudyApi().smartPaper(body);
            // The reset runs while the request is being built, before any reply, so even a
            // smart-paper request that later fails has already cleared the saved last cost time.
            SharedPreferencesUtil.saveLastCostTime(context, 0);
        }

        listTopicByPaper.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // Dismissed first so every outcome of the reply, including early returns, leaves
                // no loading dialog behind.
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        // A non-zero business code is handed to ResponseDeal and nothing else
                        // runs, so the callback is not called and no screen opens.
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                            return;
                        }

                        JSONObject datas = JSON.parseObject(result.getData());
                        if (datas != null) {
                            JSONArray topics = datas.getJSONArray("topicList");
                            if (topics != null && topics.size() > 0) {
                                // nextInt(9999) + 1 yields a number from 1 to 9999. It fills the
                                // slot that getPracticeTopicContinue fills with the caller's
                                // numberRandom, and 0 goes into the paperId slot for a category
                                // set.
                                Random random = new Random();
                                int num = random.nextInt(9999) + 1;
                                PracticeActivity.startInstanceActivity(context, num, 0, category, topics.toString());
                            }
                            // The callback gets the whole data object even when topicList was
                            // missing or empty, so callers see the reply whether or not a practice
                            // screen opened.
                            if (callBack != null)
                                callBack.callBack(datas);
                        }
                    }
                } else {
                    // The string is only a tag for ResponseDeal; other requests pass their own
                    // names, and several below reuse the same tag.
                    ResponseDeal.dealHttpResponse("listTopicByPaper", response.code());
                }

            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A call cancelled by cancel() or by a newer request returns here without a toast,
                // and the dialog is left to whoever did the cancelling.
                if (call.isCanceled()) return;
                t.printStackTrace();
                remindDialog.dismiss();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Reloads specific topics by id and reopens PracticeActivity with the caller's numberRandom
     * and paperId, so the screen continues an earlier set. Unlike getPracticeTopic it sends no
     * topic count or category and never calls the callback. It shares listTopicByPaper, so
     * starting it cancels nothing but replaces the handle of a pending practice load.
     */
    public void getPracticeTopicContinue(Context context, Category category, List<Integer> articleIdList, int numberRandom, int paperId) {
        if (remindDialog == null) remindDialog = new RemindDialog(context);
        if (!remindDialog.isShowing() && context != null && !((Activity) context).isFinishing())
            remindDialog.show();
        JSONObject object = new JSONObject();
        object.put("ruserId", UserRouterService.getUserId());
        // The id list is serialized by fastjson as a JSON array under topicIdArray; an empty list
        // sends an empty array.
        object.put("topicIdArray", articleIdList);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toJSONString());
        listTopicByPaper = RestClient.getNewStudyApi().getPracticeTopicById(body);

        listTopicByPaper.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                            return;
                        }

                        JSONObject datas = JSON.parseObject(result.getData());
                        if (datas != null) {
                            JSONArray topics = datas.getJSONArray("topicList");
                            if (topics != null && topics.size() > 0) {
                                // A null category is replaced by an empty Category so
                                // PracticeActivity always receives an object.
                                PracticeActivity.startInstanceActivity(context, numberRandom, paperId, category == null ? new Category() : category, topics.toString());
                            }
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("listTopicByPaper", response.code());
                }

            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) return;
                t.printStackTrace();
                remindDialog.dismiss();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Fetches the collected topics of a category and opens ResolveActivity in mode 4 with them as
     * a parsed Topic list, then notifies the callback.
     */
    public void collCategoryTopic(Activity context, Category category) {
        if (remindDialog == null) remindDialog = new RemindDialog(context);

        if (!remindDialog.isShowing() && context != null && !context.isFinishing())
            remindDialog.show();

        JSONObject object = new JSONObject();
        object.put("ruserId", UserRouterService.getUserId());
        object.put("categoryId", category.getId());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toJSONString());
        collCategoryTopic = RestClient.getNewStudyApi().collCategoryTopic(body);
        collCategoryTopic.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(TAG, "Status Code = " + response.code());
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                            return;
                        }
                        JSONObject datas = JSON.parseObject(result.getData());
                        if (datas != null) {
                            JSONArray topics = datas.getJSONArray("topicList");
                            if (topics != null && topics.size() > 0) {
                                // Topics are parsed into objects here, unlike the practice loads
                                // that pass the raw JSON string on.
                                List<Topic> topicList = JSON.parseArray(topics.toString(), Topic.class);
                                // An empty ordered map is passed as the drawn-answer map, so the
                                // resolve screen opens with no recorded answers.
                                Map<Integer, LocalDrawTopic> drawTopicMap = new LinkedHashMap<>();
                                ResolveActivity.startInstanceActivity(context, 4, topicList, drawTopicMap, null, false, category);
                            }
                        }
                        // Called with null on every zero-code reply, with or without topics, so
                        // the caller learns the request finished but gets no data.
                        if (callBack != null)
                            callBack.callBack(null);
                    } else
                        MyLog.d(TAG, "collCategoryTopic result == null");
                } else {
                    ResponseDeal.dealHttpResponse("collCategoryTopic", response.code());
                }

            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) return;
                MyLog.e(TAG, "onFailure");
                t.printStackTrace();
                remindDialog.dismiss();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }


    /**
     * Builds a practice from the user's wrong topics in a category with examType 2 and the saved
     * topic count. When topics come back it resets the last cost time, opens PracticeActivity with
     * a random number from 1 to 9999 and Category.categoryError, and closes the caller if it is a
     * ResolveActivity.
     */
    public void autoCreateByWrong(Activity context, Category category) {
        if (remindDialog == null) remindDialog = new RemindDialog(context);
        if (!remindDialog.isShowing() && context != null && !context.isFinishing()) remindDialog.show();

        JSONObject object = new JSONObject();
        object.put("ruserId", UserRouterService.getUserId());
        object.put("examType", 2);
        object.put("categoryId", category.getId());
        object.put("topicNum", SharedPreferencesUtil.getTopicNum(context));
        // wrongTimes is sent only for a non-zero value, so a category without a wrong-count filter
        // leaves the key out.
        if (category.getWrongTimes() != 0) {
            object.put("wrongTimes", category.getWrongTimes());
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toJSONString());
        autoCreateCategoryTopicPaper = RestClient.getNewStudyApi().getWrongTopicList(body);
        autoCreateCategoryTopicPaper.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                MyLog.d(TAG, "Status Code = " + response.code());
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                        } else {
                            JSONObject datas = JSON.parseObject(result.getData());
                            if (datas != null) {
                                JSONArray topics = datas.getJSONArray("topicList");
                                if (topics != null && topics.size() > 0) {
                                    Random random = new Random();
                                    int num = random.nextInt(9999) + 1;
                                    // The cost time is reset only once topics are known to exist,
                                    // unlike the smart-paper path of getPracticeTopic which resets
                                    // before sending.
                                    SharedPreferencesUtil.saveLastCostTime(context, 0);
                                    PracticeActivity.startInstanceActivity(context, num, Category.categoryError, category, topics.toString());
                                    // Only a ResolveActivity caller is finished, so moving from a
                                    // resolve page into the new practice replaces that page, while
                                    // any other caller stays on the back stack.
                                    if (context instanceof ResolveActivity) {
                                        context.finish();
                                    }
                                }

                            }
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("autoCreateCategoryTopicPaper", response.code());
                }

            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) return;
                MyLog.e(TAG, "onFailure");
                t.printStackTrace();
                remindDialog.dismiss();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Same request and handling as the two-argument form, but the caller's examId goes into
     * PracticeActivity in place of the random number, so the practice continues under an existing
     * exam id.
     */
    public void autoCreateByWrong(Activity context, Category category, int examId) {
        if (remindDialog == null) remindDialog = new RemindDialog(context);
        if (!remindDialog.isShowing() && context != null && !context.isFinishing()) remindDialog.show();

        JSONObject object = new JSONObject();
        object.put("ruserId", UserRouterService.getUserId());
        object.put("examType", 2);
        object.put("categoryId", category.getId());
        object.put("topicNum", SharedPreferencesUtil.getTopicNum(context));
        if (category.getWrongTimes() != 0) {
            object.put("wrongTimes", category.getWrongTimes());
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toJSONString());
        autoCreateCategoryTopicPaper = RestClient.getNewStudyApi().getWrongTopicList(body);
        autoCreateCategoryTopicPaper.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                MyLog.d(TAG, "Status Code = " + response.code());
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                        } else {
                            JSONObject datas = JSON.parseObject(result.getData());
                            if (datas != null) {
                                JSONArray topics = datas.getJSONArray("topicList");
                                if (topics != null && topics.size() > 0) {
                                    SharedPreferencesUtil.saveLastCostTime(context, 0);
                                    PracticeActivity.startInstanceActivity(context, examId, Category.categoryError, category, topics.toString());
                                    if (context instanceof ResolveActivity) {
                                        context.finish();
                                    }
                                }

                            }
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("autoCreateCategoryTopicPaper", response.code());
                }

            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                MyLog.e(TAG, "onFailure");
                t.printStackTrace();
                remindDialog.dismiss();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Fetches the noted topics of a category and opens ResolveActivity in mode 5, then notifies
     * the callback with null.
     */
    public void noteCategoryTopic(Activity context, Category category) {
        if (remindDialog == null) remindDialog = new RemindDialog(context);

        if (!remindDialog.isShowing() && context != null && !context.isFinishing())
            remindDialog.show();

        JSONObject object = new JSONObject();
        object.put("ruserId", UserRouterService.getUserId());
        object.put("categoryId", category.getId());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toJSONString());
        noteCategoryTopic = RestClient.getNewStudyApi().noteCategoryTopic(body);
        noteCategoryTopic.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(TAG, "Status Code = " + response.code());
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                            return;
                        }
                        JSONObject datas = JSON.parseObject(result.getData());
                        if (datas != null) {
                            JSONArray topics = datas.getJSONArray("topicList");
                            if (topics != null && topics.size() > 0) {
                                List<Topic> topicList = JSON.parseArray(topics.toString(), Topic.class);
                                Map<Integer, LocalDrawTopic> drawTopicMap = new LinkedHashMap<>();
                                // The parsed list travels through TempData under key 9909 while
                                // the topic-list argument is null, so it never goes into the
                                // intent; getHybridRecord and getHistoryDetail use key 8 for their
                                // own lists.
                                TempData.setTopicList(9909, topicList);
                                ResolveActivity.startInstanceActivity(context, 5, null, drawTopicMap, null, false, category);
                            }
                        }
                        if (callBack != null)
                            callBack.callBack(null);
                    } else
                        MyLog.d(TAG, "collCategoryTopic result == null");
                } else {
                    ResponseDeal.dealHttpResponse("collCategoryTopic", response.code());
                }

            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) return;
                MyLog.e(TAG, "onFailure");
                t.printStackTrace();
                remindDialog.dismiss();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Loads the subjective exam of a special card and opens SubjectiveListActivity. Video playback
     * is paused and reset and the floating media window removed before the dialog appears, so
     * nothing keeps playing behind the exam.
     */
    public void getSpCardSubjectiveExam(Activity context, Card card, Course course, List<Card> cardList, boolean finishActivity) {
        MyVideoManager.getInstance(context).pauseVideo();
        MyVideoManager.getInstance(context).reset();
        SmallMediaWindow.get().remove();
        if (remindDialog == null) remindDialog = new RemindDialog(context);
        // This request shows the dialog without the finishing check the topic loads use, so the
        // caller is expected to be a live Activity.
        if (!remindDialog.isShowing()) remindDialog.show();

        // An earlier request of this kind is cancelled so only the latest card's reply can open a
        // screen.
        if (getSubjectiveCall != null) getSubjectiveCall.cancel();

        JSONObject object = new JSONObject();
        object.put("ruserId", UserRouterService.getUserId());
        object.put("cardId", card.getId());

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toJSONString());
        getSubjectiveCall = RestClient.getCourseApi().getSubjectiveExam(body);
        getSubjectiveCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                            return;
                        }
                        JSONObject datas = JSON.parseObject(result.getData());
                        if (datas != null) {
                            JSONArray subjectiveList = datas.getJSONArray("subjectiveList");
                            if (subjectiveList != null && subjectiveList.size() > 0) {
                                // A category with id categoryTypeSpCard and the card's name is
                                // serialized to JSON for the list screen along with the course,
                                // the card and the card list.
                                Category category = new Category();
                                category.setId(Category.categoryTypeSpCard);
                                category.setName(card.getName());
                                SubjectiveListActivity.startInstanceActivity(context, subjectiveList.toJSONString(), JSON.toJSONString(category),
                                        course, card, cardList);
                                // The caller is closed only after the list screen started and only
                                // when asked; the return skips the no-questions toast below.
                                if (finishActivity) context.finish();
                                return;
                            }
                        }
                        // Reached on a zero code when the data object or its subjectiveList is
                        // missing or empty.
                        MyApplication.getMyApplication().toast("暂无题目", Toast.LENGTH_SHORT);
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }

            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) return;
                remindDialog.dismiss();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Creates an exam record for a small-course paper, then loads the paper itself through
     * getSmallCourseHybrid with the returned examId. Papers in a course pack send coursePackId and
     * subType; anything without a pack sends goodsId instead. Type 6 uses the goods-memory
     * endpoint and every other type the small-course one.
     */
    public void saveHybridExam(Activity context, SmallCourse smallCourse) {
        if (remindDialog == null) remindDialog = new RemindDialog(context);
        if (!remindDialog.isShowing() && context != null && !context.isFinishing())
            remindDialog.show();

        JSONObject object = new JSONObject();
        object.put("ruserId", UserRouterService.getUserId());
        object.put("paperId", smallCourse.getObjectId());
        if (smallCourse.getCoursePackId() != null) {
            object.put("coursePackId", smallCourse.getCoursePackId());
            object.put("type", smallCourse.getSubType());
        } else {
            object.put("goodsId", smallCourse.getGoodsId());
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toJSONString());
        if (smallCourse.getType() == 6) {
            saveExam = RestClient.getNewStudyApi().saveGoodsMemoryExam(body);
        } else {
            saveExam = RestClient.getNewStudyApi().saveSmallCourseExam(body);
        }

        saveExam.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(TAG, "Status Code = " + response.code());
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                        } else {
                            MyLog.d(TAG, "response = " + JSON.toJSONString(result));
                            BaseResponse response1 = JSON.toJavaObject(JSON.parseObject(result.getData()), BaseResponse.class);
                            JSONObject object1 = JSON.parseObject(result.getData());
                            if (object1 != null) {
                                // getIntValue yields 0 when examId is absent, and that value is
                                // passed on unchanged as the exam id of the paper load.
                                int examId = object1.getIntValue("examId");
                                getSmallCourseHybrid(context, smallCourse, examId);
                            }
                        }
                    } else
                        MyLog.d(TAG, "saveExam result == null");
                } else {
                    remindDialog.dismiss();
                    ResponseDeal.dealHttpResponse("saveExam", response.code());
                }
                remindDialog.dismiss();
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                MyLog.e(TAG, "onFailure");
                t.printStackTrace();
                remindDialog.dismiss();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }


    /**
     * Starts or resumes a mock exam. A user who is not logged in only gets the login dialog. All
     * stored calls of this instance are cancelled first. isForce is sent as given; the restart
     * buttons below re-enter with 1. time2 is the exam length in seconds, as the conversions in
     * the 50026 branch show.
     */
    public void saveMockExam(Activity context, String gameName, int paperId, int gameId, long time2, int isForce, boolean finishActivity) {
        if (!MyApplication.getMyApplication().checkIsLogin()) {
            DialogUtil.showNoLoginDialog(context);
            return;
        }
        cancel();
        if (remindDialog == null) remindDialog = new RemindDialog(context);
        if (!remindDialog.isShowing() && context != null && !context.isFinishing())
            remindDialog.show();

        JSONObject object = new JSONObject();
        object.put("ruserId", UserRouterService.getUserId());
        object.put("paperId", paperId);
        object.put("gameId", gameId);
        object.put("isForce", isForce);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toJSONString());
        saveExam = RestClient.getNewStudyApi().saveExam(body);
        saveExam.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(TAG, "Status Code = " + response.code());
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null && context != null) {
                        // Result code 50026 carries an unfinished exam in data. Its objectId and
                        // paperId are compared with the requested game and paper to pick one of
                        // two dialogs; in both, one button resumes the unfinished exam and the
                        // other force-starts the requested one.
                        if (result.getCode() == 50026) {
                            JSONObject object1 = JSON.parseObject(result.getData());
                            if (object1 != null) {
                                // 判断状态
                                int gid = object1.getIntValue("objectId");
                                int pid = object1.getIntValue("paperId");
                                // 继续上次某套模考
                                String tempGameName = object1.getString("gameName");
                                // The server's game name is optional; a fixed title is used when
                                // it is missing so the dialog text is never null.
                                if (tempGameName == null) tempGameName = "模考试卷";
                                // Same game and same paper: the unfinished attempt is the one the
                                // user asked for.
                                if (gid == gameId && pid == paperId) {
                                    // 正在进行的
                                    long now = object1.getLongValue("currentTime");
                                    int costTime = object1.getIntValue("costTime");
                                    // Remaining seconds are the exam length minus the minutes
                                    // already used, capped by the time left to the deadline when
                                    // the server sent its clock. Example: time2 7200 and costTime
                                    // 30 give 5400; currentTime 1,000,000 ms and deadline
                                    // 6,000,000 ms give a cap of 5000, so the dialog shows 5000
                                    // seconds.
                                    long gameTime = time2 - costTime * 60;
                                    long deadTime = object1.getLongValue("examDeadlineTime");
                                    if (now > 0) gameTime = Math.min(gameTime, (deadTime - now) / 1000);
                                    SpannableStringBuilder builder = new SpannableStringBuilder();
                                    String strTime = DateUtil.sec2HMSString((int) gameTime);

                                    builder.append("当前试卷有正在进行中的考试记录，考试剩余时间为").append(strTime).append("。你可以选择继续上次考试或者选择重开考试。");
                                    SpannableString spannableString1 = new SpannableString("注意：重开考试会清除上次未交卷的考试记录。");
                                    // Only the warning sentence is coloured, by a span over its
                                    // full length, before it is appended to the builder.
                                    spannableString1.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.red3e)), 0, spannableString1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    builder.append(spannableString1);
                                    NormalDialog dialog = new NormalDialog.Builder(context)
                                            .setContent(builder)
                                            .setOkText("继续上次")
                                            .setOkClick(v -> {
                                                // Resuming first asks the server for a fresh random
                                                // number for this exam, then continues in
                                                // continueMock with the same snapshot.
                                                updateRandomNumber(context, gameName, time2, object1, finishActivity);
                                            })
                                            .setCancelText("重开考试")
                                            .setCancelClick(v -> saveMockExam(context, gameName, paperId, gameId, time2, 1, finishActivity))
                                            .build();
                                    dialog.show();
                                    dialog.content.setGravity(Gravity.LEFT);
                                } else {
                                    // 其他的
                                    SpannableStringBuilder builder = new SpannableStringBuilder();
                                    builder.append("你有一个正在进行中的考试记录，试卷名字为：").append(tempGameName).append("。你可以选择继续上次考试或者打开当前试卷并开始考试。");
                                    String lastGameName = tempGameName;
                                    SpannableString spannableString1 = new SpannableString("注意：打开当前试卷会将前一个未交卷的试卷记录清除。");
                                    spannableString1.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.red3e)), 0, spannableString1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    builder.append(spannableString1);
                                    NormalDialog dialog = new NormalDialog.Builder(context)
                                            .setContent(builder)
                                            .setOkText("继续上次")
                                            .setOkClick(v -> {
                                                int lastTestTime = object1.getIntValue("totalTime");
                                                updateRandomNumber(context, lastGameName, lastTestTime * 60, object1, finishActivity);
                                            })
                                            .setCancelText("打开当前试卷")
                                            .setCancelClick(v -> saveMockExam(context, gameName, paperId, gameId, time2, 1, finishActivity))
                                            .build();
                                    dialog.show();
                                    dialog.content.setGravity(Gravity.LEFT);
                                }

                            }
                        } else if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                        } else {
                            MyLog.d(TAG, "response = " + JSON.toJSONString(result));
                            JSONObject object1 = JSON.parseObject(result.getData());
                            if (object1 != null) {
                                // continueMock begins with cancel(), which also dismisses the
                                // loading dialog, so returning here past the final dismiss still
                                // leaves no dialog up.
                                continueMock(context, gameName, time2, object1, finishActivity);
                                return;
                            } else {
                                // A zero code without a data object cannot start the exam, so a
                                // retry message is shown.
                                MyApplication.getMyApplication().toast("网络异常，请稍候重试", Toast.LENGTH_SHORT);
                            }
                        }
                    }
                } else {
                    remindDialog.dismiss();
                    ResponseDeal.dealHttpResponse("saveExam", response.code());
                }
                // The final dismiss covers the dialog branches and errors; both choices in the
                // 50026 dialogs start their own follow-up requests.
                remindDialog.dismiss();
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) return;
                t.printStackTrace();
                remindDialog.dismiss();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Asks the server to refresh the random number of an unfinished exam identified by the
     * snapshot's examId. A non-empty data string is written into the snapshot as randomNumber and
     * continueMock runs with it; an empty one ends the chain silently. No loading dialog is shown
     * for this request, and cancel() does not reach it.
     */
    private void updateRandomNumber(Activity context, String gameName, long time2, JSONObject jsonObject, boolean finishActivity) {
        JSONObject object = new JSONObject();
        object.put("ruserId", UserRouterService.getUserId());
        object.put("examId", jsonObject.getIntValue("examId"));

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toJSONString());
        updateRandomNumber = RestClient.getNewStudyApi().updateRandomNumber(body);
        updateRandomNumber.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                        } else {
                            String randomNumber = result.getData();
                            if (!TextUtils.isEmpty(randomNumber)) {
                                jsonObject.put("randomNumber", randomNumber);
                                continueMock(context, gameName, time2, jsonObject, finishActivity);
                            }
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("updateRandomNumber", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) return;
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }


    /**
     * Restores an unfinished mock exam from the server snapshot into local storage, works out the
     * seconds left and shows MockNoticeDialog, whose button loads the paper through getMockHybrid.
     * Local answers and drafts of the paper are deleted before the snapshot is written, so nothing
     * from an older attempt survives.
     */
    private void continueMock(Activity context, String gameName, long time2, JSONObject object1, boolean finishActivity) {
        cancel();
        //判断答案和草稿
        long now = object1.getLongValue("examCreateTime");
        long deadTime = object1.getLongValue("examDeadlineTime");
        long currentTime = object1.getLongValue("currentTime");
        int costMinute = object1.getIntValue("costTime");
        String randomNumber = object1.getString("randomNumber");

        // The first cap compares costTime minutes with elapsed whole seconds. Example: costTime 30
        // and 1,200,000 ms since creation give min(30, 1200) = 30.
        long mockTime = costMinute;
        if (currentTime > 0) {
            long tempTime = (currentTime - now) / 1000;
            mockTime = (int) Math.min(mockTime, tempTime);
        }

        int examId = object1.getIntValue("examId");
        int gameId = object1.getIntValue("gameId");
        // A positive gameId is used; otherwise the snapshot's objectId, the key saveTempMockAnswer
        // writes the game id under.
        int objectId = gameId <= 0 ? object1.getIntValue("objectId") : gameId;

        int paperId = object1.getIntValue("paperId");
        // Both deletions run before any write, so a snapshot with no answers also leaves the paper
        // with no local answers.
        DBManager.getInstance().deleteSubjectiveAnswerByCategoryId(context, SubjectiveCache.typeMock, paperId);
        DBManager.getInstance().deleteLocalDrawTopicByPaperId(context, paperId, Topic.topicPaperMock);
        //选择题
        JSONArray topicList = object1.getJSONArray("topicList");
        if (topicList != null && topicList.size() > 0) {
            List<LocalDrawTopic> topicsList = new ArrayList<>();

            // Only topics with a non-blank answer are stored. An isNote of 2 is the only note
            // value copied; any other value leaves the entry's default.
            for (int i = 0; i < topicList.size(); i++) {
                JSONObject topic = topicList.getJSONObject(i);
                int topicId = topic.getIntValue("topicId");
                int number = topic.getIntValue("num");
                String answer = topic.getString("answer");
                Integer isNote = topic.getInteger("isNote");
                if (!TextUtils.isEmpty(answer)) {
                    LocalDrawTopic temp = new LocalDrawTopic();
                    temp.setTopicId(topicId);
                    temp.setTopicNum(number);
                    temp.setAnswer(answer);
                    temp.setPaperId(paperId);
                    if (isNote != null && isNote == 2)
                        temp.setNote(2);
                    topicsList.add(temp);
                }
            }
            if (topicsList.size() > 0) {
                // 存库
                DBManager.getInstance().saveSmallCourseDrawTopicList(context, topicsList, Topic.topicPaperMock);
            }
        }

        // 存储草稿
        JSONArray subjectiveList = object1.getJSONArray("subjectiveList");
        if (subjectiveList != null && subjectiveList.size() > 0) {
            // Each subjective topic becomes one SubjectiveCache whose map is keyed by squestionId.
            // Blank answers are skipped, and a topic with no non-blank answer writes nothing. A
            // repeated squestionId keeps the last answer seen.
            for (int i = 0; i < subjectiveList.size(); i++) {
                JSONObject subjective = subjectiveList.getJSONObject(i);
                JSONArray answers = subjective.getJSONArray("answers");
                int stopicId = subjective.getIntValue("stopicId");
                if (answers != null && answers.size() > 0) {
                    SubjectiveCache subjectiveCache = new SubjectiveCache();
                    Map<Integer, SubjectiveCache.AnswerBean> answerBeanMap = new HashMap<>();
                    for (int j = 0; j < answers.size(); j++) {
                        JSONObject answer = answers.getJSONObject(j);
                        String text = answer.getString("answer");
                        int questionId = answer.getIntValue("squestionId");
                        if (!TextUtils.isEmpty(text)) {
                            SubjectiveCache.AnswerBean answerBean = new SubjectiveCache.AnswerBean();
                            answerBean.setAnswer(text);
                            answerBean.setqId(questionId);
                            answerBeanMap.put(answerBean.getqId(), answerBean);
                        }
                    }
                    if (answerBeanMap.size() > 0) {
                        subjectiveCache.setAnswerBeanMap(answerBeanMap);
                        // 本地存储
                        DBManager.getInstance().saveSubjectiveAnswer(context, SubjectiveCache.typeMock, paperId, stopicId, JSON.toJSONString(subjectiveCache));
                    }
                }
            }
        }

        if (currentTime > 0) {
            // The second cap uses elapsed whole minutes. Continuing the example, 1,200,000 ms is
            // 20 minutes, so mockTime becomes min(20, 30) = 20.
            mockTime = (int) Math.min((currentTime - now) / 1000 / 60, mockTime);
        }
        // 剩余
        long surplusTime = time2 - mockTime * 60;
        if (currentTime > 0) {
            long tempTime = (deadTime - currentTime) / 1000;
            surplusTime = Math.min(surplusTime, tempTime);
        }
        // Never less than 10 seconds, so a late or past-deadline resume still opens with a short
        // countdown instead of zero or a negative value.
        if (surplusTime < 10) surplusTime = 10;
        // Copied to an effectively final local because surplusTime is reassigned above and a
        // lambda may only capture effectively final variables.
        long finalTimeLeft = surplusTime;
        MockNoticeDialog dialog = new MockNoticeDialog(context, now, deadTime, v -> {
            getMockHybrid(context, gameName, objectId, examId, paperId, time2, now, deadTime, finalTimeLeft, finishActivity, randomNumber);
        });
        dialog.show();
    }


    /**
     * Loads a small-course paper for an existing exam id and opens the screen that fits its
     * content: mixed, subjective-only or choice-only. Any earlier paper load of this instance is
     * cancelled first.
     */
    public void getSmallCourseHybrid(Activity context, SmallCourse smallCourse, int examId) {
        if (remindDialog == null) remindDialog = new RemindDialog(context);
        if (!remindDialog.isShowing()) remindDialog.show();

        if (getHybridPaper != null) getHybridPaper.cancel();
        JSONObject object = new JSONObject();
        object.put("ruserId", UserRouterService.getUserId());
        object.put("paperId", smallCourse.getObjectId());
        // 类型为6时试卷类型传2，其余传1
        object.put("paperType", smallCourse.getType() == 6 ? 2 : 1);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toJSONString());
        getHybridPaper = RestClient.getGameApi().getMockPaper(body);
        getHybridPaper.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                            return;
                        }
                        JSONObject datas = JSON.parseObject(result.getData());
                        if (datas != null) {
                            PaperInfo paperInfo = JSON.toJavaObject(datas.getJSONObject("paperInfo"), PaperInfo.class);
                            if (paperInfo != null) {
                                // A non-empty server title renames the passed SmallCourse object
                                // itself, so the caller's object changes and the choice-only
                                // category below takes the new name.
                                if (!TextUtils.isEmpty(paperInfo.getTitle())) {
                                    smallCourse.setName(paperInfo.getTitle());
                                }
                            }

                            JSONArray subjectiveList = datas.getJSONArray("subjectiveList");
                            JSONArray topicList = datas.getJSONArray("topicList");
                            List<Subjective> subjectiveLists = null;
                            List<Topic> topicLists = null;
                            // A list counts only when present and non-empty; the parsed lists
                            // decide the screen, while the raw arrays or re-serialized lists are
                            // what gets passed on.
                            if (subjectiveList != null && subjectiveList.size() > 0) {
                                subjectiveLists = JSONArray.parseArray(datas.getJSONArray("subjectiveList").toString(), Subjective.class);
                            }
                            if (topicList != null && topicList.size() > 0) {
                                topicLists = JSONArray.parseArray(datas.getJSONArray("topicList").toString(), Topic.class);
                            }
                            // A missing pack id is passed on as 0.
                            Integer coursePackId = 0;
                            if (smallCourse.getCoursePackId() != null) {
                                coursePackId = smallCourse.getCoursePackId();

                            }
                            // 题包
                            if (subjectiveLists != null && subjectiveLists.size() > 0 && topicLists != null && topicLists.size() > 0) {
                                // Both kinds present opens the mixed paper; subjective-only and
                                // choice-only fall to the branches below, and a paper with neither
                                // shows a no-questions toast.
                                HybridPaperActivity.startInstanceActivity(context, paperInfo, subjectiveList.toString(), topicList.toString(),
                                        examId, smallCourse.getObjectId(), smallCourse.getGoodsId(), coursePackId);
                            } else if (subjectiveLists != null && subjectiveLists.size() > 0) {
                                // 主观题
                                SubPaperActivity.startInstanceActivity(context, paperInfo, subjectiveList.toJSONString(),
                                        examId, smallCourse.getObjectId(), smallCourse.getGoodsId(), coursePackId);
                            } else if (topicLists != null && topicLists.size() > 0) {
                                // 选择题
                                Category category = new Category();
                                category.setId(Category.categoryIdSmallCourse);
                                category.setName(smallCourse.getName());
                                category.setType((byte) -1);
                                // The shorthand flag is set only for type 6, the same type that
                                // chose the goods-memory endpoint and paperType 2.
                                category.setShorthandPaper(smallCourse.getType() == 6);
                                PracticeActivity.startInstanceActivity(context, smallCourse.getGoodsId(), coursePackId,
                                        examId, smallCourse.getObjectId(), category, JSON.toJSONString(topicLists));
                            } else {
                                MyApplication.getMyApplication().toast("暂无题目", Toast.LENGTH_SHORT);
                            }


                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }

            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) return;
                remindDialog.dismiss();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Loads a mock paper, opens the screen for its mix of question kinds with the full timing set
     * (length, creation time, deadline, seconds left) and the random number, then starts
     * MockTimeService with the seconds left. gameId is the game's object id as chosen in
     * continueMock.
     */
    public void getMockHybrid(Activity context, String gameName, int gameId, int examId, int paperId,
                              long time2, long now, long deadTime, long gameTime, boolean finishActivity, String randomNumber) {
        if (remindDialog == null) remindDialog = new RemindDialog(context);
        if (!remindDialog.isShowing()) remindDialog.show();

        if (getHybridPaper != null) getHybridPaper.cancel();
        JSONObject object = new JSONObject();
        object.put("ruserId", UserRouterService.getUserId());
        object.put("paperId", paperId);
        object.put("paperType", 1);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toJSONString());
        getHybridPaper = RestClient.getGameApi().getMockPaper(body);
        getHybridPaper.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                            return;
                        }
                        JSONObject datas = JSON.parseObject(result.getData());
                        if (datas != null) {
                            PaperInfo paperInfo = JSON.toJavaObject(datas.getJSONObject("paperInfo"), PaperInfo.class);
                            JSONArray subjectiveList = datas.getJSONArray("subjectiveList");
                            JSONArray topicList = datas.getJSONArray("topicList");
                            // 清除当前剩余时间记录，取新的
                            SharedPreferencesUtil.clearMockTime(context, paperId);
                            List<Subjective> subjectiveLists = null;
                            List<Topic> topicLists = null;
                            if (subjectiveList != null && subjectiveList.size() > 0) {
                                subjectiveLists = JSONArray.parseArray(datas.getJSONArray("subjectiveList").toString(), Subjective.class);
                            }
                            if (topicList != null && topicList.size() > 0) {
                                topicLists = JSONArray.parseArray(datas.getJSONArray("topicList").toString(), Topic.class);
                            }

                            // 题包
                            if (subjectiveLists != null && subjectiveLists.size() > 0 && topicLists != null && topicLists.size() > 0) {
                                HybridPaperActivity.startInstanceActivity(context, paperInfo,
                                        subjectiveList.toString(), topicList.toString(), examId, paperId, gameId,
                                        time2, now, deadTime, gameTime, randomNumber);
                            } else if (subjectiveLists != null && subjectiveLists.size() > 0) {
                                // 主观题
                                SubPaperActivity.startInstanceActivity(context, paperInfo, subjectiveList.toJSONString(), examId, paperId,
                                        gameId, time2, now, deadTime, gameTime, randomNumber);
                            } else if (topicLists != null && topicLists.size() > 0) {
                                // 选择题
                                Category category = new Category();
                                // The choice-only category uses categoryIdMock and type -1, and
                                // takes its name from the paper title.
                                category.setId(Category.categoryIdMock);
                                category.setName(paperInfo.getTitle());
                                category.setType((byte) -1);
                                PracticeActivity.startInstanceActivity(context, examId, paperId, gameId, category,
                                        JSON.toJSONString(topicLists), time2, now, deadTime, gameTime, randomNumber);
                            } else {
                                MyApplication.getMyApplication().toast("暂无题目", Toast.LENGTH_SHORT);
                            }
                            // 开启服务
                            Intent intent2 = new Intent(context, MockTimeService.class);
                            intent2.putExtra("time", gameTime);
                            intent2.putExtra("paperId", paperId);
                            intent2.putExtra("examId", examId);
                            MockTimeService.gameName = gameName;
                            context.startService(intent2);

                            // Runs after whichever branch above was taken, and only when the
                            // caller asked for it and is still alive.
                            if (finishActivity && !context.isFinishing() && !context.isDestroyed()) {
                                context.finish();
                            }
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }

            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) return;
                remindDialog.dismiss();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Loads a card's paper with paperType 4 and opens the screen for its question mix, passing the
     * course and card along. Video is paused first so it does not play behind the paper.
     */
    public void getCardHybrid(Activity context, Course course, Card card) {
        MyVideoManager.getInstance(context).pauseVideo();
        if (remindDialog == null) remindDialog = new RemindDialog(context);
        if (!remindDialog.isShowing()) remindDialog.show();

        if (getHybridPaper != null) getHybridPaper.cancel();
        JSONObject object = new JSONObject();
        object.put("ruserId", UserRouterService.getUserId());
        object.put("paperId", card.getPaperId());
        object.put("paperType", 4);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toJSONString());
        getHybridPaper = RestClient.getGameApi().getMockPaper(body);
        getHybridPaper.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // If the caller went away while loading, nothing is touched, not even the dialog,
                // because it belongs to that caller's window.
                if (context.isFinishing() || context.isDestroyed()) {
                    return;
                }
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                            return;
                        }
                        JSONObject datas = JSON.parseObject(result.getData());
                        if (datas != null) {
                            PaperInfo paperInfo = JSON.toJavaObject(datas.getJSONObject("paperInfo"), PaperInfo.class);
                            JSONArray subjectiveList = datas.getJSONArray("subjectiveList");
                            JSONArray topicList = datas.getJSONArray("topicList");
                            List<Subjective> subjectiveLists = null;
                            List<Topic> topicLists = null;
                            if (subjectiveList != null && subjectiveList.size() > 0) {
                                subjectiveLists = JSONArray.parseArray(datas.getJSONArray("subjectiveList").toString(), Subjective.class);
                            }
                            if (topicList != null && topicList.size() > 0) {
                                topicLists = JSONArray.parseArray(datas.getJSONArray("topicList").toString(), Topic.class);
                            }


                            // 题包
                            if (subjectiveLists != null && subjectiveLists.size() > 0 && topicLists != null && topicLists.size() > 0) {
                                // The topic list is re-serialized from the parsed objects here,
                                // while the subjective array is passed as its raw JSON.
                                HybridPaperActivity.startInstanceActivity(context, paperInfo, subjectiveList.toJSONString(), JSON.toJSONString(topicLists),
                                        course, card);
                            } else if (subjectiveLists != null && subjectiveLists.size() > 0) {
                                // 主观题
                                SubPaperActivity.startInstanceActivity(context, paperInfo, subjectiveList.toJSONString(), course, card, 1);
                            } else if (topicLists != null && topicLists.size() > 0) {
                                // 选择题
                                Category category = new Category();
                                category.setId(Category.categoryTypeCard);
                                category.setName(paperInfo.getTitle());
                                PracticeActivity.startInstanceActivity(context, JSON.toJSONString(topicLists), category, course, card, 1);
                            } else {
                                MyApplication.getMyApplication().toast("暂无题目", Toast.LENGTH_SHORT);
                            }
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }

            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) return;
                if (context.isFinishing() || context.isDestroyed()) {
                    return;
                }
                remindDialog.dismiss();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Shorthand that opens the record with fromTimetable false, so the result page uses the
     * small-course category.
     */
    public void getHybridRecord(Activity context, long examId, boolean finish) {
        getHybridRecord(context, examId, finish, false);
    }

    /**
     * Fetches the graded result of an exam and opens PracticeResultActivity. Choice topics are
     * handed over through TempData key 8 and a drawn-answer map keyed by topic id; category lists
     * and subjective details go as JSON strings, or null when absent.
     */
    public void getHybridRecord(Activity context, long examId, boolean finish, boolean fromTimetable) {

        if (remindDialog == null) remindDialog = new RemindDialog(context);
        if (!remindDialog.isShowing()) remindDialog.show();

        if (getHybridRecord != null) getHybridRecord.cancel();
        JSONObject object = new JSONObject();
        object.put("ruserId", UserRouterService.getUserId());
        object.put("examId", examId);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toJSONString());
        getHybridRecord = RestClient.getNewStudyApi().listResultForExamId(body);
        getHybridRecord.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();

                    if (result != null) {
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                            return;
                        }
                        JSONObject datas = JSON.parseObject(result.getData());
                        if (datas != null) {
                            // Cleared first so a record without choice topics does not show the
                            // list of a previous record.
                            TempData.setTopicList(8, null);
                            JSONArray examCategoryList = datas.getJSONArray("examCategoryList");
                            JSONArray examSubjectiveCategoryList = datas.getJSONArray("examSubjectiveCategoryList");
                            JSONArray subjectiveArray = datas.getJSONArray("subjectiveTopicDetail");
                            ExamDetail examDetail = JSON.toJavaObject(datas.getJSONObject("examDetail"), ExamDetail.class);
                            Map<Integer, LocalDrawTopic> drawTopicMap = null;

                            JSONArray topicDetail = datas.getJSONArray("topicDetail");
                            if (topicDetail != null && topicDetail.size() > 0) {
                                List<Topic> topics = JSON.parseArray(topicDetail.toString(), Topic.class);
                                drawTopicMap = new HashMap<>();
                                for (Topic topic : topics) {
                                    // In this reply the answer field holds the user's answer. It
                                    // is moved into yourAnswer and answer is overwritten with
                                    // correctAnswer. Example: answer "B" and correctAnswer "C"
                                    // give yourAnswer "B", answer "C", and a map entry holding
                                    // "B".
                                    topic.yourAnswer = topic.getAnswer();
                                    topic.setAnswer(topic.correctAnswer);
                                    LocalDrawTopic temp = new LocalDrawTopic();
                                    temp.setTopicId(topic.getId());
                                    temp.setAnswer(topic.yourAnswer);
                                    drawTopicMap.put(topic.getId(), temp);
                                }
                                TempData.setTopicList(8, topics);
                            }
                            Category category = new Category();
                            // Records reached from a card or timetable use the card category; all
                            // others the small-course one.
                            if (fromTimetable) {
                                category.setId(Category.categoryTypeCard);
                            } else {
                                category.setId(Category.categoryIdSmallCourse);
                            }
                            if (context != null && !context.isFinishing()) {
                                PracticeResultActivity.startInstanceActivity(context, examCategoryList != null ? examCategoryList.toString() : null,
                                        examSubjectiveCategoryList != null ? examSubjectiveCategoryList.toString() : null,
                                        examDetail, drawTopicMap,
                                        subjectiveArray != null ? subjectiveArray.toString() : null, category);
                            }
                            // The caller is closed after the result page starts, only when finish
                            // is set and the caller is still alive.
                            if (finish && context != null && !context.isFinishing() && !context.isDestroyed()) {
                                context.finish();
                            }

                        }
                    }
                } else {
                    // An HTTP error closes the caller whether or not finish was asked for, while a
                    // network failure below closes it only when finish is true.
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                    if (context != null && !context.isFinishing() && !context.isDestroyed()) {
                        context.finish();
                    }
                }

            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) return;
                if (finish && context != null && !context.isFinishing() && !context.isDestroyed()) {
                    context.finish();
                }
                remindDialog.dismiss();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Submits the answers of a goods-memory small-course paper and follows the grading outcome.
     * The caller is stored for the grading poll and any earlier submit is cancelled. Body and
     * reply handling match postSmallCourseHybridAnswer; only the endpoint differs.
     */
    public void postSmallCourseMemoryAnswer(Activity context, int isOverAnswer, int coursePackId, int goodsId, int paperId, int examId, long costTime, List<Subjective> subjectiveList, Map<Integer, String> subjectiveCacheMap, Map<Integer, LocalDrawTopic> topicDrawMap, List<Topic> topicList, String randomNumber) {
        this.context = context;
        if (postHybrid != null) postHybrid.cancel();
        if (revisingDialog == null) {
            revisingDialog = new RevisingDialog(context);
            revisingDialog.show();
        }

        JSONObject object = new JSONObject();
        object.put("ruserId", UserRouterService.getUserId());
        // The caller's flag is sent plus one, so 0 becomes 1 and 1 becomes 2; postCardAnswer sends
        // its flag unchanged.
        object.put("isOverAnswer", isOverAnswer + 1);
        object.put("paperId", paperId);
        object.put("examId", examId);
        object.put("goodsId", goodsId);
        object.put("coursePackId", coursePackId);
        object.put("randomNumber", randomNumber);
        // costTime arrives in seconds and is sent in whole minutes, never below 1: 45 s divides to
        // 0 and sends 1, and 130 s sends 2.
        if (costTime / 60 <= 0) {
            object.put("costTime", 1);
        } else {
            object.put("costTime", costTime / 60);
        }
        // Empty arrays are placed first and replaced only when the built list has entries, so a
        // null or empty list still sends [] rather than leaving the key out.
        object.put("subjectiveList", new JSONArray());
        object.put("topicList", new JSONArray());

        //主观题
        if (subjectiveList != null) {
            // Every question of every subjective gets an entry, answered or not; its answer is the
            // cached text for that question id, otherwise an empty string. subjectiveCacheMap
            // holds a SubjectiveCache JSON string per subjective id and must be non-null whenever
            // subjectiveList is, since get is called on it.
            JSONArray sub = new JSONArray();
            for (int i = 0; i < subjectiveList.size(); i++) {
                Subjective subTemp = subjectiveList.get(i);
                JSONArray quesList = new JSONArray();
                SubjectiveCache cache = JSON.parseObject(subjectiveCacheMap.get(subTemp.getId()), SubjectiveCache.class);
                for (int j = 0; j < subTemp.getQuestions().size(); j++) {
                    Subjective.QuestionsBean questionsBean = subTemp.getQuestions().get(j);
                    JSONObject quesOb = new JSONObject();
                    quesOb.put("squestionId", questionsBean.getQid());
                    quesOb.put("answer", "");
                    if (cache != null && cache.getAnswerBeanMap() != null && cache.getAnswerBeanMap().get(questionsBean.getQid()) != null)
                        quesOb.put("answer", cache.getAnswerBeanMap().get(questionsBean.getQid()).getAnswer());
                    quesList.add(quesOb);
                }
                JSONObject subOb = new JSONObject();
                subOb.put("stopicId", subTemp.getId());
                subOb.put("style", subTemp.getStyle());
                subOb.put("topicNum", subTemp.getTopicNum());
                subOb.put("answers", quesList);
                sub.add(subOb);
            }
            if (sub.size() > 0)
                object.put("subjectiveList", sub);
        }
        //选择题
        if (topicList != null) {
            JSONArray topic = new JSONArray();
            // Every topic is sent. flag carries the drawn entry's note, and answer is replaced
            // only by a non-blank drawn answer, so topics never opened go with an empty answer and
            // no flag.
            for (int i = 0; i < topicList.size(); i++) {
                Topic topicTemp = topicList.get(i);
                JSONObject top = new JSONObject();
                top.put("num", topicTemp.getNumber());
                top.put("topicId", topicTemp.getId());
                top.put("answer", "");

                if (topicDrawMap != null) {
                    LocalDrawTopic drawTopic = topicDrawMap.get(topicTemp.getId());
                    if (drawTopic != null) {
                        top.put("flag", drawTopic.getNote());
                        if (!TextUtils.isEmpty(drawTopic.getAnswer()))
                            top.put("answer", drawTopic.getAnswer());
                    }
                }

                topic.add(top);
            }
            if (topic.size() > 0)
                object.put("topicList", topic);
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toJSONString());
        postHybrid = RestClient.getNewStudyApi().postSmallCourseMemoryHybrid(body);
        postHybrid.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() != 0) {
                            // Error paths close the revising dialog and null it, so the next
                            // submit builds a new one.
                            if (revisingDialog != null && context != null && !context.isFinishing()) {
                                revisingDialog.dismiss();
                                revisingDialog = null;
                            }
                            ResponseDeal.dealResponse(result);
                            return;
                        }
                        // On success the paper's local drafts, drawn answers and stored time are
                        // removed before anything else, and a PracticeActivity caller is marked as
                        // committed.
                        DBManager.getInstance().deleteSubjectiveAnswerByCategoryId(context, SubjectiveCache.typeSmallCourse, paperId);
                        DBManager.getInstance().deleteLocalDrawTopicByPaperId(context, paperId, Topic.topicPaperSmallCourse);
                        SharedPreferencesUtil.clearSmallCourseTime(context, paperId);
                        if (context instanceof PracticeActivity) {
                            ((PracticeActivity) context).setCommit(true);
                        }
                        JSONObject jsonObject = JSON.parseObject(result.getData());
                        // 复查
                        int isNeedContinue = jsonObject.getIntValue("needContinue");
                        // When needContinue is 2 the revising dialog closes and the record opens
                        // at once, closing the caller; any other value keeps the dialog up and
                        // waits for grading.
                        if (isNeedContinue == 2) {
                            if (revisingDialog != null && context != null && !context.isFinishing()) {
                                revisingDialog.dismiss();
                                revisingDialog = null;
                            }
                            int examId = jsonObject.getIntValue("examId");
                            getHybridRecord(context, examId, true);
                        } else {

                            // The reply is parsed again as SubRevisingData for the dialog. Its
                            // button stops the poll and closes the caller; its finish listener
                            // queues the exam and starts the poll.
                            SubRevisingData subRevisingData = JSONObject.parseObject(result.getData(), SubRevisingData.class);
                            if (revisingDialog != null && subRevisingData != null) {
                                revisingDialog.setRevising(subRevisingData);
                                revisingDialog.setClick(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (timerHandler != null) {
                                            timerHandler.removeCallbacks(timerRunnable);
                                            timerHandler = null;
                                        }
                                        if (!context.isDestroyed() && !context.isFinishing()) {
                                            context.finish();
                                        }
                                    }
                                });

                                revisingDialog.setOnFinishListener(new RevisingDialog.OnFinishListener() {
                                    @Override
                                    public void onFinish() {
                                        // The handler is reused or created and any pending run
                                        // dropped, so only one polling chain exists. The exam id
                                        // is queued as a string key with value 0, polled once
                                        // right away, and then the runnable takes over.
                                        if (timerHandler == null) {
                                            timerHandler = new Handler();
                                        } else {
                                            timerHandler.removeCallbacks(timerRunnable);
                                        }
                                        Map<String, Integer> temp = new HashMap<>();
                                        temp.put("" + subRevisingData.getExamId(), 0);
                                        examDataList.add(temp);
                                        getSubExamStatus();
                                        timerHandler.post(timerRunnable);
                                    }
                                });
                            }
                        }

                    }
                } else {
                    if (revisingDialog != null && context != null && !context.isFinishing()) {
                        revisingDialog.dismiss();
                        revisingDialog = null;
                    }
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }

            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) return;
                if (revisingDialog != null && context != null && !context.isFinishing()) {
                    revisingDialog.dismiss();
                    revisingDialog = null;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });

    }

    /**
     * Same flow as postSmallCourseMemoryAnswer, sent to the small-course hybrid endpoint;
     * randomNumber is added after the default arrays, which does not change the body.
     */
    public void postSmallCourseHybridAnswer(Activity context, int isOverAnswer, int coursePackId, int goodsId, int paperId, int examId, long costTime, List<Subjective> subjectiveList, Map<Integer, String> subjectiveCacheMap, Map<Integer, LocalDrawTopic> topicDrawMap, List<Topic> topicList, String randomNumber) {
        this.context = context;
        if (postHybrid != null) postHybrid.cancel();
        if (revisingDialog == null) {
            revisingDialog = new RevisingDialog(context);
            revisingDialog.show();
        }

        JSONObject object = new JSONObject();
        object.put("ruserId", UserRouterService.getUserId());
        // Sent plus one, like the memory submit and postMockAnswer.
        object.put("isOverAnswer", isOverAnswer + 1);
        object.put("paperId", paperId);
        object.put("examId", examId);
        object.put("goodsId", goodsId);
        object.put("coursePackId", coursePackId);
        // Same whole-minute conversion with a floor of 1.
        if (costTime / 60 <= 0) {
            object.put("costTime", 1);
        } else {
            object.put("costTime", costTime / 60);
        }
        object.put("subjectiveList", new JSONArray());
        object.put("topicList", new JSONArray());

        object.put("randomNumber", randomNumber);
        //主观题
        if (subjectiveList != null) {
            JSONArray sub = new JSONArray();
            for (int i = 0; i < subjectiveList.size(); i++) {
                Subjective subTemp = subjectiveList.get(i);
                JSONArray quesList = new JSONArray();
                // Same per-question merge: each question of the subjective is listed, with its
                // cached answer or an empty string.
                SubjectiveCache cache = JSON.parseObject(subjectiveCacheMap.get(subTemp.getId()), SubjectiveCache.class);
                for (int j = 0; j < subTemp.getQuestions().size(); j++) {
                    Subjective.QuestionsBean questionsBean = subTemp.getQuestions().get(j);
                    JSONObject quesOb = new JSONObject();
                    quesOb.put("squestionId", questionsBean.getQid());
                    quesOb.put("answer", "");
                    if (cache != null && cache.getAnswerBeanMap() != null && cache.getAnswerBeanMap().get(questionsBean.getQid()) != null)
                        quesOb.put("answer", cache.getAnswerBeanMap().get(questionsBean.getQid()).getAnswer());
                    quesList.add(quesOb);
                }
                JSONObject subOb = new JSONObject();
                subOb.put("stopicId", subTemp.getId());
                subOb.put("style", subTemp.getStyle());
                subOb.put("topicNum", subTemp.getTopicNum());
                subOb.put("answers", quesList);
                sub.add(subOb);
            }
            if (sub.size() > 0)
                object.put("subjectiveList", sub);
        }
        //选择题
        if (topicList != null) {
            JSONArray topic = new JSONArray();
            for (int i = 0; i < topicList.size(); i++) {
                Topic topicTemp = topicList.get(i);
                JSONObject top = new JSONObject();
                top.put("num", topicTemp.getNumber());
                top.put("topicId", topicTemp.getId());
                top.put("answer", "");

                if (topicDrawMap != null) {
                    // Same drawn-answer merge: flag from the note, answer only when non-blank.
                    LocalDrawTopic drawTopic = topicDrawMap.get(topicTemp.getId());
                    if (drawTopic != null) {
                        top.put("flag", drawTopic.getNote());
                        if (!TextUtils.isEmpty(drawTopic.getAnswer()))
                            top.put("answer", drawTopic.getAnswer());
                    }
                }

                topic.add(top);
            }
            if (topic.size() > 0)
                object.put("topicList", topic);
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toJSONString());
        postHybrid = RestClient.getNewStudyApi().postSmallCourseHybrid(body);
        postHybrid.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() != 0) {
                            if (revisingDialog != null && context != null && !context.isFinishing()) {
                                revisingDialog.dismiss();
                                revisingDialog = null;
                            }
                            ResponseDeal.dealResponse(result);
                            return;
                        }
                        // Same success cleanup under the small-course cache type and paper id.
                        DBManager.getInstance().deleteSubjectiveAnswerByCategoryId(context, SubjectiveCache.typeSmallCourse, paperId);
                        DBManager.getInstance().deleteLocalDrawTopicByPaperId(context, paperId, Topic.topicPaperSmallCourse);
                        SharedPreferencesUtil.clearSmallCourseTime(context, paperId);
                        if (context instanceof PracticeActivity) {
                            ((PracticeActivity) context).setCommit(true);
                        }
                        JSONObject jsonObject = JSON.parseObject(result.getData());
                        // 复查
                        int isNeedContinue = jsonObject.getIntValue("needContinue");
                        // needContinue 2 opens the record immediately; otherwise grading is
                        // awaited through the revising dialog.
                        if (isNeedContinue == 2) {
                            if (revisingDialog != null && context != null && !context.isFinishing()) {
                                revisingDialog.dismiss();
                                revisingDialog = null;
                            }
                            int examId = jsonObject.getIntValue("examId");
                            getHybridRecord(context, examId, true);
                        } else {

                            SubRevisingData subRevisingData = JSONObject.parseObject(result.getData(), SubRevisingData.class);
                            if (revisingDialog != null && subRevisingData != null) {
                                revisingDialog.setRevising(subRevisingData);
                                revisingDialog.setClick(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (timerHandler != null) {
                                            timerHandler.removeCallbacks(timerRunnable);
                                            timerHandler = null;
                                        }
                                        if (!context.isDestroyed() && !context.isFinishing()) {
                                            context.finish();
                                        }
                                    }
                                });

                                revisingDialog.setOnFinishListener(new RevisingDialog.OnFinishListener() {
                                    @Override
                                    public void onFinish() {
                                        // Reuses or creates the handler, drops a pending run,
                                        // queues the exam, polls once and starts the one-second
                                        // runnable.
                                        if (timerHandler == null) {
                                            timerHandler = new Handler();
                                        } else {
                                            timerHandler.removeCallbacks(timerRunnable);
                                        }
                                        Map<String, Integer> temp = new HashMap<>();
                                        temp.put("" + subRevisingData.getExamId(), 0);
                                        examDataList.add(temp);
                                        getSubExamStatus();
                                        timerHandler.post(timerRunnable);
                                    }
                                });
                            }
                        }

                    }
                } else {
                    if (revisingDialog != null && context != null && !context.isFinishing()) {
                        revisingDialog.dismiss();
                        revisingDialog = null;
                    }
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }

            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) return;
                if (revisingDialog != null && context != null && !context.isFinishing()) {
                    revisingDialog.dismiss();
                    revisingDialog = null;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });

    }

    /**
     * Uploads a snapshot of a running mock exam without ending it: answers, drafts, timing and the
     * random number, which continueMock can later restore. No dialog is shown and network failures
     * are ignored. The time used is derived from MockTimeService.mockTimeLeft.
     */
    public void saveTempMockAnswer(Activity context, int paperId, int examId, int gameId, long now, long deadTime, long time, List<Subjective> subjectiveList, Map<Integer, String> subjectiveCacheMap, Map<Integer, LocalDrawTopic> topicDrawCacheMap, List<Topic> topicList, String randomNumber) {
        // time and mockTimeLeft are seconds. Example: time 7200 with 6900 left gives 300 s, sent
        // as costTime 5; totalTime is 7200 / 60 = 120.
        long costMinute = time - MockTimeService.mockTimeLeft;
        JSONObject object = new JSONObject();
        object.put("ruserId", UserRouterService.getUserId());
        object.put("gameName", MockTimeService.gameName);
        object.put("paperId", paperId);
        object.put("examId", examId);
        object.put("objectId", gameId);
        // The creation time and deadline are sent back as given so a later restore can recompute
        // the caps in continueMock.
        object.put("examCreateTime", now);
        object.put("examDeadlineTime", deadTime);
        object.put("randomNumber", randomNumber);

        object.put("totalTime", time / 60);
        if (costMinute / 60 <= 0) {
            object.put("costTime", 1);
        } else {
            object.put("costTime", costMinute / 60);
        }
        object.put("subjectiveList", new JSONArray());
        object.put("topicList", new JSONArray());

        //主观题
        if (subjectiveList != null) {
            JSONArray sub = new JSONArray();
            for (int i = 0; i < subjectiveList.size(); i++) {
                Subjective subTemp = subjectiveList.get(i);
                JSONArray quesList = new JSONArray();
                SubjectiveCache cache = JSON.parseObject(subjectiveCacheMap.get(subTemp.getId()), SubjectiveCache.class);
                for (int j = 0; j < subTemp.getQuestions().size(); j++) {
                    Subjective.QuestionsBean questionsBean = subTemp.getQuestions().get(j);
                    JSONObject quesOb = new JSONObject();
                    quesOb.put("squestionId", questionsBean.getQid());
                    quesOb.put("answer", "");
                    if (cache != null && cache.getAnswerBeanMap() != null && cache.getAnswerBeanMap().get(questionsBean.getQid()) != null) {
                        quesOb.put("answer", cache.getAnswerBeanMap().get(questionsBean.getQid()).getAnswer());
                    }
                    quesList.add(quesOb);
                }
                JSONObject subOb = new JSONObject();
                subOb.put("stopicId", subTemp.getId());
                subOb.put("style", subTemp.getStyle());
                // Keys differ from the submit bodies: subjectives carry num instead of topicNum,
                // and topics carry topicNum and isNote instead of num and flag. continueMock reads
                // isNote back from this shape.
                subOb.put("num", subTemp.getTopicNum());
                subOb.put("answers", quesList);
                sub.add(subOb);
            }
            if (sub.size() > 0)
                object.put("subjectiveList", sub);
        }
        //选择题
        if (topicList != null) {
            JSONArray topic = new JSONArray();
            for (int i = 0; i < topicList.size(); i++) {
                Topic topicTemp = topicList.get(i);
                JSONObject top = new JSONObject();
                top.put("topicNum", topicTemp.getNumber());
                top.put("topicId", topicTemp.getId());
                top.put("answer", "");
                if (topicDrawCacheMap != null) {
                    LocalDrawTopic drawTopic = topicDrawCacheMap.get(topicTemp.getId());
                    if (drawTopic != null) {
                        // The drawn answer is copied as stored, even when empty, unlike the submit
                        // bodies which keep the empty default in that case.
                        top.put("answer", drawTopic.getAnswer());
                        top.put("isNote", drawTopic.getNote());
                    }
                }

                topic.add(top);
            }
            if (topic.size() > 0)
                object.put("topicList", topic);
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toJSONString());
        RestClient.getNewStudyApi().saveTempMockAnswer(body).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();

                    if (result != null) {
                        if (result.getCode() != 0) {
                            StringBuilder content = new StringBuilder();
                            if (result.getCode() == 50080) {
                                // For 50080 the data is parsed as a long time value and shown as
                                // the submit time in the message.
                                long startTime = Long.parseLong(result.getData());
                                content.append("该考试已经在").append(DateUtil.getDateString(startTime, "yyyy.M.d HH:mm:ss")).append("交卷了，你可以前往模考-模考记录查看批改结果。请点击下方按钮关闭此次考试。");
                            } else if (result.getCode() == 50027) {
                                content.append("你有新的考试记录待交卷，请点击下方按钮关闭此次考试。");
                            } else if (result.getCode() == 50086) {
                                content.append("你已在其他设备开始了新的考试，本次考试将不会在此设备上进行。如想在此设备上继续考试，请关闭模考页面，并重新进入考试。");
                            } else {
                                ResponseDeal.dealResponse(result);
                            }
                            // Any of the three recognised codes fills content. Then the countdown
                            // service is stopped and ACTION_MOCK_TIME_END is broadcast twice,
                            // first bare and then with paper id, exam id, isTimeUp false and the
                            // message as extras.
                            if (content.length() > 1) {
                                context.stopService(new Intent(context, MockTimeService.class));
                                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(Constant.ACTION_MOCK_TIME_END));
                                Intent intent = new Intent(Constant.ACTION_MOCK_TIME_END);
                                intent.putExtra("paperId", paperId);
                                intent.putExtra("examId", examId);
                                intent.putExtra("isTimeUp", false);
                                intent.putExtra("hint", content.toString());
                                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                            }
                        } else {
                            // A zero code returns a time value as text, and an empty value ends
                            // here. If it is at or past deadTime, the user is told the old record
                            // no longer syncs and the only button closes the screen.
                            String str = result.getData();
                            if (TextUtils.isEmpty(str)) {
                                return;
                            }
                            try {
                                Date date = new Date(Long.valueOf(str));
                                long creatTime = date.getTime();
                                if (creatTime >= deadTime) {
                                    String content = String.format("学员你好，你在%s开始了本次考试，考试最晚交卷时间为%s。" +
                                            "由于已超过最晚交卷时间，所以之前的考试记录已经不会同步。" +
                                            "在模考规定时间内，你可以重新开始考试。", DateUtil.getDateString(now, "yyyy年MM月dd日HH:mm:ss"),
                                            DateUtil.getDateString(deadTime, "yyyy年MM月dd日HH:mm:ss"));
                                    if (!context.isFinishing()) {
                                        new NormalDialog.Builder(context).setContent(content).setOkText("关闭考试").setOkClick(v -> {
                                            context.finish();
                                        }).build().show();
                                    }
                                }
                            } catch (Exception e) {
                                // A non-numeric value makes Long.valueOf throw inside the try, and
                                // it is only logged.
                                LogUtils.eTag("saveTempMockAnswer", e.getMessage());
                            }


                        }
                    }

                } else {
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }

            }

            // Failures are ignored entirely, so a lost snapshot upload shows nothing to the user.
            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
            }
        });

    }


    /**
     * Submits a card's answers, sending isOverAnswer unchanged with card, course and
     * recommendation ids. A zero code clears the card's local data and opens the record with
     * fromTimetable true. Result code 70094 clears the same data but waits for grading through the
     * revising dialog and the poll.
     */
    public void postCardAnswer(Activity context, int isOverAnswer, int paperId, int courseId, int cardId, int isRecommend, long costTime, List<Subjective> subjectiveList, Map<Integer, String> subjectiveCacheMap, Map<Integer, LocalDrawTopic> topicDrawMap, List<Topic> topicList, String randomNumber) {
        this.context = context;
        if (postHybrid != null) postHybrid.cancel();
        if (revisingDialog == null) {
            revisingDialog = new RevisingDialog(context);
            revisingDialog.show();
        }

        JSONObject object = new JSONObject();
        object.put("ruserId", UserRouterService.getUserId());
        object.put("isOverAnswer", isOverAnswer);
        object.put("paperId", paperId);
        object.put("cardId", cardId);
        object.put("courseId", courseId);
        object.put("isRecommend", isRecommend);
        object.put("randomNumber", randomNumber);
        // Whole minutes with a floor of 1, as in the other submits.
        if (costTime / 60 <= 0) {
            object.put("costTime", 1);
        } else {
            object.put("costTime", costTime / 60);
        }
        object.put("subjectiveList", new JSONArray());
        object.put("topicList", new JSONArray());

        //主观题
        if (subjectiveList != null) {
            JSONArray sub = new JSONArray();
            for (int i = 0; i < subjectiveList.size(); i++) {
                Subjective subTemp = subjectiveList.get(i);
                JSONArray quesList = new JSONArray();
                // The same per-question merge as the other submits; subjectiveCacheMap must be
                // non-null whenever subjectiveList is.
                SubjectiveCache cache = JSON.parseObject(subjectiveCacheMap.get(subTemp.getId()), SubjectiveCache.class);
                for (int j = 0; j < subTemp.getQuestions().size(); j++) {
                    Subjective.QuestionsBean questionsBean = subTemp.getQuestions().get(j);
                    JSONObject quesOb = new JSONObject();
                    quesOb.put("squestionId", questionsBean.getQid());
                    quesOb.put("answer", "");
                    if (cache != null && cache.getAnswerBeanMap() != null && cache.getAnswerBeanMap().get(questionsBean.getQid()) != null)
                        quesOb.put("answer", cache.getAnswerBeanMap().get(questionsBean.getQid()).getAnswer());
                    quesList.add(quesOb);
                }
                JSONObject subOb = new JSONObject();
                subOb.put("stopicId", subTemp.getId());
                subOb.put("style", subTemp.getStyle());
                subOb.put("topicNum", subTemp.getTopicNum());
                subOb.put("answers", quesList);
                sub.add(subOb);
            }
            if (sub.size() > 0)
                object.put("subjectiveList", sub);
        }
        //选择题
        if (topicList != null) {
            JSONArray topic = new JSONArray();
            for (int i = 0; i < topicList.size(); i++) {
                Topic topicTemp = topicList.get(i);
                JSONObject top = new JSONObject();
                top.put("num", topicTemp.getNumber());
                top.put("topicId", topicTemp.getId());
                top.put("answer", "");

                if (topicDrawMap != null) {
                    LocalDrawTopic drawTopic = topicDrawMap.get(topicTemp.getId());
                    if (drawTopic != null) {
                        top.put("flag", drawTopic.getNote());
                        if (!TextUtils.isEmpty(drawTopic.getAnswer()))
                            top.put("answer", drawTopic.getAnswer());
                    }
                }

                topic.add(top);
            }
            if (topic.size() > 0)
                object.put("topicList", topic);
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toJSONString());
        postHybrid = RestClient.getNewStudyApi().posCardAnswer(body);
        postHybrid.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() != 0) {
                            if (result.getCode() == 70094) {
                                // In the 70094 branch the card's drafts, drawn answers and stored
                                // time are cleared before anything else.
                                DBManager.getInstance().deleteSubjectiveAnswerByCategoryId(context, SubjectiveCache.typeCardPractice, paperId);
                                DBManager.getInstance().deleteLocalDrawTopicByCardId(context, cardId);
                                SharedPreferencesUtil.clearCardTime(context, paperId);
                                if (context instanceof PracticeActivity) {
                                    ((PracticeActivity) context).setCommit(true);
                                }
                                // After the cleanup, a caller that is already closed stops here so
                                // no dialog or poll is wired to it.
                                if (context.isDestroyed() || context.isFinishing()) {
                                    return;
                                }

                                // Marks this instance so the poll opens the record in card mode
                                // when grading ends.
                                isAfterClass = true;
                                SubRevisingData subRevisingData = JSONObject.parseObject(result.getData(), SubRevisingData.class);
                                if (revisingDialog != null && subRevisingData != null) {
                                    revisingDialog.setRevising(subRevisingData);
                                    revisingDialog.setClick(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (timerHandler != null) {
                                                timerHandler.removeCallbacks(timerRunnable);
                                                timerHandler = null;
                                            }
                                            if (!context.isDestroyed() && !context.isFinishing()) {
                                                context.finish();
                                            }
                                        }
                                    });

                                    revisingDialog.setOnFinishListener(new RevisingDialog.OnFinishListener() {
                                        @Override
                                        public void onFinish() {
                                            if (timerHandler == null) {
                                                timerHandler = new Handler();
                                            } else {
                                                timerHandler.removeCallbacks(timerRunnable);
                                            }
                                            Map<String, Integer> temp = new HashMap<>();
                                            temp.put("" + subRevisingData.getExamId(), 0);
                                            examDataList.add(temp);
                                            getSubExamStatus();
                                            timerHandler.post(timerRunnable);
                                        }
                                    });
                                }
                            } else {
                                // Any other non-zero code closes the revising dialog and goes to
                                // ResponseDeal.
                                if (revisingDialog != null && context != null && !context.isFinishing()) {
                                    revisingDialog.dismiss();
                                    revisingDialog = null;
                                }
                                ResponseDeal.dealResponse(result);
                            }
                            return;
                        }
                        // A zero code needs no grading wait: the dialog closes, local data is
                        // cleared and the record opens in card mode, closing the caller.
                        if (revisingDialog != null && context != null && !context.isFinishing()) {
                            revisingDialog.dismiss();
                            revisingDialog = null;
                        }
                        DBManager.getInstance().deleteSubjectiveAnswerByCategoryId(context, SubjectiveCache.typeCardPractice, paperId);
                        DBManager.getInstance().deleteLocalDrawTopicByCardId(context, cardId);
                        SharedPreferencesUtil.clearCardTime(context, paperId);
                        if (context instanceof PracticeActivity) {
                            ((PracticeActivity) context).setCommit(true);
                        }
                        JSONObject jsonObject = JSON.parseObject(result.getData());
                        int examId = jsonObject.getIntValue("examId");
                        getHybridRecord(context, examId, true, true);
                    }

                } else {
                    if (revisingDialog != null && context != null && !context.isFinishing()) {
                        revisingDialog.dismiss();
                        revisingDialog = null;
                    }
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }

            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) return;
                if (revisingDialog != null && context != null && !context.isFinishing()) {
                    revisingDialog.dismiss();
                    revisingDialog = null;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });

    }

    /**
     * Same as the other postCardAnswer plus originType, which is sent only when it is 0 or more,
     * so a negative value leaves the key out.
     */
    public void postCardAnswer(Activity context, int isOverAnswer, int paperId, int courseId, int cardId, int isRecommend, long costTime, List<Subjective> subjectiveList, Map<Integer, String> subjectiveCacheMap, Map<Integer, LocalDrawTopic> topicDrawMap, List<Topic> topicList, String randomNumber, int originType) {
        this.context = context;
        if (postHybrid != null) postHybrid.cancel();
        if (revisingDialog == null) {
            revisingDialog = new RevisingDialog(context);
            revisingDialog.show();
        }

        JSONObject object = new JSONObject();
        object.put("ruserId", UserRouterService.getUserId());
        object.put("isOverAnswer", isOverAnswer);
        object.put("paperId", paperId);
        object.put("cardId", cardId);
        object.put("courseId", courseId);
        object.put("isRecommend", isRecommend);
        object.put("randomNumber", randomNumber);
        if (costTime / 60 <= 0) {
            object.put("costTime", 1);
        } else {
            object.put("costTime", costTime / 60);
        }
        object.put("subjectiveList", new JSONArray());
        object.put("topicList", new JSONArray());

        // Added before the answer lists; key order in the body does not affect the rest of the
        // request.
        if (originType >= 0) {
            object.put("originType", originType);
        }

        //主观题
        if (subjectiveList != null) {
            JSONArray sub = new JSONArray();
            for (int i = 0; i < subjectiveList.size(); i++) {
                Subjective subTemp = subjectiveList.get(i);
                JSONArray quesList = new JSONArray();
                SubjectiveCache cache = JSON.parseObject(subjectiveCacheMap.get(subTemp.getId()), SubjectiveCache.class);
                for (int j = 0; j < subTemp.getQuestions().size(); j++) {
                    Subjective.QuestionsBean questionsBean = subTemp.getQuestions().get(j);
                    JSONObject quesOb = new JSONObject();
                    quesOb.put("squestionId", questionsBean.getQid());
                    quesOb.put("answer", "");
                    if (cache != null && cache.getAnswerBeanMap() != null && cache.getAnswerBeanMap().get(questionsBean.getQid()) != null)
                        quesOb.put("answer", cache.getAnswerBeanMap().get(questionsBean.getQid()).getAnswer());
                    quesList.add(quesOb);
                }
                JSONObject subOb = new JSONObject();
                subOb.put("stopicId", subTemp.getId());
                subOb.put("style", subTemp.getStyle());
                subOb.put("topicNum", subTemp.getTopicNum());
                subOb.put("answers", quesList);
                sub.add(subOb);
            }
            if (sub.size() > 0)
                object.put("subjectiveList", sub);
        }
        //选择题
        if (topicList != null) {
            JSONArray topic = new JSONArray();
            for (int i = 0; i < topicList.size(); i++) {
                Topic topicTemp = topicList.get(i);
                JSONObject top = new JSONObject();
                top.put("num", topicTemp.getNumber());
                top.put("topicId", topicTemp.getId());
                top.put("answer", "");

                if (topicDrawMap != null) {
                    LocalDrawTopic drawTopic = topicDrawMap.get(topicTemp.getId());
                    if (drawTopic != null) {
                        top.put("flag", drawTopic.getNote());
                        if (!TextUtils.isEmpty(drawTopic.getAnswer()))
                            top.put("answer", drawTopic.getAnswer());
                    }
                }

                topic.add(top);
            }
            if (topic.size() > 0)
                object.put("topicList", topic);
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toJSONString());
        postHybrid = RestClient.getNewStudyApi().posCardAnswer(body);
        postHybrid.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() != 0) {
                            // 70094 clears local card data and waits for grading, as in the other
                            // overload.
                            if (result.getCode() == 70094) {
                                DBManager.getInstance().deleteSubjectiveAnswerByCategoryId(context, SubjectiveCache.typeCardPractice, paperId);
                                DBManager.getInstance().deleteLocalDrawTopicByCardId(context, cardId);
                                SharedPreferencesUtil.clearCardTime(context, paperId);
                                if (context instanceof PracticeActivity) {
                                    ((PracticeActivity) context).setCommit(true);
                                }
                                if (context.isDestroyed() || context.isFinishing()) {
                                    return;
                                }

                                isAfterClass = true;
                                SubRevisingData subRevisingData = JSONObject.parseObject(result.getData(), SubRevisingData.class);
                                if (revisingDialog != null && subRevisingData != null) {
                                    revisingDialog.setRevising(subRevisingData);
                                    revisingDialog.setClick(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (timerHandler != null) {
                                                timerHandler.removeCallbacks(timerRunnable);
                                                timerHandler = null;
                                            }
                                            if (!context.isDestroyed() && !context.isFinishing()) {
                                                context.finish();
                                            }
                                        }
                                    });

                                    revisingDialog.setOnFinishListener(new RevisingDialog.OnFinishListener() {
                                        @Override
                                        public void onFinish() {
                                            if (timerHandler == null) {
                                                timerHandler = new Handler();
                                            } else {
                                                timerHandler.removeCallbacks(timerRunnable);
                                            }
                                            Map<String, Integer> temp = new HashMap<>();
                                            temp.put("" + subRevisingData.getExamId(), 0);
                                            examDataList.add(temp);
                                            getSubExamStatus();
                                            timerHandler.post(timerRunnable);
                                        }
                                    });
                                }
                            } else {
                                if (revisingDialog != null && context != null && !context.isFinishing()) {
                                    revisingDialog.dismiss();
                                    revisingDialog = null;
                                }
                                ResponseDeal.dealResponse(result);
                            }
                            return;
                        }
                        if (revisingDialog != null && context != null && !context.isFinishing()) {
                            revisingDialog.dismiss();
                            revisingDialog = null;
                        }
                        DBManager.getInstance().deleteSubjectiveAnswerByCategoryId(context, SubjectiveCache.typeCardPractice, paperId);
                        DBManager.getInstance().deleteLocalDrawTopicByCardId(context, cardId);
                        SharedPreferencesUtil.clearCardTime(context, paperId);
                        if (context instanceof PracticeActivity) {
                            ((PracticeActivity) context).setCommit(true);
                        }
                        // Success opens the record with finish and fromTimetable both true.
                        JSONObject jsonObject = JSON.parseObject(result.getData());
                        int examId = jsonObject.getIntValue("examId");
                        getHybridRecord(context, examId, true, true);
                    }

                } else {
                    if (revisingDialog != null && context != null && !context.isFinishing()) {
                        revisingDialog.dismiss();
                        revisingDialog = null;
                    }
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }

            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) return;
                if (revisingDialog != null && context != null && !context.isFinishing()) {
                    revisingDialog.dismiss();
                    revisingDialog = null;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });

    }

    /**
     * Submits a mock exam. On success the paper's mock drafts, drawn answers and stored mock time
     * are cleared and ACTION_MOCK_TIME_CANCEL is broadcast before the record is opened or grading
     * is awaited.
     */
    public void postMockAnswer(Activity context, int isOverAnswer, int paperId, int examId, int gameId, long now, long deadTime, long time, List<Subjective> subjectiveList, Map<Integer, String> subjectiveCacheMap, Map<Integer, LocalDrawTopic> topicDrawMap, List<Topic> topicList, String randomNumber) {
        this.context = context;
        if (postHybrid != null) postHybrid.cancel();
        if (revisingDialog == null) {
            revisingDialog = new RevisingDialog(context);
            revisingDialog.show();
        }

        // The same seconds as saveTempMockAnswer: time 7200 with 6900 left gives 300 s, sent as
        // costTime 5.
        long costMinute = time - MockTimeService.mockTimeLeft;
        JSONObject object = new JSONObject();
        object.put("ruserId", UserRouterService.getUserId());
        object.put("isOverAnswer", isOverAnswer + 1);
        object.put("paperId", paperId);
        object.put("examId", examId);
        object.put("objectId", gameId);
        if (costMinute / 60 <= 0) {
            object.put("costTime", 1);
        } else {
            object.put("costTime", costMinute / 60);
        }
        object.put("subjectiveList", new JSONArray());
        object.put("topicList", new JSONArray());
        object.put("randomNumber", randomNumber);

        //主观题
        if (subjectiveList != null) {
            JSONArray sub = new JSONArray();
            for (int i = 0; i < subjectiveList.size(); i++) {
                Subjective subTemp = subjectiveList.get(i);
                JSONArray quesList = new JSONArray();
                SubjectiveCache cache = JSON.parseObject(subjectiveCacheMap.get(subTemp.getId()), SubjectiveCache.class);
                for (int j = 0; j < subTemp.getQuestions().size(); j++) {
                    Subjective.QuestionsBean questionsBean = subTemp.getQuestions().get(j);
                    JSONObject quesOb = new JSONObject();
                    quesOb.put("squestionId", questionsBean.getQid());
                    quesOb.put("answer", "");
                    if (cache != null && cache.getAnswerBeanMap() != null && cache.getAnswerBeanMap().get(questionsBean.getQid()) != null) {
                        quesOb.put("answer", cache.getAnswerBeanMap().get(questionsBean.getQid()).getAnswer());
                    }
                    quesList.add(quesOb);
                }
                JSONObject subOb = new JSONObject();
                subOb.put("stopicId", subTemp.getId());
                subOb.put("style", subTemp.getStyle());
                subOb.put("topicNum", subTemp.getTopicNum());
                subOb.put("answers", quesList);
                sub.add(subOb);
            }
            if (sub.size() > 0)
                object.put("subjectiveList", sub);
        }
        //选择题
        if (topicList != null) {
            JSONArray topic = new JSONArray();
            for (int i = 0; i < topicList.size(); i++) {
                Topic topicTemp = topicList.get(i);
                JSONObject top = new JSONObject();
                top.put("num", topicTemp.getNumber());
                top.put("topicId", topicTemp.getId());
                top.put("answer", "");

                if (topicDrawMap != null) {
                    LocalDrawTopic drawTopic = topicDrawMap.get(topicTemp.getId());
                    if (drawTopic != null) {
                        top.put("flag", drawTopic.getNote());
                        if (!TextUtils.isEmpty(drawTopic.getAnswer()))
                            top.put("answer", drawTopic.getAnswer());
                    }
                }

                topic.add(top);
            }
            if (topic.size() > 0)
                object.put("topicList", topic);
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toJSONString());
        postHybrid = RestClient.getNewStudyApi().postMockAnswer(body);
        postHybrid.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() != 0) {
                            if (revisingDialog != null && context != null && !context.isFinishing()) {
                                revisingDialog.dismiss();
                                revisingDialog = null;
                            }
                            String content = null;
                            // Codes 50021 to 50027 all broadcast the cancel; 50025 builds its
                            // message from the start and deadline times, the rest use the server
                            // message. 50086 uses a fixed message. When no message results, such
                            // as for other codes or an empty server message, ResponseDeal handles
                            // the reply instead of the close dialog.
                            if (result.getCode() >= 50021 && result.getCode() <= 50027) {
                                //超过截止交卷时间
                                if (result.getCode() == 50025) {
                                    content = String.format("学员你好，你在%s开始了本次考试，考试最晚交卷时间为%s。" +
                                                    "由于已超过最晚交卷时间，所以之前的考试记录已经不会同步。" +
                                                    "在模考规定时间内，你可以重新开始考试。",
                                            DateUtil.getDateString(now, "yyyy年MM月dd日HH:mm:ss"),
                                            DateUtil.getDateString(deadTime, "yyyy年MM月dd日HH:mm:ss"));
                                } else {
                                    content = result.getMsg();
                                }
                                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(Constant.ACTION_MOCK_TIME_CANCEL));
                            } else if (result.getCode() == 50086) {
                                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(Constant.ACTION_MOCK_TIME_CANCEL));
                                content = "你已在其他设备开始了新的考试，本次考试将不会在此设备上进行。如想在此设备上继续考试，请关闭模考页面，并重新进入考试。";
                            }
                            if (TextUtils.isEmpty(content)) {
                                ResponseDeal.dealResponse(result);
                            } else {
                                if (!context.isFinishing()) {
                                    // The dialog's only button closes the exam screen.
                                    new NormalDialog.Builder(context).setContent(content).setOkText("关闭考试").setOkClick(v -> {
                                        context.finish();
                                    }).build().show();
                                }
                            }

                            return;
                        }
                        // Cleanup uses the mock cache type and mock topic type, matching what
                        // continueMock wrote.
                        DBManager.getInstance().deleteSubjectiveAnswerByCategoryId(context, SubjectiveCache.typeMock, paperId);
                        DBManager.getInstance().deleteLocalDrawTopicByPaperId(context, paperId, Topic.topicPaperMock);
                        SharedPreferencesUtil.clearMockTime(context, paperId);
                        // Broadcast on success as well as on the 50021 to 50027 and 50086 errors.
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(Constant.ACTION_MOCK_TIME_CANCEL));
                        if (context instanceof PracticeActivity) {
                            ((PracticeActivity) context).setCommit(true);
                        }
                        JSONObject jsonObject = JSON.parseObject(result.getData());
                        // 复查
                        int isNeedContinue = jsonObject.getIntValue("needContinue");
                        // needContinue 2 opens the record at once; otherwise grading is awaited
                        // through the revising dialog.
                        if (isNeedContinue == 2) {
                            if (revisingDialog != null && context != null && !context.isFinishing()) {
                                revisingDialog.dismiss();
                                revisingDialog = null;
                            }
                            int examId = jsonObject.getIntValue("examId");
                            getHybridRecord(context, examId, true);
                        } else {
                            SubRevisingData subRevisingData = JSONObject.parseObject(result.getData(), SubRevisingData.class);
                            if (revisingDialog != null && subRevisingData != null) {
                                revisingDialog.setRevising(subRevisingData);
                                revisingDialog.setClick(v -> {
                                    if (timerHandler != null) {
                                        timerHandler.removeCallbacks(timerRunnable);
                                        timerHandler = null;
                                    }

                                    if (!context.isDestroyed() && !context.isFinishing()) {
                                        context.finish();
                                    }
                                });

                                // The lambda form of the same finish listener used by the other
                                // submits: reuse or create the handler, queue the exam, poll once,
                                // start the runnable.
                                revisingDialog.setOnFinishListener(() -> {
                                    if (timerHandler == null) {
                                        timerHandler = new Handler();
                                    } else {
                                        timerHandler.removeCallbacks(timerRunnable);
                                    }

                                    Map<String, Integer> temp = new HashMap<>();
                                    temp.put("" + subRevisingData.getExamId(), 0);
                                    examDataList.add(temp);
                                    getSubExamStatus();
                                    timerHandler.post(timerRunnable);
                                });
                            }
                        }

                    }
                } else {
                    if (revisingDialog != null && context != null && !context.isFinishing()) {
                        revisingDialog.dismiss();
                        revisingDialog = null;
                    }
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }

            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) return;
                if (revisingDialog != null && context != null && !context.isFinishing()) {
                    revisingDialog.dismiss();
                    revisingDialog = null;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });

    }

    /**
     * Exams waiting for grading, one single-entry map per queued exam with the id as a string key
     * and 0 as value. Each finish listener appends, so the same id can appear twice;
     * getSubExamStatus removes entries once their exam reports status 2.
     */
    List<Map<String, Integer>> examDataList = new ArrayList<>();

    /**
     * Counts ticks across polls and is never reset, so the status call fires on every fifth tick
     * overall.
     */
    int timerCount = 0;
    /**
     * Reschedules itself one second ahead while timerHandler is set and calls getSubExamStatus on
     * ticks 5, 10, 15 and so on, about every five seconds. Nulling timerHandler stops the chain at
     * its next run; removeCallbacks stops it at once.
     */
    Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            if (timerHandler != null) {
                timerHandler.postDelayed(timerRunnable, 1000);
                timerCount += 1;
                if (timerCount % 5 == 0) {
                    getSubExamStatus();
                    MyLog.e("Lingo", "轮询计时.... " + timerCount);
                }
            }
        }
    };

    /**
     * Asks the server for the status of every queued exam and opens the record of each one that
     * reports status 2. A previous status call still running is cancelled, and an empty queue
     * sends nothing.
     */
    private void getSubExamStatus() {
        if (getSubExamStatus != null) getSubExamStatus.cancel();
        if (examDataList == null || examDataList.size() == 0) return;
        // Keys of all queued maps are parsed back to ints; duplicates are sent as they are.
        List<Integer> listKey = new ArrayList<>();
        Iterator<Map<String, Integer>> iterator = examDataList.iterator();
        while (iterator.hasNext()) {
            Map<String, Integer> map = iterator.next();
            Set<String> set = map.keySet();
            for (String key : set) {
                listKey.add(Integer.parseInt(key));
            }
        }

        JSONObject object = new JSONObject();
        object.put("examIdList", listKey);
        object.put("ruserId", UserRouterService.getUserId());

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toJSONString());
        getSubExamStatus = RestClient.getNewStudyApi().getSubExamStatus(body);
        getSubExamStatus.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                            return;
                        }
                        // The data is an object keyed by exam id; each value is re-serialized and
                        // converted to ExamData.
                        Map<String, Object> map = JSONObject.parseObject(result.getData(), Map.class);
                        if (map != null) {
                            Set<String> set = map.keySet();
                            for (String key : set) {
                                Object object1 = map.get(key);
                                ExamData examData = JSONObject.parseObject(JSONObject.toJSONString(object1), ExamData.class);
                                if (examData != null) {
                                    // Work happens on a copy so entries can be removed while
                                    // examDataList is iterated; the list is replaced by the copy
                                    // afterwards.
                                    List<Map<String, Integer>> temps = new ArrayList<>();
                                    temps.addAll(examDataList);
                                    for (Map<String, Integer> temp : examDataList) {
                                        if (temp != null && temp.get(key) != null) {
                                            int value = temp.get(key);
                                            // Status 2 removes the entry, dismisses the revising
                                            // dialog, opens the record with finish true and
                                            // isAfterClass as fromTimetable, and stops the timer
                                            // early when this was the only queued exam.
                                            if (examData.getExamStatus() == 2) {
                                                temps.remove(temp);
                                                if (revisingDialog != null && revisingDialog.isShowing() && context != null && !context.isFinishing()) {
                                                    revisingDialog.dismiss();
                                                }
                                                if (context != null) {
                                                    getHybridRecord(context, examData.getExamId(), true, isAfterClass);
                                                }
                                                if (examDataList.size() == 1 && timerHandler != null) {
                                                    timerHandler.removeCallbacks(timerRunnable);
                                                    timerHandler = null;
                                                }
                                            }
                                        }
                                    }
                                    examDataList.clear();
                                    examDataList.addAll(temps);
                                    // An emptied queue stops the poll.
                                    if (examDataList.size() == 0 && timerHandler != null) {
                                        timerHandler.removeCallbacks(timerRunnable);
                                        timerHandler = null;
                                    }
                                }
                            }
                        }
                    } else
                        MyLog.d("FastSubTopicListActivity", "getSubExamStatus result == null");
                } else {
                    ResponseDeal.dealHttpResponse("getSubExamStatus", response.code());
                }

            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                t.printStackTrace();
                if (call.isCanceled()) return;
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Opens the result page of a past exam using the caller's own dialog. With finish set, an
     * Activity caller is closed as soon as any reply arrives, before the reply is checked. Topics
     * go through TempData key 8 with each topic's userAnswer in the drawn map, and both
     * examCategoryList and examDetail are needed to open the page.
     */
    public void getHistoryDetail(Context context, long examId, RemindDialog remindDialog, Category category, boolean finish) {
        if (!remindDialog.isShowing()) remindDialog.show();

        if (examDetail != null) examDetail.cancel();
        JSONObject object = new JSONObject();
        object.put("ruserId", UserRouterService.getUserId());
        object.put("examId", examId);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toJSONString());
        examDetail = RestClient.getNewStudyApi().listResultForExamId(body);
        examDetail.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (finish && context instanceof Activity) {
                    ((Activity) context).finish();
                }
                MyLog.d(TAG, "Status Code = " + response.code());
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();

                    if (result != null) {
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                            return;
                        }
                        MyLog.d(TAG, "response = " + JSON.toJSONString(result));
                        JSONObject datas = JSON.parseObject(result.getData());
                        // A reply without topicDetail shows a no-records toast rather than an
                        // empty page.
                        if (datas != null && datas.getJSONArray("topicDetail") != null) {
                            List<Topic> topicList = JSON.parseArray(datas.getJSONArray("topicDetail").toJSONString(), Topic.class);
                            Map<Integer, LocalDrawTopic> drawTopicMap = new HashMap<>();
                            for (int i = 0; i < topicList.size(); i++) {
                                Topic topic = topicList.get(i);
                                LocalDrawTopic temp = new LocalDrawTopic();
                                temp.setTopicId(topic.getId());
                                temp.setAnswer(topic.userAnswer);
                                drawTopicMap.put(topic.getId(), temp);
                            }
                            TempData.setTopicList(8, topicList);

                            JSONArray examCategoryList = datas.getJSONArray("examCategoryList");
                            ExamDetail examDetail = JSON.toJavaObject(datas.getJSONObject("examDetail"), ExamDetail.class);

                            if (examCategoryList != null && examDetail != null) {
                                PracticeResultActivity.startInstanceActivity(context, examCategoryList.toString(),
                                        examDetail, null, drawTopicMap, 0, null, category, 1, true, true);
                            } else {
                                MyApplication.getMyApplication().toast("获取记录异常", Toast.LENGTH_SHORT);
                            }

                        } else {
                            MyApplication.getMyApplication().toast("暂无记录", Toast.LENGTH_SHORT);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("listExam", response.code());
                }

            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Dismissed before the cancel check here, so a cancelled call still clears the
                // dialog.
                remindDialog.dismiss();
                if (call.isCanceled()) return;
                MyLog.e(TAG, "onFailure");
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Entered from SubjectiveTestActivity, the static enter counters of both result screens rise
     * by one before the lookup; fastSub is false.
     */
    public void getSubByExamId(Activity context, int examId, boolean export, boolean finishActivity) {
        if (context instanceof SubjectiveTestActivity) {
            SubjectiveResultActivity.countEnter += 1;
            SubjectiveResultActivity1.countEnter += 1;
        }
        getSubByExamId(context, examId, export, finishActivity, false);
    }

    /**
     * Looks up an exam's first subjective record, then either hands it to PdfDownLoadHelper for
     * export or chains to getSubByRecordId with the exam's cost time. Both chained paths return
     * before the dismiss below, leaving the dialog for the next step.
     */
    public void getSubByExamId(Activity context, int examId, boolean export, boolean finishActivity, boolean fastSub) {
        if (remindDialog == null) remindDialog = new RemindDialog(context);
        if (!remindDialog.isShowing()) remindDialog.show();

        if (getSubjectiveResolve != null) getSubjectiveResolve.cancel();
        JSONObject object = new JSONObject();
        object.put("examId", examId);
        object.put("ruserId", UserRouterService.getUserId());

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toJSONString());
        getSubjectiveResolve = RestClient.getNewStudyApi().listResultForExamId(body);
        getSubjectiveResolve.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                            remindDialog.dismiss();
                            return;
                        }
                        if (TextUtils.isEmpty(result.getData())) {
                            MyApplication.getMyApplication().toast("获取解析异常", Toast.LENGTH_SHORT);
                            remindDialog.dismiss();
                            return;
                        }
                        JSONObject datas = JSON.parseObject(result.getData());
                        if (datas != null) {
                            JSONArray subjectiveArray = datas.getJSONArray("subjectiveTopicDetail");
                            ExamDetail examDetail = JSON.toJavaObject(datas.getJSONObject("examDetail"), ExamDetail.class);
                            if (subjectiveArray != null && subjectiveArray.size() > 0) {
                                // Only the first subjective of the exam is used; the record id and
                                // topic id come from it.
                                Subjective subjective = JSON.toJavaObject(subjectiveArray.getJSONObject(0), Subjective.class);
                                if (export) {
                                    PdfDownLoadHelper.downloadPdf(context, remindDialog, subjective.getTopicId(), subjective.getRecordId());
                                } else {
                                    getSubByRecordId(context, subjective.getRecordId(), examDetail.getCostTime(), finishActivity, fastSub);
                                }
                                return;
                            }
                        }

                    }
                    remindDialog.dismiss();
                } else {
                    remindDialog.dismiss();
                    ResponseDeal.dealHttpResponse("getDetailRecord", response.code());
                }

            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                t.printStackTrace();
                if (call.isCanceled()) return;
                remindDialog.dismiss();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    public void getSubByRecordId(Activity context, int recordId, int costTime, boolean finishActivity) {
        getSubByRecordId(context, recordId, costTime, finishActivity, false);
    }

    /**
     * Loads one subjective record and opens a result or resolve screen chosen by app type, the
     * subjective's style and fastSub, then closes the caller when asked.
     */
    public void getSubByRecordId(Activity context, int recordId, int costTime, boolean finishActivity, boolean fastSub) {
        if (remindDialog == null) remindDialog = new RemindDialog(context);
        if (!remindDialog.isShowing()) remindDialog.show();
        if (getSubjectiveResolve != null) getSubjectiveResolve.cancel();
        JSONObject object = new JSONObject();
        object.put("recordId", recordId);
        object.put("ruserId", UserRouterService.getUserId());

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toJSONString());
        getSubjectiveResolve = RestClient.getNewStudyApi().getSubjectiveByRecordId(body);
        getSubjectiveResolve.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                            return;
                        }
                        if (TextUtils.isEmpty(result.getData())) {
                            MyApplication.getMyApplication().toast("获取解析异常", Toast.LENGTH_SHORT);
                            return;
                        }
                        Subjective subjective = JSON.parseObject(result.getData(), Subjective.class);
                        if (subjective != null) {
                            if (context != null) {
                                if (Config.getCurrentAppType() == Config.typeFashuo) {
                                    // For the typeFashuo app, a record where any question lacks a
                                    // readingResult goes to the resolve screen instead; one
                                    // missing result is enough.
                                    if (subjective.getQuestions() != null && subjective.getQuestions().size() > 0) {
                                        //判断有没有解析
                                        boolean hasResolve = true;
                                        for (Subjective.QuestionsBean q : subjective.getQuestions()) {
                                            if (q.getReadingResult() == null) {
                                                hasResolve = false;
                                            }
                                        }
                                        if (!hasResolve) {
                                            SubjectiveResolveActivity.startInstanceActivity(context, subjective, SubjectiveResolveActivity.typeResolve);
                                            if (finishActivity && !context.isFinishing())
                                                context.finish();
                                            return;
                                        }
                                    }
                                }

                                // lunshuType style opens the resolve screen for typeFashuo;
                                // otherwise the subjective goes into TempData for
                                // SubjectiveResultActivity1.
                                if (subjective.getStyle() == SubjectiveResultActivity.lunshuType) {
                                    if (Config.getCurrentAppType() == Config.typeFashuo) {
                                        SubjectiveResolveActivity.startInstanceActivity(context, subjective,
                                                SubjectiveResolveActivity.typeResolve);
                                    } else {
                                        TempData.setSubjective(subjective);
                                        SubjectiveResultActivity1.startInstanceActivity(context, null, recordId);
                                    }

                                } else {
                                    // fastSub opens FastSubResultActivity with the cost time for
                                    // typeFashuo, otherwise SubjectiveResultActivity1 with the
                                    // extra flag true. The remaining cases pick
                                    // SubjectiveResultActivity or SubjectiveResultActivity1 by app
                                    // type, both reading TempData.
                                    if (fastSub) {
                                        if (Config.getCurrentAppType() == Config.typeFashuo) {
                                            FastSubResultActivity.startInstanceActivity(context, subjective, costTime);
                                        } else {
                                            TempData.setSubjective(subjective);
                                            SubjectiveResultActivity1.startInstanceActivity(context, null, recordId, true);
                                        }
                                    } else if (Config.getCurrentAppType() == Config.typeFashuo) {
                                        TempData.setSubjective(subjective);
                                        SubjectiveResultActivity.startInstanceActivity(context, null, recordId);
                                    } else {
                                        TempData.setSubjective(subjective);
                                        SubjectiveResultActivity1.startInstanceActivity(context, null, recordId);
                                    }
                                }
                                if (finishActivity && !context.isFinishing())
                                    context.finish();
                            }
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getDetailRecord", response.code());
                }

            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                t.printStackTrace();
                if (call.isCanceled()) return;
                remindDialog.dismiss();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Loads a subjective topic by id and opens SubjectiveResolveActivity for typeFashuo or
     * SubjectiveResultActivity1 otherwise, passing fromType through. It shares the
     * getSubjectiveResolve slot, so it cancels a pending record lookup and the reverse.
     */
    public void getSubResolveBySubId(Activity context, int subjectId, int fromType) {
        if (remindDialog == null) remindDialog = new RemindDialog(context);
        if (!remindDialog.isShowing()) remindDialog.show();

        if (getSubjectiveResolve != null) getSubjectiveResolve.cancel();
        JSONObject object = new JSONObject();
        object.put("stopicId", subjectId);
        object.put("ruserId", UserRouterService.getUserId());

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toJSONString());
        getSubjectiveResolve = RestClient.getNewStudyApi().getSubjectiveById(body);
        getSubjectiveResolve.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                            return;
                        }
                        if (TextUtils.isEmpty(result.getData())) {
                            MyApplication.getMyApplication().toast("获取解析异常", Toast.LENGTH_SHORT);
                            return;
                        }
                        Subjective subjective = JSON.parseObject(result.getData(), Subjective.class);
                        if (subjective != null) {
                            if (context != null) {
                                if (Config.getCurrentAppType() == Config.typeFashuo) {
                                    SubjectiveResolveActivity.startInstanceActivity(context, subjective, fromType);
                                } else {
                                    TempData.setSubjective(subjective);
                                    SubjectiveResultActivity1.startInstanceActivity(context, null, fromType);
                                }
                            }
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getDetailRecord", response.code());
                }

            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                t.printStackTrace();
                if (call.isCanceled()) return;
                remindDialog.dismiss();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Refreshes a card from the server without a loading dialog and goes on to load its paper
     * through getCardHybrid.
     */
    public void getCardInfo(Activity context, Card cardTemp, Course course) {
        if (getCard != null) getCard.cancel();
        JSONObject object = new JSONObject();
        object.put("ruserId", UserRouterService.getUserId());
        object.put("cardId", cardTemp.getId());

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toJSONString());
        getCard = RestClient.getCourseApi().cardInfo(body);
        getCard.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(TAG, "Status Code = " + response.code());
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                            return;
                        }
                        MyLog.d(TAG, "response = " + JSON.toJSONString(result));
                        JSONObject object1 = JSON.parseObject(response.body().getData());
                        // status, specialType and courseId come from the local card and override
                        // the server values before the Card is built.
                        object1.put("status", cardTemp.getStatus());
                        object1.put("specialType", cardTemp.getSpecialType());
                        object1.put("courseId", cardTemp.getCourseId());
                        Card card = JSON.toJavaObject(object1, Card.class);
                        if (context.isFinishing() || context.isDestroyed()) {
                            return;
                        }
                        if (card != null) {
                            getCardHybrid(context, course, card);
                        } else {
                            MyApplication.getMyApplication().toast("获取课程失败,请重试", Toast.LENGTH_SHORT);
                        }
                    } else
                        MyLog.d(TAG, "cardInfo result == null");
                } else {
                    ResponseDeal.dealHttpResponse("cardInfo", response.code());
                }

            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                MyLog.e(TAG, "onFailure");
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Opens CardStudyActivity for a card after refreshing it. A featured course whose notice is
     * unread shows the notice first; confirming saves the read flag and re-enters this method,
     * which then passes the check.
     */
    public void getCardInfo(Activity context, Card card, Course course, List<Card> cardList) {
        if (course.isJinghuaCourse() && !SharedPreferencesUtil.hasReadCourseNotice(context, course.getSubCourseId())) {
            new NormalDialog.Builder(context).setContent(course.getSubHint()).setOkColor(context.getResources().getColor(R.color.text_blue)).setOkText("知道了").setOkClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferencesUtil.saveHasReadCourseNotice(context, course.getSubCourseId());
                    getCardInfo(context, card, course, cardList);
                }
            }).build().show();

            return;
        }
        if (remindDialog == null) remindDialog = new RemindDialog(context);
        if (!remindDialog.isShowing()) remindDialog.show();
        if (getCard != null) getCard.cancel();
        JSONObject object = new JSONObject();
        object.put("ruserId", UserRouterService.getUserId());
        object.put("cardId", card.getId());

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toJSONString());
        getCard = RestClient.getCourseApi().cardInfo(body);
        getCard.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(TAG, "Status Code = " + response.code());
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                            return;
                        }
                        MyLog.d(TAG, "response = " + JSON.toJSONString(result));
                        JSONObject object1 = JSON.parseObject(response.body().getData());
                        // These three reads use the card parameter; the local card declared two
                        // lines below takes effect only from its own line.
                        object1.put("status", card.getStatus());
                        object1.put("specialType", card.getSpecialType());
                        object1.put("courseId", card.getCourseId());
                        Card card = JSON.toJavaObject(object1, Card.class);
                        if (context.isFinishing() || context.isDestroyed()) {
                            return;
                        }
                        if (card != null) {
                            CardStudyActivity.startInstanceActivity(context, course, card, 1, cardList, course.getType());
                        } else {
                            MyApplication.getMyApplication().toast("获取课程失败,请重试", Toast.LENGTH_SHORT);
                        }
                    } else
                        MyLog.d(TAG, "cardInfo result == null");
                } else {
                    ResponseDeal.dealHttpResponse("cardInfo", response.code());
                }

            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                MyLog.e(TAG, "onFailure");
                t.printStackTrace();
                remindDialog.dismiss();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Checks whether the course's current stage is complete. A complete stage leads to
     * FinishStageActivity, after a FinishStageDialog when needApplyReview is 1. An incomplete
     * stage hands the data to the callBack parameter, not the field, so that parameter must be
     * non-null.
     */
    public void checkFinishStage(Activity context, int courseId, CallBack callBack) {
        if (remindDialog == null) remindDialog = new RemindDialog(context);
        if (!remindDialog.isShowing()) remindDialog.show();

        if (checkFinishStage != null) checkFinishStage.cancel();
        JSONObject object = new JSONObject();
        object.put("ruserId", UserRouterService.getUserId());
        object.put("courseId", courseId);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toJSONString());
        checkFinishStage = RestClient.getCourseApi().checkNeedReviewTimetable(body);
        checkFinishStage.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(TAG, "Status Code = " + response.code());
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                            return;
                        }
                        JSONObject datas = JSON.parseObject(result.getData());
                        if (datas != null) {
                            if (context.isDestroyed() || context.isFinishing()) return;
                            int stageComplete = datas.getIntValue("stageComplete");
                            if (stageComplete == 1) {
                                int applyReview = datas.getIntValue("needApplyReview");
                                int leftTime = datas.getIntValue("leftTime");
                                String stageName = datas.getString("stageName");
                                String teacherImNumber = datas.getString("teacherImNumber");

                                if (applyReview == 1) {
                                    FinishStageDialog dialog = new FinishStageDialog(context, stageName);
                                    dialog.show();
                                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            // The caller is checked again because the dialog may
                                            // be dismissed after it has closed.
                                            if (context.isDestroyed() || context.isFinishing()) {
                                                return;
                                            }
                                            // This path goes back on the caller first and then
                                            // opens the stage page with the time left and teacher
                                            // number; the other path opens the page first with 0
                                            // and null.
                                            context.onBackPressed();
                                            FinishStageActivity.startInstanceActivity(context, stageName, leftTime, teacherImNumber);
                                        }
                                    });
                                } else {
                                    FinishStageActivity.startInstanceActivity(context, stageName, 0, null);
                                    context.onBackPressed();
                                }
                            } else {
                                callBack.callBack(datas);
                            }
                        }
                    } else
                        MyLog.d(TAG, "checkFinishStage result == null");
                } else {
                    ResponseDeal.dealHttpResponse("checkFinishStage", response.code());
                }

            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                MyLog.e(TAG, "onFailure");
                if (call.isCanceled()) return;
                t.printStackTrace();
                remindDialog.dismiss();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Receives the parsed response data, or null where a request has nothing to pass on.
     */
    public interface CallBack {
        void callBack(JSONObject jsonObject);
    }
}
