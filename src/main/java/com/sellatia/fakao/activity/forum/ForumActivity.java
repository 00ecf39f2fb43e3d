/*
 * Hosts ForumFragment with the tab position taken from the launching intent, and when the screen
 * opens it may show an advert popup for a logged-in user. getAdvert fetches adverts for carousel
 * 2, shows the first one that has an image in a PrayDialog, and reports it as read through
 * setRead. Tapping the image runs startJumpAction, which turns the advert's forward type and code
 * into navigation to a web page, the publish screen, a class map, goods detail, a mock exam flow
 * or the memory screen. getMokao loads mock exam data and picks a description, game or record
 * screen from its time window and status.
 */
package com.sellatia.fakao.activity.forum;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.GsonUtils;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.memory.MemoryMainActivity;
import com.sellatia.fakao.activity.message.MessageWebActivity;
import com.sellatia.fakao.dialog.PrayDialog;
import com.sellatia.fakao.entry.AdvertBean;
import com.sellatia.fakao.entry.MokaoBean;
import com.sellatia.fakao.fragment.forum.ForumFragment;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForumActivity extends BaseActivity {

    int position = 0;

    /**
     * When the extra is missing, onCreate falls back to position 0 and passes that value unchanged
     * to ForumFragment.getInstance.
     */
    public static void startInstanceActivity(Context context, int p) {
        Intent intent = new Intent(context, ForumActivity.class);
        intent.putExtra("position", p);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forum);
        position = getIntent().getIntExtra("position", 0);
        getSupportFragmentManager().beginTransaction().add(R.id.root, ForumFragment.getInstance(position, true)).commit();
        // The advert request starts after the fragment transaction is committed, so the popup
        // appears over the forum content.
        getAdvert(2);
    }

    @Override
    protected void onDestroy() {
        // A cancelled call returns early in onFailure, so no advert dialog opens on a closed screen.
        if (getAdvert != null) {
            getAdvert.cancel();
        }
        super.onDestroy();
    }

    /**
     * The advert currently on show is kept here so the dialog's click callback can act on it later
     * in startJumpAction.
     */
    AdvertBean advertBean;
    /**
     * Because this field is static, every ForumActivity instance shares it. getAdvert and
     * onDestroy in any instance cancel the latest request, whichever instance started it.
     */
    static Call<BaseResponse> getAdvert;

    public void getAdvert(int carouselId) {
        // The cancel runs before the login check, so even a logged-out call clears a pending
        // advert request.
        if (getAdvert != null) {
            getAdvert.cancel();
        }
        if (!MyApplication.getMyApplication().checkIsLogin()) {
            return;
        }
        getAdvert = RestClient.getUserApi().advert(UserRouterService.getUserId(), carouselId);
        getAdvert.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                            return;
                        }
                        // Only the first advert is used. An empty list, a null entry or a blank
                        // image URL means no dialog is shown and no read report is sent.
                        List<AdvertBean> beans = JSON.parseArray(baseResponse.getData(), AdvertBean.class);
                        if (beans != null && beans.size() > 0) {
                            advertBean = beans.get(0);
                            if (advertBean != null && !TextUtils.isEmpty(advertBean.getImageUrl())) {
                                PrayDialog dialog = new PrayDialog(ForumActivity.this, true, advertBean.getImageUrl());
                                dialog.show();

                                dialog.setOnClickImgListener(new PrayDialog.OnClickImgListener() {
                                    @Override
                                    public void onClick() {
                                        startJumpAction();
                                    }
                                });

                                // The read report is sent when the dialog is shown, not when it is
                                // tapped, and it passes the advert id as the gameId.
                                setRead(advertBean.getId());

                            }
                        }
                    }

                } else {
                    // A non-2xx status is only passed to the shared handler, and no dialog is
                    // shown.
                    ResponseDeal.dealHttpResponse("listCourseGroupByTag", response.code());
                    return;
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    private void startJumpAction() {
        if (advertBean == null) {
            return;
        }

        int type = -1;
        // Forward types 1 to 6 become types 0 to 5. Any other value leaves -1, which no case in
        // the second switch matches, so a tap does nothing. For example, a forward type of 4 gives
        // type 3 and opens goods detail.
        switch (advertBean.getForwardType() + "") {
            case "1":
                type = 0;
                break;
            case "2":
                type = 1;
                break;
            case "3":
                type = 2;
                break;
            case "4":
                type = 3;
                break;
            case "5":
                type = 4;
                break;
            case "6":
                type = 5;
                break;
        }

        switch (type) {
            case 0:
                if (!TextUtils.isEmpty(advertBean.getUrl())) {
                    MessageWebActivity.startWebActivity(this, advertBean.getUrl(), null);
                }
                break;
            case 1:
                // Forward code "200" opens the publish screen in mode 2. Any other code, null
                // included, opens it in mode 1.
                PublishActivity.startInstanceActivity(this,
                        "200".equals(advertBean.getForwardCode()) ? 2 : 1);
                break;
            case 2:
                // Code "300" picks summary entry 1, "301" picks entry 3, and any other code picks
                // entry 2. The chosen entry is serialised with Gson and sent to the class-map
                // route as the "summaryBean" string.
                if (advertBean.getClassSummary() != null) {
                    if ("300".equals(advertBean.getForwardCode())) {
                        AdvertBean.SummaryBean summaryBean = advertBean.getClassSummary().get(1);
                        if (summaryBean != null) {
                            ARouter.getInstance().build("/INNERCLASS/INNER_CLASS_ACT_MAP").withString("summaryBean", GsonUtils.toJson(summaryBean)).navigation();
                        }
                    } else if ("301".equals(advertBean.getForwardCode())) {
                        AdvertBean.SummaryBean summaryBean = advertBean.getClassSummary().get(3);
                        if (summaryBean != null) {
                            ARouter.getInstance().build("/INNERCLASS/INNER_CLASS_ACT_MAP").withString("summaryBean", GsonUtils.toJson(summaryBean)).navigation();
                        }
                    } else {
                        AdvertBean.SummaryBean summaryBean = advertBean.getClassSummary().get(2);
                        if (summaryBean != null) {
                            ARouter.getInstance().build("/INNERCLASS/INNER_CLASS_ACT_MAP").withString("summaryBean", GsonUtils.toJson(summaryBean)).navigation();
                        }
                    }
                }
                break;
            case 3:
                if (advertBean.getForwardCode() != null) {
                    // The forward code must be a numeric string here, because Integer.parseInt
                    // throws on anything else. Only a positive value, such as "57", opens goods
                    // detail for that id.
                    int id = Integer.parseInt(advertBean.getForwardCode());
                    if (id > 0) {
                        AppRouterService.goodsGetItemDetail(this, "", id, null, null);
                    }
                }
                break;

            case 4:
                // For this type the forward code is used as the mock exam's game id.
                getMokao(advertBean.getForwardCode());
                break;
            case 5:
                MemoryMainActivity.startInstanceActivity(this);
                break;
        }
    }

    /**
     * Like getAdvert, this static call is shared by all instances, and a new getMokao cancels the
     * previous one.
     */
    static Call<BaseResponse> getmock;

    private void getMokao(String gameId) {
        // The loading indicator is removed in onResponse, or in onFailure when the call was not
        // cancelled.
        addLoading();
        if (getmock != null) {
            getmock.cancel();
        }
        JSONObject jsonObject = new JSONObject();
        // ruserId is added only for a logged-in user, so the mock exam can also be fetched
        // anonymously with just the gameId.
        if (MyApplication.getMyApplication().checkIsLogin()) {
            jsonObject.put("ruserId", UserRouterService.getUserId());
        }
        jsonObject.put("gameId", gameId);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getmock = RestClient.getGameApi().getMockGame(requestBody);
        getmock.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                            return;
                        }
                        MokaoBean bean = JSON.parseObject(baseResponse.getData(), MokaoBean.class);
                        if (bean != null) {
                            // If the current time is before showEndDay, status 1 opens the
                            // description screen with homeEnterDesc set, and any other status
                            // opens the game screen. Otherwise the record screen opens with both
                            // flags false. For example, currentTime 100, showEndDay 200 and status
                            // 1 open the description screen.
                            if (bean.getCurrentTime() < bean.getShowEndDay()) {
                                if (bean.getGameStatus() == 1) {
                                    bean.setHomeEnterDesc(true);
                                    ARouter.getInstance().build("/MOCK/MOCK_DESC_ACT_MAP").withString("mokaoBean", GsonUtils.toJson(bean)).navigation();
                                } else {
                                    ARouter.getInstance().build("/MOCK/MOCK_GAME_ACT_MAP").withString("mokaoBean", GsonUtils.toJson(bean)).navigation();
                                }
                            } else {
                                ARouter.getInstance().build("/MOCK/MOCK_RECORD_ACT_MAP").withBoolean("mainEnter", false).withBoolean("hasMockGame", false).navigation();
                            }
                        } else {
                            // A null parse result shows a retry toast instead of navigating.
                            MyApplication.getMyApplication().toast("获取数据异常，请稍后重试", Toast.LENGTH_SHORT);
                        }
                    }

                } else {
                    ResponseDeal.dealHttpResponse("getMokao", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A cancelled call returns before removeLoading, so the indicator added for the
                // newer request stays up until that request finishes.
                if (call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                removeLoading();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * The call is not stored, so onDestroy never cancels it. Only a non-zero code is reported, and
     * an HTTP error status is dropped without a message.
     */
    public void setRead(int gameId) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("gameId", gameId);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        RestClient.getUserApi().setGameRead(requestBody).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }
}
