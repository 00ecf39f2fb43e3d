/*
 * Loads the study times offered for a class batch and saves the chosen one for the current user.
 * Both calls show loading, run the request on io, deliver on the main thread bound to the view's
 * lifecycle, and hide loading in either outcome. Success goes to the view and errors go to
 * ResponseCodeDeal. destroy nulls the view, and every callback checks it first.
 */
package com.sellatia.user.editstudytime;

import com.sellatia.http.ApiManager;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.user.http.UserHttpService;
import com.sellatia.user.http.edittime.EditStudyTimeReq;
import com.sellatia.user.http.edittime.GetStudyTimeReq;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the study times a class offers and saves the one chosen.
 */
public class EditStudyTimePresenter implements EditStudyTimeContract.Presenter {

    /**
     * Set in the constructor and cleared by destroy; callbacks must check it.
     */
    private EditStudyTimeContract.View mView;

    public EditStudyTimePresenter(EditStudyTimeContract.View view) {
        this.mView = view;
    }

    @Override
    public void init() {
    }

    @Override
    public void destroy() {
        // Later callbacks see null and do nothing.
        mView = null;
    }

    /**
     * Asks ApiManager for the service on every call.
     */
    private static UserHttpService service() {
        return ApiManager.getInstance().getService(UserHttpService.class);
    }

    @Override
    public void loadDefaultTime(int batchId) {
        // Dereferenced unchecked, so loadDefaultTime must not be called after destroy.
        mView.showCurLoading();
        GetStudyTimeReq req = new GetStudyTimeReq(UserRouterService.getUserId(), batchId);
        service().getStudyTimeWithBath(req).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(mView.getSelfLifeCycle(new ArrayList<Integer>()))
                .subscribe(new ApiObserver<BaseResponse<List<Integer>>>() {
                    @Override
                    public void apiSuc(BaseResponse<List<Integer>> response) {
                        // A response may arrive after destroy; this guard skips it.
                        if (mView == null) return;
                        mView.disCurLoading();
                        mView.updateDefaultTime(response.getData());
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        if (mView == null) return;
                        mView.disCurLoading();
                        // Hides loading and leaves reporting of the failure to ResponseCodeDeal.
                        ResponseCodeDeal.dealHttpResponse(response);
                    }
                });
    }

    @Override
    public void postTime(int min, int batchId) {
        // Like loadDefaultTime, this must not be called after destroy.
        mView.showCurLoading();
        EditStudyTimeReq req = new EditStudyTimeReq(UserRouterService.getUserId(), min, batchId);
        service().updateUserLearnTime(req).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(mView.getSelfLifeCycle(new Object()))
                .subscribe(new ApiObserver<BaseResponse<Object>>() {
                    @Override
                    public void apiSuc(BaseResponse<Object> response) {
                        if (mView == null) return;
                        mView.disCurLoading();
                        // min is the captured argument, so the view gets the minutes it sent.
                        mView.postTimeSuc(min);
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        if (mView == null) return;
                        mView.disCurLoading();
                        ResponseCodeDeal.dealHttpResponse(response);
                    }
                });
    }
}
