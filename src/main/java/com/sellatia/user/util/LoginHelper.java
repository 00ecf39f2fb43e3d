package com.sellatia.user.util;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Entry to the login pages. The one-key login by the carrier (its SDK, keyed by the secret the
 * callers pass) is a sign-in service that is not part of this build: the helper opens the app's own
 * login page by code instead, as the one-key page does when the carrier check fails.
 * One helper lives while a login page is open; getInstance() returns it.
 */
public class LoginHelper {

    private static LoginHelper sInstance;

    private final Context mContext;
    private final String mSecretKey;
    private boolean mNeedRefresh = false;

    private LoginHelper(Context context, String secretKey) {
        this.mContext = context;
        this.mSecretKey = secretKey;
    }

    public static LoginHelper newInstance(Context context, String secretKey) {
        sInstance = new LoginHelper(context, secretKey);
        return sInstance;
    }

    public static LoginHelper getInstance() {
        return sInstance;
    }

    /**
     * First login from a screen that needs the user.
     */
    public void firstLogin() {
        checkLogin(false);
    }

    public void checkLogin() {
        checkLogin(false);
    }

    /**
     * Opens the login page by code; fastEnter marks an entry from another login way.
     */
    public void checkLogin(boolean fastEnter) {
        mNeedRefresh = false;
        ARouter.getInstance().build("/USER/LOGIN_ACT_MAP")
                .withInt("type", 1002)
                .withBoolean("isFastEnter", fastEnter)
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .navigation(mContext);
    }

    /**
     * Whether the one-key page is showing and must be closed before another way opens.
     */
    public boolean isNeedRefresh() {
        return mNeedRefresh;
    }

    /**
     * The login ended or was left: the helper is dropped.
     */
    public void quitLoginPage() {
        mNeedRefresh = false;
        if (sInstance == this) {
            sInstance = null;
        }
    }
}
