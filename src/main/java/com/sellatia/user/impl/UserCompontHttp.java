/*
 * Static helpers that run one user-related request each for a screen and report the outcome back
 * to it. Each helper shows the screen's loading overlay, subscribes to a UserHttp call bound to
 * the activity's DESTROY event, and hides the overlay again in both the success and the error
 * callback. On success most helpers either update the stored user state in UserRouterService or
 * pass a result map to activity.commonAction keyed by the caller's action string. Errors always go
 * to ResponseCodeDeal; some helpers then also call commonAction with null data. The target-school
 * helper opens another screen instead of calling back.
 */
package com.sellatia.user.impl;

import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.base.BaseActivity;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.user.http.UserHttp;
import com.sellatia.user.http.address.AddressResp;
import com.sellatia.user.http.profile.ProfileReq;
import com.sellatia.user.http.wechat.BindWxMsgResp;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserCompontHttp {

    /**
     * Skips a null activity or one that is finishing or destroyed, since a response can arrive
     * after the screen has begun closing.
     */
    private static void addLoading(BaseActivity activity) {
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            activity.addLoading();
        }
    }

    /**
     * Uses the same guard as addLoading, so the overlay is only touched while the activity is
     * still alive.
     */
    private static void removeLoading(BaseActivity activity) {
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            activity.removeLoading();
        }
    }

    /**
     * 获取绑定微信相关结果
     *
     * @param activity
     */
    public static void loadBindWxInfo(final BaseActivity activity, final String action) {
        // The activity must be non-null: addLoading tolerates null, but bindUntilEvent on the next
        // line dereferences it.
        addLoading(activity);

        // Binding to DESTROY ends the subscription when the activity is destroyed, so neither
        // callback runs against a destroyed screen.
        UserHttp.wxInfo(activity.bindUntilEvent(ActivityEvent.DESTROY), UserRouterService.getUserId()).subscribe(
                new ApiObserver<BaseResponse<BindWxMsgResp>>() {
                    @Override
                    public void apiSuc(BaseResponse<BindWxMsgResp> bindWxMsgRespBaseResponse) {
                        removeLoading(activity);
                        // A missing data object and an empty unionid both count as not bound; in
                        // that case all three stored WeChat values are cleared together so they
                        // never disagree.
                        if (bindWxMsgRespBaseResponse.getData() == null || TextUtils.isEmpty(bindWxMsgRespBaseResponse.getData().unionid)) {
                            UserRouterService.setUserIsBindWeChat(false);
                            UserRouterService.setUserUnionid(null);
                            UserRouterService.updateOauthNickname(null);
                        } else {
                            UserRouterService.setUserIsBindWeChat(true);
                            UserRouterService.setUserUnionid(bindWxMsgRespBaseResponse.getData().unionid);
                            UserRouterService.updateOauthNickname(bindWxMsgRespBaseResponse.getData().nickname);
                        }
                        // Success is reported with an empty, non-null map, while the error path
                        // passes null, so the receiver can tell the two apart with a null check.
                        HashMap<String, Object> data = new HashMap<>(0);
                        activity.commonAction(action, data);
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        removeLoading(activity);
                        ResponseCodeDeal.dealHttpResponse(response);
                        activity.commonAction(action, null);
                    }
                }
        );
    }

    /**
     * 查询用户法律版本类型
     */
    public static void getUserGloableLawType(final BaseActivity activity, final String action, int userId) {
        addLoading(activity);
        UserHttp.getUserGloableLawType(activity.bindUntilEvent(ActivityEvent.DESTROY), userId)
                .subscribe(new ApiObserver<BaseResponse<Integer>>() {
                    @Override
                    public void apiSuc(BaseResponse<Integer> integerBaseResponse) {
                        removeLoading(activity);
                        HashMap<String, Object> data = new HashMap<>(0);
                        // The result is stored under the action string itself, so the receiver
                        // reads it with data.get(action); that value is null when the response
                        // carries no data.
                        data.put(action, integerBaseResponse.getData());
                        activity.commonAction(action, data);
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        removeLoading(activity);
                        ResponseCodeDeal.dealHttpResponse(response);
                        activity.commonAction(action, null);
                    }
                });
    }

    /**
     * 获取省份列表后打开目标院校地图选择页
     */
    public static void loadTargetSchool(final BaseActivity activity, final String action, final int requestCode) {
        addLoading(activity);
        UserHttp.getOnlyProvince(activity.bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new ApiObserver<BaseResponse<List<AddressResp>>>() {
            @Override
            public void apiSuc(BaseResponse<List<AddressResp>> listBaseResponse) {
                removeLoading(activity);
                // Only a non-empty province list opens the map page, handed over as a JSON string
                // in the "province" extra. The requestCode makes the page's result return to this
                // activity. A null or empty list shows a toast instead.
                if (listBaseResponse.getData() != null && listBaseResponse.getData().size() > 0) {
                    ARouter.getInstance().build("/USER/SCHOOL_ACT_MAP")
                            .withString("province", GsonUtils.toJson(listBaseResponse.getData()))
                            .navigation(activity, requestCode);
                } else {
                    ToastUtils.showShort("获取数据异常，请稍后重试");
                }

            }

            @Override
            public void apiError(BaseResponse<Object> response) {
                // This error path does not call commonAction, so the caller hears nothing beyond
                // the response handling.
                removeLoading(activity);
                ResponseCodeDeal.dealHttpResponse(response);
            }
        });
    }

    /**
     * 更新用户资料
     * @param activity
     * @param action
     * @param params
     */
    public static void postProfile(final BaseActivity activity, final String action, final HashMap<String, String> params) {
        addLoading(activity);
        // The request is always built for the currently stored user id, and each params entry is
        // applied through setKeyValue before sending.
        ProfileReq user = new ProfileReq(UserRouterService.getUserId());

        for (Map.Entry<String, String> entry : params.entrySet()) {
            user.setKeyValue(entry.getKey(), entry.getValue());
        }

        UserHttp.postProfile(activity.bindUntilEvent(ActivityEvent.DESTROY), user)
                .subscribe(new ApiObserver<BaseResponse<Object>>() {
                    @Override
                    public void apiSuc(BaseResponse<Object> response) {
                        // Local user data is updated only after the server accepts the change.
                        // Each sent key/value pair is echoed into the result map and written back
                        // through updateUserMockKeyValue, so {"nickname":"A"} comes back as
                        // {"nickname":"A"}.
                        HashMap<String, Object> result = new HashMap<>(0);
                        for (Map.Entry<String, String> entry : params.entrySet()) {
                            result.put(entry.getKey(), entry.getValue());
                            UserRouterService.updateUserMockKeyValue(entry.getKey(), entry.getValue());
                        }
                        activity.commonAction(action, result);
                        // Here the overlay is removed after the callback, not before it as in the
                        // other helpers.
                        removeLoading(activity);
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        // On failure the stored user data is left unchanged and commonAction is
                        // not called.
                        removeLoading(activity);
                        ResponseCodeDeal.dealHttpResponse(response);
                    }
                });
    }
}
