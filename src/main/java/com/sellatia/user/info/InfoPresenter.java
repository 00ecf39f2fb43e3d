/*
 * Carries out the profile screen's requests and keeps the locally stored user profile in step with
 * the server. Most methods follow one pattern: show the view's loading indicator, call a UserHttp
 * endpoint bound to the view's lifecycle, hide the indicator in both outcomes, and on success
 * update UserRouterService and ask the view to refresh, leaving errors to ResponseCodeDeal. Steps
 * that run off the main thread come back through a main-looper Handler: the Alipay authorization
 * result arrives via mHandler and goes on to bindOrUnbindAli, and an avatar upload goes through
 * FileUploadUtil before postHeadUrl. init, or regToWx, must run before bindWx, because that is
 * where mWxApi is created.
 */
package com.sellatia.user.info;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.alipay.sdk.app.AuthTask;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.bean.UserInfoResp;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.user.http.UserHttp;
import com.sellatia.user.http.address.AddressResp;
import com.sellatia.user.http.ali.AliAuthResult;
import com.sellatia.user.http.profile.ProfileReq;
import com.sellatia.user.http.wechat.BindWxMsgResp;
import com.sellatia.util.FileUploadUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class InfoPresenter implements InfoContract.Presenter {

    /**
     * The screen. It also supplies the Activity and the Context that are handed to the WeChat and
     * Alipay SDK calls.
     */
    private final InfoContract.View mView;
    /**
     * Main-looper handler used to move the upload callbacks onto the UI thread, because those
     * callbacks may arrive on another thread.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Created by regToWx and null until then, so bindWx depends on init having run first.
     */
    private IWXAPI mWxApi;
    // 支付宝SDK的调用回调
    public final static int FLAG_ALIPAY_LOGIN = 10101;

    /**
     * Receives the auth result map on the main thread. On success it submits the auth code to
     * bindOrUnbindAli. Otherwise it shows a toast only when an auth code came back, so a failure
     * with no code is silent. Returning false lets the Handler also run its own handleMessage,
     * which does nothing for a plain Handler.
     */
    Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case FLAG_ALIPAY_LOGIN:
                    // The unchecked cast relies on getAuthResultFromAuthInfo always posting the
                    // Map returned by authV2 as obj under this what code.
                    AliAuthResult result = new AliAuthResult((Map<String, String>) message.obj, true);
                    String resultStatus = result.getResultStatus();
                    // resultStatus 为“9000”且result_code 为“200”代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(result.getResultCode(), "200")) {
                        bindOrUnbindAli(result.getAuthCode());
                    } else {
                        if (!TextUtils.isEmpty(result.getAuthCode())) {
                            ToastUtils.showShort(String.format("授权失败_authCode:%s", result.getAuthCode()));

                        }
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * view must be non-null, because every method dereferences it.
     */
    public InfoPresenter(InfoContract.View view){
        mView = view;
    }

    @Override
    public void init() {
        regToWx();
    }

    /**
     * Reloads the binding state from the server. A missing body or an empty unionid counts as
     * unbound and clears the stored unionid and nickname; otherwise both are stored from the
     * response. The view refreshes on error too, so it shows the previously stored state.
     */
    @Override
    public void wxInfo(){
        mView.showCurLoading();
        UserHttp.wxInfo(mView.getSelfLifeCycle(new BindWxMsgResp()), UserRouterService.getUserId())
                .subscribe(new ApiObserver<BaseResponse<BindWxMsgResp>>() {
                    @Override
                    public void apiSuc(BaseResponse<BindWxMsgResp> bindWxMsgRespBaseResponse) {
                        mView.disCurLoading();
                        if(bindWxMsgRespBaseResponse.getData() == null || TextUtils.isEmpty(bindWxMsgRespBaseResponse.getData().unionid)){
                            UserRouterService.setUserIsBindWeChat(false);
                            UserRouterService.setUserUnionid(null);
                            UserRouterService.updateOauthNickname(null);
                        }else{
                            UserRouterService.setUserIsBindWeChat(true);
                            UserRouterService.setUserUnionid(bindWxMsgRespBaseResponse.getData().unionid);
                            UserRouterService.updateOauthNickname(bindWxMsgRespBaseResponse.getData().nickname);
                        }
                        mView.updateView();
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        mView.disCurLoading();
                        mView.updateView();
                        ResponseCodeDeal.dealHttpResponse(response);
                    }
                });
    }

    /**
     * The true flag asks the WeChat SDK to check the app's signature. The same app key from
     * AppRouterService is used both to create the API and to register it.
     */
    @Override
    public void regToWx() {
        mWxApi = WXAPIFactory.createWXAPI(mView.getActContext(), AppRouterService.getWechatAppKey(), true);
        // 将该app注册到微信
        mWxApi.registerApp(AppRouterService.getWechatAppKey());
    }

    /**
     * Only shows a toast when AppRouterService.checkPermission returns false; no other state
     * changes here.
     */
    @Override
    public void requestPermission() {
        if(!AppRouterService.checkPermission(mView.getAct())){
            ToastUtils.showShort("没有权限");
        }
    }

    /**
     * Sends an authorization request to the WeChat app. Nothing in this class receives the reply,
     * so no loading indicator is shown and no binding state changes here. The state string travels
     * with the request, so the reply can be matched to a bind.
     */
    @Override
    public void bindWx() {
        // 判断是否安装微信客户端
        if (mWxApi.isWXAppInstalled()) {
            // 发送授权请求
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_bind";
            mWxApi.sendReq(req);
        }else{
            ToastUtils.showShort("请安装或升级微信到最新版本");
        }
    }

    /**
     * Sends the stored user id and unionid to the server. Only on success are the local binding
     * flag and unionid cleared and the view refreshed; on error the local state stays as it was.
     */
    @Override
    public void unBindWx() {
        mView.showCurLoading();
        UserHttp.unBindWeixin(mView.getSelfLifeCycle(new Object()), UserRouterService.getUserId(), UserRouterService.getUserUnionid())
                .subscribe(new ApiObserver<BaseResponse<Object>>() {
                    @Override
                    public void apiSuc(BaseResponse<Object> objectBaseResponse) {
                        mView.disCurLoading();
                        UserRouterService.setUserIsBindWeChat(false);
                        UserRouterService.setUserUnionid(null);
                        mView.updateView();
                        ToastUtils.showShort("解除绑定成功");
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        mView.disCurLoading();
                        ResponseCodeDeal.dealHttpResponse(response);
                    }
                });
    }

    /**
     * First step of the Alipay bind: fetch the auth info string from the server, then hand it to
     * getAuthResultFromAuthInfo. A null or empty string stops the flow with a toast.
     */
    @Override
    public void getAliMsg() {
        mView.showCurLoading();
        UserHttp.getAliAuthInfo(mView.getSelfLifeCycle(new String()), UserRouterService.getUserId())
                .subscribe(new ApiObserver<BaseResponse<String>>() {
                    @Override
                    public void apiSuc(BaseResponse<String> stringBaseResponse) {
                        mView.disCurLoading();
                        String info = stringBaseResponse.getData();
                        if(!TextUtils.isEmpty(info)){
                            getAuthResultFromAuthInfo(info);
                        }else{
                            ToastUtils.showShort("获取授权信息异常");
                        }
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        mView.disCurLoading();
                        ResponseCodeDeal.dealHttpResponse(response);
                    }
                });
    }

    /**
     * AuthTask.authV2 blocks until the user finishes in the Alipay client, so it runs on a new
     * thread. The result map is then posted to mHandler, and the rest of the flow runs on the main
     * thread. Each call starts its own thread.
     */
    @Override
    public void getAuthResultFromAuthInfo(String alipay_sdk_auth_info) {
        Runnable authRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造AuthTask 对象
                AuthTask authTask = new AuthTask(mView.getAct());
                // 调用授权接口，获取授权结果
                Map<String, String> result = authTask.authV2(alipay_sdk_auth_info, true);

                Message msg = new Message();
                msg.what = FLAG_ALIPAY_LOGIN;
                msg.obj = result;
                // mHandler is bound to the main looper, so bindOrUnbindAli, and with it the view
                // calls, run on the UI thread.
                mHandler.sendMessage(msg);
            }
        };

        // 在子线程中调用
        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }

    /**
     * The same endpoint both binds and unbinds, and the success branch chooses between them from
     * authCode, not from the response. For example, authCode "" stores false and a null nickname,
     * while a non-empty code stores true and the response data as the nickname.
     */
    @Override
    public void bindOrUnbindAli(String authCode) {
        mView.showCurLoading();
        UserHttp.commitAliAuthInfo(mView.getSelfLifeCycle(new String()), UserRouterService.getUserId(), authCode)
                .subscribe(new ApiObserver<BaseResponse<String>>() {
                    @Override
                    public void apiSuc(BaseResponse<String> stringBaseResponse) {
                        mView.disCurLoading();
                        if (TextUtils.isEmpty(authCode)) {
                            UserRouterService.setUserIsBindZfb(false);
                            UserRouterService.setUserZfbNickname(null);
                            ToastUtils.showShort("支付宝解绑成功");
                        } else {
                            UserRouterService.setUserIsBindZfb(true);
                            UserRouterService.setUserZfbNickname(stringBaseResponse.getData());
                            ToastUtils.showShort("支付宝绑定成功");
                        }

                        mView.updateView();
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        mView.disCurLoading();
                        ResponseCodeDeal.dealHttpResponse(response);
                    }
                });
    }

    /**
     * Loads the province list and navigates to the school screen only if the list is non-empty,
     * passing it serialized to JSON under "province". This method does not refresh the view.
     */
    @Override
    public void getSchoolProvince() {
        mView.showCurLoading();
        UserHttp.getOnlyProvince(mView.getSelfLifeCycle(new ArrayList<>()))
                .subscribe(new ApiObserver<BaseResponse<List<AddressResp>>>() {
                    @Override
                    public void apiSuc(BaseResponse<List<AddressResp>> listBaseResponse) {
                        mView.disCurLoading();
                        if(listBaseResponse.getData() != null && listBaseResponse.getData().size() > 0){
                            ARouter.getInstance().build("/USER/SCHOOL_ACT_MAP")
                                    .withString("province", GsonUtils.toJson(listBaseResponse.getData()))
                                    .navigation();
                        }else{
                            ToastUtils.showShort("获取数据异常，请稍后重试");
                        }
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        mView.disCurLoading();
                        ResponseCodeDeal.dealHttpResponse(response);
                    }
                });
    }

    /**
     * Delegates directly to AppRouterService; note that labels is passed before base there.
     */
    @Override
    public void getBaseData(String base, String labels) {
        AppRouterService.loadStudyBaseData(mView.getAct(), labels, base);
    }

    /**
     * Sends a change to one profile field. The local copy and the view change only after the
     * server accepts it, so a failed request leaves both untouched. key and value are captured by
     * the callback, so exactly the sent pair is written locally.
     */
    @Override
    public void postProfile(String key, String value) {
        mView.showCurLoading();
        final ProfileReq profileReq = new ProfileReq(UserRouterService.getUserId());
        profileReq.setKeyValue(key,value);
        UserHttp.postProfile(mView.getSelfLifeCycle(new Object()),profileReq)
                .subscribe(new ApiObserver<BaseResponse<Object>>() {
                    @Override
                    public void apiSuc(BaseResponse<Object> objectBaseResponse) {
                        mView.disCurLoading();
                        UserRouterService.updateUserMockKeyValue(key, value);
                        mView.postProfileSuc(key, value);
                        mView.updateView();
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        mView.disCurLoading();
                        ResponseCodeDeal.dealHttpResponse(response);
                    }
                });
    }

    /**
     * Writes the bitmap to one fixed temp file under the app's external documents directory, so
     * each call overwrites the previous file. It then uploads the file with FileUploadUtil, and on
     * success passes the object's public URL to postHeadUrl. If writing fails, the method returns
     * with no upload and no message to the user.
     */
    @Override
    public void postHeadImg(Bitmap bitmap) {
        File file = null;//建立File类
        // 应用外部存储目录下的临时目录
        String absolutePath = AppRouterService.getRouterApplication().getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath() + "/";
        String fileName = "temp/";
        String saveFilePath = absolutePath + fileName;
        try {
            String savePath = saveFilePath + "tempAvatar.jpg";
            file = new File(savePath);//建立File类
            // mkdirs creates the temp directory on first use, and the file itself is created only
            // when it does not exist yet.
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();//新建file文件
            }
            FileOutputStream fos = new FileOutputStream(file);//建立一个文件输出流
            // The quality argument has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (IOException e){
            e.printStackTrace();//有异常打印一下
            return;
        }
        // Both outcomes are posted to mMainHandler, because postHeadUrl and ResponseCodeDeal reach
        // the UI and the callbacks may run off the main thread.
        FileUploadUtil.uploadFile(FileUploadUtil.objectKeyImg, file, null, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(final PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
                // The URL is built from the bucket and the object key that the request used, not
                // from the upload result.
                final String url = AppRouterService.getRouterApplication().getOss().presignPublicObjectURL(FileUploadUtil.bucketName, putObjectRequest.getObjectKey());
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        postHeadUrl(url);
                    }
                });

            }

            @Override
            public void onFailure(PutObjectRequest putObjectRequest, ClientException e, ServiceException e1) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Any upload failure is reported as a generic network error; the exception
                        // details are not passed on.
                        ResponseCodeDeal.dealHttpResponse(BaseResponse.createNetError());
                    }
                });
            }
        });
    }

    /**
     * Saves the avatar URL on the server, then stores it locally and refreshes the view. The
     * loading indicator starts only here, after the upload has finished.
     */
    @Override
    public void postHeadUrl(final String url) {
        mView.showCurLoading();
        UserHttp.updateUserAvatar(mView.getSelfLifeCycle(new Object()), UserRouterService.getUserId(), url)
                .subscribe(new ApiObserver<BaseResponse<Object>>() {
                    @Override
                    public void apiSuc(BaseResponse<Object> objectBaseResponse) {
                        mView.disCurLoading();
                        UserRouterService.updateUserAvatar(url);
                        mView.updateView();
                        ToastUtils.showShort("保存成功");
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        mView.disCurLoading();
                        ResponseCodeDeal.dealHttpResponse(response);
                    }
                });
    }

    /**
     * Fetches the full user info and replaces the stored copy with it as JSON. The current token
     * is copied in first, so the stored token is carried into the replacement. The view is not
     * refreshed here.
     */
    @Override
    public void userExamAndLearn() {
        mView.showCurLoading();
        UserHttp.userExamAndLearn(mView.getSelfLifeCycle(new UserInfoResp()), UserRouterService.getUserId())
                .subscribe(new ApiObserver<BaseResponse<UserInfoResp>>() {
                    @Override
                    public void apiSuc(BaseResponse<UserInfoResp> response) {
                        mView.disCurLoading();
                        UserInfoResp resp = response.getData();
                        resp.setToken(UserRouterService.getUserToken());
                        UserRouterService.updateAllUserInfo(GsonUtils.toJson(resp));
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        mView.disCurLoading();
                        ResponseCodeDeal.dealHttpResponse(response);
                    }
                });
    }

    @Override
    public void destroy() {

    }
}
