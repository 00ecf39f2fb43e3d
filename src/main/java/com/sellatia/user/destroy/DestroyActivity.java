/*
 * Shows the account cancellation screen. onCreate inflates the layout, binds the views, builds a
 * DestroyPresenter and sets up the title bar. A tap on the confirm view opens DestroyDialog with
 * the user's phone, and the cancellation itself happens in that dialog. As the DestroyContract
 * view, this activity lets the presenter toggle the shared loading indicator and bind its requests
 * to this activity's lifecycle. onDestroy releases the presenter, and each method logs its entry
 * through LogSaveManager.
 */
package com.sellatia.user.destroy;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sellatia.base.BaseActivity;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.user.R;
import com.sellatia.user.R2;
import com.sellatia.widget.TitleView;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class DestroyActivity extends BaseActivity implements DestroyContract.View {

    /**
     * Created in initPresenter during onCreate and null until then, which is why onDestroy checks
     * it before calling destroy.
     */
    private DestroyContract.Presenter mPresenter;

    @BindView(R2.id.title_view)
    TitleView mTitleView;

    private void initPresenter() {
        LogSaveManager.getInstance().record(Log.INFO, "/DestroyActivity", "method:initPresenter");
        mPresenter = new DestroyPresenter(this);
        mPresenter.init();
    }

    private void initialize() {
        LogSaveManager.getInstance().record(Log.INFO, "/DestroyActivity", "method:initialize");
        initPresenter();
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO, "/DestroyActivity", "method:showCurLoading");
        // Skips the loading UI once the activity is finishing, so a late presenter callback does
        // not touch a closing window; disCurLoading applies the same guard.
        if (!isFinishing()) {
            addLoading();
        }
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO, "/DestroyActivity", "method:disCurLoading");
        if (!isFinishing()) {
            removeLoading();
        }
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t) {
        LogSaveManager.getInstance().record(Log.INFO, "/DestroyActivity", "method:getSelfLifeCycle");
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO, "/DestroyActivity", "method:onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_destroy);
        // Binding must come before the mTitleView calls below, which would otherwise act on a null
        // field.
        ButterKnife.bind(this);
        initialize();

        mTitleView.setTitle("账号注销");
        mTitleView.setBackListener(R.mipmap.ic_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(Log.INFO, "/DestroyActivity", "method:onDestroy");
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }

    @OnClick(R2.id.ok_tv)
    public void onViewClicked() {
        LogSaveManager.getInstance().record(Log.INFO, "/DestroyActivity", "method:onViewClicked");
        // Passes the plain phone for display only; the dialog sends the encrypted form to the
        // server.
        new DestroyDialog(this, UserRouterService.getUserRealPhone()).show();
    }
}
