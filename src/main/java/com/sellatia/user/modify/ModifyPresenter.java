/*
 * Both edits go through send(). send() shows loading, runs the request on the io scheduler,
 * delivers the answer on the main thread and binds it to the view's lifecycle. A per-call
 * Runnable, when given, changes the stored user after the server accepts. Failures are passed to
 * ResponseCodeDeal, and destroy() makes late answers skip their view calls.
 */
package com.sellatia.user.modify;

import com.sellatia.http.ApiManager;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.user.http.UserHttpService;
import com.sellatia.user.http.nickname.NickNameReq;
import com.sellatia.user.http.qq.QQReq;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Saves the nickname or the QQ number; the stored user is updated and the page closed on success.
 */
public class ModifyPresenter implements ModifyContract.Presenter {

    private ModifyContract.View mView;

    public ModifyPresenter(ModifyContract.View view) {
        this.mView = view;
    }

    @Override
    public void init() {
    }

    @Override
    public void destroy() {
        mView = null;
    }

    private static UserHttpService service() {
        // Looked up from ApiManager on every call instead of being kept in a field.
        return ApiManager.getInstance().getService(UserHttpService.class);
    }

    @Override
    public void updateUserInfo(String name) {
        // The user id is read from UserRouterService at call time. The lambda writes the new name
        // only after the server accepts it.
        send(service().updateUserNickName(new NickNameReq(UserRouterService.getUserId(), name)),
                () -> UserRouterService.setUserName(name));
    }

    @Override
    public void updateQQ(String qq) {
        // null: a successful QQ change leaves the stored user untouched.
        send(service().updateQQ(new QQReq(UserRouterService.getUserId(), qq)), null);
    }

    /**
     * onSuc may be null. subscribeOn puts the request on the io scheduler and observeOn brings
     * both callbacks to the main thread, where the view can be touched.
     */
    private void send(Observable<BaseResponse<Object>> call, Runnable onSuc) {
        mView.showCurLoading();
        call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(mView.getSelfLifeCycle(new Object()))
                .subscribe(new ApiObserver<BaseResponse<Object>>() {
                    @Override
                    public void apiSuc(BaseResponse<Object> response) {
                        // Runs before the view check, so the stored user is updated even when the
                        // page was destroyed while waiting.
                        if (onSuc != null) onSuc.run();
                        if (mView == null) return;
                        mView.disCurLoading();
                        mView.closeAct();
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
