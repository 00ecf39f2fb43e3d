/*
 * Shows an empty state when there is no address, with a button that opens the add-address editor
 * and a title-bar link to the activation help. The editor is started through ARouter with the
 * add-address request code. onActivityResult finishes this screen with RESULT_OK only when that
 * request returns RESULT_OK, so the caller sees success only after an address has been added. The
 * presenter is created in onCreate and destroyed in onDestroy.
 */
package com.sellatia.shop.emptyaddresscode;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sellatia.base.BaseActivity;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.routercore.moduleservice.AddressRouterService;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.shop.R;
import com.sellatia.shop.R2;
import com.sellatia.widget.EmptyView;
import com.sellatia.widget.TitleView;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class EmptyAddressCodeActivity extends BaseActivity implements EmptyAddressCodeContract.View {

    @BindView(R2.id.title_view)
    TitleView mTitleView;
    @BindView(R2.id.empty)
    EmptyView mEmpty;

    /**
     * Package-visible and read once in onCreate; a null or empty value falls back to the default
     * activation title.
     */
    String mIntentTitle;

    private EmptyAddressCodeContract.Presenter mPresenter;

    private void initPresenter() {
        LogSaveManager.getInstance().record(Log.INFO, "/EmptyAddressCodeActivity", "method:initPresenter");
        mPresenter = new EmptyAddressCodePresenter(this);
        mPresenter.init();
    }

    private void initialize() {
        LogSaveManager.getInstance().record(Log.INFO, "/EmptyAddressCodeActivity", "method:initialize");
        initPresenter();
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO, "/EmptyAddressCodeActivity", "method:disCurLoading");
        if (!isFinishing()) {
            removeLoading();
        }
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T tag) {
        LogSaveManager.getInstance().record(Log.INFO, "/EmptyAddressCodeActivity", "method:getSelfLifeCycle");
        // The tag is ignored; each transformer completes the stream on DESTROY.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogSaveManager.getInstance().record(Log.INFO, "/EmptyAddressCodeActivity", "method:onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and RESULT_OK must match; a cancelled editor leaves this screen
        // open so the user can try again.
        if (requestCode == AddressRouterService.getEditCodeAddAddress() && resultCode == RESULT_OK) {
            // Passes success on to whoever opened this screen before closing it.
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO, "/EmptyAddressCodeActivity", "method:onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_emptyaddresscode);
        ButterKnife.bind(this);
        initialize();

        // TextUtils.isEmpty covers both null and "", so either gets the default title.
        if (TextUtils.isEmpty(mIntentTitle)) {
            mIntentTitle = "商品激活";
        }
        mTitleView.setTitle(mIntentTitle);
        mTitleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Uses the title bar's first right-side text as a help link; it is made visible here
        // because it is configured only on this screen.
        mTitleView.rightText1.setText("查看教程");
        mTitleView.rightText1.setVisibility(View.VISIBLE);
        mTitleView.rightText1.setTextSize(13);
        mTitleView.rightText1.setTextColor(getResources().getColor(R.color.text_blue));
        mTitleView.rightText1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppRouterService.getActivationHelp(EmptyAddressCodeActivity.this);
            }
        });
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(Log.INFO, "/EmptyAddressCodeActivity", "method:onDestroy");
        super.onDestroy();
        // Guards against onCreate having failed before the presenter was assigned.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }

    @OnClick(R2.id.to_shop_tv)
    public void onViewClicked() {
        LogSaveManager.getInstance().record(Log.INFO, "/EmptyAddressCodeActivity", "method:onViewClicked");
        // The add-address request code is passed as the navigation request code so that the
        // editor's result comes back to onActivityResult; type marks the editor as adding, and
        // data is null because there is no existing address to edit.
        ARouter.getInstance().build("/ADDRESS/EDIT_ADDRESS_ACT_MAP").withInt("type", AddressRouterService.getEditTypeAdd()).withString("data", null).navigation(this, AddressRouterService.getEditCodeAddAddress());
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO, "/EmptyAddressCodeActivity", "method:showCurLoading");
        if (!isFinishing()) {
            addLoading();
        }
    }

}
