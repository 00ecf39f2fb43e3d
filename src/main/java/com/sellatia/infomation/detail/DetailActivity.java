/*
 * Shows one information item: its title and view count, a web view with the item's content page,
 * and a layout of related plan and course views. onCreate binds views, creates the presenter and
 * asks it to load the id injected by ARouter. The loaded response reaches updateView, which fills
 * the text, adds the related views and loads the content URL. Once the page has finished, a script
 * reports its height back through resize, which sizes the web view, drops the loading indicator
 * and decides whether the related layout shows.
 */
package com.sellatia.infomation.detail;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.sellatia.base.BaseActivity;
import com.sellatia.http.BaseResponse;
import com.sellatia.infomation.R;
import com.sellatia.infomation.R2;
import com.sellatia.infomation.http.detail.InfomationDetailResp;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.widget.TitleView;
import com.sellatia.widget.X5WebView;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class DetailActivity extends BaseActivity implements DetailContract.View {

    @BindView(R2.id.web_view)
    X5WebView mWebView;
    @BindView(R2.id.detail_layout)
    LinearLayout mDetailLayout;
    @BindView(R2.id.title_view)
    TitleView mTitleView;

    @BindView(R2.id.name_tv)
    TextView mNameTv;

    @BindView(R2.id.num_tv)
    TextView mNumTv;

    //获取接口数据
    @Autowired
    int mIntentInfoId;

    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    private DetailContract.Presenter mPresenter;

    /**
     * Must run before loadDetail in onCreate, which uses mPresenter.
     */
    private void initPresenter() {
        LogSaveManager.getInstance().record(Log.INFO,"/DetailActivity","method:initPresenter");
        mPresenter = new DetailPresenter(this);
        mPresenter.init();
    }

    private void initialize() {
        LogSaveManager.getInstance().record(Log.INFO,"/DetailActivity","method:initialize");
        initPresenter();

    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO,"/DetailActivity","method:disCurLoading");
        if (!isFinishing())
            removeLoading();
    }

    /**
     * The argument only fixes T; streams composed with the returned transformer complete when the
     * activity is destroyed.
     */
    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t) {
        LogSaveManager.getInstance().record(Log.INFO,"/DetailActivity","method:getSelfLifeCycle");
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public void initViews() {
        LogSaveManager.getInstance().record(Log.INFO,"/DetailActivity","method:initViews");
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // After each page finishes, waits 400 ms and, if the activity is still alive, runs a
        // script that passes the body's rendered height to App.resize.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                mMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(!isFinishing()&&!isDestroyed())
                            mWebView.loadUrl("javascript:App.resize(document.body.getBoundingClientRect().height)");
                    }
                },400);
            }
        });
        // Exposes this activity's @JavascriptInterface methods, such as resize, to page scripts as
        // the object App that the script above calls.
        mWebView.addJavascriptInterface(this,"App");

    }


    /**
     * Order matters: the layout is set before ButterKnife binds views, and ARouter fills
     * mIntentInfoId and the presenter exists before loadDetail needs both. The related layout
     * stays invisible until resize sets its visibility.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO,"/DetailActivity","method:onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_infomation_detail);
        ARouter.getInstance().inject(this);
        ButterKnife.bind(this);
        initialize();
        mTitleView.setBackListener(R.mipmap.ic_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mDetailLayout.setVisibility(View.INVISIBLE);
        mTitleView.setTitle("资讯");
        initViews();
        mPresenter.loadDetail(mIntentInfoId);
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(Log.INFO,"/DetailActivity","method:onDestroy");
        super.onDestroy();
        if (mPresenter != null)
            mPresenter.destroy();
    }


    /**
     * Runs from page script off the UI thread, so view changes are posted to the UI thread. height
     * is in CSS pixels and is scaled by density: 500 at density 3.0 gives a web view 1500 px tall.
     */
    @JavascriptInterface
    public void resize(final float height) {
        LogSaveManager.getInstance().record(Log.INFO,"/DetailActivity","method:resize");
        runOnUiThread(new Runnable() {
            public void run() {
                mWebView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (height * getResources().getDisplayMetrics().density)));
                if (mDetailLayout != null) {
                    disCurLoading();
                    // Shown only when it holds more than one child, otherwise removed from the
                    // layout.
                    mDetailLayout.setVisibility(mDetailLayout.getChildCount()>1 ? View.VISIBLE : View.GONE);

                }
            }
        });
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO,"/DetailActivity","method:showCurLoading");
        if (!isFinishing())
            addLoading();
    }

    /**
     * Reads consultVo without a null check. Only the first plan entry gets a view, while the whole
     * goods list goes into one course view; with neither list filled the related layout is hidden.
     */
    @Override
    public void updateView(InfomationDetailResp resp) {
        LogSaveManager.getInstance().record(Log.INFO,"/DetailActivity","method:updateView");
        if (resp.consultPlanVo != null && resp.consultPlanVo.size() > 0)
            mDetailLayout.addView(InfomationViewManager.createPlanView(this, resp.consultPlanVo.get(0)));
        if (resp.consultGoodsVo != null && resp.consultGoodsVo.size() > 0)
            mDetailLayout.addView(InfomationViewManager.createCourseView(this, resp.consultGoodsVo));
        if (!((resp.consultPlanVo != null && resp.consultPlanVo.size() > 0) || (resp.consultGoodsVo != null && resp.consultGoodsVo.size() > 0)))
            mDetailLayout.setVisibility(View.GONE);
        mNameTv.setText(resp.consultVo.title);
        mNumTv.setText("共" + resp.consultVo.viewCount + "人看过");

        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        mWebView.loadUrl(resp.consultVo.contentUrl);

    }
}
