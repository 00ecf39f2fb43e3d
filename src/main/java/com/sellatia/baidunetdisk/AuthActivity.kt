/*
 * Runs an OAuth 2.0 implicit-grant login inside a WebView. A caller starts the screen with an
 * AuthInfo extra, and onCreate reads it; only when it is present does initWebView load the
 * authorize page, with the app key as client_id. Every navigation the page makes passes through
 * shouldOverrideUrlLoading, which looks for access_token in the URL fragment. Once it is found,
 * onAccessTokenResult parses the token and expires_in, passes them to BaiduNetDiskManager unless
 * it already reports being authorised, and closes the screen. authInfo must be set before
 * initWebView runs, since the URL dereferences it with !!.
 */
package com.sellatia.baidunetdisk

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity

import com.blankj.utilcode.util.LogUtils
import com.sellatia.baidunetdisk.bean.AuthInfo
import com.sellatia.baidunetdisk.utils.UriUtils
import com.sellatia.logsave.LogSaveManager

import kotlinx.android.synthetic.main.activity_auth.*

class AuthActivity : AppCompatActivity() {
    private var authInfo: AuthInfo? = null

    companion object {
        /**
         * Starts AuthActivity itself instead of returning an Intent; NEW_TASK lets a non-Activity
         * context, such as an application context, launch it.
         */
        fun newIntent(
            context: Context,
            authInfo: AuthInfo
        ) {
            context.startActivity(Intent(context, AuthActivity::class.java).apply {
                // This key must match the one onCreate reads back with getSerializableExtra.
                putExtra("authInfo", authInfo)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            })
        }
    }

    private fun initWebView() {
        LogSaveManager.getInstance().record(Log.INFO, "/AuthActivity", "method:initWebView")
        val webSettings = webview.settings
        webSettings.javaScriptEnabled = true//设置支持Javascript
        webSettings.defaultTextEncodingName = "UTF-8" //设置编码格式
        webSettings.setSupportZoom(false) //不支持缩放
        webSettings.builtInZoomControls = true//设置内置的缩放控件。若为false，则该WebView不可缩放
        webSettings.useWideViewPort = true//调整到适合webview的大小
        webSettings.loadWithOverviewMode = true//调整到适合webview的大小
        // response_type=token asks for the implicit grant, so the token comes back in the fragment
        // of a redirect URL rather than through a code exchange.
        webview.loadUrl("https://openapi.baidu.com/oauth/2.0/authorize?scope=basic,netdisk&display=mobile&response_type=token&redirect_uri=oob&force_login=1&client_id=${authInfo!!.appKey}")
        webview.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest
            ): Boolean {
                // the fragment carries the access token, so it is left out of the log
                LogUtils.wTag("luo", "shouldOverrideUrlLoading ${request.url.buildUpon().fragment(null).build()}");
                // Only navigations whose fragment holds access_token count as the login result;
                // the other pages of the flow load normally.
                val accessToken = UriUtils.getUriFragmentParam(request.url, "access_token");
                LogUtils.wTag("luo", "access_token ${accessToken != null}");

                if (accessToken != null) {
                    onAccessTokenResult(request.url);
                }
                // Returning the default lets the WebView keep loading the URL; the screen closes
                // through finish() in onAccessTokenResult.
                return super.shouldOverrideUrlLoading(view, request)
            }
        }
    }

    private fun onAccessTokenResult(uri: Uri) {
        LogSaveManager.getInstance().record(Log.INFO, "/AuthActivity", "method:onAccessTokenResult")
        var accessToken: String = ""
        var expiresIn: Long = 0L
        try {
            // For example, the fragment access_token=abc&expires_in=3600 gives accessToken "abc"
            // and expiresIn 3600; a missing parameter throws at !!, and toLong throws on a
            // non-numeric value.
            accessToken = UriUtils.getUriFragmentParam(uri, "access_token")!!
            expiresIn = UriUtils.getUriFragmentParam(uri, "expires_in")!!.toLong()
        } catch (e: Exception) {
            e.printStackTrace()

        }
        // Skips authSuccess when the manager already reports being authorised, so a token seen on
        // more than one redirect is handed over only once.
        if (!BaiduNetDiskManager.isAuth()) {
            BaiduNetDiskManager.authSuccess(accessToken, expiresIn)
        }
        finish()
    }

    fun getAuthInfo(): AuthInfo? {
        LogSaveManager.getInstance().record(Log.INFO, "/AuthActivity", "method:getAuthInfo")
        return authInfo
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        LogSaveManager.getInstance().record(Log.INFO, "/AuthActivity", "method:onCreate")
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_auth)
        // The cast allows null, so a missing extra closes the screen at once, before initWebView
        // can reach its !!.
        authInfo = intent.getSerializableExtra("authInfo") as AuthInfo?
        if(authInfo == null){
            finish()
            return
        }
        initWebView()
    }

    fun setAuthInfo(authInfo: AuthInfo?) {
        LogSaveManager.getInstance().record(Log.INFO, "/AuthActivity", "method:setAuthInfo")
        this.authInfo = authInfo
    }

}
