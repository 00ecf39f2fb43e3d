/*
 * Holds only a private method resolving the IReciteService registered with ARouter at
 * /RECITE/RECITE_SERVICE_MAP.
 */
package com.sellatia.routercore.moduleservice;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sellatia.routercore.moduleinter.IReciteService;

public class ReciteRouterService {
    private static IReciteService getService(){
        return (IReciteService) ARouter.getInstance().build("/RECITE/RECITE_SERVICE_MAP").navigation();
    }
}
