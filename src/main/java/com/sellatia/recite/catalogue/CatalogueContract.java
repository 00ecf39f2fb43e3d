/*
 * Defines the contract between the catalogue screen and its presenter. The presenter loads or
 * deletes catalogue entries for a law type, then pushes results, loading state and dialogs back
 * through the view methods. The type codes choose which list the presenter asks for.
 */
package com.sellatia.recite.catalogue;

import android.text.SpannableString;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.sellatia.recite.http.cata.CataItem;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

public interface CatalogueContract {
    /**
     * These codes come in as cata_type from the data screen, and CataloguePresenter.loadCata turns
     * them into request codes. Any value outside 1 to 7 loads nothing.
     */
    int TYPE_CATALOGUE_RECITE = 1; //学习专区
    int TYPE_CATALOGUE_SYSTEM = 2; //背诵专区
    int TYPE_CATALOGUE_TESTING = 3; //测评数据
    int TYPE_CATALOGUE_FAVOR = 4; //标星
    int TYPE_CATALOGUE_UN_REMEMBER = 5; //不记得
    int TYPE_CATALOGUE_VAGUE = 6; //模糊
    int TYPE_CATALOGUE_REMEMBER = 7; //记得


    interface View extends BaseView{
        /**
         * Also receives null when a load fails.
         */
        void updateCataList(List<CataItem> itemList);
        void delSuc(List<CataItem> itemList);
        void dealSpanText();
        <T>LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t);
        void showCurLoading();
        void disCurLoading();
        void showDialog(String title, SpannableString message, String left, String right, int titleColor, int leftColor, int rightColorRes);
        void dealDialog(boolean isDel);
        void updateTitleAndTip();
    }

    interface Presenter extends BasePresenter {
        void loadCata(int lawType,int cataType);
        /**
         * On success the view gets this same list back through delSuc.
         */
        void delCata(int lawType, List<CataItem> itemList);
    }

}
