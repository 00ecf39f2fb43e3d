/*
 * Forwards createStudyFragment to the IMainService that ARouter resolves at /MAIN/MAIN_SERVICE_MAP
 * on each call, returning its BaseFragment unchanged.
 */
package com.sellatia.routercore.moduleservice;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sellatia.base.BaseFragment;
import com.sellatia.routercore.moduleinter.IMainService;

public class MainRouterService {
    private static IMainService getService(){
        return (IMainService) ARouter.getInstance().build("/MAIN/MAIN_SERVICE_MAP").navigation();
    }

    public static BaseFragment createStudyFragment(){
        return getService().createStudyFragment();
    }
}
