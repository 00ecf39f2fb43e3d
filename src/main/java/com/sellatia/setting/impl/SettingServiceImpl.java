/*
 * Backs the router-facing ISettingService. Every local preference getter and setter forwards
 * straight to the static SettingKV store, so the values live there and not in this object. The one
 * remote operation, setGlobal, delegates to CompontSettingHttp.setGlobalSetting. That call uploads
 * the map and answers the activity asynchronously through commonAction under the same action
 * string.
 */
package com.sellatia.setting.impl;

import android.content.Context;

import com.sellatia.base.BaseActivity;
import com.sellatia.routercore.moduleinter.ISettingService;
import com.sellatia.setting.SettingKV;

import java.util.HashMap;

public class SettingServiceImpl implements ISettingService {

    private Context mContext;

    /**
     * Keeps the context passed in by the router; the preference methods below reach SettingKV
     * statically.
     */
    @Override
    public void init(Context context) {
        mContext = context;
    }


    @Override
    public boolean isNightMode() {
        return SettingKV.isNightMode();
    }

    @Override
    public void setNightMode(boolean nightMode) {
        SettingKV.setNightMode(nightMode);
    }

    @Override
    public boolean isAutoPage() {
        return SettingKV.isAutoPage();
    }

    @Override
    public void setAutoPage(boolean autoPage) {
        SettingKV.setAutoPage(autoPage);
    }

    @Override
    public boolean isAutoRemoveError() {
        return SettingKV.isAutoRemoveError();
    }

    @Override
    public void setAutoRemoveError(boolean autoRemoveError) {
        SettingKV.setAutoRemoveError(autoRemoveError);
    }

    @Override
    public int getTextSize() {
        return SettingKV.getTextSize();
    }

    @Override
    public void setTextSize(int textSize) {
        SettingKV.setTextSize(textSize);
    }


    /**
     * The export, study and https modes are plain ints passed through unchanged; no range check
     * happens here.
     */
    @Override
    public int getTopicExportMode() {
        return SettingKV.getTopicExportMode();
    }

    @Override
    public void setTopicExportMode(int topicExportMode) {
        SettingKV.setTopicExportMode(topicExportMode);
    }

    @Override
    public int getNoteExportMode() {
        return SettingKV.getNoteExportMode();
    }

    @Override
    public void setNoteExportMode(int noteExportMode) {
        SettingKV.setNoteExportMode(noteExportMode);
    }

    @Override
    public int getStudyMode() {
        return SettingKV.getStudyMode();
    }

    @Override
    public void setStudyMode(int studyMode) {
        SettingKV.setStudyMode(studyMode);
    }

    @Override
    public int getUseHttps() {
        return SettingKV.getUseHttps();
    }

    @Override
    public void setUseHttps(int useHttps) {
        SettingKV.setUseHttps(useHttps);
    }

    @Override
    public boolean isDecodeMode() {
        return SettingKV.isDecodeMode();
    }

    @Override
    public void setDecodeMode(boolean isDecode) {
        SettingKV.setDecodeMode(isDecode);
    }

    /**
     * Returns at once; completion arrives later on the activity under the given action, for
     * example "ACTION_SETTING_POST_GLOBAL_SET" from RangPresenter.
     */
    @Override
    public void setGlobal(BaseActivity activity, String action,int userId,HashMap<String,Object> map) {
        CompontSettingHttp.setGlobalSetting(activity,action,userId, map);
    }
}
