/*
 * Loads the tab titles for the source screen and pushes them to its view. loadTitle shows loading,
 * adds the user id only when the user is logged in, and sends the request bound to the view's
 * lifecycle. On a reply it hides loading, then either passes the list to updateTitle or hands the
 * error to ResponseCodeDeal. init and destroy only log, and the presenter keeps no state besides
 * the view.
 */
package com.sellatia.main.sourse;

import android.util.Log;

import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.main.bean.SourceTitleResp;
import com.sellatia.main.http.MainHttp;
import com.sellatia.routercore.moduleservice.UserRouterService;

import java.util.ArrayList;
import java.util.List;

public class SourceFragmentPresenter implements SourceFragmentContract.Presenter {
    /**
     * destroy never clears this reference; callbacks stop after the view is gone only because of
     * the lifecycle transformer applied in loadTitle.
     */
    private final SourceFragmentContract.View mView;

    public SourceFragmentPresenter(SourceFragmentContract.View view) {
        mView = view;
    }

    @Override
    public void destroy() {
        // [logSave] method -> SourceFragmentPresenter.java:destroy
        com.sellatia.logsave.LogSaveManager.getInstance().record(Log.INFO,"/SourceFragmentPresenter", "method:destroy");

    }

    @Override
    public void init() {
        // [logSave] method -> SourceFragmentPresenter.java:init
        com.sellatia.logsave.LogSaveManager.getInstance().record(Log.INFO,"/SourceFragmentPresenter", "method:init");

    }

    @Override
    public void loadTitle() {
        // [logSave] method -> SourceFragmentPresenter.java:loadTitle
        com.sellatia.logsave.LogSaveManager.getInstance().record(Log.INFO,"/SourceFragmentPresenter", "method:loadTitle");

        mView.showCurLoading();
        // Stays null when the user is logged out and is sent to the request as is.
        Integer userId = null;
        if (UserRouterService.isUserLogin()) {
            userId = UserRouterService.getUserId();
        }
        // The empty list only fixes the type parameter for getSelfLifeCycle; its contents are
        // never read.
        MainHttp.getSourceTitle(mView.getSelfLifeCycle(new ArrayList<>(0)), userId)
                .subscribe(new ApiObserver<BaseResponse<List<SourceTitleResp>>>() {
                    @Override
                    public void apiSuc(BaseResponse<List<SourceTitleResp>> data) {
                        mView.disCurLoading();
                        List<SourceTitleResp> respList = data.getData();
                        // The list may be null; updateTitle treats null as no tabs.
                        mView.updateTitle(respList);
                    }

                    @Override
                    public void apiError(BaseResponse<Object> error) {
                        // On error updateTitle is not called, so the current tabs stay. If there
                        // are none, the fragment retries the next time it is shown.
                        mView.disCurLoading();
                        ResponseCodeDeal.dealHttpResponse(error);
                    }
                });
    }
}
