/*
 * Builds help-module requests stamped with the signed-in user's id and the current app type, sends
 * them through the HelpHttpService from ApiManager, and returns observables that run on an IO
 * thread and deliver on the Android main thread.
 */
package com.sellatia.help.http;

import com.sellatia.help.http.complain.ComplainListRequest;
import com.sellatia.help.http.complain.ComplainListResponse;
import com.sellatia.help.http.feedback.FeedBackRequest;
import com.sellatia.http.ApiManager;
import com.sellatia.http.BaseResponse;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Static wrappers over HelpHttpService for the signed-in user and the current app type.
 */
public class HelpHttp {

    /**
     * Applies the threading first, then the optional lifecycle transformer; a null transformer
     * returns the observable with threading only, so the request is not bound to any screen's
     * lifecycle.
     */
    private static <T> Observable<BaseResponse<T>> on(Observable<BaseResponse<T>> ob, LifecycleTransformer<BaseResponse<T>> lt) {
        ob = ob.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        return lt == null ? ob : ob.compose(lt);
    }

    private static HelpHttpService service() {
        // Looked up from ApiManager on each call rather than held in a field.
        return ApiManager.getInstance().getService(HelpHttpService.class);
    }

    public static Observable<BaseResponse<ComplainListResponse>> getComplain(LifecycleTransformer<BaseResponse<ComplainListResponse>> lt, int pageRow, int pageNum) {
        return on(service().getComplain(new ComplainListRequest(UserRouterService.getUserId(), AppRouterService.getCurAppType(), pageRow, pageNum)), lt);
    }

    public static Observable<BaseResponse<Object>> addFeedback(LifecycleTransformer<BaseResponse<Object>> lt, String content, int configId, int parentId, String imgUrl, String videoUrl) {
        return on(service().addFeedback(new FeedBackRequest(UserRouterService.getUserId(), AppRouterService.getCurAppType(), content, configId, parentId, imgUrl, videoUrl)), lt);
    }
}
