/*
 * Hosts the app's five bottom tabs and acts as the hub for the user's session. Tab fragments live
 * in fragmentList, keyed by tab index 0 to 4. Index 0 is built in addFragment and the other four
 * are built lazily by showIndex, which then shows the selected fragment and hides the rest in one
 * transaction. When the user is logged in, onCreate and onResume start a batch of Retrofit
 * requests. Each follows the same path: an HTTP success, then body code 0, then the data JSON
 * string is parsed with fastjson or Gson, while any other code goes to ResponseDeal. The request
 * handles are static Call fields that onDestroy cancels, and annotated @CommonActions handlers let
 * other modules push results back into the tabs.
 */
package com.sellatia.fakao.activity;

import aiven.guide.view.SmartGuide;
import aiven.guide.view.clip.ViewRectClip;
import aiven.guide.view.face.IntroPanel;
import aiven.guide.view.layer.GuidView;
import aiven.guide.view.util.SmartUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.reflect.TypeToken;
import com.sellatia.Constant;
import com.sellatia.baidunetdisk.play.CoursePlayManager;
import com.sellatia.baidunetdisk.play.PlayerControlService;
import com.sellatia.base.CommonActions;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.forum.MainForumFragment;
import com.sellatia.fakao.activity.forum.PublishActivity;
import com.sellatia.fakao.activity.memory.MemoryMainActivity;
import com.sellatia.fakao.activity.message.MessageWebActivity;
import com.sellatia.fakao.dialog.NewBadgeDialog;
import com.sellatia.fakao.dialog.NewHonorDialog;
import com.sellatia.fakao.dialog.OpenClassDialog;
import com.sellatia.fakao.dialog.PrayDialog;
import com.sellatia.fakao.entry.AdvertBean;
import com.sellatia.fakao.entry.ForumUser;
import com.sellatia.fakao.entry.GlobalSetting;
import com.sellatia.fakao.entry.MainPost;
import com.sellatia.fakao.entry.MokaoBean;
import com.sellatia.fakao.entry.OpenClassInfo;
import com.sellatia.fakao.entry.UserHonerEntity;
import com.sellatia.fakao.fragment.MyInfoFragment;
import com.sellatia.fakao.fragment.forum.ForumFragment;
import com.sellatia.fakao.fragment.study.PracticeHomeFragment;
import com.sellatia.fakao.impl.AppKv;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.APKVersionCodeUtils;
import com.sellatia.fakao.util.AppUtil;
import com.sellatia.fakao.util.Config;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.FileUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.ShareUtil;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.util.SingleMediaScanner;
import com.sellatia.fakao.version.UpgradeDialog;
import com.sellatia.fakao.version.VersionEntry;
import com.sellatia.main.main.FakaoMainFragment;
import com.sellatia.main.main.MainFragment;
import com.sellatia.main.sourse.SourceFragment;
import com.sellatia.main.studydata.StudyDataFragment;
import com.sellatia.routercore.SellaTiaCollect;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.CourseRouterService;
import com.sellatia.routercore.moduleservice.SettingRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.user.util.LoginHelper;
import com.sellatia.util.record.time.TimeRecordManager;
import com.sellatia.widget.flowplay.FloatingView;
import com.taobao.sophix.SophixManager;
import com.tencent.imsdk.TIMManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.leolin.shortcutbadger.ShortcutBadger;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends com.sellatia.base.BaseActivity {
    public static final String TAG = "MainActivity";
    /**
     * Guide types passed to showGuid and onGuidViewPositionChange. Values 1 to 4 double as
     * one-based indexes into guideRes.
     */
    public static final int guidTypeHome = 1;
    public static final int guidTypePractice = 2;
    public static final int guidTypeMyInfo = 3;
    public static final int guidTypeMyInfoScore = 4;
    /**
     * At 5, this is larger than guideRes.length (4), so showGuid returns early for it without
     * showing anything.
     */
    public static final int guidTypeShop = 5;
    /**
     * The latest-version record from the most recent successful checkVersion response.
     */
    VersionEntry versionEntry;
    /**
     * True once checkVersion finds a newer server version code. setRed mirrors it onto the update
     * dot and onto MyInfoFragment.
     */
    public boolean isUpdate = false;
    /**
     * Unread message count. getMessageNum resets it to 0 before each request and sets it only when
     * the server returns non-empty data, so a failed request leaves 0.
     */
    public static int msgCount;
    /**
     * The advert dialog currently built by getAdvert. While it is showing, getAdvert returns early
     * so adverts never stack.
     */
    PrayDialog prayDialog;
    /**
     * The advert whose action startJumpAction performs. It comes either from the "advertBean"
     * launch extra or from the first entry of a getAdvert response.
     */
    AdvertBean advertBean;
    /**
     * Set to the same value as index at the end of showIndex.
     */
    int currentPosition;
    TextView[] labels;
    ImageView[] tabImgs;
    FrameLayout rootContent;
    RelativeLayout guideLayout;
    /**
     * Maps tab index to fragment. Only fragments already added to R.id.container appear here, and
     * addFragment replaces the map with one holding only index 0.
     */
    private Map<Integer, Fragment> fragmentList;
    private ImageView red;
    SingleMediaScanner singleMediaScanner;
    UpgradeDialog upgradeDialog;
    /**
     * Tab last passed to showIndex. showGuid and getUserHoner only act when this is 0 (the home
     * tab).
     */
    int index = 0;
    public static int subjectiveDay = 999;
    /**
     * Together with showGuide, records a guide request made while another tab was visible. Tapping
     * home later calls onResume on the home fragment so it can ask again.
     */
    int guideType = guidTypeHome;
    boolean showGuide = false;
    /**
     * Set from the deep link's "type" query parameter. The default is -1.
     */
    public static int childType = -1;

    public static String[] time;
    public static String[] base;
    /**
     * Post used when a share target returns through request code 1012 in onActivityResult. It is
     * static, so whichever screen set it last wins.
     */
    public static MainPost mainPost;

    /**
     * Guide overlay items repositioned by onGuidViewPositionChange. They are never assigned here,
     * so every use is null-checked.
     */
    View itemPracticeError, itemMyDetail, itemHomeForumGuid, itemMyScore, itemRecite;

    /**
     * Overlay container that commonAct fills with snapshot images. Tapping it hides it again.
     */
    LinearLayout mGuidLayout;
    /**
     * Static flags readable without an activity instance. onActivityResult sets showRecite for
     * request 1044.
     */
    public static boolean showTopic, showRecite;
    boolean showProfile;

    SmartGuide smartGuide;

    /**
     * In-flight request handles, shared statically across instances. Each new request overwrites
     * its handle, and onDestroy cancels the non-null ones. Every onFailure checks isCanceled so
     * that a cancelled call does not raise a network-failure toast.
     */
    static Call<BaseResponse> topic, getAdvert, kefuStatusCall;
    static Call<BaseResponse> getLatestVersion, userExamAndLearn;
    static Call<BaseResponse> setOpenClassRead;
    static Call<BaseResponse> globalSetting;
    static Call<BaseResponse> isAppraiseTeacher;
    static Call<BaseResponse> getMessageCount, getOpenClass;
    static Call<BaseResponse> getUser, getUserHoner, getmock;

    /**
     * Action name handed to getUserGloableLawType in getMyInfo and matched by commonGetGloble.
     * commonGetGloble also uses it as the params key that carries the status value.
     */
    private final String ACTION_APP_GET_GLOBAL_LAW = "ACTION_APP_GET_GLOBAL_LAW";
    /**
     * Local broadcast receiver registered in onCreate for five actions. Only three of them have a
     * branch, so ACTION_LOGIN_SUCCESS and ACTION_REFRESH_UNREAD_COUNT match none and are ignored.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Constant.ACTION_SELECT_REFERENCE.equals(intent.getAction())) {
                // Jumps to the home tab (index 0) on the UI thread, because showIndex touches
                // fragments and views.
                runOnUiThread(() -> showIndex(0));
            } else if (Constant.ACTION_REFRESH_MSG_COUNT.equals(intent.getAction())) {
                // Re-fetches the unread count, which is then broadcast again as
                // ACTION_MESSAGE_NUM.
                getMessageNum();
            } else if (Constant.ACTION_ACTIVATION.equals(intent.getAction())) {
                // Refreshes user info, customer-service status and law mode after an activation.
                getMyInfo();
            }
        }
    };

    /**
     * Builds the UI, then registers the broadcast receiver, which onDestroy unregisters. The
     * receiver is registered after initViews, so any broadcast that calls showIndex finds the tab
     * arrays filled.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        MyLog.d("zch", "main onCreate");
        setContentView(R.layout.activity_main);
        // A login helper is created only when nobody is logged in and no helper instance exists
        // yet. The long string argument is passed through as-is.
        if (!UserRouterService.isUserLogin() && LoginHelper.getInstance() == null) {
            LoginHelper.newInstance(this,
                    "Hr92fXhQ5G8mPZCY5AqPXQI3sLQo3DljiJF0GXMHu8kzK8ZzKVyuFuwwUvwS4rGinyUbABlCq+GkuJacJ0q4cczCXJizqL9dg8GqVGjp0B4oP5XnqE00FCz7L6Dw/A67numsGqP7XZoqKfOy7wfNwRCIplfqoE43A/0sdgLRufIQnFuLK/RbL4fI2RaLbsahnl8Dg9Scpzo3ep0hLERRRHgXUNEqAzJH9Gumz03urFzUt05yh0D8MvJuNDN22VTrCZbtmz4YkQayKrolHIjmVu83flJElUUk9jXZtV2kIghosPJFFMVyIQ==")
                    .checkLogin();
        }
        // initViews fills labels and tabImgs, which updateTabbar on the next line writes into. The
        // order of these two calls cannot change.
        initViews();
        // Tab names and remote icon URLs come from AppKv. Missing entries fall back to the
        // built-in labels and mipmaps inside updateTabbar.
        updateTabbar(labels, tabImgs, AppKv.getNormalList(), AppKv.getTouchList(), AppKv.getNameList());

        //注册广播
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constant.ACTION_SELECT_REFERENCE);
        filter.addAction(Constant.ACTION_LOGIN_SUCCESS);
        filter.addAction(Constant.ACTION_REFRESH_MSG_COUNT);
        filter.addAction(Constant.ACTION_REFRESH_UNREAD_COUNT);
        filter.addAction(Constant.ACTION_ACTIVATION);
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
        // Asks the hot-fix manager to check for and load a new patch on every creation of this
        // activity.
        SophixManager.getInstance().queryAndLoadNewPatch();

    }

    /**
     * Finds the tab views, starts the logged-in startup requests and the home fragment, checks the
     * version, and handles deep-link parameters. addFragment must run after the labels array is
     * filled, and the deep-link taps must run after addFragment, because showIndex reads
     * fragmentList.
     */
    private void initViews() {
        //tab图标
        //tab按钮
        tabImgs = new ImageView[5];
        // Array order defines tab indexes everywhere in this class: 0 home, 1 shop, 2 practice, 3
        // find, 4 my info. showIndex and onMainClick rely on this order.
        tabImgs[0] = findViewById(R.id.home);
        tabImgs[1] = findViewById(R.id.shop);
        tabImgs[2] = findViewById(R.id.practice);
        tabImgs[3] = findViewById(R.id.find);
        tabImgs[4] = findViewById(R.id.my_info);
        // Home starts selected, matching addFragment, which shows fragment 0.
        tabImgs[0].setSelected(true);

        labels = new TextView[5];
        labels[0] = findViewById(R.id.label1);
        labels[1] = findViewById(R.id.label2);
        labels[2] = findViewById(R.id.label3);
        labels[3] = findViewById(R.id.label4);
        labels[4] = findViewById(R.id.label5);

        red = findViewById(R.id.red_image);
        mGuidLayout = findViewById(R.id.guid_set_view);
        rootContent = findViewById(android.R.id.content);
        guideLayout = findViewById(R.id.guide_layout);
        // Pushes the guide layout below the status bar plus 70 dp.
        guideLayout.setPadding(0, BarUtils.getStatusBarHeight() + ConvertUtils.dp2px(70), 0, 0);
        // Everything in this block needs a user id, so it runs only when the application reports a
        // logged-in user.
        if (MyApplication.getMyApplication().checkIsLogin()) {
            // Binds the push account to the user id as a string. Both callbacks only log the
            // outcome.
            PushServiceFactory.getCloudPushService().bindAccount(String.valueOf(UserRouterService.getUserId()), new CommonCallback() {
                @Override
                public void onSuccess(String response) {
                    MyLog.d("zch", "alipush onSuccess" + response);
                }

                @Override
                public void onFailed(String errorCode, String errorMessage) {
                    MyLog.d("zch", "alipush onFailed" + errorCode + " " + errorMessage);
                }
            });

            getMessageNum();
            // Deletes the "temp" folder under the app's external Documents directory on each
            // logged-in launch.
            String dir = AppRouterService.getRouterApplication().getApplicationContext().
                    getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath() + "/temp/";
            FileUtil.delete(new File(dir));
            getGlobalSetting();
            getOpenClass();

            getUser_2();
            isAppraiseTeacher(false);

            // A positive "letterId" extra opens the notice screen for that letter. A missing extra
            // defaults to 0 and is ignored.
            int from = getIntent().getIntExtra("letterId", 0);
            if (from > 0) {
                ARouter.getInstance().build("/NOTICE/NOTICE_ACT_MAP")
                        .withInt("letterId", from)
                        .navigation();
            }
            // A launcher can pass an advert as JSON. It is parsed and its action runs immediately,
            // without showing the advert dialog.
            String data = getIntent().getStringExtra("advertBean");
            if (!TextUtils.isEmpty(data)) {
                advertBean = GsonUtils.fromJson(data, AdvertBean.class);
                if (advertBean != null) {
                    startJumpAction();
                }
            }
        }
        // Resets the launcher icon badge count to 0.
        ShortcutBadger.applyCount(this, 0);

        String[] checkMd5List = new String[5];

        checkMd5List[0] = "home_tab/tab_home_animate/tab_home_animate.json";
        checkMd5List[1] = "home_tab/tab_practice_animate/data.json";
        checkMd5List[2] = "home_tab/tab_shop_animate/data.json";
        checkMd5List[3] = "home_tab/tab_IM_animate/data.json";
        checkMd5List[4] = "home_tab/tab_myself_animate/tab_myself_animate.json";

        addFragment();

        // Passing false means an up-to-date result stays silent. Only checkVersion(true) toasts
        // "already latest" and clears the dot.
        checkVersion(false);

        // Initialises the IM SDK 2000 ms later, posted on the red dot view, so the rest of
        // onCreate finishes first.
        red.postDelayed(new Runnable() {
            @Override
            public void run() {
                MyLog.d("zch", "main verifyStoragePermissions");
                MyApplication.getMyApplication().initImNoToast(MainActivity.this);

                MyLog.d("zch", "main verifyStoragePermissions2");
            }
        }, 2000);

        singleMediaScanner = new SingleMediaScanner(this);

        //状态栏透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Runs only on API 23 (M) and later.
            setStatusBarFullTransparent(false);
        }

        // Clears the static time array on each creation so values from an earlier instance are not
        // reused.
        time = null;
        // Deep-link handling. A missing "type" or "showIndex" parameter makes trim throw inside
        // the try, which silently skips every later step in the block.
        Uri data = getIntent().getData();
        if (data != null) {
            try {
                // A numeric "type" becomes childType through setChildType.
                String type = data.getQueryParameter("type").trim();
                if (!TextUtils.isEmpty(type)) {
                    setChildType(Integer.valueOf(type));
                }

                String index = data.getQueryParameter("showIndex").trim();
                if (!TextUtils.isEmpty(index)) {
                    int showIndex = Integer.valueOf(index);
                    // Values 0 to 4 simulate a tap on the matching tab button, so its click
                    // handling runs exactly as for a user tap. Note that 1 taps shop_btn and 2
                    // taps practice_btn, following the tabImgs order. Negative values pass the
                    // check but match no case.
                    if (showIndex < 5) {
                        switch (showIndex) {
                            case 0:
                                findViewById(R.id.home_btn).callOnClick();
                                break;
                            case 1:
                                findViewById(R.id.shop_btn).callOnClick();
                                break;
                            case 2:
                                findViewById(R.id.practice_btn).callOnClick();
                                break;
                            case 3:
                                findViewById(R.id.find_btn).callOnClick();
                                break;
                            case 4:
                                findViewById(R.id.my_info_btn).callOnClick();
                                break;
                        }
                    }
                }

            } catch (Exception e) {
            }
        }


    }


    /**
     * Only clears the loading indicator. super.onNewIntent does not replace getIntent(), so the
     * new intent's extras and deep link are not processed here.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        removeLoading();
    }

    /**
     * Starts the analytics collector after any permission result, whatever the request code or
     * grant outcome.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SellaTiaCollect.init(MyApplication.getMyApplication(), Config.getCollectProjectId(), AppUtil.getChannel(this));
    }

    /**
     * Fetches an advert of the given type (3 from the shop tab, 4 from the my-info tab) and shows
     * the first one that has an image. Any earlier request is cancelled first, and the method
     * returns early when logged out or while an advert dialog is already showing.
     */
    public void getAdvert(int type) {
        if (getAdvert != null) getAdvert.cancel();
        if (!MyApplication.getMyApplication().checkIsLogin()) return;
        if (prayDialog != null && prayDialog.isShowing()) return;

        getAdvert = RestClient.getUserApi().advert(UserRouterService.getUserId(), type);

        getAdvert.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse base = response.body();
                    if (base != null) {
                        if (base.getCode() == 0) {
                            List<AdvertBean> advertBeans = JSON.parseArray(base.getData(), AdvertBean.class);
                            // Only the first list entry is used. An empty or null list shows
                            // nothing.
                            if (advertBeans != null && advertBeans.size() > 0) {
                                advertBean = advertBeans.get(0);
                                if (advertBean != null && !TextUtils.isEmpty(advertBean.getImageUrl())) {
                                    prayDialog = new PrayDialog(MainActivity.this, true, advertBean.getImageUrl());
                                    prayDialog.show();
                                    prayDialog.setOnClickImgListener(new PrayDialog.OnClickImgListener() {
                                        @Override
                                        public void onClick() {
                                            startJumpAction();
                                        }
                                    });
                                    // Dismissing the dialog, whether after a tap or not, reports
                                    // the advert id as read through setRead.
                                    prayDialog.setOnDismissListener(dialog -> setRead(advertBean.getId()));
                                }
                            }
                        } else {
                            ResponseDeal.dealResponse(base);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("listCourseGroupByTag", response.code());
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
     * Performs the advert's action according to forwardType. Appending "" turns the type into a
     * string so the cases are string labels. Types outside 1 to 6 do nothing.
     */
    private void startJumpAction() {
        if (advertBean == null) return;
        switch (advertBean.getForwardType() + "") {
            case "1"://链接
                if (!TextUtils.isEmpty(advertBean.getUrl())) {
                    MessageWebActivity.startWebActivity(this, advertBean.getUrl(), null);
                }
                break;
            case "2"://发帖
                // Forward code "200" opens the publish screen in mode 2, and any other code opens
                // it in mode 1.
                PublishActivity.startInstanceActivity(this, "200".equals(advertBean.getForwardCode()) ? 2 : 1);
                break;
            case "3"://考研课程
                if (advertBean.getClassSummary() != null) {
                    // Course summary choice by forward code: "300" takes getClassSummary().get(1),
                    // "301" takes get(3), and any other code takes get(2). The chosen summary is
                    // passed as JSON.
                    if ("300".equals(advertBean.getForwardCode())) {
                        AdvertBean.SummaryBean summaryBean = advertBean.getClassSummary().get(1);
                        if (summaryBean != null) {
                            ARouter.getInstance().build("/INNERCLASS/INNER_CLASS_ACT_MAP")
                                    .withString("summaryBean", GsonUtils.toJson(summaryBean))
                                    .navigation();
                        }
                    } else if ("301".equals(advertBean.getForwardCode())) {
                        AdvertBean.SummaryBean summaryBean = advertBean.getClassSummary().get(3);
                        if (summaryBean != null) {
                            ARouter.getInstance().build("/INNERCLASS/INNER_CLASS_ACT_MAP")
                                    .withString("summaryBean", GsonUtils.toJson(summaryBean))
                                    .navigation();
                        }
                    } else {
                        AdvertBean.SummaryBean summaryBean = advertBean.getClassSummary().get(2);
                        if (summaryBean != null) {
                            ARouter.getInstance().build("/INNERCLASS/INNER_CLASS_ACT_MAP")
                                    .withString("summaryBean", GsonUtils.toJson(summaryBean))
                                    .navigation();
                        }
                    }
                }
                break;
            case "4"://考研资料
                if (advertBean.getForwardCode() != null) {
                    // The forward code is the goods id. Only positive ids open the goods detail
                    // screen.
                    int id = Integer.parseInt(advertBean.getForwardCode());
                    if (id > 0) {
                        AppRouterService.goodsGetItemDetail(this, "", id, null, null);
                    }
                }
                break;
            case "5"://游戏
                // For games, the forward code is the game id sent to getMokao.
                getMokao(advertBean.getForwardCode());
                break;
            case "6"://记忆
                MemoryMainActivity.startInstanceActivity(this);
                break;
        }
    }

    /**
     * Loads a mock game and routes by its dates. Before showEndDay, status 1 opens the description
     * screen and any other status opens the game screen. From showEndDay on, it opens the record
     * screen. The loading indicator is shown here and removed in onResponse, or in onFailure for
     * calls that were not cancelled.
     */
    private void getMokao(String gameId) {
        addLoading();
        if (getmock != null) getmock.cancel();

        // ruserId is added only when logged in, so a logged-out request carries gameId alone.
        JSONObject info = new JSONObject();
        if (MyApplication.getMyApplication().checkIsLogin()) {
            info.put("ruserId", UserRouterService.getUserId());
        }
        info.put("gameId", gameId);
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, info.toJSONString());

        getmock = RestClient.getGameApi().getMockGame(body);

        getmock.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading();
                if (response.isSuccessful()) {
                    BaseResponse base = response.body();
                    if (base != null) {
                        if (base.getCode() == 0) {
                            MokaoBean mokaoBean = JSON.parseObject(base.getData(), MokaoBean.class);
                            if (mokaoBean != null) {
                                // Example: currentTime 150 with showEndDay 200 opens the game or
                                // description screen. currentTime 200 fails the strict comparison
                                // and opens the record screen.
                                if (mokaoBean.getCurrentTime() < mokaoBean.getShowEndDay()) {
                                    if (mokaoBean.getGameStatus() == 1) {
                                        // Marks the game as entered from home before serialising
                                        // it for the description screen.
                                        mokaoBean.setHomeEnterDesc(true);
                                        ARouter.getInstance().build("/MOCK/MOCK_DESC_ACT_MAP")
                                                .withString("mokaoBean", GsonUtils.toJson(mokaoBean))
                                                .navigation();
                                    } else {
                                        ARouter.getInstance().build("/MOCK/MOCK_GAME_ACT_MAP")
                                                .withString("mokaoBean", GsonUtils.toJson(mokaoBean))
                                                .navigation();
                                    }
                                } else {
                                    // Record screen with both flags false, meaning entry was not
                                    // from the main page and no mock game is running.
                                    ARouter.getInstance().build("/MOCK/MOCK_RECORD_ACT_MAP")
                                            .withBoolean("mainEnter", false)
                                            .withBoolean("hasMockGame", false)
                                            .navigation();
                                }
                            } else {
                                MyApplication.getMyApplication().toast("获取数据异常，请稍后重试", Toast.LENGTH_SHORT);
                            }
                        } else {
                            ResponseDeal.dealResponse(base);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getMokao", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) return;
                t.printStackTrace();
                removeLoading();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Fire-and-forget report that an advert has been seen. The advert id is sent under the
     * "gameId" key with the user id. Only a non-zero body code is handled, and HTTP errors are
     * dropped without notice.
     */
    public void setRead(int id) {
        JSONObject info = new JSONObject();
        info.put("ruserId", UserRouterService.getUserId());
        info.put("gameId", id);
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, info.toJSONString());

        RestClient.getUserApi().setGameRead(body).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse base = response.body();
                    if (base != null) {
                        if (base.getCode() != 0) {
                            ResponseDeal.dealResponse(base);
                        }
                    }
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
     * Runs on every return to this screen, so each resume refreshes user info through getMyInfo.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // A logged-in user with no reference choice is sent to the first-setup screen. App type 1
        // uses one route and any other type uses the other.
        if (UserRouterService.isUserLogin() && !UserRouterService.hasReference()) {
            if (AppRouterService.getCurAppType() == 1) {
                ARouter.getInstance().build("/MAIN/FIRST_ACT_MAP").navigation();
            } else {
                ARouter.getInstance().build("/MAIN/FIRST_KAOYAN_ACT_MAP").navigation();
            }
        }

        // While a course is playing, the floating small player window is refreshed.
        if (AppRouterService.getRouterApplication().getPlaying()) {
            CoursePlayManager.getInstance().refreshSmallPlayWindow();
        }
        getMyInfo();
        MyLog.d("zch", "main onResume");
        // Reapplies the locally stored night mode, which getGlobalSetting may have changed from
        // server settings.
        AppCompatDelegate.setDefaultNightMode(SharedPreferencesUtil.isNightMode(this) ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
    }

    @Override
    protected void onStart() {
        MyLog.d("zch", "main onStart");
        super.onStart();
    }

    @Override
    protected void onPause() {
        MyLog.d("zch", "main onPause");
        super.onPause();
    }

    @Override
    protected void onStop() {
        MyLog.d("zch", "main onStop");
        super.onStop();
    }

    @Override
    protected void onRestart() {
        MyLog.d("zch", "main onRestart");
        super.onRestart();
    }

    @Override
    public void onLowMemory() {
        MyLog.d("zch", "main onLowMemory");
        super.onLowMemory();
    }

    /**
     * Indexed by the guide type passed to showGuid minus one.
     */
    int[] guideRes = new int[]{R.drawable.ic_guide_main_plan_card_1, R.drawable.ic_guide_main_plan_card_2,
            R.drawable.ic_guide_main_plan_card_3, R.drawable.ic_guide_main_plan_card_4};

    /**
     * Bottom-tab click handler. Each tap sends an analytics click code, then switches tabs through
     * showIndex, which sets index before the checks below run.
     */
    public void onMainClick(View v) {
        switch (v.getId()) {
            case R.id.home_btn://首页
                SellaTiaCollect.$click(this, "A");
                showIndex(0);
                // Replays a guide that was requested while another tab was visible. It calls
                // onResume on the home fragment, then clears the pending flag.
                if (index == 0 && showGuide) {//首页高亮显示
                    fragmentList.get(0).onResume();
                    showGuide = false;
                }
                break;
            case R.id.practice_btn://练习
                SellaTiaCollect.$click(this, "B");
                showIndex(2);
                break;
            case R.id.shop_btn:
                SellaTiaCollect.$click(this, "C");
                showIndex(1);
                // The shop tab also asks for type-3 adverts. The my-info tab below asks for type-4
                // adverts.
                getAdvert(3);
                break;
            case R.id.my_info_btn://我的

                SellaTiaCollect.$click(this, "F");
                showIndex(4);
                getAdvert(4);
                break;
            case R.id.find_btn://发现
                SellaTiaCollect.$click(this, "D");
                showIndex(3);
                break;
        }
    }

    /**
     * Unregisters the receiver and cancels pending calls before super.onDestroy, so late callbacks
     * do not run against a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        if (getMessageCount != null) getMessageCount.cancel();
        if (userExamAndLearn != null) userExamAndLearn.cancel();
        if (kefuStatusCall != null) kefuStatusCall.cancel();
        if (getLatestVersion != null) getLatestVersion.cancel();
        if (globalSetting != null) globalSetting.cancel();
        if (isAppraiseTeacher != null) isAppraiseTeacher.cancel();
        if (getUser != null) getUser.cancel();
        if (getAdvert != null) getAdvert.cancel();
        if (getOpenClass != null) getOpenClass.cancel();
        if (getUserHoner != null) getUserHoner.cancel();
        if (getmock != null) getmock.cancel();
        if (singleMediaScanner != null) {
            singleMediaScanner.disConnect();
        }

        super.onDestroy();
    }

    /**
     * Results other than RESULT_OK are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) return;

        // Request 1012 returns a group id under "id". The static mainPost is shared to it, and
        // nothing happens when mainPost is null.
        if (requestCode == 1012) {
            String id = data.getStringExtra("id");
            if (mainPost != null) {
                ShareUtil.shareBbs2Group(this, id, mainPost);
            }

        } else if (requestCode == 1044) {
            // Request 1044 sets the static recite flag before switching to tab 1, so that flag is
            // already set when tab 1 is shown.
            setShowRecite(true);
            showIndex(1);
        }
    }


    /**
     * Switches to tab i. A fragment is built only the first time a tab is opened. Tab 0 has no
     * case because addFragment always supplies it. Example: the first showIndex(3) creates the
     * forum instance, stores it under 3, and adds it to the container. The loop then shows 3 and
     * hides 0.
     */
    public void showIndex(int i) {
        index = i;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = fragmentList.get(i);
        if (fragment == null) {//上次没有加载过相应页面

            switch (i) {
                case 1://资源
                    fragment = new SourceFragment();
                    fragmentList.put(i, fragment);
                    break;
                case 0://主页
                    break;
                case 2://练习
                    // App type 1 uses the study-data page for tab 2, and other types use the
                    // practice home page.
                    if (AppRouterService.getCurAppType() == 1) {
                        fragment = new StudyDataFragment();
                    } else {
                        fragment = new PracticeHomeFragment();
                    }
                    fragmentList.put(i, fragment);
                    break;
                case 3://发现
                    // The forum tab takes MainForumFragment.getInstance() rather than a new
                    // object.
                    fragment = MainForumFragment.getInstance();
                    fragmentList.put(i, fragment);
                    break;
                case 4://个人中心
                    fragment = new MyInfoFragment();
                    fragmentList.put(i, fragment);
                    break;
            }
            // Every tab fragment is added with the same tag, "fragment1", so lookups by tag cannot
            // tell them apart.
            transaction.add(R.id.container, fragment, "fragment1");
        } else {
            // Reopening tab 2 refreshes a study-data page. A practice page is left as it was.
            if (i == 2) {
                if (fragment instanceof StudyDataFragment) {
                    ((StudyDataFragment) fragment).refresh();
                }
            }
        }
        // Only fragments already in the map are shown or hidden, which is why lazy creation must
        // store each new fragment in the map before this loop runs.
        for (int position : fragmentList.keySet()) {

            Fragment baseFragment = fragmentList.get(position);
            if (position == i) {
                transaction.show(baseFragment);
            } else {
                transaction.hide(baseFragment);
            }
        }
        // commitAllowingStateLoss lets this run after state is saved, as can happen from
        // broadcasts or onRestoreInstanceState, without throwing.
        transaction.commitAllowingStateLoss();
        // Both loops assume exactly five tab views, as created in initViews.
        for (int j = 0; j < 5; j++) {
            if (j == i) {
                tabImgs[j].setSelected(true);//tab图片
            } else {
                tabImgs[j].setSelected(false);//tab图片
            }

        }

        for (int j = 0; j < 5; j++) {//tab文字
            if (j == i) {
                labels[j].setTextColor(getResources().getColor(R.color.text_blue));
            } else {
                labels[j].setTextColor(getResources().getColor(R.color.gray666));

            }
        }

        currentPosition = i;

    }

    public static void setChildType(int _childType) {
        childType = _childType;
    }

    public void setShowTopic(boolean _showTopic) {
        showTopic = _showTopic;
    }

    public boolean isShowTopic() {
        return showTopic;
    }

    public static void setShowRecite(boolean _showRecite) {
        showRecite = _showRecite;
    }

    public static boolean isShowRecite() {
        return showRecite;
    }

    /**
     * Creates the map with only the home fragment and adds it visible. App type Config.typeFashuo
     * uses MainFragment and any other type uses FakaoMainFragment. It uses commit() rather than
     * commitAllowingStateLoss, so it must run before state is saved, as it does when called from
     * onCreate.
     */
    private void addFragment() {
        fragmentList = new HashMap<>();
        Fragment fragment1 = AppRouterService.getCurAppType() == Config.typeFashuo ? new MainFragment() : new FakaoMainFragment();
        fragmentList.put(0, fragment1);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : fragmentList.values()) {
            if (fragment instanceof FakaoMainFragment || fragment instanceof MainFragment) {
                transaction.add(R.id.container, fragment, "fragment1").show(fragment);
            } else {
                transaction.add(R.id.container, fragment, "fragment1").hide(fragment);
            }
        }
        // Tab label colours are set here as well, with tab 0 in blue to match the selected home
        // icon.
        transaction.commit();

        for (int i = 0; i < 5; i++) {//tab文字
            if (i == 0) {
                labels[i].setTextColor(getResources().getColor(R.color.text_blue));
            } else {
                labels[i].setTextColor(getResources().getColor(R.color.gray666));

            }
        }
    }

    /**
     * Forwards a sub-page index to the home fragment. This does nothing when home is a
     * MainFragment.
     */
    public void toSubMainFragment(int show) {
        for (Fragment fragment : fragmentList.values()) {
            if (fragment != null && fragment instanceof FakaoMainFragment) {
                ((FakaoMainFragment) fragment).scrollSubFragment(show);
            }
        }

    }


    /**
     * Mock-exam menu flags set by getUserHoner. isMockIng(1) reads the first flag, and any other
     * type reads the second.
     */
    boolean isMockIng1 = false, isMockIng2 = false;

    /**
     * Ids of badges and honours already shown during this activity's life, so the same id is not
     * shown twice. Badge and honour ids share one list.
     */
    List<Integer> honorShowList = new ArrayList<>();

    public void setUpdate(boolean update) {
        isUpdate = update;
        setRed();
    }

    /**
     * Syncs the update dot and MyInfoFragment with isUpdate. Both targets are null-checked because
     * this can run before initViews.
     */
    public void setRed() {
        if (red != null) {
            if (isUpdate) {
                red.setVisibility(View.VISIBLE);
            } else {
                red.setVisibility(View.GONE);
            }
        }
        if (fragmentList != null) {
            for (Fragment fragment : fragmentList.values()) {
                if (fragment instanceof MyInfoFragment) {
                    ((MyInfoFragment) fragment).setRed(isUpdate);
                }
            }
        }

    }

    public boolean isMockIng(int type) {
        return type == 1 ? isMockIng1 : isMockIng2;
    }

    /**
     * Fetches the user's badges, honours and mock-exam window. The mock flags are cleared first,
     * so a failed request leaves both flags false.
     */
    public void getUserHoner() {
        if (getUserHoner != null) getUserHoner.cancel();
        isMockIng1 = false;//是否显示模考弹框
        isMockIng2 = false;
        getUserHoner = RestClient.getUserApi().getUserHoner(UserRouterService.getUserId(), AppRouterService.getCurAppType());
        getUserHoner.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse base = response.body();
                    if (base != null) {
                        if (base.getCode() == 0) {
                            if (!TextUtils.isEmpty(base.getData())) {
                                UserHonerEntity userHonerEntity = JSON.parseObject(base.getData(), UserHonerEntity.class);
                                if (userHonerEntity != null) {
                                    // New badge and honour dialogs appear only while the home tab
                                    // is selected. On other tabs they are skipped and can appear
                                    // on a later call.
                                    if (index == 0 && userHonerEntity != null) {//首页展示
                                        if (userHonerEntity.getBadge() != null && !honorShowList.contains(userHonerEntity.getBadge().getId())) {
                                            NewBadgeDialog badgeDialog = new NewBadgeDialog(MainActivity.this, userHonerEntity.getBadge());
                                            badgeDialog.show();
                                            honorShowList.add(userHonerEntity.getBadge().getId());
                                        }
                                        if (userHonerEntity.getHonor() != null && !honorShowList.contains(userHonerEntity.getHonor().getId())) {
                                            NewHonorDialog honorDialog = new NewHonorDialog(MainActivity.this, userHonerEntity.getHonor());
                                            honorDialog.show();
                                            honorShowList.add(userHonerEntity.getHonor().getId());
                                        }

                                    }

                                    if (userHonerEntity != null && userHonerEntity.getGameShow() != null) {//模考菜单显示
                                        // The window includes the begin day and excludes the end
                                        // day. Example: begin 100, end 200, current 150 and mock
                                        // type 3 set isMockIng2 to true and isMockIng1 to false.
                                        // Types other than 1 and 3 leave both flags false.
                                        if (base.getCurrent() >= userHonerEntity.getGameShow().getShowBeginDay() && base.getCurrent() < userHonerEntity.getGameShow().getShowEndDay()) {
                                            isMockIng1 = userHonerEntity.getGameShow().getMockType() == 1;
                                            isMockIng2 = userHonerEntity.getGameShow().getMockType() == 3;
                                        }
                                    }

                                }

                            }
                            // The raw data is cached as home data on every code-0 response,
                            // including empty data.
                            SharedPreferencesUtil.saveHomeData(MainActivity.this, base.getData());
                        } else {
                            ResponseDeal.dealResponse(base);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("listCourseGroupByTag", response.code());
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
     * Time of the last back press that showed the exit toast. onBackPressed compares against it.
     */
    long times;

    /**
     * Refreshes per-user state. Nothing runs when logged out. It sends three independent requests:
     * exam-and-learn info, the customer-service id list, and the law-type status. The law-type
     * answer arrives through commonGetGloble.
     */
    public void getMyInfo() {
        if (!UserRouterService.isUserLogin()) return;
        JSONObject info = new JSONObject();
        info.put("ruserId", UserRouterService.getUserId());
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, info.toJSONString());

        // Not cancelled before reassignment, so overlapping resumes can leave more than one
        // exam-and-learn call running.
        userExamAndLearn = RestClient.getUserApi().userExamAndLearn(body);
        userExamAndLearn.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading();
                if (response.isSuccessful()) {
                    BaseResponse base = response.body();
                    if (base != null) {
                        if (base.getCode() == 0) {
                            UserRouterService.updateUserInfoExceptToken(base.getData());
                            // Only MyInfoFragment instances that are attached are refreshed with
                            // the updated user info.
                            for (Fragment fragment : fragmentList.values()) {
                                if (fragment instanceof MyInfoFragment && fragment.isAdded()) {
                                    ((MyInfoFragment) fragment).refreshData();
                                }
                            }
                        } else {
                            ResponseDeal.dealResponse(base);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("userExamAndLearn", response.code());

                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                t.printStackTrace();
                if (call.isCanceled()) return;
                removeLoading();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });

        // 全部客服接口
        JSONObject info1 = new JSONObject();
        // The customer-service list request sends an empty JSON object.
        MediaType mediaType1 = MediaType.parse("application/json; charset=utf-8");
        RequestBody body1 = RequestBody.create(mediaType1, info1.toJSONString());

        kefuStatusCall = RestClient.getFaqApi().getALLCustomer(body1);
        kefuStatusCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(TAG, "Status Code = " + response.code());
                if (response.isSuccessful()) {
                    BaseResponse base = response.body();
                    if (base != null) {
                        if (base.getCode() == 0) {
                            List<String> kefuList = JSON.parseArray(base.getData(), String.class);
                            // A null parse is treated as an empty list, which marks the user as
                            // not customer service.
                            if (kefuList == null) kefuList = new ArrayList<>(0);
                            UserRouterService.updateKefu(kefuList.contains(UserRouterService.getUserIdentifier()));
                        } else {
                            ResponseDeal.dealResponse(base);
                        }

                    }
                } else {
                    ResponseDeal.dealHttpResponse("getKefuNumber", response.code());

                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) return;
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });

        // Asks the user module for the law-type status. The reply is delivered to commonGetGloble
        // through ACTION_APP_GET_GLOBAL_LAW.
        UserRouterService.getUserGloableLawType(this, ACTION_APP_GET_GLOBAL_LAW, UserRouterService.getUserId());

    }

    /**
     * Compares the server's latest version code (request type 2) with the installed one. Example:
     * server 120 against installed 118 replaces any open upgrade dialog, shows a new one and turns
     * on the update dot. When customer is true and no update exists, the dot is cleared and
     * "already latest" is toasted.
     */
    public void checkVersion(boolean customer) {
        addLoading();
        JSONObject info = new JSONObject();
        info.put("type", 2);
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, info.toJSONString());

        getLatestVersion = RestClient.getUserApi().getLatestVersion(body);
        getLatestVersion.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading();
                if (response.isSuccessful()) {
                    BaseResponse base = response.body();
                    if (base != null) {
                        if (base.getCode() == 0) {
                            versionEntry = JSON.toJavaObject(JSON.parseObject(base.getData()), VersionEntry.class);
                            // Stops before building a dialog if the activity is finishing or
                            // destroyed, or if parsing gave no version record.
                            if (isDestroyed() || isFinishing() || versionEntry == null) return;
                            int ver = APKVersionCodeUtils.getVersionCode(MainActivity.this);
                            if (versionEntry.getVersionCode() > ver) {
                                if (upgradeDialog != null && upgradeDialog.isShowing()) {
                                    upgradeDialog.dismiss();
                                    upgradeDialog = null;
                                }
                                upgradeDialog = new UpgradeDialog(MainActivity.this, versionEntry, versionEntry.getIsForce(), new UpgradeDialog.OnClickListener() {

                                    // Returns true only when type is 0 and the upgrade is not
                                    // forced. For a forced upgrade, every type returns false.
                                    @Override
                                    public boolean onClick(int type, boolean forceUpg) {
                                        boolean result = false;
                                        if (type == 0) {
                                            if (!forceUpg) {
                                                result = true;
                                            }

                                        }
                                        return result;
                                    }
                                });
                                upgradeDialog.show();
                                setUpdate(true);
                            } else {
                                if (customer) {
                                    setUpdate(false);
                                    MyApplication.getMyApplication().toast("当前已是最新版本", Toast.LENGTH_SHORT);
                                }
                            }
                        } else {
                            ResponseDeal.dealResponse(base);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("userExamAndLearn", response.code());

                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) return;
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
                removeLoading();
            }
        });
    }

    /**
     * Copies the server's per-user settings into local preferences. A value of 0 means unset and
     * leaves the local preference as it was. Several modes are stored as the server value minus
     * one.
     */
    private void getGlobalSetting() {

        JSONObject info = new JSONObject();
        info.put("ruserId", UserRouterService.getUserId());

        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, info.toJSONString());
        globalSetting = RestClient.getUserApi().getGlobalSetting(body);

        globalSetting.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {

                removeLoading();
                if (response.isSuccessful()) {
                    BaseResponse base = response.body();
                    if (base != null) {
                        if (base.getCode() == 0) {
                            GlobalSetting setting = JSON.parseObject(base.getData(), GlobalSetting.class);
                            if (setting != null) {
                                // Night mode 2 means on, and any other positive value means off.
                                // It is saved and applied immediately.
                                if (setting.getModeNight() > 0) {
                                    SharedPreferencesUtil.setNightMode(MainActivity.this, setting.getModeNight() == 2);
                                    AppCompatDelegate.setDefaultNightMode(setting.getModeNight() == 2 ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
                                }
                                if (setting.getModeFontSize() > 0) {

                                    // Font size 1 is stored as 0, 2 as 1, and so on.
                                    SharedPreferencesUtil.setTextSize(MainActivity.this, setting.getModeFontSize() - 1);
                                }
                                if (setting.getModeDownloadTopic() > 0) {
                                    SharedPreferencesUtil.saveTopicExportMode(MainActivity.this, setting.getModeDownloadTopic() - 1);
                                }
                                if (setting.getModeDownloadNote() > 0) {
                                    SharedPreferencesUtil.saveNoteExportMode(MainActivity.this, setting.getModeDownloadNote() - 1);
                                }
                                if (setting.getModeSeeAnswer() > 0) {
                                    SharedPreferencesUtil.saveAutoCheckAnswer(MainActivity.this, setting.getModeSeeAnswer() == 1);
                                }

                                // Values 1 to 3 map through nums to 10, 20 and 40 questions.
                                // Example: 2 gives nums[1] = 20.
                                if (setting.getModeDrawTopicNum() > 0 && setting.getModeDrawTopicNum() < 4) {
                                    int[] nums = new int[]{10, 20, 40, 5};
                                    SharedPreferencesUtil.saveTopicNum(MainActivity.this, nums[setting.getModeDrawTopicNum() - 1]);
                                }
                                if (setting.getModeAutoPage() > 0) {
                                    SharedPreferencesUtil.saveAutoPage(MainActivity.this, setting.getModeAutoPage() == 1);
                                }
                                if (setting.getModeRemoveWrong() > 0) {
                                    SharedPreferencesUtil.saveAutoRemoveError(MainActivity.this, setting.getModeRemoveWrong() == 1);
                                }
                                if (setting.getModeStudy() > 0) {
                                    SharedPreferencesUtil.saveStudyMode(MainActivity.this, setting.getModeStudy() - 1);
                                }
                                if (setting.getModeSpeed() > 0) {
                                    SharedPreferencesUtil.saveSpeedMode(MainActivity.this, setting.getModeSpeed());
                                }

                                // Playback settings are passed to the course module whenever a
                                // setting object is parsed, with no check for zero.
                                CourseRouterService.updatePlaySetting(setting.getModePlanWay(), setting.getModeAutoPlay(),
                                        setting.getModeAutoPlayNext(), setting.getModeCancelWithWindow());
                            }
                        } else {
                            ResponseDeal.dealResponse(base);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("listExam", response.code());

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
     * Fetches open-class notices and, when the list is non-empty, hands it to showOpenClassDialog.
     */
    private void getOpenClass() {

        getOpenClass = RestClient.getUserApi().getOpenClass(UserRouterService.getUserId());

        getOpenClass.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse base = response.body();
                    if (base != null) {
                        if (base.getCode() == 0) {
                            List<OpenClassInfo> openClassInfos = GsonUtils.fromJson(base.getData(), new TypeToken<List<OpenClassInfo>>() {
                            }.getType());
                            if (openClassInfos != null && openClassInfos.size() > 0) {
                                showOpenClassDialog(openClassInfos);
                            }
                        } else {
                            ResponseDeal.dealResponse(base);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getOpenClass", response.code());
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
     * Shows at most one dialog: the first notice that is non-null, has an id and is unread.
     */
    private void showOpenClassDialog(List<OpenClassInfo> openClassInfos) {
        for (OpenClassInfo openClassInfo : openClassInfos) {
            if (openClassInfo != null && openClassInfo.getId() != null && !openClassInfo.isHasRead()) {
                OpenClassDialog dialog = new OpenClassDialog(this, openClassInfo, new OpenClassDialog.OnClickListener() {
                    @Override
                    public void onClick(int type) {
                        if (type == 1) {
                            ARouter.getInstance().build("/USER/CLASSES_ACT_MAP")
                                    .withInt("showBatchId", openClassInfo.getBatchId())
                                    .navigation();
                        }

                    }
                });
                // On dismiss, the notice is marked read and the list is fetched again, so any
                // remaining unread notice is offered next.
                dialog.setOnDismissListener(dialog1 -> {
                    setOpenClassRead(openClassInfo.getId());
                    getOpenClass();
                });
                dialog.show();
                // The break stops after the first unread notice, so dialogs appear one at a time.
                break;
            }
        }
    }

    private void setOpenClassRead(long id) {
        setOpenClassRead = RestClient.getUserApi().setOpenClassRead(String.valueOf(id));
        setOpenClassRead.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse base = response.body();
                    if (base != null) {
                        if (base.getCode() != 0) {
                            ResponseDeal.dealResponse(base);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getOpenClass", response.code());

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
     * Asks whether the user should appraise a teacher. When need is true, a loading indicator, a
     * success message and error codes are shown. Otherwise the check runs silently.
     */
    public void isAppraiseTeacher(boolean need) {
        if (need) addLoading();
        JSONObject info = new JSONObject();
        info.put("ruserId", UserRouterService.getUserId());

        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, info.toJSONString());
        isAppraiseTeacher = RestClient.getUserApi().isAppraiseTeacher(body);

        isAppraiseTeacher.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {

                removeLoading();
                if (response.isSuccessful()) {
                    BaseResponse base = response.body();
                    if (base != null) {
                        if (base.getCode() == 0) {
                            // Null data, or anything other than "false" (any case), counts as
                            // already done. Example: "FALSE" opens the appraisal screen, while
                            // "true" or null does not.
                            boolean isOK = base.getData() == null || !base.getData().equalsIgnoreCase("false");
                            if (isOK) {
                                if (need) {
                                    MyApplication.getMyApplication().toast(base.getMsg(), Toast.LENGTH_SHORT);
                                }

                            } else {
                                // The appraisal screen starts only while the activity is still
                                // alive.
                                if (!isFinishing() && !isDestroyed()) {

                                    JudgeActivity.startInstanceActivity(MainActivity.this);
                                }
                            }
                        } else {
                            if (need) {
                                ResponseDeal.dealResponse(base);
                            }
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("isAppraiseTeacher", response.code());

                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) return;
                removeLoading();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Cancels any earlier count request and resets msgCount to 0 before fetching the unread
     * message count.
     */
    public void getMessageNum() {
        if (getMessageCount != null) getMessageCount.cancel();
        msgCount = 0;
        JSONObject info = new JSONObject();
        info.put("ruserId", UserRouterService.getUserId());
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");

        RequestBody body = RequestBody.create(mediaType, info.toJSONString());
        getMessageCount = RestClient.getNewStudyApi().getMessageNum(body);
        getMessageCount.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {

                removeLoading();
                if (response.isSuccessful()) {
                    BaseResponse base = response.body();
                    if (base != null) {
                        if (base.getCode() == 0) {

                            // Non-empty data is parsed as an int, stored in msgCount and broadcast
                            // as ACTION_MESSAGE_NUM with extra "num". Empty data sends no
                            // broadcast and leaves the count at 0.
                            if (!TextUtils.isEmpty(base.getData())) {
                                int num = Integer.parseInt(base.getData());
                                Intent intent = new Intent(Constant.ACTION_MESSAGE_NUM);
                                intent.putExtra("num", num);
                                msgCount = num;
                                LocalBroadcastManager.getInstance(MainActivity.this).sendBroadcast(intent);

                            }
                        } else {

                            ResponseDeal.dealResponse(base);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getMessageNum", response.code());

                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) return;
                removeLoading();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();

            }
        });

    }

    /**
     * Loads the forum profile and stores its label on the application.
     */
    private void getUser_2() {
        JSONObject info = new JSONObject();
        // The forum user id is sent as both ruserId and userId.
        info.put("ruserId", UserRouterService.getUserInfoForumId());
        info.put("userId", UserRouterService.getUserInfoForumId());

        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, info.toJSONString());

        getUser = RestClient.getBBSApi().getUserInfo(body);
        getUser.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse base = response.body();
                    if (base != null) {
                        if (base.getCode() == 0) {

                            ForumUser forumUser = JSON.parseObject(base.getData(), ForumUser.class);
                            // A missing profile or an empty label clears the stored label to "".
                            if (forumUser != null && !TextUtils.isEmpty(forumUser.getLabelName())) {
                                MyApplication.getMyApplication().setUserLabel(forumUser.getLabelName());
                            } else {
                                MyApplication.getMyApplication().setUserLabel("");
                            }
                        } else {
                            ResponseDeal.dealResponse(base);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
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
     * Exit needs two back presses within 2000 ms. Example: presses at 0 and 1500 ms exit, while
     * presses at 0 and 2500 ms only toast twice.
     */
    @Override
    public void onBackPressed() {
        if (System.currentTimeMillis() - times > 2000) {
            ToastUtils.showShort("再按一次退出程序");
            times = System.currentTimeMillis();
        } else {
            // Lets an attached forum fragment handle back first. When it reports true, the app
            // stays open.
            boolean consumed = false;
            if (fragmentList != null) {
                for (Fragment fragment : fragmentList.values()) {
                    if (fragment instanceof ForumFragment && fragment.isAdded()) {
                        consumed = ((ForumFragment) fragment).onBackClick();
                    }
                }
            }
            if (!consumed) {
                SellaTiaCollect.$closeApp(this);
                TimeRecordManager.getInstance().justUpdateOffline();
                // While the IM SDK has a logged-in user, the home screen is launched instead of
                // finishing, so this activity stays alive. It falls back to finish() only if
                // launching home throws.
                if (!TextUtils.isEmpty(TIMManager.getInstance().getLoginUser())) {
                    Intent home = new Intent(Intent.ACTION_MAIN);
                    home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    home.addCategory(Intent.CATEGORY_HOME);
                    try {
                        startActivity(home);
                    } catch (Exception e) {
                        e.printStackTrace();
                        finish();
                        MyLog.d("zch", "main onBackPressed finish");
                    }
                } else {
                    // Before a real exit, any playing course is paused, stopped and reset. The
                    // player service and floating window are removed so playback does not outlive
                    // the activity.
                    if (AppRouterService.getRouterApplication().getPlaying()) {
                        //停掉播放器
                        CoursePlayManager.getInstance().getVideoManager().pause();
                        CoursePlayManager.getInstance().getVideoManager().stop();
                        CoursePlayManager.getInstance().getVideoManager().reset();
                        AppRouterService.getRouterApplication().setPlaying(false);
                        AppRouterService.getRouterApplication().stopService(new Intent(AppRouterService.getRouterApplication(), PlayerControlService.class));
                        FloatingView.get().remove();
                    }
                    super.onBackPressed();
                }
            }
        }

    }

    /**
     * After a restore, the home tab is selected so the tab icons and fragment visibility match
     * again.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        showIndex(0);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    /**
     * Shows a one-time highlight around R.id.plan_layout with a guide image. Off the home tab, the
     * request is only recorded for onMainClick to replay. Types outside 1 to guideRes.length are
     * ignored.
     */
    public void showGuid(int guidType1) {

        if (index != 0) {
            guideType = guidType1;
            showGuide = true;//切换回来需要显示
            return;
        }
        if (guidType1 < 1 || guidType1 > guideRes.length) return;
        // An AppKv flag keyed "guide_main_plan_card_" plus the type is cleared the first time, so
        // each type is shown at most once. Example: type 2 uses the key "guide_main_plan_card_2"
        // and the image guideRes[1].
        if (!com.sellatia.fakao.impl.AppKv.getIsFirst("guide_main_plan_card_" + guidType1))
            return;//不是第一次
        com.sellatia.fakao.impl.AppKv.saveIsFirst("guide_main_plan_card_" + guidType1, false);
        smartGuide = null;
        // 0xBB000000 is a semi-transparent black backdrop.
        smartGuide = SmartGuide.newGuide(this)
                .initBaseColor(0xBB000000);
        // The layer is built and shown 500 ms later through a Handler on the calling thread.
        new Handler().postDelayed(() -> {
            smartGuide.newLayer(String.format("guide_main_plan_card_%s", guidType1))
                    .buildViewRectClip(() -> ViewRectClip.newClipPos()
                            .setDstView(R.id.plan_layout)
                            .setPadding(0f)
                            .clipRadius(SmartUtils.dip2px(this, 8)))
                    .buildIntroPanel(() -> IntroPanel.newIntroPanel(this)
                            .setIntroBmp(guideRes[guidType1 - 1])
                            .setAlign(SmartGuide.AlignX.ALIGN_RIGHT, SmartGuide.AlignY.ALIGN_BOTTOM)
                            .setSize(SmartUtils.dip2px(this, 247), SmartUtils.dip2px(this, 64))
                            .setOffset(SmartUtils.dip2px(this, -247), SmartUtils.dip2px(this, 6))
                    )
                    .setOnGuidClickListener(new SmartGuide.OnGuidClickListener() {
                        @Override
                        public void clipClicked(SmartGuide sGuide, GuidView mGuidView, String tag) {
                            mGuidView.dismiss();
                        }

                        @Override
                        public void introClicked(SmartGuide sGuide, GuidView mGuidView, String tag) {
                            mGuidView.dismiss();
                        }

                        // Returning true from emptyErrorClicked marks the click as handled.
                        @Override
                        public boolean emptyErrorClicked(SmartGuide sGuide) {
                            return true;
                        }
                    })
                    .show();
        }, 500);
    }

    /**
     * Moves an overlay guide item to match a target view's on-screen position. location holds x
     * and y, and each item is placed 10 dp above y.
     */
    public void onGuidViewPositionChange(int guidType1, int[] location, int width) {
        if (guidType1 == guidTypeHome) {
            if (itemHomeForumGuid != null) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) itemHomeForumGuid.getLayoutParams();
                layoutParams.topMargin = location[1] - DeviceUtil.dp2px(this, 10);
                itemHomeForumGuid.setLayoutParams(layoutParams);
            }
            if (itemRecite != null) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) itemRecite.getLayoutParams();
                layoutParams.topMargin = location[1] - DeviceUtil.dp2px(this, 10);
                itemRecite.setLayoutParams(layoutParams);
            }
        } else if (guidType1 == guidTypePractice) {
            if (itemPracticeError != null) {
                // The move is posted so the item's own width is measured first.
                itemPracticeError.post(new Runnable() {
                    @Override
                    public void run() {
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) itemPracticeError.getLayoutParams();
                        layoutParams.topMargin = location[1] - DeviceUtil.dp2px(MainActivity.this, 10);
                        // Centres the item on the target. Example: x 100, target width 200 and
                        // item width 80 give a left margin of 100 + 100 - 40 = 160.
                        layoutParams.leftMargin = location[0] + width / 2 - itemPracticeError.getWidth() / 2;
                        itemPracticeError.setLayoutParams(layoutParams);
                    }
                });

            }
        } else if (guidType1 == guidTypeMyInfo) {
            if (itemMyDetail != null) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) itemMyDetail.getLayoutParams();
                layoutParams.topMargin = location[1] - DeviceUtil.dp2px(this, 10);
                itemMyDetail.setLayoutParams(layoutParams);
            }
        } else if (guidType1 == guidTypeMyInfoScore) {
            if (itemMyScore != null) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) itemMyScore.getLayoutParams();
                layoutParams.topMargin = location[1] - DeviceUtil.dp2px(this, 10);
                itemMyScore.setLayoutParams(layoutParams);
            }
        }

    }

    /**
     * Fills the five tabs with labels and two-state icons. A non-empty remote name overrides the
     * built-in label. Remote icons are used only when both the normal and the touch URL for a tab
     * are present. normalIcons and touchIcons must be non-null, while names may be null.
     */
    public void updateTabbar(TextView[] labels, ImageView[] labImgs, List<String> normalIcons, List<String> touchIcons, List<String> names) {

        // Built-in fallbacks in tab order: imgs1 holds unselected icons, imgs2 holds selected
        // icons, and labelList holds the labels.
        List<Integer> imgs1 = new ArrayList<>(0);
        List<Integer> imgs2 = new ArrayList<>(0);
        List<String> labelList = new ArrayList<>(0);


        imgs1.add(R.mipmap.ic_main_study_normal);
        imgs2.add(R.mipmap.ic_main_study_touch);
        labelList.add("学习");

        imgs1.add(R.mipmap.ic_main_source_normal);
        imgs2.add(R.mipmap.ic_main_sourse_touch);
        labelList.add("资源");

        // The third tab depends on app type: type 1 gets the data tab, and any other type gets the
        // practice tab.
        if (AppRouterService.getCurAppType() == 1) {//发烁
            imgs1.add(R.mipmap.ic_app_main_tag_studydata_normal);
            imgs2.add(R.mipmap.ic_app_main_tag_studydata_selected);
            labelList.add("数据");
        } else {//考研
            imgs1.add(R.mipmap.ic_main_practice_normal);
            imgs2.add(R.mipmap.ic_main_practice_touch);
            labelList.add("练习");

        }

        imgs1.add(R.mipmap.ic_main_find_normal);
        imgs2.add(R.mipmap.ic_main_find_touch);
        labelList.add("发现");

        imgs1.add(R.mipmap.ic_main_my_normal);
        imgs2.add(R.mipmap.ic_main_my_touch);

        labelList.add("我的");


        for (int i = 0; i < labImgs.length; i++) {

            if (names != null && names.size() > i && !TextUtils.isEmpty(names.get(i))) {
                labels[i].setText(names.get(i));
            } else {
                labels[i].setText(labelList.get(i));
            }
            String tabicon = normalIcons.size() > i ? normalIcons.get(i) : "";
            String icon2 = touchIcons.size() > i ? touchIcons.get(i) : "";

            StateListDrawable drawable = new StateListDrawable();

            // Remote path: the selected (touch) image is loaded first, the unselected image is
            // loaded inside its callback, and the drawable is set only after both are ready.
            if (!TextUtils.isEmpty(tabicon) && !TextUtils.isEmpty(icon2)) {
                int position = i;

                SimpleTarget simpleTarget = new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // 加入图片
                        BitmapDrawable bd1 = new BitmapDrawable(resource);
                        drawable.addState(new int[]{android.R.attr.state_selected}, bd1);

                        // The built-in icon for the tab is named as the error resource of each
                        // load.
                        Glide.with(getApplicationContext()).asBitmap().load(tabicon).error(imgs1.get(position)).into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                // 加入图片
                                BitmapDrawable bd1 = new BitmapDrawable(resource);
                                drawable.addState(new int[]{-android.R.attr.state_selected}, bd1);
                                labImgs[position].setImageDrawable(drawable);
                            }
                        });
                    }
                };

                Glide.with(getApplicationContext()).asBitmap().load(icon2).error(imgs2.get(i)).into(simpleTarget);

            } else {
                // Built-in path: the selected-state and unselected-state drawables are set
                // straight away.
                Drawable tab1 = getResources().getDrawable(imgs2.get(i));
                drawable.addState(new int[]{android.R.attr.state_selected}, tab1);

                Drawable tab2 = getResources().getDrawable(imgs1.get(i));
                drawable.addState(new int[]{-android.R.attr.state_selected}, tab2);

                labImgs[i].setImageDrawable(drawable);
            }
        }
    }


    /**
     * Module callback for ACTION_APP_PRACTICE_POST_GLOBAL_LAW. With non-null params, every
     * PracticeHomeFragment reloads its list with -1. It always returns null.
     */
    @CommonActions(actions = "ACTION_APP_PRACTICE_POST_GLOBAL_LAW")
    public HashMap<String, Object> commonSetGloble(String action, HashMap<String, Object> params) {
        if ("ACTION_APP_PRACTICE_POST_GLOBAL_LAW".equals(action)) {
            if (params != null) {
                for (Map.Entry<Integer, Fragment> entry : fragmentList.entrySet()) {
                    Fragment fragment = entry.getValue();
                    if (fragment != null && fragment instanceof PracticeHomeFragment) {
                        ((PracticeHomeFragment) fragment).refreshListView(-1);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Module callback carrying the law-type status under the action key. A status of 0 is treated
     * as 3, meaning unknown, and is resolved from the user's mock info before being stored and
     * pushed to the tabs.
     */
    @CommonActions(actions = ACTION_APP_GET_GLOBAL_LAW)
    public HashMap<String, Object> commonGetGloble(String action, HashMap<String, Object> params) {
        if (ACTION_APP_GET_GLOBAL_LAW.equals(action)) {
            if (params != null) {
                int stutas = (int) params.get(action);
                int lawStatus = 0 == stutas ? 3 : stutas;

                // An empty introduction, or one containing "非法学", gives 2, and any other text
                // gives 1. The result is also saved to the server through the settings module
                // under "modeIsLaw".
                if (lawStatus == 3) {
                    String introduce = UserRouterService.getMockInfoInfoIsLaw();
                    lawStatus = TextUtils.isEmpty(introduce) || introduce.contains("非法学") ?
                            2 : 1;

                    HashMap<String, Object> modes = new HashMap<>(1);
                    modes.put("modeIsLaw", lawStatus);
                    SettingRouterService.setGlobal(this, "ACTION_SETTING_POST_GLOBAL_SET", UserRouterService.getUserId(), modes);

                }

                // Stores the final status locally. Practice pages then reload with the status
                // value, while MainFragment reads the mode back from the user service.
                UserRouterService.updateModdeIsLaw(lawStatus);
                for (Map.Entry<Integer, Fragment> entry : fragmentList.entrySet()) {
                    Fragment fragment = entry.getValue();
                    if (fragment != null && fragment instanceof PracticeHomeFragment) {
                        ((PracticeHomeFragment) fragment).refreshListView(lawStatus);
                    } else if (fragment != null && fragment instanceof MainFragment) {
                        ((MainFragment) fragment).updateLawMode(UserRouterService.getModeIsLaw());
                    }
                }
            }
        }
        return null;
    }

    /**
     * Module callback that draws a snapshot bitmap into the guide overlay. params must supply
     * bitmap, width, height, leftMargin and topMargin.
     */
    @CommonActions(actions = "Main_Act_show_guid")
    public HashMap<String, Object> commonAct(String action, HashMap<String, Object> params) {
        if (action.equals("Main_Act_show_guid")) {
            Bitmap bitmap = (Bitmap) params.get("bitmap");
            int width = (int) params.get("width");
            int height = (int) params.get("height");
            int leftMargin = (int) params.get("leftMargin");
            int topMargin = (int) params.get("topMargin");
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
            lp.leftMargin = leftMargin;
            lp.topMargin = topMargin;

            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(lp);
            imageView.setImageBitmap(bitmap);
            // The image is inserted at position 0, so it sits beneath any children already in the
            // overlay.
            mGuidLayout.addView(imageView, 0);
            mGuidLayout.setVisibility(View.VISIBLE);
            // Tapping anywhere on the overlay hides it.
            mGuidLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mGuidLayout.setVisibility(View.GONE);
                }
            });

        }
        return null;
    }

}
