package com.sellatia.routercore.moduleservice;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sellatia.routercore.moduleinter.ISearchService;

/**
 * Looks up ISearchService through ARouter at /SEARCH/SEARCH_SERVICE_MAP on each call and forwards to it.
 */
public class SearchRouterService {

    public static int getTypeNormal() {
        return getService().getTypeNormal();
    }

    public static int getTypeForResult() {
        return getService().getTypeForResult();
    }

    private static ISearchService getService() {
        return (ISearchService) ARouter.getInstance().build("/SEARCH/SEARCH_SERVICE_MAP").navigation();
    }
}
