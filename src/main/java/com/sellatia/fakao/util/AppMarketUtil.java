package com.sellatia.fakao.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.sellatia.fakao.MyApplication;

/**
 * Opens this app's page in the phone's app market.
 */
public class AppMarketUtil {

    public static void startMarket(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        // NEW_TASK lets a non-Activity context, such as the application, start the market. Without
        // it, startActivity from such a context throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            MyApplication.getMyApplication().toast("未找到应用市场", Toast.LENGTH_SHORT);
        }
    }
}
