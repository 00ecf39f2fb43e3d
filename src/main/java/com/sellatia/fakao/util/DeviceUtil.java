/*
 * Static helpers for the app module. They cover pixel conversions and screen sizes, the soft
 * keyboard, number formatting (delegated to TextViewUtil), underlining, the environment and share
 * URLs, and intents that open browsers, other apps and files. Only the group-buy URL holds state:
 * it is read once from routercore.Config and then reused.
 */
package com.sellatia.fakao.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.utils.IntentUtil;
import com.sellatia.utils.TextViewUtil;

import java.io.File;

/**
 * Screen, keyboard, number-text and intent helpers of the app module.
 */
public class DeviceUtil {

    /**
     * The server environment the app talks to ("dev", "rel" or "publish").
     */
    private static final String ENV = "publish";

    /**
     * Holds the URL filled by generateUrl. It stays null until the first generateUrl or gbUrl
     * call.
     */
    private static String sGbUrl;

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel. At density 2.75, 10dp is 27.5
        // + 0.5 = 28px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dp(Context context, float px) {
        // This applies the same rounding in reverse. At density 2.75, 28px is 10.18 + 0.5 = 10dp.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static int getStatusHeight(Context context) {
        // The system dimension is looked up by name. When the platform does not define it, the id
        // is 0 and the height reported is 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static void hideSoftKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            // The keyboard is closed by the view's window token. A null view or a missing service
            // does nothing.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showSoftKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        View focus = context instanceof Activity ? ((Activity) context).getCurrentFocus() : null;
        if (focus != null) {
            imm.showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
        } else {
            // With no focused view, which is always the case for a non-Activity context, the
            // keyboard is toggled forcibly instead of shown for a view.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    public static String getFloatString(double value, int maxDigits) {
        // The result is whatever TextViewUtil returns. This method only forwards the arguments.
        return TextViewUtil.getFloatString(value, maxDigits);
    }

    public static String getFloatString(double value, int maxDigits, int minDigits) {
        return TextViewUtil.getFloatString(value, maxDigits, minDigits);
    }

    public static String getPercentString(double rate, int maxDigits, int minDigits) {
        return TextViewUtil.getPercentString(rate, maxDigits, minDigits);
    }

    public static String numToChinese(int num) {
        return TextViewUtil.numToChinese(num);
    }

    public static boolean containsEmoji(String text) {
        return TextViewUtil.containsEmoji(text);
    }

    public static boolean isPhone(String phone) {
        return TextViewUtil.isPhone(phone);
    }

    /**
     * Underlines every occurrence of keyword in text.
     */
    public static SpannableString getUnderLine(CharSequence text, String keyword) {
        SpannableString span = new SpannableString(text == null ? "" : text);
        if (!TextUtils.isEmpty(keyword)) {
            String str = span.toString();
            // Each search restarts after the previous match, so matches never overlap. In "aaaa"
            // with keyword "aa", the spans cover 0–2 and 2–4.
            int start = str.indexOf(keyword);
            while (start >= 0) {
                span.setSpan(new UnderlineSpan(), start, start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                start = str.indexOf(keyword, start + keyword.length());
            }
        }
        return span;
    }

    public static String getNetType(Context context) {
        // The context is not used. The result is the fixed ENV value.
        return ENV;
    }

    /**
     * Fixes the web addresses for this run; they come from routercore.Config.
     */
    public static void generateUrl(Context context) {
        // Each call re-reads Config and overwrites the cached URL.
        sGbUrl = com.sellatia.routercore.Config.gbUrl();
    }

    /**
     * The group-buy share page; callers append "?id=...".
     */
    public static String gbUrl(Context context) {
        // The first caller fills the cache. Later calls return the same string without consulting
        // Config again.
        if (sGbUrl == null) {
            generateUrl(context);
        }
        return sGbUrl;
    }

    public static void openInBrowser(Context context, String url) {
        IntentUtil.openInBrowser(context, url);
    }

    public static boolean checkPackInfo(Context context, String packageName) {
        try {
            // With no flags the lookup only checks that the package is installed. A missing
            // package throws, which is mapped to false.
            return context.getPackageManager().getPackageInfo(packageName, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void startOtherApp(Context context, String packageName) {
        // This returns null when the package is not installed or has no launcher entry. Both cases
        // show the toast.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            ToastUtils.showShort("未安装该应用");
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens the file with an app that views its type, shared through the app's file provider.
     */
    public static void openFile(Context context, File file) {
        String ext = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext == null ? "" : ext.toLowerCase());
        // The authority must match a FileProvider declared as package + ".fileprovider".
        // getUriForFile throws IllegalArgumentException for a file outside that provider's
        // configured paths.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type == null ? "*/*" : type);
        // The read grant lets the receiving app open the content URI. NEW_TASK allows a
        // non-Activity context to start it.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showShort("没有可以打开此文件的应用");
        }
    }

    /**
     * Adds the file to the media library so galleries show it.
     */
    public static void scanFile(Context context, String path) {
        // No MIME types are given and no callback is registered, so the scanner infers the type
        // and the caller is not told when scanning ends.
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
