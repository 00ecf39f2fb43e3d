/*
 * Shows a screen asking the user to bind a WeChat account, and closes it once binding is
 * confirmed. onCreate inflates the layout, binds the views, creates the presenter and sets the tip
 * text and title. Each onResume asks UserRouterService to load the bind info, tagged with
 * ACTION_REFRESH_WX_INFO, and updateBindWxInfo handles that tag and closes the screen. A second
 * handler, for ACTION_NOTIFY_ALLAPP_BIND_WX_STATE, switches later bind taps to the mini-program
 * route when it reports an unbound state.
 */
package com.sellatia.shop.bindwx;

import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.base.BaseActivity;
import com.sellatia.base.CommonActions;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.shop.R;
import com.sellatia.shop.R2;
import com.sellatia.widget.TitleView;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;

public class BindWxActivity extends BaseActivity implements BindWxContract.View {
    private static final String ACTION_REFRESH_WX_INFO = "ACTION_REFRESH_WX_INFO";

    @BindView(R2.id.title_view)
    TitleView mTitleView;
    @BindView(R2.id.tip_tv)
    TextView mTipTv;

    private BindWxContract.Presenter mPresenter;

    /**
     * Only ever set to true, in updateBindWxState, and never reset, so after one false report
     * every tap on the bind button uses the mini-program route.
     */
    private boolean mIsAppWxError = false;

    private void initPresenter() {
        LogSaveManager.getInstance().record(Log.INFO, "/BindWxActivity", "method:initPresenter");
        mPresenter = new BindWxPresenter(this);
        mPresenter.init();
    }

    private void initialize() {
        LogSaveManager.getInstance().record(Log.INFO, "/BindWxActivity", "method:initialize");
        initPresenter();
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO, "/BindWxActivity", "method:disCurLoading");
        // Skips removing the loading view while the activity is finishing.
        if (!isFinishing()) {
            removeLoading();
        }
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T tag) {
        LogSaveManager.getInstance().record(Log.INFO, "/BindWxActivity", "method:getSelfLifeCycle");
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO, "/BindWxActivity", "method:onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_bindwx);
        // Must follow setContentView, because the bound fields are looked up in the inflated
        // layout and stay null before this call.
        ButterKnife.bind(this);
        initialize();

        // Html.fromHtml applies the font tag, so only the second sentence of the tip is drawn in
        // red.
        mTipTv.setText(Html.fromHtml("亲爱的学员，方便班主任联系你，保证你能正常分班，<font color=#F1403C>请一定要绑定微信号哦。</font>"));

        mTitleView.setTitle("绑定微信");
        mTitleView.setBackListener(R.mipmap.ic_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(Log.INFO, "/BindWxActivity", "method:onDestroy");
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }

    @Override
    protected void onResume() {
        LogSaveManager.getInstance().record(Log.INFO, "/BindWxActivity", "method:onResume");
        super.onResume();

        // Runs on every resume, so coming back from the WeChat bind flow triggers a fresh check
        // whose result arrives in updateBindWxInfo.
        UserRouterService.loadBindWxInfo(this, ACTION_REFRESH_WX_INFO);
    }

    @OnClick(R2.id.bind_tv)
    public void onViewClicked() {
        LogSaveManager.getInstance().record(Log.INFO, "/BindWxActivity", "method:onViewClicked");
        if (!mIsAppWxError) {
            UserRouterService.bindWx(this);
        } else {
            UserRouterService.bindWxSmallProgram(this, UserRouterService.getUserId());
        }
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO, "/BindWxActivity", "method:showCurLoading");
        if (!isFinishing()) {
            addLoading();
        }
    }


    /**
     * Always returns null; it acts only on the ACTION_REFRESH_WX_INFO tag and ignores any other
     * action.
     */
    @CommonActions(actions = ACTION_REFRESH_WX_INFO)
    public HashMap<String,Object>  updateBindWxInfo(String action, HashMap<String,Object> args){         //action为刷新消息，args为刷新消息传的参
        LogSaveManager.getInstance().record(Log.INFO, "/BindWxActivity", "method:updateBindWxInfo");
        if (action.equals(ACTION_REFRESH_WX_INFO)) {
            // Null args are treated as a failed load, so the user gets a toast and the screen
            // closes without a result.
            if (args == null) {
                ToastUtils.showShort("网络异常，请重新激活");
                onBackPressed();
            } else {
                // Only the value 1 counts as bound; any other value leaves the screen open with no
                // message.
                if (UserRouterService.getUserIsBindWeChat() == 1) {
                    ToastUtils.showShort("绑定成功");
                    // The result is set before onBackPressed so that the caller receives RESULT_OK
                    // when this screen closes.
                    setResult(RESULT_OK);
                    onBackPressed();
                }
            }
        }
        return null;
    }

    @CommonActions(actions = "ACTION_NOTIFY_ALLAPP_BIND_WX_STATE")
    public HashMap<String,Object>  updateBindWxState(String action, HashMap<String,Object> args){         //action为刷新消息，args为刷新消息传的参
        LogSaveManager.getInstance().record(Log.INFO, "/BindWxActivity", "method:updateBindWxState");
        if (action.equals("ACTION_NOTIFY_ALLAPP_BIND_WX_STATE")) {
            if (args != null) {
                if (args.containsKey("ACTION_NOTIFY_ALLAPP_BIND_WX_STATE")) {
                    Boolean isBindWx = (Boolean) args.get("ACTION_NOTIFY_ALLAPP_BIND_WX_STATE");
                    // A true value changes nothing; a false value sets the flag and opens the
                    // mini-program route straight away.
                    if (!isBindWx) {
                        mIsAppWxError = true;
                        UserRouterService.bindWxSmallProgram(this, UserRouterService.getUserId());
                    }
                }
            }
        }
        return null;
    }

}
