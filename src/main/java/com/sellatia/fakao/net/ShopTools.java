/*
 * Runs shop and support navigation for one Activity. Each public request method posts a small JSON
 * body to a Retrofit endpoint, with the current user id and sometimes a goods id, order key, type
 * or IM identifier. While the call runs it shows the shared loading dialog. It then parses the
 * reply with fastjson and opens a goods, course, camp, order or chat screen, or shows a toast.
 * Four Call fields keep the latest request of each kind so cancel() can stop them. The
 * customer-service path goes on through Tencent IM: an optional login, then a profile lookup, then
 * ChatActivity.
 */
package com.sellatia.fakao.net;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.camp.CampActivity;
import com.sellatia.fakao.activity.camp.CampHandoutActivity;
import com.sellatia.fakao.activity.im.ChatActivity;
import com.sellatia.fakao.activity.shop.GoodsDetailActivity;
import com.sellatia.fakao.activity.shop.OrderDetailActivity;
import com.sellatia.fakao.activity.study.SmallCourseActivity;
import com.sellatia.fakao.dialog.BuyCaseVipDialog;
import com.sellatia.fakao.dialog.FastSubExpeDialog;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.RemindDialog;
import com.sellatia.routercore.SellaTiaCollect;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.shop.bean.Goods;
import com.sellatia.widget.dialog.NormalDialog;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each instance is bound to one Activity and one loading dialog, and every callback starts screens
 * from, or finishes, that same Activity.
 */
public class ShopTools {
    /**
     * Latest call from getDetail, the one-argument getCampOrSmallCourseDetail or getFastSubGoods;
     * any of the three overwrites it, so cancel() reaches only the newest of them.
     */
    Call<BaseResponse> getData;
    /**
     * Latest order lookup from getOrderDetail, which cancels the previous one before replacing it.
     */
    Call<BaseResponse> checkOrder;
    /**
     * Latest customer-info call from getCustomer, also cancelled before being replaced.
     */
    Call<BaseResponse> normalCall;
    /**
     * Used only by the two-argument getCampOrSmallCourseDetail, so that request is tracked apart
     * from getData.
     */
    Call<BaseResponse> getData1;
    /**
     * Loading dialog shared by every request; whichever callback runs first dismisses it, even if
     * another request is still pending.
     */
    RemindDialog remindDialog;
    Activity context;

    public ShopTools(Activity context) {
        // The dialog is built on the same Activity, so it belongs to that window.
        remindDialog = new RemindDialog(context);
        this.context = context;
    }

    /**
     * Cancels the calls held in getData, getData1, checkOrder and normalCall and hides the loading dialog.
     * Each field holds only the latest call assigned to it.
     */
    public void cancel() {
        if (getData != null) {
            getData.cancel();
        }
        if (checkOrder != null) {
            checkOrder.cancel();
        }
        if (normalCall != null) {
            normalCall.cancel();
        }
        if (getData1 != null) {
            getData1.cancel();
        }
        // Cancelled calls return early from onFailure without dismissing, so the dialog is closed
        // here instead.
        if (remindDialog != null && remindDialog.isShowing()) {
            remindDialog.dismiss();
        }
    }

    public void getDetail(Goods goods, final boolean canNewOrder) {
        // Delegates with finish = false, so the calling Activity stays open.
        getDetail(goods, canNewOrder, false);
    }

    /**
     * Fetches the item detail by goods id and opens GoodsDetailActivity with the server copy,
     * passing canNewOrder through. When finish is true the caller is closed after any code-0
     * reply, whether or not a screen was opened.
     */
    public void getDetail(final Goods goods, final boolean canNewOrder, final boolean finish) {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("id", goods.getGoodsId());
        // The body is the JSON text of ruserId and the goods id, sent as UTF-8 JSON; the same
        // shape is used by both getCampOrSmallCourseDetail methods.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        // Stored in getData without cancelling what was there, so an earlier request from another
        // method may still complete and navigate.
        getData = RestClient.getShopApi().getItemDetail(body);
        getData.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // Dismissed before any branching, so every HTTP reply, including error codes,
                // closes the loading dialog.
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        // A non-zero business code goes to ResponseDeal and stops here; the
                        // Activity is not finished in this case.
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                            return;
                        }
                        // A null parse result skips navigation, but the finish step below still
                        // runs.
                        Goods go = JSON.parseObject(baseResponse.getData(), Goods.class);
                        if (go != null) {
                            // Status 3 or 4 only shows the off-shelf toast; every other status
                            // opens the detail screen. Example: status 4 with finish = true toasts
                            // and still closes the caller.
                            if (go.getStatus() == 3 || go.getStatus() == 4) {
                                MyApplication.getMyApplication().toast("商品已下架", Toast.LENGTH_SHORT);
                            } else {
                                GoodsDetailActivity.startInstanceActivity(context, go, canNewOrder);
                            }
                        }
                        if (finish && context != null && !context.isFinishing()) {
                            context.finish();
                        }
                    }
                } else {
                    // Non-2xx replies are reported under the tag getDetail and the Activity stays
                    // open.
                    ResponseDeal.dealHttpResponse("getDetail", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A cancel comes from cancel() or a replacing request, so no dialog or toast is
                // touched.
                if (call.isCanceled()) return;
                t.printStackTrace();
                remindDialog.dismiss();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Sends the same item-detail request as getDetail, but routes a purchased small course or camp
     * to its study screen. finishActivity closes the caller only after a screen is opened or a
     * button of the handout dialog is pressed. The call goes into getData1, so it leaves getData
     * alone.
     */
    public void getCampOrSmallCourseDetail(final Goods goods, final boolean finishActivity) {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("id", goods.getGoodsId());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getData1 = RestClient.getShopApi().getItemDetail(body);
        getData1.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                            return;
                        }
                        Goods go = JSON.parseObject(baseResponse.getData(), Goods.class);
                        if (go != null) {
                            // isValid 2 shows the expired toast and returns before the purchase
                            // check, so the caller is never finished on this path.
                            if(go.getIsValid() == 2){
                                MyApplication.getMyApplication().toast("商品已过期", Toast.LENGTH_SHORT);
                                return;
                            }

                            // specialStatus below 2 blocks study with the not-bought-or-refunded
                            // toast. The isDestroyed and isFinishing checks keep a dead Activity
                            // from being used to start screens or dialogs.
                            if (go.getSpecialStatus() < 2) {
                                MyApplication.getMyApplication().toast("您还没有购买过此商品或者订单已退款，不能学习", Toast.LENGTH_SHORT);
                            } else if (!context.isDestroyed() && !context.isFinishing()) {
                                // The type test reads the goods passed in by the caller, not the
                                // server copy go. Type 3 opens SmallCourseActivity; any other type
                                // takes the camp branch.
                                if(goods.getType() == 3){
                                    SmallCourseActivity.startInstanceActivity(context, go);
                                    if (finishActivity) {
                                        context.finish();
                                    }
                                }else{
                                    // specialStatus exactly 2 offers to download handouts because
                                    // the camp has not opened; higher values open CampActivity
                                    // directly. Example: specialStatus 3 on a type 1 goods opens
                                    // CampActivity, then finishes if asked.
                                    if (go.getSpecialStatus() == 2) {
                                        //训练营暂未开营，不能学习
                                        new NormalDialog.Builder(context)
                                                .setContent("训练营暂未开营，下载讲义，抢先学习")
                                                .setOkColor(context.getResources().getColor(R.color.text_blue))
                                                .setOkText("下载讲义")
                                                .setCancelText("取消")
                                                .setOkClick(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // OK opens the handout screen with the server copy
                                                        // before finishing, so the caller closes only after
                                                        // the new screen is requested.
                                                        CampHandoutActivity.startInstanceActivity(context, go);
                                                        if (finishActivity) {
                                                            context.finish();
                                                        }
                                                    }
                                                })
                                                .setCancelClick(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // Cancel does nothing but honour finishActivity, so
                                                        // either button ends the same way for the caller.
                                                        if (finishActivity) {
                                                            context.finish();
                                                        }
                                                    }
                                                })
                                                .build().show();
                                    } else {
                                        CampActivity.startInstanceActivity(context, go);
                                        if (finishActivity) {
                                            context.finish();
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // HTTP errors reuse the getDetail tag.
                    ResponseDeal.dealHttpResponse("getDetail", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) return;
                t.printStackTrace();
                remindDialog.dismiss();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Non-finishing variant with the same checks and routing. Its call is stored in getData,
     * shared with getDetail and getFastSubGoods, and the caller always stays open.
     */
    public void getCampOrSmallCourseDetail(final Goods goods) {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("id", goods.getGoodsId());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getData = RestClient.getShopApi().getItemDetail(body);
        getData.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                            return;
                        }
                        Goods go = JSON.parseObject(baseResponse.getData(), Goods.class);
                        if (go != null) {
                            if(go.getIsValid() == 2){
                                MyApplication.getMyApplication().toast("商品已过期", Toast.LENGTH_SHORT);
                                return;
                            }

                            if (go.getSpecialStatus() < 2) {
                                MyApplication.getMyApplication().toast("您还没有购买过此商品或者订单已退款，不能学习", Toast.LENGTH_SHORT);
                            } else if (!context.isDestroyed() && !context.isFinishing()) {
                                if(goods.getType() == 3){
                                    SmallCourseActivity.startInstanceActivity(context, go);
                                }else{
                                    // Here only the OK button has a handler; cancelling just
                                    // closes the dialog.
                                    if (go.getSpecialStatus() == 2) {
                                        //训练营暂未开营，不能学习
                                        new NormalDialog.Builder(context)
                                                .setContent("训练营暂未开营，下载讲义，抢先学习")
                                                .setOkColor(context.getResources().getColor(R.color.text_blue))
                                                .setOkText("下载讲义")
                                                .setCancelText("取消")
                                                .setOkClick(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        CampHandoutActivity.startInstanceActivity(context, go);
                                                    }
                                                })
                                                .build().show();
                                    } else {
                                        CampActivity.startInstanceActivity(context, go);
                                    }
                                }
                            }
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getDetail", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) return;
                t.printStackTrace();
                remindDialog.dismiss();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Passes id 0, which getOrderDetail leaves out of the request, so only the order number
     * identifies the order.
     */
    public void getOrderDetailByNumber(String orderNumber, final int type, final boolean finish) {
        getOrderDetail(orderNumber, 0, type, finish);
    }

    /**
     * Passes a null number, which the empty check drops, so only the id is sent.
     */
    public void getOrderDetailById(int id, final int type, final boolean finish) {
        getOrderDetail(null, id, type, finish);
    }

    /**
     * Looks up the user's order by number, id or both, and opens OrderDetailActivity for the first
     * returned row, passing type through.
     */
    public void getOrderDetail(String orderNumber, int id, final int type, final boolean finish) {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        // The previous lookup is cancelled. Its onFailure sees isCanceled and returns without
        // dismissing, so the dialog just shown stays up for this request.
        if (checkOrder != null) {
            checkOrder.cancel();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());

        // An empty or null number is left out, and id is added only when positive. Example:
        // getOrderDetailById(42, …) sends only ruserId and id 42.
        if (!TextUtils.isEmpty(orderNumber)) {
            jsonObject.put("orderNumber", orderNumber);
        }
        if (id > 0) {
            jsonObject.put("id", id);
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        checkOrder = RestClient.getShopApi().getMyOrder(body);
        checkOrder.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                            return;
                        }
                        JSONObject object = JSON.parseObject(baseResponse.getData());
                        if (object != null) {
                            // The data object holds a list array; only its first row is used, even
                            // when several come back.
                            JSONArray rows = object.getJSONArray("list");
                            if (rows != null && rows.size() > 0) {
                                List<Goods> items = JSON.parseArray(rows.toString(), Goods.class);
                                Goods goods = items.get(0);
                                OrderDetailActivity.startInstanceActivity(context, goods, type);
                                if (finish) {
                                    // Reached only after the order screen was started, so the
                                    // caller never closes on the not-found path.
                                    context.finish();
                                }
                                return;
                            }
                        }
                        // Reached when data, list or its rows are missing or empty; a code-0 reply
                        // with no order gives this toast rather than an error.
                        MyApplication.getMyApplication().toast("未查到订单付款信息，请到我的订单中查看", Toast.LENGTH_SHORT);
                    }
                } else {
                    // HTTP errors are reported under the tag getCampList.
                    ResponseDeal.dealHttpResponse("getCampList", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) return;
                remindDialog.dismiss();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }


    /**
     * Fetches a goods for the given type and opens its detail through AppRouterService; type 6
     * first shows BuyCaseVipDialog. Both routes cast the context to BaseActivity, so the Activity
     * must be one.
     */
    public void getFastSubGoods(final int type, final boolean isShowOneYuanWhenClose) {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        // Unlike getDetail, this cancels whatever getData holds, which may be a getDetail or
        // getCampOrSmallCourseDetail request.
        if (this.getData != null) {
            this.getData.cancel();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("type", type);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        this.getData = RestClient.getShopApi().fastSubGoods(body);
        this.getData.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                            return;
                        }
                        final Goods goods = JSON.parseObject(baseResponse.getData(), Goods.class);
                        // A null goods or an id of 0 or less ends quietly, after the dialog was
                        // already dismissed.
                        if (goods != null && goods.getId() > 0) {
                            // Type 6 records a view event, then shows the VIP dialog. Buying
                            // (isClose false) opens the item detail. Closing opens
                            // FastSubExpeDialog only when isShowOneYuanWhenClose is true;
                            // otherwise nothing more happens.
                            if (type == 6) {
                                SellaTiaCollect.view_sample_all(MyApplication.getAppContext());

                                new BuyCaseVipDialog(context, goods, new BuyCaseVipDialog.OnCaseVipBuyClickListener() {
                                    @Override
                                    public void onClick(boolean isClose) {
                                        if(!isClose){
                                            AppRouterService.goodsGetItemDetail((BaseActivity) context, "", goods.getGoodsId(), null, null);
                                        }else if(isShowOneYuanWhenClose){
                                            SellaTiaCollect.view_sample_one(MyApplication.getAppContext());
                                            // The dialog receives this same instance, so any
                                            // request it makes through it shares these Call fields
                                            // and the loading dialog.
                                            new FastSubExpeDialog(context, ShopTools.this).show();
                                        }
                                    }
                                }).show();
                            } else {
                                // Every other type goes straight to the detail route with no
                                // dialog.
                                AppRouterService.goodsGetItemDetail((BaseActivity) context, "", goods.getGoodsId(), null, null);
                            }
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getCampList", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) return;
                remindDialog.dismiss();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }


    /**
     * Asks the FAQ API for the customer-service IM account and opens a chat with it. The loading
     * dialog stays up across the HTTP call, the optional IM login and the profile lookup. Each
     * failure path dismisses it, and the success path dismisses it in getCustomerImInfo.
     */
    public void getCustomer() {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        // Cancelling the previous call leaves the dialog alone, because cancelled callbacks return
        // early.
        if (normalCall != null) {
            normalCall.cancel();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("identifier", UserRouterService.getUserIdentifier());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        normalCall = RestClient.getFaqApi().getCustomerInfo(body);
        normalCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // Unlike the other requests, the dialog is not dismissed on entry, because the IM
                // steps that follow still count as loading.
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                            if (remindDialog != null) {
                                remindDialog.dismiss();
                            }
                            return;
                        }
                        JSONObject object = JSON.parseObject(baseResponse.getData());
                        final String imNumber = object.getString("imNumber");
                        // onlineStatus 1 marks the agent online; any other value, or a missing
                        // field that getIntValue reads as 0, counts as offline.
                        final boolean online = object.getIntValue("onlineStatus") == 1;
                        //先登录im
                        if (TextUtils.isEmpty(TIMManager.getInstance().getLoginUser())) {
                            TIMManager.getInstance().login(UserRouterService.getUserIdentifier(), UserRouterService.getUserSig(), new TIMCallBack() {
                                @Override
                                public void onError(int i, String s) {
                                    // A failed IM login ends the chain with the service-error
                                    // toast and no chat.
                                    if (remindDialog != null) {
                                        remindDialog.dismiss();
                                    }
                                    MyApplication.getMyApplication().toast("客服系统异常，请稍后重试", Toast.LENGTH_SHORT);
                                }

                                @Override
                                public void onSuccess() {
                                    getCustomerImInfo(imNumber, online);
                                }
                            });
                        } else {
                            getCustomerImInfo(imNumber, online);
                        }
                    }
                } else {
                    if (remindDialog != null) {
                        remindDialog.dismiss();
                    }
                    // HTTP errors are reported under the tag getLogistics.
                    ResponseDeal.dealHttpResponse("getLogistics", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) return;
                if (remindDialog != null) {
                    remindDialog.dismiss();
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Looks up the IM profile for the given account and opens a customer chat with its identifier,
     * nickname, avatar and the online flag from getCustomer.
     */
    private void getCustomerImInfo(String imNumber, final boolean isOnline) {
        List<String> list = new ArrayList<>();
        list.add(imNumber);
        TIMFriendshipManager.getInstance().getUsersProfile(list, true, new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onError(int i, String s) {
                if (remindDialog != null) {
                    remindDialog.dismiss();
                }
                MyApplication.getMyApplication().toast("未找到客服，请稍后重试", Toast.LENGTH_SHORT);
            }

            @Override
            public void onSuccess(List<TIMUserProfile> profiles) {
                if (remindDialog != null) {
                    remindDialog.dismiss();
                }
                // Only the first profile is used, and an empty or null list gets the not-found
                // toast. The chat is not started if the Activity is already finishing.
                if (profiles != null && profiles.size() > 0) {
                    TIMUserProfile profile = profiles.get(0);
                    if (context != null && !context.isFinishing()) {
                        ChatActivity.startInstanceActivityCustomer(context, TIMConversationType.C2C, profile.getIdentifier(), profile.getNickName(), profile.getFaceUrl(), isOnline);
                    }
                } else {
                    MyApplication.getMyApplication().toast("未找到客服，请稍后重试", Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * Teacher counterpart of getCustomerImInfo that opens a plain chat with the first profile
     * found. It closes the calling Activity on every outcome, including errors and an empty list.
     * It never shows the loading dialog itself, only dismisses one left open.
     */
    public void getTeacherImInfo(String imNumber) {
        List<String> list = new ArrayList<>();
        list.add(imNumber);
        TIMFriendshipManager.getInstance().getUsersProfile(list, true, new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onError(int i, String s) {
                if (remindDialog != null) {
                    remindDialog.dismiss();
                }
                MyApplication.getMyApplication().toast("未找到班主任，请稍后通过im聊天联系班主任", Toast.LENGTH_SHORT);
                if (context != null && !context.isFinishing()) {
                    context.finish();
                }
            }

            @Override
            public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                if (remindDialog != null) {
                    remindDialog.dismiss();
                }
                if (timUserProfiles != null && timUserProfiles.size() > 0) {
                    TIMUserProfile profile = timUserProfiles.get(0);
                    if (context != null && !context.isFinishing()) {
                        ChatActivity.startInstanceActivity(context, TIMConversationType.C2C, profile.getIdentifier(), profile.getNickName(), profile.getFaceUrl());
                    }
                } else {
                    MyApplication.getMyApplication().toast("未找到班主任，请稍后通过im聊天联系班主任", Toast.LENGTH_SHORT);
                }
                // Finishing after startActivity still lets the chat screen open; the caller is
                // closed whether or not a profile was found.
                if (context != null && !context.isFinishing()) {
                    context.finish();
                }
            }
        });
    }
}
