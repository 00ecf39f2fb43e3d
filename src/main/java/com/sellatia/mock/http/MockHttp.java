/*
 * Builds each request body in layers: req() sets the learner and app type, page() or game() add
 * their keys, and some calls add one more key before the body goes to MockHttpService. bind() then
 * wraps the Retrofit observable, so callers get an Observable that sends nothing until subscribed.
 */
package com.sellatia.mock.http;

import com.google.gson.JsonObject;
import com.sellatia.fakao.entry.MokaoBean;
import com.sellatia.http.ApiManager;
import com.sellatia.http.BaseResponse;
import com.sellatia.mock.http.list.ListResp;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Each call runs on the io scheduler and answers on the main thread, bound to the caller's
 * lifecycle when a transformer is given. Every request carries the learner and the app type.
 */
public class MockHttp {

    /**
     * Fetched from ApiManager on every call rather than held in a field.
     */
    private static MockHttpService service() {
        return ApiManager.getInstance().getService(MockHttpService.class);
    }

    private static <T> Observable<BaseResponse<T>> bind(Observable<BaseResponse<T>> observable,
                                                        LifecycleTransformer<BaseResponse<T>> transformer) {
        // subscribeOn picks the thread the request is made on; observeOn moves the result, errors
        // included, to the main thread.
        observable = observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        // The transformer is applied last, so it can end the stream after the thread switch. With
        // null, the result still arrives after the caller is gone.
        return transformer == null ? observable : observable.compose(transformer);
    }

    /**
     * User id and app type are read at each call, so a body reflects the login and app type
     * current when the request is built.
     */
    private static JsonObject req() {
        JsonObject req = new JsonObject();
        req.addProperty("ruserId", UserRouterService.getUserId());
        req.addProperty("mockType", AppRouterService.getCurAppType());
        return req;
    }

    /**
     * type, pageNum and pageRow go out as given; no range is checked here.
     */
    private static JsonObject page(int type, int pageNum, int pageRow) {
        JsonObject req = req();
        req.addProperty("type", type);
        req.addProperty("pageNum", pageNum);
        req.addProperty("pageRow", pageRow);
        return req;
    }

    private static JsonObject game(int gameId) {
        JsonObject req = req();
        req.addProperty("gameId", gameId);
        return req;
    }

    public static Observable<BaseResponse<ListResp>> getMockList(LifecycleTransformer<BaseResponse<ListResp>> transformer,
                                                                 int type, int pageNum, int pageRow) {
        return bind(service().getMockList(page(type, pageNum, pageRow)), transformer);
    }

    public static Observable<BaseResponse<MokaoBean>> getMockGame(LifecycleTransformer<BaseResponse<MokaoBean>> transformer, int gameId) {
        return bind(service().getMockGame(game(gameId)), transformer);
    }

    public static Observable<BaseResponse<Integer>> sign(LifecycleTransformer<BaseResponse<Integer>> transformer, int gameId) {
        return bind(service().sign(game(gameId)), transformer);
    }

    public static Observable<BaseResponse<MockShare>> getMockShare(LifecycleTransformer<BaseResponse<MockShare>> transformer, int gameId) {
        return bind(service().getMockShare(game(gameId)), transformer);
    }

    public static Observable<BaseResponse<List<MockGameScore>>> getMockScore(LifecycleTransformer<BaseResponse<List<MockGameScore>>> transformer, int gameId) {
        return bind(service().getMockScore(game(gameId)), transformer);
    }

    /**
     * type 0 ranks the whole game, 1 and up the paper of that number.
     */
    public static Observable<BaseResponse<MockGameRank>> getMockGameRank(LifecycleTransformer<BaseResponse<MockGameRank>> transformer,
                                                                         int type, int gameId) {
        // E.g. type 2 and gameId 15 give a body of ruserId, mockType, gameId 15 and type 2, which
        // asks for the rank of paper number 2.
        JsonObject req = game(gameId);
        req.addProperty("type", type);
        return bind(service().getMockGameRank(req), transformer);
    }

    public static Observable<BaseResponse<MockAnalyze>> getAnalyze(LifecycleTransformer<BaseResponse<MockAnalyze>> transformer,
                                                                   int gameId, long paperId) {
        // paperId is a long here but an int in getPaperHistory; both go out under the same key.
        JsonObject req = game(gameId);
        req.addProperty("paperId", paperId);
        return bind(service().getAnalyze(req), transformer);
    }

    public static Observable<BaseResponse<List<MyMokaoBean>>> getMockRecord(LifecycleTransformer<BaseResponse<List<MyMokaoBean>>> transformer,
                                                                            int gameType, int pageNum, int pageRow) {
        // gameType is sent under the same "type" key that getMockList and getMyMock use.
        return bind(service().getMockRecord(page(gameType, pageNum, pageRow)), transformer);
    }

    public static Observable<BaseResponse<List<MyMokaoBean>>> getMyMock(LifecycleTransformer<BaseResponse<List<MyMokaoBean>>> transformer,
                                                                        int type, int pageNum, int pageRow) {
        return bind(service().getMyMock(page(type, pageNum, pageRow)), transformer);
    }

    public static Observable<BaseResponse<PracticeHistory>> getPaperHistory(LifecycleTransformer<BaseResponse<PracticeHistory>> transformer,
                                                                            int gameId, int paperId) {
        JsonObject req = game(gameId);
        req.addProperty("paperId", paperId);
        return bind(service().getPaperHistory(req), transformer);
    }
}
