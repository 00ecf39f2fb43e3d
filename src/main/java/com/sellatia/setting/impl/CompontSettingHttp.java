/*
 * Sends a user's global settings to the server through SettingHttp and reports the result back to
 * the calling activity. setGlobalSetting shows a loading overlay and copies every map entry into a
 * GlobalSettingRequest. It then subscribes with a lifecycle binding that ends at the activity's
 * DESTROY. On success it clears the overlay, pushes any "modeIsLaw" value to AppRouterService and
 * calls the activity's commonAction with the same action name; on error it clears the overlay and
 * hands the response to ResponseCodeDeal.
 */
package com.sellatia.setting.impl;

import com.sellatia.base.BaseActivity;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.setting.http.SettingHttp;
import com.sellatia.setting.http.global.GlobalSettingRequest;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;
import java.util.Map;

public class CompontSettingHttp {


    /**
     * Touches the overlay only while the activity is alive, so a response arriving after finish or
     * destroy does not reach a dead window.
     */
    private static void addLoading(BaseActivity activity){
        if(activity != null && !activity.isFinishing() && !activity.isDestroyed()){
            activity.addLoading();
        }
    }
    private static void removeLoading(BaseActivity activity){
        if(activity != null && !activity.isFinishing() && !activity.isDestroyed()){
            activity.removeLoading();
        }
    }


    public static void setGlobalSetting(final BaseActivity activity, final String action, int userId, HashMap<String,Object> map) {
        addLoading(activity);
        GlobalSettingRequest request=new GlobalSettingRequest(userId);
        for(Map.Entry<String,Object> entry:map.entrySet()){
            request.setKeyValue(entry.getKey(),entry.getValue());
        }
        SettingHttp.setGlobalSetting(activity.bindUntilEvent(ActivityEvent.DESTROY), request).subscribe(new ApiObserver<BaseResponse<Object>>() {
            @Override
            public void apiSuc(BaseResponse<Object> response) {
                removeLoading(activity);
                // The activity receives a one-entry map such as {action: true}; RangActivity's
                // commonSetGloble only checks that it is non-null.
                HashMap<String,Object> dataMap=new HashMap<String, Object>(1);
                dataMap.put(action,true);
                // Only a map carrying "modeIsLaw" updates the router-held mode; other keys are
                // just sent in the request.
                if(map.get("modeIsLaw") != null){
                    AppRouterService.changeModeIsLaw((Integer)map.get("modeIsLaw"));
                }
                activity.commonAction(action,dataMap);
            }

            @Override
            public void apiError(BaseResponse<Object> response) {
                removeLoading(activity);
                ResponseCodeDeal.dealHttpResponse(response);
            }
        });
    }
}
