/*
 * Declares the address contract that other modules reach through ARouter's IProvider lookup.
 * Callers read list and edit type codes from its getters, then start address list loading or a
 * city picker dialog tagged with an action string.
 */
package com.sellatia.routercore.moduleinter;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.sellatia.base.BaseActivity;

public interface IAddressService extends IProvider {
    //地址选择弹窗 key
    String CITY_CHOOSE_DIALOG_KEY_PROVINCE = "CITY_CHOOSE_DIALOG_KEY_PROVINCE";
    /**
     * Like the province key above, each key's value is its own name.
     */
    String CITY_CHOOSE_DIALOG_KEY_CITY = "CITY_CHOOSE_DIALOG_KEY_CITY";
    String CITY_CHOOSE_DIALOG_KEY_DISTRINT = "CITY_CHOOSE_DIALOG_KEY_DISTRINT";

    int getAddressListTypeN();
    int getAddressListTypeCampChoose();

    int getEditTypeAdd();
    int getEditTypeEdit();
    int getEditTypeAddAndUse();

    int getEditCodeAddAddress();

    /**
     * This form omits otherJson, and what stands in for it is left to the implementation.
     */
    void loadAddressList(BaseActivity activity, String action);
    void loadAddressList(BaseActivity activity, String action, String otherJson);


    void showCityChooseDialog(BaseActivity activity, String action, String province, String city, String county);


}
