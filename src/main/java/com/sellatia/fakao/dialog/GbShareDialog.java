/*
 * Shows a group-buy share dialog with a remaining-count line, an end-time countdown and five share
 * targets: wx_friend, wx_circle, weibo, qq and qzone. onCreate binds the views and creates the
 * WeChat API and the QQShareManager. It shows the count line only when setRemainNum gave a value
 * above zero before the dialog was created. Each share click hands shareBean to the matching route
 * and then dismisses the dialog. For WeChat, share2WX chooses image, fetched-thumbnail or plain
 * webpage sharing from shareBean's type and filePath.
 */
package com.sellatia.fakao.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.AppUtils;
import com.bumptech.glide.Glide;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.WBShareActivity;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ShareUtil;
import com.sellatia.routercore.Config;
import com.sellatia.share.QQShareManager;
import com.sellatia.utils.TextViewUtil;
import com.sellatia.widget.ShareBean;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;

public class GbShareDialog extends Dialog implements View.OnClickListener {


    Activity context;
    View close;

    ShareBean shareBean;

    private View wxFriend;
    private View wxCircle;
    private View weibo;
    private View qq;
    private View qzone;

    /**
     * Passed as SendMessageToWX.Req.scene: 0 sends to a chat session and 1 to the timeline,
     * matching the SDK's WXSceneSession and WXSceneTimeline values.
     */
    private int wxFriendSession = 0;
    private int wxCircleSession = 1;
    private IWXAPI api;
    /**
     * Shared across calls: share2WX creates fresh instances each time, and its background branch
     * fills them in later in onPostExecute.
     */
    WXMediaMessage msg;
    SendMessageToWX.Req req;

    private QQShareManager mQQShareManager;

    private TextView remainNumTv;
    /**
     * Read only in onCreate, so setRemainNum must be called before the dialog is first shown to
     * have any effect.
     */
    int remainNum = 0;

    private TextView endDaysTv;
    private TextView endHoursTv;
    private TextView endMinutesTv;
    private TextView endSecondsTv;

    public GbShareDialog(Activity context, int themeResId, ShareBean bean) {
        super(context, themeResId);
        this.context = context;
        this.shareBean = bean;
    }

    public GbShareDialog(@NonNull Activity context, ShareBean bean) {
        super(context, R.style.theme_dialog);
        this.context = context;
        this.shareBean = bean;
    }

    public GbShareDialog(@NonNull Activity context, boolean cancelable, @Nullable OnCancelListener cancelListener, ShareBean bean) {
        super(context, cancelable, cancelListener);
        this.context = context;
        this.shareBean = bean;
    }

    @Override
    protected void onStart() {
        super.onStart();
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_gb_share);

        WindowManager.LayoutParams windowParams = getWindow().getAttributes();
        windowParams.width = 3 * DeviceUtil.getScreenWidth(getContext()) / 4;
        getWindow().setAttributes(windowParams);

        close = findViewById(R.id.close);
        close.setOnClickListener(this);
        wxFriend = findViewById(R.id.wx_friend);
        wxCircle = findViewById(R.id.wx_circle);
        weibo = findViewById(R.id.weibo);
        qq = findViewById(R.id.qq);
        qzone = findViewById(R.id.qzone);

        wxFriend.setOnClickListener(this);
        wxCircle.setOnClickListener(this);
        weibo.setOnClickListener(this);
        qq.setOnClickListener(this);
        qzone.setOnClickListener(this);

        api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true);
        mQQShareManager = new QQShareManager(context, Config.getQQKey());

        remainNumTv = findViewById(R.id.remain_num_tv);

        endDaysTv = findViewById(R.id.end_days_tv);
        endHoursTv = findViewById(R.id.end_hours_tv);
        endMinutesTv = findViewById(R.id.end_minutes_tv);
        endSecondsTv = findViewById(R.id.end_seconds_tv);

        // With the default 0 the line is hidden; with 3 it shows the message with "3" coloured
        // red12.
        if (remainNum > 0) {
            remainNumTv.setVisibility(View.VISIBLE);
            remainNumTv.setText(TextViewUtil.setSpanColorStr(String.format("再邀请 %s 人即可拼团成功", remainNum), "" + remainNum, context.getResources().getColor(R.color.red12)));
        } else {
            remainNumTv.setVisibility(View.GONE);
        }
    }

    public void setRemainNum(int remainNum) {
        this.remainNum = remainNum;
    }

    /**
     * The end-time views are assigned only in onCreate, so this must be called after the dialog
     * has been shown.
     */
    public void setTime(String days, String hours, String minute, String seconds) {
        endDaysTv.setText(days);
        endHoursTv.setText(hours);
        endMinutesTv.setText(minute);
        endSecondsTv.setText(seconds);
    }

    @Override
    public void onClick(View v) {
        // The close view and any other view fall through to the dismiss below, so every click
        // closes the dialog; the QQ routes also dismiss inside share2QQ.
        switch (v.getId()) {
            case R.id.weibo:
                WBShareActivity.startInstanceActivity(context, shareBean);
                break;
            case R.id.qq:
                share2QQ(false);
                break;
            case R.id.qzone:
                share2QQ(true);
                break;
            case R.id.wx_friend:
                // Without WeChat installed, only a toast is shown, and the dialog still closes.
                if (api.isWXAppInstalled()) {
                    share2WX(wxFriendSession);
                } else {
                    MyApplication.getMyApplication().toast("请安装或升级微信到最新版本", Toast.LENGTH_SHORT);
                }
                break;
            case R.id.wx_circle:
                if (api.isWXAppInstalled()) {
                    share2WX(wxCircleSession);
                } else {
                    MyApplication.getMyApplication().toast("请安装或升级微信到最新版本", Toast.LENGTH_SHORT);
                }
                break;

        }
        dismiss();
    }

    /**
     * Type 4 with a local filePath shares the image itself. Any other non-empty filePath is used
     * as the thumbnail source for a webpage share. Without a filePath, the webpage share uses the
     * launcher icon as its thumbnail.
     */
    private void share2WX(int session) {
        msg = new WXMediaMessage();
        req = new SendMessageToWX.Req();

        if (shareBean.type == 4 && !TextUtils.isEmpty(shareBean.filePath)) {
            // The full image is decoded only to build the thumbnail; the image itself is passed to
            // WeChat by path.
            Bitmap bitmap = BitmapFactory.decodeFile(shareBean.filePath);
            WXImageObject wxImage = new WXImageObject();
            wxImage.setImagePath(getFilePath(shareBean.filePath));
            msg.mediaObject = wxImage;

            Bitmap thumbBmp = ShareUtil.getThumb(bitmap);
            // getThumb may return the same bitmap, and recycling it would then break the
            // thumbnail, so the original is freed only when a separate thumbnail was made.
            if (thumbBmp != bitmap) {
                bitmap.recycle();
            }
            msg.thumbData = ShareUtil.bmpToByteArray(thumbBmp, true);

            req.transaction = buildTransaction("img");
            req.message = msg;
            req.scene = session;
            api.sendReq(req);

        } else if (!TextUtils.isEmpty(shareBean.filePath)) {

            // Glide's blocking get must run off the main thread, so the 120×120 thumbnail is
            // fetched in doInBackground and the request is sent from onPostExecute on the main
            // thread.
            new AsyncTask<Void, Void, Bitmap>() {

                @Override
                protected Bitmap doInBackground(Void... voids) {
                    Bitmap bitmap = null;
                    try {
                        bitmap = Glide.with(context).asBitmap().load(shareBean.filePath).submit(120, 120).get();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return bitmap;
                }

                @Override
                protected void onPostExecute(Bitmap bitmap) {
                    try {
                        WXWebpageObject webpage = new WXWebpageObject();
                        webpage.webpageUrl = shareBean.url;
                        msg.mediaObject = webpage;
                        msg.title = shareBean.title;
                        msg.description = shareBean.des;

                        if (bitmap != null) {
                            msg.thumbData = ShareUtil.bitmap2Bytes(bitmap, 32);
                        } else {
                            Bitmap thumbBmp = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_sellatia_launcher);
                            msg.thumbData = ShareUtil.bmpToByteArray(thumbBmp, true);
                        }
                        req.transaction = buildTransaction("webpage");
                        req.message = msg;
                        req.scene = session;
                        api.sendReq(req);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.execute();

        } else {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = shareBean.url;
            msg.mediaObject = webpage;
            msg.title = shareBean.title;
            msg.description = shareBean.des;

            Bitmap thumbBmp = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_sellatia_launcher);
            msg.thumbData = ShareUtil.bmpToByteArray(thumbBmp, true);

            req.transaction = buildTransaction("webpage");
            req.message = msg;
            req.scene = session;
            api.sendReq(req);
        }
    }

    /**
     * From Android 11 (API 30), the path is replaced by a FileProvider content URI under the
     * authority <package>.fileprovider, with read access granted to the com.tencent.mm package.
     * Older versions pass the plain file path.
     */
    private String getFilePath(String filePath) {
        String mImageFilePath = filePath;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            Uri uri = FileProvider.getUriForFile(context, AppUtils.getAppPackageName() + ".fileprovider", new File(filePath));
            context.grantUriPermission("com.tencent.mm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            mImageFilePath = uri.toString();
        }
        return mImageFilePath;
    }

    private void share2QQ(boolean isQzone) {

        // Qzone always shares filePath as an image. QQ shares an image for type 4, or for type 3
        // with a filePath, and otherwise shares the URL with its title and description.
        if (isQzone) {
            mQQShareManager.shareImgQzone(shareBean.filePath, null);
        } else {
            if (shareBean.type == 4) {
                mQQShareManager.shareQQImg(shareBean.filePath, shareBean.title, shareBean.des, null);
            } else if (shareBean.type == 3 && !TextUtils.isEmpty(shareBean.filePath)) {
                mQQShareManager.shareQQImg(shareBean.filePath, shareBean.title, shareBean.des, null);
            } else {
                mQQShareManager.shareQQUrl(shareBean.url, shareBean.title, shareBean.des, null);
            }
        }

        dismiss();
    }

    private String buildTransaction(String type) {
        // Prefixes the current millisecond time with the type, so "img" at time 12345 gives
        // "img12345"; a null type gives the bare time.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
