/*
 * Retrofit interface for the address endpoints, with paths relative to the module's base URL. The
 * four address operations are POST calls whose request object is sent as the JSON body. The
 * province and city list is a GET with no parameters. Every call returns an RxJava Observable of
 * BaseResponse.
 */
package com.sellatia.address.http;

import com.sellatia.address.dialog.CommonAddress;
import com.sellatia.address.http.add.AddAddressReq;
import com.sellatia.address.http.add.EditAddressReq;
import com.sellatia.address.http.del.DelAddressReq;
import com.sellatia.address.http.get.GetAddressReq;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.BaseUrl;
import com.sellatia.routercore.Config;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface AddressHttpService {
    /**
     * Interface fields are implicitly static final, so Config.getStudyUrl() is evaluated once when
     * the interface is initialised; the annotation ties that URL to this module name.
     */
    @BaseUrl(moduleName = "com.sellatia.address")
    String mUrl = Config.getStudyUrl();

    /**
     * 查询ruser地址
     */
    @POST("userapi/ruserAddress/listForRuserId")
    Observable<BaseResponse<List<AddressEntity>>> getAddressList(@Body GetAddressReq req);

    /**
     * 创建地址
     */
    @POST("userapi/ruserAddress/addRuserAddress")
    Observable<BaseResponse<Object>> addAddress(@Body AddAddressReq req);

    /**
     * 编辑地址
     */
    @POST("userapi/ruserAddress/updateRuserAddress")
    Observable<BaseResponse<Object>> editAddress(@Body EditAddressReq req);


    /**
     *删除地址
     */
    @POST("userapi/ruserAddress/deleteRuserAddress")
    Observable<BaseResponse<Object>> deleteAddress(@Body DelAddressReq req);

    /**
     * 获取省市列表
     */
    @GET("userapi/provinceCity/listAllCity")
    Observable<BaseResponse<List<CommonAddress>>> getProvince();
}
