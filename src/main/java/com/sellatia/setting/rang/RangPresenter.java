/*
 * Sends RangActivity's scope requests through the router services. loadUserLaw asks for the
 * current value, and postSetUserLaw uploads the chosen one. Each call carries the action string
 * the activity's handlers listen for; init and destroy do no work.
 */
package com.sellatia.setting.rang;

import com.sellatia.routercore.moduleservice.SettingRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;

import java.util.HashMap;

public class RangPresenter implements RangContract.Presenter {

    private final RangContract.View mView;

    public RangPresenter(RangContract.View view) {
        mView = view;
    }

    @Override
    public void init() {

    }

    @Override
    public void loadUserLaw() {
        UserRouterService.getUserGloableLawType(mView.getSelf(), "ACTION_SETTING_GET_GLOBAL_SET",UserRouterService.getUserId());
    }

    @Override
    public void postSetUserLaw(int modeIsLaw) {
        // CompontSettingHttp looks for the "modeIsLaw" key to update AppRouterService after a
        // successful save.
        HashMap<String,Object> map=new HashMap<String,Object>(1);
        map.put("modeIsLaw",modeIsLaw);
        SettingRouterService.setGlobal(mView.getSelf(),"ACTION_SETTING_POST_GLOBAL_SET",UserRouterService.getUserId(),map);
    }

    @Override
    public void destroy() {

    }
}
