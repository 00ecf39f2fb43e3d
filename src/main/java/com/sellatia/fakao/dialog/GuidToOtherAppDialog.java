/*
 * Points the user to the companion app. Depending on which app this build is, the button opens the
 * other app if it is installed, or else asks the server for the latest version and opens its URL
 * in a browser. onCreate picks the button text and action once, from the install check at that
 * moment. checkVersion runs the request under a loading dialog, and onStop cancels the request and
 * hides that dialog.
 */
package com.sellatia.fakao.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.Config;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.version.VersionEntry;
import com.sellatia.fakao.widget.RemindDialog;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GuidToOtherAppDialog extends Dialog implements View.OnClickListener {
    TextView btn;
    Activity context;
    View close;
    RemindDialog remindDialog;
    Call<BaseResponse> getLatestVersion;

    /**
     * Package names of the two apps; the button always targets the one that is not the current
     * build.
     */
    String fakaoPkName = "com.sellatia.fakao";
    String kaoyanPkName = "com.sellatia.kaoyan";

    public GuidToOtherAppDialog(Activity context) {
        super(context, R.style.theme_dialog);
        this.context = context;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A transparent window background leaves only the layout's own drawing visible, without
        // the theme's frame.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_guid_to_other_app);
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Integer arithmetic, e.g. a 1080 px screen gives 1080 * 3 / 4 = 810 px.
        p.width = DeviceUtil.getScreenWidth(getContext()) * 3 / 4;
        getWindow().setAttributes(p);

        close = findViewById(R.id.close);
        btn = findViewById(R.id.btn);
        close.setOnClickListener(this);

        // The installed check runs only here, so installing the app while the dialog is open does
        // not change the label or action.
        if (Config.getCurrentAppType() == Config.typeFakao) {
            if (DeviceUtil.checkPackInfo(context, kaoyanPkName)) {
                btn.setText("打开法硕APP");
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DeviceUtil.startOtherApp(context, kaoyanPkName);
                    }
                });
            } else {
                btn.setText("下载法硕APP");
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //如果没安装
                        checkVersion();
                    }
                });
            }
        } else {
            if (DeviceUtil.checkPackInfo(context, fakaoPkName)) {
                btn.setText("打开法考APP");
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DeviceUtil.startOtherApp(context, fakaoPkName);
                    }
                });
            } else {
                btn.setText("下载法考APP");
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //如果没安装
                        checkVersion();
                    }
                });
            }
        }

        // Created last in onCreate; checkVersion can only be reached through the button, so this
        // is set before it is used.
        remindDialog = new RemindDialog(context);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancelling here makes onFailure return early, so no failure toast appears after the
        // dialog has stopped.
        if (getLatestVersion != null) {
            getLatestVersion.cancel();
        }
        if (remindDialog != null && remindDialog.isShowing()) {
            remindDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the close view uses this listener; the button has its own listener set in onCreate.
        switch (v.getId()) {
            case R.id.close:
                dismiss();
                break;
        }
    }

    public void checkVersion() {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("type", 2);
        // mockType is 2 when the current build is typeFakao and 1 otherwise, while type is always
        // 2.
        jsonObject.put("mockType", Config.getCurrentAppType() == Config.typeFakao ? 2 : 1);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());

        getLatestVersion = RestClient.getUserApi().getLatestVersion(requestBody);
        getLatestVersion.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // The loading dialog is dismissed only while the Activity is still alive.
                if (context.isDestroyed() || context.isFinishing()) {
                    return;
                }
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                            return;
                        }

                        // The data payload is parsed into a JSON object and mapped to
                        // VersionEntry; only its URL is used.
                        JSONObject data = JSON.parseObject(baseResponse.getData());
                        VersionEntry versionInfo = JSON.toJavaObject(data, VersionEntry.class);

                        // Checked again because the Activity may have started finishing since the
                        // first check at the top of the callback.
                        if (context.isDestroyed() || context.isFinishing()) {
                            return;
                        }
                        if (versionInfo != null) {
                            DeviceUtil.openInBrowser(context, versionInfo.getUrl());
                        }
                    }
                } else {
                    // A non-2xx HTTP status is passed to ResponseDeal with its status code.
                    ResponseDeal.dealHttpResponse("userExamAndLearn", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A cancelled call comes from onStop, which has already hidden the loading dialog,
                // so nothing more is done here.
                if (call.isCanceled() || context.isDestroyed() || context.isFinishing()) {
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
                remindDialog.dismiss();
            }
        });
    }
}
