/*
 * Static facade that forwards address calls to the IAddressService that ARouter resolves at
 * /ADDRESS/ADDRESS_SERVICE_MAP, passing arguments on unchanged and returning results as-is. The
 * int getters return list-mode and edit codes chosen by the service, and this class keeps no state
 * of its own.
 */
package com.sellatia.routercore.moduleservice;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sellatia.base.BaseActivity;
import com.sellatia.routercore.moduleinter.IAddressService;

public class AddressRouterService {
    public static void showCityChooseDialog(BaseActivity activity, String action, String province, String city, String county){
        getService().showCityChooseDialog(activity, action, province, city, county);
    }

    public static void loadAddressList(BaseActivity activity, String action){
        getService().loadAddressList(activity, action);
    }

    /**
     * Three-argument form that also forwards otherJson as a raw String; the two-argument form
     * above calls a separate service method without it.
     */
    public static void loadAddressList(BaseActivity activity, String action, String otherJson){
        getService().loadAddressList(activity, action, otherJson);
    }

    public static int getEditTypeAdd(){
        return getService().getEditTypeAdd();
    }

    public static int getEditTypeEdit(){
        return getService().getEditTypeEdit();
    }

    public static int getEditTypeAddAndUse(){
        return getService().getEditTypeAddAndUse();
    }

    public static int getEditCodeAddAddress(){
        return getService().getEditCodeAddAddress();
    }

    /**
     * 普通的地址列表模式
     */
    public static int getAddressListTypeN(){
        return getService().getAddressListTypeN();
    }

    /**
     * 训练营选地址之后返回来地址的模式
     */
    public static int getAddressListTypeCampChoose(){
        return getService().getAddressListTypeCampChoose();
    }


    /**
     * Calls navigation() again on every use. If it returns null, the calling method throws
     * NullPointerException, and an object that does not implement IAddressService fails the cast.
     */
    private static IAddressService getService(){
        return (IAddressService) ARouter.getInstance().build("/ADDRESS/ADDRESS_SERVICE_MAP").navigation();
    }

}
