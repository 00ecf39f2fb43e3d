/*
 * Hosts a web page where the user rates their head teacher, building the page URL from the user
 * id, the network type reported by DeviceUtil and the current app type. WebViewClient callbacks
 * swap the WebView for an error layout when a load fails, and the refresh view swaps them back and
 * reloads. The progress bar follows WebChromeClient progress until the page finishes. The page
 * closes the screen by calling closeIframe on the bridge registered as "parent", and the back key
 * is ignored, so that call and the close view are the ways out.
 */
package com.sellatia.fakao.activity;

import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.util.AndroidBug5497Workaround;
import com.sellatia.fakao.util.Config;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.routercore.moduleservice.UserRouterService;

public class JudgeActivity extends BaseActivity implements View.OnClickListener{
    String TAG = "JudgeActivity";
    TitleView titleView;
    WebView webView;
    ProgressBar progressBar;
    View refresh;
    View close;
    View errorLayout;
    /**
     * Template whose %s is filled with a host prefix for the dev and rel network types; proUrl
     * replaces it for publish.
     */
    String url = "http://%s.sample-host.example/appraise/?ruserId=";
    String proUrl = com.sellatia.routercore.Config.shareBaseUrl() + "/app/appraise/index.html?ruserId=";

    public static void startInstanceActivity(Context context) {
        context.startActivity(new Intent(context, JudgeActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_judge);
        AndroidBug5497Workaround.assistActivity(this);
        titleView = findViewById(R.id.title_view);
        webView = findViewById(R.id.web_view);
        progressBar = findViewById(R.id.progress);
        errorLayout = findViewById(R.id.error_layout);
        refresh = findViewById(R.id.refresh);
        close = findViewById(R.id.close);
        titleView.setTitle("班主任评价");
        refresh.setOnClickListener(this);
        close.setOnClickListener(this);
        url = url + UserRouterService.getUserId();
        String network = DeviceUtil.getNetType(this);
        switch (network){
            case "dev":
                url = String.format(url, "devweb");
                url = url + "&domain=dev";
                break;
            case "rel":
                url = String.format(url, "relweb");
                url = url + "&domain=release";
                break;
            // The publish branch drops the template and builds the URL from proUrl plus the user
            // id, so no domain parameter is added.
            case "publish":
                url = proUrl;
                url = url + UserRouterService.getUserId();
                break;
        }
        // mockType is appended after whichever network-specific parts were added above.
        url = url + "&mockType=" + Config.getCurrentAppType();
        MyLog.d("zch", "url=" + url);
        WebSettings webSettings = webView.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setAppCacheEnabled(false);
        webSettings.setJavaScriptEnabled(true);
        // Registers the nested JavaScriptInterface class defined below, not the top-level class of
        // the same name, under the name "parent". Page script can therefore reach only closeIframe
        // through it.
        webView.addJavascriptInterface(new JavaScriptInterface(), "parent");
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                showError();
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                // Only a failing main-frame response shows the error layout. Failing subresources
                // such as images leave the page visible.
                if (request.isForMainFrame()) {
                    showError();
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The default handler cancels the load, so any certificate error ends in the error
                // layout.
                super.onReceivedSslError(view, handler, error);
                showError();
            }
        });
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (progressBar != null) {
                    progressBar.setProgress(newProgress);
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                finish();
                break;
            // Undoes what showError changed and reloads the current page. onPageFinished hides the
            // progress bar again once the reload completes.
            case R.id.refresh:
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                errorLayout.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                webView.reload();
                break;
        }
    }

    /**
     * 加载错误显示
     */
    private void showError() {
        errorLayout.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
    }

    /**
     * Left empty so the back key cannot leave the rating page.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Called from page script after a successful rating: it shows a toast and finishes the
     * activity.
     */
    public class JavaScriptInterface {
        @JavascriptInterface
        public void closeIframe() {
            MyApplication.getMyApplication().toast("评价成功", Toast.LENGTH_SHORT);
            finish();
        }
    }
}
