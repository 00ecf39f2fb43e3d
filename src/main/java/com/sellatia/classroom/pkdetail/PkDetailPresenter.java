/*
 * Loads the days of one PK through ClassroomHttp and passes the list to the view.
 */
package com.sellatia.classroom.pkdetail;

import com.sellatia.classroom.http.ClassroomHttp;
import com.sellatia.classroom.http.pk.PkDay;
import com.sellatia.routercore.moduleservice.UserRouterService;
import java.util.List;

/**
 * The days of one PK.
 */
public class PkDetailPresenter implements PkDetailContract.Presenter {
    private final PkDetailContract.View mView;

    public PkDetailPresenter(PkDetailContract.View view) {
        mView = view;
    }

    @Override
    public void pkDayInfoList(int pkId) {
        mView.showCurLoading();
        // Sends both the pkId and the current user's ruserId. The null argument only fixes the
        // transformer's type to the PkDay list.
        ClassroomHttp.request(ClassroomHttp.api().pkDays(ClassroomHttp.body("pkId", pkId, "ruserId", UserRouterService.getUserId())),
                mView.<List<PkDay>>getSelfLifeCycle(null), mView::pkDayInfoList, mView::disCurLoading);
    }
}
