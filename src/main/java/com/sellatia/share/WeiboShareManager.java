package com.sellatia.share;

import android.app.Activity;
import android.content.Intent;

/**
 * Shares pictures to Weibo by handing them to the Weibo app. The app key, redirect URL and scope
 * are the ones an authorised share would use; no authorisation result comes back through
 * onActivityResult.
 */
public class WeiboShareManager {

    private static final String WEIBO_PACKAGE = "com.sina.weibo";

    private final Activity mActivity;
    private final String mAppKey;
    private final String mRedirectUrl;
    private final String mScope;

    public WeiboShareManager(Activity activity, String appKey, String redirectUrl, String scope) {
        mActivity = activity;
        mAppKey = appKey;
        mRedirectUrl = redirectUrl;
        mScope = scope;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void shareBitmap(Activity activity, String imagePath) {
        ShareIntents.send(activity, WEIBO_PACKAGE, "微博", null, imagePath);
    }
}
