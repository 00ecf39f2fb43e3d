/*
 * Each presenter call answers through set view methods. List loads use dealAllMsg, single deletes
 * use dealDelMsg and read marks use dealUpdateMsg. A detail call uses notifyMsgDetail and then
 * dealMsg. The two bulk calls use their own success methods, which aren't called on failure.
 */
package com.sellatia.notice.notice;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.sellatia.notice.http.msg.MsgListResponse;
import com.sellatia.notice.http.msg.MsgResponse;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * Pairs the message page (and its two lists) with its presenter. A state of 0 is success, -999 a
 * failed call.
 */
public interface NoticeContract {

    interface View extends BaseView {

        void showCurLoading();

        void disCurLoading();

        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t);

        int getMsgCount();

        void dealAllMsg(int code, int msgType, MsgListResponse msgInfoList);

        /**
         * msgId is the id that the delete request sent as letterId.
         */
        void dealDelMsg(int deleteState, int msgType, int msgId);

        void dealUpdateMsg(int updateState, int msgType, int letterId);

        void dealMsg(MsgResponse msgResponse);

        void notifyMsgDetail(int letterId);

        void readAllMsgSuc();

        void deletaAllMsgSuc();
    }

    interface Presenter extends BasePresenter {

        void init();

        void destroy();

        void getAllMsg(int msgType, int pageNum, int pageRow);

        void getMsgDetail(int letterId);

        void updateStationMsg(int msgType, int letterId);

        void deleteMsgById(int msgType, int msgId);

        void readAllMsg();

        void deleteAllMsg();
    }
}
