/*
 * Builds request bodies for the recite screens and sends them through the service that ApiManager
 * provides. Each public method makes its body, either a typed request object or a Gson JsonObject,
 * calls the matching service method and passes the result through bind. The sign and record calls
 * share topicReq, which adds the current app type as mockType. recordReq adds review and the
 * knowledge list on top of that.
 */
package com.sellatia.recite.http;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sellatia.http.ApiManager;
import com.sellatia.http.BaseResponse;
import com.sellatia.recite.http.cata.CataItem;
import com.sellatia.recite.http.cata.CataReq;
import com.sellatia.recite.http.data.DataReq;
import com.sellatia.recite.http.data.DataResp;
import com.sellatia.recite.http.detail.DetailListResp;
import com.sellatia.recite.http.detail.DetailReq;
import com.sellatia.recite.http.detail.TopicDetail;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Each call runs on the io scheduler and answers on the main thread, bound to the caller's
 * lifecycle when a transformer is given.
 */
public class ReciteHttp {

    /**
     * Looked up from ApiManager on each call instead of being held in a field.
     */
    private static ReciteHttpService service() {
        return ApiManager.getInstance().getService(ReciteHttpService.class);
    }

    private static <T> Observable<BaseResponse<T>> bind(Observable<BaseResponse<T>> observable,
                                                        LifecycleTransformer<BaseResponse<T>> transformer) {
        // subscribeOn puts the request on the io scheduler and observeOn delivers results on the
        // main thread, so observers may touch views.
        observable = observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        // compose comes after observeOn, so the lifecycle binding wraps the main-thread stream; a
        // null transformer leaves the request unbound.
        return transformer == null ? observable : observable.compose(transformer);
    }

    private static JsonObject topicReq(int ruserId, int lawType, int topicId) {
        JsonObject req = new JsonObject();
        req.addProperty("ruserId", ruserId);
        req.addProperty("lawType", lawType);
        req.addProperty("topicId", topicId);
        // mockType is read from the current app type each time a body is built.
        req.addProperty("mockType", AppRouterService.getCurAppType());
        return req;
    }

    public static Observable<BaseResponse<List<CataItem>>> loadCataList(LifecycleTransformer<BaseResponse<List<CataItem>>> transformer,
                                                                        int ruserId, int lawType, Integer... types) {
        // types is a varargs array; when no types are given, an empty array goes into CataReq.
        return bind(service().loadCataList(new CataReq(lawType, ruserId, types)), transformer);
    }

    /**
     * Sends the ids of the chosen chapters and sections.
     */
    public static Observable<BaseResponse<Object>> deleteCataList(LifecycleTransformer<BaseResponse<Object>> transformer,
                                                                  int ruserId, int lawType, List<CataItem> itemList) {
        // Collects one categoryId per item, in list order; an empty list sends an empty array, and
        // a null list throws.
        List<Integer> ids = new ArrayList<>();
        for (CataItem item : itemList) {
            ids.add(item.getCategoryId());
        }
        JsonObject req = new JsonObject();
        req.addProperty("ruserId", ruserId);
        req.addProperty("lawType", lawType);
        // Gson turns the id list into a JSON array, so ids 3 and 7 go out as [3,7] under
        // categoryIds.
        req.add("categoryIds", new Gson().toJsonTree(ids));
        return bind(service().deleteCataList(req), transformer);
    }

    public static Observable<BaseResponse<DataResp>> loadReciteData(LifecycleTransformer<BaseResponse<DataResp>> transformer,
                                                                    int ruserId, int lawType) {
        return bind(service().loadReciteData(new DataReq(lawType, ruserId)), transformer);
    }

    public static Observable<BaseResponse<List<TopicDetail>>> listTopic(LifecycleTransformer<BaseResponse<List<TopicDetail>>> transformer,
                                                                        int ruserId, int lawType, int categoryId, Integer topicId, List<Integer> typeList) {
        // topicId may be null and goes into DetailReq as is.
        return bind(service().listTopic(new DetailReq(ruserId, lawType, categoryId, topicId, typeList)), transformer);
    }

    public static Observable<BaseResponse<DetailListResp>> listTopicImg(LifecycleTransformer<BaseResponse<DetailListResp>> transformer,
                                                                        int ruserId, int lawType, int categoryId, Integer topicId, int pageNum, List<Integer> typeList) {
        // Like listTopic, but it adds a page number and uses DetailReq's longer constructor.
        return bind(service().listTopicImg(new DetailReq(ruserId, lawType, categoryId, topicId, pageNum, typeList)), transformer);
    }

    public static Observable<BaseResponse<Integer>> getCategoryNum(LifecycleTransformer<BaseResponse<Integer>> transformer,
                                                                   int ruserId, int lawType, int categoryId, List<Integer> typeList) {
        // No topic id here, so DetailReq's four-argument constructor is used.
        return bind(service().getCategoryNum(new DetailReq(ruserId, lawType, categoryId, typeList)), transformer);
    }

    public static Observable<BaseResponse<Object>> addSing(LifecycleTransformer<BaseResponse<Object>> transformer,
                                                           int ruserId, int lawType, int topicId) {
        // addSing sends the shared topic body to the service's addSign.
        return bind(service().addSign(topicReq(ruserId, lawType, topicId)), transformer);
    }

    public static Observable<BaseResponse<Object>> removeSign(LifecycleTransformer<BaseResponse<Object>> transformer,
                                                              int ruserId, int lawType, int topicId) {
        return bind(service().removeSign(topicReq(ruserId, lawType, topicId)), transformer);
    }

    /**
     * knows holds one entry per memory point: 1 remembered, 0 not, -1 vague.
     */
    public static Observable<BaseResponse<Object>> postReciteRecord(LifecycleTransformer<BaseResponse<Object>> transformer,
                                                                    int ruserId, int lawType, int topicId, boolean review, List<Integer> knows) {
        // The two record calls build the same body and differ only in the service method they
        // call.
        return bind(service().postReciteRecord(recordReq(ruserId, lawType, topicId, review, knows)), transformer);
    }

    public static Observable<BaseResponse<Object>> postReciteRecordImg(LifecycleTransformer<BaseResponse<Object>> transformer,
                                                                       int ruserId, int lawType, int topicId, boolean review, List<Integer> knows) {
        return bind(service().postReciteRecordImg(recordReq(ruserId, lawType, topicId, review, knows)), transformer);
    }

    private static JsonObject recordReq(int ruserId, int lawType, int topicId, boolean review, List<Integer> knows) {
        JsonObject req = topicReq(ruserId, lawType, topicId);
        req.addProperty("review", review);
        // knows becomes a JSON array under knowList; for example, [1,0,-1] stands for one
        // remembered, one not and one vague point.
        req.add("knowList", new Gson().toJsonTree(knows));
        return req;
    }
}
