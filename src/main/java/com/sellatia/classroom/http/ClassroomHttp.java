/*
 * Static helpers for the classroom module's network calls. api() gets the service, body() builds
 * the request map, io() sets the threads and the optional lifecycle, and request() subscribes with
 * success and failure handling. The four rank helpers share the rank endpoint and differ only in
 * the type string they send. focus and fight wrap their endpoints the same way. Callers either
 * subscribe to a returned Observable themselves or pass a raw call to request.
 */
package com.sellatia.classroom.http;

import com.sellatia.http.ApiManager;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.classroom.http.rank.RankInfo;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Each call runs its request on the io scheduler and delivers on the Android main thread, bound to
 * the given lifecycle when a transformer is given.
 */
public class ClassroomHttp {

    /**
     * Looked up from ApiManager on every call rather than kept in a field.
     */
    public static ClassroomHttpService api() {
        return ApiManager.getInstance().getService(ClassroomHttpService.class);
    }

    /**
     * Values in pairs: name, value, name, value...
     */
    public static Map<String, Object> body(Object... pairs) {
        // A trailing name without a value is ignored, so body("a", 1, "b") gives {a=1}. Null
        // values are left out, so a null date sends no date key. A name that is not a String
        // throws ClassCastException.
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            if (pairs[i + 1] != null) map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    public static <T> Observable<T> io(Observable<T> observable, LifecycleTransformer<T> transformer) {
        // The request runs on the io scheduler, and its results are delivered on the main thread.
        Observable<T> result = observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        // A null transformer leaves the request unbound to any lifecycle, as the readMsg calls in
        // the dialogs use it.
        return transformer == null ? result : result.compose(transformer);
    }

    private static Observable<BaseResponse<List<RankInfo>>> rank(LifecycleTransformer<BaseResponse<List<RankInfo>>> transformer,
                                                                 String type, int classId, int userId, int mockType, String date) {
        // scoreRank passes a null date, which body drops from the map.
        return io(api().rank(body("type", type, "classId", classId, "ruserId", userId, "mockType", mockType, "date", date)), transformer);
    }

    public static Observable<BaseResponse<List<RankInfo>>> scoreRank(LifecycleTransformer<BaseResponse<List<RankInfo>>> transformer,
                                                                     int classId, int userId, int mockType) {
        return rank(transformer, "score", classId, userId, mockType, null);
    }

    public static Observable<BaseResponse<List<RankInfo>>> timeRank(LifecycleTransformer<BaseResponse<List<RankInfo>>> transformer,
                                                                    int classId, int userId, int mockType, String date) {
        return rank(transformer, "time", classId, userId, mockType, date);
    }

    public static Observable<BaseResponse<List<RankInfo>>> topicRank(LifecycleTransformer<BaseResponse<List<RankInfo>>> transformer,
                                                                     int classId, int userId, int mockType, String date) {
        return rank(transformer, "topic", classId, userId, mockType, date);
    }

    public static Observable<BaseResponse<List<RankInfo>>> rateRank(LifecycleTransformer<BaseResponse<List<RankInfo>>> transformer,
                                                                    int classId, int userId, int mockType, String date) {
        return rank(transformer, "rate", classId, userId, mockType, date);
    }

    /**
     * Follows the user (the caller is the logged-in user of the cookie).
     */
    public static Observable<BaseResponse<Object>> focus(LifecycleTransformer<BaseResponse<Object>> transformer, int userId) {
        // focus is always true here, so this call can only follow a user, not unfollow.
        return io(api().focus(body("focusId", userId, "focus", true, "ruserId", UserRouterService.getUserId())), transformer);
    }

    /**
     * Cheers userId on; appType tells which app the cheer comes from.
     */
    public static Observable<BaseResponse<Boolean>> fight(LifecycleTransformer<BaseResponse<Boolean>> transformer,
                                                          int userId, int myUserId, int appType) {
        // Builds the same body that DetailPresenter.oil builds inline.
        return io(api().fight(body("fightId", userId, "ruserId", myUserId, "appType", appType)), transformer);
    }

    public interface Suc<T> {
        void suc(T data);
    }

    /**
     * Sends the request; success hands on the data, a failure is shown by ResponseCodeDeal. done
     * (may be null) runs after either.
     */
    public static <T> void request(Observable<BaseResponse<T>> raw, LifecycleTransformer<BaseResponse<T>> transformer,
                                   Suc<T> suc, Runnable done) {
        io(raw, transformer).subscribe(new ApiObserver<BaseResponse<T>>() {
            @Override
            public void apiSuc(BaseResponse<T> response) {
                // done runs before suc, so a loading indicator closes before the view updates, and
                // it has already run if suc throws.
                if (done != null) done.run();
                // suc receives getData() unchanged.
                suc.suc(response.getData());
            }

            @Override
            public void apiError(BaseResponse<Object> response) {
                if (done != null) done.run();
                ResponseCodeDeal.dealHttpResponse(response);
            }
        });
    }
}
