/*
 * Shows one web page in an X5 WebView, chosen by the "type" extra: either the content URL of a
 * station message parsed from the "data" extra, or the "webUrl" extra, after addUserId has added
 * login parameters. The WebViewClient stores every navigated URL in the shared url field and hands
 * payment and non-http schemes to other apps. The WebChromeClient routes file choosers through
 * openAlbum and onActivityResult. JavaScriptInterface, registered as "sellatiaAndroid", lets the
 * page share, save images and open screens; share payloads go into shareBean, which
 * onActivityResult reads later. Network calls are kept in fields so onDestroy can cancel them.
 */
package com.sellatia.fakao.activity.message;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.Constant;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.forum.ForumActivity;
import com.sellatia.fakao.activity.subjective.SubjectiveTestActivity;
import com.sellatia.fakao.dialog.ShareDialog;
import com.sellatia.fakao.entry.Category;
import com.sellatia.fakao.entry.StationMessage;
import com.sellatia.fakao.entry.Subjective;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.AutoCreateNet;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.APKVersionCodeUtils;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.DialogUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.ShareUtil;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.fakao.widget.X5WebView;
import com.sellatia.routercore.Config;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.BitmapUtil;
import com.sellatia.widget.ShareBean;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MessageWebActivity extends BaseActivity {


    /**
     * Compared with the "type" extra. typeStationMsg loads the parsed message's content. Every
     * other value loads "webUrl", and fullScreen also hides the title bar.
     */
    public static int typeStationMsg = 1;
    public static int typeNormalWeb = 2;
    public static int fullScreen = 3;
    int id;
    int type;
    /**
     * Set only on the station-message path. When it is non-null, shareFunAd2 shares its content
     * URL instead of the page-supplied one.
     */
    StationMessage stationMessage;
    TitleView titleView;
    X5WebView webView;
    Call<BaseResponse> updateIsRead;
    Call<BaseResponse> getMsgById;
    Call<BaseResponse> getSubjective;
    /**
     * Last payload built by a bridge share call. It stays set after the share dialog opens, so a
     * group-share result (request 1012) can still read it.
     */
    ShareBean shareBean;
    ProgressBar progressBar;
    /**
     * URL of the page being shown. It is set at load and refreshed by setUrl on every override and
     * page finish; onBackPressed and getUserInfo decide on its current value.
     */
    String url;

    /**
     * Bound to the main looper, so bridge calls that arrive on another thread can post their UI
     * work here; it also runs the delayed back step.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());


    /**
     * Callback for the single-Uri chooser path; it is kept until onActivityResult answers it with
     * a Uri or null, then cleared.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Callback for the Uri-array chooser path; it takes priority over uploadMessage when both are
     * set.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_web);
        id = getIntent().getIntExtra("id", 0);
        // A missing "type" extra falls back to typeNormalWeb, so the page loads from "webUrl".
        type = getIntent().getIntExtra("type", typeNormalWeb);
        titleView = findViewById(R.id.title_view);

        webView = findViewById(R.id.web_view);
        progressBar = findViewById(R.id.progress);

        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        // Pages reach these methods as sellatiaAndroid.<method>(...) from JavaScript.
        webView.addJavascriptInterface(new JavaScriptInterface(), "sellatiaAndroid");
        // Appends " sellatia " plus the app version code to the default user agent, so a page can
        // detect this app.
        webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + " sellatia " + APKVersionCodeUtils.getVersionCode(MyApplication.getMyApplication()
                .getBaseContext()));
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // Records the final URL after redirects, so back handling and getUserInfo see the
                // page actually shown.
                setUrl(s);
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String s) {
                // The URL is stored before any branch, so even schemes handed to other apps become
                // the current url.
                setUrl(s);
                if (s.startsWith("alipay")) {
                    // On API levels above 23, a URL that contains both "platformapi" and
                    // "startapp" is parsed as an intent URI. BROWSABLE is added and the explicit
                    // component is cleared, so the system resolves the target app.
                    if (Build.VERSION.SDK_INT > 23
                            && s.contains("platformapi")
                            && s.contains("startapp")) {
                        try {
                            Intent intent = Intent.parseUri(s,
                                    Intent.URI_INTENT_SCHEME);
                            intent.addCategory("android.intent.category.BROWSABLE");
                            intent.setComponent(null);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(s));
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            //未安装支付宝 取出url参数 本地网页支付
                            if (s.startsWith("alipay://alipayclient")) {
                                startAlipaySDK(s);
                            } else {
                                ToastUtils.showShort("请安装支付宝");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Returning true means the WebView never tries to load an alipay URL itself.
                    return true;
                }
                // 微信支付特殊处理
                if (s.startsWith("weixin://wap/pay?") || s.startsWith("http://weixin/wap/pay")) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(s));
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        view.goBack();
                    }
                    return true;
                }

                try {
                    // Plain web links are left to the default handling.
                    if (s.startsWith("http:") || s.startsWith("https:")) { // 以http或者https开头的h5跳转
                        return super.shouldOverrideUrlLoading(view, s);
                    }
                    // Any other scheme opens as an external app. The back step then waits 2000 ms
                    // so that app can come to the front first, and onBackPressed either steps back
                    // in history or closes the activity.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(s));
                    startActivity(intent);
                    //如果打开app，且没有继续执行的JS脚本防止无法返回
                    mMainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (view != null && !isFinishing() && !isDestroyed()) {
                                //返回
                                onBackPressed();
                            }
                        }
                    }, 2000);//延迟2秒返回
                    return true;
                } catch (Exception e) { // 防止crash (如果手机上没有安装处理某个scheme开头的url的APP, 会导致crash)
                    return super.shouldOverrideUrlLoading(view, s);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书校验失败时不继续加载
                handler.cancel();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
                if (progressBar != null) {
                    progressBar.setProgress(i);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (!TextUtils.isEmpty(title)) {
                    titleView.setTitle(title);
                }
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback, String s, String s1) {
                uploadMessage = valueCallback;
                openAlbum();
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
                uploadMessageAboveL = valueCallback;
                openAlbum();
                return true;
            }

            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
                // Showing and hiding a custom view both flip orientation. Starting in portrait,
                // showing goes to landscape and hiding returns to portrait.
                fullScreen();
                super.onShowCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                fullScreen();
                super.onHideCustomView();
            }
        });
        // Default title; onReceivedTitle replaces it once the page reports a non-empty title.
        titleView.setTitle("示例学堂");
        if (type == fullScreen) {
            titleView.setVisibility(View.GONE);
        }
        // For station messages the "data" extra is JSON for StationMessage, and its content is
        // used as the URL. The read status is posted only for a logged-in user, because
        // updateStatus sends the user id.
        if (type == typeStationMsg) {
            stationMessage = JSON.parseObject(getIntent().getStringExtra("data"), StationMessage.class);
            url = addUserId(stationMessage.getContent());
            webView.loadUrl(url);
            if (MyApplication.getMyApplication().checkIsLogin()) {
                updateStatus();
            }
        } else {
            // The "webUrl" extra goes through addUserId too, so both paths get the same login
            // parameters.
            url = addUserId(getIntent().getStringExtra("webUrl"));
            webView.loadUrl(url);
        }

        MyLog.d("MessageWeb", "url=" + webView.getUrl());
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }


    /**
     * Opens a station message; webData must be StationMessage JSON, because onCreate parses it
     * with fastjson.
     */
    public static void startWebActivity(Context context, String webData) {
        Intent intent = new Intent();
        intent.setClass(context, MessageWebActivity.class);
        intent.putExtra("data", webData);
        intent.putExtra("type", typeStationMsg);
        context.startActivity(intent);
    }

    /**
     * Opens a plain URL in typeNormalWeb mode.
     */
    public static void startWebActivity(Context context, String webUrl, String title) {
        Intent intent = new Intent();
        intent.setClass(context, MessageWebActivity.class);
        intent.putExtra("webUrl", webUrl);
        intent.putExtra("title", title);
        intent.putExtra("type", typeNormalWeb);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Once the current URL contains "pay-success", history is not walked back. For example, on
        // ".../pay-success?x=1" back closes the activity even if earlier pages exist.
        if (webView != null && webView.canGoBack() && !url.contains("pay-success")) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Called from the WebViewClient callbacks to keep url on the page being shown.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    private void startAlipaySDK(String url) {
        String[] strings = url.split("\\?");
        if (strings.length > 1) {
            try {
                String param = strings[1];
                if (TextUtils.isEmpty(param)) {
                    ToastUtils.showShort("调用支付失败");
                    return;
                } else {
                    String dataString = URLDecoder.decode(param, "UTF-8");
                    JSONObject jsonObject = new JSONObject(dataString);
                    String dataStr = jsonObject.getString("dataString");

                    final String payInfo = dataStr;
                    Runnable payRunnable = new Runnable() {

                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(MessageWebActivity.this);
                            alipay.payV2(payInfo, true);
                        }
                    };

                    // 必须异步调用
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            ToastUtils.showShort("调用支付失败");
        }
    }


    /*
     * 在横屏与竖屏之间切换
     */
    private void fullScreen() {
        // Picks the opposite of the current orientation, so repeated calls alternate.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Each case clears the opposite flag before adding its own, so only one of the two
        // fullscreen flags is set at a time.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling pending calls keeps their callbacks from touching a destroyed activity; their
        // onFailure handlers check isCanceled and stay quiet.
        if (updateIsRead != null) {
            updateIsRead.cancel();
        }
        if (getMsgById != null) {
            getMsgById.cancel();
        }
        if (getSubjective != null) {
            getSubjective.cancel();
        }
        if (webView != null) {
            // clearCache(true) also removes disk-cached files before the WebView is destroyed.
            webView.clearCache(true);
            webView.destroy();
        }
        super.onDestroy();
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            // Keeps the WebView's pause and resume in step with the activity lifecycle.
            webView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1012 returns an "id" extra naming the share target. A bean with a non-empty
        // filePath and type 3 or 4 is shared as an image; anything else is shared as a web link.
        if (requestCode == 1012) {
            if (resultCode == RESULT_OK) {
                String id = data.getStringExtra("id");
                if (shareBean != null) {
                    if (!TextUtils.isEmpty(shareBean.filePath) && (shareBean.type == 3 || shareBean.type == 4)) {
                        ShareUtil.shareImg2Group(this, id, shareBean);
                    } else {
                        shareBean.url = shareBean.url + "&share=1";
                        ShareUtil.shareWeb2Group(this, id, shareBean);
                    }
                } else {
                    MyApplication.getMyApplication().toast("分享异常，请重试", Toast.LENGTH_SHORT);
                }
            }
        } else if (requestCode == 1002) {
            // Request 1002 is the image chooser started by openAlbum.
            if (resultCode == RESULT_OK) {
                Uri uri = null;
                if (data != null) {
                    uri = data.getData();
                }
                // The array callback is answered first; the single-Uri callback gets
                // data.getData(), or null when no intent came back.
                if (uploadMessageAboveL != null) {
                    onActivityResultAboveL(requestCode, data);
                } else if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(uri);
                    uploadMessage = null;
                }
            } else {
                // On cancel, the pending callback is still answered with null and cleared, so a
                // later chooser request starts with a fresh callback.
                if (uploadMessageAboveL != null) {
                    uploadMessageAboveL.onReceiveValue(null);
                    uploadMessageAboveL = null;
                } else if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }
            }
        }
    }

    /**
     * Builds the Uri array for the array callback; a null intent answers with null.
     */
    private void onActivityResultAboveL(int requestCode, Intent intent) {
        if (requestCode != 1002 || uploadMessageAboveL == null) {
            return;
        }
        Uri[] results = null;
        if (intent != null) {
            String dataString = intent.getDataString();
            ClipData clipData = intent.getClipData();
            // Multi-select pickers return their items in ClipData; each item's Uri fills the array
            // in order.
            if (clipData != null) {
                results = new Uri[clipData.getItemCount()];
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    results[i] = item.getUri();
                }
            }
            // A non-null data string replaces any ClipData result with a one-element array, so a
            // single pick comes back as [that Uri].
            if (dataString != null)
                results = new Uri[]{Uri.parse(dataString)};
        }
        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;
    }


    /**
     * Opens a system chooser limited to openable images. The result returns to onActivityResult
     * under request code 1002.
     */
    private void openAlbum() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "File Browser"), 1002);
    }

    /**
     * Bridge calls can arrive off the main thread, so the dialog is posted to the main looper and
     * skipped if the activity is finishing or destroyed.
     */
    private void showShareDialog(final ShareBean bean) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing() && !isDestroyed()) {
                    new ShareDialog(MessageWebActivity.this, bean).show();
                }
            }
        });
    }


    /**
     * Methods that build views or start network work post to mMainHandler; the rest run on the
     * calling thread.
     */
    public class JavaScriptInterface {

        @JavascriptInterface
        public void shareFunAd2(String title, String des, String image) {
            MyLog.d("MessageWeb", title + des + image);
            shareBean = new ShareBean(ShareDialog.typeNormal);
            shareBean.title = title;
            shareBean.des = des;
            if (stationMessage != null) {
                shareBean.url = stationMessage.getContent();
            } else {
                shareBean.url = image;
            }
            showShareDialog(shareBean);
        }


        @JavascriptInterface
        public void shareLetter(String title, String des, String image, String filePath) {
            shareBean = new ShareBean(ShareDialog.typeImg);
            shareBean.title = title;
            shareBean.des = des;
            shareBean.url = image;
            //判断本地是否有可用图片
            boolean agree = false;
            if (!TextUtils.isEmpty(shareBean.filePath)) {
                File file = new File(shareBean.filePath);
                if (file.exists() && file.length() > 0) {
                    agree = true;
                }
            }
            if (!agree) {
                String[] fileStr = filePath.split(",");
                if (fileStr.length > 1) {
                    shareBean.filePath = BitmapUtil.base64ToFile(MessageWebActivity.this, fileStr[1], null);
                }
            }

            showShareDialog(shareBean);
        }

        @JavascriptInterface
        public void shareFunWish(String title, String des, String image, String filePath) {
            shareBean = new ShareBean(ShareDialog.typePray);
            shareBean.title = title;
            shareBean.des = des;
            shareBean.url = image;
            //判断本地是否有可用图片
            boolean agree = false;
            if (!TextUtils.isEmpty(shareBean.filePath)) {
                File file = new File(shareBean.filePath);
                if (file.exists() && file.length() > 0) {
                    agree = true;
                }
            }
            if (!agree) {
                String[] fileStr = filePath.split(",");
                if (fileStr.length > 1) {
                    shareBean.filePath = BitmapUtil.base64ToFile(MessageWebActivity.this, fileStr[1], null);
                }
            }

            showShareDialog(shareBean);
        }

        @JavascriptInterface
        public void shareFunWish(String title, String des, String image, String filePath, int shareType) {
            if (shareType == 1) {
                shareBean = new ShareBean(ShareDialog.typeImg);
            } else if (shareType == 2) {
                shareBean = new ShareBean(ShareDialog.typeNormal);
            } else {
                return;
            }
            shareBean.title = title;
            shareBean.des = des;
            shareBean.url = image;
            //判断本地是否有可用图片
            boolean agree = false;
            if (!TextUtils.isEmpty(shareBean.filePath)) {
                File file = new File(shareBean.filePath);
                if (file.exists() && file.length() > 0) {
                    agree = true;
                }
            }
            if (!agree) {
                String[] fileStr = filePath.split(",");
                if (fileStr.length > 1) {
                    shareBean.filePath = BitmapUtil.base64ToFile(MessageWebActivity.this, fileStr[1], null);
                }
            }

            showShareDialog(shareBean);
        }

        @JavascriptInterface
        public void downloadImg(String filePath) {
            if (TextUtils.isEmpty(filePath)) {
                return;
            }
            String[] fileStr = filePath.split(",");
            if (fileStr.length > 1) {
                File saveDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/sellatia");
                if (!saveDir.exists()) {
                    saveDir.mkdirs();
                }
                // The name is the current time in milliseconds, e.g. "1700000000000.png", so each
                // save creates a new file.
                File saveFile = new File(saveDir, System.currentTimeMillis() + ".png");
                if (!saveFile.exists()) {
                    try {
                        saveFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                String savePath = BitmapUtil.base64ToFile(MessageWebActivity.this, fileStr[1], saveFile);
                // The media scan makes the file visible to gallery apps; when BitmapUtil returns
                // null, no toast is shown.
                if (savePath != null) {
                    DeviceUtil.scanFile(MessageWebActivity.this, savePath);
                    MyApplication.getMyApplication().toast("图片已保存至" + savePath, Toast.LENGTH_SHORT);
                }
            }
        }

        @JavascriptInterface
        public String getUserInfo() {
            return url != null && url.startsWith(Config.getBaseHost()) ? UserRouterService.getUserInfo() : "";
        }

        @JavascriptInterface
        public void JumpDailyPractice(String id) {
            mMainHandler.post(() -> getSubjective(id));
        }

        @JavascriptInterface
        public void hideNavigationBar() {
        }

        @JavascriptInterface
        public void jumpActivity(String url) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void navigationCourseDetail(String data) {
            LogUtils.d("navigationCourseDetail", data);
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    PaySucMsg paySucMsg = GsonUtils.fromJson(data, PaySucMsg.class);
                    if (paySucMsg.goodsType == 1) {
                        AppRouterService.openMain(MessageWebActivity.this, 4);
                    } else if (paySucMsg.goodsType == 2) {
                        AppRouterService.toCamp(MessageWebActivity.this, "", paySucMsg.goodsId);
                    } else if (paySucMsg.goodsType == 3) {
                        AppRouterService.toCamp(MessageWebActivity.this, "", paySucMsg.goodsId);
                    } else if (paySucMsg.goodsType == 4) {
                        // 类型4不跳转
                    } else if (paySucMsg.goodsType == 5) {
                        AppRouterService.openMain(MessageWebActivity.this, 0,0);
                    } else if (paySucMsg.goodsType == 6) {
                        AppRouterService.openMain(MessageWebActivity.this, 0,0);
                    } else if (paySucMsg.goodsType == 7) {
                        AppRouterService.openMain(MessageWebActivity.this, 0, 1);
                    } else if (paySucMsg.goodsType == 8) {
                        AppRouterService.openMain(MessageWebActivity.this, 0, 1);
                    } else if (paySucMsg.goodsType == 9) {
                        AppRouterService.checkCoursePackageByPlanDetail(MessageWebActivity.this, "",paySucMsg.otherId,null);
                    }
                }
            });
        }

        @JavascriptInterface
        public void JumpSubResultByExamId(int examId) {
            mMainHandler.post(() -> {
                if (!MyApplication.getMyApplication().checkIsLogin()) {
                    DialogUtil.showNoLoginDialog(MessageWebActivity.this);
                    return;
                }
                new AutoCreateNet(null).getSubByExamId(MessageWebActivity.this, examId, false, false);
            });
        }

        @JavascriptInterface
        public void jumpMoodList() {
            ForumActivity.startInstanceActivity(MessageWebActivity.this, 1);
        }

        @JavascriptInterface
        public void navigateBack() {
            // Closes the activity directly, whatever the WebView history holds.
            finish();
        }
    }

    /**
     * Requires stationMessage to be set. It posts the user id and letterId to mark the letter
     * read.
     */
    public void updateStatus() {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("letterId", stationMessage.getLetterId());

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonObject.toJSONString());
        updateIsRead = RestClient.getNewStudyApi().updateStationMsg(requestBody);
        updateIsRead.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse body = response.body();
                    if (body != null) {
                        if (body.getCode() != 0) {
                            ResponseDeal.dealResponse(body);
                        } else {
                            // On success, a local broadcast tells listeners to refresh the message
                            // count, and RESULT_OK is set for the caller.
                            Intent intent = new Intent(Constant.ACTION_REFRESH_MSG_COUNT);
                            LocalBroadcastManager.getInstance(MessageWebActivity.this).sendBroadcast(intent);
                            setResult(RESULT_OK);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Cancels from onDestroy end here without a toast.
                if (call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Removes ruserId and share from a URL's query and rebuilds the rest. For example,
     * "u?a=1&ruserId=7" gives "u?a=1", and "u?ruserId=7" gives "u".
     */
    private String getBaseUrl(String webUrl) {
        if (!TextUtils.isEmpty(webUrl)) {
            Map<String, String> urlParams = new HashMap<>();
            String[] uri = webUrl.split("\\?");
            if (uri.length > 1) {
                String params = uri[1];
                if (!TextUtils.isEmpty(params)) {
                    String[] paramArr = params.split("&");
                    if (paramArr != null && paramArr.length > 0) {
                        for (String param : paramArr) {
                            if (TextUtils.isEmpty(param)) {
                                continue;
                            }
                            String[] keyValue = param.split("=");
                            // Splitting without a limit keeps only the text between the first and
                            // second "=", and pairs with an empty key or value are dropped.
                            if (keyValue.length > 1 && !TextUtils.isEmpty(keyValue[0]) && !TextUtils.isEmpty(keyValue[1])) {
                                //设置新参数
                                urlParams.put(keyValue[0], keyValue[1]);
                            }
                        }
                    }
                }
            }
            // When no pair was kept, the input is returned unchanged.
            if (urlParams.size() > 0) {
                StringBuilder stringBuilder = new StringBuilder(uri[0]);
                stringBuilder.append("?");
                for (String str : urlParams.keySet()) {
                    if ("ruserId".equalsIgnoreCase(str) ||
                            "share".equalsIgnoreCase(str)) {
                        continue;
                    }
                    stringBuilder.append(str).append("=").append(urlParams.get(str)).append("&");
                }
                // Removes the trailing "&", or the lone "?" when every key was skipped.
                return stringBuilder.subSequence(0, stringBuilder.length() - 1).toString();
            }
        }
        return webUrl;
    }


    private String addUserId(String webUrl) {
        Map<String, String> urlParams = new HashMap<>();
        if (!TextUtils.isEmpty(webUrl)) {
            StringBuilder stringBuilder = new StringBuilder(webUrl);
            String[] uri = webUrl.split("\\?");
            if (uri.length > 1) {
                stringBuilder = new StringBuilder(uri[0]);
                String params = uri[1];
                if (!TextUtils.isEmpty(params)) {
                    String[] paramArr = params.split("&");
                    if (paramArr != null && paramArr.length > 0) {
                        for (String param : paramArr) {
                            if (TextUtils.isEmpty(param)) {
                                continue;
                            }
                            // The split limit of 2 keeps "=" inside values whole: "t=a=b" gives
                            // key t and value "a=b". Pairs without "=" are dropped.
                            String[] keyValue = param.split("=", 2);
                            if (keyValue.length > 1 && !TextUtils.isEmpty(keyValue[0])) {
                                urlParams.put(keyValue[0], keyValue[1]);
                            }
                        }
                    }
                }
            }
            if (MyApplication.getMyApplication().checkIsLogin()) {
                // A ruserId already in the URL is kept, while share is always set to "1" for a
                // logged-in user.
                if (!urlParams.containsKey("ruserId")) {
                    urlParams.put("ruserId", String.valueOf(UserRouterService.getUserId()));
                }
                urlParams.put("share", "1");
            }

            stringBuilder.append("?");
            // HashMap iteration order decides the parameter order, so it can differ from the input
            // order.
            for (String str : urlParams.keySet()) {
                stringBuilder.append(str).append("=").append(urlParams.get(str)).append("&");
            }
            // Cuts the last character, either a trailing "&" or a "?" added when there are no
            // parameters.
            return stringBuilder.subSequence(0, stringBuilder.length() - 1).toString();
        }
        return webUrl;
    }

    /**
     * Fetches the first subjective question for topicId and opens it as daily practice; it
     * requires login.
     */
    private void getSubjective(String topicId) {
        if (!MyApplication.getMyApplication().checkIsLogin()) {
            DialogUtil.showNoLoginDialog(MessageWebActivity.this);
            return;
        }

        // A newer request replaces an unfinished one, so only the latest topic opens.
        if (getSubjective != null) {
            getSubjective.cancel();
        }

        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("topicId", topicId);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonObject.toJSONString());
        getSubjective = RestClient.getNewStudyApi().getSubjectListById(requestBody);


        getSubjective.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse body = response.body();
                    if (body != null) {
                        if (body.getCode() != 0) {
                            ResponseDeal.dealResponse(body);
                            return;
                        }
                        String data = body.getData();
                        if (!TextUtils.isEmpty(data)) {
                            // The data is a JSON array, and only its first element is used.
                            JSONArray array = JSON.parseArray(data);
                            if (array != null && array.size() > 0) {
                                Subjective sub = JSON.parseObject(array.getJSONObject(0).toString(), Subjective.class);
                                Category category = new Category();
                                // topicId must be numeric text, because Integer.valueOf parses it
                                // here.
                                category.setId(Integer.valueOf(topicId));
                                SubjectiveTestActivity.startInstanceActivity(MessageWebActivity.this, sub, category, SubjectiveTestActivity.typeDailyPractice);
                                return;
                            }
                        }
                        // Reached when the data is empty or the array has no items; a null body
                        // shows nothing.
                        MyApplication.getMyApplication().toast("未找到相关题目", Toast.LENGTH_SHORT);
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubjective", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                t.printStackTrace();
                // Canceled calls skip the network-failure toast.
                if (call.isCanceled()) {
                    return;
                }
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }


    /**
     * Filled by Gson from the bridge's JSON. Keys missing from that JSON leave the ints at 0 and
     * goodsName null.
     */
    private static class PaySucMsg {
        public int goodsId;
        public int goodsType;
        public int otherId;
        public String goodsName;
    }
}
