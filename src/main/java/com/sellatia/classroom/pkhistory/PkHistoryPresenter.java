/*
 * Sends the PK history screen's requests through ClassroomHttp, each carrying the current user's
 * ruserId, and passes each answer to its View callback.
 */
package com.sellatia.classroom.pkhistory;

import com.sellatia.classroom.http.ClassroomHttp;
import com.sellatia.classroom.http.pkhistory.PkRecordResp;
import com.sellatia.classroom.http.pkhistory.UserPkData;
import com.sellatia.routercore.moduleservice.UserRouterService;

/**
 * The user's PK totals and PK records, page by page; ended records can be deleted.
 */
public class PkHistoryPresenter implements PkHistoryContract.Presenter {
    private final PkHistoryContract.View mView;

    public PkHistoryPresenter(PkHistoryContract.View view) {
        mView = view;
    }

    @Override
    public void userPkData() {
        // Shows no loading and passes null as the last argument, unlike the other two requests.
        ClassroomHttp.request(ClassroomHttp.api().userPkData(ClassroomHttp.body("ruserId", UserRouterService.getUserId())),
                mView.<UserPkData>getSelfLifeCycle(null), mView::userPkData, null);
    }

    @Override
    public void pkRecord(int pageNum, int pageRow, int queryType) {
        mView.showCurLoading();
        // Passes pageNum, pageRow and queryType to the server unchanged. This class keeps no page
        // state, so the caller must track the next page.
        ClassroomHttp.request(ClassroomHttp.api().pkRecord(ClassroomHttp.body("ruserId", UserRouterService.getUserId(),
                "pageNum", pageNum, "pageRow", pageRow, "queryType", queryType)),
                mView.<PkRecordResp>getSelfLifeCycle(null), mView::pkRecordResult, mView::disCurLoading);
    }

    @Override
    public void deletePk(String ids) {
        mView.showCurLoading();
        // The response body is ignored. deletePkSuc carries no data, so updating the shown list is
        // left to the view.
        ClassroomHttp.request(ClassroomHttp.api().deletePk(ClassroomHttp.body("ruserId", UserRouterService.getUserId(), "ids", ids)),
                mView.<Object>getSelfLifeCycle(null), data -> mView.deletePkSuc(), mView::disCurLoading);
    }
}
