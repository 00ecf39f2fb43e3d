/*
 * Wraps the two study-service calls as RxJava observables: each method builds a request body, gets
 * the Retrofit service from ApiManager, runs the call on the IO scheduler and delivers results on
 * the Android main thread.
 */
package com.sellatia.innerclass.http;

import com.sellatia.http.ApiManager;
import com.sellatia.http.BaseResponse;
import com.sellatia.innerclass.http.grade.GetGradResp;
import com.sellatia.innerclass.http.grade.GetGradeReq;
import com.sellatia.innerclass.http.version.GetVersionReq;
import com.sellatia.innerclass.http.version.VersionResp;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class InnerClassHttp {
    /**
     * type and mockType go into the request body unchanged. Nothing is sent until the returned
     * observable is subscribed.
     */
    public static Observable<BaseResponse<VersionResp>> getLatestVersion(LifecycleTransformer<BaseResponse<VersionResp>> transformer,
                                                                         int type,
                                                                         int mockType) {
        GetVersionReq req = new GetVersionReq(type,mockType);

        Observable<BaseResponse<VersionResp>> observable = ApiManager.getInstance().getService(InnerClassHttpService.class)
                .getLatestVersion(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        // A null transformer returns the stream unbound to any lifecycle; otherwise it is composed
        // so the stream ends with that lifecycle.
        return transformer == null ? observable : observable.compose(transformer);
    }

    /**
     * Requests one page of grades: pageNum and pageRow go to the server as given, together with
     * ruserId and type.
     */
    public static Observable<BaseResponse<GetGradResp>> getUserGrade(LifecycleTransformer<BaseResponse<GetGradResp>> transformer,
                                                                     int ruserId,
                                                                     int type,
                                                                     int pageNum,
                                                                     int pageRow) {
        GetGradeReq req = new GetGradeReq(ruserId,type,pageNum,pageRow);

        Observable<BaseResponse<GetGradResp>> observable = ApiManager.getInstance().getService(InnerClassHttpService.class)
                .getUserGrade(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        return transformer == null ? observable : observable.compose(transformer);
    }
}
