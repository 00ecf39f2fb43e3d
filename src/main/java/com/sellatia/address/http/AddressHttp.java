/*
 * Wraps each address endpoint of the Retrofit service in a static method that builds the request
 * body from plain arguments and returns an Observable that runs the call on the IO scheduler and
 * delivers results on the Android main thread. Each method looks up the service through the
 * ApiManager singleton per call. Each method optionally composes a lifecycle transformer so
 * emissions stop at the bound lifecycle event. Nothing is sent until the caller subscribes.
 */
package com.sellatia.address.http;

import com.sellatia.address.dialog.CommonAddress;
import com.sellatia.address.http.add.AddAddressReq;
import com.sellatia.address.http.add.EditAddressReq;
import com.sellatia.address.http.del.DelAddressReq;
import com.sellatia.address.http.get.GetAddressReq;
import com.sellatia.http.ApiManager;
import com.sellatia.http.BaseResponse;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class AddressHttp {
    //获取城市列表
    public static Observable<BaseResponse<List<CommonAddress>>> getProvince(LifecycleTransformer<BaseResponse<List<CommonAddress>>> lifecycleTransformer){
        // subscribeOn(io) keeps the network call off the main thread, and observeOn(mainThread)
        // lets subscribers touch views directly in their callbacks.
        Observable<BaseResponse<List<CommonAddress>>> ob = ApiManager.getInstance().getService(AddressHttpService.class).getProvince()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        // A null transformer skips lifecycle binding, so the caller then owns disposal of the
        // returned stream.
        if (lifecycleTransformer != null){
            ob = ob.compose(lifecycleTransformer);
        }
        return ob;
    }

    //添加地址
    public static Observable<BaseResponse<Object>> addAddress(LifecycleTransformer<BaseResponse<Object>> lifecycleTransformer
    , int ruserId, String userName, String provinceName, String cityName, String countyName, String detail, String link, int ruserAddressId
    ){
        // All eight arguments go into the body unchanged, with no validation here, so empty or
        // null strings reach the server as given.
        AddAddressReq req = new AddAddressReq(ruserId, userName, provinceName, cityName, countyName, detail, link, ruserAddressId);
        Observable<BaseResponse<Object>> ob = ApiManager.getInstance().getService(AddressHttpService.class).addAddress(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (lifecycleTransformer != null){
            ob = ob.compose(lifecycleTransformer);
        }
        return ob;
    }

    //编辑地址
    public static Observable<BaseResponse<Object>> editAddress(LifecycleTransformer<BaseResponse<Object>> lifecycleTransformer
            , int ruserId, String userName, String provinceName, String cityName, String countyName, String detail, String link, int ruserAddressId
    , long id){
        // Carries the same fields as the add request plus the long id, so edit and add differ only
        // by that id and the endpoint.
        EditAddressReq req = new EditAddressReq(ruserId, userName, provinceName, cityName, countyName, detail, link, ruserAddressId, id);
        Observable<BaseResponse<Object>> ob = ApiManager.getInstance().getService(AddressHttpService.class).editAddress(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (lifecycleTransformer != null){
            ob = ob.compose(lifecycleTransformer);
        }
        return ob;
    }

    //删除地址
    public static Observable<BaseResponse<Object>> delAddress(LifecycleTransformer<BaseResponse<Object>> lifecycleTransformer
    , int ruserId, long id){
        // The delete body holds just the user id and the address id.
        DelAddressReq req = new DelAddressReq(ruserId, id);
        Observable<BaseResponse<Object>> ob = ApiManager.getInstance().getService(AddressHttpService.class).deleteAddress(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (lifecycleTransformer != null){
            ob = ob.compose(lifecycleTransformer);
        }
        return ob;
    }

    //获取地址列表
    public static Observable<BaseResponse<List<AddressEntity>>> getAddressList(LifecycleTransformer<BaseResponse<List<AddressEntity>>> lifecycleTransformer
    , int userId){
        // The list query sends only the user id; the server returns the whole list in one
        // response.
        GetAddressReq req = new GetAddressReq(userId);
        Observable<BaseResponse<List<AddressEntity>>> ob = ApiManager.getInstance().getService(AddressHttpService.class).getAddressList(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (lifecycleTransformer != null){
            ob = ob.compose(lifecycleTransformer);
        }
        return ob;
    }

}
