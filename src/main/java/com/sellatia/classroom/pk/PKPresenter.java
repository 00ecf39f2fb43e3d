/*
 * Sends the PK screen's three requests through ClassroomHttp, each carrying the current user's id
 * as ruserId, and hands each result to one View callback.
 */
package com.sellatia.classroom.pk;

import com.sellatia.classroom.http.ClassroomHttp;
import com.sellatia.classroom.http.pk.PkInfo;
import com.sellatia.routercore.moduleservice.UserRouterService;

/**
 * The user's running PK, the number of PKs and starting a new one.
 */
public class PKPresenter implements PKContract.Presenter {
    private final PKContract.View mView;

    public PKPresenter(PKContract.View view) {
        mView = view;
    }

    @Override
    public void getCurPkInfo() {
        // Paired with the mView::disCurLoading passed as the last request argument. getCurPkCount
        // passes null there and so shows no loading.
        mView.showCurLoading();
        // The null argument only fixes the type of the rxlifecycle transformer to PkInfo; the view
        // supplies the lifecycle binding.
        ClassroomHttp.request(ClassroomHttp.api().curPk(ClassroomHttp.body("ruserId", UserRouterService.getUserId())),
                mView.<PkInfo>getSelfLifeCycle(null), mView::pkInfo, mView::disCurLoading);
    }

    @Override
    public void getCurPkCount() {
        ClassroomHttp.request(ClassroomHttp.api().pkCount(ClassroomHttp.body("ruserId", UserRouterService.getUserId())),
                mView.<Integer>getSelfLifeCycle(null), mView::curPkCount, null);
    }

    @Override
    public void startPk(int pkUserId) {
        mView.showCurLoading();
        // The response data is ignored because only success matters, so startPkSuc takes no
        // argument.
        ClassroomHttp.request(ClassroomHttp.api().startPk(ClassroomHttp.body("ruserId", UserRouterService.getUserId(), "pkRuserId", pkUserId)),
                mView.<Object>getSelfLifeCycle(null), data -> mView.startPkSuc(), mView::disCurLoading);
    }
}
