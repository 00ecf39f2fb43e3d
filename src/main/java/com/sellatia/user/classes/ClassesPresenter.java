/*
 * Loads the user's batches for the current app type and reports them to a ClassesContract.View.
 * loadBatchInfo shows loading and subscribes to the request, which is bound to the view's
 * lifecycle. On either outcome it hides loading first, then passes the server time and the list to
 * update, or hands the error response to ResponseCodeDeal. init and destroy do nothing.
 */
package com.sellatia.user.classes;

import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.user.http.UserHttp;
import com.sellatia.user.http.classes.ClassesItem;

import java.util.ArrayList;
import java.util.List;

public class ClassesPresenter implements ClassesContract.Presenter {

    private final ClassesContract.View mView;

    public ClassesPresenter(ClassesContract.View mView) {
        this.mView = mView;
    }

    @Override
    public void init() {
    }

    @Override
    public void loadBatchInfo() {
        mView.showCurLoading();
        ApiObserver<BaseResponse<List<ClassesItem>>> mObserver = new ApiObserver<BaseResponse<List<ClassesItem>>>() {

            @Override
            public void apiError(BaseResponse<Object> data) {
                mView.disCurLoading();
                ResponseCodeDeal.dealHttpResponse(data);
            }

            @Override
            public void apiSuc(BaseResponse<List<ClassesItem>> data) {
                mView.disCurLoading();
                mView.update(data.getCurrent(), data.getData());
            }
        };
        // The empty list is passed only to fix the type parameter of the lifecycle transformer.
        UserHttp.selectUserBatch(mView.getSelfLifeCycle(new ArrayList<>(0)), UserRouterService.getUserId(), AppRouterService.getCurAppType()).subscribe(mObserver);
    }

    @Override
    public void destroy() {

    }
}
