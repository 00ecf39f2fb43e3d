/*
 * Implements the app module's side of the router service interface, so other modules can reach
 * this app's activities, dialogs, network helpers and local stores through one object. Most
 * methods either delegate to a helper (CompontHttpManager, AutoCreateNet, ShopTools, DBManager) or
 * enqueue a Retrofit request whose callback returns data to the calling BaseActivity through
 * commonAction, keyed by the caller's action string. Local data lives in MMKV stores (downloaded
 * PDF paths, PDF URLs, topic settings) and SharedPreferences (playback speed, last practice id
 * lists). Instance state is small: the context from init, three in-flight request handles that are
 * cancelled before a repeat request, and the prize dialog that getAward shows and
 * updateAwardAddress edits.
 */
package com.sellatia.fakao.impl;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.sellatia.baidunetdisk.play.CoursePlayManager;
import com.sellatia.baidunetdisk.play.PlayerControlService;
import com.sellatia.base.BaseActivity;
import com.sellatia.cpa.widget.PlayVideoView;
import com.sellatia.fakao.ActivityCollector;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.activity.CollectionActivity;
import com.sellatia.fakao.activity.MainActivity;
import com.sellatia.fakao.activity.diary.DiaryActivity;
import com.sellatia.fakao.activity.diary.DiaryActivity1;
import com.sellatia.fakao.activity.forum.PublishActivity;
import com.sellatia.fakao.activity.handout.HandoutQuestionListActivity;
import com.sellatia.fakao.activity.im.ChatActivity;
import com.sellatia.fakao.activity.memory.MemoryMainActivity;
import com.sellatia.fakao.activity.message.MessageWebActivity;
import com.sellatia.fakao.activity.shop.MyOrderActivity;
import com.sellatia.fakao.activity.shop.OrderDetailActivity;
import com.sellatia.fakao.activity.shop.TopicTreeActivity;
import com.sellatia.fakao.activity.study.CommentCourseActivity;
import com.sellatia.fakao.activity.study.PracticeActivity;
import com.sellatia.fakao.activity.study.PracticeResultActivity;
import com.sellatia.fakao.activity.subjective.SubjectiveListActivity;
import com.sellatia.fakao.activity.subjective.SubjectiveResultActivity1;
import com.sellatia.fakao.dialog.GetCouponDialog;
import com.sellatia.fakao.dialog.GetPrizeDialog;
import com.sellatia.fakao.dialog.MockGameShareDialog;
import com.sellatia.fakao.dialog.MockPaperChooseDialog;
import com.sellatia.fakao.dialog.ShareDialog;
import com.sellatia.fakao.entry.Address;
import com.sellatia.fakao.entry.Card;
import com.sellatia.fakao.entry.Category;
import com.sellatia.fakao.entry.CommentCourseTemplate;
import com.sellatia.fakao.entry.Course;
import com.sellatia.fakao.entry.DiaryData;
import com.sellatia.fakao.entry.HomeData;
import com.sellatia.fakao.entry.LocalDrawTopic;
import com.sellatia.fakao.entry.MokaoBean;
import com.sellatia.fakao.entry.PlantBean;
import com.sellatia.fakao.entry.SmallCourse;
import com.sellatia.fakao.entry.StationMessage;
import com.sellatia.fakao.fragment.forum.ForumCollectionFragment;
import com.sellatia.fakao.fragment.forum.MyArticleFragment;
import com.sellatia.fakao.fragment.forum.MyCommentFragment;
import com.sellatia.fakao.fragment.forum.MyQuestionAndAnswerFragment;
import com.sellatia.fakao.fragment.forum.MyXinqingFragment;
import com.sellatia.fakao.fragment.forum.SquareContentFragment;
import com.sellatia.fakao.net.AccountHelper;
import com.sellatia.fakao.net.AutoCreateNet;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.BbsTools;
import com.sellatia.fakao.net.CampTools;
import com.sellatia.fakao.net.FaqTools;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.net.ShopTools;
import com.sellatia.fakao.provider.DBManager;
import com.sellatia.fakao.util.Config;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.DialogUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.ShareUtil;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.main.bean.HomeRecommend;
import com.sellatia.routercore.SellaTiaCollect;
import com.sellatia.routercore.RouterApplication;
import com.sellatia.routercore.moduleinter.IAppService;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.NoticeRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.shop.bean.Goods;
import com.sellatia.util.PermisionUtils;
import com.sellatia.widget.ShareBean;
import com.sellatia.widget.dialog.DialogHint;
import com.sellatia.widget.flowplay.FloatingView;
import com.lingo.player.widget.MyVideoManager;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.ext.group.TIMGroupManagerExt;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mmkv.MMKV;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds shared state across calls, so one instance must serve a caller for the request-cancel and
 * prize-dialog logic below to work.
 */
public class AppServiceImpl implements IAppService {
    /**
     * Set only by init; deleteLocalDrawTopicByCardId is the one method that reads it, so init must
     * run before that call.
     */
    private Context mContext;

    /**
     * Other methods take a context argument or use the application's context instead of this
     * field.
     */
    @Override
    public void init(Context context) {
        mContext = context;
    }

    @Override
    public void cleanPdf() {
        // Wipes both PDF stores at once: the per-user URL cache and the path store, for every user
        // and course, not just the current one.
        MMKV.mmkvWithID("downloadPdf_url").clearAll();
        MMKV.mmkvWithID("downloadPdf").clearAll();
    }

    @Override
    public Map<String, String> getAllPdfPath() {
        MMKV kv = MMKV.mmkvWithID("downloadPdf");
        Map<String, String> map = new HashMap<>(0);
        // A store with no keys (null or empty array) yields an empty map rather than null.
        String[] keys=kv.allKeys();
        if(keys!=null&&keys.length>0){
            for(String key:keys){
                String pdfPath = kv.getString(key, null);
                // Keys whose stored path is null or empty are left out, so every returned value is
                // a non-empty path.
                if(!TextUtils.isEmpty(pdfPath)){
                    map.put(key,pdfPath);
                }
            }
        }
        return map;
    }

    @Override
    public void deletePdfPath(String pdfKey) {
        MMKV kv = MMKV.mmkvWithID("downloadPdf");
        // The key must be in the role-ofmId-name form that savePdf writes; a key not present is
        // simply ignored by MMKV.
        kv.remove(pdfKey);
    }

    @Override
    public String getPdfPath(int role, int ofmId, String name) {
        MMKV kv = MMKV.mmkvWithID("downloadPdf");
        // The key joins the three values with hyphens, e.g. role 1, ofmId 42, name "a.pdf" gives
        // "1-42-a.pdf"; an unknown key returns an empty string, not null.
        return kv.getString(role + "-" + ofmId + "-" + name, "");
    }

    @Override
    public void savePdf(int role, int ofmId, String name, String pdfPath) {
        MMKV kv = MMKV.mmkvWithID("downloadPdf");
        // Uses the same key format as getPdfPath, so a later lookup with identical arguments
        // returns this path.
        kv.putString(role + "-" + ofmId + "-" + name, pdfPath);
    }

    @Override
    public String getPdfUrl(int offmId) {
        MMKV kv = MMKV.mmkvWithID("downloadPdf_url");
        // Keys are scoped to the current user, e.g. user 7 and offmId 42 read "7-42"; after a user
        // switch the old user's URLs are no longer found.
        return kv.getString(UserRouterService.getUserId() + "-" + offmId, "");
    }

    @Override
    public void savePdfUrl(int offmId, String pdfUrl) {
        MMKV kv = MMKV.mmkvWithID("downloadPdf_url");
        // Written under the current user's id, so it must be called after login for getPdfUrl to
        // find it again.
        kv.putString(UserRouterService.getUserId() + "-" + offmId, pdfUrl);

    }

    @Override
    public void wxLogin(Context act) {
        IWXAPI api = WXAPIFactory.createWXAPI(act, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        // The authorization request is sent only when WeChat is installed; otherwise a toast asks
        // the user to install or upgrade WeChat and nothing else happens.
        if (api.isWXAppInstalled()) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";//等号后面的字符串是固定的
            req.state = "wechat_login";//自己随便命名
            api.sendReq(req);
        } else {
            ToastUtils.showShort("请安装或升级微信到最新版本");
        }
    }

    @Override
    public String getFastLoginSecretKey() {
        // Yields the configured fast-login key, or an empty string when none is configured.
        String aliKey =TextUtils.isEmpty("YOUR_ALI_AUTH_SECRET_KEY")?
                "":"YOUR_ALI_AUTH_SECRET_KEY";
        return aliKey;
    }

    @Override
    public void stopPlay() {
        // Does nothing unless the application reports a course is playing, so repeated calls are
        // harmless.
        if (AppRouterService.getRouterApplication().getPlaying()) {
            FloatingView.get().remove();
            // The floating window is removed first, then the player is paused, stopped and reset
            // in that order so it is left idle and ready for a new source.
            CoursePlayManager.getInstance().getVideoManager().pause();
            CoursePlayManager.getInstance().getVideoManager().stop();
            CoursePlayManager.getInstance().getVideoManager().reset();
            // The playing flag is cleared before the control service is stopped, so a second
            // stopPlay call returns at once.
            AppRouterService.getRouterApplication().setPlaying(false);
            AppRouterService.getRouterApplication().stopService(new Intent(AppRouterService.getRouterApplication(), PlayerControlService.class));
        }
    }

    @Override
    public float getPlaySpeed() {
        // Reads the locally stored speed; the server copy written by setPlaySpeed is never read
        // back here.
        return SharedPreferencesUtil.getSpeedMode(AppRouterService.getAppContext());
    }

    @Override
    public void setPlaySpeed(float speed) {
        // An exact float comparison: setting the current speed again skips both the local write
        // and the network request.
        if (SharedPreferencesUtil.getSpeedMode(AppRouterService.getAppContext()) == speed) {
            return;
        }

        // The local value is saved before the request, so the new speed applies on this device
        // even if the upload fails.
        SharedPreferencesUtil.saveSpeedMode(AppRouterService.getAppContext(), speed);
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        // The speed is sent as text produced by DeviceUtil.getFloatString with arguments 2 and 2.
        jsonObject.put("modeSpeed", DeviceUtil.getFloatString(speed, 2, 2));
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        RestClient.getUserApi().setGlobalSetting(body).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // A success with code 0 needs no action; a non-zero code goes to ResponseDeal and
                // an HTTP error is reported with the "globalSetting" tag.
                if (response.isSuccessful()) {
                    BaseResponse info = response.body();
                    if (info != null) {
                        if (info.getCode() != 0) {
                            ResponseDeal.dealResponse(info);
                            return;
                        }
                    }

                } else {
                    ResponseDeal.dealHttpResponse("globalSetting", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A cancelled call ends quietly; only real network failures print the trace and
                // show the failure toast.
                if (call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    @Override
    public void logout(Context context) {
        // Clears the token and saved phone first so that everything that runs afterwards already
        // sees the user as logged out.
        UserRouterService.updateUserToken(null);
        UserRouterService.saveUserPhone(null, "");
        // Local practice progress and the shared video player are cleared so the next user starts
        // without this user's state.
        deleteLocalDrawTopic(context);
        resetVideo(context);
        final CloudPushService pushService = PushServiceFactory.getCloudPushService();
        // Pending notifications are cancelled only when the system returns a notification manager.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
        // Both push callbacks are empty, so logout carries on whether or not unbinding succeeds.
        pushService.unbindAccount(new CommonCallback() {
            @Override
            public void onSuccess(String response) {

            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
            }
        });
        // IM logout runs asynchronously and its result is also ignored.
        timLoginOut();
        // Sends the same broadcast action used on login, so its receivers can refresh for the new
        // login state.
        context.sendBroadcast(new Intent("com.sellatia.user.broadcast_login_success"));
        // CLEAR_TOP with SINGLE_TOP brings an existing main screen forward and closes everything
        // above it; NEW_TASK allows navigation from a non-activity context.
        ARouter.getInstance().build("/APP/MAIN_ACT_MAP").withFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK).navigation(context);

    }


    @Override
    public boolean isMainActivityLive() {
        // Looks at every tracked activity, not only the top one: any live, non-finishing
        // MainActivity makes the result true.
        List<WeakReference<BaseActivity>> liveActivities = AppRouterService.getRouterApplication().getLiveActs();
        boolean isTopLiveMainActi = false;
        for (WeakReference<BaseActivity> act : liveActivities) {
            // Null references and collected activities are skipped, so a stale list entry never
            // throws here.
            if (act == null) {
                continue;
            }
            if (act.get() == null) {
                continue;
            }
            if (act.get().isFinishing()) {
                continue;
            }
            if (MainActivity.class.isInstance(act.get())) {
                isTopLiveMainActi = true;
            }
        }
        return isTopLiveMainActi;
    }


    @Override
    public void getCustomer(final BaseActivity act) {
        // The customer request is made only when IM initialisation reports success; otherwise
        // nothing is requested.
        if(requestImInit(act,false)){
            // 加载成功
            ShopTools tools = new ShopTools(act);
            tools.getCustomer();
        }
    }

    @Override
    public void updateTimGroupCard(BaseActivity act, String action, String card,String timGroupId) {
        // Edits the current user's member entry in the given group, identified by the user's IM
        // identifier.
        TIMGroupManagerExt.ModifyMemberInfoParam param = new TIMGroupManagerExt.ModifyMemberInfoParam(timGroupId, UserRouterService.getUserIdentifier());
        param.setNameCard(card);
        TIMGroupManagerExt.getInstance().modifyMemberInfo(param, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                // Failure only shows a toast; the activity is not told, so it keeps its old card
                // value.
                MyApplication.getMyApplication().toast("修改失败", Toast.LENGTH_SHORT);
            }

            @Override
            public void onSuccess() {
                // The success toast is shown even if the activity has gone; the result is only
                // delivered to a live activity.
                MyApplication.getMyApplication().toast("修改成功", Toast.LENGTH_SHORT);
                if (act == null) {
                    return;
                }
                if (act.isFinishing() || act.isDestroyed()) {
                    return;
                }
                // The activity receives the new card under its own action key, e.g. action "card"
                // gives {"card": newCard}.
                HashMap<String, Object> map = new HashMap<>(1);
                map.put(action, card);
                act.commonAction(action, map);
            }
        });
    }

    @Override
    public void updateTimGroupName(BaseActivity act, String action, String groupName, String timGroupId) {

        // Same pattern as updateTimGroupCard, but changes the group's name instead of the member
        // card.
        TIMGroupManagerExt.ModifyGroupInfoParam param = new TIMGroupManagerExt.ModifyGroupInfoParam(timGroupId);
        param.setGroupName(groupName);
        TIMGroupManagerExt.getInstance().modifyGroupInfo(param, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                MyApplication.getMyApplication().toast("修改失败", Toast.LENGTH_SHORT);
            }

            @Override
            public void onSuccess() {
                MyApplication.getMyApplication().toast("修改成功", Toast.LENGTH_SHORT);
                if (act == null) {
                    return;
                }
                if (act.isFinishing() || act.isDestroyed()) {
                    return;
                }
                HashMap<String, Object> map = new HashMap<>(1);
                // The new name is delivered under the action key so the activity can update its
                // title without refetching.
                map.put(action, groupName);
                act.commonAction(action, map);
            }
        });
    }

    @Override
    public void deleteLocalDrawTopicByCardId(int cardId) {
        // Relies on the context saved by init; called before init it passes a null context to
        // DBManager.
        DBManager.getInstance().deleteLocalDrawTopicByCardId(mContext, cardId);
    }

    @Override
    public void loadStudyBaseData(BaseActivity act, String action, String typeKey) {
        // 学习库
        if (act != null && !act.isFinishing() && !act.isDestroyed()) {
            // The loading view is shown only for a live activity; both callbacks remove it under
            // the same check.
            act.addLoading();
        }
        JSONObject jsonObject = new JSONObject();
        // The server looks up study data by the name field, which carries typeKey.
        jsonObject.put("name", typeKey);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        RestClient.getUserApi().selectByKey(body).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (act != null && !act.isFinishing() && !act.isDestroyed()) {
                    act.removeLoading();
                }
                if (response.isSuccessful()) {
                    BaseResponse info = response.body();
                    if (info != null) {
                        if (act != null && !act.isFinishing() && !act.isDestroyed()) {
                            HashMap<String, Object> map = new HashMap<>(1);
                            // The raw data string goes under the action key, and typeKey under
                            // "name" so the activity can tell which lookup answered when several
                            // are in flight.
                            map.put(action, info.getData());
                            map.put("name", typeKey);
                            act.commonAction(action, map);
                        }
                    }

                } else {
                    // HTTP errors go to ResponseDeal with the "selectByKey" tag and the activity
                    // receives nothing.
                    ResponseDeal.dealHttpResponse("selectByKey", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // On failure the loading view is removed before the toast so the screen is not
                // left blocked.
                if (act != null && !act.isFinishing() && !act.isDestroyed()) {
                    act.removeLoading();
                }
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    @Override
    public void getSubjective(BaseActivity act, String action, Integer id) {
        // Fetches the subjective item by id; the result is delivered to the activity under action.
        CompontHttpManager.getSubjective(act, action, id);
    }

    @Override
    public void showTopicPreDialog(BaseActivity act, String action, String topicJson) {
        CompontViewManager.showTopicPreDialog(act, action, topicJson);
    }

    @Override
    public void showNoLoginDialog(Context mContext) {
        CompontViewManager.showNoLoginDialog(mContext);
    }

    /**
     * The single prize dialog shown by getAward; updateAwardAddress changes its address only while
     * it is visible.
     */
    private GetPrizeDialog mGetPrizeDialog;

    @Override
    public void showCouponDialog(Context act, final String json) {
        // Invalid JSON gives a null Goods and no dialog is shown.
        Goods goods = GsonUtils.fromJson(json, Goods.class);
        if (goods != null) {
            GetCouponDialog coupondialog = new GetCouponDialog(act, goods);
            coupondialog.show();
        }
    }

    @Override
    public int getCurAppType() {
        return Config.getCurrentAppType();
    }

    @Override
    public Context getAppContext() {
        return MyApplication.getAppContext();
    }

    @Override
    public void deleteLocalDrawTopic(Context context) {
        DBManager.getInstance().deleteLocalDrawTopic(context);
    }

    @Override
    public void resetVideo(Context mContext) {
        MyVideoManager.getInstance(mContext).pauseVideo();
        MyVideoManager.getInstance(mContext).reset();
    }

    @Override
    public void finishAllAct() {
        // Finishes every tracked activity that is still alive, skipping null or finishing entries.
        for (WeakReference<BaseActivity> item : MyApplication.getMyApplication().getLiveActs()) {
            if (item == null || item.get() == null || item.get().isFinishing()) {
                continue;
            }
            item.get().finish();
        }
        // The tracked list is emptied after the loop, so stale references cannot be reused by
        // later scans.
        MyApplication.getMyApplication().getLiveActs().clear();
        // ActivityCollector keeps its own set of activities, which is closed separately.
        ActivityCollector.finishAct();
    }

    @Override
    public RouterApplication getRouterApplication() {
        return MyApplication.getMyApplication();
    }

    @Override
    public void timLoginOut() {
        // Both callbacks are empty; the caller is never told whether IM logout succeeded.
        TIMManager.getInstance().logout(new TIMCallBack() {
            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onSuccess() {

            }
        });
    }

    @Override
    public long getMaxFileSize() {
        // The chat screen's own limit is used so other modules enforce the same maximum file size.
        return ChatActivity.maxFileLength;
    }

    @Override
    public void dealNoticeMsgJson(BaseActivity act, String json) {
        // The JSON must parse to a StationMessage; its type selects the target screen or request
        // below.
        StationMessage stationMessage = GsonUtils.fromJson(json, StationMessage.class);
        // One AutoCreateNet serves the exam-related branches, each of which passes the activity
        // explicitly.
        AutoCreateNet net = new AutoCreateNet(null);

        // Type 7 needs a positive record id; with no id it falls through to the later branches and
        // finally to the web view.
        if (stationMessage.getType() == 7 && stationMessage.getRecordId() > 0) {
            net.getSubByRecordId(act, stationMessage.getRecordId(), 0, false);
        } else if (stationMessage.getType() == 6 && stationMessage.getParams() != null) {
            new BbsTools(act).getPostDetail(stationMessage.getParams().getPostId(), false);
        } else if (stationMessage.getType() == 10) {
            // Type 10 opens the user's mock-game page only in the typeFakao app and does nothing
            // in others.
            if (Config.getCurrentAppType() == Config.typeFakao) {
                ARouter.getInstance().build("/MOCK/MOCK_MY_ACT_MAP").navigation();
            }
        } else if (stationMessage.getType() == 9 && stationMessage.getParams() != null) {
            new CampTools(act).getCampFinal(stationMessage.getParams().getGoodsId());
        } else if (stationMessage.getType() == 13 && stationMessage.getParams() != null) {
            new FaqTools(act).getComplainDetail(stationMessage.getParams().getFeedBackId());
        }
        // 模拟习题
        else if (stationMessage.getType() == 16 && stationMessage.getParams() != null) {
            // Question type 1 and 3 fetch details through the router actions; type 2 opens the
            // handout list; any other value does nothing.
            if (stationMessage.getParams().getQuestionType() == 1) {
                getQuestionDetail(act, NoticeRouterService.getQuestionDetailAction(), stationMessage.getParams().getQuestionId());
            } else if (stationMessage.getParams().getQuestionType() == 3) {
                getSubjectiveQuestionDetail(act, NoticeRouterService.getSubjectiveQuestionDetailAction(), stationMessage.getParams().getQuestionId());
            } else if (stationMessage.getParams().getQuestionType() == 2) {
                HandoutQuestionListActivity.startInstanceActivity(act, stationMessage.getParams().getQuestionId());
            }
        }
        // 商品详情
        else if (stationMessage.getType() == 19 && stationMessage.getParams() != null && stationMessage.getParams().getGoodsId() > 0) {
            // A type 19 message with goodsId 0 or less skips this branch and ends in the fallback
            // web view if it has content.
            CompontHttpManager.getGoodsDetail(act, NoticeRouterService.getGoodsDetailAction(), stationMessage.getParams().getGoodsId(), null, "");
        }
        // 模考大赛
        else if (stationMessage.getType() == 20 && stationMessage.getParams() != null && stationMessage.getParams().getGameId() > 0) {
            // The mock game is fetched with an empty action, so the result is handled by
            // CompontHttpManager rather than by a caller.
            CompontHttpManager.getMokao(act, "", stationMessage.getParams().getGameId());
        } else if (stationMessage.getType() == 17 && stationMessage.getParams() != null) {
            // Exam type 8 loads the subjective exam by id; any other type loads the hybrid record,
            // e.g. examId 55 with examType 3 calls getHybridRecord(act, 55, false).
            if (stationMessage.getParams().getExamId() > 0) {
                if (stationMessage.getParams().getExamType() == 8) {
                    net.getSubByExamId(act, stationMessage.getParams().getExamId(), false, false, true);
                } else {
                    net.getHybridRecord(act, stationMessage.getParams().getExamId(), false);
                }
            }
        } else if (stationMessage.getType() == 22 || stationMessage.getType() == 23) {
            // Entry needs full VIP, or, when the app type is 1, subjective VIP; others get a toast
            // saying the daily task is VIP-only.
            if (UserRouterService.userGetIsVip() == 1 || (AppRouterService.getCurAppType() == 1 && UserRouterService.getIsSubjectiveVip() == 1)) {
                ARouter.getInstance().build("/PLAN/TASK_ACT_MAP").navigation();
            } else {
                ToastUtils.showShort("每日任务为vip专属功能，非vip无法进入");
            }
        } else {
            // Any unmatched message, including listed types missing their params, opens the whole
            // message as JSON in the web page, but only when it has content.
            if (!TextUtils.isEmpty(stationMessage.getContent())) {
                MessageWebActivity.startWebActivity(act, JSON.toJSONString(stationMessage));
            }
        }
    }

    @Override
    public void getQuestionDetail(BaseActivity act, String action, int questionId) {
        CompontHttpManager.getQuestionDetail(act, action, questionId);
    }

    @Override
    public void getSubjectiveQuestionDetail(BaseActivity act, String action, int questionId) {
        CompontHttpManager.getSubjectiveQuestionDetail(act, action, questionId);
    }

    @Override
    public void dealComplainDetailAct(BaseActivity act, String action, int feedBackId) {
        // Fetches the feedback detail by id; action is not passed on, so the response is handled
        // inside FaqTools.
        FaqTools tool = new FaqTools(act);
        tool.getComplainDetail(feedBackId);
    }

    @Override
    public Fragment getForumCollectionFrag(int userId) {
        return ForumCollectionFragment.getInstance(userId);
    }

    @Override
    public Fragment getMyArticleFrag(int userId) {
        return MyArticleFragment.getInstance(userId);
    }

    @Override
    public Fragment getMyCommentFrag(int userId) {
        return MyCommentFragment.getInstance();
    }

    @Override
    public Fragment getMyQuestionAndAnswerFrag(int userId) {
        return MyQuestionAndAnswerFragment.getInstance(userId);
    }

    @Override
    public Fragment getMyXinqingFrag(int userId) {
        return MyXinqingFragment.getInstance(userId);
    }

    @Override
    public void setApplicationUserLabel(String label) {
        MyApplication.getMyApplication().setUserLabel(label);
    }

    @Override
    public void BbsTools_follow(BaseActivity act, String action, int followOpt, int followId) {
        BbsTools tools = new BbsTools(act);
        // followOpt and followId are passed unchanged to BbsTools, which performs the follow
        // request.
        tools.follow(followOpt, followId);
    }

    @Override
    public void showShareByShareBean(BaseActivity act, ShareBean bean) {
        new ShareDialog(act, bean).show();
    }

    @Override
    public void shareImg2GroupByShareBean(BaseActivity act, String gid, ShareBean bean) {
        ShareUtil.shareImg2Group(act, gid, bean);
    }

    @Override
    public Fragment getSquareContentFragment(BaseActivity act, String plantbean) {
        // The plant bean arrives as JSON and is parsed before building the fragment.
        return SquareContentFragment.getInstance(GsonUtils.fromJson(plantbean,PlantBean.class));
    }

    @Override
    public void showMockPaperChooseDialog(final BaseActivity act, final String action, final boolean isMockGame, final String mokao) {
        // The JSON must carry the papers list; it is passed to the dialog as-is.
        final MokaoBean mokaoBean = GsonUtils.fromJson(mokao, MokaoBean.class);
        //弹出选择试卷对话框
        new MockPaperChooseDialog(act, mokaoBean.getPapers(), new MockPaperChooseDialog.OnOKClickListener() {
            @Override
            public void onClick(int position) {
                // The chosen position is applied only if the activity is still alive when the user
                // confirms.
                if (act == null) {
                    return;
                }
                if (act.isFinishing() || act.isDestroyed()) {
                    return;
                }
                // In a mock game a paper with exam status 3 goes straight to the action, skipping
                // the redo prompt below.
                if (isMockGame && mokaoBean.getPapers() != null && mokaoBean.getPapers().size() > position && mokaoBean.getPapers().get(position) != null && mokaoBean.getPapers().get(position).getExamStatus() == 3) {

                    HashMap<String, Object> params = new HashMap<>(1);
                    params.put(action, mokao);
                    params.put("position", position);
                    act.commonAction(action, params);
                } else {
                    // Every list access is guarded by a size and null check, so a stale position
                    // never throws; a paper with a positive exam id was already attempted.
                    if (mokaoBean.getPapers() != null && mokaoBean.getPapers().size() > position && mokaoBean.getPapers().get(position) != null && mokaoBean.getPapers().get(position).getExamId() != null && mokaoBean.getPapers().get(position).getExamId() > 0) {
                        // Status 1 means the paper is being graded, so only a toast is shown and
                        // no action runs.
                        if (mokaoBean.getPapers().get(position).getExamStatus() == 1) {
                            ToastUtils.showShort("正在批改中");
                        } else {
                            // The first button sends the same action as a fresh start; the second
                            // loads the last attempt's record.
                            DialogHint.showDialog(act, "提示", "你已做过该试卷，你可以选择", "再做一次", "查看上次结果", () -> {
                                // 再做一次
                                HashMap<String, Object> params = new HashMap<>(1);
                                params.put(action, mokao);
                                params.put("position", position);
                                act.commonAction(action, params);
                            }, () -> {
                                // The last result is shown by exam id without asking to redo it.
                                AutoCreateNet net = new AutoCreateNet(null);
                                net.getHybridRecord(act, mokaoBean.getPapers().get(position).getExamId(), false);
                            });
                        }
                    } else {
                        // A paper with no exam id has no earlier attempt, so the action runs
                        // directly with the full mokao JSON and position.
                        HashMap<String, Object> params = new HashMap<>(1);
                        params.put(action, mokao);
                        params.put("position", position);
                        act.commonAction(action, params);
                    }
                }
            }
        }).show();
    }

    @Override
    public void saveMockExam(BaseActivity act, String action, String mokao, int position, boolean isMockGame) {
        final MokaoBean mokaoBean = GsonUtils.fromJson(mokao, MokaoBean.class);
        // Uses the chosen paper's id and time, multiplied by 60 (e.g. 150 becomes 9000), with exam
        // type 2 and no redo; position must be a valid index into papers.
        saveMockExam(act, action, mokaoBean.getContent(), mokaoBean.getPapers().get(position).getPaperId(), mokaoBean.getId(), mokaoBean.getPapers().get(position).getTime() * 60, 2, false);
    }

    @Override
    public void saveMockExam(BaseActivity act, String action, String content, int paperId, int mokaoId, long time, int examType, boolean needRedo) {
        AutoCreateNet net = new AutoCreateNet(null);
        // Starts the exam save through AutoCreateNet, which handles the response itself.
        net.saveMockExam(act, content, paperId, mokaoId, time, examType, needRedo);
    }

    @Override
    public void getHybridRecord(BaseActivity act, String action, long examId, boolean needRedo) {
        AutoCreateNet net = new AutoCreateNet(null);
        // Loads the exam record by id; needRedo is passed through unchanged.
        net.getHybridRecord(act, examId, needRedo);
    }

    @Override
    public void getHybridRecord(BaseActivity act, String action, long examId, boolean needRedo, boolean isSub) {
        AutoCreateNet net = new AutoCreateNet(null);
        // The isSub flag selects the subjective form of the record request inside AutoCreateNet.
        net.getHybridRecord(act, examId, needRedo,isSub);
    }

    @Override
    public void getSubExamStatus(BaseActivity act, String action, List<Integer> ids, int requestType, int userId) {
        CompontHttpManager.getSubExamStatus(act, action, ids, requestType, userId);
    }

    @Override
    public void goToOtherCardDetailFormHybrid(BaseActivity act, String paperId, int cardType, String subCourseJson, int position, boolean notify) {
        // subCourseJson must be a JSON object; null parse results end the call with no navigation.
        JSONObject subCourse = JSON.parseObject(subCourseJson);
        if (subCourse == null) {
            return;
        }
        // A question card (type 3) opens its paper through the card lookup; a lesson or handout
        // card opens in its course.
        if (cardType == 3) {
            // Only the card id is sent, wrapped as JSON, e.g. id 12 gives {"id":12}, together with
            // the course id for the card lookup.
            goCourseTopic(act, subCourse.getIntValue("courseId"), "{\"id\":" + subCourse.getIntValue("id") + "}");
        } else {
            // Missing keys read as 0 with getIntValue, so the detail page may receive 0 for
            // package, course or card id.
            ARouter.getInstance().build("/COURSE/DETAIL_ACT_MAP").withInt("coursePkgId", subCourse.getIntValue("packageId"))
                    .withInt("courseId", subCourse.getIntValue("courseId")).withInt("cardId", subCourse.getIntValue("id")).navigation(act);
        }
    }

    @Override
    public void shareWeb2GroupBygidAndSharebean(BaseActivity act, String gid, ShareBean bean) {
        ShareUtil.shareWeb2Group(act,gid,bean);
    }

    @Override
    public void showMockGameShareDialog(BaseActivity act, String action, String hybridRecordJson) {
        // The activity's action runs with a null map when the share button is clicked and the
        // activity is still alive.
        new MockGameShareDialog(act, hybridRecordJson, new MockGameShareDialog.OnShareClick() {
            @Override
            public void onClick() {
                if (act == null) {
                    return;
                }
                if (act.isFinishing() || act.isDestroyed()) {
                    return;
                }
                act.commonAction(action,null);
            }
        }).show();
    }

    @Override
    public void goodsGetItemDetail(BaseActivity act, String action, Integer goodsId, String from, String fromId) {
        // A null goods id ends the call without a request or message.
        if (goodsId == null) {
            return;
        }
        CompontHttpManager.getGoodsDetail(act, action, goodsId, from, fromId);
    }

    @Override
    public View createSimpleVideoView(BaseActivity act, String videoUrl, String audioUrl) {
        PlayVideoView playVideoView = new PlayVideoView(act);
        // Paused before the sources are set, so the view does not start playing on its own.
        playVideoView.pauseVideo();
        playVideoView.setVideoAndAudioUrl(videoUrl, audioUrl, null);
        return playVideoView;
    }

    @Override
    public void simpleVideoViewPause(BaseActivity act, View v) {
        // Views of any other type are ignored, so callers may pass any view.
        if (v instanceof PlayVideoView) {
            PlayVideoView playVideoView = (PlayVideoView) v;
            playVideoView.pauseVideo();
        }
    }

    @Override
    public void simpleVideoViewReset(BaseActivity act, View v) {
        if (v instanceof PlayVideoView) {
            PlayVideoView playVideoView = (PlayVideoView) v;
            // Paused before release so playback stops before the player's resources are freed.
            playVideoView.pauseVideo();
            playVideoView.release();
        }
    }

    @Override
    public void checkCoursePackageByPlanDetail(BaseActivity act, String action, int coursePackageId, Integer planId) {
        // The short form passes null for from and fromId.
        CompontHttpManager.checkCoursePkgByPlanDetail(act, action, coursePackageId, planId,null,null);
    }

    @Override
    public void checkCoursePackageByPlanDetail(BaseActivity act, String action, int coursePackageId, Integer planId, String from, String fromId) {
        CompontHttpManager.checkCoursePkgByPlanDetail(act, action, coursePackageId, planId,from,fromId);

    }

    @Override
    public void getGoodsToCampByGoodsId(BaseActivity act, String action, int goodsId) {
        // Same call as toCamp; both enter the camp for the given goods id.
        CompontHttpManager.toCamp(act, action, goodsId);
    }

    /**
     * The in-flight mock-game request; getMokao cancels it before starting another, so only the
     * latest request's answer navigates.
     */
    Call<BaseResponse> getmock;

    /**
     * In-flight home plan request, cancelled when getHomePlanToDiary runs again.
     */
    Call<BaseResponse> getHomePlan;
    /**
     * In-flight comment template request, cancelled when goToCommentCourse runs again.
     */
    Call<BaseResponse> templateCall;

    @Override
    public void goCourseTopic(BaseActivity act, String courseStr, String json) {
        // courseStr must hold a courseInfo object; a null parse result ends the call quietly.
        JSONObject jsonObject = JSON.parseObject(courseStr);
        if (jsonObject != null) {
            JSONObject courseObjStr = jsonObject.getJSONObject("courseInfo");
            Course course = JSON.parseObject(courseObjStr.toString(), Course.class);

            final Card card = JSON.parseObject(json, Card.class);
            // The card's course id is overwritten with the parsed course's id so the two always
            // agree.
            card.setCourseId(course.getId());

            AutoCreateNet net = new AutoCreateNet(null);
            net.getCardInfo(act, card, course);
        }
    }


    @Override
    public void goCourseTopic(BaseActivity act, int courseId, String json) {
        // Builds a minimal course from the id alone, with type fixed at 1, for the card lookup.
        Course course = new Course();
        course.setId(courseId);
        course.setType(1);

        final Card card = JSON.parseObject(json, Card.class);
        card.setCourseId(course.getId());

        AutoCreateNet net = new AutoCreateNet(null);
        net.getCardInfo(act, card, course);
    }

    @Override
    public void goCoursePaper(BaseActivity act, String json) {
        // Empty or unparseable JSON ends the call without a request.
        if (TextUtils.isEmpty(json)) {
            return;
        }
        SmallCourse smallCourse = GsonUtils.fromJson(json, SmallCourse.class);
        if (smallCourse == null) {
            return;
        }
        AutoCreateNet net = new AutoCreateNet(null);
        net.saveHybridExam(act, smallCourse);
    }

    @Override
    public void goCourseCardPractice(Activity act, String categoryName, int courseId, int cardId, int from, String token, int isCardTask) {
        // 章节
        Category category = new Category();
        // The category id marks this practice as card-based, with the given name as its title.
        category.setId(Category.categoryTypeCard);
        category.setName(categoryName);

        Course course = new Course();
        course.setId(courseId);

        Card card = new Card();
        card.setId(cardId);
        card.setCourseId(courseId);

        // The card and course carry only ids; the practice screen is started with the fixed value
        // 1 and the isCardTask flag.
        PracticeActivity.startInstanceActivity(act, token, category, course, card, 1, isCardTask);
    }

    @Override
    public void homeJump(BaseActivity act, String mData) {
        // Empty data or a null activity ends the call before parsing.
        if (TextUtils.isEmpty(mData) || act == null) {
            return;
        }
        HomeRecommend recommend = GsonUtils.fromJson(mData, HomeRecommend.class);
        if (recommend == null) {
            return;
        }
        // 1.外链;2.投诉;3.模拟考试;4.商品详情;5.模拟大赛; 6.记忆篮子
        switch (recommend.getSubType() + "") {
            // The numeric sub-type is compared as text, e.g. 4 becomes "4"; unknown values fall to
            // default and do nothing.
            case "1":
                if (!TextUtils.isEmpty(recommend.getContent())) {
                    MessageWebActivity.startWebActivity(act, recommend.getContent(), null);
                }
                break;
            case "2":
                // Forward code "200" opens publishing type typeXinqing; any other value, including
                // null, opens typeJingyan.
                PublishActivity.startInstanceActivity(act, !"200".equals(recommend.getForwardCode()) ? PublishActivity.typeJingyan : PublishActivity.typeXinqing);
                break;
            case "3":
                // Sub-type 3 is recognised but performs no action.
                break;
            case "4":
                if (recommend.getForwardCode() != null) {
                    // forwardCode must be a decimal integer here; Integer.parseInt throws
                    // otherwise, and only ids above 0 open goods details.
                    int goodsId = Integer.parseInt(recommend.getForwardCode());
                    if (goodsId > 0) {
                        AppRouterService.goodsGetItemDetail(act, "", goodsId, null, null);
                    }
                }
                break;
            case "5":
                // forwardCode is sent unchanged as the mock game id.
                getMokao(recommend.getForwardCode());
                break;
            case "6":
                // Opens the memory screen directly, with no login check here.
                MemoryMainActivity.startInstanceActivity(act);
                break;
            default:
                break;

        }
    }

    @Override
    public void goodsJump(BaseActivity act, String goodsStr) {
        Goods goods = GsonUtils.fromJson(goodsStr, Goods.class);
        if (goods == null) {
            ToastUtils.showShort("商品详情有误");
            return;
        }
        ShopTools tools = new ShopTools(act);

        // Unknown types fall to default, which opens the order detail when an order number exists
        // and the order list otherwise.
        switch (goods.getType()) {
            case 2:
            case 3:
                // Types 2 and 3 fetch a detail through ShopTools, passing true as the second
                // argument.
                tools.getCampOrSmallCourseDetail(goods, true);
                break;
            case 5:
            case 6:
                // Types 5 and 6 both return to the main screen with tab 0 and sub-page 0; type 8
                // uses sub-page 1.
                AppRouterService.openMain(act, 0, 0);
                break;
            case 7:
                // The topic tree is opened with the goods name as title and the gtp id converted
                // to text.
                TopicTreeActivity.startInstanceActivity(act, goods.getGoodsName(), goods.getGtpId() + "");
                break;
            case 8:
                AppRouterService.openMain(act, 0, 1);
                break;
            case 9:

                // A null plan id is passed, so the check is made by course package alone.
                AppRouterService.checkCoursePackageByPlanDetail(act, "", goods.getCoursePackageId(), null);
                break;
            default:
                if (!TextUtils.isEmpty(goods.getOrderNumber())) {
                    tools.getOrderDetailByNumber(goods.getOrderNumber(), OrderDetailActivity.typeDone, false);
                } else {
                    MyOrderActivity.startInstanceActivity(act);
                }
                break;

        }
    }


    private void getMokao(String gameId) {
        // Cancelling the previous call makes its onFailure run with a cancelled call, which
        // returns quietly.
        if (getmock != null) {
            getmock.cancel();
        }

        final JSONObject jsonObject = new JSONObject();
        // The user id is added only when logged in, so guests can still fetch the game by id.
        if (MyApplication.getMyApplication().checkIsLogin()) {
            jsonObject.put("ruserId", UserRouterService.getUserId());
        }
        jsonObject.put("gameId", gameId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getmock = RestClient.getGameApi().getMockGame(body);
        getmock.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse info = response.body();
                    if (info != null) {
                        if (info.getCode() != 0) {
                            ResponseDeal.dealResponse(info);
                        } else {
                            MokaoBean mokaoBean = JSON.parseObject(info.getData(), MokaoBean.class);
                            if (mokaoBean != null) {
                                // Inside the show window, e.g. currentTime 100 and showEndDay 200,
                                // the game opens; at or past the end the record page opens
                                // instead.
                                if (mokaoBean.getCurrentTime() < mokaoBean.getShowEndDay()) {
                                    // Game status 1 opens the description page with the home-entry
                                    // flag set; any other status opens the game page.
                                    if (mokaoBean.getGameStatus() == 1) {
                                        mokaoBean.setHomeEnterDesc(true);
                                        ARouter.getInstance().build("/MOCK/MOCK_DESC_ACT_MAP").withString("mokaoBean", GsonUtils.toJson(mokaoBean)).navigation();
                                    } else {
                                        ARouter.getInstance().build("/MOCK/MOCK_GAME_ACT_MAP").withString("mokaoBean", GsonUtils.toJson(mokaoBean)).navigation();
                                    }
                                } else {
                                    // The record page opens flagged as not entered from main and
                                    // with no current mock game.
                                    ARouter.getInstance().build("/MOCK/MOCK_RECORD_ACT_MAP").withBoolean("mainEnter", false).withBoolean("hasMockGame", false).navigation();
                                }
                            } else {
                                // A code 0 response whose data does not parse gives a retry toast.
                                MyApplication.getMyApplication().toast("获取数据异常，请稍后重试", Toast.LENGTH_SHORT);
                            }
                        }

                    }

                } else {
                    ResponseDeal.dealHttpResponse("getMokao", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Cancelled calls come from a newer getMokao request and end silently.
                if (call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }


    @Override
    public void openMain(Context context, int index) {
        // Every live activity other than MainActivity is finished; if no MainActivity is alive,
        // all others still close and nothing new is opened.
        List<WeakReference<BaseActivity>> list = AppRouterService.getRouterApplication().getLiveActs();
        if (list != null) {
            for (WeakReference<BaseActivity> ref : list) {
                if (ref == null || ref.get() == null || ref.get().isFinishing() || ref.get().isDestroyed()) {
                    continue;
                }
                // The main screen switches to the given tab and refreshes the user's info.
                if (ref.get() instanceof MainActivity) {
                    ((MainActivity) ref.get()).showIndex(index);
                    // 需要刷新会员头像
                    ((MainActivity) ref.get()).getMyInfo();
                } else {
                    // Finishing each non-main activity leaves the main screen on top.
                    ref.get().finish();
                }
            }
        }
    }

    @Override
    public void openMain(Context context, int index, int typeIndex) {
        List<WeakReference<BaseActivity>> list = AppRouterService.getRouterApplication().getLiveActs();
        if (list != null) {
            for (WeakReference<BaseActivity> ref : list) {
                if (ref == null || ref.get() == null || ref.get().isFinishing() || ref.get().isDestroyed()) {
                    continue;
                }
                // Same sweep as openMain(context, index), then also selects the sub-page typeIndex
                // inside the chosen tab.
                if (ref.get() instanceof MainActivity) {
                    ((MainActivity) ref.get()).showIndex(index);
                    ((MainActivity) ref.get()).getMyInfo();
                    ((MainActivity) ref.get()).toSubMainFragment(typeIndex);
                } else {
                    ref.get().finish();
                }
            }
        }
    }

    @Override
    public void updateTabbar(List<String> tabNames, List<String> normalImgs, List<String> selectedImgs) {
        // Stores the tab bar names and icon lists through AppKv.
        AppKv.updateTabbar(tabNames, normalImgs, selectedImgs);
    }

    @Override
    public void showHomeGuide(Activity act, int courseNum) {
        if (act!=null) {
            // The guide is shown only on the main screen; other activities are ignored.
            if (act instanceof MainActivity) {
                ((MainActivity) act).showGuid(courseNum);
                return;
            }
        }
    }

    @Override
    public boolean checkPermission(Activity act) {
        // Always returns true after asking PermisionUtils to verify storage permissions.
        PermisionUtils.verifyStoragePermissions(act);
        return true;
    }

    @Override
    public boolean checkSpecialPermission(Activity act) {
        // Returns whatever the special storage permission check reports.
        return PermisionUtils.verifySpecialStoragePermission(act);
    }

    @Override
    public void getHomePlanToDiary(final Context context) {
        // Guests are skipped without a message.
        if(!MyApplication.getMyApplication().checkIsLogin()){
            return;
        }
        // Only the newest request may open the diary; an earlier one still in flight is cancelled.
        if (getHomePlan != null) {
            getHomePlan.cancel();
        }
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getHomePlan = RestClient.getUserApi().getHomePlan(body);
        getHomePlan.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse info = response.body();
                    if (info != null) {
                        if (info.getCode() != 0) {
                            ResponseDeal.dealResponse(info);
                        } else {
                            // The diary opens only when data is present and the day's target is
                            // not null; otherwise nothing happens.
                            if (!TextUtils.isEmpty(info.getData())) {
                                HomeData.PlanInfoBean planInfoBean = JSON.parseObject(info.getData(), HomeData.PlanInfoBean.class);
                                if (planInfoBean != null && planInfoBean.getTheDayTarget() != null) {
                                    // The typeFashuo app opens DiaryActivity1; every other app
                                    // type opens DiaryActivity, both with the day's target.
                                    if (Config.getCurrentAppType() == Config.typeFashuo) {
                                        DiaryActivity1.startInstanceActivity(context, planInfoBean.getTheDayTarget());
                                    } else {
                                        DiaryActivity.startInstanceActivity(context, planInfoBean.getTheDayTarget());
                                    }
                                }
                            }
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getHomePlanToDiary", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });

    }

    @Override
    public void goToCommentCourse(final BaseActivity act, final int id) {
        // Guests are skipped without a message or request.
        if(!MyApplication.getMyApplication().checkIsLogin()){
            return;
        }
        // A new comment request cancels the previous one, whose onFailure then returns quietly.
        if (templateCall != null) {
            templateCall.cancel();
        }
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        templateCall = RestClient.getCourseApi().getTemplate(body);
        templateCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse info = response.body();
                    if (info != null) {
                        if (info.getCode() != 0) {
                            ResponseDeal.dealResponse(info);
                        } else {
                            CommentCourseTemplate commentCourseTemplate = JSON.parseObject(info.getData(), CommentCourseTemplate.class);
                            // A template with id 0 or less means commenting is not open, shown by
                            // a toast.
                            if (commentCourseTemplate != null && commentCourseTemplate.getId() > 0) {
                                Course bean = new Course();
                                bean.setId(id);
                                CommentCourseActivity.startInstanceActivity(act, bean, commentCourseTemplate);
                            } else {
                                MyApplication.getMyApplication().toast("当前不能评价", Toast.LENGTH_SHORT);
                            }
                        }
                    } else {
                        // A successful HTTP response with no body is only logged.
                        LogUtils.d("getTemplate result == null");
                    }

                } else {
                    ResponseDeal.dealHttpResponse("getTemplate", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    @Override
    public void toCamp(BaseActivity act, String action, int goodsId) {
        // Same call as getGoodsToCampByGoodsId.
        CompontHttpManager.toCamp(act, action, goodsId);
    }

    @Override
    public void notifyAllAppBindWxState(BaseActivity act, boolean bindState) {
        // Every live tracked activity receives the new WeChat binding state, including the caller.
        List<WeakReference<BaseActivity>> list = getRouterApplication().getLiveActs();
        for (WeakReference<BaseActivity> activity : list) {
            if (activity.get() != null && !activity.get().isFinishing() && !activity.get().isDestroyed()) {
                HashMap<String, Object> params = new HashMap<>(1);
                params.put("ACTION_NOTIFY_ALLAPP_BIND_WX_STATE", bindState);
                // The state is sent under the fixed key "ACTION_NOTIFY_ALLAPP_BIND_WX_STATE" as
                // both action and map key.
                activity.get().commonAction("ACTION_NOTIFY_ALLAPP_BIND_WX_STATE", params);
            }
        }
    }

    @Override
    public void getActivationHelp(Activity act) {
        // Creates a fresh AccountHelper for each call.
        AccountHelper helper = new AccountHelper();
        helper.getActivationHelp(act);
    }


    @Override
    public boolean requestImInit(Activity act,boolean isNeedBroadcast) {
        // Returns the application's IM init result; getCustomer treats true as ready.
        return MyApplication.getMyApplication().initIm(act,isNeedBroadcast);
    }


    @Override
    public void homeCheckHonor(Activity act) {
        // Guests are skipped; only a main-screen activity fetches honors.
        if(!UserRouterService.isUserLogin()){
            return;
        }
        if (act instanceof MainActivity) {
            ((MainActivity) act).getUserHoner();
        }
    }

    @Override
    public boolean isMockIng(Activity act, int tabIndex) {
        // Non-main activities always report false.
        if (act instanceof MainActivity) {
            return ((MainActivity) act).isMockIng(tabIndex);
        }
        return false;
    }

    @Override
    public void getAdvert(Activity act, int type) {
        // Adverts are requested only on the main screen.
        if (act instanceof MainActivity) {
            ((MainActivity) act).getAdvert(type);
        }
    }

    @Override
    public int getTopicType() {
        // Settings are stored per user in a store named after the id, e.g. user 7 uses
        // "7_app_topic_setting"; the default type is 0.
        MMKV kv = MMKV.mmkvWithID(UserRouterService.getUserId() + "_app_topic_setting");
        return kv.getInt("topic_type", 0);
    }

    @Override
    public void updateTopicType(int topicType) {
        MMKV kv = MMKV.mmkvWithID(UserRouterService.getUserId() + "_app_topic_setting");
        // Writes to the current user's store, so the value follows that user after a later switch.
        kv.putInt("topic_type", topicType);
    }

    @Override
    public void changeModeIsLaw(int questionType) {
            SubjectiveListActivity.changeModeIsLaw();
    }

    @Override
    public void getFastSubGoods(Activity act, int which, boolean isMock) {
        // Passes which and isMock unchanged to ShopTools.
        new ShopTools(act).getFastSubGoods(which,isMock);
    }

    // 主观题累计进入
    @Override
    public void setSubResultEnterCount(int countEnter) {
        // A static field, so the count is shared by every later subjective result screen.
        SubjectiveResultActivity1.countEnter = countEnter;
    }

    @Override
    public void getTopicFor(Activity act, String mData) {
        if (TextUtils.isEmpty(mData)){
            return;
        }
        // Empty data returns silently; unparseable data shows a toast asking to refresh.
        Category category = GsonUtils.fromJson(mData, Category.class);
        if(category==null){
            ToastUtils.showShort("章节信息有误，请刷新重试");
            return;
        }
        if (UserRouterService.isUserLogin()) {
            // A null or zero topic count stops with a toast instead of fetching an empty practice.
            if (category.getTopicNum() == null || category.getTopicNum() == 0) {
                ToastUtils.showShort("当前章节下题目数量为0");
                return;
            }
            // The result screen's entry count is reset to 1 before the fetch, since this is an
            // ordinary chapter practice.
            AutoCreateNet net = new AutoCreateNet(null);
            // 非智能出题、错题
            PracticeResultActivity.countEnter = 1;
            net.getPracticeTopic(act, category);
        } else {
            DialogUtil.showNoLoginDialog(act);
        }
    }

    @Override
    public void practiceToPage(Activity act, int type) {
        // Every type needs login; guests see the login dialog.
        if (!UserRouterService.isUserLogin()) {
            DialogUtil.showNoLoginDialog(act);
            return;
        }
        switch (type) {
            case 1:
                // Records click event "A0305" before opening the memory screen.
                SellaTiaCollect.$click(act, "A0305");
                MemoryMainActivity.startInstanceActivity(act);
                break;
            case 2:
                AutoCreateNet net = new AutoCreateNet(null);
                Category category = new Category();
                // Smart practice uses a fixed category id and name instead of a real chapter.
                category.setId(Category.categoryIdSmart);
                category.setName("智能出题");

                net.getPracticeTopic(act, category);
                break;
            case 3:
                // The collection screen opens with argument 3.
                CollectionActivity.startInstanceActivity(act, 3);
                break;
            default:
                break;
        }
    }

    @Override
    public int getTopicMapSize(Activity act, String localdrawStr) {
        // Empty or unparseable input counts as 0.
        if (TextUtils.isEmpty(localdrawStr)) {
            return 0;
        }
        LocalDrawTopic localDrawTopic = GsonUtils.fromJson(localdrawStr, LocalDrawTopic.class);
        if (localDrawTopic == null) {
            return 0;
        }
        // Counts the drawn topics stored for the exam id in the JSON; a null map counts as 0.
        Map<Integer, LocalDrawTopic> map =  DBManager.getInstance()
                    .queryLocalDrawTopicMapByExamId(act, localDrawTopic.getExamId());

        return map != null ?  map.size():0;
    }

    @Override
    public int getSmartPracticeSize(Activity act) {
        // A missing list counts as 0.
        List<Integer> ids = SharedPreferencesUtil.getLastDrawListId(act, "smart_practice");
        return ids==null?0:ids.size();
    }

    @Override
    public HashMap<String,Object> checkPracticeContinue(BaseActivity act, String chaptersStr) {
        // An empty string is treated as "[]", so an empty chapter list gives no category match.
        List<List<Category>> chapters = GsonUtils.fromJson(TextUtils.isEmpty(chaptersStr) ? "[]" : chaptersStr, new TypeToken<List<List<Category>>>(){
        }.getType());

        // The last drawn category id; the drawn-topic record is queried only when it is positive.
        int lastCid = DBManager.getInstance().queryLastDrawCategoryId(act);

        LocalDrawTopic localDrawTopic = null;
        if (lastCid > 0) {
            localDrawTopic = DBManager.getInstance().queryExamIdByCategory(act, lastCid);
        }
        Category lastCategory = null;

        // Searches each chapter group at two levels: the category itself and its direct children.
        for (List<Category> item : chapters) {
            boolean isFind = false;
            for (Category cc : item) {
                // A top-level match stops that group's scan at once; a child match sets the result
                // but the scan continues, so a later match in the same group replaces it.
                if (cc.getId() == lastCid) {
                    isFind = true;
                    lastCategory = cc;
                    break;
                }
                if (cc.getChildren() != null) {
                    for (Category ccc : cc.getChildren()) {
                        if (ccc.getId() == lastCid) {
                            isFind = true;
                            lastCategory = ccc;
                        }
                    }
                }
            }
            // The outer loop stops at the first group that contains a match.
            if (isFind) {
                break;
            }
        }

        // Three saved id lists, one each for chapter practice, smart practice and wrong questions.
        List<Integer> lastIds = SharedPreferencesUtil.getLastDrawListId(act, "practice");
        List<Integer> lastIds_smart_practice = SharedPreferencesUtil.getLastDrawListId(act, "smart_practice");
        List<Integer> lastIds_wrong = SharedPreferencesUtil.getLastDrawListId(act, "error");
        int paperId = 0;
        // A non-empty wrong list sets paperId to the error category; otherwise it stays 0.
        if (lastIds_wrong != null && lastIds_wrong.size() > 0) {
            paperId = Category.categoryError;
        }
        // A non-empty smart list replaces the found chapter with the smart category and re-queries
        // the drawn record with lastCid.
        if (lastIds_smart_practice != null && lastIds_smart_practice.size() > 0) {
            localDrawTopic = DBManager.getInstance().queryExamIdByCategory(act, lastCid);
            lastCategory = new Category();
            lastCategory.setId(Category.categoryIdSmart);
            lastCategory.setName("智能出题");
        }

        List<Integer> finallyLastIds = null;
        // Chapter ids win if saved, then smart ids, then wrong ids; e.g. no chapter list and smart
        // [3, 4] gives [3, 4].
        if (lastIds == null) {
            if (lastIds_smart_practice == null) {
                finallyLastIds = lastIds_wrong;
            } else {
                finallyLastIds = lastIds_smart_practice;
            }
        } else {
            finallyLastIds = lastIds;
        }

        HashMap<String,Object> params = new HashMap<>();
        // When the activity has gone the map is returned empty.
        if(act!=null && !act.isFinishing() && !act.isDestroyed()){
            params.put("localDrawTopic", GsonUtils.toJson(localDrawTopic));
            params.put("category",  GsonUtils.toJson(lastCategory));
            params.put("ids",  GsonUtils.toJson(finallyLastIds));
            params.put("paperId", paperId);
        }

        return params;
    }

    @Override
    public void practiceTopicContinue(Activity act, String categoryStr, String idsStr, int counts, int paperId) {
        // Missing category or ids stop with a toast asking the user to pick a chapter.
        if(TextUtils.isEmpty(categoryStr)||TextUtils.isEmpty(idsStr)){
            ToastUtils.showShort("进入练习数据有误，请点击具体章节进行练习");
            return;
        }

        // The ids JSON must be an integer array.
        List<Integer> finallyLastIds =GsonUtils.fromJson(idsStr, new TypeToken<List<Integer>>(){}.getType());
        Category lastCategory = GsonUtils.fromJson(categoryStr, Category.class);
        // The wrong-question path needs a category to reset, so a null one stops here with the
        // same toast.
        if (lastCategory == null && paperId == Category.categoryError) {
            ToastUtils.showShort("进入练习数据有误，请点击具体章节进行练习");
            return;
        }

        AutoCreateNet net = new AutoCreateNet(null);
        // paperId equal to the error category selects wrong-question practice; any other value
        // continues a normal practice.
        if (paperId == Category.categoryError) {
            // 错题
            lastCategory.setWrongTimes(0);
            // The category's wrong count is reset to 0 before the practice is built with the
            // requested count.
            net.autoCreateByWrong(act, lastCategory, counts);
        } else {
            // 非错题
            net.getPracticeTopicContinue(act, lastCategory, finallyLastIds, counts, paperId);
        }
    }

    @Override
    public void getAward(BaseActivity activity, String action, String honorInfoJson, String addressesJson) {
        // Both inputs are JSON; an empty or unparseable address list leaves the address null.
        DiaryData.HonorInfo info = GsonUtils.fromJson(honorInfoJson, DiaryData.HonorInfo.class);
        List<Address> addressList = GsonUtils.fromJson(addressesJson, new TypeToken<List<Address>>(){}.getType());
        Address address = null;
        // The first address in the list becomes the dialog's default.
        if(addressList!=null&&!addressList.isEmpty()){
            address = addressList.get(0);
        }
        // Closes any visible prize dialog so only one is shown at a time.
        if(mGetPrizeDialog!=null&&mGetPrizeDialog.isShowing()){
            mGetPrizeDialog.dismiss();
        }
        // 弹出领取弹框
        mGetPrizeDialog = new GetPrizeDialog(activity,info,address,action);
        mGetPrizeDialog.show();
    }

    @Override
    public void updateAwardAddress(BaseActivity activity, String action, String addressJson) {
        // Addresses arriving when no prize dialog is visible are dropped.
        if(mGetPrizeDialog==null||!mGetPrizeDialog.isShowing()){
            return;
        }
        Address address = GsonUtils.fromJson(addressJson, Address.class);
        // The new address replaces the dialog's current one while it stays open.
        mGetPrizeDialog.setAddress(address);
    }

    @Override
    public String getAliKey() {
        // Returns the fixed auth key constant, the same one getFastLoginSecretKey checks.
        String aliKey =  "YOUR_ALI_AUTH_SECRET_KEY";
        return aliKey;
    }

    @Override
    public int getPhotoDeleteCode() {
        // A fixed code exposed through the interface for photo deletion.
        return 3210;
    }

    @Override
    public int getPublishActivity_typeJingyan() {
        // Fixed publish type codes: 1 for Jingyan, 3 for Question, 2 for Xinqing.
        return 1;
    }

    @Override
    public int getPublishActivity_typeQuestion() {
        return 3;
    }

    @Override
    public int getPublishActivity_typeXinqing() {
        return 2;
    }

    @Override
    public int getShareImgActTypeCampFinish() {
        // Fixed share-image activity types: 1 Mokao, 2 MyInfoInCamp, 3 CampFinish, 4 CampMission.
        return 3;
    }

    @Override
    public int getShareImgActTypeCampMission() {
        return 4;
    }

    @Override
    public int getShareImgActTypeMokao() {
        return 1;
    }

    @Override
    public int getShareImgActTypeMyInfoInCamp() {
        return 2;
    }

    @Override
    public int getShareTypeImg() {
        // Fixed share types: 1 Post, 2 Normal, 3 Pray, 4 Img.
        return 4;
    }

    @Override
    public int getShareTypeNormal() {
        return 2;
    }

    @Override
    public int getShareTypePost() {
        return 1;
    }

    @Override
    public int getShareTypePray() {
        return 3;
    }

    @Override
    public String getWechatAppKey() {
        // The same app id string that wxLogin registers.
        return "YOUR_WECHAT_APP_ID";
    }
}
