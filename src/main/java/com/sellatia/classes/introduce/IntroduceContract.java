/*
 * Ties the introduce screen to its presenter. The view shows the loading, empty and updated states
 * and the result of a reservation. The presenter loads the offered classes, splits them into
 * objective and subjective lists and picks the index each list opens on. Requests run through the
 * view's lifecycle transformer.
 */
package com.sellatia.classes.introduce;

import com.sellatia.base.BaseActivity;
import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.classes.http.introduce.IntroduceEntity;
import com.sellatia.http.BaseResponse;
import com.trello.rxlifecycle2.LifecycleTransformer;
import java.util.ArrayList;

public interface IntroduceContract {
    interface View extends BaseView {
        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t);

        void showCurLoading();

        void disCurLoading();

        IntroduceContract.Presenter getPresenter();

        BaseActivity getSelf();

        void setEmtpy(boolean isEmpty);

        void subSuc();

        void updateIntroduce();
    }

    interface Presenter extends BasePresenter {
        void loadIntroduce();

        ArrayList<IntroduceEntity> getObjectList();

        ArrayList<IntroduceEntity> getSubjectList();

        /**
         * An index into the matching list, not a class id.
         */
        int getObjectIngIndex();

        int getSubjectIngIndex();

        boolean isObjectSigning();

        boolean isSubjectSigning();

        void openGoodsDetail(int goodsId);

        void subPlan(int id);

        void joinGroup();
    }
}
