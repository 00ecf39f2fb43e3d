/*
 * Turns a catalogue category into a list request and hands the outcome to the view. loadCata maps
 * each category code to one or more request codes for ReciteHttp.loadCataList and shows the
 * loading indicator. When the reply arrives, it hides the indicator and passes the list to the
 * view. delCata deletes a selection and tells the view which items were removed. Both requests use
 * the current user id and the view's lifecycle transformer, so they end along with the view's
 * lifecycle.
 */
package com.sellatia.recite.catalogue;

import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.recite.http.ReciteHttp;
import com.sellatia.recite.http.cata.CataItem;
import com.sellatia.routercore.moduleservice.UserRouterService;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class CataloguePresenter implements CatalogueContract.Presenter {
    /**
     * This is the presenter's only state: nothing is kept between calls, so init and destroy have
     * no work to do.
     */
    private final CatalogueContract.View mView;

    public CataloguePresenter(CatalogueContract.View view) {
        mView = view;
    }

    @Override
    public void init() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void loadCata(int lawType, int cataType) {
        // Each case passes an empty list to getSelfLifeCycle only to fix its type parameter T as a
        // list of CataItem.
        Observable<BaseResponse<List<CataItem>>> observable;
        switch (cataType){
            case CatalogueContract.TYPE_CATALOGUE_RECITE:
                observable = ReciteHttp.loadCataList(
                        mView.getSelfLifeCycle(new ArrayList<>(0)),
                        UserRouterService.getUserId(),lawType,1);
                break;
            case CatalogueContract.TYPE_CATALOGUE_SYSTEM:
                observable = ReciteHttp.loadCataList(
                        mView.getSelfLifeCycle(new ArrayList<>(0)),
                        UserRouterService.getUserId(),lawType,0);
                break;
            case CatalogueContract.TYPE_CATALOGUE_TESTING:
                // Testing data asks for codes 4, 8 and 16 in one request. These are the same codes
                // that the un-remember, vague and remember cases each ask for alone.
                observable = ReciteHttp.loadCataList(
                        mView.getSelfLifeCycle(new ArrayList<>(0)),
                        UserRouterService.getUserId(),lawType,4,8,16);
                break;
            case CatalogueContract.TYPE_CATALOGUE_FAVOR:
                observable = ReciteHttp.loadCataList(
                        mView.getSelfLifeCycle(new ArrayList<>(0)),
                        UserRouterService.getUserId(),lawType,2);
                break;
            case CatalogueContract.TYPE_CATALOGUE_UN_REMEMBER:
                observable = ReciteHttp.loadCataList(
                        mView.getSelfLifeCycle(new ArrayList<>(0)),
                        UserRouterService.getUserId(),lawType,4);
                break;
            case CatalogueContract.TYPE_CATALOGUE_VAGUE:
                observable = ReciteHttp.loadCataList(
                        mView.getSelfLifeCycle(new ArrayList<>(0)),
                        UserRouterService.getUserId(),lawType,8);
                break;
            case CatalogueContract.TYPE_CATALOGUE_REMEMBER:
                observable = ReciteHttp.loadCataList(
                        mView.getSelfLifeCycle(new ArrayList<>(0)),
                        UserRouterService.getUserId(),lawType,16);
                break;
            default:
                // An unknown category leaves observable null, so no loading indicator appears and
                // the view is never updated.
                observable = null;
                break;
        }
        if(observable != null){
            mView.showCurLoading();
            observable.subscribe(new ApiObserver<BaseResponse<List<CataItem>>>() {
                @Override
                public void apiSuc(BaseResponse<List<CataItem>> listBaseResponse) {
                    // The indicator is hidden before the list is handed over, on success and on
                    // failure alike.
                    mView.disCurLoading();
                    mView.updateCataList(listBaseResponse.getData());
                }

                @Override
                public void apiError(BaseResponse<Object> objectBaseResponse) {
                    mView.disCurLoading();
                    ResponseCodeDeal.dealHttpResponse(objectBaseResponse);
                    // Null tells the view that the load failed, after the shared handler has dealt
                    // with the error code.
                    mView.updateCataList(null);
                }
            });
        }
    }

    @Override
    public void delCata(int lawType, List<CataItem> itemList) {
        mView.showCurLoading();
        // Here a plain Object fixes the type parameter, because the delete reply carries no typed
        // data.
        ReciteHttp.deleteCataList(mView.getSelfLifeCycle(new Object()),
                UserRouterService.getUserId(),lawType,itemList).subscribe(new ApiObserver<BaseResponse<Object>>() {
            @Override
            public void apiSuc(BaseResponse<Object> objectBaseResponse) {
                // The list the caller passed in is handed back, not anything from the reply. On
                // failure, delSuc is not called and the view's list stays as it was.
                mView.delSuc(itemList);
                mView.disCurLoading();
            }

            @Override
            public void apiError(BaseResponse<Object> objectBaseResponse) {
                mView.disCurLoading();
                ResponseCodeDeal.dealHttpResponse(objectBaseResponse);
            }
        });
    }
}
