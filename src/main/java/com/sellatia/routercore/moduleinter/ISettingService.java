/*
 * Declares a settings contract made of setter and getter pairs, such as setTextSize with
 * getTextSize and setStudyMode with getStudyMode. setGlobal additionally takes a user id and a
 * key-value map with an action tag.
 */
package com.sellatia.routercore.moduleinter;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.sellatia.base.BaseActivity;

import java.util.HashMap;

public interface ISettingService extends IProvider {

    void setDecodeMode(boolean result);

    void setAutoPage(boolean result);

    void setNightMode(boolean nightMode);

    void setAutoRemoveError(boolean result);

    void setTextSize(int size);

    void setNoteExportMode(int mode);

    void setTopicExportMode(int mode);


    /**
     * useHttps is passed and read as an int code, not as a boolean.
     */
    int getUseHttps();

    void setUseHttps(int useHttps);

    int getStudyMode();

    void setStudyMode(int mode);

    boolean isAutoPage();

    int getTextSize();

    boolean isNightMode();

    boolean isAutoRemoveError();

    boolean isDecodeMode();

    int getNoteExportMode();

    int getTopicExportMode();

    void setGlobal(BaseActivity activity, String action, int userId, HashMap<String, Object> map);

}
