/*
 * Runs the screen's two network requests through InnerClassHttp and reports the results back to
 * the view. Each request shows loading first and binds its observable to the view's lifecycle
 * transformer. On either outcome it hides loading, then either delivers the data or passes the
 * error to ResponseCodeDeal.
 */
package com.sellatia.innerclass.innerclass;

import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.innerclass.http.InnerClassHttp;
import com.sellatia.innerclass.http.grade.GetGradResp;
import com.sellatia.innerclass.http.version.VersionResp;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;

public class InnerClassPresenter implements InnerClassContract.Presenter {
    private final InnerClassContract.View mView;

    public InnerClassPresenter(InnerClassContract.View mView) {
        this.mView = mView;
    }

    @Override
    public void init() {
    }

    @Override
    public void destroy() {
    }

    @Override
    public void checkVersion(int appType) {
        mView.showCurLoading();

        // The package type is the opposite of the running app: app type 1 asks for package type 2,
        // and any other type asks for 1.
        int packageType = AppRouterService.getCurAppType() == 1 ? 2 : 1;

        // The new VersionResp only fixes the generic type of the transformer; the caller's appType
        // is passed through unchanged.
        InnerClassHttp.getLatestVersion(mView.<VersionResp>getSelfLifeCycle(new VersionResp()), appType, packageType)
                .subscribe(new ApiObserver<BaseResponse<VersionResp>>() {
                    @Override
                    public void apiSuc(BaseResponse<VersionResp> baseResponse) {
                        mView.disCurLoading();
                        mView.openVersion(baseResponse.getData());
                    }

                    @Override
                    public void apiError(BaseResponse<Object> baseResponse) {
                        mView.disCurLoading();
                        ResponseCodeDeal.dealHttpResponse(baseResponse);
                    }
                });
    }

    @Override
    public void getGrade(int classId, int gradeType, int page) {
        mView.showCurLoading();
        InnerClassHttp.getUserGrade(mView.<GetGradResp>getSelfLifeCycle(new GetGradResp()), UserRouterService.getUserId(),
                classId, gradeType, page).subscribe(new ApiObserver<BaseResponse<GetGradResp>>() {
            @Override
            public void apiSuc(BaseResponse<GetGradResp> getGradResp) {
                mView.disCurLoading();
                // Success forwards the response's list as one page of grades; on failure,
                // ResponseCodeDeal handles the error first and the view then gets false with a
                // null list.
                mView.gradeAdd(true, getGradResp.getData().getList());
            }

            @Override
            public void apiError(BaseResponse<Object> baseResponse) {
                mView.disCurLoading();
                ResponseCodeDeal.dealHttpResponse(baseResponse);
                mView.gradeAdd(false, null);
            }
        });
    }
}
