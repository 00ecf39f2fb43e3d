/*
 * Sends the set-ring request for the current user and reports progress and results through the
 * view. setRing shows loading first, and either callback hides it. On success it stores the new
 * badge avatar and shows a short toast; on error it hands the response to the shared code handler.
 */
package com.sellatia.user.ring;

import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.user.http.UserHttp;
import com.sellatia.user.http.badge.BadgeResp;
import com.sellatia.user.http.ring.SetRingReq;

public class RingPresenter implements RingContract.Presenter {
    private final RingContract.View mView;

    public RingPresenter(RingContract.View view) {
        mView = view;
    }

    @Override
    public void init() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void setRing(BadgeResp badge) {
        mView.showCurLoading();
        // The request always carries the user id; badge id and avatar are added only for a
        // non-null badge, so null clears the frame.
        SetRingReq req = new SetRingReq(UserRouterService.getUserId());
        if (badge != null) {
            req.ldtbId = badge.getId();
            req.badgeAvatar = badge.getAvatar();
        }

        // The view's lifecycle transformer stops the request when the activity is destroyed; new
        // Object() only picks the type.
        UserHttp.setRing(mView.getSelfLifeCycle(new Object()), req).subscribe(new ApiObserver<BaseResponse<Object>>() {
            @Override
            public void apiSuc(BaseResponse<Object> objectBaseResponse) {
                mView.disCurLoading();
                // An empty string is stored when the frame was cleared.
                UserRouterService.setUserBadgeAvatar(badge == null ? "" : badge.getAvatar());
                ToastUtils.showShort("设置成功");
            }

            @Override
            public void apiError(BaseResponse<Object> objectBaseResponse) {
                mView.disCurLoading();
                ResponseCodeDeal.dealHttpResponse(objectBaseResponse);
            }
        });
    }
}
