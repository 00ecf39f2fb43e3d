/*
 * Declares the user module's HTTP endpoints as a Retrofit interface. Each method maps one GET or
 * POST path to a call: Retrofit builds the request from the @Body object, which the configured
 * converter serializes, or from the @Query arguments. The call comes back as an RxJava Observable
 * of BaseResponse<T>, where T is the payload type the converter parses the reply into, and the
 * request is only made when a caller subscribes. The methods share no state; the only common value
 * is the base URL constant that every path is resolved against.
 */
package com.sellatia.user.http;

import com.alibaba.fastjson.JSONObject;
import com.sellatia.bean.UserInfoResp;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.BaseUrl;
import com.sellatia.routercore.Config;
import com.sellatia.user.http.address.AddressResp;
import com.sellatia.user.http.ali.AliMsgReq;
import com.sellatia.user.http.ali.AliReq;
import com.sellatia.user.http.badge.BadgeReq;
import com.sellatia.user.http.badge.BadgeResp;
import com.sellatia.user.http.classes.ClassesItem;
import com.sellatia.user.http.destroy.ValiPwdReq;
import com.sellatia.user.http.edittime.EditStudyTimeReq;
import com.sellatia.user.http.edittime.GetStudyTimeReq;
import com.sellatia.user.http.examAndLearn.ExamAndLearnReq;
import com.sellatia.user.http.focus.FocusUserReq;
import com.sellatia.user.http.focus.FocusUserResp;
import com.sellatia.user.http.focus.InviteUserReq;
import com.sellatia.user.http.head.HeadRequest;
import com.sellatia.user.http.label.LabelReq;
import com.sellatia.user.http.label.LabelResp;
import com.sellatia.user.http.label.PostLabelReq;
import com.sellatia.user.http.nickname.NickNameReq;
import com.sellatia.user.http.profile.ProfileReq;
import com.sellatia.user.http.qq.QQReq;
import com.sellatia.user.http.ring.SetRingReq;
import com.sellatia.user.http.school.SchoolReq;
import com.sellatia.user.http.school.SchoolResp;
import com.sellatia.user.http.user.CodeReq;
import com.sellatia.user.http.user.LoginReq;
import com.sellatia.user.http.userinfo.FormUserInfoReq;
import com.sellatia.user.http.userinfo.FormUserInfoResp;
import com.sellatia.user.http.vericode.CheckFirstPhoneCodeReq;
import com.sellatia.user.http.vericode.CheckSecondPhoneCodeReq;
import com.sellatia.user.http.vericode.GetSecondCodeReq;
import com.sellatia.user.http.wechat.BindWxMsgResp;
import com.sellatia.user.http.wechat.UnBindWechatReq;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit generates the implementation at runtime, so the interface holds no logic of its own.
 * Every method must keep an HTTP method annotation and every parameter a Retrofit parameter
 * annotation, or Retrofit rejects that method when it builds the call.
 */
public interface UserHttpService {

    /**
     * Interface fields are implicitly public static final, so Config.getStudyUrl() is evaluated
     * once, when the interface is first initialized, and the value is fixed from then on. Paths
     * below that begin with "/" resolve against the host root and drop any path segment of this
     * URL. Paths without the slash are appended to the URL's own path, so the two styles reach the
     * same place only when the base URL has no path beyond the host.
     */
    @BaseUrl(moduleName = "com.sellatia.user")
    String mBaseUrl = Config.getStudyUrl();

    /**
     * 密码登录
     *
     * @param loginReq
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/userapi/login/login")
    Observable<BaseResponse<UserInfoResp>> pwdLogin(@Body LoginReq loginReq);

    /**
     * 注册获取验证码
     * @param codeReq
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/userapi/code/getPhoneLoginCodeNoCheck")
    Observable<BaseResponse<Object>> getRegisterCode(@Body CodeReq codeReq);

    /**
     * 获取验证码
     *
     * @param loginReq
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/userapi/code/getRegisteCode")
    Observable<BaseResponse<String>> getRegisterLoginCode(@Body LoginReq loginReq);

    /**
     * 用户注册/登陆
     *
     * @param loginReq
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/userapi/code/codeRegisteLogin")
    Observable<BaseResponse<UserInfoResp>> codeLogin(@Body LoginReq loginReq);

    /**
     * 用户注册/登陆
     *
     * @param loginReq
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/userapi/code/newCodeRegisteLogin")
    Observable<BaseResponse<UserInfoResp>> codeLoginNew(@Body LoginReq loginReq);

    /**
     * 快捷登录
     *
     * @param loginReq
     * @return
     */
    @POST("/userapi/code/autoGetPhoneLogin")
    Observable<BaseResponse<UserInfoResp>> loginByFast(@Body LoginReq loginReq);

    /**
     * 补全信息
     *
     * @param userInfoJson
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/userapi/code/addRealUser")
    Observable<BaseResponse<UserInfoResp>> addRealUser(@Body JSONObject userInfoJson);

    /**
     * 补全信息
     *
     * @param userInfoJson
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/userapi/code/newAddRealUser")
    Observable<BaseResponse<UserInfoResp>> newAddRealUser(@Body JSONObject userInfoJson);

    /**
     * 个人信息更新
     *
     * @param req
     * @return
     */
    @POST("userapi/realUser/updateNewMockInfo")
    Observable<BaseResponse<Object>> postProfile(@Body ProfileReq req);


    /**
     * 获取支付宝授权信息
     *
     * @param req
     * @return
     */
    @POST("shopapi/shoppay/getApiname")
    Observable<BaseResponse<String>> getAliAuthInfo(@Body AliMsgReq req);

    /**
     * 提交支付宝授权信息
     *
     * @param req
     * @return
     */
    @POST("userapi/code/changeBindingZfbOauth")
    Observable<BaseResponse<String>> commitAliAuthInfo(@Body AliReq req);

    /**
     * 搜索院校列表
     *
     * @param req
     * @return
     */
    @POST("userapi/targetSchool/listTargetSchool")
    Observable<BaseResponse<List<SchoolResp>>> searchSchool(@Body SchoolReq req);

    /**
     * 获取省份列表
     *
     * @return
     */
    @GET("userapi/targetSchool/listProvince")
    Observable<BaseResponse<List<AddressResp>>> getOnlyProvince();

    /**
     * 修改昵称
     *
     * @param req
     * @return
     */
    @POST("userapi/realUser/updateUserNick")
    Observable<BaseResponse<Object>> updateUserNickName(@Body NickNameReq req);

    /**
     * 更新头像
     *
     * @param req
     * @return
     */
    @POST("userapi/realUser/updateUserAvatar")
    Observable<BaseResponse<Object>> updateUserAvatar(@Body HeadRequest req);

    /**
     * 获取批次学习时间
     *
     * @param req
     * @return
     */
    @POST("/userapi/batchLearnTime/getBasicTime")
    Observable<BaseResponse<List<Integer>>> getStudyTimeWithBath(@Body GetStudyTimeReq req);

    /**
     * 修改学习时间
     *
     * @param req
     * @return
     */
    @POST("/userapi/realUser/updateUserLearnTime")
    Observable<BaseResponse<Object>> updateUserLearnTime(@Body EditStudyTimeReq req);

    /**
     * 获取头像框列表
     *
     * @param req
     * @return
     */
    @POST("userapi/realUser/listBadgeAvatar")
    Observable<BaseResponse<List<BadgeResp>>> getALLBadge(@Body BadgeReq req);

    /**
     * 设置头像框
     *
     * @param req
     * @return
     */
    @POST("userapi/realUser/setBadgeAvatar")
    Observable<BaseResponse<Object>> setRing(@Body SetRingReq req);



    /**
     * The forum endpoints from here on use the bbsapi prefix rather than userapi, yet they resolve
     * against the same base URL as every other method, so that host must serve them too.
     */
    @POST("bbsapi/bbsUserBaseLabel/listBBSUserBaseLabel")
    Observable<BaseResponse<List<LabelResp>>> getUserLabel(@Body LabelReq req);

    /**
     * Declared with a BaseResponse<Object> result, so any data field is parsed into whatever
     * generic structure the converter produces for Object; callers can only rely on the envelope,
     * not on a typed payload.
     */
    @POST("bbsapi/bbsUserInfo/updateUserLabel")
    Observable<BaseResponse<Object>> postUserLabel(@Body PostLabelReq req);

    /**
     * Sent under the studyapi prefix, unlike the nickname and avatar updates, which go through
     * userapi.
     */
    @POST("studyapi/login/updateQQNumber")
    Observable<BaseResponse<Object>> updateQQ(@Body QQReq req);

    /**
     * Unlike the other forum calls, this one returns a single FormUserInfoResp object rather than
     * a list.
     */
    @POST("bbsapi/bbsUserInfo/getBBSUserInfo")
    Observable<BaseResponse<FormUserInfoResp>> getFormUserInfo(@Body FormUserInfoReq req);

    /**
     * getFans, getFocus and getInviteUser share the same FocusUserReq body and FocusUserResp
     * result and differ only in path. A request built for one of them can therefore be passed to
     * the others unchanged.
     */
    @POST("bbsapi/bbsFollowMapping/listFollowBBSFollowMapping")
    Observable<BaseResponse<FocusUserResp>> getFans(@Body FocusUserReq req);

    /**
     * Uses the same request and response types as getFans, so only this path decides which list
     * the server returns.
     */
    @POST("bbsapi/bbsFollowMapping/listBBSFollowMapping")
    Observable<BaseResponse<FocusUserResp>> getFocus(@Body FocusUserReq req);

    /**
     * Uses the same FocusUserReq body as the two list calls above, so paging or filter fields set
     * on it carry over to this call as well.
     */
    @POST("bbsapi/bbsFollowMapping/listCanInvite")
    Observable<BaseResponse<FocusUserResp>> getInviteUser(@Body FocusUserReq req);

    /**
     * Returns an untyped payload, so callers can only tell from the BaseResponse envelope whether
     * the invite went through.
     */
    @POST("bbsapi/bbsFollowMapping/inviteUser")
    Observable<BaseResponse<Object>> inviteUser(@Body InviteUserReq req);

    /**
     * Posts an UnBindWechatReq body; the result carries no typed data, so only the envelope
     * reports success.
     */
    @POST("userapi/code/removeWeixin")
    Observable<BaseResponse<Object>> unBindWeixin(@Body UnBindWechatReq req);

    /**
     * The four password updates all post a LoginReq with explicit JSON Content-Type and Accept
     * headers and differ only in path. Which fields of LoginReq each path reads is decided by the
     * server, so the same request object type serves all four.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("userapi/login/updatePassword")
    Observable<BaseResponse<Object>> updatePassword(@Body LoginReq loginReq);

    /**
     * Same body and headers as updatePassword; only the ForRuserId path differs.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("userapi/login/updatePasswordForRuserId")
    Observable<BaseResponse<Object>> updatePasswordById(@Body LoginReq loginReq);

    /**
     * Same LoginReq body and JSON headers as the two calls above, sent to the newUpdatePassword
     * path.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("userapi/login/newUpdatePassword")
    Observable<BaseResponse<Object>> newUpdatePassword(@Body LoginReq loginReq);

    /**
     * The fourth variant keeps the same LoginReq body and headers, targeting
     * newUpdatePasswordForRuserId.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("userapi/login/newUpdatePasswordForRuserId")
    Observable<BaseResponse<Object>> newUpdatePasswordForRuserId(@Body LoginReq loginReq);

    /**
     * Posts a CodeReq, the same body type getRegisterCode uses, to the change-password code path;
     * the result is untyped.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("userapi/code/getChangePasswordCode")
    Observable<BaseResponse<Object>> getResetPwdCode(@Body CodeReq codeReq);


    /**
     * Same CodeReq body and JSON headers as getResetPwdCode, sent to the ForRuserId path.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("userapi/code/getChangePasswordCodeForRuserId")
    Observable<BaseResponse<Object>> getResetPwdCodeById(@Body CodeReq codeReq);

    /**
     * 微信登录
     *
     * @param unionid
     * @return
     */
    @GET("/userapi/login/appWxLogin")
    Observable<BaseResponse<UserInfoResp>> wxLogin(@Query("unionid") String unionid);

    /**
     * 获取微信绑定信息
     *
     * @param ruserId
     * @return
     */
    @GET("/userapi/oauth/wx/info")
    Observable<BaseResponse<BindWxMsgResp>> wxInfo(@Query("ruserId") int ruserId);

    /**
     * 校验验证码
     * @param phone
     * @param code
     * @param type
     * @return
     */
    @GET("/aliyunapi/verification/validateCode")
    Observable<BaseResponse<Boolean>> validateCode(@Query("phone") String phone,@Query("code") String code,@Query("type")String type);

    /**
     * 查询用户批次列表
     * @return
     */
    @GET("/userapi/realUser/selectUserBatch")
    Observable<BaseResponse<List<ClassesItem>>> selectUserBatch(@Query("ruserId") int userId,@Query("mockType") int mockType);

    /**
     * 用户考试信息和错题信息
     * @param req
     * @return
     */
    @POST("userapi/realUser/userExamAndLearn")
    Observable<BaseResponse<UserInfoResp>> userExamAndLearn(@Body ExamAndLearnReq req);


    /**
     * UserIdReq has no import, so it resolves from this same package, com.sellatia.user.http.
     */
    @POST("userapi/code/getFirstPhoneCode")
    Observable<BaseResponse<Object>> getFirstPhoneCode(@Body UserIdReq req);


    /**
     * The four phone-code calls from here on each take their own request type and return an
     * untyped result, so callers read only the BaseResponse envelope. Unlike the login calls, they
     * set no explicit headers and rely on the converter's defaults.
     */
    @POST("userapi/code/getSecondPhoneCode")
    Observable<BaseResponse<Object>> getSecondPhoneCode(@Body GetSecondCodeReq req);


    /**
     * Posts a CheckFirstPhoneCodeReq; the untyped result means success is known only from the
     * envelope.
     */
    @POST("userapi/code/checkFirstPhoneCode")
    Observable<BaseResponse<Object>> checkFirstPhoneCode(@Body CheckFirstPhoneCodeReq req);


    /**
     * Takes the same CheckSecondPhoneCodeReq body as newCheckSecondCodeAndUpdatePhone below; only
     * the path differs.
     */
    @POST("userapi/code/checkSecondCodeAndUpdatePhone")
    Observable<BaseResponse<Object>> checkSecondCodeAndUpdatePhone(@Body CheckSecondPhoneCodeReq req);


    /**
     * Same body and result type as checkSecondCodeAndUpdatePhone, sent to the new-prefixed path.
     */
    @POST("userapi/code/newCheckSecondCodeAndUpdatePhone")
    Observable<BaseResponse<Object>> newCheckSecondCodeAndUpdatePhone(@Body CheckSecondPhoneCodeReq req);

    /**
     * 获取学习模式
     * @param ruserId
     * @return
     */
    @GET("/userapi/setting/getUserGloableLawType")
    Observable<BaseResponse<Integer>> getUserGloableLawType(@Query("ruserId")  int ruserId);


    /**
     * 用户注销接口
     * @param ruserId
     * @return
     */
    @GET("/userapi/realUser/cancel/user")
    Observable<BaseResponse<Object>> destroyUser(@Query("ruserId")  int ruserId);

    /**
     * 校验密码
     * @param req
     * @return
     */
    @POST("/userapi/realUser/validatePassword")
    Observable<BaseResponse<Boolean>> validatePassword(@Body ValiPwdReq req);

}
