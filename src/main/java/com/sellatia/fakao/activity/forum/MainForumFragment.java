/*
 * Hosts a forum child fragment padded below the status bar and, for a logged-in user, fetches one
 * advert when the view is created and shows its image in a PrayDialog. Tapping the image runs
 * startJumpAction, which routes by the advert's forward type to a web page, the publish screen, an
 * inner-class route, a goods detail page, a mock exam lookup or the memory screen. The mock exam
 * branch makes a second request, getMokao, whose answer picks one of three mock routes. The two
 * static call fields are shared by every instance, so a new request of either kind cancels the
 * previous one. advertBean is written by the advert callback and read later by the click handler.
 */
package com.sellatia.fakao.activity.forum;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.sellatia.base.BaseActivity;
import com.sellatia.base.BaseFragment;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.MainActivity;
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

public class MainForumFragment extends BaseFragment {

    private View mView;

    public static MainForumFragment getInstance() {
        return new MainForumFragment();
    }

    /**
     * Passed to ForumFragment.getInstance; nothing in this class changes it, so the child is
     * created with 0.
     */
    int position = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_main_forum, container, false);
        ButterKnife.bind(this, mView);
        // When the view is recreated, the child manager may already hold a restored ForumFragment,
        // and adding another would stack a second one in the same container.
        if (getChildFragmentManager().findFragmentById(R.id.root) == null) {
            getChildFragmentManager().beginTransaction().add(R.id.root, ForumFragment.getInstance(position, false)).commit();
        }
        // From API 23 on, a top padding equal to the status bar height pushes the content below
        // the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mView.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0);
        }
        // Requests banner position 2 every time the view is created, so each recreation can show
        // the dialog again.
        getAdvert(2);
        return mView;
    }

    /**
     * Static, so the last mock request is visible to any instance and cancelled before the next
     * one starts.
     */
    static Call<BaseResponse> getmock;
    static Call<BaseResponse> getAdvert;
    /**
     * Holds the first advert from the most recent successful response; startJumpAction reads it
     * when the image is tapped.
     */
    AdvertBean advertBean;

    public void getAdvert(int bannerPosition) {
        // The cancel happens before the login check, so even a logged-out call drops a pending
        // request; its onFailure then returns quietly because the call reports cancelled.
        if (getAdvert != null) {
            getAdvert.cancel();
        }
        if (!MyApplication.getMyApplication().checkIsLogin()) {
            return;
        }
        getAdvert = RestClient.getUserApi().advert(UserRouterService.getUserId(), bannerPosition);
        getAdvert.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        // A non-zero code goes to ResponseDeal; only code 0 leads to parsing the
                        // data.
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                        } else {
                            // Only the first element is used; a null or empty list shows no dialog
                            // and sends no read mark.
                            List<AdvertBean> beans = JSON.parseArray(baseResponse.getData(), AdvertBean.class);
                            if (beans != null && beans.size() > 0) {
                                advertBean = beans.get(0);
                                // The response can arrive after the fragment is detached, when
                                // getContext returns null, and the dialog cannot be built without
                                // a context.
                                if (advertBean != null && !TextUtils.isEmpty(advertBean.getImageUrl()) && getContext() != null) {
                                    PrayDialog dialog = new PrayDialog(getContext(), true, advertBean.getImageUrl());
                                    dialog.show();
                                    dialog.setOnClickImgListener(new PrayDialog.OnClickImgListener() {
                                        @Override
                                        public void onClick() {
                                            startJumpAction();
                                        }
                                    });
                                    // The read mark is sent only after the dialog is shown, using
                                    // the advert's id.
                                    setRead(advertBean.getId());
                                }
                            }
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("listCourseGroupByTag", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Calls cancelled by a newer request end here, so no failure toast appears for
                // them.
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
        // Maps forward types "1" to "6" onto 0 to 5; any other value leaves -1, which matches no
        // case below, so the tap does nothing. For example, forward type 4 gives type 3 and opens
        // goods detail.
        switch ("" + advertBean.getForwardType()) {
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
                //链接地址
                if (!TextUtils.isEmpty(advertBean.getUrl())) {
                    MessageWebActivity.startWebActivity(getContext(), advertBean.getUrl(), null);
                }
                break;
            case 1:
                // Forward code "200" selects postType 2; any other code, including null, keeps 1.
                boolean isPost = "200".equals(advertBean.getForwardCode());
                int postType = 1;
                if (isPost) {
                    postType = 2;
                }
                PublishActivity.startInstanceActivity(getContext(), postType);
                break;
            case 2:
                // With no summary list there is nothing to pass, so no navigation happens.
                if (advertBean.getClassSummary() == null) {
                    break;
                }
                // The forward code picks the summary index: "300" takes 1, "301" takes 3, anything
                // else takes 2; the chosen entry is sent as JSON in the "summaryBean" extra, and a
                // null entry skips navigation.
                if ("300".equals(advertBean.getForwardCode())) {
                    AdvertBean.SummaryBean summaryBean = advertBean.getClassSummary().get(1);
                    if (summaryBean != null) {
                        ARouter.getInstance().build("/INNERCLASS/INNER_CLASS_ACT_MAP")
                                .withString("summaryBean", GsonUtils.toJson(summaryBean))
                                .navigation();
                    }
                } else if ("301".equals(advertBean.getForwardCode())) {
                    AdvertBean.SummaryBean summaryBean = advertBean.getClassSummary().get(3);
                    if (summaryBean != null) {
                        ARouter.getInstance().build("/INNERCLASS/INNER_CLASS_ACT_MAP")
                                .withString("summaryBean", GsonUtils.toJson(summaryBean))
                                .navigation();
                    }
                } else {
                    AdvertBean.SummaryBean summaryBean = advertBean.getClassSummary().get(2);
                    if (summaryBean != null) {
                        ARouter.getInstance().build("/INNERCLASS/INNER_CLASS_ACT_MAP")
                                .withString("summaryBean", GsonUtils.toJson(summaryBean))
                                .navigation();
                    }
                }
                break;
            case 3:
                // The forward code is read as a goods id, and only ids above 0 navigate; the host
                // activity is cast to MainActivity for the call.
                if (advertBean.getForwardCode() != null) {
                    int goodsId = Integer.parseInt(advertBean.getForwardCode());
                    if (goodsId > 0) {
                        AppRouterService.goodsGetItemDetail((MainActivity) getActivity(), "", goodsId, null, null);
                    }
                }
                break;
            case 4:
                //模考
                getMokao(advertBean.getForwardCode());
                break;
            case 5:
                MemoryMainActivity.startInstanceActivity(getContext());
                break;
        }
    }


    /**
     * Shows the host's loading indicator before the request; onResponse and non-cancelled failures
     * remove it. The host must be a BaseActivity for the cast.
     */
    private void getMokao(String groupId) {
        ((BaseActivity) getActivity()).addLoading();
        if (getmock != null) {
            getmock.cancel();
        }

        JSONObject jsonObject = new JSONObject();
        // The user id is added only when logged in, so a logged-out request carries just gameId.
        if (MyApplication.getMyApplication().checkIsLogin()) {
            jsonObject.put("ruserId", UserRouterService.getUserId());
        }
        jsonObject.put("gameId", groupId);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getmock = RestClient.getGameApi().getMockGame(body);
        getmock.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (getActivity() != null) {
                    ((BaseActivity) getActivity()).removeLoading();
                }
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                        } else {
                            MokaoBean mokaoBean = JSON.parseObject(baseResponse.getData(), MokaoBean.class);
                            if (mokaoBean != null) {
                                // If the current time is before showEndDay, status 1 opens the
                                // description page with homeEnterDesc set and any other status
                                // opens the game page; otherwise the record page opens with both
                                // flags false.
                                if (mokaoBean.getCurrentTime() < mokaoBean.getShowEndDay()) {
                                    if (mokaoBean.getGameStatus() == 1) {
                                        //去简介页
                                        mokaoBean.setHomeEnterDesc(true);
                                        ARouter.getInstance().build("/MOCK/MOCK_DESC_ACT_MAP")
                                                .withString("mokaoBean", GsonUtils.toJson(mokaoBean))
                                                .navigation();
                                    } else {
                                        ARouter.getInstance().build("/MOCK/MOCK_GAME_ACT_MAP")
                                                .withString("mokaoBean", GsonUtils.toJson(mokaoBean))
                                                .navigation();
                                    }
                                } else {
                                    //无模考
                                    ARouter.getInstance()
                                            .build("/MOCK/MOCK_RECORD_ACT_MAP")
                                            .withBoolean("mainEnter", false)
                                            .withBoolean("hasMockGame", false)
                                            .navigation();
                                }
                            } else {
                                MyApplication.getMyApplication().toast("获取数据异常，请稍后重试", Toast.LENGTH_SHORT);
                            }
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getMokao", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A cancelled call returns before removeLoading, leaving the indicator to the
                // callbacks of the request that replaced it.
                if (call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                if (getActivity() != null) {
                    ((BaseActivity) getActivity()).removeLoading();
                }
                MyApplication.getMyApplication().toastNetFailure();
            }
        });

    }

    /**
     * Reports the advert as read, sending its id under the "gameId" key; the reply is only checked
     * for a non-zero code, and an unsuccessful HTTP status is ignored.
     */
    public void setRead(int advertId) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("gameId", advertId);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        RestClient.getUserApi().setGameRead(body).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if(response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if(baseResponse != null) {
                        if(baseResponse.getCode() != 0) {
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
