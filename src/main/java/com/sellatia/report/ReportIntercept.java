package com.sellatia.report;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.blankj.utilcode.util.GsonUtils;
import com.sellatia.http.ApiManager;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.report.http.ReportHttpService;
import com.sellatia.routercore.moduleservice.UserRouterService;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

/**
 * The report module's route interceptor (priority 100). A report belongs to a user, so no report
 * screen opens without one logged in: the login page opens instead. The data report screens show
 * the report that comes with their Intent ("hashdata"); when the caller sent none, it is fetched
 * here, before the screen opens, and a failure stops the navigation with the server's message.
 * Interceptors run off the main thread, so the fetch waits for its answer.
 */
@Interceptor(priority = 100)
public class ReportIntercept implements IInterceptor {

    public static final String KEY_HASH_DATA = "hashdata";
    public static final String KEY_REPORT = "report";
    public static final String KEY_MOCK_TYPE = "mockType";

    private Context mContext;

    @Override
    public void init(Context context) {
        mContext = context;
    }

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        String path = postcard.getPath();
        if (path == null || !path.startsWith("/REPORT/") || postcard.getType() != RouteType.ACTIVITY) {
            callback.onContinue(postcard);
            return;
        }
        if (!UserRouterService.isUserLogin()) {
            runOnMain(() -> UserRouterService.goLoginPage(postcard.getContext() != null ? postcard.getContext() : mContext));
            callback.onInterrupt(new IllegalStateException("请先登录"));
            return;
        }
        int mockType = reportMockType(path);
        if (mockType > 0 && !postcard.getExtras().containsKey(KEY_HASH_DATA)) {
            BaseResponse<DataReport> answer = loadReport(mockType);
            if (answer == null || !answer.isSuc() || answer.getData() == null) {
                BaseResponse<Object> error = answer == null ? BaseResponse.createNetError() : failure(answer);
                runOnMain(() -> ResponseCodeDeal.dealHttpResponse(error));
                callback.onInterrupt(new IllegalStateException(error.getMsg()));
                return;
            }
            HashMap<String, String> map = new HashMap<>();
            map.put(KEY_REPORT, GsonUtils.toJson(answer.getData()));
            map.put(KEY_MOCK_TYPE, String.valueOf(mockType));
            postcard.withSerializable(KEY_HASH_DATA, map);
        }
        callback.onContinue(postcard);
    }

    /**
     * The mock type whose report a data report screen shows, 0 for the other report screens: 法考
     * shows the subjective report to a subjective VIP and the objective one otherwise.
     */
    static int reportMockType(String path) {
        switch (path) {
            case "/REPORT/FAKAO_DATAR_EPORT_ACT_MAP":
                return UserRouterService.getIsSubjectiveVip() == 1 ? 3 : 1;
            case "/REPORT/DATA_REPORT_ACT_MAP":
            case "/REPORT/FASHUO_STUDY_DATA_ACT_MAP":
                return 2;
            default:
                return 0;
        }
    }

    private static BaseResponse<DataReport> loadReport(int mockType) {
        Map<String, Object> body = new HashMap<>();
        body.put("ruserId", UserRouterService.getUserId());
        body.put("mockType", mockType);
        try {
            Response<BaseResponse<DataReport>> response = ApiManager.getInstance().getService(ReportHttpService.class)
                    .dataReport(body).execute();
            return response.isSuccessful() ? response.body() : null;
        } catch (Exception e) {
            return null;
        }
    }

    private static BaseResponse<Object> failure(BaseResponse<DataReport> answer) {
        BaseResponse<Object> error = new BaseResponse<>();
        error.setCode(answer.isSuc() ? BaseResponse.CODE_NET_ERROR : answer.getCode());
        error.setMsg(answer.isSuc() ? "暂无数据报告" : answer.getMsg());
        return error;
    }

    private static void runOnMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
