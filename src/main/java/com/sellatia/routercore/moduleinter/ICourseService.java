/*
 * Cross-module provider contract with one call that pushes four play-setting values, all as
 * strings.
 */
package com.sellatia.routercore.moduleinter;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface ICourseService extends IProvider {
    void updatePlaySetting(String modePlanWay, String modeAutoPlay, String modeAutoPlayNext, String modeCancelWithWindow);
}
