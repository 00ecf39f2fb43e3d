/*
 * Requests the skin list of one type on behalf of the current user, and sends a chosen pair to be
 * saved. Each request shows loading first and passes disCurLoading as its final callback.
 */
package com.sellatia.classroom.skin;

import com.sellatia.classroom.http.ClassroomHttp;
import com.sellatia.classroom.http.skin.SkinInfo;
import com.sellatia.routercore.moduleservice.UserRouterService;
import java.util.List;

/**
 * The skins of one type (1 avatar frame, 2 background), and saving the chosen pair.
 */
public class SkinPresenter implements SkinContract.Presenter {
    private final SkinContract.View mView;

    public SkinPresenter(SkinContract.View view) {
        mView = view;
    }

    @Override
    public void loadSkin(int type) {
        mView.showCurLoading();
        // The type goes out as "ibType" together with the current user's id as "ruserId". The
        // returned list feeds updateSkinList.
        ClassroomHttp.request(ClassroomHttp.api().skins(ClassroomHttp.body("ibType", type, "ruserId", UserRouterService.getUserId())),
                mView.<List<SkinInfo>>getSelfLifeCycle(null), mView::updateSkinList, mView::disCurLoading);
    }

    /**
     * aipId is the background's id, ibId the avatar frame's.
     */
    @Override
    public void saveSkin(int aipId, int ibId) {
        mView.showCurLoading();
        // The response body is ignored: the result callback simply closes the screen.
        ClassroomHttp.request(ClassroomHttp.api().saveSkin(ClassroomHttp.body("ruserId", UserRouterService.getUserId(), "aipId", aipId, "ibId", ibId)),
                mView.<Object>getSelfLifeCycle(null), data -> mView.close(), mView::disCurLoading);
    }
}
