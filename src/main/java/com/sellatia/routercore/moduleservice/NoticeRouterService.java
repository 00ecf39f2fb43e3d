/*
 * Static facade over INoticeService, so callers outside the notice module get its three action
 * strings without touching the implementation.
 */
package com.sellatia.routercore.moduleservice;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sellatia.routercore.moduleinter.INoticeService;

/**
 * Looks up INoticeService through ARouter at /NOTICE/NOTICE_SERVICE_MAP on each call and forwards to it.
 */
public class NoticeRouterService {

    public static String getGoodsDetailAction() {
        return getService().getGoodsDetailAction();
    }

    public static String getQuestionDetailAction() {
        return getService().getQuestionDetailAction();
    }

    public static String getSubjectiveQuestionDetailAction() {
        return getService().getSubjectiveQuestionDetailAction();
    }

    /**
     * If navigation finds nothing and returns null, every caller fails with NullPointerException,
     * and a provider of another type at this path fails the cast.
     */
    private static INoticeService getService() {
        return (INoticeService) ARouter.getInstance().build("/NOTICE/NOTICE_SERVICE_MAP").navigation();
    }
}
