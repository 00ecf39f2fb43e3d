/*
 * Hosts an X5 WebView page, either a station message whose content is the page URL or a plain URL,
 * and links that page to payment apps, sharing, image saving, file picking and in-app navigation.
 * onCreate sets up the WebView clients, rewrites the start URL to carry the user id, and loads it.
 * The WebViewClient intercepts each navigation, handing payment schemes to outside apps or the
 * Alipay SDK and reloading other URLs with a Referer header. The url field tracks the latest page
 * through setUrl and is read by back handling and getUserInfo. Page scripts call
 * JavaScriptInterface, whose UI work is posted to the main thread; share calls fill shareBean and
 * chooser callbacks wait in fields until onActivityResult answers them, while pending network
 * calls are kept so onDestroy can cancel them.
 */
package com.sellatia.fakao.activity.message;

import android.annotation.TargetApi;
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

/**
 * 站内信详情
 */
public class PayWebActivity extends BaseActivity {

    /**
     * Values of the "type" extra: 1 for a station message, 2 for a plain URL (also the default
     * when the extra is missing), 3 for a plain URL with the title bar hidden.
     */
    public static int typeStationMsg = 1;
    public static int typeNormalWeb = 2;
    public static int fullScreen = 3;
    int type;
    int id;
    TitleView titleView;
    X5WebView webView;
    ProgressBar progressBar;
    /**
     * Last share built by a JavaScript share call; onActivityResult for request 1012 reads it to
     * send the share to the chosen group.
     */
    ShareBean shareBean;
    StationMessage stationMessage;
    /**
     * Current page URL: set from the start URL in onCreate, then by setUrl on each intercepted
     * navigation and each finished page; onBackPressed and getUserInfo read it.
     */
    String url;

    /**
     * Pending Retrofit calls kept so onDestroy can cancel them, and so getSubjective can cancel an
     * earlier request of its own.
     */
    Call<BaseResponse> getMsgById;
    Call<BaseResponse> updateIsRead;
    Call<BaseResponse> getSubjective;

    /**
     * Opens a station message; content must be the message as JSON, since onCreate parses it into
     * StationMessage and loads its content as the URL.
     */
    public static void startWebActivity(Context context, String content) {
        Intent intent = new Intent();
        intent.setClass(context, PayWebActivity.class);
        intent.putExtra("data", content);
        intent.putExtra("type", typeStationMsg);
        context.startActivity(intent);
    }

    /**
     * Opens url as a plain web page, type 2.
     */
    public static void startWebActivity(Context context, String url, String title) {
        Intent intent = new Intent();
        intent.setClass(context, PayWebActivity.class);
        intent.putExtra("webUrl", url);
        intent.putExtra("title", title);
        intent.putExtra("type", typeNormalWeb);
        context.startActivity(intent);
    }

    /**
     * Handler on the main looper; JavaScript bridge calls arrive on another thread, so dialogs and
     * navigation from them are posted here.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Chooser callbacks parked until the picker returns with request code 1002; uploadMessage is
     * the single-Uri form, uploadMessageAboveL the Uri-array form, and each is set to null once
     * answered.
     */
    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> uploadMessageAboveL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_web);
        id = getIntent().getIntExtra("id", 0);
        type = getIntent().getIntExtra("type", typeNormalWeb);
        titleView = findViewById(R.id.title_view);
        webView = findViewById(R.id.web_view);
        progressBar = findViewById(R.id.progress);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Exposes JavaScriptInterface to page scripts under this name, so each
        // @JavascriptInterface method below can be called by any page loaded here.
        webView.addJavascriptInterface(new JavaScriptInterface(), "sellatiaAndroid");

        // Appends a marker and the app version code to the default user agent so pages can tell
        // they run inside the app.
        webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + " sellatia " + APKVersionCodeUtils.getVersionCode(MyApplication.getMyApplication().getBaseContext()));
        // DOM storage is off by default in WebView settings; pages that use localStorage need it
        // on.
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // Keeps url equal to the finished page, which also covers redirects that never
                // passed through shouldOverrideUrlLoading.
                setUrl(s);
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                setUrl(url);
                if (url.startsWith("alipay")) {
                    // On API levels above 23, alipay URLs naming both platformapi and startapp are
                    // parsed as intent: URIs; the BROWSABLE category and the null component and
                    // selector limit the target to activities that accept browsable links rather
                    // than one named inside the URI.
                    if (Build.VERSION.SDK_INT > 23 && (url.contains("platformapi") && url.contains("startapp"))) {
                        try {
                            Intent intent2 = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                            intent2.addCategory("android.intent.category.BROWSABLE");
                            intent2.setComponent(null);
                            intent2.setSelector(null);
                            startActivity(intent2);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Other alipay URLs go out as a plain VIEW intent.
                        try {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            startActivity(intent);
                        } catch (ActivityNotFoundException anf) {
                            if (url.startsWith("alipay://alipayclient")) {
                                startAlipaySDK(url);
                            } else {
                                ToastUtils.showShort("请安装支付宝");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return true;
                } else if (url.startsWith("weixin://wap/pay?") || url.startsWith("http://weixin/wap/pay")) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } catch (ActivityNotFoundException anf) {
                        view.goBack();
                    }
                    return true;
                } else {
                    // Loading by hand is how the header gets attached; returning false would let
                    // the WebView load the link without it.
                    Map<String, String> extraHeaders = new HashMap<>();
                    // 网页访问时候需要发送的referer消息头
                    extraHeaders.put("Referer", "http://pay.example");
                    view.loadUrl(url, extraHeaders);
                    return true;
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError sslError) {
                // Any certificate error cancels the load, so such a page does not appear.
                handler.cancel();
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
                if (progressBar != null) {
                    // The bar follows the load percentage, 0 to 100, and is hidden in
                    // onPageFinished.
                    progressBar.setProgress(i);
                }
            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                // Empty titles are skipped so the title already shown stays.
                if (!TextUtils.isEmpty(title)) {
                    titleView.setTitle(title);
                }
            }

            // Not marked @Override: older WebView versions call this single-file chooser by name;
            // it stores the callback and opens the image picker.
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                uploadMessage = valueCallback;
                openAlbum();
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true tells the WebView the callback will be answered; onActivityResult
                // does so, passing null on cancel, which the WebView needs before the page can
                // open a chooser again.
                uploadMessageAboveL = filePathCallback;
                openAlbum();
                return true;
            }

            // Entering and leaving a custom view, such as full-screen video, both call fullScreen,
            // which flips the orientation each time.
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
                fullScreen();
                super.onShowCustomView(view, customViewCallback);
            }

            @Override
            public void onHideCustomView() {
                fullScreen();
                super.onHideCustomView();
            }
        });

        // Default title until the page reports a non-empty one.
        titleView.setTitle("觉晓教育");
        if (type == fullScreen) {
            titleView.setVisibility(View.GONE);
        }
        // For a station message the message content itself is the page URL; marking it read needs
        // a logged-in user.
        if (type == typeStationMsg) {
            stationMessage = com.alibaba.fastjson.JSON.parseObject(getIntent().getStringExtra("data"), StationMessage.class);
            url = addUserId(stationMessage.getContent());
            webView.loadUrl(url);
            if (MyApplication.getMyApplication().checkIsLogin()) {
                updateStatus();
            }
        } else {
            // Types 2 and 3 both load the webUrl extra; type 3 differs only by the hidden title
            // bar.
            url = addUserId(getIntent().getStringExtra("webUrl"));
            webView.loadUrl(url);
        }
        MyLog.d("dev", "url=" + webView.getUrl());
        // The title bar's back button follows the same history rules as the system back key.
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Steps back through page history unless the current URL contains "pay-success", so back
        // from that page closes the activity instead of returning into the payment pages.
        if (webView != null && webView.canGoBack() && !url.contains("pay-success")) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Called by the WebViewClient on each navigation and finished page; the stored value gates
     * getUserInfo and back handling.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    private void startAlipaySDK(String url) {
        String[] split = url.split("\\?");
        if (split.length > 1) {
            try {
                String param = split[1];
                if (TextUtils.isEmpty(param)) {
                    ToastUtils.showShort("调用支付失败");
                    return;
                }

                String decode = URLDecoder.decode(param, "UTF-8");
                JSONObject jsonObject = new JSONObject(decode);
                String dataString = jsonObject.getString("dataString");

                // payV2 blocks until the payment ends, so it runs on its own thread rather than
                // the main one.
                new Thread(() -> {
                    PayTask alipay = new PayTask(PayWebActivity.this);
                    Map<String, String> result = alipay.payV2(dataString, true);
                }).start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ToastUtils.showShort("调用支付失败");
        }
    }

    /**
     * Flips the requested orientation: portrait becomes landscape, and anything else becomes
     * portrait.
     */
    private void fullScreen() {
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT: {
                //竖屏时的布局操作
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

                break;
            }
            case Configuration.ORIENTATION_LANDSCAPE:
                //横屏时的布局操作
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling in-flight calls stops their callbacks from acting on a finished activity; the
        // onFailure handlers return on cancelled calls before showing any error toast.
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
            // Clears the cache, on-disk files included because of true, before the WebView is
            // destroyed.
            webView.clearCache(true);
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            // Forwarding pause and resume lets the WebView stop and restart its timers and media
            // together with the activity.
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
        // Request 1012 returns a chosen group id, and shareBean decides the form. A share with no
        // file path, or whose type is neither 3 nor 4, goes as a link with &share=1 appended, so
        // .../a?x=1 becomes .../a?x=1&share=1; otherwise the saved image is sent.
        if (requestCode == 1012) {
            if (resultCode == RESULT_OK) {
                String id = data.getStringExtra("id");
                if (shareBean != null) {
                    if (TextUtils.isEmpty(shareBean.filePath) || (shareBean.type != 3 && shareBean.type != 4)) {
                        shareBean.url = shareBean.url + "&share=1";
                        ShareUtil.shareWeb2Group(this, id, shareBean);
                    } else {
                        ShareUtil.shareImg2Group(this, id, shareBean);
                    }
                } else {
                    MyApplication.getMyApplication().toast("分享异常，请重试", Toast.LENGTH_SHORT);
                }
            }
        } else if (requestCode == 1002) {
            if (resultCode == RESULT_OK) {
                Uri result = data == null ? null : data.getData();
                if (uploadMessageAboveL != null) {
                    onActivityResultAboveL(requestCode, data);
                } else if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(result);
                    uploadMessage = null;
                }
            } else {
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

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, Intent intent) {
        if (requestCode != 1002 || uploadMessageAboveL == null)
            return;
        Uri[] results = null;
        if (intent != null) {
            String dataString = intent.getDataString();
            ClipData clipData = intent.getClipData();
            if (clipData != null) {
                results = new Uri[clipData.getItemCount()];
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    results[i] = item.getUri();
                }
            }

            if (dataString != null) {
                results = new Uri[]{Uri.parse(dataString)};
            }
        }

        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;
    }

    /**
     * Opens a system chooser for any openable image; the pick comes back as request 1002.
     */
    private void openAlbum() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "File Browser"), 1002);
    }

    /**
     * Returns url with the ruserId and share parameters removed. Pairs are split at every "=", so
     * only the text between the first and second "=" becomes the value, and pairs with an empty
     * key or value are dropped; order follows the HashMap, not the input. For example
     * p?b=x=y&share=1&ruserId=7 gives p?b=x. With no usable pairs the url is returned unchanged.
     */
    private String getBaseUrl(String url) {
        String newUrl = url;
        if (!TextUtils.isEmpty(url)) {
            Map<String, String> params = new HashMap<>();

            String[] split = url.split("\\?");
            if (split.length > 1) {
                String temp = split[1];
                if (!TextUtils.isEmpty(temp)) {
                    String[] params_ = temp.split("&");
                    for (String p : params_) {
                        if (!TextUtils.isEmpty(p)) {
                            String[] item = p.split("=");
                            if (item.length > 1 && !TextUtils.isEmpty(item[0]) && !TextUtils.isEmpty(item[1])) {
                                params.put(item[0], item[1]);
                            }
                        }
                    }
                }
            }

            if (params.size() > 0) {
                StringBuilder builder = new StringBuilder(split[0]);
                builder.append("?");
                for (String key : params.keySet()) {
                    if ("ruserId".equalsIgnoreCase(key) || "share".equalsIgnoreCase(key)) {
                        continue;
                    }
                    builder.append(key).append("=").append(params.get(key)).append("&");
                }
                newUrl = builder.subSequence(0, builder.length() - 1).toString();
            }

        }
        return newUrl;
    }

    /**
     * Rebuilds url from its query parsed into a HashMap, so order can change and a repeated key
     * keeps its last value. Pairs split at the first "=" only, so values may hold "="; pairs
     * without "=" or with an empty key are dropped, and text after a second "?" is lost. When
     * logged in, ruserId is added unless present and share is forced to 1: h/p?a=1 becomes h/p
     * with a=1, ruserId and share=1 in some order. Logged out with no query, the added "?" is
     * trimmed and url comes back as it was.
     */
    private String addUserId(String url) {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(url)) {
            StringBuilder builder = new StringBuilder(url);
            String[] split = url.split("\\?");
            if (split.length > 1) {
                builder = new StringBuilder(split[0]);

                String temp = split[1];
                if (!TextUtils.isEmpty(temp)) {
                    String[] params_ = temp.split("&");
                    for (String p : params_) {
                        if (!TextUtils.isEmpty(p)) {
                            String[] item = p.split("=", 2);
                            if (item.length > 1 && !TextUtils.isEmpty(item[0])) {
                                params.put(item[0], item[1]);
                            }
                        }
                    }
                }
            }

            if (MyApplication.getMyApplication().checkIsLogin()) {
                if (!params.containsKey("ruserId")) {
                    params.put("ruserId", String.valueOf(UserRouterService.getUserId()));
                }
                params.put("share", "1");
            }
            builder.append("?");
            for (String key : params.keySet()) {
                builder.append(key).append("=").append(params.get(key)).append("&");
            }
            url = builder.subSequence(0, builder.length() - 1).toString();
        }
        return url;
    }

    /**
     * Gson target for the JSON passed to navigationCourseDetail; fields are matched by name, and a
     * missing numeric field stays 0, which matches no route.
     */
    private static class PaySucMsg {
        public int goodsType;
        public int goodsId;
        public int otherId;//课表id
        public String goodsName;
    }

    /**
     * Marks the current station message read for this user and needs stationMessage set, which
     * onCreate does only for type 1. A zero code broadcasts ACTION_REFRESH_MSG_COUNT and sets
     * RESULT_OK for the caller; any other code or HTTP error goes to ResponseDeal.
     */
    public void updateStatus() {
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put("ruserId", UserRouterService.getUserId());
        object.put("letterId", stationMessage.getLetterId());
        String json = object.toJSONString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        updateIsRead = RestClient.getNewStudyApi().updateStationMsg(body);
        updateIsRead.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse body = response.body();
                    if (body != null) {
                        if (body.getCode() != 0) {
                            ResponseDeal.dealResponse(body);
                            return;
                        }
                        //消息未读数量-1
                        Intent intent = new Intent(Constant.ACTION_REFRESH_MSG_COUNT);
                        LocalBroadcastManager.getInstance(PayWebActivity.this).sendBroadcast(intent);
                        setResult(RESULT_OK);
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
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

    /**
     * Fetches the questions for topicId and opens the first one in SubjectiveTestActivity as daily
     * practice, with a Category whose id is topicId parsed by Integer.valueOf, so topicId must be
     * numeric text. A logged-out user gets the login dialog instead, and a request still running
     * is cancelled first. Empty data or an empty array shows a not-found toast.
     */
    private void getSubjective(String topicId) {
        if (!MyApplication.getMyApplication().checkIsLogin()) {
            DialogUtil.showNoLoginDialog(PayWebActivity.this);
            return;
        }
        if (getSubjective != null) {
            getSubjective.cancel();
        }
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put("ruserId", UserRouterService.getUserId());
        object.put("topicId", topicId);
        String json = object.toJSONString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        getSubjective = RestClient.getNewStudyApi().getSubjectListById(body);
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
                        if (!TextUtils.isEmpty(body.getData())) {
                            JSONArray array = JSON.parseArray(body.getData());
                            if (array != null && array.size() > 0) {
                                Subjective subjective = JSON.parseObject(array.getJSONObject(0).toString(), Subjective.class);
                                Category category = new Category();
                                category.setId(Integer.valueOf(topicId));
                                SubjectiveTestActivity.startInstanceActivity(PayWebActivity.this, subjective, category, SubjectiveTestActivity.typeDailyPractice);
                                return;
                            }
                        }
                        MyApplication.getMyApplication().toast("未找到相关题目", Toast.LENGTH_SHORT);
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubjective", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                t.printStackTrace();
                if (call.isCanceled()) {
                    return;
                }
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Methods page scripts call through the bridge. They run off the main thread, so those that
     * show dialogs or change screens post to mMainHandler; each share call replaces shareBean.
     */
    public class JavaScriptInterface {

        @JavascriptInterface
        public void shareFunAd2(String title, String content, String coverImg) {
            MyLog.d("dev", title + content + coverImg);
            shareBean = new ShareBean(ShareDialog.typeNormal);
            shareBean.title = title;
            shareBean.des = content;
            if (stationMessage != null) {
                shareBean.url = stationMessage.getContent(); //分享link 使用详情页link
            } else {
                shareBean.url = coverImg;
            }
            mMainHandler.post(() -> {
                ShareDialog shareDialog = new ShareDialog(PayWebActivity.this, shareBean);
                shareDialog.show();
            });
        }

        @JavascriptInterface
        public void shareFunWish(String filePath, String title, String content, String imgBase64) {
            shareBean = new ShareBean(ShareDialog.typePray);
            shareBean.title = filePath;
            shareBean.des = title;
            shareBean.url = content;
            boolean isExist = false;

            // Decoding is skipped only when shareBean already names a file that exists and is not
            // empty.
            if (!TextUtils.isEmpty(shareBean.filePath)) {
                File file = new File(shareBean.filePath);
                isExist = file.exists() && file.length() > 0;
            }
            if (!isExist) {
                String[] split = imgBase64.split(",");
                if (split.length > 1) {
                    String filePath1 = BitmapUtil.base64ToFile(PayWebActivity.this, split[1], null);
                    shareBean.filePath = filePath1;
                }
            }
            mMainHandler.post(() -> {
                ShareDialog shareDialog = new ShareDialog(PayWebActivity.this, shareBean);
                shareDialog.show();
            });
        }

        @JavascriptInterface
        public void shareFunWish(String filePath, String title, String content, String imgBase64, int isFil) {
            if (isFil == 1) {
                shareBean = new ShareBean(ShareDialog.typeImg);
            } else if (isFil == 2) {
                shareBean = new ShareBean(ShareDialog.typeNormal);
            } else {
                return;
            }
            shareBean.title = filePath;
            shareBean.des = title;
            shareBean.url = content;
            boolean isExist = false;

            if (!TextUtils.isEmpty(shareBean.filePath)) {
                File file = new File(shareBean.filePath);
                isExist = file.exists() && file.length() > 0;
            }
            if (!isExist) {
                String[] split = imgBase64.split(",");
                if (split.length > 1) {
                    String filePath1 = BitmapUtil.base64ToFile(PayWebActivity.this, split[1], null);
                    shareBean.filePath = filePath1;
                }
            }
            mMainHandler.post(() -> {
                ShareDialog shareDialog = new ShareDialog(PayWebActivity.this, shareBean);
                shareDialog.show();
            });
        }

        @JavascriptInterface
        public void shareLetter(String filePath, String title, String content, String imgBase64) {
            shareBean = new ShareBean(ShareDialog.typeImg);
            shareBean.title = filePath;
            shareBean.des = title;
            shareBean.url = content;
            boolean isExist = false;

            if (!TextUtils.isEmpty(shareBean.filePath)) {
                File file = new File(shareBean.filePath);
                isExist = file.exists() && file.length() > 0;
            }
            if (!isExist) {
                String[] split = imgBase64.split(",");
                if (split.length > 1) {
                    String filePath1 = BitmapUtil.base64ToFile(PayWebActivity.this, split[1], null);
                    shareBean.filePath = filePath1;
                }
            }
            mMainHandler.post(() -> {
                ShareDialog shareDialog = new ShareDialog(PayWebActivity.this, shareBean);
                shareDialog.show();
            });
        }

        @JavascriptInterface
        public void downloadImg(String imgBase64) {
            if (!TextUtils.isEmpty(imgBase64)) {
                String[] split = imgBase64.split(",");
                if (split.length > 1) {
                    File pathFolder = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_DCIM).getAbsolutePath() + "/sellatia");
                    if (!pathFolder.exists()) {
                        pathFolder.mkdirs();
                    }
                    File file = new File(pathFolder, System.currentTimeMillis() + ".png");
                    if (!file.exists()) {
                        try {
                            file.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    String filePath = BitmapUtil.base64ToFile(PayWebActivity.this, split[1], file);
                    if (filePath != null) {
                        //保存本地后通知相册更新
                        DeviceUtil.scanFile(PayWebActivity.this, filePath);
                        MyApplication.getMyApplication().toast("图片已保存至" + filePath, Toast.LENGTH_SHORT);
                    }
                }
            }
        }

        @JavascriptInterface
        public void hideNavigationBar() {
        }

        @JavascriptInterface
        public void navigationCourseDetail(String gson) {//跳转课程
            LogUtils.d("navigationCourseDetail", gson);

            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    PaySucMsg paySucMsg = GsonUtils.fromJson(gson, PaySucMsg.class);
                    if (paySucMsg.goodsType == 1) {
                        AppRouterService.openMain(PayWebActivity.this, 4);
                    } else if (paySucMsg.goodsType == 2) {
                        AppRouterService.toCamp(PayWebActivity.this, "", paySucMsg.goodsId);
                    } else if (paySucMsg.goodsType == 3) {
                        AppRouterService.toCamp(PayWebActivity.this, "", paySucMsg.goodsId);
                    } else if (paySucMsg.goodsType == 4) {
                        // no navigation for this goods type
                    } else if (paySucMsg.goodsType == 5) {
                        AppRouterService.openMain(PayWebActivity.this, 0, 0);
                    } else if (paySucMsg.goodsType == 6) {
                        AppRouterService.openMain(PayWebActivity.this, 0, 0);
                    } else if (paySucMsg.goodsType == 7) {
                        AppRouterService.openMain(PayWebActivity.this, 0, 1);
                    } else if (paySucMsg.goodsType == 8) {
                        AppRouterService.openMain(PayWebActivity.this, 0, 1);
                    } else if (paySucMsg.goodsType == 9) {//计划课表
                        AppRouterService.checkCoursePackageByPlanDetail(PayWebActivity.this,"",paySucMsg.otherId,null);
                    }
                }
            });
        }

        @JavascriptInterface
        public String getUserInfo() {

            return url != null && url.startsWith(Config.getBaseHost()) ? UserRouterService.getUserInfo() : "";
        }

        @JavascriptInterface
        public void navigateBack() {
            finish();
        }

        @JavascriptInterface
        public void jumpActivity(String url){
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void JumpDailyPractice(String topicId){
            mMainHandler.post(() -> getSubjective(topicId));
        }

        @JavascriptInterface
        public void JumpSubResultByExamId(int examId){
            mMainHandler.post(() -> {
                if (!MyApplication.getMyApplication().checkIsLogin()) {
                    DialogUtil.showNoLoginDialog(PayWebActivity.this);
                    return;
                }
                new AutoCreateNet(null).getSubByExamId(PayWebActivity.this,examId,false,false);
            });
        }

        @JavascriptInterface
        public void jumpMoodList(){
            ForumActivity.startInstanceActivity(PayWebActivity.this,1);
        }

    }
}
