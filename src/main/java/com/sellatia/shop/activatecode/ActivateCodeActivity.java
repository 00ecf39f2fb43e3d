/*
 * Screen where a user types an activation code and redeems it. onCreate binds the views, creates
 * an ActivateCodePresenter and asks it for an intro page URL, which the X5 web view then loads.
 * Submitting sends the code through the presenter, which calls back activeResult on success or
 * normalGoodsNeedAddress when the server asks for an address. The flags mIsInnerClassCode and
 * mIsNeedAddress and the temp fields carry state between these callbacks and the address,
 * WeChat-binding and VIP activation screens started for result. onActivityResult reads that state
 * to pick the next step, and address lists come back through commonUpdateAddressList.
 */
package com.sellatia.shop.activatecode;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.sellatia.base.BaseActivity;
import com.sellatia.base.CommonActions;
import com.sellatia.dialog.VIPActivationHintDialog;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.routercore.moduleservice.AddressRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.shop.R;
import com.sellatia.shop.R2;
import com.sellatia.shop.bean.ActiveCodeResp;
import com.sellatia.shop.bean.AddressBean;
import com.sellatia.widget.TitleView;
import com.sellatia.widget.X5WebView;
import com.tencent.smtt.sdk.WebSettings;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;
import java.util.List;

/**
 * Implements the contract's View so the presenter can drive the loading indicator, bind requests
 * to this activity's lifecycle and report activation results.
 */
public class ActivateCodeActivity extends BaseActivity implements ActivateCodeContract.View {

    @BindView(R2.id.title_view)
    TitleView mTitleView;
    @BindView(R2.id.edit_content)
    EditText mEditContent;

    private ActivateCodeContract.Presenter mPresenter;

    @BindView(R2.id.web_view)
    X5WebView mWebView;
    /**
     * Key used both when requesting the address list and when receiving it;
     * commonUpdateAddressList acts only when the incoming action equals this string, so the two
     * uses must stay identical.
     */
    private final String ACTION_LOAD_ADDRESS_LIST = "ACTION_LOAD_ADDRESS_LIST";

    /**
     * tempCode keeps the inner-class code across the WeChat binding screen, tempTime holds the
     * JSON returned by inner-class verification, and tempTitle is chosen from tempMockType; all
     * are sent as extras to the VIP activation screen.
     */
    String tempCode, tempTitle, tempTime;
    /**
     * Copied from each activeResult response; a value of 2 selects the first title string, and any
     * other value selects the second.
     */
    int tempMockType;

    private boolean mIsInnerClassCode = false;//是否是内部班的激活码
    private boolean mIsNeedAddress = false;//激活码是否需要输入地址
    /**
     * Request code for the WeChat binding screen, matched in onActivityResult to resume
     * inner-class verification.
     */
    public final int CODE_BIND_WX = 88;

    private void initPresenter() {
        LogSaveManager.getInstance().record(Log.INFO , "/ActivateCodeActivity", "method:initPresenter" );
        // The presenter keeps this activity as its view, so it must exist before onCreate calls
        // loadWebInfo.
        mPresenter = new ActivateCodePresenter(this);
        mPresenter.init();
    }

    private void initialize() {
        LogSaveManager.getInstance().record(Log.INFO , "/ActivateCodeActivity", "method:initialize" );
        initPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO , "/ActivateCodeActivity", "method:onCreate" );
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_activatecode);
        // Fills the @BindView fields, so it has to run after setContentView and before mTitleView
        // or mWebView are used.
        ButterKnife.bind(this);
        initialize();

        mTitleView.setTitle("激活码激活");
        mTitleView.setBackListener(R.mipmap.ic_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Settings are applied before loadWebInfo, whose callback may call loadUrl.
        initWebview();

        mPresenter.loadWebInfo();//加载说明网页数据
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initWebview() {
        LogSaveManager.getInstance().record(Log.INFO , "/ActivateCodeActivity", "method:initWebview" );
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // With the app cache off and LOAD_NO_CACHE set, the intro page is fetched fresh on every
        // load.
        webSettings.setAppCacheEnabled(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    @Override
    public void updateWebData(String url) {
        LogSaveManager.getInstance().record(Log.INFO , "/ActivateCodeActivity", "method:updateWebData" );
        // A null or empty URL from the server leaves the web view untouched.
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    @OnClick(R2.id.submit)
    public void onViewClicked() {
        LogSaveManager.getInstance().record(Log.INFO , "/ActivateCodeActivity", "method:onViewClicked" );
        String code = mEditContent.getText().toString();
        // A blank code only shows a toast, and no request is sent.
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showShort("请输入激活码");
            return;
        }
        // Both flags are reset on each submit so that a flow left over from an earlier code cannot
        // steer onActivityResult.
        mIsInnerClassCode = false;
        mIsNeedAddress = false;
        // The first attempt carries no address id; one is added only on the retry after the user
        // picks an address.
        mPresenter.postActiveCode(code, null);
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(Log.INFO , "/ActivateCodeActivity", "method:onDestroy" );
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }

    @Override
    public void normalGoodsNeedAddress() {
        LogSaveManager.getInstance().record(Log.INFO , "/ActivateCodeActivity", "method:normalGoodsNeedAddress" );
        mIsInnerClassCode = false;
        // Marks an ordinary code that needs an address, then loads the address list; the reply
        // reaches commonUpdateAddressList, which opens either the list or the add-address screen.
        mIsNeedAddress = true;
        mPresenter.loadAddressList(this, ACTION_LOAD_ADDRESS_LIST);
    }

    @Override
    public void activeInnerClassResult(String json) {
        LogSaveManager.getInstance().record(Log.INFO , "/ActivateCodeActivity", "method:activeInnerClassResult" );
        // Saved for the "time" extra of toActivationAct.
        tempTime = json;
        // The network reply can arrive after the user has left, so no address request is started
        // once the activity is finishing or destroyed.
        if (!isFinishing() && !isDestroyed()) {
            mPresenter.loadAddressList(this, ACTION_LOAD_ADDRESS_LIST);
        }
    }

    @Override
    public void activeResult(String code, ActiveCodeResp data) {
        LogSaveManager.getInstance().record(Log.INFO , "/ActivateCodeActivity", "method:activeResult" );
        // mockType is recorded before branching; a checkType other than 1, 2 or 3 falls through
        // without navigating anywhere.
        tempMockType = data.mockType;
        //类型 1、内部班VIP 2、普通商品 3、优惠券
        if (data.checkType == 1) {//内部班VIP
            mIsInnerClassCode = true;
            mIsNeedAddress = true;
            // Stored so that verification can resume with the same code after WeChat binding
            // returns.
            tempCode = code;
            //先判断是否绑定微信
            if (data.bindingWechat == 1) {
                // 已绑定
                tempTitle = tempMockType == 0x02 ? "法硕VIP激活" : "法考VIP激活";
                // Already bound, so the code is verified at once; activeInnerClassResult then
                // continues to address loading.
                mPresenter.postActiveInnerClassCode(code);
            } else {
                // 未绑定
                ARouter.getInstance().build("/SHOP/BIND_WX_ACT_MAP").navigation(this, CODE_BIND_WX);
            }
        } else if (data.checkType == 2) { //普通商品
            mIsInnerClassCode = false;
            if (data.goods != null) {
                String otherId = "";
                // otherId takes the course package id for type 9, the gtp id for types 8 and 7,
                // and stays "" for any other type. For example, a type 8 goods item with gtpId 15
                // yields "15".
                if (data.goods.getType() == 9) {
                    otherId = data.goods.getCoursePackageId() + "";
                } else if (data.goods.getType() == 8) {
                    otherId = data.goods.getGtpId() + "";
                } else if (data.goods.getType() == 7) {
                    otherId = data.goods.getGtpId() + "";
                }
                // Opens the success screen but does not finish this activity.
                ARouter.getInstance().build("/SHOP/ACTIVATION_SUC_ACT_MAP")
                        .withInt("goodsId", data.goods.getGoodsId())
                        .withString("goodsName", data.goods.getGoodsName())
                        .withInt("goodsType", data.goods.getType())
                        .withString("otherId", otherId)
                        .navigation();
            }
        }else if (data.checkType == 3){//优惠券激活码
            mIsInnerClassCode = false;
            if (data.goodsCoupon != null){
                // The coupon is serialized to JSON for the coupon success screen, with type fixed
                // at 1.
                ARouter.getInstance().build("/APP/COUPON_SUCCESS_ACT_MAP")
                        .withInt("type",1)
                        .withString("jsondata", GsonUtils.toJson(data.goodsCoupon))
                        .navigation(this);
            }
        }
    }

    /**
     * 显示内部班邀请码弹窗
     *
     * @param code 邀请码
     */
    private void showDialogInnerClass(String code) {
        LogSaveManager.getInstance().record(Log.INFO , "/ActivateCodeActivity", "method:showDialogInnerClass" );
        tempTitle = tempMockType == 0x02 ? "法硕VIP激活" : "法考VIP激活";
        // The dialog's click handler sends the inner-class verification request for the given
        // code.
        VIPActivationHintDialog dialog = new VIPActivationHintDialog(this, tempMockType, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.postActiveInnerClassCode(code);
            }
        });
        dialog.show();
    }

    private void toActivationAct() {
        LogSaveManager.getInstance().record(Log.INFO , "/ActivateCodeActivity", "method:toActivationAct" );
        // Reads the temp fields set earlier in the flow; the screen is started for result so that
        // its return closes this activity.
        ARouter.getInstance()
                .build("/APP/ACTIVATION_ACT_MAP")
                .withString("title", tempTitle)
                .withString("code", tempCode)
                .withString("time", tempTime)
                .withInt("mockType", tempMockType)
                .navigation(this, UserRouterService.getINFO_VIP_ACTIVATION());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogSaveManager.getInstance().record(Log.INFO , "/ActivateCodeActivity", "method:onActivityResult" );
        super.onActivityResult(requestCode, resultCode, data);
        //地址编辑完成
        if (requestCode == AddressRouterService.getEditCodeAddAddress() && resultCode == Activity.RESULT_OK) {
            if (mIsInnerClassCode) {
                toActivationAct();
            } else {
                mPresenter.loadAddressList(this, ACTION_LOAD_ADDRESS_LIST);
            }
        }
        //地址列表选择完成
        if (requestCode == 1036 && resultCode == Activity.RESULT_OK) {
            if (!mIsInnerClassCode) {
                // The chosen address arrives as JSON in the "address" extra; its id is resubmitted
                // together with whatever text is currently in the input field.
                String addressJson = data.getStringExtra("address");//获取到选择地址自己手动去解析
                AddressBean addressBean = GsonUtils.fromJson(addressJson, AddressBean.class);
                if (addressBean != null) {
                    mPresenter.postActiveCode(mEditContent.getText().toString(), addressBean.getId());
                } else {
                    // If the JSON does not parse to an address, the code is not resubmitted.
                    ToastUtils.showShort("请选择地址");
                }
            } else {
                toActivationAct();
            }
        }
        //激活成功回调
        if (requestCode == UserRouterService.getINFO_VIP_ACTIVATION()) {
            finish();
        }
        //绑定微信完成
        if (requestCode == CODE_BIND_WX && resultCode == Activity.RESULT_OK) {
            // Same title rule as the already-bound branch, after which the stored code is
            // verified.
            tempTitle = tempMockType == 0x02 ? "法硕VIP激活" : "法考VIP激活";
            mPresenter.postActiveInnerClassCode(tempCode);
        }
    }

    /**
     * 收货地址列表
     *
     * @param action  action
     * @param objData 地址列表数据
     * @return HashMap<String, Object>
     */
    @CommonActions(actions = {ACTION_LOAD_ADDRESS_LIST})
    public HashMap<String, Object> commonUpdateAddressList(String action, HashMap<String, Object> objData) {
        LogSaveManager.getInstance().record(Log.INFO , "/ActivateCodeActivity", "method:commonUpdateAddressList" );
        // Ignores other actions and a null map; the list is read as a JSON string stored under the
        // action key.
        if (ACTION_LOAD_ADDRESS_LIST.equals(action) && objData != null) {
            String addressJson = (String) objData.get(action);
            List<AddressBean> list = GsonUtils.fromJson(addressJson, new TypeToken<List<AddressBean>>() {
            }.getType());
            // A non-empty list opens the chooser (answered under request 1036); an empty or
            // unparsable list opens the add-address screen. The method returns null in every case.
            if (list != null && !list.isEmpty()) {
                //地址列表选择
                ARouter.getInstance().build("/ADDRESS/ADDRESS_LIST_ACT_MAP")
                        .withInt("type", AddressRouterService.getAddressListTypeCampChoose())
                        .navigation(this, 1036);
            } else {
                //地址编辑添加
                ARouter.getInstance().build("/ADDRESS/EDIT_ADDRESS_ACT_MAP")
                        .withInt("type", AddressRouterService.getEditTypeAdd())
                        .withString("data", null)
                        .navigation(this, AddressRouterService.getEditCodeAddAddress());
            }
        }
        return null;
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO , "/ActivateCodeActivity", "method:showCurLoading" );
        // Skipped while finishing, so no loading view is touched on a closing activity.
        if (!isFinishing()) {
            addLoading();
        }
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO , "/ActivateCodeActivity", "method:disCurLoading" );
        if (!isFinishing()) {
            removeLoading();
        }
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t) {
        LogSaveManager.getInstance().record(Log.INFO , "/ActivateCodeActivity", "method:getSelfLifeCycle" );
        // Every presenter request is disposed when the activity is destroyed; the argument t only
        // fixes the generic type.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }
}
