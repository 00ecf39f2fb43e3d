/*
 * Shows one FAQ page in an X5WebView. onCreate parses the FaqEntry JSON in mIntentJson, loads the
 * entry's URL and sets the title. The title is the entry's own content for type 1 entries and a
 * fixed FAQ heading otherwise. The presenter lives from onCreate to onDestroy.
 */
package com.sellatia.help.web;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.sellatia.base.BaseActivity;
import com.sellatia.help.R;
import com.sellatia.help.R2;
import com.sellatia.help.entry.FaqEntry;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.widget.TitleView;
import com.sellatia.widget.X5WebView;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class WebActivity extends BaseActivity implements WebContract.View {

    @BindView(R2.id.title_view)
    TitleView mTitleTv;
    @BindView(R2.id.web_view)
    X5WebView mWebView;

    /**
     * JSON of a single FaqEntry, parsed in onCreate after ARouter injection.
     */
    String mIntentJson;

    private WebContract.Presenter mPresenter;

    private void initPresenter() {
        LogSaveManager.getInstance().record(Log.INFO, "/WebActivity","method:initPresenter");
        mPresenter = new WebPresenter(this);
        mPresenter.init();
    }

    private void initialize() {
        LogSaveManager.getInstance().record(Log.INFO, "/WebActivity","method:initialize");
        initPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO, "/WebActivity","method:onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_web);
        ButterKnife.bind(this);
        ARouter.getInstance().inject(this);

        initialize();

        FaqEntry entry = GsonUtils.fromJson(mIntentJson, FaqEntry.class);
        // The page starts loading before the title and back button are set up.
        mWebView.loadUrl(entry.getUrl());

        mTitleTv.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Example: a grid entry of type 1 shows its own content as the title, while a list entry
        // of type 2 gets the generic heading.
        if (entry.getType() == 1) {
            mTitleTv.setTitle(entry.getContent());
        } else {
            mTitleTv.setTitle("常见问题");
        }
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(Log.INFO, "/WebActivity","method:onDestroy");
        super.onDestroy();
        // Null check covers an onCreate that failed before initPresenter ran.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t) {
        // The argument is ignored; bound requests end when the activity reaches DESTROY.
        LogSaveManager.getInstance().record(Log.INFO, "/WebActivity","method:getSelfLifeCycle");
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO, "/WebActivity","method:showCurLoading");
        // Skipped while finishing so the overlay is not added to a window being torn down.
        if (!isFinishing()) {
            this.addLoading();
        }
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO, "/WebActivity","method:disCurLoading");
        if (!isFinishing()) {
            this.removeLoading();
        }
    }
}
