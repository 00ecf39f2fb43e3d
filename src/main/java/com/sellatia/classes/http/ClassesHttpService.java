/*
 * Declares the classes module's two POST calls, both taking a free-form JSON body map and
 * returning an Observable of the server's BaseResponse wrapper.
 */
package com.sellatia.classes.http;

import com.sellatia.classes.http.introduce.IntroduceEntity;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.BaseUrl;
import com.sellatia.routercore.Config;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The classes module's calls: the inner classes on offer and reserving one.
 */
public interface ClassesHttpService {

    /**
     * An interface field is implicitly public static final, so Config.getStudyUrl() is read once,
     * when the interface is initialised; the BaseUrl annotation ties that host to the module name.
     */
    @BaseUrl(moduleName = "com.sellatia.classes")
    String mUrl = Config.getStudyUrl();

    @POST("/userapi/classes/listIntroduce")
    Observable<BaseResponse<List<IntroduceEntity>>> listIntroduce(@Body Map<String, Object> body);

    @POST("/userapi/classes/subPlan")
    Observable<BaseResponse<Object>> subPlan(@Body Map<String, Object> body);
}
