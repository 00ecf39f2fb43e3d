/*
 * getSchools sends the keyword and province to searchSchool and passes either the list to
 * getSchoolSuc or the failure to the view's empty state. postProfile writes the chosen school
 * under the profile key "targetSchool" through UserHttp.postProfile. It then copies the school
 * into the stored user and closes the page with the name. destroy() clears the view so late
 * answers skip their view calls.
 */
package com.sellatia.user.school;

import com.sellatia.http.ApiManager;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.user.http.UserHttp;
import com.sellatia.user.http.UserHttpService;
import com.sellatia.user.http.profile.ProfileReq;
import com.sellatia.user.http.school.SchoolReq;
import com.sellatia.user.http.school.SchoolResp;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the target schools and saves the one chosen as the profile's "targetSchool".
 */
public class SchoolPresenter implements SchoolContract.Presenter {

    private SchoolContract.View mView;

    public SchoolPresenter(SchoolContract.View view) {
        this.mView = view;
    }

    @Override
    public void init() {
    }

    @Override
    public void destroy() {
        mView = null;
    }

    @Override
    public void getSchools(String keyword, String provinceId) {
        mView.showCurLoading();
        // Called directly on UserHttpService, so the threading is set here: request on the io
        // scheduler, answer on the main thread.
        ApiManager.getInstance().getService(UserHttpService.class)
                .searchSchool(new SchoolReq(provinceId == null ? "" : provinceId, keyword))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(mView.getSelfLifeCycle(new ArrayList<SchoolResp>()))
                .subscribe(new ApiObserver<BaseResponse<List<SchoolResp>>>() {
                    @Override
                    public void apiSuc(BaseResponse<List<SchoolResp>> response) {
                        if (mView == null) return;
                        mView.disCurLoading();
                        mView.getSchoolSuc(response.getData());
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        if (mView == null) return;
                        mView.disCurLoading();
                        // A failed search goes to the empty view with its code and message instead
                        // of to ResponseCodeDeal, so the result area itself shows the failure.
                        mView.updateEmptyView(response.getCode(), response.getMsg());
                    }
                });
    }

    @Override
    public void postProfile(String school) {
        mView.showCurLoading();
        // The request carries the current user id, and targetSchool is its only key set here.
        ProfileReq req = new ProfileReq(UserRouterService.getUserId());
        req.setKeyValue("targetSchool", school);
        UserHttp.postProfile(mView.getSelfLifeCycle(new Object()), req)
                .subscribe(new ApiObserver<BaseResponse<Object>>() {
                    @Override
                    public void apiSuc(BaseResponse<Object> response) {
                        // Runs before the view check, so the stored user gets the school even if
                        // the page closed meanwhile.
                        UserRouterService.updateUserMockKeyValue("targetSchool", school);
                        if (mView == null) return;
                        mView.disCurLoading();
                        mView.closeAct(school);
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        if (mView == null) return;
                        mView.disCurLoading();
                        // Only a failed save goes to ResponseCodeDeal; the page stays open.
                        ResponseCodeDeal.dealHttpResponse(response);
                    }
                });
    }
}
