/*
 * Checks the server for a newer release and, when one exists, shows a dialog that links to its
 * download. checkVersion sends an asynchronous request and parses the reply's data into a
 * VersionEntry. Only if that entry's versionCode is above the installed one does it build the
 * dialog, passing the entry's isForce flag along. onCreate fills the title and text, falling back
 * to fixed wording when fields are empty, and hides the cancel button when the update is forced.
 * Each button press goes through onButton, which lets the listener decide whether the dialog
 * closes.
 */
package com.sellatia.fakao.version;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.R;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.APKVersionCodeUtils;
import com.sellatia.fakao.util.DeviceUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Tells of a newer version: "以后再说" (click 0) and "立即更新" (click 1, opens the download page).
 * The listener answers whether the dialog closes; a forced update offers no "以后再说" and cannot be
 * cancelled.
 */
public class UpgradeDialog extends Dialog {

    public static final int CLICK_CANCEL = 0;
    public static final int CLICK_UPDATE = 1;

    public interface OnClickListener {
        boolean onClick(int clickValue, boolean isSilence);
    }

    private final Activity mActivity;
    private final VersionEntry mVersion;
    private final boolean mForce;
    private final OnClickListener mListener;

    public UpgradeDialog(Activity activity, VersionEntry version, boolean force, OnClickListener listener) {
        super(activity);
        mActivity = activity;
        mVersion = version;
        mForce = force;
        mListener = listener;
        // Back-key cancelling is allowed only when the update is not forced; touching outside
        // never closes the dialog in either case.
        setCancelable(!force);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Asks the server for the latest version and shows the dialog when it is newer than this one;
     * showToast also tells when it is not.
     */
    public static void checkVersion(Activity activity, boolean showToast, OnClickListener listener) {
        JSONObject info = new JSONObject();
        info.put("type", 2);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), info.toJSONString());
        RestClient.getUserApi().getLatestVersion(body).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                BaseResponse base = response.body();
                // Any failed HTTP status, empty body, non-zero code or empty data ends the check
                // silently, with no toast even when showToast is set.
                if (!response.isSuccessful() || base == null || base.getCode() != 0 || TextUtils.isEmpty(base.getData())) {
                    return;
                }
                VersionEntry version = JSON.toJavaObject(JSON.parseObject(base.getData()), VersionEntry.class);
                // The reply arrives after the request completes, when the activity may already be
                // finishing or destroyed, and a dialog needs a live activity window to show.
                if (version == null || activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                // Example: server 12 against installed 11 shows the dialog; 11 against 11 shows
                // the toast only if showToast is true.
                if (version.getVersionCode() > APKVersionCodeUtils.getVersionCode(activity)) {
                    new UpgradeDialog(activity, version, version.getIsForce(), listener).show();
                } else if (showToast) {
                    com.blankj.utilcode.util.ToastUtils.showShort("当前已是最新版本");
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_upgrade);
        ((TextView) findViewById(R.id.title)).setText(TextUtils.isEmpty(mVersion.getVersionName()) ? "发现新版本" : "发现新版本 " + mVersion.getVersionName());
        ((TextView) findViewById(R.id.content)).setText(TextUtils.isEmpty(mVersion.getContent()) ? "新版本已发布，请更新后使用。" : mVersion.getContent());
        View cancel = findViewById(R.id.cancel);
        cancel.setVisibility(mForce ? View.GONE : View.VISIBLE);
        cancel.setOnClickListener((View v) -> onButton(CLICK_CANCEL));
        findViewById(R.id.update).setOnClickListener((View v) -> onButton(CLICK_UPDATE));
    }

    private void onButton(int clickValue) {
        if (clickValue == CLICK_UPDATE) {
            // The browser opens before the listener is asked, so it opens whatever the listener
            // returns.
            DeviceUtil.openInBrowser(mActivity, mVersion.getUrl());
        }
        // Without a listener, a normal dialog closes on either button and a forced one stays open.
        // Example: force true with a null listener gives close = false.
        boolean close = mListener == null ? !mForce : mListener.onClick(clickValue, mForce);
        if (close) {
            dismiss();
        }
    }
}
