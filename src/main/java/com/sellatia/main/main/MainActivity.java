/*
 * Main activity that inflates its layout, binds views and creates a MainPresenter, then acts as
 * that presenter's view. In that role it supplies a lifecycle transformer that ends at destroy and
 * shows or hides a loading indicator. The presenter is created and initialised from onCreate and
 * destroyed in onDestroy.
 */
package com.sellatia.main.main;

import android.os.Bundle;
import android.util.Log;

import butterknife.ButterKnife;

import com.sellatia.base.BaseActivity;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.main.R;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class MainActivity extends BaseActivity implements MainContract.View{

    private MainContract.Presenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO, "/MainActivity", "method:onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_main);
        ButterKnife.bind(MainActivity.this);
        // Runs after the layout is set and bound, so the presenter's init can already reach the
        // views.
        initialize();
    }

    private void initPresenter() {
        LogSaveManager.getInstance().record(Log.INFO, "/MainActivity", "method:initPresenter");
        // The presenter receives this activity as its view before init is called on it.
        mPresenter = new MainPresenter(MainActivity.this);
        mPresenter.init();
    }

    private void initialize() {
        LogSaveManager.getInstance().record(Log.INFO, "/MainActivity", "method:initialize");
        initPresenter();
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T s) {
        LogSaveManager.getInstance().record(Log.INFO, "/MainActivity", "method:getSelfLifeCycle");
        // The argument s only fixes the type T. The returned transformer ends any stream it is
        // applied to when the activity is destroyed.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO, "/MainActivity", "method:showCurLoading");
        // Skipped while the activity is finishing, so late presenter calls do not add or remove
        // loading on a closing screen.
        if (!isFinishing()) {
            addLoading();
        }
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO, "/MainActivity", "method:disCurLoading");
        if (!isFinishing()) {
            removeLoading();
        }
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(Log.INFO, "/MainActivity", "method:onDestroy");
        super.onDestroy();
        // Null only if onCreate never reached initPresenter.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }
}
