/*
 * Loads the current user's address list and hands it back to the calling activity through
 * commonAction. The result is keyed by the caller's action string and the list is serialised to
 * JSON. A loading indicator is added before the request and removed in both the success and the
 * error callback. The request is bound to the activity's DESTROY event so results stop arriving
 * once it is destroyed.
 */
package com.sellatia.address.impl;

import com.blankj.utilcode.util.GsonUtils;
import com.sellatia.address.http.AddressEntity;
import com.sellatia.address.http.AddressHttp;
import com.sellatia.base.BaseActivity;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;
import java.util.List;

public class AddressCompontHttp {

    /**
     * Skips the call when the activity is null, finishing or destroyed, so no loading view is
     * added to a dying window.
     */
    private static void addLoading(BaseActivity activity){
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()){
            activity.addLoading();
        }
    }

    private static void removeLoading(BaseActivity activity){
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()){
            activity.removeLoading();
        }
    }

    public static void loadAddressList(BaseActivity activity, String action){
        addLoading(activity);
        // The activity must be non-null here, since bindUntilEvent is called on it directly.
        AddressHttp.getAddressList(activity.bindUntilEvent(ActivityEvent.DESTROY), UserRouterService.getUserId())
                .subscribe(new ApiObserver<BaseResponse<List<AddressEntity>>>() {
                    @Override
                    public void apiSuc(BaseResponse<List<AddressEntity>> data) {
                        // Loading is removed before dispatch, so the indicator clears even if
                        // commonAction itself throws.
                        removeLoading(activity);

                        // Example: with action "A" the receiver gets a one-entry map {"A":
                        // "[...]"} and reads the list back with the same key it passed in.
                        HashMap<String, Object> params = new HashMap<>(0);
                        params.put(action, GsonUtils.toJson(data.getData()));
                        activity.commonAction(action, params);
                    }

                    @Override
                    public void apiError(BaseResponse<Object> data) {
                        removeLoading(activity);

                        // Errors are handed to the shared response handler, and the activity gets
                        // no commonAction call on failure.
                        ResponseCodeDeal.dealHttpResponse(data);
                    }
                });
    }

    /**
     * Same flow as the two-argument version, but otherJson is passed through untouched under the
     * fixed key "otherJson" alongside the list.
     */
    public static void loadAddressList(BaseActivity activity, String action, String otherJson){
        addLoading(activity);
        AddressHttp.getAddressList(activity.bindUntilEvent(ActivityEvent.DESTROY), UserRouterService.getUserId())
                .subscribe(new ApiObserver<BaseResponse<List<AddressEntity>>>() {
                    @Override
                    public void apiSuc(BaseResponse<List<AddressEntity>> data) {
                        removeLoading(activity);
                        HashMap<String, Object> params = new HashMap<>(0);
                        params.put(action, GsonUtils.toJson(data.getData()));
                        params.put("otherJson", otherJson);
                        activity.commonAction(action, params);
                    }

                    @Override
                    public void apiError(BaseResponse<Object> data) {
                        removeLoading(activity);
                        ResponseCodeDeal.dealHttpResponse(data);
                    }
                });
    }
}
