/*
 * Runs the app module's server lookups that other modules ask for by route. Most public methods
 * build a JSON body with the user's id, post it through a RestClient API and pass the reply to a
 * Reply subclass. Reply shows loading from its construction until the answer and passes on only a
 * code-0 body's data. The data then opens a screen through ARouter or an activity launcher, or
 * goes back to the asking activity through commonAction. Course packages come from the course
 * module's Rx call in loadPackage instead.
 */
package com.sellatia.fakao.impl;

import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.GsonUtils;
import com.sellatia.base.BaseActivity;
import com.sellatia.bean.CoursePackageDetailResp;
import com.sellatia.course.http.CourseHttp;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.activity.study.TopicQuestionDetailActivity;
import com.sellatia.fakao.entry.MokaoBean;
import com.sellatia.fakao.entry.Subjective;
import com.sellatia.fakao.entry.Topic;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.net.ShopTools;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.shop.bean.Goods;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The app module's server lookups behind AppRouterService: each fetches through RestClient's APIs
 * (or the course module's package detail), then opens the screen, or hands the result back to the
 * asking activity through commonAction under the given action name.
 */
public class CompontHttpManager {

    /**
     * Every UI step after a reply passes this test, since a reply can land after the screen has
     * closed.
     */
    private static boolean isAlive(BaseActivity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * Loading is shown and removed only on a live activity.
     */
    private static void addLoading(BaseActivity activity) {
        if (isAlive(activity)) {
            activity.addLoading();
        }
    }

    private static void removeLoading(BaseActivity activity) {
        if (isAlive(activity)) {
            activity.removeLoading();
        }
    }

    /**
     * Serialises the object with fastjson as the UTF-8 JSON body that every RestClient call here
     * takes.
     */
    private static RequestBody body(JSONObject object) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toJSONString());
    }

    /**
     * Hands a result back under the action name; an empty action, or an activity that is gone,
     * takes nothing.
     */
    private static void handBack(BaseActivity activity, String action, HashMap<String, Object> map) {
        // The map goes to commonAction only with a non-empty action and a live activity.
        if (!TextUtils.isEmpty(action) && isAlive(activity)) {
            activity.commonAction(action, map);
        }
    }

    /**
     * One reply of the app's server: the loading view goes on every outcome; a non-zero code, an
     * HTTP error or a failure is reported, and only a code-0 body's data reaches onData, while the
     * activity is alive.
     */
    private abstract static class Reply implements Callback<BaseResponse> {
        final BaseActivity activity;
        final String name;

        Reply(BaseActivity activity, String name) {
            this.activity = activity;
            this.name = name;
            // Loading starts when the Reply is built, just before enqueue, so each call needs its
            // own Reply.
            addLoading(activity);
        }

        abstract void onData(String data);

        @Override
        public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
            // Removing the loading view before any branch means no early return leaves it showing.
            removeLoading(activity);
            if (!response.isSuccessful()) {
                ResponseDeal.dealHttpResponse(name, response.code());
                return;
            }
            BaseResponse info = response.body();
            // A successful status with no body ends silently.
            if (info == null) {
                return;
            }
            if (info.getCode() != 0) {
                ResponseDeal.dealResponse(info);
                return;
            }
            // Data for a closed screen is dropped after loading is cleared.
            if (isAlive(activity)) {
                onData(info.getData());
            }
        }

        @Override
        public void onFailure(Call<BaseResponse> call, Throwable t) {
            removeLoading(activity);
            // A cancelled call ends without a toast.
            if (call.isCanceled()) {
                return;
            }
            t.printStackTrace();
            MyApplication.getMyApplication().toastNetFailure();
        }
    }

    /**
     * 主观题详情：the subjective goes back as JSON under the action, its id under action + "_topicId".
     */
    public static void getSubjective(final BaseActivity activity, final String action, final Integer id) {
        JSONObject object = new JSONObject();
        // The subjective is looked up by the key stopicId.
        object.put("stopicId", id);
        object.put("ruserId", UserRouterService.getUserId());
        RestClient.getNewStudyApi().getSubjectiveById(body(object)).enqueue(new Reply(activity, "getSubjectiveById") {
            @Override
            void onData(String data) {
                if (TextUtils.isEmpty(data)) {
                    MyApplication.getMyApplication().toast("没有查询到对应的题目", Toast.LENGTH_SHORT);
                    return;
                }
                // With action "sub", the map holds the raw JSON under "sub" and the id under
                // "sub_topicId".
                HashMap<String, Object> map = new HashMap<>(2);
                map.put(action, data);
                map.put(action + "_topicId", id);
                handBack(activity, action, map);
            }
        });
    }

    /**
     * 商品详情：opens the goods page with the fetched goods; a course package (type 9) also takes
     * the package's detail, which that page needs. fromId names where the user came from.
     */
    public static void getGoodsDetail(final BaseActivity activity, final String action, final int goodsId, final String from, final String fromId) {
        JSONObject object = new JSONObject();
        object.put("ruserId", UserRouterService.getUserId());
        object.put("id", goodsId);
        RestClient.getShopApi().getItemDetail(body(object)).enqueue(new Reply(activity, "getItemDetail") {
            @Override
            void onData(String data) {
                // An unparseable or empty detail gives null and the toast.
                final Goods goods = JSON.parseObject(data, Goods.class);
                if (goods == null) {
                    MyApplication.getMyApplication().toast("商品详情有误", Toast.LENGTH_SHORT);
                    return;
                }
                HashMap<String, Object> map = new HashMap<>(1);
                // The raw goods JSON goes back to the asker before any navigation.
                map.put(action, data);
                handBack(activity, action, map);
                // One postcard is built here and, for a package, filled with more extras later.
                final Postcard postcard = ARouter.getInstance().build("/SHOP/GOODS_DETAIL_ACT_MAP")
                        .withString("goods", data)
                        .withString("view_from", fromId);
                // For goods of any type other than 9, the page opens at once.
                if (goods.getType() != 9) {
                    postcard.navigation(activity);
                    return;
                }
                // Plan id 0 asks for the package detail outside any plan.
                loadPackage(activity, goods.getCoursePackageId(), 0, new PackageLoaded() {
                    @Override
                    public void onPackage(String pkgData) {
                        // The package JSON and goods id join the goods extras on the same
                        // postcard.
                        postcard.withString("data", pkgData).withInt("goodsId", goodsId).navigation(activity);
                    }
                });
            }
        });
    }

    private interface PackageLoaded {
        void onPackage(String pkgData);
    }

    private static void loadPackage(final BaseActivity activity, int coursePackageId, int planId, final PackageLoaded loaded) {
        // This path does not use Reply, so it shows and removes loading itself.
        addLoading(activity);
        // bindUntilEvent ties the subscription to the activity's DESTROY event, so a reply after
        // that does not reach the observer.
        CourseHttp.getCoursePackageDetail(coursePackageId, planId, UserRouterService.getUserId())
                .compose(activity.<com.sellatia.http.BaseResponse<CoursePackageDetailResp>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiObserver<com.sellatia.http.BaseResponse<CoursePackageDetailResp>>() {
                    @Override
                    public void apiSuc(com.sellatia.http.BaseResponse<CoursePackageDetailResp> response) {
                        removeLoading(activity);
                        // A reply without data shows a toast, and nothing opens.
                        if (response.getData() == null) {
                            MyApplication.getMyApplication().toast("获取数据异常，请稍后重试", Toast.LENGTH_SHORT);
                            return;
                        }
                        if (isAlive(activity)) {
                            // Gson turns the detail into the JSON string that route extras carry.
                            loaded.onPackage(GsonUtils.toJson(response.getData()));
                        }
                    }

                    @Override
                    public void apiError(com.sellatia.http.BaseResponse<Object> response) {
                        removeLoading(activity);
                        // Errors go to the shared module's handler, not ResponseDeal.
                        ResponseCodeDeal.dealHttpResponse(response);
                    }
                });
    }

    /**
     * 模考大赛：inside the show window a game not yet started opens its description, any other its
     * game page; after the window the record page opens without a game.
     */
    public static void getMokao(final BaseActivity activity, final String action, int gameId) {
        JSONObject object = new JSONObject();
        // ruserId is sent only when signed in, so a guest can still look the game up.
        if (MyApplication.getMyApplication().checkIsLogin()) {
            object.put("ruserId", UserRouterService.getUserId());
        }
        object.put("gameId", gameId);
        RestClient.getGameApi().getMockGame(body(object)).enqueue(new Reply(activity, "getMokao") {
            @Override
            void onData(String data) {
                MokaoBean mokaoBean = JSON.parseObject(data, MokaoBean.class);
                if (mokaoBean == null) {
                    MyApplication.getMyApplication().toast("获取数据异常，请稍后重试", Toast.LENGTH_SHORT);
                    return;
                }
                // Before showEndDay, gameStatus 1 opens the description with homeEnterDesc true,
                // and any other status opens the game page with it false. From showEndDay on, the
                // record page opens.
                if (mokaoBean.getCurrentTime() < mokaoBean.getShowEndDay()) {
                    mokaoBean.setHomeEnterDesc(mokaoBean.getGameStatus() == 1);
                    ARouter.getInstance().build(mokaoBean.getGameStatus() == 1 ? "/MOCK/MOCK_DESC_ACT_MAP" : "/MOCK/MOCK_GAME_ACT_MAP")
                            .withString("mokaoBean", GsonUtils.toJson(mokaoBean)).navigation(activity);
                } else {
                    // Both flags are false, as this record page is not reached from home and has
                    // no game to show.
                    ARouter.getInstance().build("/MOCK/MOCK_RECORD_ACT_MAP").withBoolean("mainEnter", false)
                            .withBoolean("hasMockGame", false).navigation(activity);
                }
            }
        });
    }

    /**
     * 客观题详情：data may be one topic or a list; the first opens.
     */
    public static void getQuestionDetail(final BaseActivity activity, final String action, int questionId) {
        JSONObject object = new JSONObject();
        object.put("questionId", questionId);
        object.put("ruserId", UserRouterService.getUserId());
        RestClient.getFaqApi().getQuestionDetail(body(object)).enqueue(new Reply(activity, "getQuestionDetail") {
            @Override
            void onData(String data) {
                Topic topic = null;
                // The first character picks the form: "{" is one topic and "[" is a list.
                if (data != null && data.startsWith("{")) {
                    topic = JSON.parseObject(data, Topic.class);
                } else if (data != null && data.startsWith("[")) {
                    JSONArray array = JSON.parseArray(data);
                    // "[]" gives null and the toast; otherwise the first element becomes the
                    // topic.
                    topic = array.isEmpty() ? null : array.getJSONObject(0).toJavaObject(Topic.class);
                }
                // Data starting with neither bracket also leaves topic null.
                if (topic == null) {
                    MyApplication.getMyApplication().toast("没有查询到对应的题目", Toast.LENGTH_SHORT);
                    return;
                }
                TopicQuestionDetailActivity.startInstanceActivity(activity, topic);
            }
        });
    }

    /**
     * 主观题提问详情：opens the subjective question the user asked about.
     */
    public static void getSubjectiveQuestionDetail(final BaseActivity activity, final String action, int questionId) {
        JSONObject object = new JSONObject();
        object.put("questionId", questionId);
        object.put("ruserId", UserRouterService.getUserId());
        RestClient.getFaqApi().getSubjectiveQuestionDetail(body(object)).enqueue(new Reply(activity, "getSubjectiveQuestionDetail") {
            @Override
            void onData(String data) {
                if (TextUtils.isEmpty(data)) {
                    MyApplication.getMyApplication().toast("没有查询到对应的题目", Toast.LENGTH_SHORT);
                    return;
                }
                // The same launcher is given a Subjective here instead of a Topic.
                TopicQuestionDetailActivity.startInstanceActivity(activity, JSON.parseObject(data, Subjective.class));
            }
        });
    }

    /**
     * 批改状态："type" is the asking list's type, "data" maps each exam id to its state as JSON.
     * userId is the user the exams belong to.
     */
    public static void getSubExamStatus(final BaseActivity activity, final String action, List<Integer> ids, final int requestType, int userId) {
        JSONObject object = new JSONObject();
        // The id list goes into the body as a JSON array under examIdList.
        object.put("examIdList", ids);
        // ruserId is the passed owner, not the signed-in user.
        object.put("ruserId", userId);
        RestClient.getNewStudyApi().getSubExamStatus(body(object)).enqueue(new Reply(activity, "getSubExamStatus") {
            @Override
            void onData(String data) {
                JSONObject states = JSON.parseObject(data);
                HashMap<String, String> statusMap = new HashMap<>();
                if (states != null) {
                    // Each value is re-serialised as JSON text. {"12":{"status":1}} gives key "12"
                    // mapped to "{\"status\":1}", and a bare 3 becomes "3".
                    for (Map.Entry<String, Object> entry : states.entrySet()) {
                        statusMap.put(entry.getKey(), JSON.toJSONString(entry.getValue()));
                    }
                }
                HashMap<String, Object> map = new HashMap<>(2);
                // type tells the asker which of its lists asked.
                map.put("type", requestType);
                map.put("data", statusMap);
                handBack(activity, action, map);
            }
        });
    }

    /**
     * 学习包详情：fetches the package (with the plan it is studied under) and opens its page with
     * that detail; from/fromId name where the user came from.
     */
    public static void checkCoursePkgByPlanDetail(final BaseActivity activity, final String action, final int coursePackageId, Integer planId, String from, String fromId) {
        // A null plan becomes 0, the same value getGoodsDetail asks with.
        final int plan = planId == null ? 0 : planId;
        loadPackage(activity, coursePackageId, plan, new PackageLoaded() {
            @Override
            public void onPackage(String pkgData) {
                HashMap<String, Object> map = new HashMap<>(1);
                map.put(action, pkgData);
                // The package JSON goes back to the asker before the package page opens.
                handBack(activity, action, map);
                ARouter.getInstance().build("/COURSE/PACKAGE_ACT_MAP")
                        .withString("data", pkgData)
                        .withInt("coursePkgId", coursePackageId)
                        .withInt("planId", plan)
                        .navigation(activity);
            }
        });
    }

    /**
     * 训练营/小课：the goods are fetched for their type, then ShopTools opens the camp or the small
     * course with its own checks (expired, not bought, not yet open).
     */
    public static void toCamp(final BaseActivity activity, final String action, final int goodsId) {
        JSONObject object = new JSONObject();
        object.put("ruserId", UserRouterService.getUserId());
        object.put("id", goodsId);
        RestClient.getShopApi().getItemDetail(body(object)).enqueue(new Reply(activity, "toCamp") {
            @Override
            void onData(String data) {
                Goods goods = JSON.parseObject(data, Goods.class);
                if (goods == null) {
                    MyApplication.getMyApplication().toast("商品详情有误", Toast.LENGTH_SHORT);
                    return;
                }
                // The requested id is set on the parsed goods before ShopTools gets them.
                goods.setGoodsId(goodsId);
                new ShopTools(activity).getCampOrSmallCourseDetail(goods, false);
            }
        });
    }
}
