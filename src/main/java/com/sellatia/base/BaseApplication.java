/*
 * Application base that sets up shared libraries in a fixed order in onCreate: utilities, logging,
 * MMKV storage, the database and the X5 web view, and then lifecycle tracking. Subclasses choose
 * whether logs print and which database version DbManager is given. It also holds process-wide
 * state used elsewhere: a static application context, the static isPlaying flag that BaseActivity
 * reads when started or stopped, and a list of weak references to live BaseActivity instances,
 * added when each is created and removed when it is destroyed.
 */
package com.sellatia.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.Utils;
import com.sellatia.storage.sql.DbManager;
import com.tencent.mmkv.MMKV;
import com.tencent.smtt.sdk.QbSdk;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseApplication extends Application {

    /**
     * Set at the start of onCreate; getAppContext returns null before that.
     */
    protected static Context mAppContext;
    /**
     * Written only through setIsPlaying; BaseActivity reads it in onStart and onStop to attach or
     * detach the floating player.
     */
    protected static boolean isPlaying;
    /**
     * Weak references, so the list does not keep a destroyed activity in memory; entries can read
     * null once one has been collected.
     */
    private List<WeakReference<BaseActivity>> mLiveActs = new ArrayList<>(0);
    @Override
    public void onCreate() {
        super.onCreate();
        mAppContext = this;

        Utils.init(this);

        // Logging is configured before the later steps, so their log lines follow the chosen
        // switch.
        initLog();

        initMMKV();

        initSql();

        initX5WebView();

        initActivityLifecycleCallbacks();
    }

    public static Context getAppContext() {
        return mAppContext;
    }


    protected abstract boolean isPrintLog();

    protected void initLog() {
        boolean isPrint = isPrintLog();
        LogUtils.getConfig().setLogSwitch(isPrint);
        LogUtils.d("initLog isPrint=" + isPrint);
    }

    protected abstract int getDbVersion();

    protected void initSql() {
        // The version number comes from the subclass through getDbVersion.
        DbManager.getInstance().init(this, getDbVersion());
        LogUtils.d("initSql");
    }

    protected void initMMKV() {
        // MMKV.initialize returns the storage root directory, which is logged.
        String dir = MMKV.initialize(this);
        LogUtils.d("initMMKV dir=" + dir);
    }

    protected void initX5WebView() {
        //初始化X5
        QbSdk.initX5Environment(this, new QbSdk.PreInitCallback() {

            @Override
            public void onCoreInitFinished() {
                LogUtils.d("x5 webview onCoreInitFinished");
            }

            @Override
            public void onViewInitFinished(boolean b) {
                LogUtils.d("x5 webview onViewInitFinished " + b);
            }
        });
    }

    public static void setIsPlaying(boolean isPlaying0) {
        BaseApplication.isPlaying = isPlaying0;
    }

    /**
     * Returns the live list itself, so callers see later additions and removals and must check
     * each reference for null.
     */
    public List<WeakReference<BaseActivity>> getLiveActs() {
        return mLiveActs;
    }

    protected void initActivityLifecycleCallbacks() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                LogUtils.d("activity create : " + activity.getClass().getName());
                // Only BaseActivity instances are tracked; other activities are logged and
                // ignored.
                if (activity instanceof BaseActivity) {
                    mLiveActs.add(new WeakReference<>((BaseActivity) activity));
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                LogUtils.d("activity started : " + activity.getClass().getName());
            }

            @Override
            public void onActivityResumed(Activity activity) {
                LogUtils.d("activity resumed : " + activity.getClass().getName());
            }

            @Override
            public void onActivityPaused(Activity activity) {
                LogUtils.d("activity pause : " + activity.getClass().getName());
            }

            @Override
            public void onActivityStopped(Activity activity) {
                LogUtils.d("activity stop : " + activity.getClass().getName());
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                LogUtils.d("activity saveState : " + activity.getClass().getName());
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                LogUtils.d("activity destroy : " + activity.getClass().getName());
                if (activity instanceof BaseActivity) {
                    // Scans for the destroyed activity: cleared references met on the way are
                    // removed, with i stepped back so the next entry is not skipped, and the scan
                    // stops once the matching entry is removed.
                    int size = mLiveActs.size();
                    for (int i = 0; i < size; i++) {
                        WeakReference<BaseActivity> baseActivityWeakReference = mLiveActs.get(i);
                        if (baseActivityWeakReference != null && baseActivityWeakReference.get() != null) {
                            if (baseActivityWeakReference.get() == activity) {
                                mLiveActs.remove(baseActivityWeakReference);
                                break;
                            }
                        } else {
                            mLiveActs.remove(i);
                            i--;
                        }
                    }
                }
            }
        });
    }
}
