/*
 * Static facade over the ISettingService that ARouter resolves at /SETTING/SETTING_SERVICE_MAP,
 * exposing getter and setter pairs for preferences plus setGlobal. Each method resolves the
 * service anew and forwards its arguments unchanged. No setting is cached here, so a value read
 * right after a write comes from the service.
 */
package com.sellatia.routercore.moduleservice;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sellatia.base.BaseActivity;
import com.sellatia.routercore.moduleinter.ISettingService;

import java.util.HashMap;

public class SettingRouterService {
    /**
     * Throws NullPointerException in the caller if navigation() returns null, and
     * ClassCastException if the registered object is not an ISettingService.
     */
    private static ISettingService getService(){
        return (ISettingService) ARouter.getInstance().build("/SETTING/SETTING_SERVICE_MAP").navigation();
    }

    public static boolean isNightMode() {
        return getService().isNightMode();
    }

    public static void setNightMode(boolean nightMode) {
        getService().setNightMode(nightMode);
    }

    public static boolean isAutoPage() {
        return getService().isAutoPage();
    }

    public static void setAutoPage(boolean autoPage) {
        getService().setAutoPage(autoPage);
    }

    public static boolean isAutoRemoveError() {
        return getService().isAutoRemoveError();
    }

    public static void setAutoRemoveError(boolean autoRemoveError) {
        getService().setAutoRemoveError(autoRemoveError);
    }

    public static int getTextSize() {
        return getService().getTextSize();
    }

    /**
     * No range check here, so a text size of 0 or a negative value reaches the service unchanged.
     */
    public static void setTextSize(int textSize) {
        getService().setTextSize(textSize);
    }

    public static int getTopicExportMode() {
        return getService().getTopicExportMode();
    }

    public static void setTopicExportMode(int topicExportMode) {
        getService().setTopicExportMode(topicExportMode);
    }

    public static int getNoteExportMode() {
        return getService().getNoteExportMode();
    }

    public static void setNoteExportMode(int noteExportMode){
        getService().setNoteExportMode(noteExportMode);
    }

    public static int getStudyMode() {
        return getService().getStudyMode();
    }

    public static void setStudyMode(int studyMode) {
        getService().setStudyMode(studyMode);
    }

    /**
     * Returns an int rather than a boolean, and this class gives no meaning to particular values.
     */
    public static int getUseHttps() {
        return getService().getUseHttps();
    }

    public static void setUseHttps(int useHttps) {
        getService().setUseHttps(useHttps);
    }

    public static boolean isDecodeMode() {
        return getService().isDecodeMode();
    }

    public static void setDecodeMode(boolean decodeMode) {
        getService().setDecodeMode(decodeMode);
    }


    /**
     * map is handed over as the same HashMap object, not copied, so later changes by the caller
     * reach the service if it keeps the map.
     */
    public static void setGlobal(BaseActivity activity, String action, int userId, HashMap<String,Object> map) {
        getService().setGlobal(activity, action, userId, map);
    }
}
