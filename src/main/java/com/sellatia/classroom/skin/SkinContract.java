/*
 * Pairs the skin picker view with its presenter. The presenter loads the skins of one type into
 * updateSkinList and saves a background and avatar-frame pair, then the view is closed.
 */
package com.sellatia.classroom.skin;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.classroom.http.skin.SkinInfo;
import com.sellatia.http.BaseResponse;
import com.trello.rxlifecycle2.LifecycleTransformer;
import java.util.List;

public interface SkinContract {
    interface View extends BaseView {
        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t);

        void showCurLoading();

        void disCurLoading();

        /**
         * SkinPresenter calls this from saveSkin's result callback.
         */
        void close();

        void preSaveSkin();

        void updateBgIv(SkinInfo skinInfo);

        void updateSkinList(List<SkinInfo> list);

        void updateUserIv(SkinInfo skinInfo);
    }

    interface Presenter extends BasePresenter {
        void loadSkin(int type);

        void saveSkin(int aipId, int ibId);
    }
}
