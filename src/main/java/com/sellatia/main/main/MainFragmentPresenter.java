/*
 * Presenter behind the home fragment. Each request method logs its own name through
 * LogSaveManager, makes one MainHttp call and, inside an ApiObserver, forwards the result to the
 * view. Methods that take an int type hand it back unchanged to disCurLoading and to the matching
 * view callback, so the view can tell which load finished; getHomeSubRecommend always reports 0.
 * Every error handler passes the failed response to ResponseCodeDeal.dealHttpResponse, and some
 * also send null so the view can clear its section. State shared between calls is the vipId field
 * that getHomePlan fills and the practice list cached in MainKv.
 */
package com.sellatia.main.main;

import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.sellatia.bean.UserInfoResp;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.main.MainKv;
import com.sellatia.main.bean.HomeCountTime;
import com.sellatia.main.bean.HomePlan;
import com.sellatia.main.bean.HomeRecommend;
import com.sellatia.main.bean.OpenClassInfo;
import com.sellatia.main.http.ExtraResponse;
import com.sellatia.main.http.MainHttp;
import com.sellatia.main.http.banner.Banner;
import com.sellatia.main.http.main.PracticeExtra;
import com.sellatia.main.http.main.PracticeListResp;
import com.sellatia.main.http.studydata.StudyData;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;

import java.util.ArrayList;
import java.util.List;

public class MainFragmentPresenter implements MainFragmentContract.Presenter {

    /**
     * Set once in the constructor; all results and loading dismissals go through this view.
     */
    private final MainFragmentContract.View mView;

    public MainFragmentPresenter(MainFragmentContract.View view) {
        mView = view;
    }

    @Override
    public void init() {
        // init only records a log entry and starts no request.
        LogSaveManager.getInstance().record(Log.INFO,"/MainFragmentPresenter","method:init");
    }

    /**
     * VIP id sent with the home plan request. As a field rather than a local, it keeps its value
     * between getHomePlan calls and is reset to null only in the else branch below.
     */
    Integer vipId=null;
    @Override
    public void getHomePlan(int type) {
        LogSaveManager.getInstance().record(Log.INFO,"/MainFragmentPresenter","method:getHomePlan");
        // A logged-out user gets a null plan at once and no request is made; disCurLoading is not
        // called on this path.
        if (!UserRouterService.isUserLogin()) {
            mView.homePlan(type, null);
            return;
        }
        // The stored user info JSON is parsed only for app type 2 with getIsVip2() equal to 1. The
        // loop keeps the vip id of the last batch whose mock type is 2, so batches with mock types
        // 1, 2, 2 and vip ids 7, 8, 9 leave vipId at 9. If no batch matches, vipId keeps whatever
        // it held before.
        if(AppRouterService.getCurAppType()==2&&UserRouterService.getIsVip2()==1){
            String userInfo = UserRouterService.getUserInfo();
            UserInfoResp userInfoResp = GsonUtils.fromJson(userInfo, UserInfoResp.class);
            List<UserInfoResp.Batch> batchList = userInfoResp.getBatchList();
            for(UserInfoResp.Batch batch:batchList){
                if(batch.getMockType()==2) {
                    vipId=batch.getVipId();
                }
            }
        }else{
            vipId=null;
        }
        // The constant 1 and the possibly null vipId go straight into the request; on success,
        // loading for this type is dismissed before the plan is delivered.
        MainHttp.getHomePlan(mView.getSelfLifeCycle(new HomePlan()), UserRouterService.getUserId(),1,vipId).subscribe(new ApiObserver<BaseResponse<HomePlan>>() {
            @Override
            public void apiSuc(BaseResponse<HomePlan> response) {
                mView.disCurLoading(type);
                mView.homePlan(type, response.getData());
            }

            @Override
            public void apiError(BaseResponse<Object> response) {
                mView.disCurLoading(type);
                mView.homePlan(type, null);
                ResponseCodeDeal.dealHttpResponse(response);
            }
        });
    }

    @Override
    public void getHomeCountTime(int type) {
        LogSaveManager.getInstance().record(Log.INFO,"/MainFragmentPresenter","method:getHomeCountTime");
        // On error this call sends no countdown callback at all; only loading for the type is
        // dismissed.
        MainHttp.getHomeCountTime(mView.getSelfLifeCycle(new ArrayList<>(0))).subscribe(new ApiObserver<BaseResponse<List<HomeCountTime>>>() {
            @Override
            public void apiSuc(BaseResponse<List<HomeCountTime>> response) {
                mView.disCurLoading(type);
                mView.homeCountTime(type,response.getData());
            }

            @Override
            public void apiError(BaseResponse<Object> response) {
                mView.disCurLoading(type);
                ResponseCodeDeal.dealHttpResponse(response);
            }
        });
    }

    @Override
    public void getHomeOtherPlan(int type) {
        LogSaveManager.getInstance().record(Log.INFO,"/MainFragmentPresenter","method:getHomeOtherPlan");
        // Keyed only on the current user id; a failure delivers a null plan, as getHomePlan does.
        MainHttp.getHomeOtherPlan(mView.getSelfLifeCycle(new HomePlan()), UserRouterService.getUserId()
        ).subscribe(new ApiObserver<BaseResponse<HomePlan>>() {
            @Override
            public void apiSuc(BaseResponse<HomePlan> response) {
                mView.disCurLoading(type);
                mView.homeOtherPlan(type, response.getData());
            }

            @Override
            public void apiError(BaseResponse<Object> response) {
                mView.disCurLoading(type);
                mView.homeOtherPlan(type, null);
                ResponseCodeDeal.dealHttpResponse(response);
            }
        });
    }

    @Override
    public void getRuserLearnOfToday(int type) {
        LogSaveManager.getInstance().record(Log.INFO,"/MainFragmentPresenter","method:getRuserLearnOfToday");

        // Sends the current app type along with the user id. On error, null study data is sent
        // before loading is dismissed, which is the reverse of the success order.
        MainHttp.getRuserLearnOfToday(mView.getSelfLifeCycle(new StudyData()), UserRouterService.getUserId(),AppRouterService.getCurAppType()).subscribe(new ApiObserver<BaseResponse<StudyData>>() {
            @Override
            public void apiSuc(BaseResponse<StudyData> response) {
                mView.disCurLoading(type);
                mView.updateStudyData(type, response.getData());
            }

            @Override
            public void apiError(BaseResponse<Object> response) {
                mView.updateStudyData(type, null);
                mView.disCurLoading(type);
                ResponseCodeDeal.dealHttpResponse(response);

            }
        });
    }

    @Override
    public void getOpenClassInfo(int type) {
        LogSaveManager.getInstance().record(Log.INFO,"/MainFragmentPresenter","method:getOpenClassInfo");
        // The constant 1 is the only request argument besides the lifecycle value.
        MainHttp.getOpenClassInfo(mView.getSelfLifeCycle(new OpenClassInfo()),1).subscribe(new ApiObserver<BaseResponse<OpenClassInfo>>() {
            @Override
            public void apiSuc(BaseResponse<OpenClassInfo> response) {
                mView.disCurLoading(type);
                mView.openClassInfo(type, response.getData());
            }

            @Override
            public void apiError(BaseResponse<Object> response) {
                mView.openClassInfo(type, null);
                mView.disCurLoading(type);
                ResponseCodeDeal.dealHttpResponse(response);

            }
        });
    }

    @Override
    public void listTreeCategoryAndTopicNum(boolean needCategoryVOList,Integer ruserId, Integer topicType) {
        LogSaveManager.getInstance().record(Log.INFO,"/MainFragmentPresenter","method:listTreeCategoryAndTopicNum");

        // Passes null where the other requests pass mView.getSelfLifeCycle(...), and neither path
        // touches loading state. On success the view receives both the list and the extra data,
        // and a non-null list is saved to MainKv as JSON; that saved copy is what the error path
        // reads back.
        MainHttp.listTreeCategoryAndTopicNum(null,needCategoryVOList,ruserId, topicType).subscribe(new ApiObserver<ExtraResponse<List<PracticeListResp>, PracticeExtra>>() {
            @Override
            public void apiSuc(ExtraResponse<List<PracticeListResp>, PracticeExtra> response) {
                mView.practiceListResult(response.getData(), response.getExtraData());
                if (response.getData() != null) {
                    MainKv.savePracticeList(GsonUtils.toJson(response.getData()));
                }
            }

            @Override
            public void apiError(BaseResponse<Object> response) {
                // fall back to the cached practice list
                List<PracticeListResp> list = GsonUtils.fromJson(MainKv.getPracticeList(), new TypeToken<List<PracticeListResp>>() {
                }.getType());
                // Extra data is not cached, so the fallback delivers null for it; the list is
                // whatever the last successful call saved.
                mView.practiceListResult(list, null);
                ResponseCodeDeal.dealHttpResponse(response);
            }
        });
    }

    @Override
    public void getHomeRecommend(int type) {
        LogSaveManager.getInstance().record(Log.INFO,"/MainFragmentPresenter","method:getHomeRecommend");
        // Recommendations for the current user. An error makes no result callback, so the view
        // keeps whatever recommendations it already had.
        MainHttp.getHomeRecommend(mView.getSelfLifeCycle(new ArrayList<HomeRecommend>(0)), UserRouterService.getUserId()).subscribe(new ApiObserver<BaseResponse<List<HomeRecommend>>>() {
            @Override
            public void apiSuc(BaseResponse<List<HomeRecommend>> response) {
                mView.disCurLoading(type);
                mView.recommendResult(type, response.getData());
            }

            @Override
            public void apiError(BaseResponse<Object> response) {
                mView.disCurLoading(type);
                ResponseCodeDeal.dealHttpResponse(response);

            }
        });
    }
    @Override
    public void getHomeSubRecommend() {
        LogSaveManager.getInstance().record(Log.INFO,"/MainFragmentPresenter","method:getHomeSubRecommend");
        // Goods recommendations with type argument 1. Results are always reported under type 0, so
        // they reach the same view callback that getHomeRecommend(0) would.
        MainHttp.listGoodsRecommendByTypeToCache(mView.getSelfLifeCycle(new ArrayList<HomeRecommend>(0)),1
        ).subscribe(new ApiObserver<BaseResponse<List<HomeRecommend>>>() {
            @Override
            public void apiSuc(BaseResponse<List<HomeRecommend>> response) {
                mView.disCurLoading(0);
                mView.recommendResult(0, response.getData());
            }

            @Override
            public void apiError(BaseResponse<Object> response) {
                mView.disCurLoading(0);
                ResponseCodeDeal.dealHttpResponse(response);
            }
        });
    }


    @Override
    public void getHomeRecommend(int type,int page,int size) {
        LogSaveManager.getInstance().record(Log.INFO,"/MainFragmentPresenter","method:getHomeRecommend");
        // This overload ignores the user. It fetches a page of rotation banners for the current
        // app type and reshapes them into banner-type HomeRecommend items.
        MainHttp.listStudyRotationByType(mView.getSelfLifeCycle(new ArrayList<>(0)), page,size, AppRouterService.getCurAppType()).subscribe(new ApiObserver<BaseResponse<List<Banner>>>() {
            @Override
            public void apiSuc(BaseResponse<List<Banner>> response) {
                // A null data list stays null, so the view can tell it apart from an empty page;
                // otherwise the list is sized to the banner count.
                List<HomeRecommend> recommendList = null;
                if (response.getData() != null) {
                    recommendList = new ArrayList<>(response.getData().size());
                    for (Banner banner : response.getData()) {
                        HomeRecommend recommend = new HomeRecommend(HomeRecommend.TYPE_BANNER);
                        recommend.setId(banner.getId());
                        // The mapping crosses over: the banner url becomes the content, and the
                        // banner content becomes the cover.
                        recommend.setContent(banner.getUrl());
                        recommend.setCover(banner.getContent());
                        recommend.setForwardCode(banner.getForwardCode());
                        recommend.setForwardContent(banner.getForwardContent());
                        // forwardType arrives as a string and must be numeric; a non-numeric or
                        // null value makes parseInt throw inside the success handler.
                        recommend.setSubType(Integer.parseInt(banner.getForwardType()));
                        recommendList.add(recommend);
                    }
                }
                mView.disCurLoading(type);
                mView.recommendResult(type, recommendList);
            }

            @Override
            public void apiError(BaseResponse<Object> response) {
                mView.disCurLoading(type);
                ResponseCodeDeal.dealHttpResponse(response);
            }
        });
    }

    @Override
    public void checkReciteAuth(int lawType) {
        LogSaveManager.getInstance().record(Log.INFO,"/MainFragmentPresenter","method:checkReciteAuth");
        // Checks the recite permission for the given law type; the lifecycle value here is false,
        // matching the Boolean payload.
        MainHttp.getReciteRuserAuth(mView.getSelfLifeCycle(false), lawType, UserRouterService.getUserId()).subscribe(new ApiObserver<BaseResponse<Boolean>>() {
            @Override
            public void apiError(BaseResponse<Object> response) {
                ResponseCodeDeal.dealHttpResponse(response);
            }

            @Override
            public void apiSuc(BaseResponse<Boolean> response) {
                // Boolean.TRUE.equals treats a null payload as no access, so only an explicit true
                // opens the recite data screen with lawType attached. Anything else shows a short
                // toast instead.
                if (Boolean.TRUE.equals(response.getData())) {
                    ARouter.getInstance().build("/RECITE/DATA_ACT_MAP").withInt("lawType", lawType).navigation();
                } else {
                    ToastUtils.showShort("[主观题背诵]正在内测中，敬请期待。请参与活动获得内测资格。");
                }
            }
        });
    }

    @Override
    public void destroy() {
        // destroy only logs; no pending request is cancelled here.
        LogSaveManager.getInstance().record(Log.INFO,"/MainFragmentPresenter","method:destroy");

    }
}
