/*
 * Wraps each user endpoint of UserHttpService in a static method: it fills a request object from
 * plain arguments, picks the endpoint, and returns the service's Observable after passing it
 * through on(). The methods only build the chain; the caller subscribes and handles the
 * BaseResponse. The service is looked up from the ApiManager singleton on every call. saveLogin is
 * the only method with side effects: it stores a login answer and tells other screens through a
 * local broadcast.
 */
package com.sellatia.user.http;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.GsonUtils;
import com.sellatia.bean.UserInfoResp;
import com.sellatia.http.ApiManager;
import com.sellatia.http.BaseResponse;
import com.sellatia.routercore.BroadCastConstance;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.user.http.address.AddressResp;
import com.sellatia.user.http.ali.AliMsgReq;
import com.sellatia.user.http.ali.AliReq;
import com.sellatia.user.http.badge.BadgeReq;
import com.sellatia.user.http.badge.BadgeResp;
import com.sellatia.user.http.classes.ClassesItem;
import com.sellatia.user.http.destroy.ValiPwdReq;
import com.sellatia.user.http.examAndLearn.ExamAndLearnReq;
import com.sellatia.user.http.focus.FocusUserReq;
import com.sellatia.user.http.focus.FocusUserResp;
import com.sellatia.user.http.focus.InviteUserReq;
import com.sellatia.user.http.head.HeadRequest;
import com.sellatia.user.http.label.LabelReq;
import com.sellatia.user.http.label.LabelResp;
import com.sellatia.user.http.label.PostLabelReq;
import com.sellatia.user.http.userinfo.FormUserInfoReq;
import com.sellatia.user.http.userinfo.FormUserInfoResp;
import com.sellatia.user.http.profile.ProfileReq;
import com.sellatia.user.http.ring.SetRingReq;
import com.sellatia.user.http.user.CodeReq;
import com.sellatia.user.http.user.LoginReq;
import com.sellatia.user.http.wechat.BindWxMsgResp;
import com.sellatia.user.http.wechat.UnBindWechatReq;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Static wrappers over UserHttpService. Each call does its network work on the io scheduler and
 * delivers results on the Android main thread, bound to the caller's lifecycle when one is given.
 */
public class UserHttp {

    /**
     * Nothing is cached here; each wrapper asks ApiManager for the UserHttpService instance anew.
     */
    private static UserHttpService service() {
        return ApiManager.getInstance().getService(UserHttpService.class);
    }

    /**
     * Every wrapper goes through here, so a change to the threading changes all user calls at
     * once.
     */
    private static <T> Observable<BaseResponse<T>> on(Observable<BaseResponse<T>> ob,
                                                      LifecycleTransformer<BaseResponse<T>> lifecycleTransformer) {
        // subscribeOn decides where the request itself runs wherever it appears; observeOn moves
        // only the stages after it, so the compose below sits on the main-thread side.
        ob = ob.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        // A null transformer skips binding: nothing here then ends the request with the screen,
        // and the caller must dispose it itself.
        if (lifecycleTransformer != null) {
            ob = ob.compose(lifecycleTransformer);
        }
        return ob;
    }

    /**
     * Keeps the user a login answered with; storing it puts its token on the later calls. The
     * screens that show the user's data hear of it by ACTION_LOGIN_SUCCESS and reload.
     */
    public static void saveLogin(UserInfoResp user) {
        // A null user does nothing: it is neither stored nor broadcast.
        if (user != null) {
            // The user is stored as its Gson JSON text through the router service.
            UserRouterService.saveUserInfo(GsonUtils.toJson(user));
            // The broadcast follows the save call and stays inside the app process through
            // LocalBroadcastManager.
            LocalBroadcastManager.getInstance(Utils.getApp()).sendBroadcast(new Intent(BroadCastConstance.ACTION_LOGIN_SUCCESS));
        }
    }

    //密码登录
    public static Observable<BaseResponse<UserInfoResp>> pwdLogin(LifecycleTransformer<BaseResponse<UserInfoResp>> lt, String phone, String pwdMd5) {
        // Only phone and password are set; code and ruserId stay null. The password string goes
        // out exactly as the caller passed it.
        LoginReq req = new LoginReq();
        req.phone = phone;
        req.password = pwdMd5;
        return on(service().pwdLogin(req), lt);
    }

    //验证码登录/注册
    public static Observable<BaseResponse<UserInfoResp>> codeLogin(LifecycleTransformer<BaseResponse<UserInfoResp>> lt, String phone, String code) {
        // Same LoginReq with code in place of password; password and ruserId stay null.
        LoginReq req = new LoginReq();
        req.phone = phone;
        req.code = code;
        return on(service().codeLoginNew(req), lt);
    }

    //登录验证码
    public static Observable<BaseResponse<String>> getLoginCode(LifecycleTransformer<BaseResponse<String>> lt, String phone) {
        // Only phone is set; the answer is a BaseResponse wrapping a String.
        LoginReq req = new LoginReq();
        req.phone = phone;
        return on(service().getRegisterLoginCode(req), lt);
    }

    //重置密码验证码，有用户id时按用户id
    public static Observable<BaseResponse<Object>> getResetPwdCode(LifecycleTransformer<BaseResponse<Object>> lt, String phone, String ruserId) {
        CodeReq req = new CodeReq();
        req.phone = phone;
        // A non-null ruserId picks the by-id endpoint and is also sent; null sends only the phone
        // to getResetPwdCode. Integer.valueOf throws NumberFormatException for non-numeric text
        // such as "12a" before any request exists, so that error reaches the caller directly, not
        // through the Observable.
        if (ruserId != null) {
            req.ruserId = Integer.valueOf(ruserId);
            return on(service().getResetPwdCodeById(req), lt);
        }
        return on(service().getResetPwdCode(req), lt);
    }

    //重置/找回密码
    public static Observable<BaseResponse<Object>> updatePassword(LifecycleTransformer<BaseResponse<Object>> lt, String phone, String code, String pwdMd5, String ruserId) {
        LoginReq req = new LoginReq();
        req.phone = phone;
        req.code = code;
        req.password = pwdMd5;
        // Same split as getResetPwdCode: "42" sets ruserId 42 and goes to
        // newUpdatePasswordForRuserId; null leaves ruserId null and goes to newUpdatePassword.
        // Phone, code and password are sent either way.
        if (ruserId != null) {
            req.ruserId = Integer.valueOf(ruserId);
            return on(service().newUpdatePasswordForRuserId(req), lt);
        }
        return on(service().newUpdatePassword(req), lt);
    }

    //补全信息（微信绑定手机号）
    public static Observable<BaseResponse<UserInfoResp>> addRealUser(LifecycleTransformer<BaseResponse<UserInfoResp>> lt, JSONObject userInfo) {
        // The fastjson object goes out as the caller built it; its keys are not checked here.
        return on(service().newAddRealUser(userInfo), lt);
    }

    public static Observable<BaseResponse<UserInfoResp>> userExamAndLearn(LifecycleTransformer<BaseResponse<UserInfoResp>> lt, int ruserId) {
        // The ruserId is wrapped in ExamAndLearnReq; the answer is a full UserInfoResp.
        return on(service().userExamAndLearn(new ExamAndLearnReq(ruserId)), lt);
    }

    public static Observable<BaseResponse<Object>> postProfile(LifecycleTransformer<BaseResponse<Object>> lt, ProfileReq req) {
        // ProfileReq already holds ruserId plus whatever fields the caller put in.
        return on(service().postProfile(req), lt);
    }

    public static Observable<BaseResponse<Object>> updateUserAvatar(LifecycleTransformer<BaseResponse<Object>> lt, int ruserId, String url) {
        return on(service().updateUserAvatar(new HeadRequest(ruserId, url)), lt);
    }

    public static Observable<BaseResponse<List<AddressResp>>> getOnlyProvince(LifecycleTransformer<BaseResponse<List<AddressResp>>> lt) {
        // No request body: the service method takes no argument.
        return on(service().getOnlyProvince(), lt);
    }

    public static Observable<BaseResponse<List<BadgeResp>>> getALLBadge(LifecycleTransformer<BaseResponse<List<BadgeResp>>> lt, int ruserId) {
        return on(service().getALLBadge(new BadgeReq(ruserId)), lt);
    }

    public static Observable<BaseResponse<Object>> setRing(LifecycleTransformer<BaseResponse<Object>> lt, SetRingReq req) {
        return on(service().setRing(req), lt);
    }

    public static Observable<BaseResponse<List<ClassesItem>>> selectUserBatch(LifecycleTransformer<BaseResponse<List<ClassesItem>>> lt, int ruserId, int mockType) {
        // ruserId and mockType go to the service as separate arguments, not in a request object.
        return on(service().selectUserBatch(ruserId, mockType), lt);
    }

    public static Observable<BaseResponse<FormUserInfoResp>> getFormUserInfo(LifecycleTransformer<BaseResponse<FormUserInfoResp>> lt, int ruserId, int userId) {
        return on(service().getFormUserInfo(new FormUserInfoReq(ruserId, userId)), lt);
    }

    public static Observable<BaseResponse<List<LabelResp>>> getUserLabel(LifecycleTransformer<BaseResponse<List<LabelResp>>> lt, int ruserId) {
        return on(service().getUserLabel(new LabelReq(ruserId)), lt);
    }

    public static Observable<BaseResponse<Object>> postUserLabel(LifecycleTransformer<BaseResponse<Object>> lt, int ruserId, String labelIds) {
        return on(service().postUserLabel(new PostLabelReq(ruserId, labelIds)), lt);
    }

    public static Observable<BaseResponse<FocusUserResp>> getFocus(LifecycleTransformer<BaseResponse<FocusUserResp>> lt, FocusUserReq req) {
        // getFocus, getFans and getInviteUser share FocusUserReq and FocusUserResp; only the
        // endpoint differs.
        return on(service().getFocus(req), lt);
    }

    public static Observable<BaseResponse<FocusUserResp>> getFans(LifecycleTransformer<BaseResponse<FocusUserResp>> lt, FocusUserReq req) {
        return on(service().getFans(req), lt);
    }

    public static Observable<BaseResponse<FocusUserResp>> getInviteUser(LifecycleTransformer<BaseResponse<FocusUserResp>> lt, FocusUserReq req) {
        return on(service().getInviteUser(req), lt);
    }

    public static Observable<BaseResponse<Object>> inviteUser(LifecycleTransformer<BaseResponse<Object>> lt, int forumId, String userName, int postId, int userId) {
        // The arguments go into InviteUserReq in the same order: forumId, userName, postId,
        // userId.
        return on(service().inviteUser(new InviteUserReq(forumId, userName, postId, userId)), lt);
    }

    public static Observable<BaseResponse<BindWxMsgResp>> wxInfo(LifecycleTransformer<BaseResponse<BindWxMsgResp>> lt, int ruserId) {
        // ruserId is passed directly, as in getUserGloableLawType and destroyUser.
        return on(service().wxInfo(ruserId), lt);
    }

    public static Observable<BaseResponse<Object>> unBindWeixin(LifecycleTransformer<BaseResponse<Object>> lt, int ruserId, String unionid) {
        // The unionid to unbind is sent with the ruserId.
        return on(service().unBindWeixin(new UnBindWechatReq(ruserId, unionid)), lt);
    }

    public static Observable<BaseResponse<String>> getAliAuthInfo(LifecycleTransformer<BaseResponse<String>> lt, int ruserId) {
        return on(service().getAliAuthInfo(new AliMsgReq(ruserId)), lt);
    }

    public static Observable<BaseResponse<String>> commitAliAuthInfo(LifecycleTransformer<BaseResponse<String>> lt, int ruserId, String authCode) {
        // Sends the auth code with the ruserId; the answer is a String.
        return on(service().commitAliAuthInfo(new AliReq(ruserId, authCode)), lt);
    }

    public static Observable<BaseResponse<Integer>> getUserGloableLawType(LifecycleTransformer<BaseResponse<Integer>> lt, int ruserId) {
        return on(service().getUserGloableLawType(ruserId), lt);
    }

    //注销
    public static Observable<BaseResponse<Object>> destroyUser(LifecycleTransformer<BaseResponse<Object>> lt, int ruserId) {
        return on(service().destroyUser(ruserId), lt);
    }

    //注销前校验验证码
    public static Observable<BaseResponse<Boolean>> validateCode(LifecycleTransformer<BaseResponse<Boolean>> lt, String phone, String code) {
        // The third argument is always the literal "destroy"; only phone and code vary.
        return on(service().validateCode(phone, code, "destroy"), lt);
    }

    //注销前校验密码
    public static Observable<BaseResponse<Boolean>> validatePassword(LifecycleTransformer<BaseResponse<Boolean>> lt, String phone, String pwdMd5) {
        // Phone and password travel together in a ValiPwdReq; the answer is a Boolean.
        return on(service().validatePassword(new ValiPwdReq(phone, pwdMd5)), lt);
    }
}
