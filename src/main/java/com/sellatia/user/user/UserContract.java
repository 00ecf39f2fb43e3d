/*
 * Defines the two sides of the user-profile screen. The Presenter loads the profile and label
 * list, records a chosen label and holds the last loaded profile; the View, which UserActivity
 * implements, shows loading, draws data and opens the label picker.
 */
package com.sellatia.user.user;

import com.sellatia.base.BaseActivity;
import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.sellatia.user.http.label.LabelResp;
import com.sellatia.user.http.userinfo.FormUserInfoResp;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

public interface UserContract {

    public interface Presenter extends BasePresenter{

        void getFormUserInfo(int id);

        void chooseLabel(int id);

        void getLabel(String choosedString);


        void postUserLabel(LabelResp labelResp);

        /**
         * Returns null until a profile has loaded, and both callers in UserActivity check for
         * that.
         */
        FormUserInfoResp getFormUserInfoRespEntity();

    }

    public interface View extends BaseView{

        void showCurLoading();

        void disCurLoading();

        BaseActivity getAct();

        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t);

        void refreshUi(FormUserInfoResp formUserInfoResp);

        void jumpLabelAct(List<LabelResp> labelRespList, String choosedString);

        void setUserLabel(LabelResp labelResp);

    }
}
