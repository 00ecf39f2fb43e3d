/*
 * Exposes three methods to page JavaScript in a WebView once an instance is registered with
 * addJavascriptInterface. One opens a URL through an implicit VIEW intent, one returns the user
 * info string from UserRouterService, and one opens ForumActivity from the held activity.
 */
package com.sellatia.fakao.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import com.sellatia.fakao.activity.forum.ForumActivity;
import com.sellatia.routercore.moduleservice.UserRouterService;

public class JavaScriptInterface {
    Activity activity;
    public JavaScriptInterface(Activity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void jumpActivity(String url) {
        // The intent is resolved only from the URL and the browsable category. If no activity
        // accepts it, the exception is logged and the call returns without effect.
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public String getUserInfo() {
       return UserRouterService.getUserInfo();
    }


    @JavascriptInterface
    public void jumpMoodList(){
        ForumActivity.startInstanceActivity(activity, 1);
    }
}
