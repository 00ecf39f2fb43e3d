/*
 * Sends account-related requests through RestClient with Retrofit and reacts to their results on
 * screen. Each request method shows a RemindDialog while waiting and posts a JSON body carrying
 * the user id from UserRouterService. It stores its Call in a field so cancel() can abort it, and
 * dismisses the dialog in its callbacks. HTTP errors go to ResponseDeal.dealHttpResponse, a
 * nonzero code to ResponseDeal.dealResponse, and code 0 to the method's own success step; failures
 * other than cancellation end in a network-failure toast. getALLBadge and setRing share
 * normalCall, so starting either aborts the other.
 */
package com.sellatia.fakao.net;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.activity.message.MessageWebActivity;
import com.sellatia.fakao.entry.DiaryData;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.RemindDialog;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.user.login.LoginActivity;
import com.sellatia.user.util.LoginHelper;

import java.lang.ref.WeakReference;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AccountHelper {
    /**
     * Holds the latest getMyInfo call and is reassigned on every call, so cancel() aborts only the
     * most recent one.
     */
    Call<BaseResponse> userExamAndLearn;
    Call<BaseResponse> getQuestionTimesLeft;
    Call<BaseResponse> helpCall;
    /**
     * Shared by getALLBadge and setRing. Each cancels whatever is stored here before replacing it,
     * so at most one of the two is in flight.
     */
    Call<BaseResponse> normalCall;
    /**
     * Created on first need from the Activity passed to getQuestionTimes, getActivationHelp,
     * getALLBadge or setRing, then reused by all four even if a later call passes another
     * Activity; getMyInfo uses its own dialog parameter instead.
     */
    RemindDialog remindDialog;

    /**
     * Null checks cover calls never started. Cancelled calls still reach onFailure with
     * isCanceled() true, and every callback here checks that before showing the failure toast.
     */
    public void cancel() {
        if (userExamAndLearn != null) {
            userExamAndLearn.cancel();
        }

        if (getQuestionTimesLeft != null) {
            getQuestionTimesLeft.cancel();
        }

        if (helpCall != null) {
            helpCall.cancel();
        }

        if (normalCall != null) {
            normalCall.cancel();
        }

    }


    /**
     * The remindDialog parameter shadows the field, so this dialog is never stored. On code 0 the
     * returned data updates the stored user info, and context is finished whether or not
     * toMainActivity is set. With toMainActivity, the login screens are closed and the main screen
     * is opened first.
     */
    public void getMyInfo(final Activity context, final JSONObject userInfo, final RemindDialog remindDialog, final boolean toMainActivity) {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        // Saved before the body is built, so the user id read for the request is taken after this
        // save.
        if (userInfo != null) {
            UserRouterService.saveUserInfo(GsonUtils.toJson(userInfo));
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        userExamAndLearn = RestClient.getUserApi().userExamAndLearn(body);
        userExamAndLearn.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse res = response.body();
                    if (res != null) {
                        if (res.getCode() != 0) {
                            ResponseDeal.dealResponse(res);
                        } else {
                            UserRouterService.updateUserInfoExceptToken(res.getData());

                            if (toMainActivity) {
                                //关闭闪验界面
                                if (LoginHelper.getInstance() != null) {
                                    LoginHelper.getInstance().quitLoginPage();
                                }
                                // Entries are weak references, so get() can return null for a
                                // collected activity; instanceof is false for null, so such
                                // entries are skipped.
                                List<WeakReference<BaseActivity>> list = AppRouterService.getRouterApplication().getLiveActs();

                                if (list != null) {
                                    for (int i = 0; i < list.size(); i++) {
                                        if (list.get(i).get() instanceof LoginActivity) {
                                            list.get(i).get().finish();
                                        }
                                    }
                                }

                                // CLEAR_TOP with SINGLE_TOP reuses an existing main activity and
                                // drops the activities above it. NEW_TASK lets the start go
                                // through without an Activity context, since this navigation()
                                // call passes none.
                                ARouter.getInstance().build("/APP/MAIN_ACT_MAP").withFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation();
                            }

                            context.finish();
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("userExamAndLearn", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                remindDialog.dismiss();
                // Cancellation ends quietly: the dialog is already dismissed, no toast is shown
                // and context stays open.
                if (call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                // Only the toMainActivity flow closes its screen on a network failure; otherwise
                // the caller stays open behind the toast.
                if (toMainActivity) {
                    if (!context.isDestroyed() && !context.isFinishing()) {
                        context.finish();
                    }
                }
                MyApplication.getMyApplication().toastNetFailure();
            }
        });

    }


    /**
     * isTopicTimes is sent as given. On code 0 the data string is parsed with Integer.parseInt and
     * passed to the listener; for example, data "3" yields onGetTimes(3). Empty data gives no
     * callback, and non-numeric data makes parseInt throw inside onResponse.
     */
    public void getQuestionTimes(final Activity context, int isTopicTimes, final OnGetTimesListener onGetTimesListener) {
        if (remindDialog == null) {
            remindDialog = new RemindDialog(context);
        }

        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("isTopicTimes", isTopicTimes);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getQuestionTimesLeft = RestClient.getFaqApi().getQuestionTimesLeft(body);
        getQuestionTimesLeft.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // Dismissing is skipped once the activity is finishing.
                if (!context.isFinishing() && remindDialog != null) {
                    remindDialog.dismiss();
                }
                if (response.isSuccessful()) {
                    BaseResponse res = response.body();
                    if (res != null) {
                        if (res.getCode() != 0) {
                            ResponseDeal.dealResponse(res);
                        } else {
                            if (!TextUtils.isEmpty(res.getData())) {
                                int times = Integer.parseInt(res.getData());
                                // The activity is checked after parsing, so a closed screen gets
                                // no callback even when times was read.
                                if (context == null || context.isFinishing() || context.isDestroyed()) {
                                    return;
                                }
                                if (onGetTimesListener != null) {
                                    onGetTimesListener.onGetTimes(times);
                                }
                            }
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getQuestionTimes", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (!context.isDestroyed() && remindDialog != null) {
                    remindDialog.dismiss();
                }
                if (call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }


    public interface OnGetTimesListener {
        void onGetTimes(int times);
    }


    /**
     * Any previous help request is cancelled first, so only the newest one can open a page or show
     * a toast.
     */
    public void getActivationHelp(final Activity activity) {
        if (helpCall != null) {
            helpCall.cancel();
        }

        if (remindDialog == null) {
            remindDialog = new RemindDialog(activity);
        }

        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        JSONObject jsonObject = new JSONObject();
        // The user id goes under "source" here, not "ruserId" as in the other requests.
        jsonObject.put("source", UserRouterService.getUserId());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        helpCall = RestClient.getUserApi().getActivationHelp(body);
        helpCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse res = response.body();
                    if (res != null) {
                        if (res.getCode() != 0) {
                            ResponseDeal.dealResponse(res);
                        } else {
                            if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                                // With a live activity, empty data shows a short toast, and any
                                // other data is passed to MessageWebActivity.startWebActivity.
                                if (TextUtils.isEmpty(res.getData())) {
                                    MyApplication.getMyApplication().toast("暂时没有教程", Toast.LENGTH_SHORT);
                                } else {
                                    MessageWebActivity.startWebActivity(activity, res.getData(), null);
                                }
                            }
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("userExamAndLearn", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) {
                    // A cancelled call dismisses the dialog only while it is still the current
                    // helpCall, that is, when it was cancelled through cancel(). When a newer
                    // getActivationHelp replaced it, helpCall already points at the new call by
                    // the time this runs, so the dialog stays up for the new request.
                    if (call == helpCall && activity != null && !activity.isDestroyed()) {
                        remindDialog.dismiss();
                    }
                    return;
                }
                t.printStackTrace();
                remindDialog.dismiss();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });

    }




    /**
     * Any running normalCall is cancelled before the new one starts. On code 0 the raw data string
     * goes to the "/USER/RING_ACT_MAP" route as the "data" extra. Unlike the other methods, a null
     * body here shows a short toast.
     */
    public void getALLBadge(final Activity context) {
        if (remindDialog == null) {
            remindDialog = new RemindDialog(context);
        }
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        if (normalCall != null) {
            normalCall.cancel();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());

        normalCall = RestClient.getUserApi().getALLBadge(body);
        normalCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // When the activity is null or finishing, the callback returns before touching the
                // dialog or showing anything.
                if (context == null || context.isFinishing()) {
                    return;
                }
                remindDialog.dismiss();

                if (response.isSuccessful()) {
                    BaseResponse res = response.body();
                    if (res != null) {
                        if (res.getCode() != 0) {
                            ResponseDeal.dealResponse(res);
                        } else {
                            ARouter.getInstance().build("/USER/RING_ACT_MAP").withString("data", res.getData()).navigation();
                        }
                    } else {
                        ToastUtils.showShort("暂无数据");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getGetAddressList", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (context == null || context.isFinishing()) {
                    return;
                }
                remindDialog.dismiss();
                if (call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }


    /**
     * Sends the badge to wear, or clears it when badgeInfoBean is null. On code 0 the local badge
     * avatar is updated to match what was sent, and a short success toast is shown.
     */
    public void setRing(final Activity context, final DiaryData.BadgeInfoBean badgeInfoBean) {
        if (remindDialog == null) {
            remindDialog = new RemindDialog(context);
        }
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        if (normalCall != null) {
            normalCall.cancel();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        // A null badge sends ldtbId 0 and no badgeAvatar key, so the body holds only ruserId and
        // ldtbId.
        if (badgeInfoBean != null) {
            jsonObject.put("ldtbId", badgeInfoBean.getId());
            jsonObject.put("badgeAvatar", badgeInfoBean.getAvatar());
        } else {
            //取消装扮
            jsonObject.put("ldtbId", 0);
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());

        normalCall = RestClient.getUserApi().setRing(body);
        normalCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (context == null || context.isFinishing()) {
                    return;
                }
                remindDialog.dismiss();

                if (response.isSuccessful()) {
                    BaseResponse res = response.body();
                    if (res != null) {
                        if (res.getCode() != 0) {
                            ResponseDeal.dealResponse(res);
                        } else {
                            // A null badge stores an empty avatar string, matching the ldtbId 0
                            // sent in the request.
                            UserRouterService.setUserBadgeAvatar(badgeInfoBean == null ? "" : badgeInfoBean.getAvatar());
                            MyApplication.getMyApplication().toast("设置成功", Toast.LENGTH_SHORT);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getGetAddressList", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (context == null || context.isFinishing()) {
                    return;
                }
                remindDialog.dismiss();
                if (call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

}
