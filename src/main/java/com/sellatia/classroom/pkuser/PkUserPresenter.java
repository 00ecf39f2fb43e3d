/*
 * Fetches candidate opponents from one pkUsers endpoint using two different request bodies. It
 * hands either list to updateUserList, between showCurLoading and disCurLoading.
 */
package com.sellatia.classroom.pkuser;

import com.sellatia.classroom.http.ClassroomHttp;
import com.sellatia.classroom.http.pkuser.PkUser;
import com.sellatia.routercore.moduleservice.UserRouterService;
import java.util.List;

/**
 * The users the user can challenge: the students of a class, or those the user follows.
 */
public class PkUserPresenter implements PkUserContract.Presenter {
    private final PkUserContract.View mView;

    public PkUserPresenter(PkUserContract.View view) {
        mView = view;
    }

    @Override
    public void selectPkUserByClassId(int mockType, int classId) {
        mView.showCurLoading();
        // Sends mockType and classId alongside ruserId, with no attention key.
        ClassroomHttp.request(ClassroomHttp.api().pkUsers(ClassroomHttp.body("ruserId", UserRouterService.getUserId(),
                "mockType", mockType, "classId", classId)),
                mView.<List<PkUser>>getSelfLifeCycle(null), mView::updateUserList, mView::disCurLoading);
    }

    @Override
    public void selectPkUserByAttention() {
        mView.showCurLoading();
        // Sends attention as true in place of mockType and classId.
        ClassroomHttp.request(ClassroomHttp.api().pkUsers(ClassroomHttp.body("ruserId", UserRouterService.getUserId(), "attention", true)),
                mView.<List<PkUser>>getSelfLifeCycle(null), mView::updateUserList, mView::disCurLoading);
    }
}
