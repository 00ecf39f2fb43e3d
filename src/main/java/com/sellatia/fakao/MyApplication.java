/*
 * Sets up process-wide services at application start and holds shared app state: JSON parsing,
 * default HTTP headers and body fields, a response-code callback, analytics and crash reporting, a
 * process-wide TLS socket factory and the net-disk download path. Setup that needs a single owner
 * runs only in the main process, which is also the only place the static instance behind
 * getMyApplication is assigned. The messaging SDK starts on demand through initIm or
 * initImNoToast, guarded by a static flag. A download cache keyed by URL changes only under a
 * class lock, and each change is announced by a local broadcast.
 */
package com.sellatia.fakao;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.sdk.android.push.huawei.HuaWeiRegister;
import com.alibaba.sdk.android.push.register.MeizuRegister;
import com.baidu.mobstat.StatService;
import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.Constant;
import com.sellatia.baidunetdisk.BaiduNetDiskManager;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.entry.CacheTemp;
import com.sellatia.fakao.entry.FastCaseVip;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.receiver.MyMiPushRegister;
import com.sellatia.fakao.receiver.MyOppoRegister;
import com.sellatia.fakao.receiver.MyVivoRegister;
import com.sellatia.fakao.util.APKVersionCodeUtils;
import com.sellatia.fakao.util.AppUtil;
import com.sellatia.fakao.util.Config;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.TimConfig;
import com.sellatia.fakao.version.UpgradeDialog;
import com.sellatia.http.ApiManager;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.routercore.SellaTiaCollect;
import com.sellatia.routercore.RouterApplication;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.util.BundleKV;
import com.sellatia.util.record.time.TimeRecordManager;
import com.liulishuo.filedownloader.FileDownloader;
import com.llew.huawei.verifier.LoadedApkHuaWei;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.imsdk.TIMGroupEventListener;
import com.tencent.imsdk.TIMGroupTipsElem;
import com.tencent.imsdk.TIMGroupTipsType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMOfflinePushSettings;
import com.tencent.imsdk.TIMSNSChangeInfo;
import com.tencent.imsdk.TIMSdkConfig;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.friendship.TIMFriendPendencyInfo;
import com.tencent.imsdk.friendship.TIMFriendshipListener;
import com.tencent.imsdk.session.SessionWrapper;

import es.dmoral.toasty.Toasty;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class MyApplication extends RouterApplication {

    /**
     * Assigned only in the main-process branch of onCreate, so getMyApplication returns null in
     * other processes and before onCreate runs.
     */
    private static MyApplication myApplication;

    @Override
    protected boolean isPrintLog() {
        return false;
    }

    public static FastCaseVip fastCaseVip = null;

    private String userLabel;
    private String tag = "IM";

    /**
     * Static, so it spans the process; set only after the setup block finishes without an
     * exception, so a failed attempt leaves it false and the next call tries again.
     */
    private static boolean mIsInitIm = false;

    //下载缓存，所有操作必须同步
    private Map<String, CacheTemp> downloadCache = new LinkedHashMap<>();
    private String userInfoStr;

    /**
     * Returns the map itself rather than a copy; the two mutators below change it under the
     * MyApplication.class lock.
     */
    public Map<String, CacheTemp> getDownloadCache() {
        return downloadCache;
    }

    //同步添加
    public synchronized void putDownloadCache(String url, CacheTemp downloadID) {
        // The class lock is taken inside the instance monitor, so changes are serialized even
        // across instances; LinkedHashMap keeps URLs in insertion order, and a repeated URL
        // replaces its value without moving.
        synchronized (MyApplication.class) {
            downloadCache.put(url, downloadID);
        }
        // Sent after the put and outside the class lock, so receivers reading the cache already
        // see the new entry; this broadcast carries no extras.
        LocalBroadcastManager.getInstance(myApplication).sendBroadcast(new Intent(Constant.ACTION_CACHE_CHANGE));
    }

    //同步删除
    public synchronized void removeDownloadCache(String url) {
        synchronized (MyApplication.class) {
            downloadCache.remove(url);
        }
        Intent intent = new Intent(Constant.ACTION_CACHE_CHANGE);
        // Unlike the put notification, this names the removed URL under the extra key url, so
        // receivers can tell which entry went away.
        intent.putExtra("url",url);
        LocalBroadcastManager.getInstance(myApplication).sendBroadcast(intent);
    }

    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set in onCreate from AppUtil.getChannel and passed to the collector, the crash-report
     * strategy and the statistics channel.
     */
    String channelName = "";

    @Override
    public void onCreate() {
        super.onCreate();
        // the entries keep the server's fields in private fields, most without setters: fastjson reads them as fields
        com.alibaba.fastjson.JSON.DEFAULT_PARSER_FEATURE |= com.alibaba.fastjson.parser.Feature.SupportNonPublicField.getMask();

        // Each process start clears every value in the store returned by BundleKV.getMMKV(), so
        // nothing kept there survives a restart.
        BundleKV.getMMKV().clearAll();

        channelName = AppUtil.getChannel(this);

        LogSaveManager.getInstance().init(this);

        // mockType and versionCode go out both as headers and as body fields, each turned into a
        // string with String.valueOf.
        ApiManager.getInstance().addNormalHeader("Accept-Encoding", null);
        ApiManager.getInstance().addNormalHeader("mockType", String.valueOf(Config.getCurrentAppType()));
        ApiManager.getInstance().addNormalHeader("versionCode", String.valueOf(APKVersionCodeUtils.getVersionCode(MyApplication.this)));

        ApiManager.getInstance().addNormalBody("mockType", String.valueOf(Config.getCurrentAppType()));
        ApiManager.getInstance().addNormalBody("versionCode", String.valueOf(APKVersionCodeUtils.getVersionCode(MyApplication.this)));
        // Global hook for server response codes: 99999 logs the user out through AppRouterService
        // and 90020 runs mustUpdate; other codes are ignored here.
        ResponseCodeDeal.setResponseCall(new ResponseCodeDeal.ResponseCodeCall() {
            @Override
            public void userOut(int code) {
                if (code == 99999) {
                    AppRouterService.logout(mAppContext);
                }else if (code == 90020){
                    mustUpdate();
                }
            }
        });

        LoadedApkHuaWei.hookHuaWeiVerifier(this);
        // Derived from the package name. For com.sellatia.kaoyan this gives
        // com.sellatia.kaoyan.provider.
        Constant.setAuthority(this.getPackageName() + ".provider");

        String packageName = getPackageName();
        // Read from /proc; a null result is treated below as the main process.
        String processName = getProcessName(android.os.Process.myPid());

        SellaTiaCollect.init(this, Config.getCollectProjectId(), channelName);
        TimeRecordManager.getInstance().justUpdateOffline();

        if (processName == null || processName.equals(packageName)) {
            // Must come before setFileDownload, which passes this static field to
            // FileDownloader.setup.
            myApplication = this;
            Toasty.Config
                    .getInstance()
                    .allowQueue(false)
                    .setTextSize(12)
                    .apply();

            setFileDownload();

            DeviceUtil.generateUrl(this);

            CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(this);
            strategy.setUploadProcess(true);
            strategy.setAppChannel(channelName);
            Bugly.init(this, "YOUR_BUGLY_APP_ID", false, strategy);

            // User IDs for crash reports and statistics are attached only when checkIsLogin passes
            // at startup; a later login is not picked up here.
            if (checkIsLogin()) {
                CrashReport.setUserId(getMyApplication(), String.valueOf(UserRouterService.getUserId()));
            }
            // 百度
            if (MyApplication.getMyApplication().checkIsLogin()) {
                StatService.setUserId(this, String.valueOf(UserRouterService.getUserId()));
            }
            StatService.setOn(this, 16);
            StatService.setDebugOn(false);
            StatService.setAppKey(Config.bdAppKey);
            StatService.setAppChannel(this, channelName, true);
            StatService.autoTrace(this);
        }
        // Runs in every process, passing the current network type to Config.initImOffLineBuzId.
        Config.initImOffLineBuzId(DeviceUtil.getNetType(this));

        handleSSLHandshake();

        initBaiduNetDisk();
    }

    /**
     * Runs the version check on the topmost live activity; if none is alive, nothing is shown.
     */
    public void mustUpdate() {

        BaseActivity baseActivity = getLiveActTop();
        if (baseActivity != null){

            UpgradeDialog.checkVersion(baseActivity, false, new UpgradeDialog.OnClickListener() {
                @Override
                public boolean onClick(int clickValue, boolean isSilence) {

                    // True only for clickValue 0 when the check is not silent; clickValue 0 with
                    // isSilence true returns false.
                    return clickValue == 0 && !isSilence;
                }
            });
        }
    }

    /**
     * Walks the router's weak references from newest to oldest and returns the first that is still
     * reachable, not destroyed and not finishing; returns null if none qualifies.
     */
    private BaseActivity getLiveActTop(){

        List<WeakReference<BaseActivity>> liveActs = getLiveActs();
        if (liveActs != null){
            for (int i = liveActs.size() - 1; i >= 0; i--) {
                WeakReference<BaseActivity> weakReference = liveActs.get(i);
                if (weakReference != null && weakReference.get() != null) {
                    BaseActivity baseActivity = weakReference.get();
                    if (!baseActivity.isDestroyed() && !baseActivity.isFinishing()) {
                        return baseActivity;
                    }
                }
            }
        }

        return null;
    }

    /**
     * 初始化百度网盘
     */
    private void initBaiduNetDisk() {

        // getExternalFilesDir returns null while shared storage is unavailable; then the method
        // reposts itself on the main handler every second, with no limit, until a directory
        // appears.
        File externalFilesDir = getExternalFilesDir(null);

        if (externalFilesDir == null) {
            mMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    initBaiduNetDisk();
                }
            }, 1000);
            return;
        }

        File file = new File(externalFilesDir.getAbsolutePath() + "/BaiduNetDisk");
        BaiduNetDiskManager.getInstance()
                .setDownloadPath(file.getAbsolutePath())
                .setApplicationContext(this)
                .appKey("YOUR_BAIDU_NETDISK_APP_KEY")
                .init();
    }

    /**
     * READ_PHONE_STATE is checked first; without it a permission request starts, a toast asks the
     * user to enable permissions and false is returned. With create true, setup runs again even if
     * already done.
     */
    public boolean initIm(Activity activity, boolean create) {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED)
        {
            AppRouterService.checkPermission(activity);
            ToastUtils.showShort("请开启APP权限");
            return false;
        }
        if (!mIsInitIm || create) {
            try {
                ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

                TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

                if (telephonyManager != null) {
                    telephonyManager.getNetworkType();
                }

                // The SDK is configured only in its main process, yet the flag below is set in any
                // process that gets this far.
                if (SessionWrapper.isMainProcess(getApplicationContext())) {
                    initIM();
                    TIMOfflinePushSettings settings = new TIMOfflinePushSettings();
                    settings.setEnabled(true);
                    TIMManager.getInstance().setOfflinePushSettings(settings);
                }
                mIsInitIm = true;
            } catch (Exception e) {
                // Any exception in the setup block shows a toast saying the feature is
                // unavailable, returns false and leaves mIsInitIm false.
                ToastUtils.showShort("功能暂无法使用");
                return false;
            }
        }
        return true;
    }

    /**
     * Differs from initIm: checkPermission is called before the check rather than only on denial,
     * no toasts are shown, and setup cannot be forced to run again.
     */
    public boolean initImNoToast(Activity activity) {
        AppRouterService.checkPermission(activity);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED)
        {
            return false;
        }
        if (!mIsInitIm) {
            try {
                ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

                TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

                if (telephonyManager != null) {
                    telephonyManager.getNetworkType();
                }

                if (SessionWrapper.isMainProcess(getApplicationContext())) {
                    initIM();
                    TIMOfflinePushSettings settings = new TIMOfflinePushSettings();
                    settings.setEnabled(true);
                    TIMManager.getInstance().setOfflinePushSettings(settings);
                }
                mIsInitIm = true;
            } catch (Exception ex) {
                return false;
            }
        }
        return true;
    }

    public static MyApplication getMyApplication() {
        return myApplication;
    }

    /**
     * The SDK is initialised with the app ID, then the user config is built and given its
     * listeners, and only then passed to TIMManager, so the registered config already carries all
     * three listeners.
     */
    private void initIM() {
        TIMSdkConfig config = new TIMSdkConfig(RestClient.imSdkAppId);
        config.enableLogPrint(true)
                .setLogLevel(3);
        TIMManager.getInstance().init(this, config);
        TIMUserConfig userConfig = TimConfig.getInstance().getTIMUserConfig();     //万能设置
        userConfig = TimConfig.getInstance().getTIMUserConfigMsgExt(userConfig);   //消息拓展设置
        userConfig.setFriendshipListener(new TIMFriendshipListener() {
            @Override
            public void onAddFriends(List<String> users) {
                MyLog.d(tag, "OnAddFriends");
                LocalBroadcastManager.getInstance(getMyApplication()).sendBroadcast(new Intent(Constant.ACTION_IM_FRIEND_CHANGE));
            }

            @Override
            public void onDelFriends(List<String> identifiers) {
                MyLog.d(tag, "OnDelFriends");
                LocalBroadcastManager.getInstance(getMyApplication()).sendBroadcast(new Intent(Constant.ACTION_IM_FRIEND_CHANGE));
            }

            @Override
            public void onFriendProfileUpdate(List<TIMSNSChangeInfo> changeInfos) {
                MyLog.d(tag, "OnFriendProfileUpdate");
                LocalBroadcastManager.getInstance(getMyApplication()).sendBroadcast(new Intent(Constant.ACTION_IM_FRIEND_CHANGE));
            }

            @Override
            public void onAddFriendReqs(List<TIMFriendPendencyInfo> reqs) {
                // Friend requests are only logged; the other three friendship events broadcast
                // ACTION_IM_FRIEND_CHANGE.
                MyLog.d(tag, "OnAddFriendReqs");
            }
        });

        userConfig.setGroupEventListener(new TIMGroupEventListener() {
            @Override
            public void onGroupTipsEvent(TIMGroupTipsElem elem) {
                MyLog.d("zch", "群事件变化");
                // A dissolved group always broadcasts; any other tip broadcasts only if the
                // current user's identifier is in its user list, and the return after the first
                // match keeps it to one broadcast. Example: users [a, me, me] gives one broadcast.
                if (elem.getTipsType() == TIMGroupTipsType.DelGroup) {
                    MyLog.d("zch", "解散群");
                    LocalBroadcastManager.getInstance(getMyApplication()).sendBroadcast(new Intent(Constant.ACTION_IM_FRIEND_CHANGE));
                } else {
                    if (elem.getUserList() != null && elem.getUserList().size() > 0) {
                        List<String> list = elem.getUserList();
                        for (String id : list) {
                            if (id != null && id.equals(UserRouterService.getUserIdentifier())) {
                                MyLog.d("zch", "被操作了");
                                LocalBroadcastManager.getInstance(getMyApplication()).sendBroadcast(new Intent(Constant.ACTION_IM_FRIEND_CHANGE));
                                return;
                            }
                        }

                    }
                }
            }
        });
        userConfig.setGroupAssistantListener(new TIMGroupEventListener() {
            @Override
            public void onGroupTipsEvent(TIMGroupTipsElem elem) {
                LocalBroadcastManager.getInstance(getMyApplication()).sendBroadcast(new Intent(Constant.ACTION_IM_FRIEND_CHANGE));
            }
        });

        TIMManager.getInstance().setUserConfig(userConfig);
    }

    @Override
    protected void otherPushRegister() {
        // The base registration runs first, then each phone-vendor push channel registers with its
        // own keys.
        super.otherPushRegister();
        MyMiPushRegister.register(this, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");

        HuaWeiRegister.register(this);

        MyOppoRegister.register(this, "YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET");

        MyVivoRegister.register(this);

        MeizuRegister.register(this, "YOUR_MEIZU_APP_ID", "YOUR_MEIZU_APP_KEY");
    }

    /**
     * Exceptions from showing the toast are printed and do not reach the caller.
     */
    public void toast(String msg, int duration) {
        try {
            Toasty.normal(this, msg, duration).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void toast(int msg, int duration) {
        try {
            Toasty.normal(this, msg).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void toastNetFailure() {
        // Shows nothing itself: each tracked activity of the app module's BaseActivity type is
        // asked to show its own network-error state.
        ActivityCollector.showNetError();
    }

    public void toastNetFailure(String s) {
        toast("请检查网络连接 " + s, Toast.LENGTH_SHORT);
    }

    public void setFileDownload() {
        FileDownloader.setup(myApplication);
    }

    public String getUserLabel() {
        return userLabel;
    }

    public void setUserLabel(String userLabel) {
        this.userLabel = userLabel;
    }

    /**
     * Logged in means a non-empty token that is not the text null in any letter case, plus a user
     * ID above zero. Example: token Null upper-cases to NULL and fails, and token abc with ID 0
     * fails too.
     */
    public boolean checkIsLogin() {
        return !TextUtils.isEmpty(UserRouterService.getUserToken()) && ! UserRouterService.getUserToken().toUpperCase().equals("NULL") && UserRouterService.getUserId() > 0;
    }

    /**
     * Reads the first line of /proc/<pid>/cmdline; any failure is printed and yields null, and the
     * reader is closed in finally either way.
     */
    private static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                // cmdline ends in NUL characters, which trim strips because they fall below the
                // space character.
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 使用系统默认证书校验的 TLS 设置
     */
    public static void handleSSLHandshake() {
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            // Null key and trust managers make the context use the default implementations from
            // the installed providers; if setup throws, the exception is ignored and the previous
            // default factory stays.
            sc.init(null, null, new java.security.SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception ignored) {
        }
    }

    public static void downLoadWelcomeBg(String netUrl) {
    }
}
