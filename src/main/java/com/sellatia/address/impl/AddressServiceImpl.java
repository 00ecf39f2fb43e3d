/*
 * Implements the address module's service interface for other modules. It opens the city-choice
 * dialog and returns the picked province, city and county as JSON through the activity's
 * commonAction under the caller's action. Address-list loading is delegated to AddressCompontHttp.
 * It also supplies fixed integer codes for list types and edit types.
 */
package com.sellatia.address.impl;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.sellatia.address.dialog.CityChooseDialog;
import com.sellatia.address.dialog.CommonAddress;
import com.sellatia.base.BaseActivity;
import com.sellatia.routercore.moduleinter.IAddressService;

import java.util.HashMap;

public class AddressServiceImpl implements IAddressService {
    private Context mContext;

    @Override
    public void init(Context context) {
        mContext = context;
    }

    @Override
    public void showCityChooseDialog(BaseActivity activity, String action, String province, String city, String county) {
        // The listener runs on confirm and is skipped if the activity is already finishing or
        // destroyed.
        CityChooseDialog cityChooseDialog = new CityChooseDialog(activity, new CityChooseDialog.OnOkCLickListener() {
            @Override
            public void onClick(CommonAddress provinceCt, CommonAddress cityCt, CommonAddress countyCt) {
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()){
                    HashMap<String, Object> params = new HashMap<>(0);
                    // Each selection is sent as a separate JSON string under a fixed key, and
                    // receivers must use these exact key strings to read them back.
                    params.put("CITY_CHOOSE_DIALOG_KEY_PROVINCE", GsonUtils.toJson(provinceCt));
                    params.put("CITY_CHOOSE_DIALOG_KEY_CITY", GsonUtils.toJson(cityCt));
                    params.put("CITY_CHOOSE_DIALOG_KEY_DISTRINT", GsonUtils.toJson(countyCt));
                    activity.commonAction(action, params);
                }
            }
        });
        // Defaults are applied only when province is non-empty; city and county are passed as
        // given, even if empty.
        if (!TextUtils.isEmpty(province)){
            cityChooseDialog.setDefaultProvince(province, city, county);
        }
        cityChooseDialog.showDialog();
    }

    @Override
    public void loadAddressList(BaseActivity activity, String action) {
        AddressCompontHttp.loadAddressList(activity, action);
    }

    @Override
    public void loadAddressList(BaseActivity activity, String action, String otherJson) {
        AddressCompontHttp.loadAddressList(activity, action, otherJson);
    }

    @Override
    public int getAddressListTypeCampChoose() {
        // The list-type codes are 2 for camp choose and 1 for the other type, so callers can tell
        // the two list modes apart.
        return 2;
    }

    @Override
    public int getAddressListTypeN() {
        return 1;
    }

    @Override
    public int getEditCodeAddAddress() {
        // Fixed code 1000 is returned as is for the add-address case.
        return 1000;
    }

    @Override
    public int getEditTypeAdd() {
        // Edit types are 1 add, 2 edit, 3 add-and-use, each distinct so a receiver can branch on
        // them.
        return 1;
    }

    @Override
    public int getEditTypeAddAndUse() {
        return 3;
    }

    @Override
    public int getEditTypeEdit() {
        return 2;
    }
}
