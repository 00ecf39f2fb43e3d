/*
 * Wraps three MergeHttpService calls so that each one subscribes on the io scheduler and delivers
 * results on the Android main thread. Callers get a cold Observable, so nothing is sent until they
 * subscribe.
 */
package com.sellatia;

import com.sellatia.http.ApiManager;
import com.sellatia.http.BaseResponse;
import com.sellatia.merge.MergeHttpService;
import com.sellatia.util.record.time.AllRequest;
import com.sellatia.util.record.time.HeartRequest;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Requests that several modules share, in the same form as the modules' own *Http classes.
 */
public class MergeHttp {

    /**
     * Looks the service up through the ApiManager singleton on every call instead of caching it
     * here.
     */
    private static MergeHttpService service() {
        return ApiManager.getInstance().getService(MergeHttpService.class);
    }

    /**
     * 学习心跳
     */
    public static Observable<BaseResponse<Object>> heart(int ruserId, int studyPlanId, int coursePackageId, String coursePackageName,
                                                         int courseId, int cardId, int learnTime, int totalTime, int maxLearnTime) {
        // Packs the nine arguments into one HeartRequest body, in the same order they are passed.
        HeartRequest req = new HeartRequest(ruserId, studyPlanId, coursePackageId, coursePackageName, courseId, cardId, learnTime, totalTime, maxLearnTime);
        return service().heart(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 上传离线学习时间
     */
    public static Observable<BaseResponse<Object>> uploadAll(AllRequest request) {
        return service().uploadAll(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 发送验证码
     */
    public static Observable<BaseResponse<Object>> sendVerificationCode(LifecycleTransformer<BaseResponse<Object>> lifecycleTransformer, String phone, String type) {
        Observable<BaseResponse<Object>> ob = service().sendVerificationCode(phone, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        // When the transformer is null, the request is not tied to any lifecycle and runs until it
        // completes or fails. Otherwise it is composed after observeOn, so the lifecycle can end
        // it.
        if (lifecycleTransformer != null) {
            ob = ob.compose(lifecycleTransformer);
        }
        return ob;
    }
}
