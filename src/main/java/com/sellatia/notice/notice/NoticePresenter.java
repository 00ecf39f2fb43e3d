/*
 * Every call builds a MsgRequest with the current user id, runs it on the io scheduler, delivers
 * the result on the main thread and binds it to the view's lifecycle through on(). The service is
 * looked up anew for each call. Per-item calls report both outcomes with 0 or FAIL, while the bulk
 * read and delete report only success and leave failures to the shared response-code handler.
 * Detail, delete and the bulk calls show the loading state; list loads and read marks don't.
 */
package com.sellatia.notice.notice;

import com.sellatia.http.ApiManager;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.notice.http.NoticeHttpService;
import com.sellatia.notice.http.msg.MsgListResponse;
import com.sellatia.notice.http.msg.MsgRequest;
import com.sellatia.notice.http.msg.MsgResponse;
import com.sellatia.routercore.moduleservice.UserRouterService;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The user's station messages: lists by kind, one message, marking read, deleting.
 */
public class NoticePresenter implements NoticeContract.Presenter {
    /**
     * Sent as the state in place of 0 when a call fails.
     */
    private static final int FAIL = -999;

    private final NoticeContract.View mView;

    public NoticePresenter(NoticeContract.View view) {
        mView = view;
    }

    @Override
    public void init() {
    }

    /**
     * Nothing to release here, because on() already binds each request to the view's lifecycle.
     */
    @Override
    public void destroy() {
    }

    /**
     * subscribeOn runs the call on the io scheduler, and observeOn moves results to the main
     * thread before the lifecycle binding is applied. The type argument only fixes T.
     */
    private <T> Observable<BaseResponse<T>> on(Observable<BaseResponse<T>> ob, T type) {
        return ob.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(mView.getSelfLifeCycle(type));
    }

    /**
     * Fetched from ApiManager on each call, so the presenter holds no service reference.
     */
    private NoticeHttpService service() {
        return ApiManager.getInstance().getService(NoticeHttpService.class);
    }

    /**
     * Reads the user id when the request is built, not when the presenter is made.
     */
    private MsgRequest request(int msgType, int letterId, int pageNum, int pageRow) {
        return new MsgRequest(UserRouterService.getUserId(), msgType, letterId, pageNum, pageRow);
    }

    @Override
    public void getAllMsg(final int msgType, int pageNum, int pageRow) {
        // A letterId of 0 asks for every message of msgType, and the paging values pass through
        // unchanged.
        on(service().getAllMsg(request(msgType, 0, pageNum, pageRow)), new MsgListResponse())
                .subscribe(new ApiObserver<BaseResponse<MsgListResponse>>() {
                    @Override
                    public void apiSuc(BaseResponse<MsgListResponse> response) {
                        // State 0 comes with data that may be null. Failure sends FAIL with null
                        // before the shared handler runs.
                        mView.dealAllMsg(0, msgType, response.getData());
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        mView.dealAllMsg(FAIL, msgType, null);
                        ResponseCodeDeal.dealHttpResponse(response);
                    }
                });
    }

    /**
     * Opens the message a notification named, and marks it read in the lists.
     */
    @Override
    public void getMsgDetail(final int letterId) {
        mView.showCurLoading();
        // Only letterId is set, and msgType and paging are 0.
        on(service().getMsgDetail(request(0, letterId, 0, 0)), new MsgResponse())
                .subscribe(new ApiObserver<BaseResponse<MsgResponse>>() {
                    @Override
                    public void apiSuc(BaseResponse<MsgResponse> response) {
                        mView.disCurLoading();
                        // notifyMsgDetail runs on every success, even when the response has no
                        // message to show.
                        mView.notifyMsgDetail(letterId);
                        if (response.getData() != null) {
                            mView.dealMsg(response.getData());
                        }
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        mView.disCurLoading();
                        ResponseCodeDeal.dealHttpResponse(response);
                    }
                });
    }

    @Override
    public void updateStationMsg(final int msgType, final int letterId) {
        // No loading state here. The outcome only reaches dealUpdateMsg, and a failure doesn't run
        // the shared response-code handler.
        on(service().updateMsg(request(msgType, letterId, 0, 0)), new Object())
                .subscribe(new ApiObserver<BaseResponse<Object>>() {
                    @Override
                    public void apiSuc(BaseResponse<Object> response) {
                        mView.dealUpdateMsg(0, msgType, letterId);
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        mView.dealUpdateMsg(FAIL, msgType, letterId);
                    }
                });
    }

    @Override
    public void deleteMsgById(final int msgType, final int msgId) {
        mView.showCurLoading();
        // msgId travels in the request's letterId field.
        on(service().deleteMsg(request(msgType, msgId, 0, 0)), new Object())
                .subscribe(new ApiObserver<BaseResponse<Object>>() {
                    @Override
                    public void apiSuc(BaseResponse<Object> response) {
                        mView.disCurLoading();
                        mView.dealDelMsg(0, msgType, msgId);
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        mView.disCurLoading();
                        mView.dealDelMsg(FAIL, msgType, msgId);
                        ResponseCodeDeal.dealHttpResponse(response);
                    }
                });
    }

    @Override
    public void readAllMsg() {
        mView.showCurLoading();
        // Every field except the user id is zero, so the user id alone selects the messages.
        on(service().readAllMsg(request(0, 0, 0, 0)), new Object())
                .subscribe(new ApiObserver<BaseResponse<Object>>() {
                    @Override
                    public void apiSuc(BaseResponse<Object> response) {
                        mView.disCurLoading();
                        mView.readAllMsgSuc();
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        mView.disCurLoading();
                        ResponseCodeDeal.dealHttpResponse(response);
                    }
                });
    }

    @Override
    public void deleteAllMsg() {
        mView.showCurLoading();
        // Sends the same all-zero request as readAllMsg; only the endpoint differs.
        on(service().deleteAllMsg(request(0, 0, 0, 0)), new Object())
                .subscribe(new ApiObserver<BaseResponse<Object>>() {
                    @Override
                    public void apiSuc(BaseResponse<Object> response) {
                        mView.disCurLoading();
                        // Only success reaches the view; a failure just hides the loading state
                        // and runs the shared handler.
                        mView.deletaAllMsgSuc();
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        mView.disCurLoading();
                        ResponseCodeDeal.dealHttpResponse(response);
                    }
                });
    }
}
