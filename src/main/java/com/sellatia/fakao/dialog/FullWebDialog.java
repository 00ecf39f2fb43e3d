/*
 * Shows a full-screen, transparent-background dialog whose WebView loads the item's show URL with
 * the current user id appended, and exposes a JavaScript bridge named sellatiaAndroid to that
 * page. onPageStarted records the URL being loaded. Three of the bridge methods act only while
 * that URL's host matches the show URL's host. Closing from the page, opening a letter, or tapping
 * check or close calls updateStatus, which posts the letter as read and, on success, broadcasts a
 * message-count refresh. A main-frame load error, or a main-frame HTTP 404 or 500, dismisses the
 * dialog.
 */
package com.sellatia.fakao.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.RequiresApi;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.sellatia.Constant;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.message.MessageWebActivity;
import com.sellatia.fakao.entry.HomeData;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.APKVersionCodeUtils;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.routercore.moduleservice.UserRouterService;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Full-screen dialog that loads the item's show URL in a WebView and exposes the "sellatiaAndroid"
 * bridge to that page.
 */
public class FullWebDialog extends Dialog implements View.OnClickListener{

    /**
     * Assigned in onCreate, so it is null until the dialog is first created.
     */
    WebView webView;
    HomeData.GameListBean gameListBean;
    /**
     * Holds the most recent mark-as-read request and is replaced on each updateStatus call.
     */
    Call<BaseResponse> updateIsRead;
    Context context;
    /**
     * Written on the UI thread by onPageStarted and read by the bridge methods, which WebView
     * calls on its own background thread; volatile makes the latest write visible there.
     */
    private volatile String currentPageUrl;

    @Override
    protected void onStart() {
        super.onStart();
        // Runs after super.onStart so the theme's window background is replaced by a transparent
        // one.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public FullWebDialog(Context context, HomeData.GameListBean gameBeans) {
        super(context, R.style.theme_dialog);
        this.gameListBean = gameBeans;
        this.context = context;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_full_web);

        // Sizes the window to the full screen as measured by DeviceUtil; the change only takes
        // effect once it is written back with setAttributes.
        WindowManager.LayoutParams windowParams = getWindow().getAttributes();
        windowParams.width = DeviceUtil.getScreenWidth(getContext());
        windowParams.height = DeviceUtil.getScreenHeight(getContext());
        getWindow().setAttributes(windowParams);

        webView = findViewById(R.id.web_view);
        initWebView();
        webView.loadUrl(gameListBean.getShowUrl()+"?ruserId="+ UserRouterService.getUserId());
        webView.setBackgroundColor(Color.TRANSPARENT);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Disabling the app cache and using LOAD_NO_CACHE makes every load fetch the page from the
        // network instead of reusing a stored copy.
        settings.setAppCacheEnabled(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The page reaches the JavaScriptInterface methods as window.sellatiaAndroid; only methods
        // annotated with @JavascriptInterface can be called.
        webView.addJavascriptInterface(new JavaScriptInterface(), "sellatiaAndroid");

        // Appends " sellatia <versionCode>" to the default agent so the page can tell it runs
        // inside the app and which build.
        webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + " sellatia " + APKVersionCodeUtils.getVersionCode(MyApplication.getMyApplication().getBaseContext()));

        WebViewClient webviewClient = new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Records the URL before the page's scripts run, so bridge calls made by that page
                // are checked against its own host.
                currentPageUrl = url;
                super.onPageStarted(view, url, favicon);
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                int errorCode = error.getErrorCode();
                // Errors for images, scripts and other sub-resources are ignored; only a failed
                // main page closes the dialog, and isShowing is checked first.
                if (request.isForMainFrame()) {
                    if (isShowing()){
                        dismiss();
                    }
                }
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                // Only the main page's 404 or 500 closes the dialog; sub-resource errors and other
                // statuses leave it open.
                int errorCode = errorResponse.getStatusCode();
                if (request.isForMainFrame() && (errorCode == 404 || errorCode == 500)) {
                    if (isShowing()){
                        dismiss();
                    }
                }
            }

            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(webView, request);
            }
        };

        webView.setWebViewClient(webviewClient);
    }

    private boolean isShowPageLoaded() {
        String page = currentPageUrl;
        if (page == null || gameListBean == null || gameListBean.getShowUrl() == null) {
            return false;
        }
        String showHost = Uri.parse(gameListBean.getShowUrl()).getHost();
        return showHost != null && showHost.equalsIgnoreCase(Uri.parse(page).getHost());
    }

    /**
     * Page JavaScript invokes these methods on a WebView background thread, not on the UI thread.
     */
    public class JavaScriptInterface {
        @JavascriptInterface
        public void noticeClose(String msg){
            // Unlike the other bridge methods, this one is not gated by isShowPageLoaded; it
            // closes the dialog and then marks the letter read.
            dismiss();
            updateStatus();
        }

        @JavascriptInterface
        public void lookLetter(String url){
            // Ignores the request when the current page is not on the show URL's host.
            if (!isShowPageLoaded()) {
                return;
            }
            // Opens the letter in MessageWebActivity, then closes this dialog and marks the letter
            // read.
            MessageWebActivity.startWebActivity(getContext(), url, null);
            dismiss();
            updateStatus();
        }

        @JavascriptInterface
        public void jumpActivity(String url){
            if (!isShowPageLoaded()) {
                return;
            }
            // Hands the URL to whatever app handles ACTION_VIEW; if no app does, the exception is
            // logged and the dialog stays open.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public String getUserInfo(){
            if (!isShowPageLoaded()) {
                // Returns null to JavaScript when the page is not on the show host.
                return null;
            }
            return UserRouterService.getUserInfo();
        }
    }

    @Override
    public void onClick(View view) {
        // The check and close views both mark the letter read before dismissing; other views are
        // ignored.
        switch (view.getId()) {
            case R.id.check:
            case R.id.close:
                updateStatus();
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Posts {ruserId, letterId} as a UTF-8 JSON body through Retrofit's enqueue, so the result
     * arrives later on the callback.
     */
    public void updateStatus() {
        JSONObject json = new JSONObject();
        json.put("ruserId", UserRouterService.getUserId());
        json.put("letterId", gameListBean.getLetterId());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toJSONString());

        updateIsRead = RestClient.getNewStudyApi().updateStationMsg(body);
        updateIsRead.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {

                // A 2xx response with code 0 sends ACTION_REFRESH_MSG_COUNT as a local broadcast
                // to in-app receivers. A non-zero code is passed to ResponseDeal, and a null body
                // does nothing.
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                        } else {
                            Intent intent = new Intent(Constant.ACTION_REFRESH_MSG_COUNT);
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                        }
                    }

                } else {
                    // Non-2xx statuses are reported under the tag updateStatus.
                    ResponseDeal.dealHttpResponse("updateStatus", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A cancelled call ends silently; any other failure is logged and shown as a
                // network-failure toast.
                if (call.isCanceled()) {
                    return;
                }

                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }
}
