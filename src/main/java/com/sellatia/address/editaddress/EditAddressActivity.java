/*
 * Screen that adds, edits or deletes a delivery address. onCreate reads the mode and an optional
 * JSON address from the Intent, prefills the form in edit mode, and wires the title bar's right
 * text to preSave. Region choices come back through cityChooseAction and are held in mCurProvince,
 * mCurCity and mCurDistrict. preSave validates those along with the text fields before handing
 * everything to the presenter. The presenter calls back showCurLoading, disCurLoading and the *Suc
 * methods, which close the screen.
 */
package com.sellatia.address.editaddress;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.address.R;
import com.sellatia.address.R2;
import com.sellatia.address.http.AddressEntity;
import com.sellatia.base.BaseActivity;
import com.sellatia.base.CommonActions;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.routercore.moduleservice.AddressRouterService;
import com.sellatia.utils.TextViewUtil;
import com.sellatia.widget.TitleView;
import com.sellatia.widget.dialog.BaseHintDialog;
import com.sellatia.widget.dialog.DialogHint;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;

import org.json.JSONObject;

public class EditAddressActivity extends BaseActivity implements EditAddressContract.View {

    private static final String EDIT_ADDRESS_CITY_CHOOSE_ACTION = "EDIT_ADDRESS_CITY_CHOOSE_ACTION";

    @BindView(R2.id.title_view)
    TitleView mTitleView;
    @BindView(R2.id.name)
    EditText mNameEt;
    @BindView(R2.id.phone)
    EditText mPhoneEt;
    @BindView(R2.id.province)
    TextView mProvinceTv;
    @BindView(R2.id.detail_address)
    EditText mDetailAddressEt;
    @BindView(R2.id.default_address)
    ImageView mDefaultAddressIv;
    @BindView(R2.id.default_address_layout)
    LinearLayout mDefaultAddressLl;
    @BindView(R2.id.submit)
    TextView mSubmitTv;

    int mIntentType = 1; //1、3 新增 2 编辑
    /**
     * JSON form of an AddressEntity, parsed in onCreate only when non-empty.
     */
    String mIntentData;

    private EditAddressContract.Presenter mPresenter;
    /**
     * Address being edited, or null when no data extra was given; its id is sent for edits and
     * deletes.
     */
    private AddressEntity mAddress;

    /**
     * These three start empty, so preSave rejects a save until a region is picked or copied from
     * mAddress.
     */
    private String mCurProvince = "";
    private String mCurCity = "";
    private String mCurDistrict = "";
    /**
     * Default flag sent with add and edit: 1 marks the default address and 2 does not; the
     * default_address switch toggles it.
     */
    private int mIsDefault = 2;

    /**
     * Must run before any click reaches preSave or the delete confirmation, since both use
     * mPresenter.
     */
    private void initPresenter() {
        LogSaveManager.getInstance().record(Log.INFO,"/EditAddressActivity", "method:initPresenter");
        mPresenter = new EditAddressPresenter(this);
        mPresenter.init();
    }

    private void initialize() {
        LogSaveManager.getInstance().record(Log.INFO,"/EditAddressActivity", "method:initialize");
        initPresenter();
    }

    /**
     * Order matters here: setContentView comes before ButterKnife.bind so the views exist, and
     * ARouter inject comes before the mIntentType and mIntentData checks below.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO,"/EditAddressActivity", "method:onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_editaddress);
        ARouter.getInstance().inject(this);
        ButterKnife.bind(this);
        initialize();

        mTitleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // With no data extra, mAddress stays null and the form starts blank.
        if (!TextUtils.isEmpty(mIntentData)) {
            mAddress = GsonUtils.fromJson(mIntentData, AddressEntity.class);
        }

        // Types 1 and 3 hide mSubmitTv, which acts as the delete button in onViewClicked; any
        // other type shows it.
        if (mIntentType == 1 || mIntentType == 3) {
            mTitleView.setTitle("添加收货地址");
            mSubmitTv.setVisibility(View.GONE);
        } else {
            mTitleView.setTitle("编辑收货地址");
            mSubmitTv.setVisibility(View.VISIBLE);
        }

        // The right title text is the save button in every mode; preSave chooses between add and
        // edit.
        mTitleView.rightText1.setText("保存");
        mTitleView.rightText1.setTextColor(getResources().getColor(R.color.text_blue));
        mTitleView.rightText1.setTextSize(13);
        mTitleView.rightText1.setVisibility(View.VISIBLE);
        mTitleView.rightText1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preSave();
            }
        });

        if (mAddress != null && mIntentType == 2) {
            mNameEt.setText(mAddress.getUsername());
            mPhoneEt.setText(mAddress.getPhone());

            // When province equals city (case ignored), only city and district are shown. For
            // example, province "X", city "x" and district "Y" display as "x Y".
            if (!TextUtils.isEmpty(mAddress.getProvince()) && mAddress.getProvince().equalsIgnoreCase(mAddress.getCity())) {
                mProvinceTv.setText(mAddress.getCity() + " " + mAddress.getDistrict());
            } else {
                mProvinceTv.setText(mAddress.getProvince() + " " + mAddress.getCity() + " " + mAddress.getDistrict());
            }
            mDetailAddressEt.setText(mAddress.getDetail());

            // An address that is already the default hides its default switch, so it cannot be
            // unset here.
            if (mAddress.getIsDefault() == 1) {
                mDefaultAddressLl.setVisibility(View.GONE);
            }
            // Copying the saved region into the mCur fields lets preSave pass even if the user
            // never reopens the chooser.
            mIsDefault = mAddress.getIsDefault();
            mCurProvince = mAddress.getProvince();
            mCurCity = mAddress.getCity();
            mCurDistrict = mAddress.getDistrict();
        }
    }

    @CommonActions(actions = EDIT_ADDRESS_CITY_CHOOSE_ACTION)
    public HashMap<String, Object> cityChooseAction(String action, HashMap<String, Object> map) {
        LogSaveManager.getInstance().record(Log.INFO,"/EditAddressActivity", "method:cityChooseAction");
        if (action.equals(EDIT_ADDRESS_CITY_CHOOSE_ACTION)) {
            String prov = (String) map.get("CITY_CHOOSE_DIALOG_KEY_PROVINCE");
            String city = (String) map.get("CITY_CHOOSE_DIALOG_KEY_CITY");
            String district = (String) map.get("CITY_CHOOSE_DIALOG_KEY_DISTRINT");
            if (!TextUtils.isEmpty(prov) && !TextUtils.isEmpty(city) && !TextUtils.isEmpty(district)) {
                try {
                    JSONObject provName = new JSONObject(prov);
                    JSONObject cityName = new JSONObject(city);
                    JSONObject disName = new JSONObject(district);
                    String provinceName = provName.getString("name");
                    String cityName2 = cityName.getString("name");
                    String disName2 = disName.getString("name");

                    mCurProvince = provinceName;
                    mCurCity = cityName2;
                    mCurDistrict = disName2;

                    // Same display rule as in onCreate: when province equals city, ignoring case,
                    // only city and district are shown.
                    if (!TextUtils.isEmpty(provinceName) && provinceName.equalsIgnoreCase(cityName2)) {
                        mProvinceTv.setText(provinceName + " " + disName2);
                    } else {
                        mProvinceTv.setText(provinceName + " " + cityName2 + " " + disName2);
                    }
                } catch (Exception e) {
                    LogUtils.d(e.getMessage());
                }
            }
        }
        return null;
    }

    @Override
    public void addAddressSuc() {
        LogSaveManager.getInstance().record(Log.INFO,"/EditAddressActivity", "method:addAddressSuc");
        // Reports RESULT_OK with an empty Intent to the launching screen before closing.
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    public void editAddressSuc() {
        LogSaveManager.getInstance().record(Log.INFO,"/EditAddressActivity", "method:editAddressSuc");
        // Closes without calling setResult, unlike the add and delete paths.
        finish();
    }

    @Override
    public void delAddressSuc() {
        LogSaveManager.getInstance().record(Log.INFO,"/EditAddressActivity", "method:delAddressSuc");
        // The result Intent carries an "id" extra of -1 together with RESULT_OK.
        Intent intent = new Intent();
        intent.putExtra("id", -1);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO,"/EditAddressActivity", "method:showCurLoading");
        // Skips the loading overlay once the activity is finishing, for example when a response
        // arrives after finish().
        if (!isFinishing()) {
            addLoading();
        }
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO,"/EditAddressActivity", "method:disCurLoading");
        if (!isFinishing()) {
            removeLoading();
        }
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T showContent) {
        LogSaveManager.getInstance().record(Log.INFO,"/EditAddressActivity", "method:getSelfLifeCycle");
        // Ties each request to this activity so its subscription ends at DESTROY; showContent only
        // fixes the type and is not read.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(Log.INFO,"/EditAddressActivity", "method:onDestroy");
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }

    /**
     * One handler for three views, dispatched on the clicked view's id.
     */
    @OnClick({R2.id.province, R2.id.submit, R2.id.default_address})
    public void onViewClicked(View view) {
        LogSaveManager.getInstance().record(Log.INFO,"/EditAddressActivity", "method:onViewClicked");
        if (view.getId() == R.id.province) {
            String prov = null;
            String city = null;
            String district = null;
            // In edit mode the chooser opens preset to mAddress's region; otherwise all three
            // presets are null.
            if (mAddress != null && mIntentType == 2) {
                prov = mAddress.getProvince();
                city = mAddress.getCity();
                district = mAddress.getDistrict();
            }
            AddressRouterService.showCityChooseDialog(this,
                    EDIT_ADDRESS_CITY_CHOOSE_ACTION, prov, city, district);
        } else if (view.getId() == R.id.submit) {
            // Deletion runs only after the user confirms the hint dialog, and it sends mAddress's
            // id.
            DialogHint.showIsDeleteHint(this, new BaseHintDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    mPresenter.delAddress(mAddress.getId());
                }
            });
        } else if (view.getId() == R.id.default_address) {
            // Flips between 2 and 1, showing ic_open for 1 and ic_off for 2.
            if (mIsDefault == 2) {
                mDefaultAddressIv.setImageResource(R.mipmap.ic_open);
                mIsDefault = 1;
            } else {
                mDefaultAddressIv.setImageResource(R.mipmap.ic_off);
                mIsDefault = 2;
            }
        }
    }

    /**
     * Checks run in a fixed order, and only the first failure is shown as a toast. The order is:
     * name present, at most 10 characters after trim and free of emoji; phone accepted by
     * TextViewUtil.isPhone; province, city and district chosen; detail present and free of emoji.
     * For example, an 11-character name with a bad phone reports only the name length.
     */
    @Override
    public void preSave() {
        LogSaveManager.getInstance().record(Log.INFO,"/EditAddressActivity", "method:preSave");
        String phone = mPhoneEt.getText().toString().trim();
        String name = mNameEt.getText().toString().trim();
        String detail = mDetailAddressEt.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShort("请输入收货人");
        } else if (name.length() > 10) {
            ToastUtils.showShort("收货人不能超过10个字符");
        } else if (TextViewUtil.containsEmoji(name)) {
            ToastUtils.showShort("收货人不能包含表情字符");
        } else if (!TextViewUtil.isPhone(phone)) {
            ToastUtils.showShort("请输入正确的手机号");
        } else if (TextUtils.isEmpty(mCurProvince)) {
            ToastUtils.showShort("请选择省份");
        } else if (TextUtils.isEmpty(mCurCity)) {
            ToastUtils.showShort("请选择城市");
        } else if (TextUtils.isEmpty(mCurDistrict)) {
            ToastUtils.showShort("请选择区县");
        } else if (TextUtils.isEmpty(detail)) {
            ToastUtils.showShort("请输入详细地址");
        } else if (TextViewUtil.containsEmoji(detail)) {
            ToastUtils.showShort("地址不能包含表情字符");
        } else {
            //添加
            if (mIntentType == 1 || mIntentType == 3) {
                mPresenter.addAddress(phone, name, mCurProvince, mCurCity, mCurDistrict, detail, mIsDefault);
            } else if (mIntentType == 2) {
                mPresenter.editAddress(phone, name, mCurProvince, mCurCity, mCurDistrict, detail, mIsDefault, mAddress.getId());
            }
        }
    }
}
